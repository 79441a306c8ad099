/*
 * Shows developer toasts about the running device: the screen's density bucket and the largest
 * heap the app may use.
 */
package com.cyreto.libs;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class Utils {

    public static void displayScreenType(Activity ac) {


        int screen1 = ac.getResources().getConfiguration().screenLayout;

        DisplayMetrics metrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels; //device height
        int width = metrics.widthPixels; //device width
        int dpi = metrics.densityDpi; //pixels per inch
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        float xdpi = metrics.xdpi; //width in pixels per inch
        float ydpi = metrics.ydpi; //height in pixels per inch


        // Only the low, medium, high and extra-high buckets show a toast; any other densityDpi,
        // e.g. 480, shows nothing.
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                Toast.makeText(ac, "LDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Toast.makeText(ac, "MDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Toast.makeText(ac, "HDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Toast.makeText(ac, "XHDPI", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public static void displayMaxMemory(Activity ac) {
        // Integer division truncates to whole megabytes, e.g. 268435456 bytes gives 256 and
        // 200000000 bytes gives 190.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        Toast.makeText(ac, "maxMemory : " + maxMemory + " MB", Toast.LENGTH_SHORT).show();

    }

}
