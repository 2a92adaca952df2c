package com.cyneren.wfx.comm;

import java.math.BigDecimal;

/**
 * Money arithmetic through BigDecimal, so 0.1 + 0.2 gives 0.3.
 */
public class DoubleUtil {

    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1. The result
        // turns back into a double and can still be inexact.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Rounds half up to scale decimals, e.g. round(2.345, 2) gives 2.35.
     */
    public static Double round(double v, int scale) {
        // Ties round away from zero, so -2.345 gives -2.35.
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
