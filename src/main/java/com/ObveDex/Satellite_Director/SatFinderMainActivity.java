/*
 * Shows a compass that turns with the phone, the azimuth of a chosen satellite and a hint on which
 * way and how far to turn the antenna. The model in _model is inherited from BaseActivity. It is
 * fed by the sensor and location listeners that onResume registers and onPause removes. The model
 * calls back into onModelChanged, which sends each kind of change to the heading animation, the
 * satellite text, the position text or the accuracy check. onMapReady hands the map and model to
 * the compass, seeds the model with the last known location and restores the satellite saved by
 * storeLastSatellite. A new satellite comes back from SatSelectActivity through onActivityResult.
 */
package com.ObveDex.Satellite_Director;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.activities.BaseActivity;
import com.ObveDex.Satellite_Director.activities.CalibrateActivity;
import com.ObveDex.Satellite_Director.exeptions.NotInitializesException;
import com.ObveDex.Satellite_Director.exeptions.PositionRequestNotPossible;
import com.ObveDex.Satellite_Director.globals.Settings;
import com.ObveDex.Satellite_Director.helpers.Helper;
import com.ObveDex.Satellite_Director.helpers.Satellite;
import com.ObveDex.Satellite_Director.helpers.SatellitePosition;
import com.ObveDex.Satellite_Director.models.FinderObject;
import com.ObveDex.Satellite_Director.models.IModelChangeListener;
import com.ObveDex.Satellite_Director.models.ModelChangeObservable;
import com.ObveDex.Satellite_Director.views.CompassView;
import com.ObveDex.Satellite_Director.views.FinderMapView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * The activity is both the map-ready callback and a listener on its own model, so model updates
 * reach the text views and the compass through onModelChanged.
 */
public class SatFinderMainActivity extends BaseActivity implements OnMapReadyCallback, IModelChangeListener {

    /**
     * Request code used to start SatSelectActivity; onActivityResult only handles results that
     * carry this code.
     */
    public static final int SELECT_SAT_DIALOG=10001;
    Button _btnSatSelect;
    CompassView _compass;
    TextView _txtGrad;
    TextView _txtSatPosition;
    TextView _txtDrehen;
    TextView _txtAnweisung;
    TextView _txtWohin;
    TextView _txtLaengengrad;
    TextView _txtBreitengrad;
    TextView _txtCalibrateText;
    ImageView _imgHelpCalibrate;
    /**
     * Set when a low-accuracy report first starts calibration by itself. It is cleared only in
     * onDestroy, so each activity instance starts calibration by itself at most once.
     */
    Boolean _automaticCalibrationPassed=false;
    /**
     * The location permission is asked for once: a refusal is not asked again on each resume.
     */
    boolean _locationPermissionRequested=false;
    TextView _debug;
    boolean _debugMode=false;
    /**
     * Raw heading from the previous magnetic update, used to detect a jump across the 0/360
     * boundary.
     */
    Integer _lastHeading=0;
    /**
     * Tracks whether the previous update was already in the perfect band, so the phone vibrates
     * only on entering it, not on every update inside it.
     */
    boolean _lastHeadingWasPerfect=false;
    /**
     * Becomes true only after onMapReady has initialised the compass; automatic calibration waits
     * for this.
     */
    Boolean _mapReady=false;
    Vibrator _vibrator=null;

    /**
     * Unwrapped heading that keeps counting past 360 or below 0, so the compass rotation never
     * jumps a whole turn at the boundary. null means the next update starts a new count, which
     * onPause forces.
     */
    Integer calculatedAngle=null;
    Integer startAngle=0;

    private AdView mAdView;

    // Für Sortierung der Satliten
    final Comparator<Satellite> comp = new Comparator<Satellite>() {
        @Override
    public int compare(Satellite a, Satellite b) {
            return a.toString().compareTo(b.toString());
        }
    };

