/*
 * Holds process-wide SDK settings in one eagerly created instance that keeps every value in a
 * single Hashtable under fixed string keys. Setters ignore null input, and the security-name and
 * timeout setters also ignore empty strings, so a rejected call leaves the earlier value in place.
 * Getters return null, 0 or true when a key was never stored. Numeric settings are kept as strings
 * and parsed on every read. The HTTPS server URL falls back to the plain server URL when only that
 * one is set.
 */
package com.huawei.musicsdk.ability.config;

import android.content.Context;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.HttpCacheManager;
import com.huawei.musicsdk.request.bean.ProjectInfo;

import java.util.Hashtable;

public class GlobalConfig {
  private static final String KEY_APP_ID = "key_app_Id";
  private static final String KEY_CLIENT_UUID = "key_client_uuid";
  private static final String KEY_OSE_SERVER_URL = "key_ose_server_url";
  private static final String KEY_OSE_HTTPS_SERVER_URL = "key_ose_https_server_url";
  private static final String KEY_HTTP_REQUEST_TIMEOUT = "key_http_request_timeout";
  private static final String KEY_HTTP_REQUEST_KEEPALIVE = "key_http_request_keepalive";
  private static final String KEY_HTTP_MAX_LENGTH = "key_http_max_length";
  private static final String KEY_SECURITY_INTERFACE_NAME = "key_security_interface_name";
  private static final String KEY_PROJECT_INFO = "key_project_info";
  private static final String KEY_CONTEXT = "key_context";
  /**
   * Created during class initialization, so getInstance never returns null and every caller shares
   * the same settings table.
   */
  private static GlobalConfig instance = new GlobalConfig();
  /**
   * Keys are the KEY_ constants; each value's type is fixed by its setter and relied on by the
   * cast in the matching getter.
   */
  private Hashtable settings = new Hashtable();

  private GlobalConfig() {

  }

  public static GlobalConfig getInstance() {
    return instance;
  }

  /**
    <p>Stores the project information.</p>
    @param projectInfo projectInfo the project information
   */
  public void setProjectInfo(ProjectInfo projectInfo) {
    // A null project info is dropped rather than stored, so this setter cannot clear an earlier
    // value.
    if (projectInfo == null) {
      return;
    }
    settings.put(KEY_PROJECT_INFO, projectInfo);
  }

  /**
    <p>Sets whether to enable the keep-alive of HTTP.</p>
  *@param enable set true if keepalive is enable, otherwise set false
   */
  public void setKeepAlive(Boolean enable) {
    settings.put(KEY_HTTP_REQUEST_KEEPALIVE, enable);
  }

  /**
   * Sets the context
   * @param context context
   */
  public void setContext(Object context) {
    // Any non-null object is accepted here, but getContext casts it to Context, so storing
    // anything else makes that later read throw ClassCastException.
    if (context == null) {
      return;
    }
    settings.put(KEY_CONTEXT, context);
  }

  /**
  * Sets client ID
   * @param clientUuid clientUuid
   */
  public void setClientUuid(String clientUuid) {
    if (clientUuid == null) {
      return;
    }
    settings.put(KEY_CLIENT_UUID, clientUuid);
  }

  /**
   * get client
   * @return RESULT
   */
  public String getClientUuid() {
    String result = null;

    // Returns null until setClientUuid has been called with a non-null value.
    if (settings.containsKey(KEY_CLIENT_UUID)) {
      result = (String) settings.get(KEY_CLIENT_UUID);
    }

    return result;
  }

  /**
   * setAppId
   * @param appId appId
   */
  public void setAppId(String appId) {
    if (appId == null) {
      return;
    } 

    settings.put(KEY_APP_ID, appId);
  }

  /**
   * getAppID
   * @return RESULT
   */
  public String getAppId() {
    String result = null;

    if (settings.containsKey(KEY_APP_ID)) {
      result = (String) settings.get(KEY_APP_ID);
    }

    return result;
  }

  /**
   * set security interface names, separated by commas
   * @param securityInterfaceNames securityInterfaceNames
   */
  public void setSecurityInterfaceNames(String securityInterfaceNames) {
    // Null or empty input is ignored and any earlier array is kept.
    if (StringUtils.isEmpty(securityInterfaceNames)) {
      return;
    }
    String[] interfaceNames;
    // Only a comma after the first character triggers splitting: "a,b" gives ["a","b"], "a, b"
    // keeps the space in " b", "a,b," drops the trailing empty piece, and ",a" is stored whole as
    // [",a"] because indexOf returns 0.
    if (securityInterfaceNames.indexOf(",") > 0) {
      interfaceNames = securityInterfaceNames.split(",");
    }  else {
      interfaceNames = new String[1];
      interfaceNames[0] = securityInterfaceNames;
    }
    settings.put(KEY_SECURITY_INTERFACE_NAME, interfaceNames);
  }

