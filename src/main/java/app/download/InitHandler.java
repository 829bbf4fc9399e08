/*
 * Runs the SDK's init handshake against the configured server domains and publishes the outcome as
 * one shared future per handler. createFuture starts the init once, under the static lock. The
 * static helpers send a GET init request to each domain in parallel: the first domain to answer
 * wins, and an error surfaces only after every domain has failed. The winning response's code is
 * mapped to typed exceptions. Its domains, API key with expiry, and face settings are then written
 * to SessionManager and NetworkManager. resetInitState clears the future, so the next call starts
 * a fresh init.
 */
package app.download;

import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.exceptions.AuthorizationExpiredException;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.exceptions.IpAddressRetrictedException;
import com.renvivel.perfectlib.exceptions.UnknownPackageNameException;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Futures;

import async.FutureAdapter;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import app.concurrent.FutureUtils;
import app.core.SdkConfigLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.endpoints.NetworkManager;
import app.error.MultiException;
import app.download2.FutureProvider;
import app.download2.RequestTask;
import app.download2.RequestTask.HttpMethod;
import app.download2.RequestTask.Response2;
import app.download2.NetworkTaskManager.FutureCreator;
import app.net.response.DomainConfig;
import app.net.response.ServerResponse;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.request.InitRequestFactory;
import io.reactivex.schedulers.Schedulers;
import app.session.SessionManager;
import app.thread.ThreadMode;
import app.time.DateUtils;
import util.Checks;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static app.prefs.Logger.d;

public final class InitHandler implements FutureProvider {

    private static final String TAG = "SDKInitHandler";

    /*package*/ static final Object lock = new Object();

    /**
     * Read once at class load from the SDK config; createFuture always inits with this list.
     */
    private static final List<String> defaultDomains = SdkConfigLoader.config.domains;

    /*package*/ volatile ListenableFuture<String> initFuture;
    /*package*/ static volatile Pair<String, DomainConfig> cachedInitResult;
    /**
     * Passed to startInit as checkPackageName only when a new future is created, so changing it
     * affects the next init, not one in flight.
     */
    private volatile boolean initFlag;

    public static Pair<String, DomainConfig> getCachedInitResult() {
        return cachedInitResult;
    }

    /**
     * Subscribes at once, so the init starts eagerly. The chain's outcome completes requestResult,
     * and the returned future catches a DomainException and hands it to ComponentBuildFunction
     * instead of failing.
     */
    private static ListenableFuture<String> startInit(FutureCreator futureCreator, Collection<String> domains, boolean checkPackageName) {
        d(TAG, "[startInit] start");
        SettableFuture requestResult = SettableFuture.create();
        Single.defer(PaletteCallable.create(futureCreator, domains))
                .map(PairFunction.create(checkPackageName))
                .observeOn(Schedulers.io())
                .map(ResultFunction.getInstance())
                .subscribe(ResultConsumer.create(requestResult), ImageErrorConsumer.create(requestResult));
        d(TAG, "[startInit] end");
        return Futures.catching(requestResult, DomainException.class, ComponentBuildFunction.getInstance(), ThreadMode.ANY);
    }

    // Fallback when every domain rejected the init: pick the domain set by the failed domain's region.
    /*package*/ static String recoverFromDomainException(DomainException exception) {
        Checks.checkNotNull(exception);
        // The region comes from whether the failed domain contains ".cn"; for example, a domain
        // containing ".cn" yields DomainConfig(true).
        updateDomainByResponse(new DomainConfig(exception.domain.contains(".cn")));
        return TAG;
    }

