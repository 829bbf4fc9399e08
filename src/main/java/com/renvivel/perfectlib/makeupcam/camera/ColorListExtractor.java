/*
 * Adapts CameraHandler.toColorValueList to the ThrowingFunction interface through one shared,
 * stateless instance.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.List;

import util.function.ThrowingFunction;

/*package*/ final class ColorListExtractor implements ThrowingFunction {
    private static final ThrowingFunction INSTANCE = new ColorListExtractor();
    private ColorListExtractor() {}
    public static ThrowingFunction getInstance() { return INSTANCE; }
    @Override
    public Object map(Object colors) {
        return CameraHandler.toColorValueList((List) colors);
    }
}
