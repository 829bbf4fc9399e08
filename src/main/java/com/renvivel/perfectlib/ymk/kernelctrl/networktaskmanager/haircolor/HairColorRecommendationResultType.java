package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import com.google.gson.reflect.TypeToken;

// Captures the generic response type for JSON deserialization.
final class HairColorRecommendationResultType  extends TypeToken<HairColorRecommendationResponse>
{
}
