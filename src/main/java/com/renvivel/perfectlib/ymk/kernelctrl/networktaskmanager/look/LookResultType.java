package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

// Captures the generic response type for JSON deserialization.
final class LookResultType extends tj.a_2<LookListResponse> {

}
