package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.List;

import com.google.common.base.Preconditions;

/**
 * Base of the VTO palette and pattern objects. All three values are set once.
 */
@Keep
@KeepPublicClassMembers
public class VtoObject
{
    final String guid;
    final String name;
    final String thumbnailUrl;

    /**
     * Create a base instance with given GUID, Name and Thumbnail URL.
     */
    VtoObject(String guid, String name, String thumbnailUrl)
    {
        // Null fails at construction, so the getters never return null.
        this.guid = Preconditions.checkNotNull(guid);
        this.name = Preconditions.checkNotNull(name);
        this.thumbnailUrl = Preconditions.checkNotNull(thumbnailUrl);
    }

    /**
     * Returns GUID
     */
    public final String getGuid()
    {
        return guid;
    }

    /**
     * Returns name.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Returns thumbnail URL
     */
    public final String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    /**
     * A task may end with neither method called; the shown palette and pattern loaders do this on
     * cancellation.
     */
    @Keep
    @KeepPublicClassMembers
    public interface Callback<T extends VtoObject>
    {
        /**
         * Invoked when detail has been successfully retrieved for the SKU.
         *
         * <p>The return list will never be {@code null}, but just empty in case retrieved result has no data.</p>
         *
         * @param vtoObjectList the VTO objects associated with the SKU.
         */
        void onSuccess(List<T> vtoObjectList);

        /**
         * Invoked when any error occurred.
         *
         * @param ex the failure exception
         */
        void onFailure(Throwable ex);
    }
}
