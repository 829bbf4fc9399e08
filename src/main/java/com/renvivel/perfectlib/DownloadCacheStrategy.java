package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * How content that is already downloaded is used when it is needed again.
 *
 * @see PerfectLib#setDownloadCacheStrategy(DownloadCacheStrategy)
 */
@Keep
@KeepPublicClassMembers
public enum DownloadCacheStrategy {
    /**
     * Use the downloaded copy when there is one; download only what is missing.
     */
    CACHE_FIRST,
    /**
     * Ask the server first and download again when the server copy is newer.
     */
    UPDATE_FIRST,
    /**
     * Use the downloaded copy at once and update it from the server in the background.
     */
    CACHE_FIRST_THEN_UPDATE,
    /**
     * Use only what is already downloaded; nothing is downloaded.
     */
    CACHE_ONLY,
}
