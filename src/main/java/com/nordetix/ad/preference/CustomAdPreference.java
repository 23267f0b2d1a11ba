/*
 * Keeps custom ad settings and show counters in the "custom_ad_preference" SharedPreferences file,
 * with the same window logic as the other counters. addShowTime opens a window by stamping the
 * current time when the daily count reads 0, then writes the daily count plus one and bumps the
 * total. The daily count reads as 0 once Constants.AD_SHOW_CONTROL_TIME has passed since the
 * stamp. getAdProperty needs both the flag and the daily maximum stored, else it returns null.
 */
package com.nordetix.ad.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.Constants;
import com.nordetix.ad.bean.AdProperty;

public class CustomAdPreference  extends AbsAdPreference {

    private final String PREF_NAME = "custom_ad_preference";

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
        // Example: if the window expired, the count reads 0, so currentTimes is 1 and the stamp
        // below restarts the window at now.
        int currentTimes = getAdShownTimeToday(sp) + 1;
        if (getAdShownTimeToday(sp) == 0) {
            sp.edit().putLong(PREF_KEY_LAST_SHOWN_TIME, System.currentTimeMillis()).commit();
        }
        // Daily and total counts are written together; the total keeps growing across windows.
        sp.edit().putInt(PREF_KEY_SHOWN_TIMES_TODAY, currentTimes).putInt(PREF_KEY_SHOWN_TIMES_TOTAL, sp.getInt(PREF_KEY_SHOWN_TIMES_TOTAL, 0) + 1).commit();
    }

    @Override
    public AdProperty getAdProperty(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        AdProperty ap = null;
        // Both keys are required, so the defaults below never reach the result.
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
        // One commit writes both settings.
        sp.edit().putBoolean(PREF_KEY_IS_WILL_SHOW, property.isOpen()).putInt(PREF_KEY_MAX_SHOW_TIME_ONE_DAY, property.getShowTimeOneDay()).commit();
    }


    @Override
    public int getAdShownTimeToday(Context context) {
        SharedPreferences sp = getPreference(context, PREF_NAME);
        return getAdShownTimeToday(sp);
    }


    private int getAdShownTimeToday(SharedPreferences sp) {
        long current = System.currentTimeMillis();
        // With no stamp stored, the elapsed time is measured from 0.
        long lastShownTime = sp.getLong(PREF_KEY_LAST_SHOWN_TIME, 0);
        // The daily count resets once more than a day has passed since the first show
        if (current - lastShownTime > Constants.AD_SHOW_CONTROL_TIME) {
            return 0;
        }
        // A stale count stays stored but is read only while the window is open.
        return sp.getInt(PREF_KEY_SHOWN_TIMES_TODAY, 0);
    }
}
