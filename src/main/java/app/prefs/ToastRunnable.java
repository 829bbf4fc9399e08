/*
 * Shows a toast with the given text and duration. Before that, it cancels the previous toast held
 * in the shared ToastUtils.toast field, and the new toast then replaces it there.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final Context context;
    final CharSequence text;
    final int duration;

    ToastRunnable(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (ToastUtils.toast != null) {
            ToastUtils.toast.cancel();
        }

        ToastUtils.toast = Toast.makeText(context, text, duration);
        ToastUtils.toast.show();
    }

}
