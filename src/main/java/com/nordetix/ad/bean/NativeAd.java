package com.nordetix.ad.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

/**
 * Read access to a loaded native ad: text getters, plus methods that fill an icon, an image, a
 * rating bar or a whole container view.
 */
public interface NativeAd {

    public void applyAdView(View adContainer);

    public String getAdTitle();

    public String getAdSocialContext();

    public String getAdCallToAction();

    public String getAdBody();

    public void showImage(ImageView iv);

    public void showIcon(ImageView iv);

    public void showRating(RatingBar ratingBar);

}