  /**
   * getProjectInfo
   * @return RESULT
   */
  public ProjectInfo getProjectInfo() {
    ProjectInfo result = null;
    if (settings.containsKey(KEY_PROJECT_INFO)) {
      result = (ProjectInfo) settings.get(KEY_PROJECT_INFO);
    }

    return result;
  }

  /**
   * sets ose server url
   * @param oseServerUrl ose Server Url
   */
  public void setOseServerUrl(String oseServerUrl) {
    if (oseServerUrl == null) {
      return;
    }
    settings.put(KEY_OSE_SERVER_URL, oseServerUrl);
  }

  /**
   * <p>Stores the provided HTTPS address of OSE.</p>
   *@param oseHttpsServerUrl ose https Url
   */
  public void setOseHttpsServerUrl(String oseHttpsServerUrl) {
    if (oseHttpsServerUrl == null) {
      return;
    }
    settings.put(KEY_OSE_HTTPS_SERVER_URL, oseHttpsServerUrl);
  }

  /**
   * getSecurityInterfaceNames
   * @return RESULT
   */
  public String[] getSecurityInterfaceNames() {
    String[] result = null;

    if (settings.containsKey(KEY_SECURITY_INTERFACE_NAME)) {
      // Returns the stored array itself, so changing its elements changes the setting seen by
      // every later caller.
      result = (String[]) settings.get(KEY_SECURITY_INTERFACE_NAME);
    }

    return result;
  }

  /**
   * get ose url
   * @return RESULT
   */
  public String getOseServerUrl() {
    String oseUrl = null;
    if (settings.containsKey(KEY_OSE_SERVER_URL)) {
      oseUrl = (String) settings.get(KEY_OSE_SERVER_URL);
    }
    return oseUrl;
  }

  /**
   * @param cacheDir HttpCache Directory.
   * <p>Reinitializes the HttpCache component.</p>
   */
  public void refreshHttpClient(String cacheDir) {
    // Delegates straight to the shared HttpCacheManager; nothing is recorded in the settings
    // table.
    HttpCacheManager manager = HttpCacheManager.getInstance();
    manager.init(cacheDir);
  }
  /**
   * <p>Returns the OSE HTTPS server URL, or the OSE server URL if none is set.</p>
   *@return OSE server URL
   */
  public String getOseHttpsServerUrl() {
    // If setOseHttpsServerUrl was never given a non-null value, the plain URL is returned, which
    // may itself be null.
    if (settings.containsKey(KEY_OSE_HTTPS_SERVER_URL)) {
      return (String) settings.get(KEY_OSE_HTTPS_SERVER_URL);
    }
    return getOseServerUrl();
  }

  /**
   * <p>Stores the provided timeout.</p>
   * @param time time
   */
  public void setHttpRequestTimeout(String time) {
    if (StringUtils.isEmpty(time)) {
      return;
    }

    settings.put(KEY_HTTP_REQUEST_TIMEOUT, time);
  }

  /**
   * <p>get global context.</p>
   * @return RESULT
   */
  public Context getContext() {
    Context result = null;
    if (settings.containsKey(KEY_CONTEXT)) {
      result = (Context) settings.get(KEY_CONTEXT);
    }
    return result;
  }

  /**
   * <p>Retrieves the stored HTTP request timeout.</p>
   *@return timeout
   */
  public int getHttpRequestTimeout() {
    int timeout = 0;

    // Gives 0 when no timeout was stored; the stored text is converted on every call rather than
    // once when it is set.
    if (settings.containsKey(KEY_HTTP_REQUEST_TIMEOUT)) {
      String time = (String) settings.get(KEY_HTTP_REQUEST_TIMEOUT);
      if (!StringUtils.isEmpty(time)) {
        timeout = StringUtils.parseIntOrZero(time);
      }
    }

    return timeout;
  }

  /**
   * <p>Retrieves the stored maximum HTTP length.</p>
   *@return HTTP max length
   */
  public long getHttpMaxLength() {
    long maxLength = 0;
    if (settings.containsKey(KEY_HTTP_MAX_LENGTH)) {
      String length = (String) settings.get(KEY_HTTP_MAX_LENGTH);
      if (!StringUtils.isEmpty(length)) {
        // Long.parseLong throws NumberFormatException on non-numeric text, unlike the timeout
        // read, which goes through parseIntOrZero.
        maxLength = Long.parseLong(length);
      }
    }
    return maxLength;
  }

  /**
     <p>Whether to enable the keeping alive of HTTP.</p>
     *@return true or false
   */
  public boolean isHttpKeepAlive() {
    // Keep-alive defaults to true when no flag was stored.
    boolean result = true;

    if (settings.containsKey(KEY_HTTP_REQUEST_KEEPALIVE)) {
      Boolean isAlive = (Boolean) settings.get(KEY_HTTP_REQUEST_KEEPALIVE);
      if (isAlive != null) {
        result = isAlive.booleanValue();
      }
    }

    return result;
  }
}
