/*
 * Touch listener for a dialog that lets touches over the dialog's content area pass through
 * untouched. Any other touch is forwarded to the dialog as a copied event rewritten to look like
 * an outside touch.
 */
package app.dialog.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View child = v.findViewById(android.R.id.content);
        // The content box is the child's own position shifted by the rect origin captured at
        // construction.
        int left = this.left + child.getLeft();
        int right = left + child.getWidth();
        int top = this.top + child.getTop();
        int bottom = top + child.getHeight();

        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            return false;
        }

        // A copy is sent so the caller's event is not changed; it is recycled after use.
        MotionEvent sentEvent = MotionEvent.obtain(event);

        boolean result;
        // On P and later an UP becomes ACTION_OUTSIDE; on older versions the block below overrides
        // every action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sentEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Older platforms: send a down event just outside the window so the dialog treats it as an outside touch
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            sentEvent.setAction(MotionEvent.ACTION_DOWN);
            sentEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        result = dialog.onTouchEvent(sentEvent);
        sentEvent.recycle();

        return result;
    }
}
