package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppRuntime;

/**
 * The session that the init request leaves: the authorization the server granted (its key and
 * expiry, both cleared by a refused init), the domains it named, the feature settings it sent,
 * and the app's session settings (preview mode, cache size). Kept in the app's preferences, so a
 * later start reads them back (reload).
 */
public final class SessionManager {

    private static final String PREFERENCES = "PerfectLibSession";
    /** The cache size, in MB, until the app sets one. */
    private static final int DEFAULT_MAX_CACHE_SIZE = 100;

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile String apiKey;
    private volatile long expiredTime = -1L;
    private volatile String testDomain;
    private volatile String productionDomain;
    private volatile String heServerDomain;
    private volatile boolean useProductionDomain = true;
    private volatile boolean sharpenFaceEnabled;
    private volatile boolean enlargeEyeEnabled;
    private volatile boolean previewMode;
    private volatile int maxCacheSize = DEFAULT_MAX_CACHE_SIZE;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return AppRuntime.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored session back; what was never stored keeps its default.
     */
    public synchronized void reload() {
        final SharedPreferences p = preferences();
        apiKey = p.getString("apiKey", null);
        expiredTime = p.getLong("expiredTime", -1L);
        testDomain = p.getString("testDomain", null);
        productionDomain = p.getString("productionDomain", null);
        heServerDomain = p.getString("heServerDomain", null);
        useProductionDomain = p.getBoolean("useProductionDomain", true);
        sharpenFaceEnabled = p.getBoolean("sharpenFaceEnabled", false);
        enlargeEyeEnabled = p.getBoolean("enlargeEyeEnabled", false);
        previewMode = p.getBoolean("previewMode", false);
        maxCacheSize = p.getInt("maxCacheSize", DEFAULT_MAX_CACHE_SIZE);
    }

    /**
     * The key that the server granted ("" when it granted none) and when it expires (-1: never).
     */
    public synchronized void setApiKey(String apiKey, long expiredTime) {
        this.apiKey = apiKey;
        this.expiredTime = expiredTime;
        preferences().edit().putString("apiKey", apiKey).putLong("expiredTime", expiredTime).apply();
    }

    /**
     * Forgets the granted authorization, as a refused init does.
     */
    public synchronized void clearAuthorization() {
        apiKey = null;
        expiredTime = -1L;
        preferences().edit().remove("apiKey").remove("expiredTime").apply();
    }

    /**
     * True unless the server granted an authorization that has not expired.
     */
    public boolean isRestricted() {
        final long expiry = expiredTime;
        return apiKey == null || (expiry >= 0 && System.currentTimeMillis() > expiry);
    }

    public void setTestDomain(String domain) {
        testDomain = domain;
        preferences().edit().putString("testDomain", domain).apply();
    }

    public String getTestDomain() {
        return testDomain;
    }

    public void setProductionDomain(String domain) {
        productionDomain = domain;
        preferences().edit().putString("productionDomain", domain).apply();
    }

    public String getProductionDomain() {
        return productionDomain;
    }

    public void setHeServerDomain(String domain) {
        heServerDomain = domain;
        preferences().edit().putString("heServerDomain", domain).apply();
    }

    /**
     * The domain that download URLs name with ${DOMAIN}: the He server's.
     */
    public String getDomain() {
        return heServerDomain;
    }

    public void setUseProductionDomain(boolean useProduction) {
        useProductionDomain = useProduction;
        preferences().edit().putBoolean("useProductionDomain", useProduction).apply();
    }

    public boolean isTestbed() {
        return !useProductionDomain;
    }

    public void setSharpenFaceEnabled(boolean enabled) {
        sharpenFaceEnabled = enabled;
        preferences().edit().putBoolean("sharpenFaceEnabled", enabled).apply();
    }

    public void setEnlargeEyeEnabled(boolean enabled) {
        enlargeEyeEnabled = enabled;
        preferences().edit().putBoolean("enlargeEyeEnabled", enabled).apply();
    }

    /**
     * The camera's first feature setting from the server: face sharpening.
     */
    public boolean getPrimaryInfo() {
        return sharpenFaceEnabled;
    }

    /**
     * The camera's second feature setting from the server: eye enlarging.
     */
    public boolean getSecondaryInfo() {
        return enlargeEyeEnabled;
    }

    public void setPreviewMode(boolean enabled) {
        previewMode = enabled;
        preferences().edit().putBoolean("previewMode", enabled).apply();
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Preview content changes on the server, so requests then ask past any cache.
     */
    public boolean isNoCacheEnabled() {
        return previewMode;
    }

    public void setMaxCacheSize(int sizeInMb) {
        maxCacheSize = sizeInMb;
        preferences().edit().putInt("maxCacheSize", sizeInMb).apply();
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }
}
