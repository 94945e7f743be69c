/*
 * Lazily created single instance that reads and writes string values in the private
 * "freediamondspreference" SharedPreferences file. It takes the application from
 * MyApplication.getInstance(), so that must be available on first use.
 */
package com.evlavik.freediamond.calc.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavik.freediamond.calc.MyApplication;

public class PrefsManager {

    private static PrefsManager instance;
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    private PrefsManager() {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences("freediamondspreference", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static PrefsManager getInstance() {
        if (instance == null)
            instance = new PrefsManager();
        return instance;
    }

    public String getString(String key, String defaultValues) {
        return sharedPreferences.getString(key, defaultValues);
    }

    /**
     * commit writes synchronously; returning this lets calls be chained.
     */
    public PrefsManager putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }
}
