/*
 * Shows a square camera-overlay inclinometer that eases its displayed roll, pitch and azimuth
 * toward calibrated sensor readings and sounds warning and alarm tones. SetSensorValues stores raw
 * readings, subtracts the zero offsets to get the targets, and invalidates when a displayed value
 * is off by more than 0.1 degree. onDraw then calls MovePitchRollAzimuth, which steps, wraps and
 * clamps the values, classifies each axis and starts or pauses the players, invalidating again
 * until the values settle. The media players are built on attach and released on detach, and
 * SetWarningTone and SetAlarmTone rebuild them.
 */
package com.ObveDex.Satellite_Director;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Camera overlay inclinometer view. Tracks roll, pitch and azimuth and plays
 * warning and alarm tones when the configured levels are exceeded.
 */
public final class CamClinometer extends SurfaceView {
	// value types for roll and pitch
	private static final int	ALARM		= 2;
	/**
	 * Roll and pitch value types are ordered NORMAL < WARN < ALARM. The code below compares them
	 * with "<", so the order must stay.
	 */
	private static final int	NORMAL		= 0;
	private static final String	TAG			= "Inclinometer";
	private static final int	WARN		= 1;

	/**
	 * Degree thresholds compared with the absolute displayed value; SetWarningAlarmLevels
	 * overwrites all four.
	 */
	private float				AlarmPitch	= 35.0f;
	/**
	 * Looping alarm player, null when not attached or when loading failed; every use checks for
	 * null.
	 */
	private MediaPlayer			AlarmPlayer	= null;
	private float				AlarmRoll	= 30.0f;
	private Uri					AlarmUri	= Settings.System.DEFAULT_ALARM_ALERT_URI;

	/**
	 * Targets the displayed values move toward: raw reading minus the matching zero offset,
	 * recomputed only in SetSensorValues.
	 */
	private float				CorFilAzimuth	= 0.0f;												// correlation filter varables
	private float				CorFilPitch		= 0.0f;
	private float				CorFilRoll		= 0.0f;

	/**
	 * Values actually shown; MovePitchRollAzimuth moves them a step at a time toward the targets.
	 */
	private float				CurAzimuth	= 0.0f;
	private float				CurPitch	= 0.0f;
	private float				CurRoll		= 0.0f;

	/**
	 * Side length used when the parent leaves a dimension UNSPECIFIED.
	 */
	private int					DefaultSize	= 300;
	// Sounds.....
	private boolean				EnableAlarmSound	= true;
	private boolean				EnableWarnSound		= true;

	/**
	 * Displayed roll and pitch are clamped to plus or minus these after each step.
	 */
	private float				MaxPitch	= 90.0f;
	private float				MaxRoll		= 90.0f;

	private Typeface			MyTypeFace	= null;

	/**
	 * Prev types keep the previous call's classification, so a rise into WARN can be detected and
	 * so the roll section can see whether pitch was at ALARM.
	 */
	private int					PitchValueType		= NORMAL;
	private int					PrevPitchValueType	= NORMAL;
	private int					PrevRollValueType	= NORMAL;
	private float				RollPitchScaleGap	= 0.05f;
	private float				RollScaleBGWidth	= 0.07f;

	private int					RollValueType	= NORMAL;
	private SensorMon			SensorMonitor	= null;												// Have an instance of our accelerometer/compass monitor

	/**
	 * Raw, uncalibrated readings in the order roll, pitch, azimuth; SetCurRollPitchAsZero reads
	 * entries 0 and 1.
	 */
	private float[]				SensorValues	= new float[3];										// latest raw sensor values: roll, pitch, azimuth

	private boolean				SizeSet		= false;

	private MediaPlayer			WarnPlayer	= null;
	private Uri					WarnUri		= Settings.System.DEFAULT_NOTIFICATION_URI;
	private float				WarningPitch	= 20.0f;
	private float				WarningRoll		= 20.0f;

