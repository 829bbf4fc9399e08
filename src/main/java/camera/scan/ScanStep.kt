/*
 * Maps each HairScanStep of the guided face scan to its on-screen instruction, progress label, the
 * HairCare face side to capture, a duration in seconds, and the step that follows. The steps run
 * Intro, ScanFront, ScanLeft, ScanRight, Analyze, and then wrap back to Intro.
 */
package camera.scan

import com.renvivel.perfectlib.HairCare

internal val HairScanStep.directionText: String get() {
    return when (this) {
        HairScanStep.Intro     -> "Intro"
        HairScanStep.ScanFront -> "Please center up with the camera\nbefore we can go on to the next step"
        HairScanStep.ScanLeft  -> "Look to your right"
        HairScanStep.ScanRight -> "Look to your left"
        HairScanStep.Analyze   -> "One moment please"
    }
}

/**
 * Only the three capture steps name a face side, and Intro and Analyze have none.
 */
internal val HairScanStep.faceSide: HairCare.FaceSide? get() = when (this) {
    HairScanStep.Intro        -> null
    HairScanStep.ScanFront    -> HairCare.FaceSide.FRONT
    HairScanStep.ScanLeft     -> HairCare.FaceSide.LEFT
    HairScanStep.ScanRight    -> HairCare.FaceSide.RIGHT
    HairScanStep.Analyze      -> null
}

/**
 * The else branch catches Analyze, so the sequence restarts at Intro.
 */
internal fun HairScanStep.nextStep(): HairScanStep = when (this) {
    HairScanStep.Intro        -> HairScanStep.ScanFront
    HairScanStep.ScanFront    -> HairScanStep.ScanLeft
    HairScanStep.ScanLeft     -> HairScanStep.ScanRight
    HairScanStep.ScanRight    -> HairScanStep.Analyze
    else                     -> HairScanStep.Intro
}

internal val HairScanStep.stepText: String get() {
    return when (this) {
        HairScanStep.Intro        -> "Intro"
        // The count covers only the three capture steps, not Intro or Analyze.
        HairScanStep.ScanFront    -> "Step 1 of 3"
        HairScanStep.ScanLeft     -> "Step 2 of 3"
        HairScanStep.ScanRight    -> "Step 3 of 3"
        HairScanStep.Analyze      -> "Analyzing"
    }
}

/**
 * The capture steps total four seconds: two for the front and one for each side.
 */
internal val HairScanStep.timeSeconds: Int get() {
    return when (this) {
        HairScanStep.Intro        -> 0
        HairScanStep.ScanFront    -> 2
        HairScanStep.ScanLeft     -> 1
        HairScanStep.ScanRight    -> 1
        HairScanStep.Analyze      -> 0
    }
}
