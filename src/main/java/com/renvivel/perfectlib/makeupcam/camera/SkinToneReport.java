/*
 * Mutable skin tone result with an id, a time, an RGB skin color and a Lab adaptive skin tone, in
 * public fields annotated KeepClassMembers. The no-arg constructor is package-private, while the
 * copy constructor is public and copies all eight fields. Listener takes a report together with
 * its FaceQuality, and Listener.DEFAULT forwards both to DefaultReportListener.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.KeepClassMembers;

@KeepClassMembers
public final class SkinToneReport {
    public int report_id;
    public double report_time;
    public int skin_color_rgb_r;
    public int skin_color_rgb_g;
    public int skin_color_rgb_b;
    public float adaptive_skin_tone_lab_l;
    public float adaptive_skin_tone_lab_a;
    public float adaptive_skin_tone_lab_b;

    SkinToneReport() {
    }

    /**
     * Groups each color into one tuple, for example skin_color_rgb=(200, 160, 140). The output
     * therefore has four entries: id, time, RGB and Lab.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(SkinToneReport.class)
                .add("report_id", report_id)
                .add("report_time", report_time)
                .add("skin_color_rgb", "(" + skin_color_rgb_r + ", " + skin_color_rgb_g + ", " + skin_color_rgb_b + ")")
                .add("adaptive_skin_tone_lab", "(" + adaptive_skin_tone_lab_l + ", " + adaptive_skin_tone_lab_a + ", " + adaptive_skin_tone_lab_b + ")")
                .toString();
    }

    /**
     * A null other throws NullPointerException. All fields are primitives, so the copy is
     * independent of other.
     */
    public SkinToneReport(SkinToneReport other) {
        this.report_id = other.report_id;
        this.report_time = other.report_time;
        this.skin_color_rgb_r = other.skin_color_rgb_r;
        this.skin_color_rgb_g = other.skin_color_rgb_g;
        this.skin_color_rgb_b = other.skin_color_rgb_b;
        this.adaptive_skin_tone_lab_l = other.adaptive_skin_tone_lab_l;
        this.adaptive_skin_tone_lab_a = other.adaptive_skin_tone_lab_a;
        this.adaptive_skin_tone_lab_b = other.adaptive_skin_tone_lab_b;
    }

    @FunctionalInterface
    public interface Listener {
      void onReport(SkinToneReport result, FaceQuality quality);

      /**
       * Interface fields are implicitly public static final, so DEFAULT is fixed once and always
       * refers to the shared DefaultReportListener.
       */
      Listener DEFAULT = DefaultReportListener.getInstance();
    }
}
