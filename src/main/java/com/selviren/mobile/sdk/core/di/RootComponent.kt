package com.selviren.mobile.sdk.core.di

import android.content.Context
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.core.natives.network.NetworkManager

/**
 * The component at the top of a tree of SDK parts, created by a public entry of the SDK. It has no
 * parent (setting one is ignored); the parts below it reach its managers through their parents.
 * It knows the public component it serves, its context and its network manager, when it has them.
 */
interface RootComponent : SdkComponent {

    override var parentComponent: SdkComponent?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") value) {}

    val klarnaComponent: KlarnaComponent?
        get() = null

    val networkManager: NetworkManager?
        get() = null

    val context: Context?
        get() = null
}
