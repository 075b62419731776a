package com.ObveDex.Satellite_Director.helpers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * The latest accelerometer and magnetic-field readings, and the orientation they give.
 */
public class OrientationReadings {
    private float[] _gravity = null;
    private float[] _geomagnetic = null;

    /**
     * Keeps the event's reading. Returns azimuth, pitch and roll in degrees
     * (SensorManager.getOrientation's order), or null while either reading is missing or the
     * phone is in free fall.
     */
    public float[] update(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            _gravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            _geomagnetic = event.values.clone();

        float[] rotation = new float[9];
        if (_gravity == null || _geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, _gravity, _geomagnetic))
            return null;
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        for (int i = 0; i < orientation.length; i++)
            orientation[i] = (float) Math.toDegrees(orientation[i]);
        return orientation;
    }
}
