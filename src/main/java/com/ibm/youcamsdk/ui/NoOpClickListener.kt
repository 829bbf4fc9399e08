/*
 * Click listener that ignores every click; its shared instance replaces the remove button's
 * listener.
 */
package com.ibm.youcamsdk.ui

import android.view.View

class NoOpClickListener : View.OnClickListener {
    companion object{
        val instance = NoOpClickListener()
    }

    override fun onClick(p0: View?) {
        // no op
    }
}
