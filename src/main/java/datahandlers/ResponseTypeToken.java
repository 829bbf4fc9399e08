/*
 * Captures the SkuSetListResponse type so that ResponseCacheHandler can deserialize with Gson.
 */
package datahandlers;

import com.google.gson.reflect.TypeToken;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetListResponse;

final class ResponseTypeToken extends TypeToken<SkuSetListResponse> { }
