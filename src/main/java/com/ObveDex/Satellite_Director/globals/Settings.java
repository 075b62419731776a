package com.ObveDex.Satellite_Director.globals;

import android.graphics.Color;
import android.os.Build;

import com.ObveDex.Satellite_Director.R;

public class Settings {

    /**
     * Parses the major version of Build.VERSION.RELEASE, e.g. "6.0.1" gives 6.0 and returns true,
     * "10" gives 10.0 and returns false. A non-numeric major version returns true.
     */
    public static boolean canEnableHardwareAcceleration() {
        /*
         * check Android OS Version
         */
        String version_string = Build.VERSION.RELEASE.split("\\.")[0];
        try {
            double Android_version = Double.valueOf(version_string);
            if (Android_version < 7.0) {
                // allow hardware acceleration
                return true;
            } else {
                // do not allow hardware acceleration
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static int getTextColor() {
        return Color.WHITE;
    }

    public static int getAzimutBitmapRessourceID() {
        return R.drawable.satellite_azimuth;
    }
}
