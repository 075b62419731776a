/*
 * Draws a square inclinometer: roll tick arcs, a pitch ball, and numeric roll and pitch readouts
 * that ease towards the latest sensor readings. Every size comes from the view width, held as
 * MagFactor. initDrawingTools builds each Paint, Path and glyph position array from fractions of
 * it. RegenerateBackground bakes the roll scales, and in INCL mode the pitch ball backdrop, into a
 * cached bitmap. SetSensorValues subtracts the zero offsets to give the targets CorFilRoll and
 * CorFilPitch; each onDraw paints the bitmap, draws the pitch ticks, pointer and readouts on a
 * canvas turned by the roll, then calls MovePitchAndRoll to step CurRoll and CurPitch towards the
 * targets. initDrawingTools must run before anything is drawn, and the bitmap is rebuilt on size
 * changes, zero changes and, once sized, theme changes.
 */
package com.ObveDex.Satellite_Director;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A SurfaceView that draws through onDraw, which setWillNotDraw(false) in init enables, with all
 * geometry scaled to one square side length.
 */
public final class Inclinometer extends SurfaceView {

	/**
	 * Display modes stored by SetDisplayMode; only INCL is tested, in RegenerateBackground, where
	 * it adds the pitch ball backdrop to the bitmap.
	 */
	public final static int INCL = 0;
	public final static int CAM = 1;
	public final static int BUB = 2;

	// Computed scale values
	private RectF RollScaleEdgeRect, RollScaleBGRect;
	private RectF PitchScaleRect, PitchScaleShadowRect, PitchBallRect;
	private Paint TitleBoxPaint, TitleBoxBorderPaint;
	private Paint RollScaleEdgePaint, RollScalePaint;
	private Paint PitchScalePaint, PitchScaleShadowPaint, PitchScaleBGPaint;
	private Paint PitchIndicatorPaint, IndValuePaint, TitlePaint;
	private float[] IndRollTextPos = new float[6];	// 3 digit roll indicator text positions
	/**
	 * Four glyph positions, x then y for each glyph, for one-decimal readouts such as "-3.3".
	 * initDrawingTools fills them only above JELLY_BEAN, the only versions where drawPosText reads
	 * them.
	 */
	private float[] IndDecRollTextPos = new float[8];
	/**
	 * Four glyph positions for "ROLL", centred on the roll box.
	 */
	private float[] TitleRollTextPos = new float[8];
	private float[] IndPitchTextPos = new float[6];
	private float[] IndDecPitchTextPos = new float[8];
	/**
	 * Five glyph positions for "PITCH", centred on the pitch box.
	 */
	private float[] TitlePitchTextPos = new float[10];
	/**
	 * Side length in pixels that every fractional coordinate is multiplied by: the view width, or
	 * DefaultSize before the view has one.
	 */
	private float MagFactor; // Scalar for object coords
	private Path RollScaleLeftBGPath, RollScaleRightBGPath;
	private Path PitchIndicatorPath;
	private Path TitleRollBoxPath, TitlePitchBoxPath;

	/**
	 * Layout fractions of MagFactor, for the gap between the roll band and the pitch ring and for
	 * the roll band width; at 1080 px the band is 75.6 px wide.
	 */
	private float RollPitchScaleGap = 0.05f;
	private float RollScaleBGWidth = 0.07f;

	// Default settings
	private float AlarmPitch = 35f, AlarmRoll = 30f;
	private int PitchAlarmColour = 0xffff0000;
	private int PitchWarningColour = 0xffbe7f00;
	private int PitchScaleBGColour = 0xff4060ff;
	private int PitchScaleColour = 0xfff0f0f0;
	private int PitchIndicatorColour = 0xfff0f0f0;
	private int RollAlarmColour = 0xffff0000;
	private int RollWarningColour = 0xffbe7f00;
	private int RollScaleEdgeColour = 0xff4060ff;
	private int RollScaleColour = 0xfff0f0f0;
	/**
	 * Warning thresholds in degrees. Together with the alarm thresholds they decide tick colours
	 * and readout box colours, and alarm wins when both are met.
	 */
	private float WarningPitch = 20f, WarningRoll = 20f;
	/**
	 * Zero offsets: raw sensor angles captured by SetCurRollPitchAsZero and subtracted in
	 * SetSensorValues. ZeroRoll also turns the baked roll scale and the drawn pointer.
	 */
	private float ZeroRoll = 0f, ZeroPitch = 0f;
	/**
	 * Displayed angles, eased towards the targets by MovePitchAndRoll and clamped to plus or minus
	 * MaxRoll and MaxPitch.
	 */
	private float CurRoll = 0f, CurPitch = 0f;
	/**
	 * Targets: the latest sensor angles minus the zero offsets.
	 */
	private float CorFilRoll = 0f, CorFilPitch = 0f;
	/**
	 * Fallback side in pixels, used for unspecified measure specs and for drawing before the view
	 * has a width.
	 */
	private int DefaultSize = 1080;
	private int DisplayMode = INCL;

	// Scale Backgrounds
	private Bitmap background = null;

	private Context myContext = null;
	private Paint backgroundPaint;

	/**
	 * Limits for the displayed angles. At 90, integer readouts stay at three characters or fewer,
	 * such as "-90".
	 */
	private float MaxRoll = 90f, MaxPitch = 90f;

	/**
	 * Readout box fills; each frame picks one from RollValueType or PitchValueType.
	 */
	private int TitleBoxColour = 0x1ff0f0f0;
	private int TitleBoxAlarmColour = 0xbdff0000;
	private int TitleBoxWarnColour = 0xbdbe7f00;
	private int TitleBoxBorderColour = 0xffff0000;

	/**
	 * Loaded from the app assets on the first initDrawingTools call and reused after that.
	 */
	private Typeface MyTypeFace = null;
	/**
	 * Optional helper. It is attached and detached with the window and given SensorValues on every
	 * frame; while it is null, only SetSensorValues feeds the view.
	 */
	private SensorMon SensorMonitor = null;
	/**
	 * Last raw roll, pitch and yaw from SetSensorValues, before the zero offsets;
	 * SetCurRollPitchAsZero reads indices 0 and 1.
	 */
	private float[] SensorValues = new float[3];

	/**
	 * Alarm state of each readout (NORMAL, WARN or ALARM), refreshed by MovePitchAndRoll and read
	 * when the readout boxes are filled.
	 */
	private int RollValueType = NORMAL;
	private int PitchValueType = NORMAL;

	private static final int NORMAL = 0;
	private static final int WARN = 1;
	private static final int ALARM = 2;

	private int TextColour = 0xfff0f0f0;

