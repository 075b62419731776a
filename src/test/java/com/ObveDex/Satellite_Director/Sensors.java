package com.ObveDex.Satellite_Director;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;

import org.robolectric.shadows.SensorEventBuilder;

/** Sends readings through Robolectric's sensor manager, as the phone's sensors would. */
final class Sensors {
    private static long time = 0;

    private Sensors() {
    }

    static void send(SensorManager sensorManager, int type, float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(type)).setValues(values).setTimestamp(++time).build());
    }

    /** The magnetic field that a phone lying flat and turned to the heading measures. */
    static float[] magneticFieldAt(int heading) {
        double h = Math.toRadians(heading);
        return new float[]{(float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40f};
    }

    /** The gravity that a phone tilted by roll and pitch (degrees) measures. */
    static float[] gravityAt(double roll, double pitch) {
        double r = Math.toRadians(roll), p = Math.toRadians(pitch);
        return new float[]{(float) (-9.81 * Math.sin(r) * Math.cos(p)), (float) (-9.81 * Math.sin(p)),
                (float) (9.81 * Math.cos(r) * Math.cos(p))};
    }
}
