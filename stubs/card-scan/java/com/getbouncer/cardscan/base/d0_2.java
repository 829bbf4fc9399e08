/*
 * Stand-in for the card-scan library's view-finder background (com.getbouncer.cardscan.base,
 * obfuscated name): the view over the camera preview that darkens all but the scan area. b() is
 * given the scan area (kept in d); e is a rectangle subclasses may draw with and g the xfermode
 * that clears the scan area.
 */
package com.getbouncer.cardscan.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class d0_2 extends View {

    protected RectF d;
    protected final RectF e = new RectF();
    protected final Xfermode g = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public d0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(RectF rect, int orientation) {
        d = rect;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (d != null) {
            canvas.drawColor(Color.argb(192, 0, 0, 0));
        }
    }
}
