/*
 * Loads the SDK configuration once, at class initialization, into a public immutable value. A
 * config file on external storage is tried first. If it is missing or fails to read or parse, the
 * bundled asset is tried up to three times with half-second pauses, and if every try fails an
 * empty, unloaded config is used. Both files hold Base64 text that decodes to a UTF-8 JSON object
 * whose keys fill the config's fields. Callers use isLoaded to tell a parsed config from the empty
 * one and isValid to check that every field is filled.
 */
package app.core;

import android.os.Environment;
import android.text.TextUtils;

import app.common.AppRuntime;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.google.common.base.MoreObjects;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.common.io.CharStreams;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.common.base.Charsets;

public final class SdkConfigLoader {
    /**
     * Built when the class is first touched, so that first access may block through file reads
     * plus up to one and a half seconds of pauses.
     */
    public static final SdkConfig config = loadConfig();

    private static SdkConfig loadConfig() {
        File localFile = new File(Environment.getExternalStorageDirectory(), "renvivel/mcsdk/config.json");
        if (localFile.exists()) {
            try (InputStream localInputData = new FileInputStream(localFile)) {
                return parseConfig(localInputData);
            } catch (Throwable ignored) {
                // fall back to the bundled assets config
            }
            // Reached only when the local file exists but could not be read or parsed; the pause
            // comes before the asset attempts.
            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException ignored) {
            }
        }
        for (int tryAssets = 0; tryAssets < 3; ++tryAssets) {
            try (InputStream localInputData = AppRuntime.getAppContext().getAssets().open("perfectlib/config.json")) {
                return parseConfig(localInputData);
            } catch (Throwable ex) {
                Logger.error("SdkConfig", "Parse assets config.json failed.", ex);
            }
            // Pauses only between attempts, not after the third, so failing assets add at most one
            // second.
            if (tryAssets < 2) {
                try {
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Every source failed: all fields are null and isLoaded returns false.
        return new SdkConfig();
    }

    private static SdkConfig parseConfig(InputStream localInputData) {
        try (Reader r = new InputStreamReader(localInputData)) {
            // The whole stream is read as text, Base64-decoded without line wrapping and turned
            // into a UTF-8 string before JSON parsing; malformed Base64 or JSON throws here.
            String s = new String(android.util.Base64.decode(CharStreams.toString(r), android.util.Base64.NO_WRAP), Charsets.UTF_8);
            JSONObject o = new JSONObject(s);

            return new SdkConfig(o);
        } catch (Throwable reThrow) {
            // Every failure becomes unchecked, so loadConfig's catch blocks treat it as a failed
            // source.
            throw ExceptionUtils.asRuntimeException(reThrow);
        }
    }

    public static final class SdkConfig {
        public final String countlyId;
        public final String apiKey;

        public final String platform;
        public final String product;
        public final String version;
        public final String versionType;
        public final List<String> domains;

        private final boolean valid;

        SdkConfig() {
            //noinspection ConstantConditions
            this.countlyId = null;
            //noinspection ConstantConditions
            this.apiKey = null;
            //noinspection ConstantConditions
            this.platform = null;
            //noinspection ConstantConditions
            this.product = null;
            //noinspection ConstantConditions
            this.version = null;
            //noinspection ConstantConditions
            this.versionType = null;
            //noinspection ConstantConditions
            this.domains = null;

            this.valid = false;
        }

        /**
         * Returns null when DOMAINS is absent or not an array. Null or empty entries are dropped,
         * so ["a", ""] yields the one-item list [a].
         */
        private static List<String> parseDomains(JSONObject o) {
            JSONArray a = o.optJSONArray("DOMAINS");
            if (a == null) {
                return null;
            }
            List<String> domainList = new ArrayList<>();
            for (int i = 0; i < a.length(); ++i) {
                String d = a.optString(i, null);
                if (!TextUtils.isEmpty(d)) {
                    domainList.add(d);
                }
            }
            return Collections.unmodifiableList(domainList);
        }

        /**
         * False for a null or empty list or for any empty entry.
         */
        private boolean hasValidDomains() {
            if (CollectionUtils.isNullOrEmpty(domains)) {
                return false;
            }
            for (String s : domains) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * True when a config.json was read and parsed, whatever it holds.
         */
        public boolean isLoaded() {
            return valid;
        }

        /**
         * Needs a parsed file, every string field non-empty and at least one domain; a parsed file
         * lacking API_KEY is loaded but not valid.
         */
        public boolean isValid() {
            return valid
                    && !TextUtils.isEmpty(countlyId)
                    && !TextUtils.isEmpty(apiKey)

                    && !TextUtils.isEmpty(platform)
                    && !TextUtils.isEmpty(product)
                    && !TextUtils.isEmpty(version)
                    && !TextUtils.isEmpty(versionType)

                    && hasValidDomains();
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(SdkConfig.class)
                    .add("COUNTLY_ID", countlyId)
                    .add("API_KEY", apiKey)

                    .add("PARAMETER_PLATFORM", platform)
                    .add("PARAMETER_PRODUCT", product)
                    .add("PARAMETER_VERSION", version)
                    .add("PARAMETER_VERSION_TYPE", versionType)

                    .add("DOMAINS", domains)
                    .toString();
        }

        SdkConfig(JSONObject o) {
            // Missing keys become null instead of throwing, so any JSON object parses and valid is
            // still set to true.
            this.countlyId = o.optString("COUNTLY_ID", null);
            this.apiKey = o.optString("API_KEY", null);

            this.platform = o.optString("PARAMETER_PLATFORM", null);
            this.product = o.optString("PARAMETER_PRODUCT", null);
            this.version = o.optString("PARAMETER_VERSION", null);
            this.versionType = o.optString("PARAMETER_VERSION_TYPE", null);
            this.domains = parseDomains(o);

            this.valid = true;
        }
    }
}
