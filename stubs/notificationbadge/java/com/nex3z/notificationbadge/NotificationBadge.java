// Stand-in for the NotificationBadge library (com.nex3z:notification-badge; not served here): the
// badge view with the member the try-on screen calls. It shows the number as text and hides itself
// at 0.
package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge that shows a count.
 */
public class NotificationBadge extends FrameLayout {
    private final TextView text;
    private int number;

    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setNumber(0);
    }

    /** Shows the number; 0 hides the badge. */
    public void setNumber(int number) {
        this.number = number;
        text.setText(String.valueOf(number));
        setVisibility(number == 0 ? INVISIBLE : VISIBLE);
    }

    public int getNumber() {
        return number;
    }

    /** The text the badge shows. */
    public TextView getTextView() {
        return text;
    }
}
