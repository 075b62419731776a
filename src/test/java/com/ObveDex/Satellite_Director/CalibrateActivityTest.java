/*
 * Robolectric tests of the calibration screen. Each accuracy level must set the quality message,
 * show exactly one face at full alpha with the other two hidden, and show the close button only
 * from medium accuracy on. High accuracy finishes the screen after a delay, the button finishes it
 * at once, and the animated image must be loaded.
 */
package com.ObveDex.Satellite_Director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.activities.CalibrateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {
    private CalibrateActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
    }

    /**
     * Reports an accuracy straight to the activity and lets the main looper run past the face
     * animation. It then checks the message, that only fullFace has alpha 1, and the button's
     * visibility.
     */
    private void report(int accuracy, int message, int fullFace, int button) {
        activity.onAccuracyChanged(null, accuracy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the faces cross-fade
        assertEquals(activity.getString(message), ((TextView) activity.findViewById(R.id.txtQuality)).getText().toString());
        for (int face : new int[]{R.id.smiliyGut, R.id.smiliyMittel, R.id.smiliySchlecht})
            assertEquals(face == fullFace ? 1f : 0f, activity.findViewById(face).getAlpha(), 0.001f);
        assertEquals(button, activity.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void eachReportSetsMessageFaceAndButtonAndHighAccuracyClosesLater() {
        report(SensorManager.SENSOR_STATUS_UNRELIABLE, R.string.accuracy_bad, R.id.smiliySchlecht, View.INVISIBLE);
        report(SensorManager.SENSOR_STATUS_ACCURACY_LOW, R.string.accuracy_sufficient, R.id.smiliySchlecht, View.INVISIBLE);
        report(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, R.string.accuracy_ok, R.id.smiliyMittel, View.VISIBLE);
        report(SensorManager.SENSOR_STATUS_ACCURACY_HIGH, R.string.accuracy_perfect, R.id.smiliyGut, View.VISIBLE);
        // The screen is not yet finishing right after the high report, but it is once another 1500
        // ms have run, so the close comes later than the 600 ms already idled.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonClosesAtOnce() {
        activity.findViewById(R.id.button3).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheCalibrationGif() {
        assertNotNull(((ImageView) activity.findViewById(R.id.gifImageView)).getDrawable());
    }
}
