package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError: the error code of a failed load.
 */
public class AdError {
	private final int mErrorCode;

	public AdError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
