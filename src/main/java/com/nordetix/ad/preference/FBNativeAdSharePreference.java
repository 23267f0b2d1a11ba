/*
 * Keeps share native ad settings in the "fbna_share_preference" SharedPreferences file. Shows are
 * not counted: addShowTime writes nothing and the daily count is always 0, so only the flag and
 * the daily maximum are stored. getAdProperty returns null until setAdProperty has stored both.
 */
package com.nordetix.ad.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.bean.AdProperty;

public class FBNativeAdSharePreference extends AbsAdPreference {
    private final String PREF_NAME = "fbna_share_preference";

    private final String PREF_KEY_SHOWN_TIMES_TODAY = "shown_times_today";
    private final String PREF_KEY_SHOWN_TIMES_TOTAL = "shown_times_total";
    private final String PREF_KEY_LAST_SHOWN_TIME = "last_shown_time";

    private final String PREF_KEY_IS_WILL_SHOW = "is_will_show";
    private final boolean DEFAULT_VALUE_IS_WILL_SHOW = true;

    private final String PREF_KEY_MAX_SHOW_TIME_ONE_DAY = "max_show_times_one_day";
    private final int DEFAULT_VALUE_MAX_SHOW_TIME_ONE_DAY = 1;


    /**
     * Writes nothing, so getAdShownTimeToday stays 0 after any number of shows.
     */
    @Override
    public void addShowTime(Context context) {
    }

    @Override
    public AdProperty getAdProperty(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        AdProperty ap = null;
        // Both keys must exist, so the default maximum of 1 is never returned.
        if (sp.contains(PREF_KEY_IS_WILL_SHOW) && sp.contains(PREF_KEY_MAX_SHOW_TIME_ONE_DAY)) {
            ap = new AdProperty();
            ap.setOpen(sp.getBoolean(PREF_KEY_IS_WILL_SHOW, DEFAULT_VALUE_IS_WILL_SHOW));
            ap.setShowTimeOneDay(sp.getInt(PREF_KEY_MAX_SHOW_TIME_ONE_DAY, DEFAULT_VALUE_MAX_SHOW_TIME_ONE_DAY));
        }
        return ap;
    }

    @Override
    public void setAdProperty(Context context, AdProperty property) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        // Writes the flag and the daily maximum in one commit.
        sp.edit().putBoolean(PREF_KEY_IS_WILL_SHOW, property.isOpen()).putInt(PREF_KEY_MAX_SHOW_TIME_ONE_DAY, property.getShowTimeOneDay()).commit();
    }


    @Override
    public int getAdShownTimeToday(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        return getAdShownTimeToday(sp);
    }


    /**
     * Constant 0, independent of anything stored.
     */
    private int getAdShownTimeToday(SharedPreferences sp) {
        return 0;
    }

}
