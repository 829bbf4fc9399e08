package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import com.google.gson.reflect.TypeToken;

// Captures the generic response type for JSON deserialization.
final class SdkHairCareSurveyResultType extends TypeToken<SdkHairCareSurveyResponse>{}