    /*package*/ static DomainConfig updateSettingsByResponse(DomainConfig response) {
        d(TAG, "[startInit] update setting by response start");
        // Domains are applied first, under the lock, before the session settings below.
        updateDomainByResponse(response);
        String apiKey = response.getResult().optString("apikey");
        String expiredDate = response.getResult().optString("expiredDate");
        Long expiredTime = -1L;
        if (expiredDate != null) {
            expiredTime = DateUtils.parseDate(expiredDate);
        }
        // An empty apiKey is stored as "", and a null parsed expiry is stored as -1.
        SessionManager.getInstance().setApiKey(TextUtils.isEmpty(apiKey) ? "" : apiKey, expiredTime != null ? expiredTime : -1L);
        JSONObject sdkSetting = response.getResult().optJSONObject("sdkSetting");
        boolean sharpenFace = false;
        boolean enlargeEye = false;
        JSONObject generalSetting;
        // Both face flags stay false unless sdkSetting.generalSetting exists; a key missing inside
        // it also reads as false.
        if (sdkSetting != null && (generalSetting = sdkSetting.optJSONObject("generalSetting")) != null) {
            sharpenFace = generalSetting.optBoolean("isEnableSharpenface", false);
            enlargeEye = generalSetting.optBoolean("isEnableEnlargeEye", false);
        }
        SessionManager.getInstance().setSharpenFaceEnabled(sharpenFace);
        SessionManager.getInstance().setEnlargeEyeEnabled(enlargeEye);
        d(TAG, "[startInit] update setting by response end");
        return response;
    }

    /*package*/ static DomainConfig handleInitResponse(boolean checkPackageName, Pair pair) {
        // pair.first is the domain and pair.second is that domain's Response2.
        int responseCode = ((Response2) pair.second).getCode();
        if (responseCode >= 400) {
            // Any code of 400 or more clears the stored authorization before the code becomes an
            // exception, so a failed init leaves no stale authorization behind.
            SessionManager.getInstance().clearAuthorization();
            try {
                checkResponseCode(responseCode);
            } catch (IpAddressRetrictedException e) {
                // With checkPackageName set, a 602 becomes a DomainException carrying the domain,
                // which startInit's catching step intercepts. Otherwise the IP restriction
                // propagates as is.
                if (checkPackageName) {
                    throw new DomainException((String) pair.first);
                }
                throw e;
            }
        }
        // Reached only for codes below 400, because checkResponseCode throws for every code of 400
        // or more. The non-null result is then cached as the last init result.
        Pair result = Pair.create(pair.first, Checks.checkNotNullWithMessage(((Response2) pair.second).getResult(), "InitResponse is null"));
        d(TAG, "[startInit] Init response. domain=" + (String) result.first + ", response="
                + ((DomainConfig) result.second).getResponseText());
        cachedInitResult = result;
        return (DomainConfig) result.second;
    }

    /*package*/ static void checkResponseCode(int responseCode) {
        // Ranges: below 400 passes. 400 to 599 becomes an IOException wrapped as unchecked. 600
        // and up map to SDK exceptions: 404 gives the IOException, 603 gives
        // AuthorizationExpiredException, and 600 or 604 give AuthorizationFailedException with the
        // code.
        if (responseCode < 400) {
            return;
        } else if (responseCode < 600) {
            throw ExceptionUtils.asRuntimeException(new IOException("Init SDK with server failed. responseCode=" + responseCode));
        }
        switch (responseCode) {
            case 601:
                throw new UnknownPackageNameException();
            case 602:
                throw new IpAddressRetrictedException();
            case 603:
                throw new AuthorizationExpiredException();
            default:
                throw new AuthorizationFailedException(responseCode);
        }
    }

    /*package*/ static void onInitFailed(SettableFuture requestResult, Throwable e) {
        Logger.e(TAG, "[startInit] Init failed.", e);
        // Callers of createFuture see this error, unless it is a DomainException, which
        // startInit's catching step intercepts.
        requestResult.setException(e);
    }

    /*package*/ static void onInitSucceeded(SettableFuture requestResult, DomainConfig response) {
        d(TAG, "[startInit] Init end.");
        // The future's value is the production domain named in the response.
        requestResult.set(response.getProductionDomain());
    }

    /*package*/ static void subscribeInitRequests(Collection<String> initDomains, FutureCreator futureCreator, AtomicBoolean success,
            AtomicInteger errorCount, List<Throwable> exceptionList, int domainSize, CompositeDisposable disposableComposite,
            SingleEmitter emitter) {
        d(TAG, "[initParallelly] got emitter");
        // One request per domain starts immediately. Each subscription goes into the composite, so
        // disposing the outer single can reach every request still running.
        for (String domain : initDomains) {
            d(TAG, "[initParallelly] start init request. domain=" + domain);
            Disposable subscription = new InitRequest(domain).init(futureCreator)
                    .subscribe(PairResultConsumer.create(success, emitter),
                            InsertErrorConsumer.create(errorCount, exceptionList, domainSize, emitter));
            d(TAG, "[initParallelly] add init request disposable");
            disposableComposite.add(subscription);
        }
        d(TAG, "[initParallelly] exit loop");
    }

