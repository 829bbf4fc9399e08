/*
 * Runs one HTTP request as a NetworkTask. runRequest asks the UrlProvider for an HttpRequest, adds
 * the aid parameter, sends it through requestWithRetry, parses the body with the ResponseConverter
 * and wraps status and data in a Response2. requestWithRetry retries dispatch with growing
 * timeouts, and dispatch picks doPost or doGet from the Builder's method. The Builder collects
 * provider, converter, priority, method, headers and an optional Activity, then either builds the
 * task or starts it through a NetworkTaskManager as a Single. doPost and doGet write the
 * responseCode field, and runRequest reads it for logging.
 */
package app.download2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import com.google.common.base.Preconditions;
import app.common.AppRuntime;
import device.DeviceIds;
import com.google.common.base.MoreObjects;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.HttpRequest;
import app.prefs.IdGenerator;
import app.prefs.Logger;
import com.google.common.collect.ImmutableList;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

public final class RequestTask<Result> extends NetworkTask {

    /**
     * These are the timeouts for the first two attempts. The third and last attempt in
     * requestWithRetry uses 21 seconds.
     */
    private static final List<Integer> RETRY_TIMEOUTS = ImmutableList.of(3 * 1000, 6 * 1000);

    public enum HttpMethod {
        POST("POST"),
        GET("GET")
        ;
        final String method;

        HttpMethod(String method) {
            this.method = method;
        }
    }

    /**
     * Taken from IdGenerator at construction and used only to tell requests apart in log lines.
     */
    private final int requestId;

    /**
     * Gives up to three attempts: 3 s, then 6 s, then 21 s. The first two log their failures and
     * continue, and the last one's exception reaches the caller. With a total outage, all three
     * attempts run before an error appears.
     */
    private Pair<HttpURLConnection, String> requestWithRetry(HttpRequest httpRequest) {
        for (int timeout : RETRY_TIMEOUTS) {
            try {
                return dispatch(httpRequest, timeout);
            } catch (CancelledException e) {
                // A cancellation is rethrown at once and never retried.
                throw ExceptionUtils.asRuntimeException(e);
            } catch (Throwable e) {
                Logger.e("RequestTask", "[request#" + requestId + "] failed. url=" + httpRequest.getRequestUrl() + ", retry timeout=" + timeout, e);
            }
        }

        return dispatch(httpRequest, 21 * 1000);
    }

    /**
     * The method is fixed at construction, so every attempt uses the same verb.
     */
    private Pair<HttpURLConnection, String> dispatch(HttpRequest request, int timeout) {
        final HttpMethod reqMethod = this.method;
        switch (reqMethod) {
            case POST:
                return doPost(request, timeout);
            case GET:
                return doGet(request, timeout);
            default:
                throw new AssertionError();
        }
    }

    private final UrlProvider urlProvider;
    private final ResponseConverter<Result> responseConverter;

    private final HttpMethod method;

    /**
     * An immutable list that allows duplicates. addRequestProperty adds another value rather than
     * replacing, so a key added twice is sent with both values.
     */
    private final List<Pair<String, String>> headers;

    /**
     * Overwritten by each attempt, so after a retry it holds the last attempt's status.
     */
    private int responseCode;

    private RequestTask(RequestTask.Builder<Result> builder) {
        super(builder.priority);
        urlProvider = builder.urlProvider;
        responseConverter = builder.responseConverter;
        method = builder.method;
        headers = builder.headers.build();

        // Ids come from a shared generator, so they differ between tasks, not between retries.
        requestId = IdGenerator.next();
    }

