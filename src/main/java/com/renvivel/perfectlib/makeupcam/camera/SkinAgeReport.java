/*
 * Mutable report in public fields annotated KeepClassMembers. It holds an id and a time, and for
 * each of wrinkle, spot, texture and dark circle a validity flag, a float score and an int report.
 * It also holds a total score, a skin age and a predicted age. The no-arg constructor leaves every
 * flag false and every number 0. The copy constructor copies all seventeen fields from other.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.annotation.proguard.KeepClassMembers;

/**
 * Skin age report, which includes skin age estimation, predicted age and scores.
 */
@KeepClassMembers
public class SkinAgeReport {

    public int report_id;
    public double report_time;
    public boolean is_wrinkle_score_valid;
    public boolean is_spot_score_valid;
    public boolean is_texture_score_valid;
    public boolean is_dark_circle_score_valid;
    public float wrinkle_score;
    public float spot_score;
    public float texture_score;
    public float dark_circle_score;
    public int wrinkle_report;
    public int spot_report;
    public int texture_report;
    public int dark_circle_report;
    public int total_score;
    public int skin_age;
    public int predicted_age;

    public SkinAgeReport() {
    }

    /**
     * A null other throws NullPointerException at the first field read. Every field is a
     * primitive, so the copy shares no state with other.
     */
    public SkinAgeReport(SkinAgeReport other) {
        this.report_id = other.report_id;
        this.report_time = other.report_time;
        this.is_wrinkle_score_valid = other.is_wrinkle_score_valid;
        this.is_spot_score_valid = other.is_spot_score_valid;
        this.is_texture_score_valid = other.is_texture_score_valid;
        this.is_dark_circle_score_valid = other.is_dark_circle_score_valid;
        this.wrinkle_score = other.wrinkle_score;
        this.spot_score = other.spot_score;
        this.texture_score = other.texture_score;
        this.dark_circle_score = other.dark_circle_score;
        this.wrinkle_report = other.wrinkle_report;
        this.spot_report = other.spot_report;
        this.texture_report = other.texture_report;
        this.dark_circle_report = other.dark_circle_report;
        this.total_score = other.total_score;
        this.skin_age = other.skin_age;
        this.predicted_age = other.predicted_age;
    }
}
