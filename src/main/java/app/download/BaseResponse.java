package app.download;

import app.endpoints.NetworkManager;
import app.json.CacheSerializer;
import app.json.SerializerBuilder;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public class BaseResponse {
    public static final CacheSerializer GSON = new SerializerBuilder().build();

    /**
     * Every instance starts with the name of ResultCode.OK as its status.
     */
    private final String status = NetworkManager.ResultCode.OK.name();
}