    /*package*/ static void onInitRequestSuccess(AtomicBoolean success, SingleEmitter emitter, Pair pair) {
        d(TAG, "[initParallelly] onSuccess. domain=" + (String) pair.first + ", successFlag=" + success.get());
        // Only the first domain that answers is emitted.
        if (success.compareAndSet(false, true)) {
            d(TAG, "[initParallelly] emit success");
            // compareAndSet keeps this race-free when several domains succeed at once; later
            // successes are only logged and then dropped.
            emitter.onSuccess(pair);
        }
    }

    /*package*/ static void onInitRequestError(AtomicInteger errorCount, List<Throwable> exceptionList, int domainSize,
            SingleEmitter emitter, Throwable e) {
        Logger.e(TAG, "[initParallelly] onError", e);
        // The count and the list are both updated before the check below; the list becomes the
        // MultiException's contents.
        int count = errorCount.incrementAndGet();
        exceptionList.add(e);
        Logger.w(TAG, "[initParallelly] onError. errorCount=" + count + ", totalCount=" + domainSize);
        // An error is emitted only after every domain has failed.
        if (count == domainSize) {
            Logger.w(TAG, "[initParallelly] emit error");
            // Example: with three domains, the third failure emits a MultiException holding all
            // three errors. If any domain succeeded first, the count stops at two and no error is
            // emitted.
            emitter.onError(new MultiException(exceptionList));
        }
    }

    // The names the init chain's steps call these methods by.

    /*package*/ static String mapDomainException(DomainException exception) {
        return recoverFromDomainException(exception);
    }

    /*package*/ static DomainConfig mapDomainConfig(DomainConfig response) {
        return updateSettingsByResponse(response);
    }

    /*package*/ static DomainConfig mapPair(boolean checkPackageName, Pair pair) {
        return handleInitResponse(checkPackageName, pair);
    }

    /*package*/ static void onImageError(SettableFuture requestResult, Throwable e) {
        onInitFailed(requestResult, e);
    }

    /*package*/ static void onDomainConfig(SettableFuture requestResult, DomainConfig response) {
        onInitSucceeded(requestResult, response);
    }

    /*package*/ static void onCompletion(Collection<String> initDomains, FutureCreator futureCreator, AtomicBoolean success,
            AtomicInteger errorCount, List<Throwable> exceptionList, int domainSize, CompositeDisposable disposableComposite,
            SingleEmitter emitter) {
        subscribeInitRequests(initDomains, futureCreator, success, errorCount, exceptionList, domainSize, disposableComposite, emitter);
    }

    /*package*/ static void onPairResult(AtomicBoolean success, SingleEmitter emitter, Pair pair) {
        onInitRequestSuccess(success, emitter, pair);
    }

    /*package*/ static void onInsertError(AtomicInteger errorCount, List<Throwable> exceptionList, int domainSize,
            SingleEmitter emitter, Throwable e) {
        onInitRequestError(errorCount, exceptionList, domainSize, emitter, e);
    }

    /*package*/ static class DomainException extends RuntimeException {
        /*package*/ final String domain;

        /*package*/ DomainException(String domain) {
            // Unchecked and carries only the domain whose init was IP-restricted; it has no
            // message or cause.
            this.domain = domain;
        }
    }

