/*
 * Keeps banner ad settings and show counters in the "adbanner_preference" SharedPreferences file.
 * The private daily count here always returns 0, so addShowTime stamps the current time and writes
 * a today count of 1 on every call, while the total grows by one each time. getAdProperty returns
 * null until setAdProperty has stored both the on/off flag and the daily maximum.
 */
package com.nordetix.ad.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.bean.AdProperty;

public class AdBannerPreference  extends AbsAdPreference {
    private final String PREF_NAME = "adbanner_preference";

    private final String PREF_KEY_SHOWN_TIMES_TODAY = "shown_times_today";
    private final String PREF_KEY_SHOWN_TIMES_TOTAL = "shown_times_total";
    private final String PREF_KEY_LAST_SHOWN_TIME = "last_shown_time";

    private final String PREF_KEY_IS_WILL_SHOW = "is_will_show";
    private final boolean DEFAULT_VALUE_IS_WILL_SHOW = true;

    private final String PREF_KEY_MAX_SHOW_TIME_ONE_DAY = "max_show_times_one_day";
    private final int DEFAULT_VALUE_MAX_SHOW_TIME_ONE_DAY = 3;


    @Override
    public void addShowTime(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        // With the helper fixed at 0, currentTimes is always 1 and the time stamp below is
        // rewritten on every call.
        int currentTimes = getAdShownTimeToday(sp) + 1;
        if (getAdShownTimeToday(sp) == 0) {
            sp.edit().putLong(PREF_KEY_LAST_SHOWN_TIME, System.currentTimeMillis()).commit();
        }
        // The total is read and incremented in the same commit, so a stored total of 4 becomes 5.
        sp.edit().putInt(PREF_KEY_SHOWN_TIMES_TODAY, currentTimes).putInt(PREF_KEY_SHOWN_TIMES_TOTAL, sp.getInt(PREF_KEY_SHOWN_TIMES_TOTAL, 0) + 1).commit();
    }

    @Override
    public AdProperty getAdProperty(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        AdProperty ap = null;
        // Both keys must exist, so the defaults passed to the getters below are never returned.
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


    private int getAdShownTimeToday(SharedPreferences sp) {
        return 0;
    }

}
