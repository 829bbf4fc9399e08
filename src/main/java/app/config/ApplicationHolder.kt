/*
 * Keeps one process-wide Application in a companion object, stored with setApp and read back
 * through getApp, or through findApplication from Java.
 */
package app.config

import android.app.Application
import support.PropertyDelegate

class ApplicationHolder {
    companion object {
        private var application by PropertyDelegate<Application>()

        fun setApp(application: Application) {
            this.application = application
        }

        fun getApp(): Application? {
            return this.application
        }

        @JvmName("findApplication")
        fun getApplication(): Application? = getApp()
    }
}
