/*
 * Maps a MakeupLook to its id string through the ThrowingFunction interface. A null look throws
 * NullPointerException.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import util.function.ThrowingFunction;
import makeup.pattern.MakeupData.MakeupLook;

/*package*/ final class StringKeyExtractor implements ThrowingFunction<MakeupLook, String> {
    @Override
    public String map(MakeupLook look) {
        return look.getId();
    }
}
