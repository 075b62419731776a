package com.ObveDex.Satellite_Director.helpers;

import com.ObveDex.Satellite_Director.models.FinderObject;

import java.util.Arrays;
import java.util.List;

/**
 * A geostationary TV satellite: its name and its orbital position in degrees East (West
 * negative).
 */
public class Satellite extends FinderObject {
    private static final long serialVersionUID = 1L;

    /**
     * The known satellites.
     */
    public static final List<FinderObject> finderObjects = Arrays.<FinderObject>asList(
            new Satellite("Astra 19.2°E", 19.2),
            new Satellite("Hot Bird 13°E", 13.0),
            new Satellite("Eutelsat 16°E", 16.0),
            new Satellite("Astra 23.5°E", 23.5),
            new Satellite("Astra 28.2°E", 28.2),
            new Satellite("Eutelsat 9°E", 9.0),
            new Satellite("Eutelsat 7°E", 7.0),
            new Satellite("Türksat 42°E", 42.0),
            new Satellite("Thor 0.8°W", -0.8),
            new Satellite("Hispasat 30°W", -30.0));

    private final String _name;
    private final double _orbitalPosition;

    public Satellite(String name, double orbitalPosition) {
        _name = name;
        _orbitalPosition = orbitalPosition;
    }

    /**
     * The satellite whose toString is the name, or null.
     */
    public static Satellite find(String name) {
        for (FinderObject curObj : finderObjects) {
            if (curObj.toString().equals(name))
                return (Satellite) curObj;
        }
        return null;
    }

    /**
     * Degrees East; West is negative.
     */
    public double getOrbitalPosition() {
        return _orbitalPosition;
    }

    @Override
    public String toString() {
        return _name;
    }
}
