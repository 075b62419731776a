/*
 * Robolectric tests that drive SatFinderMainActivity through its lifecycle, permission flow,
 * simulated location fixes, sensor readings and activity results, then check what its views,
 * model, vibrator and started intents show. The helpers build on each other: start creates and
 * resumes the activity and drains the main looper, fixInMunich and heading feed location and
 * sensor data, and openSelection and choose go through the satellite selection round trip. Every
 * test calls start first, because the helpers read the activity field that start sets. Sensors for
 * the accelerometer and magnetometer are registered before each test so the activity can find them
 * when it starts.
 */
package com.ObveDex.Satellite_Director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.activities.CalibrateActivity;
import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.views.CompassView;
import com.ObveDex.Satellite_Director.views.FinderMapView;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SatFinderMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Kept as a field so the accuracy test can report changes for the same sensor object that
     * addSensors registers.
     */
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    /**
     * Shared by several tests, which expect its azimuth from the Munich fix to be 169.8°.
     */
    private final Satellite astra = Satellite.find("Astra 19.2°E");
    private ActivityController<SatFinderMainActivity> controller;
    private SatFinderMainActivity activity;

    @Before
    public void addSensors() {
        // Both sensors must be registered before the activity is set up, because Sensors.send
        // looks them up with getDefaultSensor and would find nothing otherwise.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(magnetometer);
    }

    private void start(boolean locationPermitted) {
        // The permission has to be granted before setup, since setup runs onCreate, onStart and
        // onResume in one go; without it the activity asks for the permission instead.
        if (locationPermitted)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(SatFinderMainActivity.class).setup();
        activity = controller.get();
        idle(); // the map stand-in calls back
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, such as posted callbacks, without
        // moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fixInMunich() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.13712);
        fix.setLongitude(11.5754);
        // The fix is stamped with the current time so that it reads as a fresh fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        idle();
    }

    private void heading(int degrees) {
        // An accelerometer reading of (0, 0, 9.81) means the phone lies flat, so only the magnetic
        // field sets the heading.
        Sensors.send(sensorManager, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        Sensors.send(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, Sensors.magneticFieldAt(degrees));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent openSelection() {
        activity.findViewById(R.id.btnSatSelect).performClick();
        // Takes the intent the button click started for a result, so the test can reply to it with
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void choose(Satellite satellite) {
        Intent selection = openSelection();
        // Replies as the selection screen would, with the chosen satellite in the
        // MESSAGE_SELECTED_SATELLITE extra.
        shadowOf(activity).receiveResult(selection, Activity.RESULT_OK,
                new Intent().putExtra("MESSAGE_SELECTED_SATELLITE", satellite));
    }

    private String nextStartedActivity() {
        // Each call takes one intent off the started-activities queue and returns null once it is
        // empty, so a second call tells whether an activity was started more than once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String banner() {
        return activity.findViewById(R.id.adView).getContentDescription().toString();
    }

    @Test
    public void startShowsTheMainScreenWithoutActionBar() {
        start(false);
        assertTrue(activity.findViewById(R.id.comapssView) instanceof CompassView);
        assertTrue(activity.findViewById(R.id.satFinderMapView) instanceof FinderMapView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPosition).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Android 15 is past the versions that may turn on hardware acceleration
        assertFalse(com.ObveDex.Satellite_Director.globals.Settings.canEnableHardwareAcceleration());
    }

    @Test
    public void bannerFollowsTheActivity() {
        start(false);
        // The resume during setup is the last state change the banner sees, so it reads resumed
        // rather than created or loaded.
        assertEquals("Banner (stand-in): resumed", banner());
        controller.pause();
        assertEquals("Banner (stand-in): paused", banner());
        controller.resume();
        assertEquals("Banner (stand-in): resumed", banner());
        controller.pause().stop().destroy();
        assertEquals("Banner (stand-in): destroyed", banner());
    }

    @Test
    public void asksForThePermissionThenShowsEachFix() {
        start(false);
        // Without the grant the activity asks for fine location at start and registers no location
        // listener until the permission result arrives.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1966, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        fixInMunich();
        // The displayed coordinates keep three decimals: 48.13712 shows as 48.137 and 11.5754 as
        // 11.575.
        assertEquals("48.137", text(R.id.txtBreitengradVal));
        assertEquals("11.575", text(R.id.txtLaengengradVal));
    }

    @Test
    public void refusedPermissionIsNotAskedAgainOnResume() {
        start(false);
        Object asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(1966, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Pausing and resuming mimics the permission dialog closing; the last requested permission
        // must still be the same object, so a refusal triggers no new request.
        controller.pause().resume(); // the dialog closes
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void noUsableProviderShowsTheErrorText() {
        // With both the GPS and network providers off, the activity has no source for a fix even
        // though the permission is granted.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idErrorText).getVisibility());
        assertEquals(activity.getString(R.string.error_msg_no_pos), text(R.id.idErrorText));
    }

    @Test
    public void compassShowsTheHeadingAndTurnsSmoothlyOverNorth() {
        start(true);
        heading(350);
        assertEquals("350°", text(R.id.txtGrad));
        heading(10);
        assertEquals("10°", text(R.id.txtGrad));
        // 350 counts as -10, so 350 -> 10 is a step of 20, not of 340; the compass turns against
        // the mean of the last angles (-10, -10, 10)
        assertEquals(Integer.valueOf(10), activity.calculatedAngle);
        Animation rotation = activity.findViewById(R.id.comapssView).getAnimation();
        // The rotation's start angle is read by reflection, because the animation exposes no
        // getter for it.
        assertEquals(3f, (float) ReflectionHelpers.getField(rotation, "mFromDegrees"), 0.01f);
    }

    @Test
    public void chosenSatelliteShowsItsNameAndAzimuth() {
        start(true);
        fixInMunich();
        Intent selection = openSelection();
        assertEquals(SatSelectActivity.class.getName(), selection.getComponent().getClassName());
        // The selection intent carries the latest fix so the selection screen can work out which
        // satellites are visible from there.
        assertEquals(48.137, selection.getDoubleExtra("MESSAGE_LATITUDE", 0), 0.001);
        assertEquals(11.575, selection.getDoubleExtra("MESSAGE_LONGITUDE", 0), 0.001);

        shadowOf(activity).receiveResult(selection, Activity.RESULT_OK,
                new Intent().putExtra("MESSAGE_SELECTED_SATELLITE", astra));
        assertEquals("Astra 19.2°E", text(R.id.btnSatSelect));
        // The azimuth from Munich to Astra 19.2°E is shown with one decimal.
        assertEquals("Azimut 169.8°", text(R.id.txtSatPosition));
    }

    @Test
    public void cancelledChoiceKeepsTheSatellite() {
        start(true);
        choose(astra);
        // A cancelled result comes back with no data intent, and the activity must keep the
        // satellite it had.
        shadowOf(activity).receiveResult(openSelection(), Activity.RESULT_CANCELED, null);
        assertEquals(astra, activity._model.getSatellite());
        assertEquals("Astra 19.2°E", text(R.id.btnSatSelect));
    }

    @Test
    public void turnTextFollowsTheDifferenceAndPerfectVibratesOnce() {
        start(true);
        fixInMunich();
        choose(astra); // azimuth 169.8
        // Against the 169.8° azimuth, a heading of 150 leaves 19.8° to turn right, shown rounded
        // as 20°; 165 leaves 4.8° (slowly right), 190 overshoots by 20.2° (left), 175 by 5.2°
        // (slowly left), and 170 is 0.2° off, which counts as perfect.
        heading(150);
        assertEquals(activity.getString(R.string.nach_rechts), text(R.id.txtWohin));
        assertEquals("20°", text(R.id.txtdrehen));
        heading(165);
        assertEquals(activity.getString(R.string.lagnsam_nach_rechts), text(R.id.txtWohin));
        heading(190);
        assertEquals(activity.getString(R.string.nach_links), text(R.id.txtWohin));
        heading(175);
        assertEquals(activity.getString(R.string.langsam_nach_links), text(R.id.txtWohin));

        heading(170);
        assertEquals(activity.getString(R.string.perfekt), text(R.id.txtWohin));
        assertEquals(100, shadowOf(activity._vibrator).getMilliseconds());
        assertTrue(shadowOf(activity._vibrator).isVibrating());
        // After 200 ms the 100 ms vibration is over; the same heading sent again must not start a
        // new one, so it vibrates only on reaching perfect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        heading(170);
        assertFalse(shadowOf(activity._vibrator).isVibrating());
    }

    @Test
    public void chosenSatelliteIsBackAfterARestart() {
        start(true);
        choose(Satellite.find("Astra 28.2°E"));
        controller.pause().stop().destroy();
        start(true);
        assertEquals("Astra 28.2°E", activity._model.getSatellite().toString());
        assertEquals("Astra 28.2°E", text(R.id.btnSatSelect));

        controller.pause().stop().destroy();
        // The last satellite is read back from the activity's private preferences under the
        // last_satellite key, so writing an unknown name there checks that it loads as no
        // satellite at all.
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putString(activity.getString(R.string.last_satellite), "Unknown 1°E").commit();
        start(true);
        assertNull(activity._model.getSatellite());
    }

    @Test
    public void lowAccuracyOpensTheCalibrationOnceAfterTheMapIsReady() {
        start(true);
        activity._model.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        // The calibration screen is not opened at once when accuracy drops, only after the main
        // looper has run for a second.
        assertNull(nextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CalibrateActivity.class.getName(), nextStartedActivity());

        // A second drop in accuracy within the same activity opens nothing more, so the
        // calibration opens only once.
        activity._model.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStartedActivity());
    }

    @Test
    public void helpImageTextAndHeadingOpenTheCalibration() {
        start(true);
        for (int id : new int[]{R.id.imgHelpHyperlink, R.id.txtCalibrate}) {
            // A whole tap is sent as down, move and up, and each touchable view must start the
            // calibration only once for it.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
            idle();
            assertEquals(CalibrateActivity.class.getName(), nextStartedActivity());
            assertNull(nextStartedActivity()); // once for the whole tap
        }
        activity.findViewById(R.id.txtGrad).performClick();
        assertEquals(CalibrateActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void mapStaysCentredOnThePosition() {
        start(true);
        GoogleMap[] map = new GoogleMap[1];
        ((FinderMapView) activity.findViewById(R.id.satFinderMapView)).getMapAsync(m -> map[0] = m);
        idle();
        fixInMunich();
        // Each fix must move the camera to exactly its coordinates, to within 1e-9 degrees.
        assertEquals(48.13712, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(11.5754, map[0].getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void compassDrawsARoundFaceWithBorderAndTheSatelliteMarker() {
        start(true);
        fixInMunich();
        choose(astra);
        CompassView compass = activity.findViewById(R.id.comapssView);
        Bitmap bitmap = Bitmap.createBitmap(compass.getWidth(), compass.getHeight(), Bitmap.Config.ARGB_8888);
        compass.draw(new Canvas(bitmap));

        // The border is checked 2 px inside the smaller half of the view, where the round face
        // meets its edge.
        int cx = compass.getWidth() / 2, cy = compass.getHeight() / 2, half = Math.min(cx, cy);
        assertEquals(0xff1f2a44, bitmap.getPixel(cx + 20, cy + 20)); // face
        assertEquals(0xffffffff, bitmap.getPixel(cx, cy + 60));      // cross through the centre
        assertEquals(0xffffffff, bitmap.getPixel(cx + half - 2, cy)); // border
        double angle = Math.toRadians(169.8);
        float radius = compass.getInnerRadius() - 24;
        // The marker lies 24 px inside the inner radius along the azimuth, measured clockwise from
        // the top: x grows with the sine and y shrinks with the cosine, so 169.8° puts it just
        // below and right of the centre.
        assertEquals(0xffffb000, bitmap.getPixel((int) (cx + radius * Math.sin(angle)), (int) (cy - radius * Math.cos(angle))));
        for (int x = 0; x < 12; x++) // nothing but the round face: the corners stay empty
            for (int y = 0; y < 12; y++)
                for (int[] corner : new int[][]{{x, y}, {bitmap.getWidth() - 1 - x, y}, {x, bitmap.getHeight() - 1 - y}, {bitmap.getWidth() - 1 - x, bitmap.getHeight() - 1 - y}})
                    assertEquals(0, bitmap.getPixel(corner[0], corner[1]));
    }

    @Test
    public void helpVideoOpensInAViewer() {
        start(false);
        // The help handler is called directly, and it must start a view intent for the help
        // video's address.
        activity.onCalibrateHelpClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://youtu.be/M0tK0zWXUXU", viewer.getDataString());
    }
}
