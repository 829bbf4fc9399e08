package debug

import android.content.pm.ApplicationInfo
import app.config.ApplicationHolder

/**
 * Debug output (verbose, info and debug log lines) is on only in a debuggable build of the app.
 */
class DebugManager {

    companion object {
        fun isEnabled(): Boolean {
            val flags = ApplicationHolder.getApp()?.applicationInfo?.flags ?: 0
            return flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }
}
