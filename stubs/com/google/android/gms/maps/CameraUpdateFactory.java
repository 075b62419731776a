/*
 * Stand-in for Google Play services' maps API (com.google.android.gms.maps), which needs Google
 * Play services on a phone: only what this app calls. See the README.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
