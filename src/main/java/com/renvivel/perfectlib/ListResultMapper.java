/*
 * Shared, stateless Function that turns an emitted List into the value
 * MakeupCamInternal.toMakeupList returns. One instance serves every caller.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class ListResultMapper implements Function {
    private static final ListResultMapper INSTANCE = new ListResultMapper();

    private ListResultMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object wrappers) {
        return MakeupCamInternal.toMakeupList((List) wrappers);
    }
}
