package com.selviren.mobile.sdk.core.natives.delegates

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import com.selviren.mobile.sdk.core.log.Logger
import support.IdGenerator
import support.PropertyDelegate
import kotlin.math.abs

/**
 * An unUI fragment to get result from activity.
 *
 * A background finisher fragment that is attached to the activity.
 * It responds to onActivityResult callback for a wrapped activity request intent.
 * When onActivityResult is executed it calls a Listener so the result callback can be handled by anyone.
 * Once onActivityResult callback was executed the fragment destroys itself from the parent activity fragment manager.
 */
@Suppress("detekt.MagicNumber")
class ActivityResultFragment : Fragment() {

    private var intent: Intent? = null

    private val requestCode = abs(IdGenerator.generateId())

    private val resultListenerDelegate = PropertyDelegate<ActivityResultFragmentListener>()

    private var resultListener: ActivityResultFragmentListener? by resultListenerDelegate

    private fun removeFragment() {
        runCatching { fragmentManager.beginTransaction().remove(this).commit() }
    }

    fun setIntent(intent: Intent) {
        this.intent = intent
    }

    fun setListener(listener: ActivityResultFragmentListener) {
        this.resultListener = listener
    }

    fun attachTo(activity: Activity) {
        activity.fragmentManager.beginTransaction().add(this, "ActivityResult").commit()
    }

    companion object {

        fun newInstance(): ActivityResultFragment {
            return ActivityResultFragment()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) {
            resultListener?.onResult(this, resultCode, data)
            removeFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        kotlin.runCatching {
            val intent = intent
            intent?.let {
                startActivityForResult(it, requestCode)
                resultListener?.onAttached(this)
            } ?: run {
                val logMessage = "ActivityResultFragment intent can not be null"
                Logger.error(this, logMessage)
                resultListener?.onError(this, logMessage)
                removeFragment()
            }
        }.onFailure { error ->
            val logMessage = "ActivityResultFragment failed to start activity for result: ${error.message}"
            Logger.error(this, logMessage)
            resultListener?.onError(this, logMessage)
            removeFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resultListener = null
    }

    interface ActivityResultFragmentListener {

        /**
         * Notify an activity result received.
         *
         * @param fragment - the ActivityResultFragment that received the result.
         * @param resultCode - the integer result code returned by the child activity
         *                            through its setResult().
         * @param data - an Intent, which can return result data to the caller
         *               (various data can be attached to Intent "extras").
         */
        fun onResult(
            fragment: ActivityResultFragment,
            resultCode: Int,
            data: Intent?
        )

        /**
         * Notify error when handling ActivityResultFragment.
         *
         * @param fragment - the ActivityResultFragment that received the error.
         * @param message - the error message.
         */
        fun onError(fragment: ActivityResultFragment, message: String)

        /**
         * Notify fragment attached to activity.
         *
         * @param fragment - the ActivityResultFragment that attached to activity.
         */
        fun onAttached(fragment: ActivityResultFragment)

    }

}
