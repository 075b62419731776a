package com.ObveDex.Satellite_Director.helpers;

/**
 * Where a geostationary satellite stands, seen from a position on the earth.
 */
public class SatellitePosition implements IFinderPosition {
    /**
     * Earth radius / radius of the geostationary orbit.
     */
    private static final double EARTH_TO_ORBIT_RADIUS = 0.1513;

    private final Satellite _satellite;
    private final Double _azimut;
    private final Double _elevation;

    public SatellitePosition(Satellite satellite, Position position) {
        _satellite = satellite;
        double latitude = Math.toRadians(position.getLatitude());
        double longitudeDifference = Math.toRadians(satellite.getOrbitalPosition() - position.getLongitude());

        // Degrees clockwise from true north: south when the satellite stands on the meridian of a
        // northern position, turned east for a satellite east of it.
        double azimut = 180 - Math.toDegrees(Math.atan2(Math.sin(longitudeDifference),
                Math.cos(longitudeDifference) * Math.sin(latitude)));
        _azimut = (azimut % 360 + 360) % 360;

        double cosAngle = Math.cos(longitudeDifference) * Math.cos(latitude);
        _elevation = Math.toDegrees(Math.atan((cosAngle - EARTH_TO_ORBIT_RADIUS) / Math.sqrt(1 - cosAngle * cosAngle)));
    }

    public Satellite getSatellite() {
        return _satellite;
    }

    /**
     * Degrees clockwise from true north.
     */
    @Override
    public Double getAzimut() {
        return _azimut;
    }

    /**
     * Degrees above the horizon; negative below it.
     */
    @Override
    public Double getElevation() {
        return _elevation;
    }
}
