/*
 * Draws a compass dial, optionally on a filled round face with a border, and puts a bitmap marker
 * at the chosen satellite's azimuth. init must run first: it stores the map and model, loads the
 * marker bitmap, marks the view initialised and subscribes to the model. From then on each
 * position change recentres the map and each satellite change redraws the view; until then no
 * marker is drawn.
 */
package com.ObveDex.Satellite_Director.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;

import com.ObveDex.Satellite_Director.exeptions.NotInitializesException;
import com.ObveDex.Satellite_Director.globals.Settings;
import com.ObveDex.Satellite_Director.models.FinderModel;
import com.ObveDex.Satellite_Director.models.IModelChangeListener;
import com.ObveDex.Satellite_Director.models.ModelChangeObservable;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * The compass dial of the main screen, optionally on a round face with a border, with the chosen
 * satellite's marker at its azimuth. Keeps the map centred on the model's position.
 */
public class CompassView extends ScaleView implements IModelChangeListener {
    /**
     * Fill of the round face, painted only while the circle shape is on.
     */
    private static final int FACE_COLOUR = 0xff1f2a44;

    private boolean _shapeCircle = false;
    private boolean _showBorder = false;
    private int _borderWidth = 0;
    private GoogleMap _map;
    private FinderModel _model;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeCircle(boolean shapeCircle) {
        _shapeCircle = shapeCircle;
        invalidate();
    }

    public void showBorder(boolean show) {
        _showBorder = show;
        invalidate();
    }

    /**
     * Also shrinks the face radius in onDraw and is the stroke width of the border; like the other
     * setters it redraws at once.
     */
    public void setBorderWidth(int width) {
        _borderWidth = width;
        invalidate();
    }

    /**
     * @throws NotInitializesException when the map or the model is missing
     */
    public void init(GoogleMap map, FinderModel model) throws NotInitializesException {
        if (map == null || model == null)
            throw new NotInitializesException();
        _map = map;
        _model = model;
        // Goes into the inherited overlay field that drawSatelliteMarker places; if decodeResource
        // gives null, no marker is drawn.
        _scaleOverlayBitmap = BitmapFactory.decodeResource(getResources(), Settings.getAzimutBitmapRessourceID());
        _bInit = true;
        _model.registerModelCHangeListener(this);
        // Centring here shows the model's current or start position before any new fix arrives;
        // later fixes recentre the map through onModelChanged.
        centreMap();
    }

    public void testInvalidate() {
        invalidate();
    }

    @Override
    public void onModelChanged(ModelChangeObservable sender, ModelChangeObservable.WhatHasChanged whatChanged) {
        // Heading and accuracy changes are ignored here, and a new satellite only moves the
        // marker, so a redraw is enough.
        if (whatChanged == ModelChangeObservable.WhatHasChanged.Position)
            centreMap();
        else if (whatChanged == ModelChangeObservable.WhatHasChanged.Satellite)
            invalidate();
    }

    private void centreMap() {
        _map.moveCamera(CameraUpdateFactory.newLatLng(
                new LatLng(_model.getPosition().getLatitude(), _model.getPosition().getLongitude())));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the shorter side minus the border: a 400×600 view with an 8 px border gives a
        // radius of 192.
        float faceRadius = Math.min(getWidth(), getHeight()) / 2f - _borderWidth;
        Paint paint = getPaint();
        if (_shapeCircle) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(FACE_COLOUR);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, faceRadius, paint);
        }
        if (_showBorder) {
            paint = getPaint();
            paint.setStrokeWidth(_borderWidth);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, faceRadius, paint);
        }
        // The face is painted first so the scale drawn by the base class lies over it, and the
        // marker goes last, on top of both.
        super.onDraw(canvas);
        drawSatelliteMarker(canvas);
    }

    private void drawSatelliteMarker(Canvas canvas) {
        try {
            checkInit();
        } catch (NotInitializesException e) {
            return;
        }
        if (_model.getSatellite() == null || _scaleOverlayBitmap == null)
            return;
        // The marker's centre lies one bitmap height inside the scale's inner radius, at the
        // model's azimuth in radians; the bitmap is then shifted by half its size so that it is
        // centred on that point.
        Point centre = getPointWithRadius(getInnerRadius() - _scaleOverlayBitmap.getHeight(),
                Math.toRadians(_model.getAzimut()));
        canvas.drawBitmap(_scaleOverlayBitmap, centre.x - _scaleOverlayBitmap.getWidth() / 2f,
                centre.y - _scaleOverlayBitmap.getHeight() / 2f, null);
    }
}
