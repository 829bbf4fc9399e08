/*
 * Holds one option, whether the skin care checker is enabled. create returns a fresh instance with
 * it disabled, and the setter returns the same instance so calls can be chained.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.annotation.proguard.KeepClassMembers;

@KeepClassMembers
public class SkinCareCheckerOptions {
    public static SkinCareCheckerOptions create() {
        return new SkinCareCheckerOptions();
    }

    boolean is_skin_care_checker_enabled = false;

    public SkinCareCheckerOptions setSkinCareCheckerEnabled(boolean is_skin_care_checker_enabled) {
        this.is_skin_care_checker_enabled = is_skin_care_checker_enabled;
        return this;
    }
}