	private float				ZeroAzimuth	= 0.0f;
	private float				ZeroPitch	= 0.0f;
	private float				ZeroRoll	= 0.0f;
	/**
	 * Context passed to MediaPlayer.setDataSource when loading the tones.
	 */
	private Context				myContext	= null;

	public CamClinometer(final Context context) {
		super(context);
		this.init(context, null);
	}

	public CamClinometer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	  public CamClinometer(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		    init(context, attrs);
		  }


	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Players are built only when null, so one already made by SetWarningTone or SetAlarmTone
		// is kept; on a load failure the player is released and nulled, so that tone stays silent.
		if (WarnUri != null && WarnPlayer == null) {
			WarnPlayer = new MediaPlayer();
			WarnPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			try {
				WarnPlayer.setDataSource(myContext, WarnUri);
				WarnPlayer.prepare();
				WarnPlayer.setLooping(false);
			} catch (final Exception e) {
				WarnPlayer.release();
				WarnPlayer = null;
				Log.e(TAG, "Error playing Warning audio resource");
			}
		}
		if (AlarmUri != null && AlarmPlayer == null) {
			AlarmPlayer = new MediaPlayer();
			AlarmPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			try {
				AlarmPlayer.setDataSource(myContext, AlarmUri);
				AlarmPlayer.prepare();
				// The alarm loops so it keeps sounding until an axis drops below its alarm level
				// and the code pauses it.
				AlarmPlayer.setLooping(true);
			} catch (final Exception e) {
				AlarmPlayer.release();
				AlarmPlayer = null;
				Log.e(TAG, "Error playing Alarm audio resource");
			}
		}

