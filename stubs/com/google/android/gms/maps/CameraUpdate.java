/*
 * Stand-in for Google Play services' maps API (com.google.android.gms.maps), which needs Google
 * Play services on a phone: only what this app calls. See the README.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
