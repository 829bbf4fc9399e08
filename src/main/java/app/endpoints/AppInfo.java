/*
 * Copies platform, product, version, version type and build id (taken from the config's apiKey
 * field) out of the SDK config once, when the class first loads, into constants that
 * NetworkManager sends as common request parameters; the language is read from LocaleUtils on each
 * call instead.
 */
package app.endpoints;

import app.core.SdkConfigLoader;
import locale.LocaleUtils;

public final class AppInfo {
  // Application info sent as common request parameters.
  public static final String platform;
  public static final String product;
  public static final String version;
  public static final String versionType;
  public static final String buildId;

  static {
    SdkConfigLoader.SdkConfig config = SdkConfigLoader.config;
    platform = config.platform;
    product = config.product;
    version = config.version;
    versionType = config.versionType;
    buildId = config.apiKey;
  }

  public static String getLanguage() {
    return LocaleUtils.getLanguage();
  }
}