    /**
     * Last unwrapped angles, at most six, averaged to smooth the compass rotation.
     */
    Queue<Integer> filterNach=new LinkedList<Integer>();
    Queue<Integer> filterVon=new LinkedList<Integer>();

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout and _model
     * must already exist for the listener registration.
     */
    private void initWidgeds()
    {
        _compass=(CompassView) findViewById(R.id.comapssView);
        _compass.setShapeCircle(true);
        _compass.showBorder(true);
        _compass.setBorderWidth(2);
        _txtGrad=(TextView) findViewById(R.id.txtGrad);
        _txtSatPosition=(TextView) findViewById(R.id.txtSatPosition);
        _txtDrehen=(TextView) findViewById(R.id.txtdrehen);
        _txtAnweisung=(TextView) findViewById(R.id.txtAnweisung);
        _txtWohin=(TextView) findViewById(R.id.txtWohin);
        _txtLaengengrad=(TextView) findViewById(R.id.txtLaengengradVal);
        _txtBreitengrad=(TextView) findViewById(R.id.txtBreitengradVal);
        _imgHelpCalibrate=(ImageView)findViewById(R.id.imgHelpHyperlink);
        _txtCalibrateText=(TextView)findViewById(R.id.txtCalibrate);
        _debug=(TextView)findViewById(R.id.debug);

        if (_debugMode==false)
            _debug.setVisibility(View.GONE);

        _btnSatSelect=(Button)findViewById(R.id.btnSatSelect);
        // Touching the help image or the calibrate text opens calibration with no delay, unlike
        // the one-second delay of the automatic start.
        _imgHelpCalibrate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap brings down, move and up events: start once, on the down.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    startCalibartionAsync(true);
                return true;
            }
        });

        _txtCalibrateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap brings down, move and up events: start once, on the down.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    startCalibartionAsync(true);
                return true;
            }
        });

        {
            View curView = findViewById(R.id.elevationView);
            // The instanceof test also skips the registration when the layout lacks the view and
            // findViewById returns null.
            if (curView instanceof IModelChangeListener)
                _model.registerModelCHangeListener((IModelChangeListener) curView);
        }

        {
            View curView = findViewById(R.id.azimuthView);
            if (curView instanceof IModelChangeListener)
                _model.registerModelCHangeListener((IModelChangeListener) curView);
        }

        // banner-ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);




    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sat_finder_main);

        initWidgeds();


        // Check if we can enable hardware acceleration
        if(Settings.canEnableHardwareAcceleration())
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        MapView mapView = (MapView)findViewById(R.id.satFinderMapView);

        if(mapView!=null) {
            // The map view needs the activity lifecycle passed on, starting with onCreate.
            // getMapAsync later calls onMapReady on this activity.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }

        // May be null; vibrate checks for that.
        _vibrator=(Vibrator)this.getSystemService(VIBRATOR_SERVICE);
       }

    // called, when google map is initialised
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // If compass init throws NotInitializesException, the rest of this block is skipped. No
        // location is seeded, no satellite is restored and _mapReady stays false, so automatic
        // calibration never starts.
        CompassView compassView=(CompassView)findViewById(R.id.comapssView);

        if(compassView!=null) {
            // pass map and model to CompassView
            try {
                compassView.init(googleMap, _model);

                Location lastPosition = null;

                try {
                    // GPS first, then network as a fallback. Without the location permission a
                    // SecurityException leaves lastPosition null and the model waits for live
                    // updates.
                    lastPosition=_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastPosition==null)
                        lastPosition=_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                } catch (SecurityException e)
                {

                }

                // Seeding the model with a cached fix lets the position and azimuth show before
                // the first live location update arrives.
                if (lastPosition!=null)
                    _model.onLocationChanged(lastPosition);

                loadStoredSatellite();
                _mapReady=true;
            } catch (NotInitializesException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the satellite name that storeLastSatellite saved in this activity's private
     * preferences, with an empty string on first run. The result of Satellite.find goes straight
     * to the model; any exception is printed and ignored.
     */
    private void loadStoredSatellite() {
        // Retrive last satellite
        try {
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            String satName=settings.getString(getString(R.string.last_satellite),"");
            Satellite last_satellite=Satellite.find(satName);
            _model.setSatellite(last_satellite);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Saves the satellite's toString text, the same text loadStoredSatellite passes to
     * Satellite.find. It does nothing when no satellite is chosen. commit writes at once, and
     * failures are dropped.
     */
    private void storeLastSatellite() {
        try {

            if (_model.getSatellite()!=null)
            {
                SharedPreferences settings = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(getString(R.string.last_satellite), _model.getSatellite().toString());
                editor.commit();
            }
        }
        catch(Exception e)
        {
        }

    }

    /**
     * Opens the calibration help video in whichever app handles a view intent for it.
     */
    public void onCalibrateHelpClick()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/M0tK0zWXUXU"));
        startActivity(intent);
    }

    /**
     * checkSelfPermission returns a negative value when the permission is denied. The request code
     * sent here is the one onRequestPermissionsResult matches. When the permission is missing,
     * this returns without starting updates; the grant callback starts them instead.
     */
    private void startLocationChangeRequests() {
        // Ask for the location permission first, then register for location updates

        Integer result= ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);

        if (result<0)
        {
            if (!_locationPermissionRequested) {
                _locationPermissionRequested=true;
                ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.ACCESS_FINE_LOCATION},1966);
            }
            return;
        }
        try {
            _model.startPositionChangeRequests(_locationManager);
        }catch ( PositionRequestNotPossible e)
        {
            showErrorMessage(R.string.error_msg_no_pos);
        }
    }

    /**
     * Shows the error area and puts the no-position text into the error view, if that view exists.
     */
    private void showErrorMessage(Integer msg) {
        showErrorArea(true);
        TextView txt= (TextView)findViewById(R.id.idErrorText);

        if (txt!=null) {
            txt.setText(R.string.error_msg_no_pos);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        // permissions and grantResults are parallel arrays, so i steps through grantResults in the
        // same order as the loop over permissions.
        if (requestCode == 1966) {
            // If request is cancelled, the result arrays are empty.
            int i=0;
            for (String perm:permissions) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    if (perm.compareToIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)==0)
                        try {
                            _model.startPositionChangeRequests(_locationManager);
                        }catch ( PositionRequestNotPossible e) {
                            showErrorMessage(R.string.error_msg_no_pos);
                        }
                i++;

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPause() {

        if (mAdView!=null)
            mAdView.pause();

        FinderMapView mapView = (FinderMapView)findViewById(R.id.satFinderMapView);
        if (mapView!=null)
            mapView.onPause();

        _sMan.unregisterListener(_model);

        // disable updates from location manager
        _locationManager.removeUpdates(_model);

        // store last used satellite
        storeLastSatellite();

        calculatedAngle=null;
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (mAdView!=null)
            mAdView.destroy();

        FinderMapView mapView = (FinderMapView)findViewById(R.id.satFinderMapView);
        if (mapView!=null)
            mapView.onDestroy();

        storeLastSatellite();
        _automaticCalibrationPassed=false;
        super.onDestroy();
    }

    /**
     * Does nothing unless all three views exist; only the error text's visibility changes.
     */
    public void showErrorArea(Boolean visible) {

        TextView txtPositionText= (TextView)findViewById(R.id.txtYourPosition);
        TextView txtErrorText= (TextView)findViewById(R.id.idErrorText);
        RelativeLayout layoutPosition=(RelativeLayout)findViewById(R.id.layoutPosition);

        if (layoutPosition==null || txtPositionText==null || txtErrorText==null )
            return;

        if (visible)
            txtErrorText.setVisibility(View.VISIBLE);
            else
            txtErrorText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView!=null)
            mAdView.resume();


        FinderMapView mapView = (FinderMapView)findViewById(R.id.satFinderMapView);
        if (mapView!=null) {
            mapView.onResume();
        }

        showErrorArea(false);

        // reeanble updates for magnetic field
        _sMan.registerListener(_model, _magnetField, SensorManager.SENSOR_DELAY_NORMAL);
        // re enebale updates for accelometer
        _sMan.registerListener(_model, _acceloremeter, SensorManager.SENSOR_DELAY_NORMAL);

        // reeanble updates for location manager
        startLocationChangeRequests();

        _model.registerModelCHangeListener(this);

        Log.d("Resume","resume");
    }

    /**
     * Opens the satellite picker, but only when the compass view is present in the layout.
     */
    public void onClick(View view)
    {
        CompassView compassView=(CompassView)findViewById(R.id.comapssView);
        if(compassView!=null )
            showDialog();
    }


    public void onManualCalibrate(View v)
    {
        Intent myIntent = new Intent(this, CalibrateActivity.class);
        startActivity(myIntent);
    }

    /**
     * Turns each new heading into a smoothed compass rotation. It unwraps the heading across
     * 0/360, adds the step to calculatedAngle, and averages the last six values. The compass is
     * then rotated by the negative mean and the text hints are refreshed. Any exception is
     * swallowed, leaving _lastHeading unchanged.
     */
    private void onMagneticPositionChanged()
    {
        try {
            Integer newHeading = _model.getHeading();

            Integer tmpNach=_lastHeading;
            Integer VonWert=_lastHeading;

            // a jump of more than half a turn means the heading crossed the 0/360 boundary
            Boolean bZeroCrossing=Helper.max(_lastHeading,newHeading)-Helper.min(_lastHeading,newHeading)>180;

            // Moves one side into negative degrees so the difference stays small. Last 350, new 5:
            // VonWert = -10, tmpNach = 5, differenz = -15, so calculatedAngle goes up by 15. Last
            // 5, new 350: tmpNach = -10, differenz = 15, so it goes down by 15.
            if (bZeroCrossing)
            {
                Log.d("Nulldurchgang", "wahr");
                if (Math.abs(VonWert) < Math.abs(newHeading)) {
                    tmpNach = (Math.abs(newHeading) - 360);

                } else {
                    VonWert = (Math.abs(VonWert) - 360);
                    tmpNach = newHeading;
                }
            } else
                tmpNach = newHeading;

            // differenz is old minus new. In the plain case, last 10 and new 20 give -10.
            Integer differenz=VonWert - tmpNach;

            Log.d("von:", VonWert.toString());
            Log.d("nach:", tmpNach.toString());
            Log.d("dif:", differenz.toString());

            // The first update after creation or pause seeds the unwrapped count with the heading
            // itself.
            if (calculatedAngle==null) {
                startAngle=tmpNach;
                calculatedAngle=tmpNach;
            }
            else {

                startAngle=calculatedAngle;
                // Subtracting old minus new adds the real step: with differenz -10,
                // calculatedAngle rises by 10.
                calculatedAngle=calculatedAngle - differenz;
            }

            Integer mittelwert = 0;

            // Removing only when more than five are queued, then adding one, keeps at most six
            // values.
            if (filterNach.size() > 5)
                filterNach.remove();

            filterNach.add(calculatedAngle);

            for (Integer i : filterNach) {
                mittelwert += i;
            }

            if (filterVon.size() > 5)
                filterVon.remove();

            // filterNach is never empty here because a value was just added. Integer division
            // drops the fraction: 359, 360 and 362 sum to 1081 and give 360.
            mittelwert = (mittelwert) / filterNach.size();

            Log.d("calculatedAngle:", calculatedAngle.toString());

            // From and to are the same angle, so the compass jumps to the new angle rather than
            // sweeping. The minus sign turns the dial against the device heading.
            RotateAnimation ra = new RotateAnimation(
                    mittelwert * (-1),
                    mittelwert * (-1),
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);

            ra.setDuration(250);
            // Without fillAfter the view would snap back to its unrotated state when the 250 ms
            // animation ends.
            ra.setFillAfter(true);
            ra.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    _compass.testInvalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            _compass.startAnimation(ra);

            // The raw heading is kept, not the unwrapped one, because the crossing test compares
            // raw headings.
            _lastHeading = newHeading;
            _txtGrad.setText(newHeading.toString() + "°");

            updateRotateText();

        } catch (Exception e)
        {}
    }

    private void onSatelliteChanged()
    {
        // An azimuth of zero or less is treated as no satellite, and the text is left unchanged.
        if (_model.getAzimut()>0) {
            _txtSatPosition.setText( getString(R.string.azimuth) +" " + _model.getAzimut().toString() + "°");
            updateRotateText();
        }
    }

    /**
     * Buckets the model's angle difference. Below -10 means turn right (red), -10 to -2 slowly
     * right (blue), above 10 left (red), 2 to 10 slowly left (blue), and -1 to 1 perfect. For
     * example -5 shows "5°" in blue with the slow-right text.
     */
    private void updateRotateText() {
        if (_model.getAzimut()>0) {

            // Show how far the antenna has to be turned
            Integer differenzWinkel = _model.getDifferenzWinkel();
            Integer difference = Math.abs(differenzWinkel);
            _txtAnweisung.setText(R.string.Drehen_Sie_die_Antenne);
            _txtDrehen.setText(difference.toString() + "°");

            if (differenzWinkel < -10)
            {
                _lastHeadingWasPerfect=false;
                _txtWohin.setText(R.string.nach_rechts);
                _txtDrehen.setTextColor( Color.RED );
            }
            else if (differenzWinkel < -1)
            {
                _lastHeadingWasPerfect=false;
                _txtWohin.setText(R.string.lagnsam_nach_rechts);
                _txtDrehen.setTextColor( Color.BLUE);
            }
            else if (differenzWinkel > 10)
            {
                _lastHeadingWasPerfect=false;
                _txtWohin.setText(R.string.nach_links);
                _txtDrehen.setTextColor( Color.RED );
            }
            else if (differenzWinkel > 1) {
                _lastHeadingWasPerfect=false;
                _txtWohin.setText(R.string.langsam_nach_links);
                _txtDrehen.setTextColor(Color.BLUE);
            }
            else
            {
                // Vibrates once on entering the perfect band, not on later updates that stay in
                // it.
                if (_lastHeadingWasPerfect==false)
                {
                    vibrate();
                }
                _lastHeadingWasPerfect=true;
                _txtWohin.setText(R.string.perfekt);
                _txtDrehen.setTextColor( Color.BLACK );
                _txtDrehen.setText("");
                _txtAnweisung.setText("");
            }
        }
    }

    private void updatePositionText()
    {
        // Three decimal places with at least one integer digit: 48.13719 is shown as 48.137.
        DecimalFormat df = new DecimalFormat("##0.000");
        _txtBreitengrad.setText(df.format(_model.getPosition().getLatitude()));
        _txtLaengengrad.setText(df.format(_model.getPosition().getLongitude()));
    }

    @Override
    public void onModelChanged(ModelChangeObservable sender, ModelChangeObservable.WhatHasChanged whatChanged) {
        if (whatChanged== ModelChangeObservable.WhatHasChanged.MageticPosition )
            onMagneticPositionChanged();
        else
        if (whatChanged== ModelChangeObservable.WhatHasChanged.Satellite) {
            onSatelliteChanged();

            if (_model!=null && _model.getSatellite()!=null)
            {
                _btnSatSelect.setText(_model.getSatellite().toString());
            }
        }
        else
            if (whatChanged== ModelChangeObservable.WhatHasChanged.Position)
                updatePositionText();
        else
            if (whatChanged== ModelChangeObservable.WhatHasChanged.Accuracy)
                onAccuracyChanged();
    }

    /**
     * Opens CalibrateActivity after one second, or at once when immediate. The Handler posts to
     * the looper of the calling thread.
     */
    public void startCalibartionAsync(boolean immediate)
    {
        int delay=1000;

        if (immediate)
            delay=0;

        final Handler myHandler = new Handler();

        myHandler.postDelayed(new Runnable(){
            public void run(){

                // Now start calibration

                    Intent myIntent = new Intent(SatFinderMainActivity.this, CalibrateActivity.class);
                    startActivity(myIntent);


            }
        }, delay);
    }

    /**
     * Always hides the calibrate layout, keeping its space. Only the no-contact, low and
     * unreliable states start calibration by themselves, once, after the map is ready, with the
     * one-second delay. High and medium do nothing further.
     */
    public void onAccuracyChanged() {

        TextView txtCalibrate= (TextView)findViewById(R.id.txtCalibrate);
        ViewGroup layoutTurn= (ViewGroup)findViewById(R.id.turnDisplay);
        ViewGroup layoutCalibrate= (ViewGroup)findViewById(R.id.calibrateView);

        layoutCalibrate.setVisibility(View.INVISIBLE);
        try {
            switch (_model.getCurrentAcuracy())
            {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    break;

                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    break;

                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                case SensorManager.SENSOR_STATUS_UNRELIABLE:

                    // start the calibration automatically only once
                    if (_mapReady) {
                        if (_automaticCalibrationPassed == false) {
                            _automaticCalibrationPassed = true;
                            startCalibartionAsync(false);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        catch (Exception e) {

        }
    }


    /**
     * Show dialog to select satellite
     */

    @Deprecated
    private void showSatSelcetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.antenna_256_256);
        builder.setTitle(getString(R.string.choose));
        final ArrayAdapter<Satellite> arrayAdapter = new ArrayAdapter<Satellite>(this, android.R.layout.select_dialog_item);

        for (FinderObject curObj:Satellite.finderObjects) {
            Satellite curSat=(Satellite)curObj;
            SatellitePosition curPos=new SatellitePosition(curSat,_model.getPosition());

            if (curPos.getElevation()>0)
                arrayAdapter.add(curSat);
        }

        arrayAdapter.sort(comp);

        builder.setNegativeButton(getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                _model.setSatellite(arrayAdapter.getItem(which));

            }

        });

        builder.show();


        builder.show();


    }

    /**
     * Appends the text on a new line, only when debug mode is on.
     */
    public void setDebugInfo(String txt)
    {
        if (_debugMode==true)
            _debug.setText(_debug.getText()+"\r\n"+txt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



        super.onActivityResult(requestCode, resultCode, data);

        // Only results from SatSelectActivity are handled. A satellite is taken only when the
        // result is OK and the intent holds a non-null Satellite under MESSAGE_SELECTED_SATELLITE.
        if (requestCode==SELECT_SAT_DIALOG)
        {



            if (resultCode == RESULT_OK) {

                if (data!=null){

                    Satellite selectedSatellite=(Satellite)data.getSerializableExtra(MESSAGE_SELECTED_SATELLITE);

                    if (selectedSatellite!=null) {
                        _model.setSatellite(selectedSatellite);
                    }
                }
                else {
                    setDebugInfo("Do data returned");
                }

            }
        }
    }

    /**
     * Sends the current latitude and longitude as doubles, which SatSelectActivity reads back with
     * a default of 0. The model's position must already be set.
     */
    public void showSatSelectDialogAlternative()
    {
        Intent myIntent = new Intent(this, SatSelectActivity.class);
        myIntent.putExtra(_MESSAGE_LATITUDE,_model.getPosition().getLatitude());
        myIntent.putExtra(_MESSAGE_LONGITUDE,_model.getPosition().getLongitude());

        startActivityForResult(myIntent, SELECT_SAT_DIALOG);
    }

    /**
     * Satellite choice goes through the separate activity, not the dialog-based picker.
     */
    public void showDialog()
    {
        showSatSelectDialogAlternative();
    }

    /**
     * One 100 ms pulse, skipped when no vibrator service was returned.
     */
    public void vibrate() {
        if (_vibrator!=null)
        _vibrator.vibrate(100);
    }
}
