/*
 * Mutable record of five face quality scores, a detection flag and roll, pitch and yaw angles, in
 * public fields annotated KeepClassMembers. The copy constructor copies all nine fields into a
 * separate snapshot, and a null argument throws NullPointerException.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import com.renvivel.annotation.proguard.KeepClassMembers;

@KeepClassMembers
public class FaceQuality {
    public int m_face_area_quality;
    public int m_face_frontal_quality;
    public int m_lighting_quality;
    public int m_naked_eye_quality;
    public int m_face_center_quality;
    public boolean m_is_face_detected;
    public float m_roll;
    public float m_pitch;
    public float m_yaw;

    public FaceQuality() {
    }

    public FaceQuality(FaceQuality other) {
        this.m_face_area_quality = other.m_face_area_quality;
        this.m_face_frontal_quality = other.m_face_frontal_quality;
        this.m_lighting_quality = other.m_lighting_quality;
        this.m_naked_eye_quality = other.m_naked_eye_quality;
        this.m_face_center_quality = other.m_face_center_quality;
        this.m_is_face_detected = other.m_is_face_detected;
        this.m_roll = other.m_roll;
        this.m_pitch = other.m_pitch;
        this.m_yaw = other.m_yaw;
    }
}
