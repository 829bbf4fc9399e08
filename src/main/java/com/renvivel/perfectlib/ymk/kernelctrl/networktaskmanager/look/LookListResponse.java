/*
 * Holds the parsed look list together with its message digest. Both getters fall back to empty
 * values, so callers never get null from them.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class LookListResponse  extends BaseResponse {

    /**
     * Reads from the messagedigest key, the same parameter name that LookRequest sends to the
     * server.
     */
    @SerializedName("messagedigest")
    private final String messageDigest;

    private final List<LookItem> lookList;

    /**
     * Sets the defaults that remain for any key missing from the reply.
     */
    public LookListResponse()
    {
        messageDigest = "";
        lookList = Collections.emptyList();
    }

    public String getMessageDigest()
    {
        // Passes the stored digest through Strings.nullToEmpty before returning it.
        return Strings.nullToEmpty(messageDigest);
    }

    public List<LookItem> getLookList()
    {
        // A null list, such as an explicit JSON null would leave, yields an empty list instead of
        // a failure in unmodifiableList.
        return lookList != null ? Collections.unmodifiableList(lookList) : Collections.<LookItem>
            emptyList();
    }

    public List<LookItem> getLooks()
    {
        return getLookList();
    }

    @Gsonlizable
    public static final class LookItem
    {
        LookItem()
        {
            guid = "";
            lastModified = 0;
        }

        public final String guid;
        public final long lastModified;
    }
}
