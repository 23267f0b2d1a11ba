package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: the banner height in dp.
 */
public enum AdSize {
	BANNER_HEIGHT_50(50);

	private final int mHeight;

	AdSize(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}
}
