/*
 * Hosts the two gauge views for the tests: an inclinometer in the upper half and, in the lower
 * half, a camera preview with the clinometer stacked over it. Each gauge gets its own SensorMon
 * whose listener is that view's SetSensorValues. The fields are package-visible so the tests can
 * reach the views.
 */
package com.ObveDex.Satellite_Director;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** The README's example host of the gauge views, as it stands there. */
public class GaugeActivity extends Activity {
    Inclinometer inclinometer;
    CamPreview preview;
    CamClinometer clinometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        inclinometer = new Inclinometer(this);
        inclinometer.SetSensorMonitor(new SensorMon(this, inclinometer::SetSensorValues));
        // Height 0 with weight 1 in both rows splits the vertical space evenly.
        root.addView(inclinometer, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

        FrameLayout camera = new FrameLayout(this);
        preview = new CamPreview(this);
        clinometer = new CamClinometer(this);
        clinometer.SetSensorMonitor(new SensorMon(this, clinometer::SetSensorValues));
        clinometer.SetWarningAlarmLevels(10, 10, 20, 20);
        clinometer.SetWarningTone(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        clinometer.SetAlarmTone(Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
        camera.addView(preview);
        camera.addView(clinometer);
        root.addView(camera, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onPause() {
        // The preview is paused before the activity itself; the tests expect the camera to be
        // released once the activity is paused.
        preview.onPause();
        super.onPause();
    }
}
