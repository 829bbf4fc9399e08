/*
 * Keeps hairCare.rotation at the device's nearest quarter turn and sets hairCare.active true for
 * turns 1 and 3 and false for 0 and 2.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.view.OrientationEventListener;

class HairCareOrientationListener
extends OrientationEventListener {
    final HairCare hairCare;

    HairCareOrientationListener(HairCare hairCare, Context context, int rate) {
        super(context, rate);
        this.hairCare = hairCare;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, sent when the device lies flat;
        // state is left as it was.
        if (orientation == -1) {
        } else {
            // Snap the angle to one of four quarter turns (0..3).
            int rotation = ((orientation + 45) % 360) / 90;
            // Example: 300 gives 345 % 360 = 345, / 90 = 3; 350 gives 395 % 360 = 35, / 90 = 0, so
            // angles within 45 degrees of upright map to 0.
            if (rotation == this.hairCare.rotation) {
            } else {
                this.hairCare.rotation = rotation;
                boolean landscape;
                if (this.hairCare.rotation == 1) {
                    landscape = true;
                } else if (this.hairCare.rotation == 3) {
                    landscape = true;
                } else {
                    landscape = false;
                }
                if (landscape != this.hairCare.active) {
                    this.hairCare.active = landscape;
                }
            }
        }
    }
}