	/**
	 * True while the view is attached and has a size; SetThemeColour rebuilds the background only
	 * while it is set.
	 */
	private boolean SizeSet = false;

	private static final String TAG = "Inclinometer";

	// Constructor
	public Inclinometer(Context context) {
		super(context);
		// Every constructor ends in init, so paints and paths exist before the first measure or
		// draw.
		init(context, null);
	}

	// Constructor
	public Inclinometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	// Constructor
	public Inclinometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached again at its old size, the view gets no onSizeChanged: the size it has counts.
		SizeSet = getWidth() > 0;
		// Sensor attachment is paired with window attachment, and onDetachedFromWindow undoes it.
		if (SensorMonitor != null) SensorMonitor.attachToSensor();
	}

	@Override
	public void onDetachedFromWindow() {
		if (SensorMonitor != null) SensorMonitor.detachFromSensor();
		super.onDetachedFromWindow();
		// Cleared so no background rebuild is attempted until the view is attached again.
		SizeSet = false;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState, which holds only the superclass state
		// under "superState".
		final Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("superState"));
	}


	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable parcelable = super.onSaveInstanceState();
		final Bundle bundle = new Bundle();
		bundle.putParcelable("superState", parcelable);
		return bundle;
	}


	// When the view is rendered, resize to be a square that fits within the given bounds
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;

		// Measurement width spec
		width = getDimension(MeasureSpec.getMode(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
		height = getDimension(MeasureSpec.getMode(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

		// Squares the view to the smaller side; an AT_MOST spec of 1080 by 1920 gives 1080 by
		// 1080.
		width = Math.min(width, height);
		height = width;

		setMeasuredDimension(width, height);
	}


	/**
	 * EXACTLY and AT_MOST both take the offered size, so an AT_MOST parent hands over all of its
	 * space; UNSPECIFIED falls back to DefaultSize.
	 */
	private int getDimension(int mode, int size) {
		int result;

		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			// We were told how big to be
			result = size;
		} else {
			// Use the default size
			result = DefaultSize;
		}

		return result;
	}

	/**
	 * Paints and paths are rebuilt for the new width first, because RegenerateBackground draws
	 * with them; SizeSet is set last.
	 */
	@Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d(TAG, "Size changed to " + w + "x" + h);

		// Creates the drawing and painting objects, calculates positions
		// Note will be recalculated if size changes
		initDrawingTools();

		// creates a bitmap the size of our surfaces drawing canvas
		RegenerateBackground();

		SizeSet = true;
	}


	// Builds the background from child elements
	private void RegenerateBackground() {
		// The previous bitmap is recycled before a new one of the current size is allocated.
		// Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view.
		if(background != null) background.recycle();

		background = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
		Canvas backgroundCanvas = new Canvas(background);

		// MagFactor = width of canvas
		MagFactor = getWidth();

		// Roll ticks, edge arcs and the pitch backdrop change only with ZeroRoll, size or theme,
		// so they are painted once here and copied in on each frame.
		DrawRollScales(backgroundCanvas);
		if (DisplayMode == INCL) DrawPitchScaleBackground(backgroundCanvas);
	}


	// Build the view
	@Override public void onDraw(Canvas canvas) {
		// Drawn in layers: first the cached bitmap, then the pitch ticks, pointer and readouts,
		// all inside one roll rotation.
		DrawBackground(canvas);

		canvas.save();
		// Turned about the centre by the displayed roll plus ZeroRoll, which matches the baked
		// scale, itself turned by ZeroRoll.
		canvas.rotate(CurRoll + ZeroRoll, MagFactor * 0.5f, MagFactor * 0.5f);
		DrawPitchScale(canvas);
		DrawRollPitchIndicator(canvas);
		canvas.restore();

		// The easing below still uses the targets set by SetSensorValues.
		if(SensorMonitor != null) SensorMonitor.GetSensorValues(SensorValues);

		// Ease the pointer/cursor towards the new readings
		if(PitchIncorrect() || RollIncorrect()) MovePitchAndRoll();
	}


	// Called at instantiation of the object
	private void init(Context context, AttributeSet attrs) {
		// Kept for the asset lookup of the typeface in initDrawingTools.
		if(context != null) myContext = context;

		// Use a software layer where setLayerType is available
		try {
			// Called by reflection, so platforms without setLayerType skip it through
			// NoSuchMethodException; other reflection failures are only printed.
			Method method = getClass().getMethod("setLayerType", int.class, Paint.class);
			method.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodException ignored) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// SurfaceView turns off its own drawing by default; clearing willNotDraw lets the draw
		// pass reach onDraw.
		setWillNotDraw(false);

		// Runs with DefaultSize here, because the view has no width yet; onSizeChanged runs it
		// again at the real size.
		initDrawingTools();
	}


	// Create Path, Paint and Shader Objects
	private void initDrawingTools() {
		// On the first call each object is created; later calls reset it or set new bounds, so
		// size changes reuse the same objects.
		MagFactor = getWidth();
		if(MagFactor == 0f) MagFactor = DefaultSize;	// Default overall size

		// Shared x fractions for the pointer and the readout boxes. With the default widths XPos
		// is 0.065, LIndPosX 0.14, LIndEndX 0.1265 and RIndPosX 0.8735.
		float XPos = (RollScaleBGWidth / 2f) + 0.02f + 0.01f;
		float LIndPosX = RollScaleBGWidth + 0.02f + RollPitchScaleGap;
		float LIndEndX = RollScaleBGWidth + 0.02f + RollPitchScaleGap - 0.01f - 0.0035f;
		float RIndPosX = 0.98f - RollScaleBGWidth - RollPitchScaleGap + 0.01f + 0.0035f;


		///// Inclinometer Background /////

		// Outside edge
		if (RollScaleEdgeRect == null) {
			// Outer roll edge circle, inset by 3 percent: 32.4 to 1047.6 px on a 1080 px side.
			RollScaleEdgeRect = new RectF(0.03f * MagFactor, 0.03f * MagFactor, 0.97f * MagFactor, 0.97f * MagFactor);
		} else {
			RollScaleEdgeRect.set(0.03f * MagFactor, 0.03f * MagFactor, 0.97f * MagFactor, 0.97f * MagFactor);
		}
		if(RollScaleEdgePaint == null) {
			RollScaleEdgePaint = new Paint();
		} else {
			RollScaleEdgePaint.reset();
		}
		RollScaleEdgePaint.setAntiAlias(true);  // smooth edges
		RollScaleEdgePaint.setColor(RollScaleEdgeColour);
		RollScaleEdgePaint.setStrokeWidth(0.01f * MagFactor);
		RollScaleEdgePaint.setStyle(Paint.Style.STROKE);

		///// This is the background fill for side instruments /////

		if (RollScaleBGRect == null) {
			// Circle through the middle of the roll band, inset 0.045 of the side; the roll ticks
			// start at its left edge.
			RollScaleBGRect = new RectF(((RollScaleBGWidth / 2f) + 0.01f) * MagFactor,
					((RollScaleBGWidth / 2f) + 0.01f) * MagFactor, (0.99f - (RollScaleBGWidth / 2f)) * MagFactor,
					(0.99f - (RollScaleBGWidth / 2f)) * MagFactor);
		} else {
			RollScaleBGRect.set(((RollScaleBGWidth / 2f) + 0.01f) * MagFactor, ((RollScaleBGWidth / 2f) + 0.01f) * MagFactor,
					(0.99f - (RollScaleBGWidth / 2f)) * MagFactor, (0.99f - (RollScaleBGWidth / 2f)) * MagFactor);
		}
		if(RollScaleLeftBGPath == null) {
			RollScaleLeftBGPath = new Path();
		} else {
			RollScaleLeftBGPath.reset();
		}
		// Arcs of 97.5 degrees centred on the left (180) and right (0) of the band, spanning
		// 131.25 to 228.75 and -48.75 to 48.75.
		RollScaleLeftBGPath.addArc(RollScaleBGRect, 90f + 41.25f, 97.5f);
		if(RollScaleRightBGPath == null) {
			RollScaleRightBGPath = new Path();
		} else {
			RollScaleRightBGPath.reset();
		}
		RollScaleRightBGPath.addArc(RollScaleBGRect, -90f + 41.25f, 97.5f);

		///// Pitch Scale Rectangles /////

		// Pitch Scale Shell shape
		if (PitchScaleRect == null) {
			// Pitch ring bounds, 0.14 to 0.86 of the side with the default widths; DrawPitchScale
			// keeps ticks 0.01 inside them.
			PitchScaleRect = new RectF((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.01f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.01f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.01f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.01f) * MagFactor);
		} else {
			PitchScaleRect.set((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.01f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.01f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.01f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.01f) * MagFactor);
		}

		// Pitch Scale internal ball
		if (PitchBallRect == null) {
			// The pitch ball, 0.25 to 0.75 of the side, is the circle that PitchDegToY maps angles
			// onto; the shadow circle at 0.24 to 0.76 sits just outside it.
			PitchBallRect = new RectF((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.12f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.12f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.12f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.12f) * MagFactor);
		} else {
			PitchBallRect.set((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.12f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.12f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.12f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.12f) * MagFactor);
		}

		// Pitch Scale Shadow Ball
		if (PitchScaleShadowRect == null) {
			PitchScaleShadowRect = new RectF((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.11f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.11f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.11f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.11f) * MagFactor);
		} else {
			PitchScaleShadowRect.set((RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.11f) * MagFactor,
					(RollScaleBGWidth + 0.01f + RollPitchScaleGap + 0.11f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.11f) * MagFactor,
					(0.99f - RollScaleBGWidth - RollPitchScaleGap - 0.11f) * MagFactor);
		}

		///// Paint Background of Inclinometer /////
		if(PitchScaleBGPaint == null) {
			PitchScaleBGPaint = new Paint();
		} else {
			PitchScaleBGPaint.reset();
		}
		PitchScaleBGPaint.setAntiAlias(true);  // smooth edges
		PitchScaleBGPaint.setColor(PitchScaleBGColour);

		//This is the outline
		PitchScaleBGPaint.setStyle(Paint.Style.STROKE);
		// DrawPitchScaleBackground sets style and width again before each oval, because it
		// switches this paint to FILL for the ball.
		PitchScaleBGPaint.setStrokeWidth(0.01f * MagFactor);

		if (backgroundPaint == null) {
			backgroundPaint = new Paint();
		} else {
			backgroundPaint.reset();
		}
		backgroundPaint.setAntiAlias(true);
		// Opaque paint used when copying the background bitmap.
		backgroundPaint.setColor(0xff000000);
		backgroundPaint.setStyle(Paint.Style.FILL);

		///// Pitch Center Indicator /////
		if(PitchIndicatorPaint == null) {
			PitchIndicatorPaint = new Paint();
		} else {
			PitchIndicatorPaint.reset();
		}
		PitchIndicatorPaint.setAntiAlias(true);
		PitchIndicatorPaint.setColor(PitchIndicatorColour);
		// Shadow radius and offsets scale with MagFactor, so the pointer shadow keeps its
		// proportions at any size.
		PitchIndicatorPaint.setShadowLayer(0.015f * MagFactor, 0.005f * MagFactor, 0.008f * MagFactor, 0x7f000000);
		PitchIndicatorPaint.setStrokeWidth(0.01f * MagFactor);
		PitchIndicatorPaint.setStyle(Paint.Style.STROKE);

		if (PitchIndicatorPath == null) {
			PitchIndicatorPath = new Path();
		} else {
			PitchIndicatorPath.reset();
		}
		// Pointer shape: a left arrow with its tip at XPos, a bar at 0.445 running to a right
		// arrow with its tip at 0.935, and a separate line at 0.5587 below the boxes.
		PitchIndicatorPath.moveTo(LIndEndX * MagFactor, 0.445f * MagFactor);	// Top line of left indicator
		PitchIndicatorPath.lineTo(LIndEndX * MagFactor, 0.555f * MagFactor);
		PitchIndicatorPath.lineTo(XPos * MagFactor, 0.5f * MagFactor);
		PitchIndicatorPath.lineTo(LIndEndX * MagFactor, 0.445f * MagFactor);
		PitchIndicatorPath.lineTo(RIndPosX * MagFactor, 0.445f * MagFactor);
		PitchIndicatorPath.lineTo((0.98f - (RollScaleBGWidth / 2f) - 0.01f) * MagFactor, 0.5f * MagFactor);
		PitchIndicatorPath.lineTo(RIndPosX * MagFactor, 0.555f * MagFactor);
		PitchIndicatorPath.lineTo(RIndPosX * MagFactor, 0.445f * MagFactor);
		PitchIndicatorPath.moveTo(RIndPosX * MagFactor, 0.5587f * MagFactor);
		PitchIndicatorPath.lineTo(LIndEndX * MagFactor, 0.5587f * MagFactor);

		///// TitleBox /////
		if(TitleBoxPaint == null) {
			TitleBoxPaint = new Paint();
		} else {
			TitleBoxPaint.reset();
		}
		TitleBoxPaint.setAntiAlias(true);
		// Only a starting colour; DrawRollPitchIndicator sets the colour again before each box
		// fill.
		TitleBoxPaint.setColor(TitleBoxColour);
		TitleBoxPaint.setStrokeWidth(0.005f * MagFactor);
		TitleBoxPaint.setStyle(Paint.Style.FILL);
		TitleBoxPaint.setShadowLayer(0.015f * MagFactor, 0.005f * MagFactor, 0.008f * MagFactor, 0x7f000000);

		if(TitleBoxBorderPaint == null) {
			TitleBoxBorderPaint = new Paint();
		} else {
			TitleBoxBorderPaint.reset();
		}
		TitleBoxBorderPaint.setAntiAlias(true);
		TitleBoxBorderPaint.setColor(TitleBoxBorderColour);
		TitleBoxBorderPaint.setStrokeWidth(0.005f * MagFactor);
		TitleBoxBorderPaint.setStyle(Paint.Style.STROKE);
		TitleBoxBorderPaint.setShadowLayer(0.015f * MagFactor, 0.005f * MagFactor, 0.008f * MagFactor, 0x7f000000);

		if (TitleRollBoxPath == null) {
			TitleRollBoxPath = new Path();
		} else {
			TitleRollBoxPath.reset();
		}
		// Roll box: a lead from XPos along the centre line to LIndPosX, then a box 0.18 wide from
		// y 0.452 to 0.525.
		TitleRollBoxPath.moveTo(XPos * MagFactor, 0.5f * MagFactor);
		TitleRollBoxPath.lineTo(LIndPosX * MagFactor, 0.5f * MagFactor);
		TitleRollBoxPath.lineTo(LIndPosX * MagFactor, 0.452f * MagFactor);
		TitleRollBoxPath.lineTo((LIndPosX + 0.18f) * MagFactor, 0.452f * MagFactor);
		TitleRollBoxPath.lineTo((LIndPosX + 0.18f) * MagFactor, 0.525f * MagFactor);
		TitleRollBoxPath.lineTo(LIndPosX * MagFactor, 0.525f * MagFactor);
		TitleRollBoxPath.lineTo(LIndPosX * MagFactor, 0.5f * MagFactor);

		if (TitlePitchBoxPath == null) {
			TitlePitchBoxPath = new Path();
		} else {
			TitlePitchBoxPath.reset();
		}
		// Pitch box: a lead from the view centre to 0.5635, then a box reaching 0.7435.
		TitlePitchBoxPath.moveTo(0.5f * MagFactor, 0.5f * MagFactor);
		TitlePitchBoxPath.lineTo(0.5635f * MagFactor, 0.5f * MagFactor);
		TitlePitchBoxPath.lineTo(0.5635f * MagFactor, 0.452f * MagFactor);
		TitlePitchBoxPath.lineTo(0.7435f * MagFactor, 0.452f * MagFactor);
		TitlePitchBoxPath.lineTo(0.7435f * MagFactor, 0.525f * MagFactor);
		TitlePitchBoxPath.lineTo(0.5635f * MagFactor, 0.525f * MagFactor);
		TitlePitchBoxPath.lineTo(0.5635f * MagFactor, 0.5f * MagFactor);

		///// Pitch Scale Painter /////
		if(PitchScalePaint == null) {
			PitchScalePaint = new Paint();
		} else {
			PitchScalePaint.reset();
		}
		PitchScalePaint.setAntiAlias(true);
		PitchScalePaint.setColor(PitchScaleColour);
		PitchScalePaint.setStrokeWidth(0.005f * MagFactor);
		PitchScalePaint.setStyle(Paint.Style.STROKE);

		///// Roll Scale Painter /////
		if(RollScalePaint == null) {
			RollScalePaint = new Paint();
		} else {
			RollScalePaint.reset();
		}
		RollScalePaint.setAntiAlias(true);
		RollScalePaint.setColor(RollScaleColour);
		RollScalePaint.setStrokeWidth(0.005f * MagFactor);
		RollScalePaint.setStyle(Paint.Style.STROKE);

		///// Text Painter /////
		if(MyTypeFace == null) MyTypeFace = Typeface.createFromAsset(myContext.getAssets(),"fonts/hemihead.ttf");
		if(IndValuePaint == null) {
			IndValuePaint = new Paint();
		} else {
			IndValuePaint.reset();
		}
		IndValuePaint.setAntiAlias(true);
		IndValuePaint.setColor(TextColour);
		IndValuePaint.setStrokeWidth(0.005f * MagFactor);
		IndValuePaint.setStyle(Paint.Style.FILL);
		IndValuePaint.setTextSize(0.08f * MagFactor);
		IndValuePaint.setTypeface(MyTypeFace);
		// With right alignment, the older drawText path anchors the roll readout's right end at
		// 0.3 of the side.
		IndValuePaint.setTextAlign(Paint.Align.RIGHT);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			IndValuePaint.setLinearText(true);
		}
		IndValuePaint.setTextScaleX(1.2f);
		IndValuePaint.setShadowLayer(0.015f * MagFactor, 0.005f * MagFactor, 0.008f * MagFactor, 0x7f000000);
		IndValuePaint.setSubpixelText(true);

		//Indicator Value Positions (usually right justified)
		// For Roll and Pitch indicators and Decimal point
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// Glyph spacing is 1.7 times the absolute sum of ascent and descent. DPOffset, a fifth
			// of that, is the narrower space given to the decimal point.
			float YOffset = Math.abs((IndValuePaint.ascent() + IndValuePaint.descent())) * 1.7f;
			float DPOffset = YOffset / 5f;

			// For 3 digits
			IndRollTextPos[0] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor - (2f * YOffset);
			IndRollTextPos[1] = 0.515f * MagFactor;
			IndRollTextPos[2] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor - (1f * YOffset);
			IndRollTextPos[3] = 0.515f * MagFactor;
			IndRollTextPos[4] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor;
			IndRollTextPos[5] = 0.515f * MagFactor;

			// with decimal point
			IndDecRollTextPos[0] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor - (2f * YOffset) - DPOffset;
			IndDecRollTextPos[1] = 0.515f * MagFactor;
			IndDecRollTextPos[2] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor - (1f * YOffset) - DPOffset;
			IndDecRollTextPos[3] = 0.515f * MagFactor;
			IndDecRollTextPos[4] = (RollScaleBGWidth + RollPitchScaleGap + 0.185f) * MagFactor - (1f * YOffset);
			IndDecRollTextPos[5] = 0.515f * MagFactor;
			IndDecRollTextPos[6] = (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor;
			IndDecRollTextPos[7] = 0.515f * MagFactor;

			// For 3 digits
			IndPitchTextPos[0] = 0.7235f * MagFactor - (2f * YOffset);
			IndPitchTextPos[1] = 0.515f * MagFactor;
			IndPitchTextPos[2] = 0.7235f * MagFactor - (1f * YOffset);
			IndPitchTextPos[3] = 0.515f * MagFactor;
			IndPitchTextPos[4] = 0.7235f * MagFactor;
			IndPitchTextPos[5] = 0.515f * MagFactor;

			// with decimal point
			IndDecPitchTextPos[0] = 0.7235f * MagFactor - (2f * YOffset) - DPOffset;
			IndDecPitchTextPos[1] = 0.515f * MagFactor;
			IndDecPitchTextPos[2] = 0.7235f * MagFactor - (1f * YOffset) - DPOffset;
			IndDecPitchTextPos[3] = 0.515f * MagFactor;
			IndDecPitchTextPos[4] = 0.7285f * MagFactor - (1f * YOffset);
			IndDecPitchTextPos[5] = 0.515f * MagFactor;
			IndDecPitchTextPos[6] = 0.7235f * MagFactor;
			IndDecPitchTextPos[7] = 0.515f * MagFactor;
		}

		///// Title Painter /////
		if(TitlePaint == null) {
			TitlePaint = new Paint();
		} else {
			TitlePaint.reset();
		}
		TitlePaint.setAntiAlias(true);
		TitlePaint.setColor(TextColour);
		TitlePaint.setStrokeWidth(0.0005f * MagFactor);
		TitlePaint.setStyle(Paint.Style.FILL);
		TitlePaint.setTextSize(0.025f * MagFactor);
		TitlePaint.setTypeface(MyTypeFace);
		TitlePaint.setTextAlign(Paint.Align.CENTER);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			TitlePaint.setLinearText(true);
		}
		TitlePaint.setTextScaleX(1.2f);
		TitlePaint.setShadowLayer(0.015f * MagFactor, 0.005f * MagFactor, 0.008f * MagFactor, 0x7f000000);
		TitlePaint.setSubpixelText(true);

		//Title Text Positions (Title, "ROLL" etc)
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// Centred glyphs one YOffset apart. "ROLL" is centred on 0.23 of the side, the middle
			// of its box from 0.14 to 0.32, and "PITCH" on 0.6535.
			float YOffset = Math.abs((TitlePaint.ascent() + TitlePaint.descent())) * 1.7f;

			// "ROLL" has 4 characters, "PITCH" has 5
			TitleRollTextPos[0] = (RollScaleBGWidth + 0.02f + RollPitchScaleGap + 0.09f) * MagFactor - (1.5f * YOffset);
			TitleRollTextPos[1] = 0.55f * MagFactor;
			TitleRollTextPos[2] = (RollScaleBGWidth + 0.02f + RollPitchScaleGap + 0.09f) * MagFactor - (0.5f * YOffset);
			TitleRollTextPos[3] = 0.55f * MagFactor;
			TitleRollTextPos[4] = (RollScaleBGWidth + 0.02f + RollPitchScaleGap + 0.09f) * MagFactor + (0.5f * YOffset);
			TitleRollTextPos[5] = 0.55f * MagFactor;
			TitleRollTextPos[6] = (RollScaleBGWidth + 0.02f + RollPitchScaleGap + 0.09f) * MagFactor + (1.5f * YOffset);
			TitleRollTextPos[7] = 0.55f * MagFactor;

			TitlePitchTextPos[0] = (0.5635f + 0.09f) * MagFactor - (2f * YOffset);
			TitlePitchTextPos[1] = 0.55f * MagFactor;
			TitlePitchTextPos[2] = (0.5635f + 0.09f) * MagFactor - (1f * YOffset);
			TitlePitchTextPos[3] = 0.55f * MagFactor;
			TitlePitchTextPos[4] = (0.5635f + 0.09f) * MagFactor;
			TitlePitchTextPos[5] = 0.55f * MagFactor;
			TitlePitchTextPos[6] = (0.5635f + 0.09f) * MagFactor + (1f * YOffset);
			TitlePitchTextPos[7] = 0.55f * MagFactor;
			TitlePitchTextPos[8] = (0.5635f + 0.09f) * MagFactor + (2f * YOffset);
			TitlePitchTextPos[9] = 0.55f * MagFactor;
		}

		//Pitch Scale Shadow Painter
		PitchScaleShadowPaint = new Paint();
		PitchScaleShadowPaint.setAntiAlias(true);
		PitchScaleShadowPaint.setShader(new RadialGradient(0.5f * MagFactor, 0.5f * MagFactor,//x, y
				PitchScaleShadowRect.width() / 2f,//radius
				new int[]{0x00000000, 0xcf000000, 0xff000000, 0xff000000},
				new float[]{0.0f, 0.98f, 0.99f, 1.0f},
				Shader.TileMode.CLAMP));
		PitchScaleShadowPaint.setStyle(Paint.Style.FILL);
	}


	///// Move CurPitch & CurRoll /////

	private void MovePitchAndRoll() {
		// Worked example: shown roll 10 with target 0 gives t = 10, so roll steps to 8. At 0.3 it
		// steps by 0.1 to 0.2, and below 0.1 it stays. Pitch follows the same rule.
		float t, a, r, p;

		// Step the pointer towards the target: in small fixed steps when close, by a fifth of the gap otherwise
		a = 0.1f;
		r = 0.5f;
		p = 10f;

		// Roll
		t = CurRoll - CorFilRoll;
		// filter records whether either angle moved, which decides whether another frame is
		// requested at the end.
		boolean filter = (Math.abs(t) >= a);
		if (filter) {
			if (Math.abs(t) < r) {
				// t / |t| is the sign of the gap, so the step is exactly 1/p = 0.1 degree towards
				// the target.
				CurRoll -= (t / Math.abs(t)) / p;
			} else {
				// Moving a fifth of the gap each frame gives a geometric approach, for example 10,
				// 8, 6.4, 5.12.
				CurRoll -= t / 5f;
			}
		}

		// Pitch
		t = CurPitch - CorFilPitch;
		// The or-ing keeps a roll move from being lost when pitch does not move.
		filter = filter|(Math.abs(t) >= a);
		if (Math.abs(t) >= a) {
			if (Math.abs(t) < r) {
				CurPitch -= (t / Math.abs(t)) / p;
			} else {
				CurPitch -= t / 5f;
			}
		}

		///// clamp values
		if(CurRoll > MaxRoll) {
			CurRoll = MaxRoll;
		} else if(CurRoll < -MaxRoll) {
			CurRoll = -MaxRoll;
		}

		if(CurPitch > MaxPitch) {
			CurPitch = MaxPitch;
		} else if(CurPitch < -MaxPitch) {
			CurPitch = -MaxPitch;
		}

		// Notify user if limits exceeded
		if((Math.abs(CurRoll)) >= AlarmRoll) {
			RollValueType = ALARM;
		} else if ((Math.abs(CurRoll)) >= WarningRoll) {
			RollValueType = WARN;
		} else {
			RollValueType = NORMAL;
		}

		if((Math.abs(CurPitch)) >= AlarmPitch) {
			PitchValueType = ALARM;
		} else if((Math.abs(CurPitch)) >= WarningPitch) {
			PitchValueType = WARN;
		} else {
			PitchValueType = NORMAL;
		}

		if(filter) {
			invalidate();
		}
	}

	///// Draw routines /////

	private void DrawBackground(Canvas canvas) {
		// Before the first size change there is no bitmap; one is built, and this frame is drawn
		// without it.
		if(background == null) {
			Log.w(TAG,"Background not created");
			RegenerateBackground();
		} else {
			canvas.drawBitmap(background, 0, 0, backgroundPaint);
		}
	}

	private void DrawRollScales(Canvas canvas) {
		float t, Angle;
		float StartX, StartY;

		// outside edge
		canvas.drawArc(RollScaleEdgeRect, 135f + ZeroRoll, 90f, false, RollScaleEdgePaint);
		canvas.drawArc(RollScaleEdgeRect, 315f + ZeroRoll, 90f, false, RollScaleEdgePaint);

		// Scale lines
		Angle = -225f;

		canvas.save();
		// The first pass starts at -225 degrees, which puts its ticks on the right side; its
		// middle tick (i = 0) lands at -180, pointing to three o'clock.
		canvas.rotate(ZeroRoll + Angle, MagFactor * 0.5f, MagFactor * 0.5f);
		t = RollScalePaint.getStrokeWidth();
		for (int i = -15; i <= 15; i++) {
			if(i == 0) {
				// The zero tick is 2.2 times thicker; t holds the base width so the other ticks
				// return to it.
				RollScalePaint.setStrokeWidth(t * 2.2f);
			} else {
				RollScalePaint.setStrokeWidth(t);
			}

			// Tick i stands for i × 3 degrees. With the defaults, ticks 7 to 9 (21 to 27) are
			// warning and 10 to 15 (30 to 45) are alarm.
			if(Math.abs(i * 3f) >= AlarmRoll) {
				RollScalePaint.setColor(RollAlarmColour);
			} else if(Math.abs(i * 3f) >= WarningRoll) {
				RollScalePaint.setColor(RollWarningColour);
			} else {
				RollScalePaint.setColor(RollScaleColour);
			}
			StartX = RollScaleBGRect.left;
			StartY = MagFactor * 0.5f;
			canvas.drawLine(StartX, StartY, StartX + 0.05f * MagFactor, MagFactor * 0.5f, RollScalePaint);
			canvas.rotate(3f, MagFactor * 0.5f, MagFactor * 0.5f);
		}

		// The first pass turned the canvas by 31 × 3 = 93 degrees; 87 more makes a half turn, so
		// the second pass draws the same ticks on the left side.
		Angle = 87f;

		canvas.rotate(Angle, MagFactor * 0.5f, MagFactor * 0.5f);
		for (int i = -15; i <= 15; i++) {
			if(i == 0) {
				RollScalePaint.setStrokeWidth(t * 2.2f);
			} else {
				RollScalePaint.setStrokeWidth(t);
			}

			if(Math.abs(i * 3f) >= AlarmRoll) {
				RollScalePaint.setColor(RollAlarmColour);
			} else if(Math.abs(i * 3f) >= WarningRoll) {
				RollScalePaint.setColor(RollWarningColour);
			} else {
				RollScalePaint.setColor(RollScaleColour);
			}
			StartX = RollScaleBGRect.left;
			StartY = MagFactor * 0.5f;
			canvas.drawLine(StartX, StartY, StartX + 0.05f * MagFactor, MagFactor * 0.5f, RollScalePaint);
			canvas.rotate(3f, MagFactor * 0.5f, MagFactor * 0.5f);
		}

		canvas.restore();
	}


	private void DrawPitchScaleBackground(Canvas canvas) {
		PitchScaleBGPaint.setStyle(Paint.Style.STROKE);
		PitchScaleBGPaint.setStrokeWidth(0.01f * MagFactor);
		// Draws the ring outline first, then fills the ball with the same paint switched to FILL.
		canvas.drawOval(PitchScaleRect, PitchScaleBGPaint);

		PitchScaleBGPaint.setStyle(Paint.Style.FILL);
		canvas.drawOval(PitchBallRect, PitchScaleBGPaint);
	}

	// Draws the pitch scale, at least the visible portion, along with the darkening shadow elements
	private void DrawPitchScale(Canvas canvas) {
		// Ticks every 5 degrees from -70 to 70 are shifted by CurPitch, and only those landing
		// strictly inside ±45 degrees and inside the ring are drawn. At pitch 12 the 30 tick sits
		// at 42 and is drawn; the 35 tick sits at 47 and is not.
		float t;

		t = PitchScalePaint.getStrokeWidth();
		for (int i = -14; i <= 14; i++) {
			if (i == 0) {
				PitchScalePaint.setStrokeWidth(t * 2.2f);
			} else {
				PitchScalePaint.setStrokeWidth(t);
			}
			// Colour follows the tick's own angle, not its shifted position. With the defaults, 20
			// to 30 are warning and 35 or more are alarm.
			if (Math.abs(i * 5f) >= AlarmPitch) {
				PitchScalePaint.setColor(PitchAlarmColour);
			} else if (Math.abs(i * 5f) >= WarningPitch) {
				PitchScalePaint.setColor(PitchWarningColour);
			} else {
				PitchScalePaint.setColor(PitchScaleColour);
			}

			// Only draw if within the bounds of the two arcs that limit the scale
			if(((i * 5f) + CurPitch < 45f) && ((i * 5f) + CurPitch > -45f)) {
				float y = PitchDegToY((i * 5f) + CurPitch);
				if ((y > (PitchScaleRect.top + (0.01f * MagFactor))) &&
						(y < (PitchScaleRect.bottom - (0.01f * MagFactor)))) {
					canvas.drawLine(0.45f * MagFactor, y, 0.55f * MagFactor, y, PitchScalePaint);
				}
			}
		}

		//Draw the shadow
		canvas.drawOval(PitchScaleShadowRect,PitchScaleShadowPaint);
	}

	// Draw the pitch and roll indicator (the one in the middle of the screen)
	private void DrawRollPitchIndicator(Canvas canvas) {
		float t = CurRoll;

		int RollDP, PitchDP;
		String RollSt, PitchSt;

		canvas.drawPath(PitchIndicatorPath, PitchIndicatorPaint); //roll/pitch

		// one decimal while it rounds below 10 degrees, otherwise rounded to an integer
		if (t > 0.0f) {
			if (t < 9.95f) {
				// The readout shows the negated roll: 3.27 becomes "-3.3" (four characters) and
				// -3.27 becomes "3.3" (three).
				RollSt = String.format("%.1f", -t);
				RollDP = 1;
			} else {
				// Rounded half away from zero before negating: 12.6 gives -(int)13.1, shown as
				// "-13", and the else branch turns -12.6 into "13".
				RollSt = String.valueOf(-(int) (t + 0.5f));
				RollDP = 0;
			}
		} else {
			if (t > -9.95f) {
				RollSt = String.format("%.1f", -t);
				RollDP = 1;
			} else {
				RollSt = String.valueOf(-(int) (t - 0.5f));
				RollDP = 0;
			}
		}

		// Set title box colour and filled in the shape
		switch (RollValueType) {
			case (WARN):
				TitleBoxPaint.setColor(TitleBoxWarnColour);
				break;
			case (ALARM):
				TitleBoxPaint.setColor(TitleBoxAlarmColour);
				break;
			default:
				TitleBoxPaint.setColor(TitleBoxColour);
				break;
		}

		// The same path is filled and then stroked, so the border outlines the lead line as well
		// as the box.
		canvas.drawPath(TitleRollBoxPath, TitleBoxPaint);
		canvas.drawPath(TitleRollBoxPath, TitleBoxBorderPaint); //draw border

		// Older Android versions draw plain text instead of positioned text
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			// drawText with right alignment puts the whole string's right end at 0.3 of the side.
			canvas.drawText(RollSt, (RollScaleBGWidth + RollPitchScaleGap + 0.18f) * MagFactor, MagFactor * 0.515f, IndValuePaint);
			// "ROLL"
			canvas.drawText("ROLL", (RollScaleBGWidth + 0.02f + RollPitchScaleGap + 0.09f) * MagFactor, MagFactor * 0.55f, TitlePaint);
		} else {
			// integer values
			if (RollDP == 0) {
				// Length picks how many of the right-most slots are used. Clamping at ±90 keeps
				// integers to three characters; longer strings fall to default and draw nothing.
				switch (RollSt.length()) {
					case 1: //d
						canvas.drawPosText(RollSt, new float[]{IndRollTextPos[4], IndRollTextPos[5]}, IndValuePaint);
						break;
					case 2: //dd
						canvas.drawPosText(RollSt, new float[]{IndRollTextPos[2], IndRollTextPos[3], IndRollTextPos[4], IndRollTextPos[5]}, IndValuePaint);
						break;
					case 3: //-dd
						canvas.drawPosText(RollSt, new float[]{IndRollTextPos[0], IndRollTextPos[1], IndRollTextPos[2], IndRollTextPos[3], IndRollTextPos[4], IndRollTextPos[5]}, IndValuePaint);
						break;
					default:
						break;
				}
			}

			// values with decimal point
			if (RollDP == 1) {
				// Only the "d.d" and "-d.d" lengths have layouts; each substring call covers the
				// whole string.
				switch (RollSt.length()) {
					case 4: //-d.d
						canvas.drawPosText(RollSt.substring(0, 4), new float[]{IndDecRollTextPos[0], IndDecRollTextPos[1], IndDecRollTextPos[2], IndDecRollTextPos[3], IndDecRollTextPos[4], IndDecRollTextPos[5], IndDecRollTextPos[6], IndDecRollTextPos[7]}, IndValuePaint);
						break;
					case 3: //d.d
						canvas.drawPosText(RollSt.substring(0, 3), new float[]{IndDecRollTextPos[2], IndDecRollTextPos[3], IndDecRollTextPos[4], IndDecRollTextPos[5], IndDecRollTextPos[6], IndDecRollTextPos[7]}, IndValuePaint);
						break;
					default:
						break;
				}
			}

			// "ROLL"
			canvas.drawPosText("ROLL", TitleRollTextPos, TitlePaint);
		}


		// Pitch uses the same formatting, box colouring and slot rules as roll, with its own
		// positions.
		t = CurPitch;

		// one decimal while it rounds below 10 degrees, otherwise rounded to an integer
		if (t > 0.0f) {
			if (t < 9.95f) {
				PitchSt = String.format("%.1f", -t);
				PitchDP = 1;
			} else {
				PitchSt = String.valueOf(-(int) (t + 0.5f));
				PitchDP = 0;
			}
		} else {
			if (t > -9.95f) {
				PitchSt = String.format("%.1f", -t);
				PitchDP = 1;
			} else {
				PitchSt = String.valueOf(-(int) (t - 0.5f));
				PitchDP = 0;
			}
		}

		// Set title box colour and filled in the shape
		switch (PitchValueType) {
			case (WARN):
				TitleBoxPaint.setColor(TitleBoxWarnColour);
				break;
			case (ALARM):
				TitleBoxPaint.setColor(TitleBoxAlarmColour);
				break;
			default:
				TitleBoxPaint.setColor(TitleBoxColour);
				break;
		}

		canvas.drawPath(TitlePitchBoxPath, TitleBoxPaint);
		canvas.drawPath(TitlePitchBoxPath, TitleBoxBorderPaint);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			canvas.drawText(PitchSt, 0.7235f * MagFactor, MagFactor * 0.515f, IndValuePaint);
			// "PITCH"
			canvas.drawText("PITCH", (0.5635f + 0.09f) * MagFactor, MagFactor * 0.55f, TitlePaint);
		} else {
			// integer values
			if (PitchDP == 0) {
				switch (PitchSt.length()) {
					case 1: //d
						canvas.drawPosText(PitchSt, new float[]{IndPitchTextPos[4], IndPitchTextPos[5]}, IndValuePaint);
						break;
					case 2: //dd
						canvas.drawPosText(PitchSt, new float[]{IndPitchTextPos[2], IndPitchTextPos[3], IndPitchTextPos[4], IndPitchTextPos[5]}, IndValuePaint);
						break;
					case 3: //-dd
						canvas.drawPosText(PitchSt, new float[]{IndPitchTextPos[0], IndPitchTextPos[1], IndPitchTextPos[2], IndPitchTextPos[3], IndPitchTextPos[4], IndPitchTextPos[5]}, IndValuePaint);
						break;
					default:
						break;
				}
			}

			// values with decimal point
			if (PitchDP == 1) {
				switch (PitchSt.length()) {
					case 4: //-d.d
						canvas.drawPosText(PitchSt.substring(0, 4), new float[]{IndDecPitchTextPos[0], IndDecPitchTextPos[1], IndDecPitchTextPos[2], IndDecPitchTextPos[3], IndDecPitchTextPos[4], IndDecPitchTextPos[5], IndDecPitchTextPos[6], IndDecPitchTextPos[7]}, IndValuePaint);
						break;
					case 3: //d.d
						canvas.drawPosText(PitchSt.substring(0, 3), new float[]{IndDecPitchTextPos[2], IndDecPitchTextPos[3], IndDecPitchTextPos[4], IndDecPitchTextPos[5], IndDecPitchTextPos[6], IndDecPitchTextPos[7]}, IndValuePaint);
						break;
					default:
						break;
				}
			}

			// "PITCH"
			canvas.drawPosText("PITCH", TitlePitchTextPos, TitlePaint);
		}
	}


	// compute the Y coordinate at a given angle along the ball
	private float PitchDegToY(float Deg) {
		// Maps an angle onto the ball as centre plus radius × sin(2 × deg), so ±45 degrees reach
		// the ball's edges and positive angles move down. At 1080 px (radius 270), 15 degrees
		// gives 540 + 135 = 675.
		return PitchBallRect.top + (PitchBallRect.height() / 2f) + ((PitchBallRect.height() / 2f) * (float) Math.sin(Math.toRadians(Deg) * 2f));
	}


	////////////////////////////////////////// Public Functions /////////////////////////////////////////

	public void SetCurRollPitchAsZero() {
		// Takes the last raw readings as the new zero. CorFilRoll and CorFilPitch keep their old
		// values until the next SetSensorValues recomputes them.
		ZeroRoll = SensorValues[0];
		ZeroPitch = SensorValues[1];
		Log.d(TAG, "Calibrated: ZeroRoll:" + ZeroRoll + " ZeroPitch:" + ZeroPitch);

		// The baked roll scale is turned by ZeroRoll, so the bitmap is rebuilt.
		RegenerateBackground();
		invalidate();
	}

	public void ResetZero() {
		ZeroRoll = 0;
		ZeroPitch = 0;
		Log.d(TAG, "Calibration Reset");

		// Rebuilt for the same reason as in SetCurRollPitchAsZero: the baked scale returns to an
		// unturned position.
		RegenerateBackground();
		invalidate();
	}

	public void SetThemeColour(int ScaleEdgeColour, int ScaleColour, int IndicatorColour, int Text,
	                           int WarningBGColour, int AlarmBGColour,
	                           int WarningColour, int AlarmColour) {
		// Fields are set as well as paints because initDrawingTools rebuilds every paint from the
		// fields on the next size change.
		RollScaleEdgeColour = ScaleEdgeColour;
		PitchScaleBGColour = ScaleEdgeColour;
		PitchScaleColour = ScaleColour;
		RollScaleColour = ScaleColour;
		PitchIndicatorColour = IndicatorColour;
		TextColour = Text;
		TitleBoxWarnColour = WarningBGColour;
		TitleBoxAlarmColour = AlarmBGColour;
		RollWarningColour = WarningColour;
		RollAlarmColour = AlarmColour;
		PitchWarningColour = WarningColour;
		PitchAlarmColour = AlarmColour;

		// Paints are updated now, so per-frame drawing uses the new colours without waiting for a
		// resize; this relies on init having already run initDrawingTools.
		RollScaleEdgePaint.setColor(RollScaleEdgeColour);
		PitchScaleBGPaint.setColor(PitchScaleBGColour);
		PitchScalePaint.setColor(PitchScaleColour);
		RollScalePaint.setColor(RollScaleColour);
		PitchIndicatorPaint.setColor(PitchIndicatorColour);
		IndValuePaint.setColor(TextColour);
		TitlePaint.setColor(TextColour);

		// Rebuilt with the current MagFactor, as in initDrawingTools.
		PitchScaleShadowPaint.setShader(new RadialGradient(0.5f * MagFactor, 0.5f * MagFactor,//x,y
				PitchScaleShadowRect.width() / 2f,//radius
				new int[]{0x00000000, 0xcf000000, 0xff000000, 0xff000000},
				new float[]{0.0f, 0.98f, 0.99f, 1.0f},
				Shader.TileMode.CLAMP));

		// Skipped until the view has a size, because the bitmap needs a non-zero width;
		// onSizeChanged later builds it from the new fields. MovePitchAndRoll refreshes the alarm
		// states.
		if(SizeSet) {
			RegenerateBackground();
			invalidate();
			MovePitchAndRoll();
		}
	}

	public void SetWarningAlarmLevels(int WarnRoll, int WarnPitch,
	                                  int AlmRoll, int AlmPitch) {
		// The ints are stored in float thresholds. Pitch ticks use them on the next frame and
		// readout boxes on the next MovePitchAndRoll, while baked roll ticks change only when the
		// background is next rebuilt.
		WarningRoll = WarnRoll;
		WarningPitch = WarnPitch;
		AlarmRoll = AlmRoll;
		AlarmPitch = AlmPitch;
	}

	public void SetSensorValues(float fRoll, float fPitch, float fYaw) {
		SensorValues[0] = fRoll;
		SensorValues[1] = fPitch;
		SensorValues[2] = fYaw;
		// Targets are the readings minus the zero offsets; a raw roll of 7 with ZeroRoll 2 gives a
		// target of 5.
		CorFilRoll = SensorValues[0] - ZeroRoll;
		CorFilPitch = SensorValues[1] - ZeroPitch;

		// A redraw is requested only when a gap above 0.1 degree exists; onDraw then keeps easing.
		if(RollIncorrect() || PitchIncorrect()) invalidate();
	}

	private boolean RollIncorrect() {
		// Strictly greater than 0.1, while MovePitchAndRoll steps whenever the gap is 0.1 or more.
		return Math.abs(CurRoll - CorFilRoll) > 0.1f;
	}

	private boolean PitchIncorrect() {
		return Math.abs(CurPitch - CorFilPitch) > 0.1f;
	}

	public void SetDisplayMode(int ModeIn) {
		// Only RegenerateBackground reads this, so a new mode shows from the next bitmap rebuild.
		DisplayMode = ModeIn;
	}

	public void SetMotionSmoothness(float fVal) { }

	public void SetSensorMonitor(SensorMon Monitor) {
		// A monitor set while the view is attached is attached to its sensor only on the next
		// onAttachedToWindow.
		SensorMonitor = Monitor;
	}

	public void onProviderDisabled(String provider) { }

	public void onProviderEnabled(String provider) { }

	public void onStatusChanged(String provider, int status, Bundle extras) { }
}
