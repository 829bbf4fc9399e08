package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the image files of makeup masks and patterns. A null path, or a file that isn't there or
 * isn't an image, gives null.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static Bitmap load(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return loadWithOptions(context, path, options);
    }

    /** The options the camera's mask images are decoded with when it names none. */
    public static final BitmapFactory.Options DEFAULT_OPTIONS = new BitmapFactory.Options();

    /** The name the camera's mask loaders use for loadWithOptions. */
    public static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
        return loadWithOptions(context, path, options);
    }

    public static Bitmap loadWithOptions(Context context, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
