/*
 * Holds the private preferences file that initialize opens, which CoreApplication does at
 * start-up, and the two key strings stored in it. shared is null until initialize runs.
 */
package com.jallerix.coreaar.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide preferences file.
 */
public class SharedSharedPreferences {

    public static SharedPreferences shared;

    public static String SharedPreferencesPlayerToRememberKey = "SharedSharedPreferences_PlayerToRememberKey";
    public static String SharedPreferencesPlatformToRememberKey = "SharedSharedPreferences_PlatformToRememberKey";

    public static void initialize(Context context) {
        shared = context.getSharedPreferences("SharedSharedPreferences", Context.MODE_PRIVATE);
    }
}
