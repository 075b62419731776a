/*
 * Base activity that gets the location and sensor services during creation, looks up the default
 * magnetic field sensor and accelerometer, hides the action bar, and builds a FinderModel from the
 * last known GPS location. Subclasses must call super.onCreate before using the protected fields
 * or _model, because all of them are set there. Sensors are only looked up here; registering
 * listeners is left to subclasses. The public string constants are shared keys for other classes.
 */
package com.ObveDex.Satellite_Director.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.ObveDex.Satellite_Director.models.FinderModel;

public class BaseActivity extends AppCompatActivity {

    /*
     * fields
      */
    protected Sensor _acceloremeter = null;
    protected LocationManager _locationManager = null;
    protected Sensor _magnetField = null;
    protected SensorManager _sMan = null;
    public FinderModel _model;

    /*
     * constants
     */
    public final static String MESSAGE_SELECTED_SATELLITE = "MESSAGE_SELECTED_SATELLITE";
    public static final String _MESSAGE_LONGITUDE = "MESSAGE_LONGITUDE";
    public static final String _MESSAGE_LATITUDE = "MESSAGE_LATITUDE";
    public static final String _MESSAGE_ACCURACY ="MESSAGE_ACCURACY";





    @Override
    public void onCreate(Bundle savedInstanceState) {

        /*
         * set inherited stuff
         */
        super.onCreate(savedInstanceState);


        /*
         * initialise Location handling
         */
        _locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        /*
         * init values
         */
        _sMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without that sensor type, so subclasses must
        // allow for null sensors.
        _magnetField = _sMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // initialize currentLocation
        Location startLocation = null;
        // Without location permission a SecurityException is thrown and swallowed; startLocation
        // then stays null, as it does when no GPS fix is cached.
        try {
        startLocation =    _locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }catch (SecurityException ex){}
        // hide title bar
        ActionBar ab = getSupportActionBar();
        // The support action bar is null when the theme has none, so hiding is skipped.
        if (ab != null) {
            ab.hide();
        }

        /*
         * create finder model
         */
        _model = new FinderModel(startLocation);


    }
}
