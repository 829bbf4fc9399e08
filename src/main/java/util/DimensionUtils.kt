package util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Sizes on the screen, for the SDK's own drawing.
 */
object DimensionUtils {

    /**
     * The number of pixels that dp density-independent pixels take on this screen, rounded.
     */
    fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
