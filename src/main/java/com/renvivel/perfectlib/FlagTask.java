/*
 * Defers PhotoMakeupInternal.persistFlag for a fixed owner and boolean until call() runs, and
 * returns whatever that method returns.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class FlagTask implements Callable {
    private final PhotoMakeupInternal owner;
    private final boolean flag;

    private FlagTask(PhotoMakeupInternal owner2, boolean flag2) {
        this.owner = owner2;
        this.flag = flag2;
    }

    public static Callable create(PhotoMakeupInternal owner2, boolean flag2) {
        return new FlagTask(owner2, flag2);
    }

    @Override
    public Object call() {
        return PhotoMakeupInternal.persistFlag(this.owner, this.flag);
    }
}
