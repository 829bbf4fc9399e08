package com.selviren.mobile.sdk.core.natives.network

import com.selviren.mobile.sdk.core.di.SdkComponent
import network.HttpClientFactory
import okhttp3.OkHttpClient
import support.PropertyDelegate

/**
 * The network access of a root component: the HTTP client that its parts make their requests
 * with.
 */
class NetworkManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    val client: OkHttpClient by lazy { HttpClientFactory.instance.newClientBuilder().build() }
}
