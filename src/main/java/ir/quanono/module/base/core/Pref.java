/*
 * Wraps one SharedPreferences file named after the app's package, opened in private mode when
 * Application.onCreate constructs it. Writes go through apply, so they return before reaching
 * disk. Reads fall back to false, null or 0 for missing keys, so an absent key looks the same as
 * one stored with that default.
 */
package ir.quanono.module.base.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    /**
     * Needs Application.onCreate to have set the instance first; otherwise this is null and the
     * constructor throws.
     */
    private Application app = Application.getInstance();
    private SharedPreferences mPref;

    public Pref() {
        this.mPref = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setPref(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setPref(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public void setPref(String key ,String value) {
        mPref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public String getString(String key) {
        return mPref.getString(key, null);
    }

    public int getInt(String key){
        return mPref.getInt(key, 0);
    }
}
