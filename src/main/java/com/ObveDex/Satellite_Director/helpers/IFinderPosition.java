package com.ObveDex.Satellite_Director.helpers;

/**
 * The getters return boxed Doubles, so callers should allow for null.
 */
public interface IFinderPosition {

    /**
     * returns the actual Azimut value
     * @return Azimut
     *          the actual Azimut
     */
    Double getAzimut();

    /**
     * returns the actual Elevation value
     * @return Elevation
     *          the actual Elevation
     */
    Double getElevation();
}
