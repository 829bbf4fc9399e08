package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.natives.NativeComponent

/*
 * The native component's state as the delegates read it.
 */

/**
 * The name the native component receives its messages under, and sends them as.
 */
internal fun NativeComponent.getTargetName(): String = targetName

/**
 * The sender of the message that opened the internal browser, while it is open.
 */
internal val NativeComponent.browserUrl: String?
    get() = getBrowserUrl()
