/*
 * Links a survey page in a WebView to its HairCareSurveyView. The page calls action with a type
 * and a parameter, and the bridge routes load, submit, back and event messages. Outcomes go out
 * through the view's resultSubject and its callback, and each static helper updates the subject
 * before the callback.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvivel.perfectlib.internal.WebPageEvent;

class HairCareSurveyBridge {
    final HairCareSurveyView view;

    HairCareSurveyBridge(HairCareSurveyView hairCareSurveyView) {
        this.view = hairCareSurveyView;
    }

    /**
     * Throws JSONException when the text is not a JSON object or has no surveyResult key.
     */
    static String parseSurveyResult(String json) throws JSONException {
        return new JSONObject(json).getString("surveyResult");
    }

    static void onBackToPreviousPage(HairCareSurveyBridge bridge) {
        // The subject fails first, so its subscribers see the cancel before the callback's
        // onCancel runs.
        bridge.view.resultSubject.onError(new CancellationException("backToPreviousPage"));
        bridge.view.callback.onCancel();
    }

    static void onSubmitted(HairCareSurveyBridge bridge, String surveyResult) {
        bridge.view.resultSubject.onNext(surveyResult);
        bridge.view.callback.onSubmit();
    }

    static void onSubmitFailed(HairCareSurveyBridge bridge, Throwable e) {
        app.prefs.Logger.error("HairCareSurveyView", "submitCosmeticSurvey failed", e);
        bridge.view.resultSubject.onError(e);
        bridge.view.callback.onFailure(e);
    }

    static void evaluateScript(HairCareSurveyBridge bridge, String script) {
        bridge.view.webView.evaluateJavascript(script, null);
    }

    /**
     * An event whose parameters parseParams cannot read, giving a null pair, is dropped without
     * error.
     */
    private void dispatchEvent(String param) {
        Pair<String, Map<String, String>> pair = WebPageEvent.parseParams(param);
        if (pair != null) {
            new WebPageEvent.Builder(pair.first, (Map) pair.second).send();
        }
    }

    @JavascriptInterface
    public void action(String type, String param) {
        // Types are matched ignoring case, and an unknown type does nothing. JavascriptInterface
        // methods run on a WebView background thread, which is why view work is posted to the main
        // thread.
        if ("event".equalsIgnoreCase(type)) {
            this.dispatchEvent(param);
        } else if ("cosmeticSurveyLoaded".equalsIgnoreCase(type)) {
            app.prefs.Logger.info("HairCareSurveyView", "cosmeticSurveyLoaded");
            app.common.AppRuntime.postToMainThread(NamedTaskRunnable.create(this, "initCosmeticSurvey(JSON.stringify({ locale: '" + PerfectLib.getLocaleCode() + "',  acceptExtraInfo: true}));"));
        } else if ("submitCosmeticSurvey".equalsIgnoreCase(type)) {
            app.prefs.Logger.info("HairCareSurveyView", "submitCosmeticSurvey");
            // Parsing runs on the io scheduler. The result or error is then delivered on the main
            // thread to consumers built from this bridge.
            io.reactivex.Single.fromCallable(JsonParseCallable.createJsonParseCallable(param)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(StringConsumer.create(this), ErrorForwarder.create(this)));
        } else if ("backToPreviousPage".equalsIgnoreCase(type)) {
            app.prefs.Logger.info("HairCareSurveyView", "backToPreviousPage");
            app.common.AppRuntime.postToMainThread(MakeupTask.create(this));
        }
    }
}
