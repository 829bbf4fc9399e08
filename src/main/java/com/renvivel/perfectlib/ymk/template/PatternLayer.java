package com.renvivel.perfectlib.ymk.template;

import java.util.Collection;

/**
 * The pattern converter's name for a MaskInfo row: a mask of a pattern.
 */
public final class PatternLayer extends MaskInfo {

    public PatternLayer(String patternId, String order, Collection<String> maskPaths, String extra,
                        Collection<String> textureSrc, String colorSetGuid, Collection<String> obbPaths,
                        Collection<String> occluderPaths, int hairWarpingStrength) {
        super(patternId, order, maskPaths, extra, textureSrc, colorSetGuid, obbPaths, occluderPaths, hairWarpingStrength);
    }
}
