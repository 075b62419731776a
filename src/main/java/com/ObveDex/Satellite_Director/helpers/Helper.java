package com.ObveDex.Satellite_Director.helpers;

import android.hardware.SensorManager;

public class Helper {
    /**
     * Compares magnitudes and returns an absolute value, e.g. max(-5, 3) is 5.
     */
    public static Integer max(int a, int b) {
        return Math.abs(a) > Math.abs(b) ? Math.abs(a) : Math.abs(b);
    }

    /**
     * Also compares magnitudes: min(-5, 3) is 3.
     */
    public static Integer min(int a, int b) {
        return Math.abs(a) < Math.abs(b) ? Math.abs(a) : Math.abs(b);
    }

    /**
     * Azimuth, pitch and roll in degrees (SensorManager.getOrientation's order) from an
     * accelerometer and a magnetic-field reading; null while either is missing or in free fall.
     */
    public static float[] getOrientationDegrees(float[] gravity, float[] geomagnetic) {
        float[] rotation = new float[9];
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
            return null;
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        for (int i = 0; i < orientation.length; i++)
            orientation[i] = (float) Math.toDegrees(orientation[i]);
        return orientation;
    }
}