    /*package*/ final static class InitRequest {

        /*package*/ final String domain;

        private InitRequest(String domain) {
            // A null domain fails here, when the request object is built.
            this.domain = Checks.checkNotNull(domain);
        }

        /*package*/ static Pair checkResponse(InitRequest request, Response2 response) {
            // The OK-status check applies only to codes below 400. Codes of 400 or more pass
            // through unchanged, so handleInitResponse can map them. A 200 whose body status is
            // not OK throws StatusNotOkException, which counts as that domain's failure.
            if (response.getCode() < 400) {
                ServerResponse result = (DomainConfig) Checks.checkNotNull(response.getResult());
                d(TAG, "[InitRequest][init] got response. domain=" + request.domain + ", response=" + result.getResponseText());
                if (result.getStatus() != NetworkManager.ResultCode.OK) {
                    throw new NetworkManager.StatusNotOkException();
                }
            }
            return Pair.create(request.domain, response);
        }

        /*package*/ static Single createInitSingle(InitRequest request, RequestTask.Builder builder, FutureCreator futureCreator) {
            d(TAG, "[InitRequest][init] create init request task. domain=" + request.domain);
            RequestTask networkRequest = builder.build();
            d(TAG, "[InitRequest][init] create init future. domain=" + request.domain);
            // The built request is handed to the creator, and FutureAdapter turns the returned
            // future into a Single that emits the Response2.
            ListenableFuture future = futureCreator.createFuture(networkRequest);
            d(TAG, "[InitRequest][init] create init single. domain=" + request.domain);
            Single single = FutureAdapter.toObservable(future, ThreadMode.ANY);
            d(TAG, "[InitRequest][init] return init future single. domain=" + request.domain);
            return single;
        }

        /*package*/ static Pair extractGuid(InitRequest request, Response2 response) {
            return checkResponse(request, response);
        }

        /*package*/ static Single fetchComponent(InitRequest request, RequestTask.Builder builder, FutureCreator futureCreator) {
            return createInitSingle(request, builder, futureCreator);
        }

        /*package*/ static void onError(InitRequest request, Throwable e) {
            logInitFailure(request, e);
        }

        /*package*/ static void logInitFailure(InitRequest request, Throwable e) {
            Logger.e(TAG, "InitRequest failed. domain=" + request.domain, e);
        }

        /*package*/ Single<Pair<String, Response2<DomainConfig>>> init(FutureCreator futureCreator) {
            d(TAG, "[InitRequest][init] start. domain=" + domain);
            // Each domain gets its own GET init request, built for that domain.
            final RequestTask.Builder<DomainConfig> builder = InitRequestFactory.newBuilder(domain).setMethod(HttpMethod.GET);

            // When no-cache is on in the session, the request asks the server for an uncached
            // response.
            if (SessionManager.getInstance().isNoCacheEnabled()) {
                builder.addHeader("Cache-Control", "no-cache");
            }

            d(TAG, "[InitRequest][init] create single. domain=" + domain);
            // Deferred so that the request task and its future are created only on subscribe, on
            // an io thread. The response is then paired with this domain, and failures are logged
            // per domain before they reach the subscriber.
            final Single<Pair<String, Response2<DomainConfig>>> single = Single.defer(ComponentResultCallable.create(this, builder, futureCreator))
                    .subscribeOn(Schedulers.io())
                    .map(GuidMapper.create(this))
                    .doOnError(ThrowableResultConsumer.create(this));
            d(TAG, "[InitRequest][init] end. domain=" + domain);
            return single;
        }
    }

    /*package*/ static Single<Pair<String, Response2<DomainConfig>>> initParallelly(FutureCreator futureCreator, Collection<String> initDomains) {
        d(TAG, "[initParallelly] start. initDomains=" + initDomains);
        // domainSize must equal the number of requests started, because the error is emitted only
        // when the failure count reaches it. An empty domain list therefore fails here.
        if (initDomains.isEmpty()) {
            throw new IllegalArgumentException("No domains to init with: DOMAINS in config.json is empty");
        }
        final int domainSize = initDomains.size();

        // Shared by every per-domain subscription: success gates the single emission, while
        // errorCount and exceptionList gather the failures.
        final AtomicBoolean success = new AtomicBoolean();
        final AtomicInteger errorCount = new AtomicInteger();
        final CompositeDisposable disposableComposite = new CompositeDisposable();

        // Collections.synchronizedList(new ArrayList<>()) is safe for thread visibility and concurrent access.
        final List<Throwable> exceptionList = Collections.synchronizedList(new ArrayList<Throwable>());

        d(TAG, "[initParallelly] create single");
        // Single.create runs the per-domain subscriptions for each subscriber. doOnDispose hands
        // disposal to a runnable built over the composite holding those subscriptions.
        final Single<Pair<String, Response2<DomainConfig>>> single = Single.create(CompletionConsumer.create(initDomains, futureCreator, success, errorCount, exceptionList, domainSize, disposableComposite))
                .doOnDispose(StopRunnable.create(disposableComposite));
        d(TAG, "[initParallelly] end");
        return single;
    }

