/*
 * Forwards to Display.getRealMetrics, which fills metrics with the full display size and needs API
 * level 17.
 */
package com.ObveDex.Satellite_Director.wrapper;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public abstract class API17Wrapper
{
    public static void getRealMetrics(Display display, DisplayMetrics metrics)
    {
        display.getRealMetrics(metrics);
    }
}
