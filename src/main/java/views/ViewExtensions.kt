package views

import android.view.View
import android.view.ViewGroup

/**
 * Takes the view out of its parent, so it can be added elsewhere.
 */
fun View.unbind() {
    (parent as? ViewGroup)?.removeView(this)
}
