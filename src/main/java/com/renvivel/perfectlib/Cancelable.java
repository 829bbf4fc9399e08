package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * A task that the caller can cancel, handed back by the jobs that download or sync content.
 */
@Keep
@KeepPublicClassMembers
public interface Cancelable {
    /**
     * Cancels the task. A task that has already finished is not affected.
     */
    void cancel();

    /**
     * @return true once {@link #cancel()} has stopped the task.
     */
    boolean isCanceled();
}
