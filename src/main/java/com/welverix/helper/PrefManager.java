/*
 * Wraps the private "welcome" SharedPreferences file to record whether the app has been launched
 * before; isFirstTimeLaunch returns true until setFirstTimeLaunch stores a value.
 */
package com.welverix.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    // Preferences filename
    public static final String PREF_NAME = "welcome";
    public Context _context;
    // Shared preferences
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    // Shared pref mode
    public int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created up front and reused for every write.
        editor = pref.edit();
    }

    // Check If First Time Launch
    public boolean isFirstTimeLaunch() {

        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously on the calling thread and returns whether it succeeded,
        // unlike apply.
        editor.commit();
    }
}
