package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import com.google.gson.reflect.TypeToken;

// Captures the generic response type for JSON deserialization.
final class LookResultType extends TypeToken<LookListResponse> {

}
