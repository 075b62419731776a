/*
 * Checks the satellite geometry against known values for a position at 48.137°N 11.575°E and
 * checks the lookup by name. It also checks the model's azimuth, elevation, heading and turn
 * angle, using simulated accelerometer and magnetic events. The turn-angle cases cover both folds
 * into -180..180 and a southern position where the satellite lies almost due north.
 */
package com.ObveDex.Satellite_Director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.Sensor;
import android.location.Location;

import com.ObveDex.Satellite_Director.helpers.Position;
import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;
import com.ObveDex.Satellite_Director.models.FinderModel;
import com.ObveDex.Satellite_Director.models.IModelChangeListener;
import com.ObveDex.Satellite_Director.models.ModelChangeObservable.WhatHasChanged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinderModelTest {
    /**
     * Position takes longitude first, then latitude.
     */
    private static final Position MUNICH = new Position(11.575, 48.137);

    private static FinderModel modelAt(double latitude, double longitude) {
        Location start = new Location("test");
        start.setLatitude(latitude);
        start.setLongitude(longitude);
        return new FinderModel(start);
    }

    /**
     * Sends a level accelerometer reading first and the magnetic reading second, so the second
     * event finds both readings kept and sets the heading.
     */
    private static void turnTo(FinderModel model, int heading) {
        model.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 0f, 9.81f}).setTimestamp(1).build());
        model.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(Sensors.magneticFieldAt(heading)).setTimestamp(2).build());
    }

    @Test
    public void satellitePositionsOfGeostationarySatellites() {
        SatellitePosition astra = new SatellitePosition(new Satellite("Astra", 19.2), MUNICH);
        // Traced: the longitude difference is 19.2 − 11.575 = 7.625°, and atan2(sin 7.625°, cos
        // 7.625° × sin 48.137°) ≈ 10.2°, giving an azimuth of 180 − 10.2 ≈ 169.8. For the
        // elevation, cos 7.625° × cos 48.137° ≈ 0.6615, and atan((0.6615 − 0.1513) / 0.75) ≈
        // 34.2°.
        assertEquals(169.8, astra.getAzimut(), 0.05);
        assertEquals(34.2, astra.getElevation(), 0.05);
        SatellitePosition hispasat = new SatellitePosition(new Satellite("Hispasat", -30), MUNICH);
        assertEquals(230.0, hispasat.getAzimut(), 0.05);
        assertEquals(21.9, hispasat.getElevation(), 0.05);
        // 110.5°E lies about 99° away in longitude, so the cosine goes negative and the elevation
        // falls below the horizon.
        assertEquals(-14.4, new SatellitePosition(new Satellite("Far east", 110.5), MUNICH).getElevation(), 0.05);
        // south of the equator the dish looks north
        assertEquals(1.4, new SatellitePosition(new Satellite("Astra", 19.2), new Position(18.4, -33.9)).getAzimut(), 0.05);
    }

    @Test
    public void findsASatelliteByItsName() {
        Satellite astra = Satellite.find("Astra 19.2°E");
        assertEquals(19.2, astra.getOrbitalPosition(), 0);
        assertSame(astra, Satellite.find(astra.toString()));
        assertNull(Satellite.find("Unknown"));
        assertNull(Satellite.find(""));
    }

    @Test
    public void modelGivesTheChosenSatellitesRoundedAzimuthAndNoneWithoutSatellite() {
        FinderModel model = modelAt(48.137, 11.575);
        assertEquals(0.0, model.getAzimut(), 0);
        assertEquals(0.0, model.getElevation(), 0);
        model.setSatellite(Satellite.find("Astra 19.2°E"));
        // The delta can be zero because the model rounds to one decimal: 169.81 × 10 rounds to
        // 1698, giving 169.8.
        assertEquals(169.8, model.getAzimut(), 0);
        assertEquals(34.2, model.getElevation(), 0.05);
    }

    @Test
    public void differenceIsFoldedIntoHalfATurnEachWay() {
        FinderModel model = modelAt(48.137, 11.575);
        model.setSatellite(Satellite.find("Astra 19.2°E")); // azimuth 169.8
        turnTo(model, 150);
        assertEquals(Integer.valueOf(150), model.getHeading());
        // 150 − 169.8 = −19.8, which rounds to −20, meaning a turn right by 20°.
        assertEquals(Integer.valueOf(-20), model.getDifferenzWinkel());
        turnTo(model, 355);
        // Here the raw value of 355 − 169.8 = 185.2 exceeds 180, folds to −174.8 and rounds to
        // −175.
        assertEquals(Integer.valueOf(-175), model.getDifferenzWinkel());

        FinderModel south = modelAt(-33.9, 18.4);
        south.setSatellite(Satellite.find("Astra 19.2°E")); // azimuth 1.4
        turnTo(south, 359);
        // 359 − 1.4 = 357.6 folds to −2.4 and rounds to −2; at 181 the difference of 179.6 stays
        // in range and rounds up to 180.
        assertEquals(Integer.valueOf(-2), south.getDifferenzWinkel());
        turnTo(south, 181);
        assertEquals(Integer.valueOf(180), south.getDifferenzWinkel());
    }

    @Test
    public void listenerRegisteredTwiceIsToldOnce() {
        FinderModel model = modelAt(48.137, 11.575);
        List<WhatHasChanged> told = new ArrayList<>();
        IModelChangeListener listener = (sender, whatChanged) -> told.add(whatChanged);
        model.registerModelCHangeListener(listener);
        model.registerModelCHangeListener(listener);
        // setSatellite notifies even for null, and the second registration added nothing, so
        // exactly one Satellite change arrives.
        model.setSatellite(null);
        assertEquals(List.of(WhatHasChanged.Satellite), told);
    }
}
