package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

// Captures the generic response type for JSON deserialization.
final class SdkHairCareSurveyResultType extends tj.a_2<SdkHairCareSurveyResponse>{}
