/*
 * Lists the ad kinds the library supports. Each constant creates its preference object through
 * AbsAdPreference.getInstance the first time getPreference is called, then keeps it for later
 * calls.
 */
package com.nordetix.ad.bean;

import com.nordetix.ad.preference.AbsAdPreference;
import com.nordetix.ad.preference.AdBannerPreference;
import com.nordetix.ad.preference.AdPreference;
import com.nordetix.ad.preference.CustomAdPreference;
import com.nordetix.ad.preference.FBNativeAdHomePreference;
import com.nordetix.ad.preference.FBNativeAdSharePreference;

import java.lang.reflect.InvocationTargetException;

public enum AdSize {

    INTERSTITIAL, CUSTOM_POPUP, FACEBOOK_NATIVE_HOME, FACEBOOK_NATIVE_SHARE, ADMOB_BANNER;

    private AbsAdPreference preference;

    public AbsAdPreference getPreference() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        // Enum constants are single instances, so this cached value is shared by every Ad of the
        // same kind. Reflective errors from getInstance reach the Ad constructor.
        if (preference == null) {
            if (this == INTERSTITIAL) {
                preference = AbsAdPreference.getInstance(AdPreference.class);
            } else if (this == CUSTOM_POPUP) {
                preference = AbsAdPreference.getInstance(CustomAdPreference.class);
            } else if (this == FACEBOOK_NATIVE_HOME) {
                preference = AbsAdPreference.getInstance(FBNativeAdHomePreference.class);
            } else if (this == FACEBOOK_NATIVE_SHARE) {
                preference = AbsAdPreference.getInstance(FBNativeAdSharePreference.class);
            } else if (this == ADMOB_BANNER) {
                preference = AbsAdPreference.getInstance(AdBannerPreference.class);
            }
        }
        return preference;
    }

}
