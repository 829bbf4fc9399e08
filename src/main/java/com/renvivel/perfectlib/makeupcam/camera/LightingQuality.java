/*
 * The no-arg constructor leaves is_valid false and all four scores 0. The copy constructor copies
 * all five fields from other, which must not be null.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.annotation.proguard.KeepClassMembers;

/**
 * Lighting quality result, includes backlighting, over-exposure, under-exposure and uneven-lighting.
 */
@KeepClassMembers
public class LightingQuality {

  public boolean is_valid;
  public float backlighting;
  public float over_exposure;
  public float under_exposure;
  public float uneven_lighting;

  public LightingQuality() {
  }

  public LightingQuality(LightingQuality other) {
    this.is_valid = other.is_valid;
    this.backlighting = other.backlighting;
    this.over_exposure = other.over_exposure;
    this.under_exposure = other.under_exposure;
    this.uneven_lighting = other.uneven_lighting;
  }
}
