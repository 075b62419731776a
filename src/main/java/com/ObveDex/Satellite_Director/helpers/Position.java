package com.ObveDex.Satellite_Director.helpers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Position is a helper class for handling satellite tracker positions
 */

public class Position {
    /**
     * private fields
     */
    private Double _longitude = 0.0;
    private Double _latitude = 0.0;

    /**
     * Copies both coordinates at construction; later changes to the Location are not picked up.
     */
    public Position(Location location) {
        this._longitude = location.getLongitude();
        this._latitude = location.getLatitude();
    }

    public Position(LatLng position) {
        this._longitude = position.longitude;
        this._latitude = position.latitude;
    }

    /**
     * Either argument may be null; equals treats two null coordinates as equal.
     */
    public Position(Double longitude, Double latitude) {
        this._longitude = longitude;
        this._latitude = latitude;
    }

    /**
     * function to compare two position objects
     * @param pos
     *          position to compare
     * @return
     *          boolean value for false and true.
     */
    public boolean equals(Position pos) {
        boolean result = true;

        if (pos == null || !(pos instanceof Position)) {
            result = false;
        } else {
            // compare content (lat and long values)
            if (!sameValue(this.getLongitude(), pos.getLongitude()) || !sameValue(this.getLatitude(), pos.getLatitude())) {
                result = false;
            }
        }
        return result;
    }

    // null-safe value comparison of two coordinates
    private static boolean sameValue(Double first, Double second) {
        // Uses Double.equals, so NaN matches NaN, while 0.0 does not match -0.0.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * get international longitude coordinate
     */
    public Double getLongitude() {
        return this._longitude;
    }

    /**
     * get international latitude coordinate
     */
    public Double getLatitude() {

        return this._latitude;
    }

    /**
     * returns a new Position object with the same coordinates
     */
    public Position getPosition() {

        // Returns a separate instance holding the same coordinate values.
        return new Position(this._longitude, this._latitude);
    }

    /**
     * for formatted output
     */
    @Override
    public String toString() {
        String result = "";
        // Example output: "Long:8.5,Lat:47.3".
        result = "Long:" + this._longitude.toString();
        result += ",Lat:" + this._latitude.toString();
        return result;
    }
}
