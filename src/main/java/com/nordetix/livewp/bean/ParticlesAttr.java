package com.nordetix.livewp.bean;

public class ParticlesAttr {
	private String texture;
	private ParticlesDataAttr particlesData;

	public String getTexture() {
		return texture;
	}

	public ParticlesDataAttr getParticlesData() {
		return particlesData;
	}

	/**
	 * The emitter: where (design pixels), how many a second, in which direction (GL units a
	 * second) with what spread of angle (degrees) and speed, how big (pixels) and how long they
	 * live (seconds), and how many live at once.
	 */
	public static class ParticlesDataAttr {
		private int maxCount;
		private float perSecond;
		private float positionX;
		private float positionY;
		private float directionX;
		private float directionY;
		private float angleVariance;
		private float speedVariance;
		private float pointSize;
		private float lifeTime;
		private float gravity;

		public int getMaxCount() {
			return maxCount;
		}

		public float getPerSecond() {
			return perSecond;
		}

		public float getPositionX() {
			return positionX;
		}

		public float getPositionY() {
			return positionY;
		}

		public float getDirectionX() {
			return directionX;
		}

		public float getDirectionY() {
			return directionY;
		}

		public float getAngleVariance() {
			return angleVariance;
		}

		public float getSpeedVariance() {
			return speedVariance;
		}

		public float getPointSize() {
			return pointSize;
		}

		public float getLifeTime() {
			return lifeTime;
		}

		public float getGravity() {
			return gravity;
		}
	}
}
