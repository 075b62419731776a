/*
 * Both methods compare by absolute value and return it: max(-5, 3) gives 5, min(-5, 3) gives 3.
 */
package com.ObveDex.Satellite_Director.helpers;

public class Helper {
    public static Integer max(int a, int b) {
        return Math.abs(a) > Math.abs(b) ? Math.abs(a) : Math.abs(b);
    }

    public static Integer min(int a, int b) {
        return Math.abs(a) < Math.abs(b) ? Math.abs(a) : Math.abs(b);
    }
}
