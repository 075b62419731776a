/*
 * Lists satellites for the latitude and longitude passed in the launching intent, sorted by name.
 * The tapped satellite goes back to the caller with RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.ObveDex.Satellite_Director;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ObveDex.Satellite_Director.activities.BaseActivity;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;
import com.ObveDex.Satellite_Director.models.SatelliteSelectionAdapter;

import java.util.Comparator;

public class SatSelectActivity extends AppCompatActivity {

    SatelliteSelectionAdapter adapter=null;
    /**
     * Sorts list entries by their satellite's toString text.
     */
    final Comparator<SatellitePosition> comp = new Comparator<SatellitePosition>() {
    @Override
    public int compare(SatellitePosition a, SatellitePosition b) {
        return a.getSatellite().toString().compareTo(b.getSatellite().toString());
    }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_select);


        setTitle(R.string.Select_Satellite);

        final Intent intent = getIntent();

        // Missing extras fall back to 0 for both coordinates.
        double longitude=intent.getDoubleExtra(BaseActivity._MESSAGE_LONGITUDE,0);
        double latitude=intent.getDoubleExtra(BaseActivity._MESSAGE_LATITUDE,0);

        adapter=new SatelliteSelectionAdapter(this,longitude,latitude);
        adapter.sort(comp);

        ListView satList=(ListView)findViewById(R.id.satList);
        satList.setAdapter(adapter);

        satList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                                    long arg) {
                // Get the instance value  at the index position

                SatellitePosition clickedItem = SatSelectActivity.this.adapter.getItem(position);

                final Intent intent = new Intent();

                // The caller reads this back with getSerializableExtra under the same key.
                intent.putExtra(BaseActivity.MESSAGE_SELECTED_SATELLITE,clickedItem.getSatellite());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onSatSelect(View view)
    {

    }

    /**
     * Returns to the caller with no data; onActivityResult there ignores non-OK results.
     */
    public void onCancleClick(View view)
    {
        setResult(RESULT_CANCELED);
        finish();
    }

}
