/*
 * Callback contract for a view: onEvent receives a named event with its values, and onError
 * receives an SDK error.
 */
package app.klarna.view;

import android.view.View;

import com.selviren.mobile.sdk.KlarnaMobileSDKError;

import java.util.Map;

public interface KlarnaViewListener {
    void onEvent(View view, String str, Map<String, ? extends Object> map);

    void onError(View view, KlarnaMobileSDKError klarnaMobileSDKError);
}
