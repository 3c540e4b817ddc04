/*
 * Builds RectF regions in window pixels for a rectangle of a given size, using the window width
 * and height read from DensityUtil on every call. The methods differ only in where they anchor the
 * rectangle: at the window center, along the top or bottom edge, with a corner at the center
 * point, or at a requested position pulled back inside the window.
 */
package com.nordetix.livewp.utils.op;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.livewp.utils.DensityUtil;

public class RectUtil {
	//计算中心矩形RectF
		public static RectF getCenterRect(Context context ,float width,float hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			
			// For a 1080x1920 window and a 200x100 rect, the result is left 440, top 910, right
			// 640, bottom 1010.
			float left = (dis_width - width)/2;
			float top = (dis_height - hight)/2;
			float right = (dis_width - width)/2 + width;
			float bottom = (dis_height - hight)/2 + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}
		
		//计算位于顶部、水平居中的矩形RectF
		public static RectF getCenterRect_inTop(Context context ,int width,int hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			
			// Integer division rounds the offset down, so width 201 in 1080 gives left 439 and
			// right 640.
			int left = (dis_width - width)/2;
			int top = 0;
			int right = (dis_width - width)/2 + width;
			int bottom = top + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}
		
		public static RectF getCenterRect_inButtom(Context context ,int width,int hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			
			int left = (dis_width - width)/2;
			// This works out to dis_height/2 - hight. For 1920 and 100, top is 860 and bottom is
			// 960, so the rect's bottom edge sits at the vertical center.
			int top = (dis_height - hight)/2 - hight/2;
			int right = (dis_width - width)/2 + width;
			int bottom = top + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}
		
		public static RectF getCenterRect_inLeft_Top(Context context ,int width,int hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			
			// The rect's top-left corner is the window center, and it extends right and down from
			// there.
			int left = dis_width/2;
			int top = dis_height/2;
			int right = dis_width/2 + width;
			int bottom = top + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}
		
		public static RectF getCenterRect_inRight_Top(Context context ,int width,int hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			
			// The rect's top-right corner is the window center, and it extends left and down from
			// there.
			int left = dis_width/2 - width;
			int top = dis_height/2;
			int right = left + width;
			int bottom = top + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}

		public static RectF getPositionRect(Context context ,float width,float hight , float maginLeft, float maginTop){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			// Only overflow past the right or bottom edge is clamped. Margin 1000 with width 200
			// in a 1080 window gives left 880. Negative margins pass through unchanged.
			float left = maginLeft + width > dis_width ? dis_width - width : maginLeft;
			float top = maginTop + hight > dis_height ? dis_height - hight : maginTop;
			float right = left + width;
			float bottom = top + hight;

			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}
		
		//计算位于底部的Rect
		public static RectF getButtomRect(Context context ,int width,int hight){
			int dis_width = DensityUtil.getWindowWidth(context);
			int dis_height = DensityUtil.getWindowHeigth(context);
			
			int left = (dis_width - width)/2;
			// The bottom edge lies on the window's bottom. For 1920 and 100, top is 1820.
			int top = dis_height - hight;
			int right = (dis_width - width)/2 + width;
			int bottom = top + hight;
			
			RectF rectF = new RectF(left, top, right, bottom);
			
			return rectF;
		}

}
