package com.selviren.mobile.sdk.core.communication.parameters

/*
 * The standard params read as functions, the form in which the delegates call them. Each gives
 * the same value as the extension property of the same name in ParamsKt.
 */

internal fun Map<String, String>.getUrl(): String? = url

internal fun Map<String, String>.getKey(): String? = key

internal fun Map<String, String>.getValue(): String? = value

internal fun Map<String, String>.getHtml(): String? = html

internal fun Map<String, String>.getPlacement(): String? = placement

internal fun Map<String, String>.getInitialHeight(): Float? = initialHeight

internal fun Map<String, String>.getHeight(): Float? = height

internal fun Map<String, String>.getBackground(): String? = background

internal fun Map<String, String>.getCanScroll(): Boolean? = canScroll

internal fun Map<String, String>.getCanDismiss(): Boolean? = canDismiss

internal fun Map<String, String>.getEventBody(): String? = eventBody
