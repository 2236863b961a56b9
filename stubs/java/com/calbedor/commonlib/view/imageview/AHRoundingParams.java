// Stand-in for the maker's rounding settings of a picture view: a circle or corner radii.
package com.calbedor.commonlib.view.imageview;

public class AHRoundingParams {
    private boolean roundAsCircle;
    /** Top-left, top-right, bottom-right, bottom-left. */
    private final float[] radii = new float[4];

    public AHRoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public AHRoundingParams setCornersRadius(float radius) {
        return setCornersRadii(radius, radius, radius, radius);
    }

    public AHRoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        return this;
    }

    boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    float[] getCornersRadii() {
        return radii;
    }
}
