/*
 * Drives GaugeActivity under Robolectric with native graphics. Fake sensor events go through the
 * shadow SensorManager to each SensorMon and on to the views, and frames are drawn until the views
 * settle. Private fields are then read by reflection to check angles, warning levels, theme
 * pixels, tones, the camera and listener registration.
 */
package com.ObveDex.Satellite_Director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.ObveDex.Satellite_Director.wrapper.API17Wrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaugeViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private ActivityController<GaugeActivity> controller;
    private GaugeActivity host;

    @Before
    public void startTheHost() {
        // Without these sensors getDefaultSensor finds nothing, and SensorMon registers no
        // listener.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // Gives both default tones a 500 ms length with no preparation delay, so the clinometer's
        // players can prepare and the warning tone ends within the one second idled later.
        for (android.net.Uri tone : new android.net.Uri[]{Settings.System.DEFAULT_NOTIFICATION_URI, Settings.System.DEFAULT_ALARM_ALERT_URI})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(GaugeActivity.class).setup();
        host = controller.get();
    }

    /**
     * Each tilt ends with a magnetic reading for heading 90, so the monitor has both readings and
     * reports an azimuth of 90.
     */
    private void tilt(double roll, double pitch) {
        Sensors.send(sensorManager, Sensor.TYPE_ACCELEROMETER, Sensors.gravityAt(roll, pitch));
        Sensors.send(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, Sensors.magneticFieldAt(90));
    }

    /** Draws frames as the screen would, until the view has eased to its readings. */
    private static void settle(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // The tests rely on a hundred draws being enough for a view to reach its readings within
        // the 0.2° tolerance used below.
        for (int frame = 0; frame < 100; frame++)
            view.draw(canvas);
    }

    private static float field(Object view, String name) {
        // Reads through Number, so int and float fields both come back as float.
        return ((Number) ReflectionHelpers.getField(view, name)).floatValue();
    }

    private static int backgroundCentre(Inclinometer inclinometer) {
        Bitmap background = ReflectionHelpers.getField(inclinometer, "background");
        // The centre pixel of the cached background is where the default mode paints the pitch
        // ball.
        return background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
    }

    @Test
    public void inclinometerMovesToTheTiltTakesTheLevelsAndCalibrates() {
        Inclinometer inclinometer = host.inclinometer;
        tilt(25, -5);
        settle(inclinometer);
        assertEquals(25f, field(inclinometer, "CurRoll"), 0.2f);
        assertEquals(-5f, field(inclinometer, "CurPitch"), 0.2f);
        // The host sets no levels on the inclinometer; as these assertions show, the type is 0
        // below the warning level, 1 at warning and 2 at alarm.
        assertEquals(1f, field(inclinometer, "RollValueType"), 0f); // warning from 20
        assertEquals(0f, field(inclinometer, "PitchValueType"), 0f);
        tilt(35, -5);
        settle(inclinometer);
        assertEquals(2f, field(inclinometer, "RollValueType"), 0f); // alarm from 30

        // Takes the current reading as the new zero, so the same tilt then reads 0; ResetZero
        // drops that offset and the raw 35° shows again.
        inclinometer.SetCurRollPitchAsZero();
        tilt(35, -5);
        settle(inclinometer);
        assertEquals(0f, field(inclinometer, "CurRoll"), 0.2f);
        assertEquals(0f, field(inclinometer, "CurPitch"), 0.2f);
        inclinometer.ResetZero();
        tilt(35, -5);
        settle(inclinometer);
        assertEquals(35f, field(inclinometer, "CurRoll"), 0.2f);
    }

    @Test
    public void inclinometerThemeAndDisplayModeChangeTheLook() {
        Inclinometer inclinometer = host.inclinometer;
        assertEquals(0xff4060ff, backgroundCentre(inclinometer)); // the pitch ball
        inclinometer.SetThemeColour(0xff00a000, 0xffffffff, 0xffffffff, 0xffffffff, 0xbdbe7f00, 0xbdff0000, 0xffbe7f00, 0xffff0000);
        assertEquals(0xff00a000, backgroundCentre(inclinometer));
        // After switching to CAM mode the same colours are applied again, and this time the centre
        // pixel stays fully transparent.
        inclinometer.SetDisplayMode(Inclinometer.CAM);
        inclinometer.SetThemeColour(0xff00a000, 0xffffffff, 0xffffffff, 0xffffffff, 0xbdbe7f00, 0xbdff0000, 0xffbe7f00, 0xffff0000);
        assertEquals(0, backgroundCentre(inclinometer)); // no pitch ball over the camera
    }

    @Test
    public void camClinometerWarnsOnceAndLoopsTheAlarmUntilBothAxesAreBack() {
        CamClinometer clinometer = host.clinometer;
        MediaPlayer warn = ReflectionHelpers.getField(clinometer, "WarnPlayer");
        MediaPlayer alarm = ReflectionHelpers.getField(clinometer, "AlarmPlayer");
        // Roll 15 is past the warning level but below the alarm level the host set, so only the
        // warning tone starts.
        tilt(15, 0);
        settle(clinometer);
        assertEquals(15f, field(clinometer, "CurRoll"), 0.2f);
        assertEquals(90f, field(clinometer, "CurAzimuth"), 0.2f);
        assertTrue(warn.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tone ends
        settle(clinometer);
        // The tilt is unchanged and another settle has run, yet the warning does not play again
        // while the tilt stays in the warning range.
        assertFalse(warn.isPlaying());
        assertFalse(alarm.isPlaying());

        tilt(25, 25);
        settle(clinometer);
        assertTrue(alarm.isPlaying());
        // The alarm loops and keeps playing while either axis is at alarm level; it stops only
        // once both are back under it.
        assertTrue(alarm.isLooping());
        tilt(0, 25);
        settle(clinometer);
        assertTrue(alarm.isPlaying()); // pitch is still at alarm level
        tilt(0, 0);
        settle(clinometer);
        assertFalse(alarm.isPlaying());

        // With these flags the alarm stays silent, even at roll 25.
        clinometer.SetEnableSounds(true, false);
        tilt(25, 0);
        settle(clinometer);
        assertFalse(alarm.isPlaying());
    }

    @Test
    public void camPreviewShowsTheCameraTurnedToTheDisplayAndReleasesItOnPause() {
        Camera camera = ReflectionHelpers.getField(host.preview, "mCamera");
        SurfaceHolder holder = host.preview.getHolder();
        // The surface is announced by hand: surfaceCreated is called on each callback the view
        // registered on its holder, and the preview is expected to be running afterwards.
        for (SurfaceHolder.Callback callback : shadowOf(host.preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation()); // portrait
        Camera.Parameters parameters = camera.getParameters();
        assertTrue(parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize()));
        // Pausing runs the host's onPause, which pauses the preview before the activity.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void sensorMonListensWhileAttachedAndGivesRollPitchAzimuth() {
        // Setup alone leaves two registered listeners, and destroying the activity below must
        // leave none.
        assertEquals(2, shadowOf(sensorManager).getListeners().size());
        SensorMon monitor = ReflectionHelpers.getField(host.inclinometer, "SensorMonitor");
        float[] values = new float[3];
        tilt(0, 0);
        monitor.GetSensorValues(values);
        assertEquals(90f, values[2], 0.01f); // the phone lies flat, turned to the east
        tilt(10, -20);
        monitor.GetSensorValues(values);
        // The values come in roll, pitch, azimuth order, taken from orientation[2] and
        // orientation[1] of the rotation built from gravity and field.
        assertEquals(10f, values[0], 0.01f);
        assertEquals(-20f, values[1], 0.01f);
        // The inclinometer's SensorValues got the same pitch through the listener, with no drawing
        // in between.
        assertEquals(values[1], ReflectionHelpers.<float[]>getField(host.inclinometer, "SensorValues")[1], 0f); // handed on
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    @Test
    public void realMetricsOfTheDisplay() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Only checks that the wrapper fills in a positive width and height for the default
        // display.
        API17Wrapper.getRealMetrics(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), metrics);
        assertTrue(metrics.widthPixels > 0 && metrics.heightPixels > 0);
    }
}
