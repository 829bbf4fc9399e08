/*
 * Counts the app's started activities through the application's lifecycle callbacks and treats the
 * step from zero to one as a return to the foreground, which it announces to every page. Nothing
 * is counted until register is called. unregister stops the counting, and the controller also
 * unregisters itself once its native component has been collected.
 */
package com.selviren.mobile.sdk.core.natives.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.FeatureFlags
import com.selviren.mobile.sdk.core.natives.NativeComponent
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Tells the pages when the app comes back to the foreground (the "application-foreground"
 * feature): when an activity of the app starts while none was started.
 */
internal class LifecycleController(nativeComponent: NativeComponent) : Application.ActivityLifecycleCallbacks {

    private val nativeComponentRef = WeakReference(nativeComponent)

    /**
     * The number of started activities not yet stopped; zero means the app is in the background.
     */
    private var startedActivities = 0

    fun register() {
        // Seeded once the current main-thread message is done: an activity launched in it (whose
        // onCreate may register this) has started by then and is counted by onActivityStarted.
        Handler(Looper.getMainLooper()).post {
            val processState = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processState)
            if (startedActivities == 0 &&
                (processState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    processState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
            ) {
                // Counts the activity already on screen. Without this, when a visible app started
                // a second activity, the count would go from 0 to 1 and falsely report a return.
                // Seeded, it goes from 1 to 2 and stays silent.
                startedActivities = 1
            }
        }
        ApplicationHolder.getApp()?.registerActivityLifecycleCallbacks(this)
    }

    fun unregister() {
        ApplicationHolder.getApp()?.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            val nativeComponent = nativeComponentRef.get()
            if (nativeComponent == null) {
                // With the component gone, there is no page left to tell, so listening stops.
                ApplicationHolder.getApp()?.unregisterActivityLifecycleCallbacks(this)
                return
            }
            // Sent to "*" with a fresh random id and no parameters, because no page asked for it
            // and no answer is expected.
            nativeComponent.sendMessage(
                WebViewMessage(
                    FeatureFlags.applicationForeground,
                    nativeComponent.targetName,
                    "*",
                    UUID.randomUUID().toString(),
                    emptyMap()
                )
            )
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The count never goes below zero, even for a stop of an activity that was started before
        // registration and never counted.
        if (startedActivities > 0) {
            startedActivities--
        }
    }

    /**
     * These callbacks have no bearing on the foreground count.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
