package com.nordetix.livewp.bean;

public class MoveGifAttr {
	// milliseconds a frame shows
	private int frameTime;
	private MoveGifAttrDetail gifMoveData;

	public int getFrameTime() {
		return frameTime;
	}

	public MoveGifAttrDetail getGifMoveData() {
		return gifMoveData;
	}

	/**
	 * Size in screen pixels, offset from its place in design pixels, and a translation in GL
	 * units that advances by its step up to its max and starts over.
	 */
	public static class MoveAttrDetail {
		private float width;
		private float height;
		private float moveHorizontal;
		private float moveVertical;
		private float maxTranslateX;
		private float moveIncreateX;
		private float maxTranslateY;
		private float moveIncreateY;

		public float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}

		public float getMoveHorizontal() {
			return moveHorizontal;
		}

		public float getMoveVertical() {
			return moveVertical;
		}

		public float getMaxTranslateX() {
			return maxTranslateX;
		}

		public float getMoveIncreateX() {
			return moveIncreateX;
		}

		public float getMaxTranslateY() {
			return maxTranslateY;
		}

		public float getMoveIncreateY() {
			return moveIncreateY;
		}
	}

	public static class MoveGifAttrDetail extends MoveAttrDetail {
		// the frame images in turn
		private String[] texture;

		public String[] getTexture() {
			return texture;
		}
	}
}
