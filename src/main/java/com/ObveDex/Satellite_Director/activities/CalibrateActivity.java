/*
 * Screen that reports the accuracy of the magnetic field sensor and the accelerometer while it is
 * in the foreground. Both sensors are registered in onResume and unregistered in onPause. Only
 * accuracy callbacks are acted on, and readings are ignored. Each accuracy change sets a message
 * text, fades one of three indicator images to full alpha and the others to zero, and shows or
 * hides the dismiss button. High accuracy stops listening and closes the screen two seconds later.
 * A GIF asset plays as a looping hint from creation.
 */
package com.ObveDex.Satellite_Director.activities;

import android.animation.ObjectAnimator;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObveDex.Satellite_Director.R;
import com.felipecsl.gifimageview.library.GifImageView;

import java.io.IOException;
import java.io.InputStream;

public class CalibrateActivity extends AppCompatActivity implements SensorEventListener {

    protected Sensor _acceloremeter = null;
    protected Sensor _magnetField = null;
    protected SensorManager _sMan = null;
    /**
     * The three indicator images for high, medium and poor accuracy; setAccuracyIndicator fades
     * between them.
     */
    protected ImageView _smily_gut;
    protected ImageView _smily_mittel;
    protected ImageView _smily_schlecht;
    protected GifImageView _calibrateGif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);

        /*
         * initialize sensors
         */
        _sMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        _magnetField = _sMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


        /*
         * initialize smiles
         */
        _smily_gut = (ImageView) this.findViewById(R.id.smiliyGut);
        _smily_mittel = (ImageView) this.findViewById(R.id.smiliyMittel);
        _smily_schlecht = (ImageView) this.findViewById(R.id.smiliySchlecht);
        // The screen starts in the poor state until the first accuracy callback arrives.
        _smily_gut.setAlpha(0.0f);
        _smily_mittel.setAlpha(0.0f);
        _smily_schlecht.setAlpha(1.0f);

        /*
         * intialize gif view
         */
        _calibrateGif = (GifImageView) findViewById(R.id.gifImageView);
        try {
            AssetManager assetManager = this.getAssets();
            InputStream istr = assetManager.open("unnamed.gif");
            // The buffer is sized from available() and filled with a single read of the asset
            // stream.
            byte[] bytes = new byte[istr.available()];
            istr.read(bytes);
            istr.close();

            _calibrateGif.setBytes(bytes);
            _calibrateGif.startAnimation();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering this listener removes it from both sensors at once, so no callbacks arrive
        // while paused.
        _sMan.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each sensor reports its own accuracy, so the indicator shows whichever sensor called
        // back last.
        _sMan.registerListener(this, _magnetField, SensorManager.SENSOR_DELAY_NORMAL);
        _sMan.registerListener(this, _acceloremeter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Closes the screen without setting a result.
     */
    public void OnClick(View v) {
        finish();
    }

    /**
     * Readings are not used; only onAccuracyChanged drives this screen.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    /**
     * Maps a SensorManager accuracy status to target alpha values, for example MEDIUM gives 0, 1,
     * 0 for the high, medium and poor images. The images then animate to those values.
     */
    public void setAccuracyIndicator(int accuracy) {


        /*
         * set alpha values for smile
         */
        float alphaGut = 0.0f;
        float alphaMittel = 0.0f;
        float alphaSchlecht = 0.0f;

        /*
         * calculate alpha step
         */
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                // alpha gut = 1.0 ,rest = 0.0
                alphaGut = 1.0f;
                alphaMittel = 0.0f;
                alphaSchlecht = 0.0f;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                // alphaMittel = 1.0, rest = 0.0
                alphaGut = 0.0f;
                alphaMittel = 1.0f;
                alphaSchlecht = 0.0f;
                break;
            // Unreliable, low and no-contact all show only the poor image.
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
            // No contact is treated the same as unreliable.
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
                // alphaSchlecht = 1.0, rest = 0.0
                alphaGut = 0.0f;
                alphaMittel = 0.0f;
                alphaSchlecht = 1.0f;
                break;
            // An unknown status shows the high image; the other two keep their initial 0.
            default:
                // alpha gut = 1.0 ,rest = 0.0
                alphaGut = 1.0f;
                break;
        }

        /*
         * animation dightly part
         */

        ObjectAnimator anSchlecht = ObjectAnimator.ofFloat(_smily_schlecht, View.ALPHA, alphaSchlecht);
        ObjectAnimator anMittel = ObjectAnimator.ofFloat(_smily_mittel, View.ALPHA, alphaMittel);
        ObjectAnimator anGut = ObjectAnimator.ofFloat(_smily_gut, View.ALPHA,alphaGut);

        anSchlecht.setDuration(500);
        anMittel.setDuration(500);
        anGut.setDuration(500);

        /*
         * start animations simultaniously
         */
        anSchlecht.start();
        anMittel.start();
        anGut.start();



    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        /*
         * get text view for messages
         */
        TextView txtMeldung = (TextView) this.findViewById(R.id.txtQuality);

        /*
         * set text regarding to accuracy
         */
        switch (accuracy) {
            // High accuracy schedules finish after 2000 ms and unregisters at once, so later
            // callbacks cannot change the message during the delay.
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                txtMeldung.setText(R.string.accuracy_perfect);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);

                _sMan.unregisterListener(this);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                txtMeldung.setText(R.string.accuracy_ok);
                break;
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
                txtMeldung.setText(R.string.accuracy_bad);
                break;
            // LOW shows the "sufficient" text while setAccuracyIndicator still shows the poor
            // image for it.
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                txtMeldung.setText(R.string.accuracy_sufficient);
                break;
            default:
                break;
        }
        // The indicator is updated for every status, including ones the switch ignores.
        setAccuracyIndicator(accuracy);

        /*
         * get button to dismiss
         */
        Button _dismiss = (Button) this.findViewById(R.id.button3);

        /*
         * set visibility
         */
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            _dismiss.setVisibility(View.INVISIBLE);
        } else {

            _dismiss.setVisibility(View.VISIBLE);

        }


    }
}
