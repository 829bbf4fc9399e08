/*
 * Lets the web view ask whether another app can open a URL, and ask for it to be opened.
 * testExternalApp resolves an ACTION_VIEW intent through the package manager and replies
 * "available", "unavailable" or "uncertain". openExternalApp starts that intent from the
 * application context and replies with success true or false. Both replies go out through the
 * controller passed to handleMessage, addressed to the request's sender with the request's
 * messageId. The URL "unknown" is sent when the message has none, and failed opens also emit error
 * analytics events.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsEvent
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getUrl
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import result.ExternalAppPayload
import support.PropertyDelegate
import com.selviren.mobile.sdk.core.util.DeviceUtils

internal class ExternalAppDelegate : WebViewMessageHandler, SdkComponent {

    private val parentComponentHolder = PropertyDelegate<SdkComponent?>()
    override var parentComponent: SdkComponent? by parentComponentHolder

    private fun testExternalApp(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // getUrl may return null; that case is answered at the end with "uncertain" and the URL
        // "unknown".
        val url = message.params.getUrl()
        if (url != null) {
            val application = ApplicationHolder.getApplication()
            if (application != null) {
                runCatching {
                    val pm = application.packageManager
                    if (pm == null) {
                        Logger.error(this, "testExternalApp: Lost the application context to test URL: $url")
                    } else {
                        // Needed to read an empty match list correctly: on devices where package
                        // visibility is restricted, an empty list may only mean the target app is
                        // hidden from this one.
                        val isVisibilityRestricted = DeviceUtils.isPackageVisibilityRestricted(application)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // Any match gives "available". No match gives "uncertain" when visibility
                        // is restricted and "unavailable" otherwise; for example, zero matches on
                        // a restricted device reply "uncertain".
                        val result = pm.queryIntentActivities(intent, 0)
                            .takeIf { it.size > 0 }
                            ?.let {
                                "available"
                            }
                            ?: if (isVisibilityRestricted) {
                                "uncertain"
                            } else {
                                "unavailable"
                            }

                        sendTestResult(result, url, message, nativeFunctionsController)
                        Logger.info(this, "testExternalApp: Tested URL: $url, result: $result")
                    }
                }.onFailure {
                    // Anything thrown inside the block, such as from parsing the URL or from the
                    // query, is answered as "uncertain" rather than "unavailable".
                    sendTestResult("uncertain", url, message, nativeFunctionsController)
                    Logger.error(this, "testExternalApp: Failed to test URL: $url. Error: ${it.message}")
                }
            } else {
                // Without an application there is no package manager to ask, so the answer is
                // "uncertain".
                sendTestResult("uncertain", url, message, nativeFunctionsController)

                Logger.error(this, "testExternalApp: Missing application to test URL: $url")
            }
        } else {
            sendTestResult("uncertain", "unknown", message, nativeFunctionsController)

            Logger.error(this, "testExternalApp: Couldn't find URL")
        }

    }

    private fun openExternalApp(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val url = message.params.getUrl()
        if (url != null) {
            // open external app
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The intent is started from the application context rather than an activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val application = ApplicationHolder.getApplication()
            if (application != null) {
                try {
                    application.startActivity(intent)
                    // The reply and the OPEN_EXTERNAL_APP event are sent only after startActivity
                    // returns without throwing.
                    sendOpenResult(true, url, message, nativeFunctionsController)
                    sendEvent(createEvent(AnalyticsEvent.OPEN_EXTERNAL_APP).withPayload(ExternalAppPayload.create(url)))
                    Logger.info(this, "openExternalApp: Opened external app with URL: $url")
                } catch (it: ActivityNotFoundException) {

                    // This is to catch the `ActivityNotFoundException()` in some specific situations
                    sendEvent(
                        createErrorEvent(
                            "externalActivityNotFound",
                            "ActivityNotFoundException was thrown when trying to resolve $url to open external app."
                        )
                            .withMessage(message)
                            .withData("url" to url)
                    )

                    // This failure path emits two error events: "externalActivityNotFound" above
                    // and the one sendOpenResult adds for every false result.
                    sendOpenResult(false, url, message, nativeFunctionsController)
                    Logger.error(this, "openExternalApp: Failed to open external app with URL: $url. Error: ${it.message}")
                }
            } else {
                sendOpenResult(false, url, message, nativeFunctionsController)
                Logger.error(this, "openExternalApp: Missing application to open URL: $url")
            }
        } else {
            sendOpenResult(false, "unknown", message, nativeFunctionsController)
            Logger.error(this, "openExternalApp: Couldn't find URL")
        }
    }

    /**
     * Builds a "testExternalAppResponse" whose "available" entry holds one of the three
     * availability strings.
     */
    private fun sendTestResult(availability: String, url: String, message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val responseMessage = WebViewMessage(
            "testExternalAppResponse",
            nativeFunctionsController.targetName,
            message.sender,
            message.messageId,
            mapOf("available" to availability, "url" to url)
        )

        nativeFunctionsController.sendMessage(responseMessage)
    }

    /**
     * Replies "openExternalAppResponse" with success rendered as the string "true" or "false".
     */
    private fun sendOpenResult(success: Boolean, url: String, message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val responseMessage = WebViewMessage(
            "openExternalAppResponse",
            nativeFunctionsController.targetName,
            message.sender,
            message.messageId,
            mapOf("success" to "$success", "url" to url)
        )

        // Every false result, whatever its cause, also emits a "failedToResolveFullscreenUrl"
        // error event carrying the response message and the URL.
        if (!success) {
            sendEvent(createErrorEvent(
                "failedToResolveFullscreenUrl",
                "Failed to resolve $url when overriding fullscreen url loading"
            )
                .withMessage(responseMessage)
                .withData("url" to url)
            )
        }

        nativeFunctionsController.sendMessage(responseMessage)
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "testExternalApp" -> testExternalApp(message, nativeFunctionsController)
            "openExternalApp" -> openExternalApp(message, nativeFunctionsController)
        }
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        // Lists exactly the two actions dispatched in handleMessage.
        return when (message.action) {
            "testExternalApp", "openExternalApp" -> true
            else -> false
        }
    }

}
