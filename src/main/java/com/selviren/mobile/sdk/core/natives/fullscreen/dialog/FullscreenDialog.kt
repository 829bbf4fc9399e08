package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * The dialog that shows a fullscreen page over the app's activity, shown by tag in the activity's
 * fragment manager. Its content is the given web view, or what the listener puts in. When it goes,
 * the controller that opened it is told through its DialogInterface.
 */
@Suppress("DEPRECATION")
internal class FullscreenDialog : DialogFragment() {

    private var owner: WeakReference<DialogInterface>? = null
    private var themeResId: Int = 0
    private var webViewRef: WeakReference<WebView>? = null
    private var dialogListener: FullscreenDialogListener? = null
    private var closable: Boolean = true

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    internal fun setUp(owner: DialogInterface, themeResId: Int, webView: WebView?) {
        this.owner = WeakReference(owner)
        this.themeResId = themeResId
        this.webViewRef = webView?.let { WeakReference(it) }
    }

    /**
     * A dialog that is not closable ignores the back button and touches outside it.
     */
    fun setClosable(closable: Boolean) {
        this.closable = closable
        isCancelable = closable
    }

    fun setDialogListener(listener: FullscreenDialogListener) {
        dialogListener = listener
    }

    /**
     * Whether this dialog is already added to the activity under the tag.
     */
    fun isAttached(activity: Activity, tag: String): Boolean =
        activity.fragmentManager.findFragmentByTag(tag) === this

    /**
     * An activity where the dialog already is needs no new show.
     */
    fun isGoodStateActivity(activity: Activity, tag: String): Boolean = isAttached(activity, tag)

    /**
     * Returns whether the dialog is showing afterwards; a finishing activity shows nothing.
     */
    fun show(activity: Activity, tag: String): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        show(activity.fragmentManager, tag)
        activity.fragmentManager.executePendingTransactions()
        return isShowing
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val created = object : Dialog(activity, themeResId) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                if (closable) {
                    super.onBackPressed()
                }
            }
        }
        webViewRef?.get()?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            created.setContentView(webView)
        }
        dialogListener?.onDialogCreated(created, savedInstanceState)
        return created
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        owner?.get()?.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        owner?.get()?.cancel()
    }
}
