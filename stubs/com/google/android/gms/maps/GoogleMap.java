/*
 * Stand-in for Google Play services' maps API (com.google.android.gms.maps), which needs Google
 * Play services on a phone: only what this app calls. See the README.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** The map of a MapView: it keeps the camera's centre and has its view show it. */
public final class GoogleMap {
    private final MapView view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
