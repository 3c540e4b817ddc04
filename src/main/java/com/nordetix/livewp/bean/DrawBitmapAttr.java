package com.nordetix.livewp.bean;

/**
 * A textured quad: its image, and its size and place in design pixels (none: the whole screen).
 */
public class DrawBitmapAttr {
	private String texture;
	private float width;
	private float height;
	private float toleft;
	private float totop;
	private boolean download;

	public String getTexture() {
		return texture;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getToleft() {
		return toleft;
	}

	public float getTotop() {
		return totop;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}
}
