/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that can't be had
 * here: no ads are fetched. See the README.
 *
 * A plain banner placeholder that shows the state the activity's lifecycle put it in; the state
 * is also its content description.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff5a5a5a);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        show("created");
    }

    public void loadAd(AdRequest request) {
        show("loaded");
    }

    public void pause() {
        show("paused");
    }

    public void resume() {
        show("resumed");
    }

    public void destroy() {
        show("destroyed");
    }

    private void show(String state) {
        setContentDescription("Banner (stand-in): " + state);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(getContentDescription().toString(), textPaint.getTextSize() / 2,
                (getHeight() + textPaint.getTextSize()) / 2, textPaint);
    }
}
