package com.selviren.mobile.sdk.animation

import android.app.Activity
import res.AnimIds

/**
 * Activity class to extend to customise entering and exit animations of an activity easier.
 *
 * To override the default animations however pass different animation resource id values to the constructor.
 *
 * @property [startEnterAnimRes] Resource id of the animation file for entering animation.
 * @property [startExitAnimRes] Resource id of the animation file for exit animation.
 * @property [finishEnterAnimRes]  Resource id of the animation file for entering finishing animation.
 * @property [finishExitAnimRes] Resource id of the animation file for exiting finishing animation.
 */
internal open class TransitionActivity(
    private val startEnterAnimRes: Int = AnimIds.anim_appear_scaling_klarna_inapp_sdk,
    private val startExitAnimRes: Int = 0,
    private val finishEnterAnimRes: Int = 0,
    private val finishExitAnimRes: Int = AnimIds.anim_disappear_scaling_klarna_inapp_sdk
) : Activity() {

    override fun finish() {
        super.finish()
        // Must follow super.finish() so the pair applies to this activity's exit; a 0 resource id
        // means no animation for that side.
        overridePendingTransition(finishEnterAnimRes, finishExitAnimRes)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the enter animation also plays when the activity returns to
        // the foreground.
        overridePendingTransition(startEnterAnimRes, startExitAnimRes)
    }
}