    /*package*/ static void updateDomainByResponse(DomainConfig responseDomain) {
        d(TAG, "[updateDomainByResponse] start");
        // The three session domains and NetworkManager's domains change together under the lock,
        // so this update never interleaves with updateDomain or with creating the init future.
        synchronized (lock) {
            d(TAG, "[updateDomainByResponse] enter critical section");
            SessionManager.getInstance().setTestDomain(responseDomain.getTestDomain());
            SessionManager.getInstance().setProductionDomain(responseDomain.getProductionDomain());
            SessionManager.getInstance().setHeServerDomain(responseDomain.getHeServerDomain());
            NetworkManager.updateDomains(responseDomain);
            d(TAG, "[updateDomainByResponse] Update domain finished. current domain=" + NetworkManager.getUriDomain());
            d(TAG, "[updateDomainByResponse] exit critical section");
        }
        d(TAG, "[updateDomainByResponse] end");
    }

    public static void updateDomain(boolean useProduction) {
        d(TAG, "[updateDomain] start");
        synchronized (lock) {
            d(TAG, "[updateDomain] enter critical section");
            // Switches the active URI domain to whichever production or test domain is currently
            // stored in the session.
            SessionManager.getInstance().setUseProductionDomain(useProduction);
            NetworkManager.setUriDomain(useProduction ?
                    SessionManager.getInstance().getProductionDomain() : SessionManager.getInstance().getTestDomain()
            );
            d(TAG, "[updateDomain] Update domain finished. current domain=" + NetworkManager.getUriDomain());
            d(TAG, "[updateDomain] exit critical section");
        }
        d(TAG, "[updateDomain] end");
    }

    @Override
    public ListenableFuture<String> createFuture(FutureCreator futureCreator) {
        d(TAG, "[requestInit] start");
        ListenableFuture<String> rt = this.initFuture;
        d(TAG, "[requestInit] check local future (1)");
        if (rt == null) {
            d(TAG, "[requestInit] local future (1) is null");
            synchronized (lock) {
                d(TAG, "[requestInit] enter critical section");
                rt = this.initFuture;
                d(TAG, "[requestInit] check local future (2)");
                if (rt == null) {
                    d(TAG, "[requestInit] local future (2) is null");
                    rt = this.initFuture = startInit(futureCreator, defaultDomains, this.initFlag);
                    d(TAG, "[requestInit] future created");

                    // The callback is attached only once, by the thread that created the future,
                    // and it receives this handler.
                    FutureUtils.addCallback(this.initFuture, new SdkInitCallback(this), ThreadMode.ANY);
                    d(TAG, "[requestInit] future callback added");

                } else {
                    d(TAG, "[requestInit] local future (2) isn't null");
                }
                d(TAG, "[requestInit] exit critical section");
            }
        } else {
            d(TAG, "[requestInit] local future (1) isn't null");
        }
        d(TAG, "[requestInit] return local future");
        return rt;
    }

    public void setInitFlag(boolean isInitEnforced) {
        // Read only when the next init future is created.
        this.initFlag = isInitEnforced;
    }

    /**
     * In developer mode an IP restriction (602) falls back to the region's default domains.
     */
    public void setDeveloperMode(boolean developerMode) {
        // Developer mode sets the same flag that startInit later receives as checkPackageName.
        setInitFlag(developerMode);
    }

    /**
     * Whether the looks were cleared with the rest of the SDK's content.
     */
    private static volatile boolean lookCleared;

    public static void setLookCleared(boolean cleared) {
        lookCleared = cleared;
    }

    public void resetInitState() {
        d(TAG, "[resetInitState] start");
        synchronized (lock) {
            d(TAG, "[resetInitState] enter critical section");
            // The next createFuture then starts a new init. An init already in flight still
            // completes its old future and runs its callback.
            this.initFuture = null;
            d(TAG, "[resetInitState] exit critical section");
        }
        d(TAG, "[resetInitState] end");
    }
}