    /**
     * Sends a POST in one of two forms. A request tagged multipart with file parts is streamed as
     * multipart/form-data to getRequestUrl. Any other request sends getQuery as a URL-encoded body
     * to getUrl. In both cases the whole response body is read as UTF-8, lines are joined without
     * separators, and the result is paired with the connection.
     */
    private Pair<HttpURLConnection, String> doPost(HttpRequest request, int _timeout) {
        checkState();

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            if (request == null) {
                throw new RuntimeException("Input HttpRequest is null");
            }
            String uri = request.getUrl();
            if (uri == null) {
                throw new RuntimeException("Bad post url");
            }

            // The check uses both the tag and the presence of file parts, so a multipart tag
            // without files falls through to the form-encoded branch.
            if (request.getTag().equals("multipart/form-data") && request.hasFileParts()) {
                String baseUrl = request.getRequestUrl();
                URL url = new URL(baseUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(_timeout);
                conn.setReadTimeout(_timeout);
                // A JVM-wide system property, so it applies beyond this connection.
                System.setProperty("http.maxConnections", "10");

                checkState();

                conn.setRequestMethod(method.method);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                // The boundary is built from the current time in hex, for example 1700000000000 ms
                // gives "====18bcfe56800====".
                String boundary = "====" + Long.toHexString(System.currentTimeMillis()) + "====";
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                // Added after the fixed User-Agent and Content-Type, so a header with one of those
                // names gives a second value rather than replacing the first.
                for (Pair<String, String> p : headers) {
                    conn.addRequestProperty(p.first, p.second);
                }

                // Output must be enabled before getOutputStream, or that call fails.
                conn.setDoOutput(true);

                // open output stream
                try {
                    dos = new DataOutputStream(conn.getOutputStream());
                } catch (UnknownHostException e) {
                    Logger.w("RequestTask", "UnknownHostException :" + e.getMessage());
                    throw e;
                }

                // Takes the same boundary as the Content-Type header, so the server can split the
                // parts.
                request.writeMultipart(dos, boundary);
            } else {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(_timeout);
                conn.setReadTimeout(_timeout);
                System.setProperty("http.maxConnections", "10");

                checkState();

                conn.setRequestMethod(method.method);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                for (Pair<String, String> p : headers) {
                    conn.addRequestProperty(p.first, p.second);
                }

                conn.setDoOutput(true);

                // open output stream
                String paramsStr = request.getQuery();
                try {
                    dos = new DataOutputStream(conn.getOutputStream());
                } catch (UnknownHostException e) {
                    Logger.w("RequestTask", "UnknownHostException :" + e.getMessage());
                    throw e;
                }
                // send content
                dos.write(paramsStr.getBytes("UTF-8"));
                dos.flush();
                dos.close();
            }

            responseCode = conn.getResponseCode();
            Logger.i("RequestTask", "response code #" + requestId + "::" + responseCode);

            is = conn.getInputStream();
            // The body is read whatever the status code. If getInputStream throws for an error
            // status, the exception is wrapped below and requestWithRetry counts the attempt as
            // failed.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            final StringBuilder response = new StringBuilder();
            String line;
            // The state is rechecked for every line, so a long body can be abandoned partway
            // through.
            while ((line = reader.readLine()) != null) {
                checkState();
                response.append(line);
            }
            reader.close();

            checkState();
            // return response
            return Pair.create(conn, response.toString());

        } catch (Throwable re) {
            // Every failure, checked or not, leaves as a RuntimeException, which is what
            // requestWithRetry catches.
            throw ExceptionUtils.asRuntimeException(re);
        } finally {
            // Streams are closed quietly and the connection is disconnected on every path,
            // including success.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends a GET to getRequestUrl with the headers and timeout. Unlike doPost, a status of 400 or
     * more is not read and yields an empty body.
     */
    private Pair<HttpURLConnection, String> doGet(HttpRequest request, int timeout) {
        if (request == null) {
            throw new RuntimeException("Input HttpRequest is null");
        }

        String requestUrl = request.getRequestUrl();
        // Rejects both null and "" before any connection is opened.
        if (TextUtils.isEmpty(requestUrl)) {
            throw new RuntimeException("Get empty url");
        }

        // send request and parse response
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();

            checkState();

            conn.setRequestMethod(method.method);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");

            for (Pair<String, String> p : headers) {
                conn.addRequestProperty(p.first, p.second);
            }

            // Timeouts are set after the method and headers but before getResponseCode, which is
            // the call that connects.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

            responseCode = conn.getResponseCode();
            Logger.i("RequestTask", "response code #" + requestId + "::" + responseCode);

            StringBuilder response = new StringBuilder();
            // For example, a 404 gives an empty string, which the converter then receives as the
            // body.
            if (responseCode < 400) { // not error
                is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    checkState();
                    response.append(line);
                }
                reader.close();
            }

            checkState();

            // return response
            return Pair.create(conn, response.toString());

        } catch (Throwable re) {

            throw ExceptionUtils.asRuntimeException(re);
        } finally {
            IoUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * NetworkTask's hook. It returns the Response2 built by runRequest.
     */
    @Override
    protected Object execute() {
        return runRequest();
    }

    /**
     * Any exception from building, sending or parsing is rethrown as a RuntimeException. No
     * Response2 is returned on failure.
     */
    protected Response2<Result> runRequest() {
        try {

            // A fresh HttpRequest is created for each run, so the added parameter does not pile up
            // across runs.
            HttpRequest httpRequest = urlProvider.createRequest();

            // Adds the device id from the app context as the aid parameter on every request.
            httpRequest.addParam("aid", DeviceIds.get(AppRuntime.getAppContext()));

            String reqStr = httpRequest.getRequestUrl();
            Logger.i("RequestTask", "[runImpl#" + requestId + "] url=" + reqStr);

            // Blocks for every attempt made, up to 3 + 6 + 21 seconds of timeouts.
            Pair<HttpURLConnection, String> result = requestWithRetry(httpRequest);
            HttpURLConnection conn = result.first;
            String response = result.second;

            Logger.i(
                    "RequestTask",
                    "[runImpl#"
                            + requestId
                            + "]"
                            + " responseCode="
                            + responseCode
                            + ", response="
                            + response);

            // Gets the last attempt's body. For a failed GET this is "", which the converter may
            // turn into null.
            Result resultData = responseConverter.parse(response);
            Logger.i("RequestTask", "[runImpl#" + requestId + "] convert response end");

            return new Response2<>(conn, resultData);
        } catch (Throwable re) {
            throw ExceptionUtils.asRuntimeException(re);
        }
    }

    /**
     * Collects the settings for one or more RequestTasks. Only the provider and converter are
     * required. Method defaults to POST and priority to NORMAL.
     */
    public static final class Builder<Result> {

        private final UrlProvider urlProvider;
        private final ResponseConverter<Result> responseConverter;
        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
        private HttpMethod method = HttpMethod.POST;
        /**
         * Headers accumulate across addHeader calls and are frozen into each task that build
         * creates.
         */
        private final ImmutableList.Builder<Pair<String, String>> headers = ImmutableList.<Pair<String, String>>builder();

        private Activity activity;

        /**
         * Both arguments are required. A null throws at once with the given message.
         */
        public Builder(UrlProvider urlProvider, ResponseConverter<Result> responseConverter) {
            this.urlProvider = Preconditions.checkNotNull(urlProvider, "urlUtils can't be null");
            this.responseConverter = Preconditions.checkNotNull(responseConverter, "responseConverter can't be null");
        }

        /**
         * Like startWithResponseWrapper, but maps each Response2 to its data through
         * ResultUnwrapper, so a null result becomes an error.
         */
        @Deprecated
        public Single<Result> start(NetworkTaskManager manager, Scheduler scheduler) {
            Logger.i("RequestTask", "[start] start");
            Single<Result> input = startWithResponseWrapper(manager, scheduler).map(ResultUnwrapper.getInstance());
            Logger.i("RequestTask", "[start] end");
            return input;
        }

        /**
         * Creates the task and, if an Activity was set, ties it to that Activity with
         * LifecycleFragment. It does not queue the task.
         */
        public RequestTask<Result> build() {
            Logger.i("RequestTask", "[build] start");
            RequestTask<Result> task = new RequestTask<>(this);
            Logger.i("RequestTask", "[build] task created");

            if (activity != null) {
                LifecycleFragment.runWithFragment(task, activity);
            }
            Logger.i("RequestTask", "[build] end");
            return task;
        }

        /**
         * Creates its own task, so it does not reuse one returned from build. It attaches the
         * Activity if one is set and returns the manager's Single. The request is queued once the
         * init future completes.
         */
        public Single<Response2<Result>> startWithResponseWrapper(NetworkTaskManager manager, Scheduler scheduler) {
            Logger.i("RequestTask", "[startWithResponseWrapper] start");
            Single<Response2<Result>> input;
            RequestTask<Result> task = new RequestTask<>(this);
            Logger.i("RequestTask", "[startWithResponseWrapper] task created");
            if (activity != null) {
                LifecycleFragment.runWithFragment(task, activity);
            }
            Logger.i("RequestTask", "[startWithResponseWrapper] requestRx");
            input = manager.requestRx(task, scheduler);
            Logger.i("RequestTask", "[startWithResponseWrapper] end");
            return input;
        }

        /**
         * Null is rejected. Without this call, no lifecycle binding happens.
         */
        public Builder<Result> setLifecycleActivity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity, "lifecycleActivity can't be null");

            return this;
        }

        /**
         * Key and value must be non-null. Repeating a key adds another entry.
         */
        public Builder<Result> addHeader(String key, String value) {

            this.headers.add(new Pair<>(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value)));
            return this;
        }

