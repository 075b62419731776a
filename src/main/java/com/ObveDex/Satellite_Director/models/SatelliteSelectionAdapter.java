/*
 * Lists the satellites of Satellite.finderObjects that stand above the horizon at one position, in
 * that list's order. Each row shows text built from the satellite_row string resource, filled with
 * the satellite's name, azimuth and elevation.
 */
package com.ObveDex.Satellite_Director.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.R;
import com.ObveDex.Satellite_Director.helpers.Position;
import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;

/**
 * The satellites above the horizon at a position, each row with its azimuth and elevation.
 */
public class SatelliteSelectionAdapter extends ArrayAdapter<SatellitePosition> {

    public SatelliteSelectionAdapter(Context context, double longitude, double latitude) {
        super(context, android.R.layout.simple_list_item_1);
        Position position = new Position(longitude, latitude);
        for (FinderObject curObj : Satellite.finderObjects) {
            SatellitePosition curPos = new SatellitePosition((Satellite) curObj, position);
            // Only strictly positive elevations are kept; at 48.137°N 11.575°E a satellite at
            // 110.5°E comes out near -14.4° and is left out.
            if (curPos.getElevation() > 0)
                add(curPos);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class supplies or reuses the row's single TextView, and its default text is
        // then replaced.
        TextView row = (TextView) super.getView(position, convertView, parent);
        SatellitePosition item = getItem(position);
        row.setText(getContext().getString(R.string.satellite_row, item.getSatellite().toString(),
                item.getAzimut(), item.getElevation()));
        return row;
    }
}
