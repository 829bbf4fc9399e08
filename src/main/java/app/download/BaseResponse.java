/*
 * Base for Gson-serialized responses: the status field always starts as the OK result code's name,
 * and GSON is a shared default Gson instance.
 */
package app.download;

import app.endpoints.NetworkManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public class BaseResponse {
    public static final Gson GSON = new GsonBuilder().create();

    private final String status = NetworkManager.ResultCode.OK.name();
}
