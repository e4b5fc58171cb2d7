// Stand-in for EasingInterpolator (com.daasuu.ei) written for this project: only the members the app calls.
package com.daasuu.ei;

/**
 * Easing curves that {@link EasingInterpolator} can follow.
 */
public enum Ease {
    /**
     * Only one curve here; the library offers many.
     */
    SINE_IN_OUT
}
