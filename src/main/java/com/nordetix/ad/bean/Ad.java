/*
 * Base class for each ad kind. The constructor looks up the preference object for the given
 * AdSize, and that object tracks how often ads are shown. showAd records a show, then calls the
 * subclass show.
 */
package com.nordetix.ad.bean;

import android.content.Context;

import com.nordetix.ad.inf.AdListener;
import com.nordetix.ad.preference.AbsAdPreference;

import java.lang.reflect.InvocationTargetException;

public abstract class Ad {

    private AbsAdPreference mAdPreference;
    public Ad(Context context, AdSize adSize) throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        mAdPreference = adSize.getPreference();
    }

    /**
     * ad start to show by this method
     */
    public void showAd(Context context) {
        // The show is recorded before show(), even if the subclass then displays nothing.
        mAdPreference.addShowTime(context);
        show();
    }


    public abstract void loadAd();

    /**
     * Interface body for show Ad
     */
    public abstract void show();

    public abstract void setAdListener(AdListener listener);

    public int getAdShownTimeToday(Context context) {
        return mAdPreference.getAdShownTimeToday(context);
    }

    public abstract void release();
}
