package com.ObveDex.Satellite_Director;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ObveDex.Satellite_Director.helpers.OrientationReadings;

/**
 * Accelerometer and compass monitor for the gauge views: while attached it turns each reading
 * into roll, pitch and azimuth in degrees and hands them on to its listener.
 */
public class SensorMon implements SensorEventListener {

    /**
     * Gets every new reading; a host passes it on to its view's SetSensorValues.
     */
    public interface Listener {
        void onSensorValues(float roll, float pitch, float azimuth);
    }

    private final SensorManager _sensorManager;
    private final Listener _listener;
    private final OrientationReadings _readings = new OrientationReadings();
    /**
     * Latest roll, pitch and azimuth, the order of the views' SensorValues.
     */
    private final float[] _values = new float[3];

    public SensorMon(Context context, Listener listener) {
        _sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        _listener = listener;
    }

    public void attachToSensor() {
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = _sensorManager.getDefaultSensor(type);
            if (sensor != null)
                _sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void detachFromSensor() {
        _sensorManager.unregisterListener(this);
    }

    /**
     * Copies the latest roll, pitch and azimuth into values.
     */
    public void GetSensorValues(float[] values) {
        System.arraycopy(_values, 0, values, 0, _values.length);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] orientation = _readings.update(event);
        if (orientation == null)
            return;
        _values[0] = orientation[2];
        _values[1] = orientation[1];
        _values[2] = (orientation[0] + 360f) % 360f;
        _listener.onSensorValues(_values[0], _values[1], _values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
