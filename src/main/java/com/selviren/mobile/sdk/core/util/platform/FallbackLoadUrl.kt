package com.selviren.mobile.sdk.core.util.platform

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import java.net.URISyntaxException

/**
 * Hands a URL that the web view does not load to the app that takes it (a bank app's link, an
 * intent: URL). Returns whether an app took it; a URL that can't be read or that no app takes is
 * reported under the given event names, with the package (if any) as extra.
 */
internal fun fallbackLoadUrl(
    context: Context,
    component: SdkComponent?,
    url: String,
    packageName: String?,
    @Suppress("UNUSED_PARAMETER") view: WebView?,
    activityNotFoundEvent: String,
    uriSyntaxEvent: String
): Boolean {
    return try {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        packageName?.let { intent.setPackage(it) }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (exception: ActivityNotFoundException) {
        sendEvent(component, createErrorEvent(component, activityNotFoundEvent, "No activity takes $url").addExtra("url" to url))
        false
    } catch (exception: URISyntaxException) {
        sendEvent(component, createErrorEvent(component, uriSyntaxEvent, "Failed to read $url: ${exception.message}").addExtra("url" to url))
        false
    }
}
