/*
 * Loads a drawable resource by id, resolving its theme attributes against the given context's
 * theme.
 */
package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables in the context's theme.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
