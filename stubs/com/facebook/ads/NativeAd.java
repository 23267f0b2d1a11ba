package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Facebook Audience Network's NativeAd. It loads nothing: loadAd tells the listener
 * that an ad with fixed placeholder texts, plain coloured images and a 4.5 of 5 rating loaded, and
 * a tap on the registered view reports a click, as a loaded native ad would.
 */
public class NativeAd implements Ad {
	private AdListener mAdListener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdLoaded(NativeAd.this);
				}
			}
		});
	}

	public void destroy() {
		mAdListener = null;
	}

	public String getAdTitle() {
		return "Sample app";
	}

	public String getAdSocialContext() {
		return "Sponsored";
	}

	public String getAdCallToAction() {
		return "Install now";
	}

	public String getAdBody() {
		return "A sample ad for testing.";
	}

	public Image getAdIcon() {
		return new Image(0xff3b5998);
	}

	public Image getAdCoverImage() {
		return new Image(0xff8b9dc3);
	}

	public Rating getAdStarRating() {
		return new Rating(4.5, 5.0);
	}

	public void registerViewForInteraction(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdListener != null) {
					mAdListener.onAdClicked(NativeAd.this);
				}
			}
		});
	}

	/**
	 * Shows the image's plain colour.
	 */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		imageView.setImageDrawable(new ColorDrawable(image.mColor));
	}

	public static class Image {
		private final int mColor;

		Image(int color) {
			mColor = color;
		}
	}

	public static class Rating {
		private final double mValue;
		private final double mScale;

		Rating(double value, double scale) {
			mValue = value;
			mScale = scale;
		}

		public double getValue() {
			return mValue;
		}

		public double getScale() {
			return mScale;
		}
	}
}
