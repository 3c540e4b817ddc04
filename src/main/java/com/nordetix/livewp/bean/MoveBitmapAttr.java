/*
 * Holds the list of moving images. Each detail adds a texture, a placement type and rotation
 * settings to the size and translation that MoveAttrDetail carries.
 */
package com.nordetix.livewp.bean;

import java.util.ArrayList;

public class MoveBitmapAttr {
	/**
	 * The getter hands out this list itself, so changes to it show here.
	 */
	private ArrayList<MoveBitmapAttrDetail> picMoveData;

	public ArrayList<MoveBitmapAttrDetail> getPicMoveData() {
		return picMoveData;
	}

	/**
	 * One moving image: see PicMoveData.
	 */
	public static class MoveBitmapAttrDetail extends MoveGifAttr.MoveAttrDetail {
		private String texture;
		/**
		 * One of PicMoveData's rectType values, which choose the RectUtil placement.
		 */
		private int rectType;
		private float maxAngle;
		private float rotateAngle;
		private float rotateAngleIncreate;
		/**
		 * 0 turns steadily, 1 swings between -maxAngle and maxAngle.
		 */
		private int rotateType;

		public String getTexture() {
			return texture;
		}

		public int getRectType() {
			return rectType;
		}

		public float getMaxAngle() {
			return maxAngle;
		}

		public float getRotateAngle() {
			return rotateAngle;
		}

		public float getRotateAngleIncreate() {
			return rotateAngleIncreate;
		}

		public int getRotateType() {
			return rotateType;
		}
	}
}
