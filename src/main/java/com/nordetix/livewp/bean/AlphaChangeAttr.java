package com.nordetix.livewp.bean;

/**
 * A textured quad whose alpha swings between minAlphaValue and maxAlphaValue by alphaIncreate *
 * alphaIncreateRate a frame.
 */
public class AlphaChangeAttr extends DrawBitmapAttr {
	private float maxAlphaValue;
	private float minAlphaValue;
	private float alphaIncreate;
	private float alphaIncreateRate;

	public float getMaxAlphaValue() {
		return maxAlphaValue;
	}

	public float getMinAlphaValue() {
		return minAlphaValue;
	}

	public float getAlphaIncreate() {
		return alphaIncreate;
	}

	public float getAlphaIncreateRate() {
		return alphaIncreateRate;
	}
}