        /**
         * A null priority is rejected here, unlike BaseRequestBuilder.setPriority.
         */
        public Builder<Result> setPriority(NetworkTaskManager.Priority priority) {
            this.priority = Preconditions.checkNotNull(priority, "priority can't be null");

            return this;
        }

        /**
         * Only POST and GET exist. dispatch throws AssertionError on anything else.
         */
        public Builder<Result> setMethod(HttpMethod method) {
            this.method = Preconditions.checkNotNull(method, "requestMethod can't be null");
            return this;
        }

    }

    @Override
    public String toString() {
        // Calls createRequest to show the URL, so a toString also builds an HttpRequest.
        return MoreObjects.toStringHelper("RequestTask")
                .add("requestMethod", method)
                .add("url", urlProvider.createRequest().getRequestUrl())
                .add("priority", getPriority())
                .toString();
    }

    /**
     * Pairs the HTTP status read from the connection with the parsed result. It is created only in
     * runRequest.
     */
    public static final class Response2<RESULT> {
        private final int responseCode;
        private final RESULT data;

        public int getResponseCode() {
            return responseCode;
        }

        public RESULT getData() {
            return data;
        }

        /**
         * Returns the same value as getResponseCode.
         */
        public int getCode() {
            return responseCode;
        }

        /**
         * Returns the same value as getData.
         */
        public RESULT getResult() {
            return data;
        }

        private Response2(HttpURLConnection conn, RESULT data) throws IOException {
            this.responseCode = conn.getResponseCode();
            this.data = data;
        }
    }

}
