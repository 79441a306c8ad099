/*
 * Reads and writes single values in the app's default SharedPreferences through static overloads,
 * one per value type. Java picks the overload from the static type of the default or value, so
 * getSharedPref(ctx, "n", 5) uses the int getter and getSharedPref(ctx, "n", 5L) the Long one. A
 * key must be read with the type it was written with, since SharedPreferences throws
 * ClassCastException on a mismatch.
 */
package com.cyreto.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {


    public static String getSharedPref(Context context, String field, String defult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(field, defult);
    }

    /**
     * The Boolean default is unboxed for the lookup and the result is boxed again for the caller.
     */
    public static Boolean getSharedPref(Context context, String field, Boolean defult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(field, defult);
    }

    public static float getSharedPref(Context context, String field, Float defult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getFloat(field, defult);
    }

    public static long getSharedPref(Context context, String field, Long defult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(field, defult);
    }

    public static int getSharedPref(Context context, String field, int defult) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(field, defult);
    }

    public static void setSharedPref(Context context, String field, Boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(field, value);
        // commit writes to storage synchronously on the calling thread, and its success flag is
        // dropped here.
        editor.commit();
    }

    public static void setSharedPref(Context context, String field, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(field, value);
        editor.commit();
    }

    /**
     * A null value removes the key, since putString with null acts as a remove in
     * SharedPreferences.Editor.
     */
    public static void setSharedPref(Context context, String field, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(field, value);
        editor.commit();
    }
    /**
     * Passing a long literal such as 5L boxes it to Long and lands here, because a long cannot
     * narrow to the int overload.
     */
    public static void setSharedPref(Context context, String field, Long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(field, value);
        editor.commit();
    }


}
