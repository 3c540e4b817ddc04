package com.nordetix.livewp.data;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.livewp.utils.op.RectUtil;

/**
 * One moving textured quad. Its rect is placed by RectUtil after rectType: 0 centre, 1 top, 2
 * above the centre, 3 from the centre to the right and down, 4 from the centre to the left and
 * down, 5 bottom. Each getRotateAngle and getTranslate call is one frame's step.
 */
public class PicMoveData {
	private final RectF rect;
	private int textureId = -1;
	private float moveHorizontal;
	private float moveVertical;
	private float maxAngle;
	private float rotateAngle;
	private float rotateAngleIncreate;
	private int rotateType;
	private float maxTranslateX;
	private float translateX;
	private float moveIncreateX;
	private float maxTranslateY;
	private float translateY;
	private float moveIncreateY;

	public PicMoveData(Context context, float width, float height, int rectType) {
		int w = (int) width;
		int h = (int) height;
		switch (rectType) {
			case 1:
				rect = RectUtil.getCenterRect_inTop(context, w, h);
				break;
			case 2:
				rect = RectUtil.getCenterRect_inButtom(context, w, h);
				break;
			case 3:
				rect = RectUtil.getCenterRect_inLeft_Top(context, w, h);
				break;
			case 4:
				rect = RectUtil.getCenterRect_inRight_Top(context, w, h);
				break;
			case 5:
				rect = RectUtil.getButtomRect(context, w, h);
				break;
			default:
				rect = RectUtil.getCenterRect(context, width, height);
				break;
		}
	}

	/**
	 * rotateType 0 turns on by the step each frame; 1 swings between -maxAngle and maxAngle.
	 */
	public void initRotate(float maxAngle, float rotateAngle, float rotateAngleIncreate, int rotateType) {
		this.maxAngle = maxAngle;
		this.rotateAngle = rotateAngle;
		this.rotateAngleIncreate = rotateAngleIncreate;
		this.rotateType = rotateType;
	}

	public void initTranslateX(float maxTranslateX, float moveIncreateX) {
		this.maxTranslateX = maxTranslateX;
		this.moveIncreateX = moveIncreateX;
		this.translateX = 0;
	}

	public void initTranslateY(float maxTranslateY, float moveIncreateY) {
		this.maxTranslateY = maxTranslateY;
		this.moveIncreateY = moveIncreateY;
		this.translateY = 0;
	}

	public float getRotateAngle(int rotateType) {
		rotateAngle += rotateAngleIncreate;
		if (rotateType == 1) {
			if (Math.abs(rotateAngle) >= Math.abs(maxAngle)) {
				rotateAngle = Math.signum(rotateAngle) * Math.abs(maxAngle);
				rotateAngleIncreate = -rotateAngleIncreate;
			}
		} else {
			rotateAngle %= 360;
		}
		return rotateAngle;
	}

	public float getTranslateX() {
		translateX = step(translateX, moveIncreateX, maxTranslateX);
		return translateX;
	}

	public float getTranslateY() {
		translateY = step(translateY, moveIncreateY, maxTranslateY);
		return translateY;
	}

	/**
	 * Advances by the step and starts over at 0 once past the max.
	 */
	protected static float step(float value, float increate, float max) {
		value += increate;
		return Math.abs(value) > Math.abs(max) ? 0 : value;
	}

	public RectF getRect() {
		return rect;
	}

	public int getTextureId() {
		return textureId;
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public float getMoveHorizontal() {
		return moveHorizontal;
	}

	public void setMoveHorizontal(float moveHorizontal) {
		this.moveHorizontal = moveHorizontal;
	}

	public float getMoveVertical() {
		return moveVertical;
	}

	public void setMoveVertical(float moveVertical) {
		this.moveVertical = moveVertical;
	}

	public int getRotateType() {
		return rotateType;
	}

	public float getAxisX() {
		return 0;
	}

	public float getAxisY() {
		return 0;
	}

	public float getAxisZ() {
		return 1;
	}
}