		if (SensorMonitor != null) {
			SensorMonitor.attachToSensor();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The sensor is detached first so no readings arrive after the players are released;
		// nulling them lets the next attach rebuild them.
		if (SensorMonitor != null) {
			SensorMonitor.detachFromSensor();
		}
		if (WarnPlayer != null) {
			WarnPlayer.release();
			WarnPlayer = null;
		}
		if (AlarmPlayer != null) {
			AlarmPlayer.release();
			AlarmPlayer = null;
		}
		super.onDetachedFromWindow();
		SizeSet = false;
	}


	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		// The cast assumes the state is the Bundle made by onSaveInstanceState.
		final Bundle savedState = (Bundle) state;
		final Parcelable superState = savedState.getParcelable("superState");
		super.onRestoreInstanceState(superState);
	}



	@Override
	public Parcelable onSaveInstanceState() {
		// Only the superclass state is saved, so calibration, thresholds and tone choices are not
		// kept across recreation.
		final Parcelable superState = super.onSaveInstanceState();

		final Bundle state = new Bundle();
		state.putParcelable("superState", superState);
		return state;
	}

	// forcing view to be square
	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Example: width EXACTLY 720 and height AT_MOST 1280 give 720 by 720; both UNSPECIFIED
		// give 300 by 300.
		final int w = chooseDimension(MeasureSpec.getMode(widthMeasureSpec),
				MeasureSpec.getSize(widthMeasureSpec));
		final int h = chooseDimension(MeasureSpec.getMode(heightMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		final int d = Math.min(w, h);
		setMeasuredDimension(d, d);
	}

	// Determine the dimensions based upon view size
	private int chooseDimension(final int mode, final int size) {
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else {// (mode == MeasureSpec.UNSPECIFIED)
			return DefaultSize;
		}
	}

	public void onProviderDisabled(final String arg0) {
	}

	public void onProviderEnabled(final String arg0) {
	}

	@Override
	public void onSizeChanged(final int newWidth, final int newHeight, final int oldWidth,
			final int oldHeight) {
		Log.d(TAG, "Size changed to " + newWidth + "x" + newHeight);
		RegenerateBackground();
		SizeSet = true;
	}

	/**
	 * This is the main drawing loop
	 */
	@Override
	public void onDraw(final Canvas canvas) {
		DrawBackground(canvas);
		final float scale = getWidth();

		canvas.save();
		// Scaling by the width makes one drawing unit equal the view width.
		canvas.scale(scale, scale);

		if (SensorMonitor != null) {
			// This refreshes SensorValues for calibration, but the targets change only through
			// SetSensorValues.
			SensorMonitor.GetSensorValues(SensorValues);
		}

		// MovePitchRollAzimuth invalidates whenever a value moves, so onDraw keeps repeating until
		// every axis is within 0.1 degree.
		if (PitchIncorrect() || RollIncorrect() || AzimuthIncorrect()) {
			MovePitchRollAzimuth();
		}
	}

		@SuppressWarnings("deprecation")
		private void init(final Context context, final AttributeSet attrs) {
	    	if(context != null){
	    		this.myContext = context;
	    	}
	    	
		// setLayerType is looked up by reflection so older API levels still work
		try{
		      // Called through reflection with LAYER_TYPE_SOFTWARE, which turns off hardware
		      // acceleration for this view.
		      Method method = getClass().getMethod("setLayerType", int.class, Paint.class);
		      method.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
		    }catch(NoSuchMethodException e){
		      // setLayerType is not available on this API level
		    }catch(IllegalArgumentException e){
		      e.printStackTrace();
		    }catch (IllegalAccessException e){
		      e.printStackTrace();
		    }catch (InvocationTargetException e){
		      e.printStackTrace();
		    }
		
		// A SurfaceView skips onDraw by default, and the stepping logic runs from onDraw.
		setWillNotDraw(false);
		initDrawingTools();
	}

	/*
	 * This function moves the displayed values towards the filtered sensor values.
	 */
	private void MovePitchRollAzimuth() {
		// Far from the target (at least 0.5 degree) a value moves a fifth of the gap per call, so
		// a gap of 10 shrinks by 2. Nearer, Diff/Rdiff is plus or minus 1, giving a fixed
		// 0.1-degree step. Below 0.1 the value does not move.
		boolean Update = false;
		final float minDegChange = 0.10f;
		final float decelStartDeg = 0.5f;
		float Diff;
		final float r = 5.0f;
		// see how far the image has to move...

		Diff = CurRoll - CorFilRoll;
		final float Rdiff = Math.abs(Diff);
		if (Rdiff >= minDegChange) {
			if (Rdiff < decelStartDeg) {
				CurRoll -= Diff / Rdiff / (r * 2.0f);
				Update = true;
			} else {
				CurRoll -= Diff / r;
				Update = true;
			}
		}

		Diff = CurPitch - CorFilPitch;
		final float Pdiff = Math.abs(Diff);
		if (Pdiff >= minDegChange) {
			if (Pdiff < decelStartDeg) {
				CurPitch -= Diff / Pdiff / (r * 2.0f);
				Update = true;
			} else {
				CurPitch -= Diff / r;
				Update = true;
			}
		}

		// The wrapped difference makes azimuth turn the short way: current 350 and target 10 give
		// Diff -20, so it moves by +4 to 354.
		Diff = AngleDifferenceDeg(CurAzimuth, CorFilAzimuth);
		final float Zdiff = Math.abs(Diff);
		if (Zdiff >= minDegChange) {
			if (Zdiff < decelStartDeg) {
				CurAzimuth -= Diff / Zdiff / (r * 2.0f);
				Update = true;
			} else {
				CurAzimuth -= Diff / r;
				Update = true;
			}
		}

		// Now fix up the orientation

		// make sure the range of CurAzimuth is kept right
		if (CurAzimuth < 0.0f) {
			// A step can cross 0 or 360 once, for example 358 plus 4 gives 362, which becomes 2.
			CurAzimuth += 360.0f;
		} else if (CurAzimuth >= 360.0f) {
			CurAzimuth -= 360.0f;
		}

		// Thresholds below are compared with the clamped values.
		if (CurRoll > MaxRoll) {
			CurRoll = MaxRoll;
		} else if (CurRoll < -MaxRoll) {
			CurRoll = -MaxRoll;
		}

		if (CurPitch > MaxPitch) {
			CurPitch = MaxPitch;
		} else if (CurPitch < -MaxPitch) {
			CurPitch = -MaxPitch;
		}

		// Play alarm if gone over alarm level; pause it only when the other axis is not at alarm level
		if (Math.abs(CurRoll) >= AlarmRoll) {
			RollValueType = ALARM;

			// The isPlaying check keeps the looping alarm from restarting; EnableAlarmSound gates
			// only starting, not pausing.
			if (AlarmPlayer != null && !AlarmPlayer.isPlaying() && EnableAlarmSound) {
				AlarmPlayer.start();
			}
		} else if (Math.abs(CurRoll) >= WarningRoll) {
			RollValueType = WARN;
			// The warning tone plays only on a rise into WARN. Falling from ALARM to WARN
			// does not replay it.
			if (PrevRollValueType < RollValueType) {
				if (WarnPlayer != null && EnableWarnSound) {
					WarnPlayer.start();
				}
			}
			// Pitch has not been reclassified yet in this call, so its previous type decides
			// whether pitch still needs the alarm.
			if (AlarmPlayer != null && AlarmPlayer.isPlaying() && PrevPitchValueType != ALARM) {
				AlarmPlayer.pause();
			}
		} else {
			RollValueType = NORMAL;
			if (AlarmPlayer != null && AlarmPlayer.isPlaying() && PrevPitchValueType != ALARM) {
				AlarmPlayer.pause();
			}
		}
		// Kept for the next call's rise-into-WARN test.
		PrevRollValueType = RollValueType;

		if (Math.abs(CurPitch) >= AlarmPitch) {
			PitchValueType = ALARM;
			if (AlarmPlayer != null && !AlarmPlayer.isPlaying() && EnableAlarmSound) {
				AlarmPlayer.start();
			}
		} else if (Math.abs(CurPitch) >= WarningPitch) {
			PitchValueType = WARN;
			if (PrevPitchValueType < PitchValueType) {
				if (WarnPlayer != null && EnableWarnSound) {
					WarnPlayer.start();
				}
			}
			// Roll was already reclassified above, so its current type is used here.
			if (AlarmPlayer != null && AlarmPlayer.isPlaying() && RollValueType != ALARM) {
				AlarmPlayer.pause();
			}
		} else {
			PitchValueType = NORMAL;
			if (AlarmPlayer != null && AlarmPlayer.isPlaying() && RollValueType != ALARM) {
				AlarmPlayer.pause();
			}
		}
		PrevPitchValueType = PitchValueType;

		// only redraw if one of the values has moved
		if (Update) {
			invalidate();
		}
	}

	/**
	 * This function sets the current roll and pitch as the location which we should calibrate to.
	 */
	public void SetCurRollPitchAsZero() {
		// Only roll and pitch are zeroed. The targets are recomputed with the new offsets only at
		// the next SetSensorValues call.
		ZeroRoll = SensorValues[0];
		ZeroPitch = SensorValues[1];
		Log.d(TAG, "Calibrated: ZeroRoll:" + ZeroRoll + " ZeroPitch:" + ZeroPitch);

		RegenerateBackground();
		invalidate();
	}

	public void ResetZero() {
		ZeroPitch = 0.0f;
		ZeroRoll = 0.0f;
		Log.d(TAG, "Calibration Reset");
		RegenerateBackground();
		invalidate();
	}

	/**
	 * Builds a new player at once, even while detached; onAttachedToWindow then keeps it because
	 * it is non-null.
	 */
	public void SetWarningTone(final String Ringtone) {
		WarnUri = Uri.parse(Ringtone);
		if (WarnPlayer != null) {
			if (WarnPlayer.isPlaying()) {
				WarnPlayer.pause();
			}
			// The old player is stopped before release, so a tone in progress ends immediately.
			WarnPlayer.stop();
			WarnPlayer.release();
			WarnPlayer = null;
		}
		WarnPlayer = new MediaPlayer();
		WarnPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		try {
			WarnPlayer.setDataSource(myContext, WarnUri);
			WarnPlayer.prepare();
			WarnPlayer.setLooping(false);
		} catch (final Exception e) {
			WarnPlayer.release();
			WarnPlayer = null;
			Log.e(TAG, "Error playing Warning audio resource");
		}
	}

	/**
	 * Works like SetWarningTone but sets the new player to loop.
	 */
	public void SetAlarmTone(final String Ringtone) {
		AlarmUri = Uri.parse(Ringtone);
		if (AlarmPlayer != null) {
			if (AlarmPlayer.isPlaying()) {
				AlarmPlayer.pause();
			}
			AlarmPlayer.stop();
			AlarmPlayer.release();
			AlarmPlayer = null;
		}
		AlarmPlayer = new MediaPlayer();
		AlarmPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		try {
			AlarmPlayer.setDataSource(myContext, AlarmUri);
			AlarmPlayer.prepare();
			AlarmPlayer.setLooping(true);
		} catch (final Exception e) {
			AlarmPlayer.release();
			AlarmPlayer = null;
			Log.e(TAG, "Error playing Alarm audio resource");
		}
	}

	public void SetEnableSounds(final boolean enableWarn, final boolean enableAlarm) {
		// The flags gate only starting a tone; a running alarm is still paused as the levels drop.
		EnableWarnSound = enableWarn;
		EnableAlarmSound = enableAlarm;
	}

	public void SetWarningAlarmLevels(final int warningRoll, final int warningPitch,
			final int alarmRoll, final int alarmPitch) {
		// The alarm level is tested first, so a warning level at or above the alarm level leaves
		// no WARN range.
		WarningRoll = warningRoll;
		WarningPitch = warningPitch;
		AlarmRoll = alarmRoll;
		AlarmPitch = alarmPitch;
	}

	/**
	 * Stores new sensor data and updates the calibrated target values.
	 */
	public void SetSensorValues(final float xOut, final float yOut, final float zOut) {
		SensorValues[0] = xOut;
		SensorValues[1] = yOut;
		SensorValues[2] = zOut;

		// Example: raw roll 12 with ZeroRoll 2 gives a target of 10.
		CorFilRoll = SensorValues[0] - ZeroRoll;
		CorFilPitch = SensorValues[1] - ZeroPitch;
		CorFilAzimuth = SensorValues[2] - ZeroAzimuth;



		// The redraw runs onDraw, which steps the displayed values toward the new targets.
		if (RollIncorrect() || PitchIncorrect() || AzimuthIncorrect()) {
			invalidate();
		}
	}

	private boolean RollIncorrect() {
		// The 0.1-degree tolerance matches minDegChange in MovePitchRollAzimuth.
		return (Math.abs(CurRoll - CorFilRoll) > 0.10f);
	}

	private boolean PitchIncorrect() {
		return (Math.abs(CurPitch - CorFilPitch) > 0.10f);
	}

	private boolean AzimuthIncorrect() {
		return (Math.abs(CurAzimuth - CorFilAzimuth) > 0.10f);
	}

	public void SetSensorMonitor(final SensorMon SM) {
		// attachToSensor is called only in onAttachedToWindow, so the monitor must be set before
		// the view is attached.
		SensorMonitor = SM;
	}

	private float AngleDifferenceDeg(final float dv1, final float dv2) {
		// For inputs in 0 to 360, one fold brings the result into -180 to 180: 10 minus 350 gives
		// -340, which becomes 20.
		final float Diff = dv1 - dv2;
		if (Diff > 180.0f) {
			return (Diff - 360.0f);
		} else if (Diff < -180.0f) {
			return (Diff + 360.0f);
		} else {
			return (Diff);
		}
	}

	// Drawing hooks, empty in this view
	private void DrawBackground(final Canvas canvas) {
	}

	private void initDrawingTools() {
	}

	private void RegenerateBackground() {
	}

	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

}
