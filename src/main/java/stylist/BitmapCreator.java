package stylist;

import android.graphics.Bitmap;

import app.prefs.BitmapUtils;
import venus.ImageBufferWrapper;

public class BitmapCreator
{
    public BitmapCreator()
    {
    }

    /** Copies the buffer into a new ARGB bitmap; returns null when the copy fails. */
    public static Bitmap createBitmap(ImageBufferWrapper vs, boolean recycle)

    {
        Bitmap dst;
        try
        {
            // Width and height are cast to int for the bitmap size.
            dst = BitmapUtils.createBitmap((int) vs.getWidth(), (int) vs.getHeight(), Bitmap.Config.ARGB_8888);
            vs.copyToBitmap(dst);
        }
        catch (Exception e)
        {
            // Any failure in creating or copying returns null.
            return null;
        }
        finally
        {
            // The finally block runs on both paths, so the buffer is released whenever recycle is
            // true, even after a failure.
            if (recycle)
            {
                vs.release();
            }
        }
        return dst;
    }
}
