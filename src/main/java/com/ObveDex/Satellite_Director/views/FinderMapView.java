/*
 * Gives the map under the compass its own type with the three usual view constructors, each handed
 * straight to MapView, so it can be created in code or inflated from a layout.
 */
package com.ObveDex.Satellite_Director.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The map under the compass of the main screen.
 */
public class FinderMapView extends MapView {

    public FinderMapView(Context context) {
        super(context);
    }

    public FinderMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinderMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
