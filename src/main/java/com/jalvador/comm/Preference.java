package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put over one SharedPreferences file. getInstance builds a new store when the
 * context changes.
 */
public class Preference {
    private static final String NAME = "jalvador_preference";
    private static Preference instance;
    private final Context context;
    private final SharedPreferences sp;

    private Preference(Context context) {
        this.context = context;
        // MODE_PRIVATE: only this app can read the file.
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preference getInstance(Context context) {
        // Compared by identity: switching between an activity and the application context builds a
        // new instance, but all instances read the same file. The context passed in is kept until
        // the next switch.
        if (instance == null || instance.context != context) {
            instance = new Preference(context);
        }
        return instance;
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        // Reading a key with a type other than the one it was stored with throws
        // ClassCastException.
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; get sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
