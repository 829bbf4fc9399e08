/*
 * Holds the server domains as process-wide volatile state and builds service URLs and request
 * parameters from them. updateDomains stores the production, testbed and HE domains from a
 * DomainConfig and picks sUriDomain by the session's testbed flag; setUriDomain can also set it
 * directly. Every ServiceUrls getter joins sUriDomain with a fixed path, so a call made before any
 * domain is set gives a string starting with "null". Templated URLs get their domain placeholder
 * filled either from the stored HE domain or from the session's current domain. The request
 * helpers add AppInfo fields and the package name, and isNetworkConnected asks the system
 * connectivity service.
 */
package app.endpoints;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.core.SdkApplication;
import locale.LocaleUtils;
import app.net.response.DomainConfig;
import app.platform.AppPackage;
import app.prefs.HttpRequest;
import app.prefs.Logger;
import app.session.SessionManager;
import com.google.common.base.Preconditions;

import java.net.URI;

public final class NetworkManager {
  /**
   * Base of every ServiceUrls address. It is volatile so a write from updateDomains or
   * setUriDomain on one thread is seen by readers on others.
   */
  private static volatile String sUriDomain;
  /**
   * Set only by updateDomains; outside that method only the HE domain is read back, through
   * getHeDomain.
   */
  private static volatile String sProductionDomain;
  private static volatile String sTestbedDomain;
  private static volatile String sHeDomain;

  public static String getUriDomain() {
    return sUriDomain;
  }

  public static void setUriDomain(String uriDomain) {
    sUriDomain = uriDomain;
  }

  /**
   * The domain is read at each call, so a later domain update changes every URL. Example:
   * sUriDomain "d" makes getLookListUrl return "d/service/sdk/getLookList".
   */
  public static final class ServiceUrls {
    public static String getLookListUrl() {
      return sUriDomain + "/service/sdk/getLookList";
    }

    public static String getMakeupItemByGuidsUrl() {
      return sUriDomain + "/service/sdk/getMakeupItemByGuids";
    }

    public static String getProductMappingUrl() {
      return sUriDomain + "/service/sdk/getProductMapping";
    }

    public static String getSkuByGuidsUrl() {
      return sUriDomain + "/service/sdk/getSkuByGuids";
    }

    public static String getSkuGuidsByTypeUrl() {
      return sUriDomain + "/service/sdk/getSkuGUIDsByType";
    }

    public static String getIdSystemDataUrl() {
      return sUriDomain + "/service/V2/getIDSystemData";
    }

    public static String getGenericStoreItemListUrl() {
      return sUriDomain + "/service/V2/getGenericStoreItemList";
    }

    public static String getGenericStoreItemByGuidUrl() {
      return sUriDomain + "/service/V2/getGenericStoreItemByGuid";
    }

    public static String getProductGuidBySkuGuidUrl() {
      return sUriDomain + "/service/V2/getProductGUIDBySkuGUID";
    }

    public static String getProductMaskListUrl() {
      return sUriDomain + "/service/V2/getProductMaskList";
    }

    public static String getProductMaskByProductGuidsUrl() {
      return sUriDomain + "/service/V2/getProductMaskByProductGUIDs";
    }

    public static String getAppSettingUrl() {
      return sUriDomain + "/service/V2/get-app-setting";
    }

    public static String getGenericTagUrl() {
      return sUriDomain + "/service/channel/getGenericTag";
    }
  }

  /**
   * The testbed flag is read from SessionManager at this moment only, so a later change to that
   * flag does not re-pick sUriDomain until this runs again.
   */
  public static void updateDomains(DomainConfig config) {
    sProductionDomain = config.getProductionDomain();
    sTestbedDomain = config.getTestDomain();
    sHeDomain = config.getHeServerDomain();
    Logger.info("NetworkManager", "Update domain from response, production=" + sProductionDomain
        + ", testbed=" + sTestbedDomain + ", heServerDomain=" + sHeDomain);
    sUriDomain = SessionManager.getInstance().isTestbed() ? sTestbedDomain : sProductionDomain;
    Logger.info("NetworkManager", "Update domain from response, sUriDomain=" + sUriDomain);
  }

  public static String getHeDomain() {
    return sHeDomain;
  }

  /**
   * Uses the stored HE domain. If it was never set, String.replace throws on the null replacement,
   * and the catch logs the error and returns an empty URI. It does the same for a URL that
   * URI.create rejects.
   */
  public static URI getHeDomainUri(String url) {
    try {
      return URI.create(replaceDomain(url, getHeDomain()));
    } catch (Throwable throwable) {
      Logger.error("NetworkManager", "getHeDomainUri", throwable);
      return URI.create("");
    }
  }

  // =============================================================================================
  // Network Methods
  // =============================================================================================
  // Replaces the domain placeholder in the url with the given domain.
  private static String replaceDomain(String url, String domain) {
    // Both spellings are replaced. Example: "${DOMAIN}/a?d=${domain}" with "h" gives "h/a?d=h".
    return url.replace("${DOMAIN}", domain).replace("${domain}", domain);
  }

  /**
   * Unlike getHeDomainUri, this takes the session's current domain rather than the stored HE
   * domain. A null or empty domain fails the check, and the placeholders are then replaced with
   * empty text, so "${DOMAIN}/x" becomes "/x".
   */
  public static String getHeDomainString(String url) {
    String domain = null;
    try {
      domain = SessionManager.getInstance().getDomain();
      Preconditions.checkState(!TextUtils.isEmpty(domain));
      return replaceDomain(url, domain);
    } catch (Throwable throwable) {
      Logger.error("NetworkManager", "getHeDomainString failed. domain=" + domain
              + ", url=" + url, throwable);
      return replaceDomain(url, "");
    }
  }

  public static void addCommonParams(HttpRequest request) {
    request.addParam("platform", AppInfo.platform);
    request.addParam("product", AppInfo.product);
    request.addParam("version", AppInfo.version);
    request.addParam("versiontype", AppInfo.versionType);
    request.addParam("packagename", AppPackage.getPackageName());
  }

  /**
   * Adds the same fields as addCommonParams, then the language under the key "lang".
   */
  public static void addParams(HttpRequest request) {
    addCommonParams(request);
    LocaleUtils.addLanguageParam(request, "lang");
  }

  // Request result code
  public enum ResultCode {
    OK,
    ERROR,
    NOTFOUND,
    EXPIRED,
    EXCEEDLIMITATION,
    NOTALLOWED
  }

  public static final class NetworkException extends RuntimeException {
  }

  /**
   * The server answered, but its status was not OK.
   */
  public static final class StatusNotOkException extends RuntimeException {
  }

  /**
   * Checks whether an active network is connected.
   *
   * @return The connection state.
   */
  public static boolean isNetworkConnected() {
    // Anything other than a ConnectivityManager, null included, counts as offline. Being online
    // needs both an active NetworkInfo and isConnected returning true.
    Object object = SdkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (object instanceof ConnectivityManager) {
      ConnectivityManager connectivityManager = (ConnectivityManager) object;
      android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return null != networkInfo && networkInfo.isConnected();
    }

    return false;
  }
}
