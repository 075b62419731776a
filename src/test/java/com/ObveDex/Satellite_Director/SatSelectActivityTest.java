/*
 * Robolectric tests for SatSelectActivity, which is started with a latitude and longitude as
 * extras and lists the satellites that can be seen from there. The tests read the list's adapter
 * items and row views, tap a row or the cancel control, and check the result code and the
 * satellite sent back. Satellites below the horizon are left out, and the rest are sorted by name.
 */
package com.ObveDex.Satellite_Director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SatSelectActivityTest {

    private SatSelectActivity open(double latitude, double longitude) {
        Intent intent = new Intent().putExtra("MESSAGE_LATITUDE", latitude).putExtra("MESSAGE_LONGITUDE", longitude);
        // setup runs the whole start of the lifecycle, so the list is filled before the activity
        // is returned.
        return Robolectric.buildActivity(SatSelectActivity.class, intent).setup().get();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((SatellitePosition) list.getAdapter().getItem(i)).getSatellite().toString());
        return names;
    }

    @Test
    public void listsTheSatellitesAboveTheHorizonByNameAndATapReturnsOne() {
        SatSelectActivity activity = open(40.7, -74.0); // New York: the eastern satellites are below the horizon
        ListView list = activity.findViewById(R.id.satList);
        // Only these two remain, and in name order.
        assertEquals(Arrays.asList("Hispasat 30°W", "Thor 0.8°W"), names(list));
        assertEquals(activity.getString(R.string.Select_Satellite), activity.getTitle().toString());

        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // Each row is one TextView holding the name, then on a second line the azimuth and
        // elevation with one decimal each.
        assertEquals("Hispasat 30°W\nAzimut 124.0°, Elevation 25.2°", row.getText().toString());

        // Position 1 is Thor 0.8°W, which must be returned as the result, with the activity
        // finishing.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Satellite.find("Thor 0.8°W"), shadowOf(activity).getResultIntent().getSerializableExtra("MESSAGE_SELECTED_SATELLITE"));
    }

    @Test
    public void fromMunichAllKnownSatellitesAreListedInNameOrder() {
        List<String> names = names(open(48.137, 11.575).findViewById(R.id.satList));
        List<String> sorted = new ArrayList<>(names);
        // Sorting with a null comparator uses the natural order of the strings, so the check asks
        // for name order.
        sorted.sort(null);
        // From Munich none is below the horizon, so the list holds every entry of
        // Satellite.finderObjects.
        assertEquals(Satellite.finderObjects.size(), names.size());
        assertEquals(sorted, names);
    }

    @Test
    public void cancelReturnsNothing() {
        SatSelectActivity activity = open(48.137, 11.575);
        ListView list = activity.findViewById(R.id.satList);
        ((ViewGroup) list.getParent()).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
