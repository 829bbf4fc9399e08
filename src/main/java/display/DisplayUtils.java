package display;

import android.content.res.Resources;

/**
 * Sizes on the screen.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The number of pixels that dp density-independent pixels take on this screen, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
