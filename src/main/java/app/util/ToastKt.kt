package app.util

import android.content.Context
import android.widget.Toast

/**
 * Shows a toast message if [show] is set.
 *
 * @receiver The context to use for showing the toast.
 * @param message The message to display in the toast.
 * @param duration The duration of the toast. Defaults to [Toast.LENGTH_SHORT].
 * Can be either [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 * @param show Whether to show the toast. Defaults to false.
 */
fun Context.showToast(message: String?, duration: Int = Toast.LENGTH_SHORT, show: Boolean = false) {
    // Since show defaults to false, callers must pass true for anything to appear.
    if(show){
        Toast.makeText(this, message, duration).show()
    }
}
