/*
 * Resolves asset URIs or plain file paths to input streams and decodes bitmaps from them.
 * loadBitmap opens the stream through openStream and decodes it with the caller's options. It
 * closes the stream whether decoding succeeds or fails, and it logs any throwable and returns null
 * instead. The enum declares no constants, so it only holds static members.
 */
package app.prefs;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.io.Callback;
import app.io.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public enum AssetUtils {
    ;

    public static final Callback NO_OP_CALLBACK = new NoOpCallback();

    public static Bitmap loadBitmap(final AssetManager assets, final String uri,final BitmapFactory.Options bitmapOptions) {
        InputStream in = null;
        try {
            in = openStream(assets, uri);
            return BitmapFactory.decodeStream(in, null, bitmapOptions);
        } catch (final Throwable t) {
            Logger.logError("AssetUtils", "loadImage", t);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    public static InputStream openStream(final AssetManager assets, final String uri) throws IOException {
        final InputStream in;
        if (uri.startsWith("assets://")) {
            in = assets.open(uri.substring(9));
        } else if (uri.startsWith("file:///android_asset/")) {
            in = assets.open(uri.substring(22));
        } else {
            in = new FileInputStream(uri);
        }
        return in;
    }

}
