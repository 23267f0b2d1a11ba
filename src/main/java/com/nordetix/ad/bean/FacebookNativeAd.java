package com.nordetix.ad.bean;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.nordetix.ad.R;
import com.nordetix.ad.inf.AdListener;
import com.nordetix.ad.inf.NativeAdListener;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Native ad whose data is handed to listeners and, if bound, written into a container view. show()
 * does nothing.
 */
public class FacebookNativeAd extends Ad {

    private com.facebook.ads.NativeAd nativeAd;
    private List<AdListener> mAdListeners;
    private Context mContext;
    private View mAdContainer;
    private String mAdKey;
    private boolean mLoadedAd = false;

    public FacebookNativeAd(Context context, AdSize adSize) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        super(context, adSize);
        mContext = context;
        // Only the two native sizes set a key; any other size leaves mAdKey null.
        if (adSize == AdSize.FACEBOOK_NATIVE_HOME) {
            mAdKey = RCAppUtils.getMetaDataString(context, context.getString(R.string.facebook_key_native_home));
        } else if (adSize == AdSize.FACEBOOK_NATIVE_SHARE) {
            mAdKey = RCAppUtils.getMetaDataString(context, context.getString(R.string.facebook_key_native_share));
        }
        mAdListeners = new ArrayList<>();
        // The native ad exists from construction on. Listeners added later still get events
        // because FacebookAdListener holds this same list object.
        refreshAd(mContext);
    }

    /**
     * Destroys the previous ad before replacing it. The new ad reports to the same listener list.
     */
    private void refreshAd(Context context) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new com.facebook.ads.NativeAd(context, mAdKey);
        nativeAd.setAdListener(new FacebookAdListener(mAdListeners));
    }

    /**
     * set the Ad container for showing
     *
     * @param adContainer view from main content view
     */
    public void bindAdContainer(View adContainer) {
        // The container must be bound before a load completes to be filled; otherwise only the
        // listeners get the data.
        mAdContainer = adContainer;
    }

    @Override
    public void loadAd() {
        nativeAd.loadAd();
    }

    @Override
    public synchronized void setAdListener(AdListener listener) {
        mAdListeners.add(listener);
    }

    @Override
    public void show() {
        /**
         * all views for show is just from xml
         * */
    }

    /**
     * Clears the shared list, so later events reach no listener. The fields are null afterwards,
     * so the object is not reused.
     */
    @Override
    public synchronized void release() {
        if (mAdListeners != null) {
            mAdListeners.clear();
            mAdListeners = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Holds the outer object's list itself, not a copy.
     */
    class FacebookAdListener implements com.facebook.ads.AdListener {
        // Listeners notified of the native ad events
        private List<AdListener> mAdListeners;

        public FacebookAdListener(List<AdListener> adListeners) {
            mAdListeners = adListeners;
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            // Somebody has clicked the ad and we clear
            //the view in order to load a new ad when it will be show to user.
            for (AdListener listener : mAdListeners) {
                listener.onAdOpened();
            }
            // After a click, a fresh ad replaces the current one and starts loading at once, so
            // the next display has new content.
            refreshAd(mContext);
            loadAd();
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            // Once set, this stays true, so errors from later reloads are never reported.
            mLoadedAd = true;
            for (AdListener listener : mAdListeners) {
                if (listener instanceof NativeAdListener) {
                    // A new data wrapper is made for each native listener, and the container is
                    // filled once per such listener.
                    FacebookNativeAdData nativeAdData = new FacebookNativeAdData((com.facebook.ads.NativeAd) ad);
                    if (mAdContainer != null) {
                        nativeAdData.applyAdView(mAdContainer);
                    }
                    ((NativeAdListener) listener).onAdLoaded(nativeAdData);
                } else {
                    listener.onAdLoaded();
                }
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, AdError adError) {
            // Ad error callback
            if (!mLoadedAd) {
                // Reported only while no ad has loaded yet in this object.
                for (AdListener listener : mAdListeners) {
                    listener.onAdFailedToLoad(adError.getErrorCode());
                }
            }
        }
    }

    /**
     * Facebook native ad class for building UI
     */
    class FacebookNativeAdData implements NativeAd {
        private com.facebook.ads.NativeAd mAd;

        public FacebookNativeAdData(com.facebook.ads.NativeAd ad) {
            mAd = ad;
        }

        /**
         * Social context text for ad.
         */
        @Override
        public String getAdSocialContext() {
            return mAd.getAdSocialContext();
        }

        /**
         * Call To Action Text for ad. For example: INSTALL NOW, LEARN MORE.
         */
        @Override
        public String getAdCallToAction() {
            return mAd.getAdCallToAction();
        }

        /**
         * Detailed description of ad.
         */
        @Override
        public String getAdBody() {
            return mAd.getAdBody();
        }

        /**
         * Ad icon image view
         *
         * @param iv object of the ad icon
         */
        @Override
        public void showIcon(ImageView iv) {
            // Download and display the ad icon.
            com.facebook.ads.NativeAd.Image adIcon = mAd.getAdIcon();
            if (adIcon != null) {
                // Without an icon the ImageView is left unchanged.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(adIcon, iv);
            }
        }

        /**
         * Ad image view
         *
         * @param iv object of the ad image
         */
        @Override
        public void showImage(ImageView iv) {
            // Download and display the cover image.
            com.facebook.ads.NativeAd.Image coverImage = mAd.getAdCoverImage();
            if (coverImage != null) {
                com.facebook.ads.NativeAd.downloadAndDisplayImage(coverImage, iv);
            }
        }

        /**
         * Get view and apply to Ad object
         *
         * @param adContainer current show Ad view
         */
        @Override
        public void applyAdView(View adContainer) {
            // Wire up the View.
            String adTitle = getAdTitle();
            // Social context goes to the body view and the body text goes to the description view.
            String adBody = getAdSocialContext();
            String adCallToAction = getAdCallToAction();
            String adBodyDetail = getAdBody();
            // The container is shown before it is filled. Any view id missing from the layout is
            // skipped.
            adContainer.setVisibility(View.VISIBLE);
            ImageView ivIcon = (ImageView) adContainer.findViewById(R.id.facebook_native_ad_icon);
            ImageView ivImage = (ImageView) adContainer.findViewById(R.id.facebook_native_ad_image);
            TextView tvTitle = (TextView) adContainer.findViewById(R.id.facebook_native_ad_title);
            TextView tvBodyDetail = (TextView) adContainer.findViewById(R.id.facebook_native_ad_desc);
            TextView tvBody = (TextView) adContainer.findViewById(R.id.facebook_native_ad_social);
            Button btnCallToAction = (Button) adContainer.findViewById(R.id.facebook_native_ad_btn);
            RatingBar ratingBar = (RatingBar) adContainer.findViewById(R.id.facebook_native_ad_rating);
            if (tvTitle != null) {
                tvTitle.setText(adTitle);
            }
            if (tvBodyDetail != null) {
                tvBodyDetail.setText(adBodyDetail);
            }
            if (tvBody != null) {
                tvBody.setText(adBody);
            }
            if (btnCallToAction != null) {
                btnCallToAction.setText(adCallToAction);
            }
            if (ivIcon != null) {
                showIcon(ivIcon);
            }
            if (ivImage != null) {
                showImage(ivImage);
            }
            if (ratingBar != null) {
                showRating(ratingBar);
            }
            // Register the whole container to listen for clicks.
            mAd.registerViewForInteraction(adContainer);
        }

        /**
         * Returns title for application represented by this ad. May return null if no title is set.
         */
        @Override
        public String getAdTitle() {
            return mAd.getAdTitle();
        }

        /**
         * Rating bar view
         *
         * @param ratingBar object of the rating bar
         */
        @Override
        public void showRating(RatingBar ratingBar) {
            // No rating hides the bar. A scale of 5.0 gives 5 stars, and a value of 4.5 fills four
            // and a half; the int cast truncates the scale.
            com.facebook.ads.NativeAd.Rating adStarRating = mAd.getAdStarRating();
            if (adStarRating != null) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setNumStars((int) adStarRating.getScale());
                ratingBar.setRating((float) adStarRating.getValue());
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }
}
