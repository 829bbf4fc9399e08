/*
 * Gives doInBackground the bitmap a BeautifierTask rendered as its VENUS source; asking for the
 * accessory bitmap throws UnsupportedOperationException.
 */
package stylist;

import android.graphics.Bitmap;

class BitmapSourceAdapter implements BeautifierManager.BitmapSource
{
    final BeautifierManager.BeautifierTask task;

    BitmapSourceAdapter(BeautifierManager.BeautifierTask task)
    {
        this.task = task;
    }

    @Override
    public Bitmap getVenusBitmap()
    { return task.bitmap;
    }

    @Override
    public Bitmap getAccessoryBitmap()
    { throw new UnsupportedOperationException();
    }
}
