/*
 * Maps each emitted List to the result of MakeupCamInternal.createMakeupResults, with the owner,
 * item source and force flag fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class MakeupListMapper implements Function {
    private final MakeupCamInternal owner;
    private final MakeupItems.ItemSource config;
    /**
     * The flag is fixed for each mapper, so using the other value needs a new instance.
     */
    private final boolean force;

    private MakeupListMapper(MakeupCamInternal owner2, MakeupItems.ItemSource config2, boolean force2) {
        this.owner = owner2;
        this.config = config2;
        this.force = force2;
    }

    public static Function create(MakeupCamInternal owner2, MakeupItems.ItemSource config2, boolean force2) {
        return new MakeupListMapper(owner2, config2, force2);
    }

    @Override
    public Object apply(Object wrappers) {
        return MakeupCamInternal.createMakeupResults(this.owner, this.config, this.force, (List) wrappers);
    }
}
