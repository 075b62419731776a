/*
 * Draws a compass dial over the image: a circle with tick marks every 2 degrees, four axis lines
 * through the center, sixteen direction labels outside the circle and degree numbers inside it.
 * onSizeChanged must run before any drawing, since it sets the screen size factor from the display
 * width and then derives the center, radius and inner radius that every draw step reads. onDraw
 * calls drawScale, drawOrientationLines and drawScaleText in that order, and each builds its own
 * Paint from getPaint. Tick lengths, fonts and margins are base pixel constants multiplied by the
 * screen size factor.
 */
package com.ObveDex.Satellite_Director.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ObveDex.Satellite_Director.R;
import com.ObveDex.Satellite_Director.exeptions.NotInitializesException;
import com.ObveDex.Satellite_Director.globals.Settings;
import com.ObveDex.Satellite_Director.models.FinderModel;
import com.google.android.gms.maps.model.LatLng;

@SuppressLint("AppCompatCustomView")
public class ScaleView extends ImageView {
    /**
     * Base sizes in pixels before scaling by _screenSizeFactor; C_TextAbstand is used unscaled as
     * the gap between a radius and its labels.
     */
    static final int C_45_DegreeLen = 20;
    private static final int C_DegreeLen = 13;
    private static final int C_FontSize = 24;
    private static final int C_FontSizeMedium = 18;
    private static final int C_FontSizeSmall = 15;
    static final int C_TextAbstand = 4;
    /**
     * Margin between the view edge and the circle, scaled through getRadiusOffset.
     */
    private static final int RADIUS_OFFSET = 45;
    static final float STROKE_WIDTH = 2.0f;
    //hold added elements
    Bitmap _scaleOverlayBitmap;
    //hold added elements
    Object _parentLayout;
    /**
     * Angle in radians of the tick most recently drawn, overwritten by drawScale on every tick.
     */
    Double angle;
    //helper
    boolean _bInit = false;
    //Screen size information
    private RectF _boundingRect = new RectF(0f, 0f, 1f, 1f);
    private Point _center = new Point();
    private Float _innerRadius = 0f;
    private Float _radius = 0f;
    private LatLng _currentPosition;
    private FinderModel _model;
    /**
     * Stays 1.0 on displays narrower than 720 px, because updateScreenSizeFactor only ever assigns
     * larger values.
     */
    private Float _screenSizeFactor = 1.0f;

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getRadiusOffset() {
        // Divides by 1.5 so the margin grows more slowly than the factor: with a factor of 2.0 it
        // is 45 * 2.0 / 1.5 = 60 px, and with 1.0 it is 30 px.
        return (int) (RADIUS_OFFSET * _screenSizeFactor / 1.5f);
    }

//------------ Size Calculation ------------- //


    public int getC_45_DegreeLen() {
        // Long tick length, which also sets the ring width between _radius and _innerRadius; for
        // example 20 * 2.5 = 50 px.
        return (int) (C_45_DegreeLen * _screenSizeFactor);
    }

    public int getC_DegreeLen() {
        return (int) (C_DegreeLen * _screenSizeFactor);
    }

    public int getC_FontSize() {
        return (int) (C_FontSize * _screenSizeFactor);
    }

    public int getC_FontSizeMedium() {
        // Medium and small fonts are also divided by 1.3, so 18 * 2.0 / 1.3 = 27.69, which
        // truncates to 27.
        return (int) (C_FontSizeMedium * _screenSizeFactor / 1.3f);
    }

    public int getC_FontSizeSmall() {
        return (int) (C_FontSizeSmall * _screenSizeFactor / 1.3f);
    }

