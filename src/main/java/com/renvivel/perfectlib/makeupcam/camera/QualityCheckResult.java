package com.renvivel.perfectlib.makeupcam.camera;

/**
 * The quality of one analyzed frame as handed to a hair care check: a copy, so later frames
 * don't change it.
 */
public final class QualityCheckResult extends LegacyFaceQuality {
    public QualityCheckResult(LegacyFaceQuality quality) {
        super(quality);
    }
}
