package com.nordetix.livewp.bean;

/**
 * Sprites spawned over time, each with one of the textures, a random offset of B plus up to A
 * design pixels pushed off screen, a random turn and a flight along Z.
 */
public class MoveControlAttr {
	private MoveControlAttrDetail moveControlData;
	private boolean download;

	public MoveControlAttrDetail getMoveControlData() {
		return moveControlData;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public static class MoveControlAttrDetail extends MoveGifAttr.MoveGifAttrDetail {
		private int moveHorizontalA;
		private int moveHorizontalB;
		private int moveVerticalA;
		private int moveVerticalB;
		private float rotateAngleIncreateA;
		private float rotateAngleIncreateB;
		private int rotateType;
		private float maxTranslateZ;
		private float moveIncreateZA;
		private float moveIncreateZB;

		public int getMoveHorizontalA() {
			return moveHorizontalA;
		}

		public int getMoveHorizontalB() {
			return moveHorizontalB;
		}

		public int getMoveVerticalA() {
			return moveVerticalA;
		}

		public int getMoveVerticalB() {
			return moveVerticalB;
		}

		public float getRotateAngleIncreateA() {
			return rotateAngleIncreateA;
		}

		public float getRotateAngleIncreateB() {
			return rotateAngleIncreateB;
		}

		public int getRotateType() {
			return rotateType;
		}

		public float getMaxTranslateZ() {
			return maxTranslateZ;
		}

		public float getMoveIncreateZA() {
			return moveIncreateZA;
		}

		public float getMoveIncreateZB() {
			return moveIncreateZB;
		}
	}
}
