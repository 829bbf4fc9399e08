/*
 * Connects a survey web page to its SurveyView. The page calls action with a type and a data
 * string, and the bridge then does one of four things: sends a web-page event, starts the survey
 * with the app locale, parses a submitted result, or handles the back action. The static helpers
 * always signal the view's resultSubject first and its callback second.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.renvivel.perfectlib.internal.WebPageEvent;

import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONException;
import org.json.JSONObject;
import app.common.AppRuntime;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.prefs.Logger;

class SurveyJsBridge {

   final SurveyView view;

   SurveyJsBridge(SurveyView surveyView) {
      this.view = surveyView;
   }

   static String parseSurveyResult(String json) throws JSONException {
      // Throws JSONException when the text is not a JSON object or has no surveyResult key.
      return new JSONObject(json).getString("surveyResult");
   }

   static void onBackToPreviousPage(SurveyJsBridge bridge) {
      // Ending the subject with an error means it emits nothing further after the back action.
      bridge.view.resultSubject.onError(new CancellationException("backToPreviousPage"));
      bridge.view.callback.onCancel();
   }

   static void onSurveySubmitted(SurveyJsBridge bridge, String result) {
      bridge.view.resultSubject.onNext(result);
      bridge.view.callback.onSubmit();
   }

   static void onSurveyFailed(SurveyJsBridge bridge, Throwable e) {
      Logger.error("SurveyView", "submitCosmeticSurvey failed", e);
      bridge.view.resultSubject.onError(e);
      bridge.view.callback.onFailure(e);
   }

   static void evaluateJavascript(SurveyJsBridge bridge, String script) {
      // Passing null as the callback discards whatever the script returns.
      bridge.view.webView.evaluateJavascript(script, null);
   }

   private void dispatchEvent(String str) {
      Pair pair = WebPageEvent.parseParams(str);
      // When parseParams returns null, no event is sent.
      if(pair != null) {
         (new WebPageEvent.Builder((String)pair.first, (Map)pair.second)).send();
      }

   }

   @JavascriptInterface
   public void action(String type, String data) {
      if("event".equalsIgnoreCase(type)) {
         this.dispatchEvent(data);
      } else if("cosmeticSurveyLoaded".equalsIgnoreCase(type)) {
         Logger.info("SurveyView", "cosmeticSurveyLoaded");
         String js = "initCosmeticSurvey(JSON.stringify({ locale: \'" + PerfectLib.getLocaleCode() + "\',  acceptExtraInfo: true}));";
         AppRuntime.postToMainThread(ResourceLoadTask.create(this, js));
      } else if("submitCosmeticSurvey".equalsIgnoreCase(type)) {
         Logger.info("SurveyView", "submitCosmeticSurvey");
         // The callable is subscribed on the io scheduler and its outcome is observed on the main
         // thread, where either the result consumer or the error consumer receives it.
         Single.fromCallable(ParseJsonCallable.create(data)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(ResultStringConsumer.create(this), ErrorConsumer3.create(this)));
      } else if("backToPreviousPage".equalsIgnoreCase(type)) {
         Logger.info("SurveyView", "backToPreviousPage");
         AppRuntime.postToMainThread(DisposeTask.create(this));
      }

   }
}
