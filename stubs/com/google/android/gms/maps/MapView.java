/*
 * Stand-in for Google Play services' maps API (com.google.android.gms.maps), which needs Google
 * Play services on a phone: only what this app calls. See the README.
 *
 * No tiles are drawn: the view is a plain placeholder that writes where the map's centre stands.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(0xff3c6e47);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Must be passed on from the activity's onCreate before getMapAsync. */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public void onResume() {
        invalidate();
    }

    /** The placeholder has nothing running to pause. */
    public void onPause() {
    }

    /** The placeholder holds nothing to release. */
    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null)
            return;
        LatLng centre = map.getCameraPosition().target;
        canvas.drawText(String.format(Locale.US, "Map %.3f, %.3f", centre.latitude, centre.longitude),
                textPaint.getTextSize() / 2, getHeight() - textPaint.getTextSize() / 2, textPaint);
    }
}