    /**
     * Measures the default display, not this view, so the scale follows the device width.
     */
    public Point getScreenSize() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Thresholds are checked from largest to smallest: a width of 1080 px gives 2.0. A width below
     * 720 leaves the factor unchanged.
     */
    public void updateScreenSizeFactor() {
        Point size = this.getScreenSize();
        if (size.x >= 1440) {
            this._screenSizeFactor = 2.5f;
        } else if (size.x >= 1020) {
            this._screenSizeFactor = 2.0f;
        } else if (size.x >= 720) {
            this._screenSizeFactor = 1.5f;
        }
    }

    /**
     * Throws NotInitializesException while _bInit is false.
     */
    public void checkInit() throws NotInitializesException {
        if (this._bInit == false) {
            throw new NotInitializesException();
        }
    }

    //------------ Draw stuff ------------- //
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Must come before the radius math, because getRadiusOffset and getC_45_DegreeLen read the
        // factor.
        this.updateScreenSizeFactor();
        //Setup internal settings
        _boundingRect.left = 0;
        _boundingRect.top = 0;
        _boundingRect.right = w;
        _boundingRect.bottom = h;
        //calulate center
        _center.x = (int) _boundingRect.centerX();
        _center.y = (int) _boundingRect.centerY();
        //calculate radius
        _radius = Math.min(_boundingRect.height(), _boundingRect.width()) / 2f - this.getRadiusOffset();
        _innerRadius = _radius - getC_45_DegreeLen();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawScale(canvas);
        this.drawOrientationLines(canvas);
        this.drawScaleText(canvas);
    }

    public Paint getPaint() {
        //Set up default paint (drawn).
        Paint paint = new Paint();
        paint.setColor(Settings.getTextColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAlpha(255);
        return paint;
    }

    public void drawScale(Canvas canvas) {
        Paint paint = this.getPaint();
        // Runs 0..360 inclusive and keeps even values, so 181 ticks are drawn; 0 and 360 fall on
        // the same spot.
        for (int i = 0; i < 361; i++) {
            if (i % 2 == 0) {
                angle = ((double) i * Math.PI) / 180;
                Integer lineLength = this.getLineLength(i);
                // Each tick runs inward from the circle by its length, so long and short ticks
                // share the outer edge.
                Point e = this.getPointWithRadius(this._radius, angle);
                Point s = this.getPointWithRadius(this._radius - lineLength, angle);
                canvas.drawLine(s.x, s.y, e.x, e.y, paint);
            }
        }
        //Draw circle
        canvas.drawCircle(this._center.x, this._center.y, this._radius, paint);
    }

    public void drawOrientationLines(Canvas canvas) {
        Paint paint = this.getPaint();
        // At angle 0 a negative length points down and a positive one up; at PI/2 a positive
        // length points right and a negative one left. Each axis stops 3 tick lengths short of the
        // circle and leaves a gap around the center: 2.5 tick lengths vertically, 2 horizontally.
        Point s = this.getPointWithRadius(-1f * this._radius + this.getC_45_DegreeLen() * 3, 0d);
        Point e = this.getPointWithRadius(-1 * this.getC_45_DegreeLen() * 2.5f, 0d);
        canvas.drawLine(s.x, s.y, e.x, e.y, paint);
        s = this.getPointWithRadius(this._radius - this.getC_45_DegreeLen() * 3, 0d);
        e = this.getPointWithRadius(this.getC_45_DegreeLen() * 2.5f, 0d);
        canvas.drawLine(s.x, s.y, e.x, e.y, paint);
        s = this.getPointWithRadius(-1f * this._radius + this.getC_45_DegreeLen() * 3, Math.PI / 2);
        e = this.getPointWithRadius(-1 * this.getC_45_DegreeLen() * 2f, Math.PI / 2);
        canvas.drawLine(s.x, s.y, e.x, e.y, paint);
        s = this.getPointWithRadius(this._radius - this.getC_45_DegreeLen() * 3, Math.PI / 2);
        e = this.getPointWithRadius(this.getC_45_DegreeLen() * 2f, Math.PI / 2);
        canvas.drawLine(s.x, s.y, e.x, e.y, paint);
    }

    public void drawScaleText(Canvas canvas) {
        Resources resources = this.getContext().getResources();
        //Simple axis
        Pair<CharSequence, Integer>[] records = new Pair[]{
                new Pair(resources.getText(R.string.N), this.getC_FontSize()),
                new Pair(resources.getText(R.string.NNO), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.NO), this.getC_FontSizeMedium()),
                new Pair(resources.getText(R.string.ONO), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.O), this.getC_FontSize()),
                new Pair(resources.getText(R.string.OSO), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.SO), this.getC_FontSizeMedium()),
                new Pair(resources.getText(R.string.SSO), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.S), this.getC_FontSize()),
                new Pair(resources.getText(R.string.SSW), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.SW), this.getC_FontSizeMedium()),
                new Pair(resources.getText(R.string.WSW), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.W), this.getC_FontSize()),
                new Pair(resources.getText(R.string.WNW), this.getC_FontSizeSmall()),
                new Pair(resources.getText(R.string.NW), this.getC_FontSizeMedium()),
                new Pair(resources.getText(R.string.NNW), this.getC_FontSizeSmall())
        };
        // Labels sit 22.5 degrees apart, clockwise from the top. The four main directions use the
        // full font, the diagonals the medium font, and the rest the small font.
        for (int i = 0; i < records.length; i++) {
            this.drawTextWithRadiusOnAngle(canvas, (String) records[i].first, this._radius + C_TextAbstand, i * 22.5, records[i].second, false);
        }
        //Degree text
        for (int i = 0; i < 18; i++) {
            // Eighteen numbers 0, 20, ..., 340, placed just inside the inner radius.
            this.drawTextWithRadiusOnAngle(canvas, String.format("%.0f", i * 20f), this._innerRadius - C_TextAbstand, i * 20.0, this.getC_FontSizeMedium(), true);
        }
    }

    //Draws text at the given radius, rotated around the center by the angle in degrees
    private void drawTextWithRadiusOnAngle(Canvas canvas, String text, Float radius, Double angle, Integer fontsize, boolean bInner) {
        Paint paint = this.getPaint();
        paint.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paint.setTextSize(fontsize);
        paint.setStyle(Paint.Style.FILL);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Integer textHeight = bounds.height();
        // Text is laid out centered above the center point and then rotated into place, so x only
        // centers it horizontally.
        float x = _center.x - bounds.width() / 2.0f;
        float y;
        // y is the baseline. Outer labels end at radius + gap above the center, so they sit
        // outside the circle. Inner labels drop by their own height so their top lines up inside
        // the ring.
        if (bInner) {
            y = _center.y - radius + textHeight;
        } else {
            y = _center.y - radius;
        }
        // save and restore keep the rotation from affecting later draw calls.
        canvas.save();
        canvas.rotate(angle.floatValue(), _center.x, _center.y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    private int getLineLength(Integer degree) {
        //every 10 degrees a long one
        if (degree % 10 == 0)
            return this.getC_45_DegreeLen();
        return this.getC_DegreeLen();
    }

    /**
     * Angles run clockwise from straight up, because screen y grows downward and so cos is
     * subtracted. For example, length 100 at PI/2 gives (center.x + 100, center.y). The int casts
     * truncate toward zero.
     */
    private Point getPointWithRadius(Double length, Double angle) {
        Point result = new Point();
        result.x = (int) (this._center.x + length * Math.sin(angle));
        result.y = (int) (this._center.y - length * Math.cos(angle));
        return result;
    }

    /**
     * Float overload so callers can pass _radius and scaled lengths directly.
     */
    protected Point getPointWithRadius(Float length, Double angle) {
        return getPointWithRadius(length.doubleValue(), angle);
    }

//------------ Update stuff ------------- //

    public Float getRadius() {
        // Both radii stay 0 until the first onSizeChanged.
        return this._radius;
    }

    public Float getInnerRadius() {
        return this._innerRadius;
    }
}
