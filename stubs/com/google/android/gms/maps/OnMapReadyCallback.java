/*
 * Stand-in for Google Play services' maps API (com.google.android.gms.maps), which needs Google
 * Play services on a phone: only what this app calls. See the README.
 */
package com.google.android.gms.maps;

/** Told once the map of a MapView is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
