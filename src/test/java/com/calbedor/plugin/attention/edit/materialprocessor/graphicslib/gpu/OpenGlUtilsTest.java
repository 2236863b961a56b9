/*
 * Checks OpenGlUtils.splineCurve, which turns flat x,y control-point pairs into a 256-entry tone
 * curve. The curve passes through each point and never decreases for these rising points. Null
 * gives an unchanged curve, and overshoot is clamped to 0..255.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpenGlUtilsTest {

    @Test
    public void toneCurvePassesThroughItsPointsAndClamps() {
        // The pairs read as points (0,24), (64,60), (128,128), (192,200) and (255,238), so
        // curve[x] must equal y at each one.
        int[] curve = OpenGlUtils.splineCurve(new int[]{0, 24, 64, 60, 128, 128, 192, 200, 255, 238});
        assertEquals(24, curve[0]);
        assertEquals(60, curve[64]);
        assertEquals(128, curve[128]);
        assertEquals(200, curve[192]);
        assertEquals(238, curve[255]);
        for (int i = 1; i < 256; i++) {
            assertTrue(curve[i] >= curve[i - 1]);
        }
        // No points: unchanged.
        assertEquals(77, OpenGlUtils.splineCurve(null)[77]);
        // Steep points overshoot and are clamped.
        for (int v : OpenGlUtils.splineCurve(new int[]{0, 0, 40, 255, 80, 0, 255, 255})) {
            assertTrue(v >= 0 && v <= 255);
        }
    }
}
