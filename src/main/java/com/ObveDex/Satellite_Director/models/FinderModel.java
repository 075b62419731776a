package com.ObveDex.Satellite_Director.models;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ObveDex.Satellite_Director.exeptions.PositionRequestNotPossible;
import com.ObveDex.Satellite_Director.helpers.IFinderPosition;
import com.ObveDex.Satellite_Director.helpers.OrientationReadings;
import com.ObveDex.Satellite_Director.helpers.Position;
import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;

/**
 * Position, compass heading, sensor accuracy and the chosen satellite. Fed by the SensorManager
 * and the LocationManager; tells its listeners what has changed.
 */
public class FinderModel extends ModelChangeObservable implements SensorEventListener, LocationListener, IFinderPosition {

    private static final long MIN_UPDATE_TIME_MS = 1000;
    private static final float MIN_UPDATE_DISTANCE_M = 1;

    private Position _position = new Position(0.0, 0.0);
    private Satellite _satellite = null;
    private final OrientationReadings _readings = new OrientationReadings();
    private Integer _heading = 0;
    private int _accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;

    /**
     * @param start the last known location, or null; the position is 0, 0 until a fix arrives.
     */
    public FinderModel(Location start) {
        if (start != null)
            _position = new Position(start);
    }

    /**
     * Requests updates from the GPS and network providers that are enabled.
     *
     * @throws PositionRequestNotPossible when neither can be used
     */
    public void startPositionChangeRequests(LocationManager locationManager) throws PositionRequestNotPossible {
        boolean requested = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider can't be used
            }
        }
        if (!requested)
            throw new PositionRequestNotPossible();
    }

    public Position getPosition() {
        return _position;
    }

    /**
     * Whole degrees 0..359, clockwise from north.
     */
    public Integer getHeading() {
        return _heading;
    }

    public int getCurrentAcuracy() {
        return _accuracy;
    }

    public Satellite getSatellite() {
        return _satellite;
    }

    /**
     * May be null: no satellite chosen.
     */
    public void setSatellite(Satellite satellite) {
        _satellite = satellite;
        notifyModelChanged(WhatHasChanged.Satellite);
    }

    /**
     * Of the chosen satellite, rounded to one decimal; 0 while none is chosen.
     */
    @Override
    public Double getAzimut() {
        if (_satellite == null)
            return 0.0;
        return Math.round(new SatellitePosition(_satellite, _position).getAzimut() * 10) / 10.0;
    }

    /**
     * Of the chosen satellite; 0 while none is chosen.
     */
    @Override
    public Double getElevation() {
        if (_satellite == null)
            return 0.0;
        return new SatellitePosition(_satellite, _position).getElevation();
    }

    /**
     * Heading minus the satellite's azimuth, folded into -180..180 and rounded: negative means
     * turn right.
     */
    public Integer getDifferenzWinkel() {
        double difference = (_heading - getAzimut()) % 360;
        if (difference > 180)
            difference -= 360;
        else if (difference < -180)
            difference += 360;
        return (int) Math.round(difference);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] orientation = _readings.update(event);
        if (orientation != null) {
            _heading = (Math.round(orientation[0]) + 360) % 360;
            notifyModelChanged(WhatHasChanged.MageticPosition);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        _accuracy = accuracy;
        notifyModelChanged(WhatHasChanged.Accuracy);
    }

    @Override
    public void onLocationChanged(Location location) {
        _position = new Position(location);
        notifyModelChanged(WhatHasChanged.Position);
    }
}
