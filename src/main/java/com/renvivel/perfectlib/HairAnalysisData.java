/*
 * Carries a hair analysis result as two 1-based hair type numbers and a label array. The arrays
 * are either handed over by the analysis or built from two adjacent HairType values; in the second
 * case the range label comes from the lower of the two ordinals.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * Result of a hair analysis: the best and the second matching hair types.
 */
@Keep
@KeepPublicClassMembers
public final class HairAnalysisData {
    private final int[] matchTypes;
    private final String[] matchLabels;

    /**
     * Stores both arrays as given without copying. Index 0 and index 1 of matchTypes are read as
     * 1-based type numbers.
     */
    HairAnalysisData(int[] matchTypes, String[] matchLabels) {
        this.matchTypes = matchTypes;
        this.matchLabels = matchLabels;
    }

    /**
     * Ordinals 2 and 3, in either order, give a minimum of 2 and the label "2B/2C". Ordinal 0, or
     * any minimum above 8, falls to "1/2A".
     */
    private static String rangeLabelFor(HairType type1, HairType type2) {
        int min = Math.min(type1.ordinal(), type2.ordinal());
        switch (min) {
            case 1: return "2A/2B";
            case 2: return "2B/2C";
            case 3: return "2C/3A";
            case 4: return "3A/3B";
            case 5: return "3B/3C";
            case 6: return "3C/4A";
            case 7: return "4A/4B";
            case 8: return "4B/4C";
            default: return "1/2A";
        }
    }

    String getLabel() {
        return Strings.nullToEmpty(matchLabels[0]);
    }

    public HairType getBestMatchType() {
        // The stored number is 1-based: a value of 1 selects HairType.values()[0].
        return HairType.values()[matchTypes[0] - 1];
    }

    public HairType getSecondMatchType() {
        return HairType.values()[matchTypes[1] - 1];
    }

    public HairAnalysisData(HairType best, HairType second) {
        Preconditions.checkArgument(Math.abs(best.ordinal() - second.ordinal()) == 1, "best match and second match are not adjacent types");
        matchTypes = new int[] { best.ordinal() + 1, second.ordinal() + 1 };
        matchLabels = new String[] { rangeLabelFor(best, second) };
    }
}
