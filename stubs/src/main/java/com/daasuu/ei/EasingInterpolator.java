// Stand-in for EasingInterpolator (com.daasuu.ei) written for this project: only the members the app calls.
package com.daasuu.ei;

import android.animation.TimeInterpolator;

/**
 * Maps an animation's elapsed fraction (0..1) to its progress along the chosen {@link Ease} curve.
 */
public class EasingInterpolator implements TimeInterpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case SINE_IN_OUT:
                // half a cosine wave: slow at both ends, fastest in the middle
                return (float) (-0.5 * (Math.cos(Math.PI * input) - 1));
            default:
                return input;
        }
    }
}
