package debug

import android.content.pm.ApplicationInfo
import android.webkit.WebResourceRequest
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import support.PropertyDelegate

/**
 * Debug output (verbose, info and debug log lines) is on only in a debuggable build of the app.
 * A component's debug manager also writes the requests its web views make to that output.
 */
class DebugManager @JvmOverloads constructor(parentComponent: SdkComponent? = null) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    fun onNetworkTrafficReceived(request: WebResourceRequest?) {
        logRequest(request)
    }

    fun logRequest(request: WebResourceRequest?) {
        if (request != null && isEnabled()) {
            Logger.debug(this, "${request.method} ${request.url}")
        }
    }

    companion object {
        fun isEnabled(): Boolean {
            val flags = ApplicationHolder.getApp()?.applicationInfo?.flags ?: 0
            return flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }
}
