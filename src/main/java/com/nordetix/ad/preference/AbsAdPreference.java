/*
 * Keeps one instance per AbsAdPreference subclass in a static map, made on first request, so every
 * caller asking with the same class shares it; subclasses keep the ad property and the daily show
 * count in private SharedPreferences through getPreference.
 */
package com.nordetix.ad.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetix.ad.bean.AdProperty;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * The cached property and the daily show count of one kind of ad. There is one instance per
 * subclass, made on first request.
 */
public abstract class AbsAdPreference {
    private static Map<Class<? extends AbsAdPreference>, AbsAdPreference> sInstances = new HashMap<Class<? extends AbsAdPreference>, AbsAdPreference>();

    /**
     * Synchronized so two threads asking for the same class at once cannot each make and store an
     * instance. The subclass needs a no-argument constructor this code can reach; otherwise one of
     * the reflection exceptions propagates and nothing is put in the map.
     */
    public static synchronized AbsAdPreference getInstance(Class<? extends AbsAdPreference> clazz) throws InstantiationException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        AbsAdPreference preference = sInstances.get(clazz);
        if (preference == null) {
            preference = clazz.getDeclaredConstructor().newInstance();
            sInstances.put(clazz, preference);
        }
        return preference;
    }

    protected SharedPreferences getPreference(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public abstract void addShowTime(Context context);

    public abstract AdProperty getAdProperty(Context context);

    public abstract void setAdProperty(Context context, AdProperty property);

    public abstract int getAdShownTimeToday(Context context);
}
