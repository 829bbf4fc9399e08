package app.util

import com.ibm.youcamsdk.ext.HairTypeGroup
import com.renvivel.perfectlib.HairAnalysisData
import com.renvivel.perfectlib.HairCare
import com.renvivel.perfectlib.HairCareQualityCheck
import com.renvivel.perfectlib.HairType

/**
 * Checks if a hair capture is ready based on the face side and quality information.
 *
 * @param side The side of the face to check, or null to skip the pose check.
 * @return true if all quality checks pass and the hair is considered capture-ready, false otherwise.
 */
fun HairCareQualityCheck.canCapture(side: HairCare.FaceSide?): Boolean {
    // Get the pose quality for the face side if one is provided
    val faceSideQuality = side?.let { getPoseQuality(it) }

    // Check if all quality checks pass
    val okWithoutFaceSide = lightingQuality == HairCareQualityCheck.LightingQuality.GOOD &&
            faceAreaQuality == HairCareQualityCheck.FaceAreaQuality.GOOD &&
            faceCenterQuality == HairCareQualityCheck.FaceCenterQuality.GOOD

    // If faceSideQuality is provided, also check if it's good
    return faceSideQuality?.let {
        // The pose is checked only when a side is given and getPoseQuality returns a value. A null
        // pose quality falls back to the other three checks.
        okWithoutFaceSide && faceSideQuality == HairCareQualityCheck.Quality.GOOD
    } ?: okWithoutFaceSide
}

/**
 * Builds a "best/second" label, for example HT2A and HT2B give "2A/2B". It then takes the last
 * group whose label equals it.
 */
fun HairAnalysisData.getGroup(): HairTypeGroup {
    val bestMatchType = bestMatchType
    val secondMatchType = secondMatchType
    // This when has no else, so a new HairType constant stops compilation here until it is mapped.
    val bestMatchLabel = when (bestMatchType) {
        HairType.HT1 -> "1"
        HairType.HT2A -> "2A"
        HairType.HT2B -> "2B"
        HairType.HT2C -> "2C"
        HairType.HT3A -> "3A"
        HairType.HT3B -> "3B"
        HairType.HT3C -> "3C"
        HairType.HT4A -> "4A"
        HairType.HT4B -> "4B"
        HairType.HT4C -> "4C"
    }
    val secondMatchLabel = when (secondMatchType) {
        HairType.HT1 -> "1"
        HairType.HT2A -> "2A"
        HairType.HT2B -> "2B"
        HairType.HT2C -> "2C"
        HairType.HT3A -> "3A"
        HairType.HT3B -> "3B"
        HairType.HT3C -> "3C"
        HairType.HT4A -> "4A"
        HairType.HT4B -> "4B"
        HairType.HT4C -> "4C"
    }
    val hairTypeString = "$bestMatchLabel/$secondMatchLabel"

    // Falls back to a random group when no label matches
    return HairTypeGroup.values().findLast { hairTypeString == it.label } ?: HairTypeGroup.values().random()
}

/**
 * Turns a group back into analysis data, with the group's first type as the best match and the
 * second as the second match.
 */
fun HairTypeGroup.report(): HairAnalysisData = when(this) {
    HairTypeGroup.T1_T2A -> HairAnalysisData(HairType.HT1, HairType.HT2A)
    HairTypeGroup.T2A_T2B -> HairAnalysisData(HairType.HT2A, HairType.HT2B)
    HairTypeGroup.T2B_T2C -> HairAnalysisData(HairType.HT2B, HairType.HT2C)
    HairTypeGroup.T2C_T3A -> HairAnalysisData(HairType.HT2C, HairType.HT3A)
    HairTypeGroup.T3A_T3B -> HairAnalysisData(HairType.HT3A, HairType.HT3B)
    HairTypeGroup.T3B_T3C -> HairAnalysisData(HairType.HT3B, HairType.HT3C)
    HairTypeGroup.T3C_T4A -> HairAnalysisData(HairType.HT3C, HairType.HT4A)
    HairTypeGroup.T4A_T4B -> HairAnalysisData(HairType.HT4A, HairType.HT4B)
    HairTypeGroup.T4B_T4C -> HairAnalysisData(HairType.HT4B, HairType.HT4C)
}

fun HairTypeGroup.term(): String = when(this) {
    HairTypeGroup.T1_T2A -> "Straight to Slight Wavy"
    HairTypeGroup.T2A_T2B -> "Thin to Medium Wavy"
    HairTypeGroup.T2B_T2C -> "Medium to Thick Wavy"
    HairTypeGroup.T2C_T3A -> "Thick to Loose Curls"
    HairTypeGroup.T3A_T3B -> "Loose to Medium Curls"
    HairTypeGroup.T3B_T3C -> "Medium to Tight Curls"
    HairTypeGroup.T3C_T4A -> "Tight Curls to Kinky Soft"
    HairTypeGroup.T4A_T4B -> "Kinky Soft to Coily"
    HairTypeGroup.T4B_T4C -> "Coily to Extremely Coily"
}

/**
 * TOO_SMALL and OUT_OF_BOUNDARY get a hint. Every other value, GOOD included, yields an empty string.
 */
fun HairCareQualityCheck.FaceAreaQuality.string(): String =
    when (this) {
        HairCareQualityCheck.FaceAreaQuality.TOO_SMALL -> "Move closer"
        HairCareQualityCheck.FaceAreaQuality.OUT_OF_BOUNDARY -> "Move back"
        else -> ""
    }

fun HairCareQualityCheck.FaceCenterQuality.string(): String =
    when (this) {
        HairCareQualityCheck.FaceCenterQuality.TOO_LOW -> "Move up"
        HairCareQualityCheck.FaceCenterQuality.TOO_HIGH -> "Move down"
        HairCareQualityCheck.FaceCenterQuality.TOO_LEFT -> "Move right"
        // The hints point opposite to the offset, so TOO_LEFT asks the user to move right.
        HairCareQualityCheck.FaceCenterQuality.TOO_RIGHT -> "Move left"
        else -> ""
    }

/**
 * Every value except DARK and UNEVEN, GOOD included, yields the generic message.
 */
fun HairCareQualityCheck.LightingQuality.string(): String =
    when (this) {
        HairCareQualityCheck.LightingQuality.DARK -> "It's too dark"
        HairCareQualityCheck.LightingQuality.UNEVEN -> "Lighting is uneven"
        else -> "Lighting isn't good"
    }
