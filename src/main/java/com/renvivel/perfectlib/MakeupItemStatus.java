package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;

/**
 * The state of a downloadable item (a look, a SKU or a SKU set) compared with the server.
 */
@Keep
public enum MakeupItemStatus {
    /**
     * The local copy is as new as the server's.
     */
    UPDATED,
    /**
     * The item isn't downloaded, or the server has a newer one.
     */
    OUTDATED,
    /**
     * The server doesn't know the item.
     */
    NOT_FOUND,
    /**
     * The item needs a newer SDK.
     */
    NOT_SUPPORTED
}
