package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

// Captures the generic response type for JSON deserialization.
final class HairColorRecommendationResultType  extends tj.a_2<HairColorRecommendationResponse>
{
}
