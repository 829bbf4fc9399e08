/*
 * A ThrowingFunction that captures a ContentPreloader and a MakeupRecord. It casts each input to
 * Throwable and returns ContentPreloader.handleMakeupError applied to both captured values and
 * that Throwable.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import util.function.ThrowingFunction;

final class MakeupErrorMapper implements ThrowingFunction {

    private final ContentPreloader owner;
    private final MakeupRecord makeupInfo;

    private MakeupErrorMapper(ContentPreloader owner, MakeupRecord makeupInfo) {
        this.owner = owner;
        this.makeupInfo = makeupInfo;
    }

    public static ThrowingFunction create(ContentPreloader owner, MakeupRecord makeupInfo) {
        return new MakeupErrorMapper(owner, makeupInfo);
    }

    @Override
    public Object map(Object input) {
        return ContentPreloader.handleMakeupError(owner, makeupInfo, (Throwable) input);
    }
}
