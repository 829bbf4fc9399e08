/*
 * Adds no state or behaviour to MaskInfo: the constructor passes all nine values straight through,
 * so MaskInfo's list copying and null rules apply unchanged.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.Collection;

/**
 * The template parser's name for a MaskInfo row.
 */
public final class MaskRecord extends MaskInfo {

    public MaskRecord(String patternId, String order, Collection<String> maskPaths, String extra,
                      Collection<String> textureSrc, String colorSetGuid, Collection<String> obbPaths,
                      Collection<String> occluderPaths, int hairWarpingStrength) {
        super(patternId, order, maskPaths, extra, textureSrc, colorSetGuid, obbPaths, occluderPaths, hairWarpingStrength);
    }
}
