/*
 * Keeps the app's tip texts and client settings in step between a server and local storage.
 * refresh first loads the client config, local notify and rc files already present in the resource
 * directory or the app assets, then asks the server for the current resource urls.
 * parseResourceInfoResponse decides for each key whether to download. Each finished download
 * stores its url, removes the replaced file and reloads only that resource type. Client config and
 * local notify files go into ConfigManager as properties, while the rc file becomes the static
 * tipsList that getTips serves, with one static lock guarding both the singleton and tipsList.
 */
package com.huawei.musiclogic.tools.tip;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.model.dynamictips.DynamicTipsList;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.resource.ResourceBean;
import com.huawei.musiclogic.tools.tip.resource.ResourceBean.ResourceLocation;
import com.huawei.musiclogic.tools.tip.resource.ResourceBean.ResourceType;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoReq;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoRsp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * It manages the server resources and some local resources.
 * 
 */
public final class ServerResourceManager
{
    /**
     * rc list
     */
    private static DynamicTipsList tipsList;

    /**
     * Shared by getInstance, getTips, resetTipsList and the rc parse in loadResourceFile, so
     * creating the singleton and replacing or reading tipsList never interleave.
     */
    private static final Object lock = new Object();

    private static ServerResourceManager instance;

    /**
     * Resolved once from LogicCenter when the singleton is built; parseResourceInfoResponse asks
     * it whether this is the hosting version.
     */
    private ApplicationService appLogic;

    private ServerResourceManager()
    {
        appLogic = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    /**
     * Creates the instance lazily on the first call; holding the lock makes concurrent first calls
     * share one instance.
     */
    public static ServerResourceManager getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new ServerResourceManager();
            }

            return instance;
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Local Resources(from config)
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Get network exception tips.
     * 
     * @return network exception tip
     */

    public String getNetworkExceptionTips()
    {
        // The value comes from ConfigManager, where a loaded client config or local notify file
        // may have overwritten it through putString.
        return ConfigManager.getInstance().getString(
                "networkexception");
    }

    /**
     * Get no network tips.
     * 
     * @return no network tip
     */

    public String getNoNetworkTips()
    {
        return ConfigManager.getInstance().getString(
                "nonetwork");
    }

    /**
     * Get default error tips.
     * 
     * @return default error tip
     */

    public String getDefaultErrorTips()
    {
        return ConfigManager.getInstance().getString(
                "defaulterrortips");
    }

    // /////////////////////////////////////////////////////////////////////////
    // Server Resources(from rc config)
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Get the corresponding tipValue form rc file.
     * 
     * @param tipKey
     *            tip key
     * @param url
     *            the url of resources
     * @return the tip
     */

    public String getTips(String tipKey, String url)
    {
        // Loads only the rc resources on demand; while no rc file can be found, every call tries
        // again and returns null. loadResourceFile takes this same lock again to set tipsList,
        // which Java monitors allow on the same thread.
        synchronized (lock)
        {
            if (tipsList == null)
            {
                loadLocalResources(ResourceType.RES_RC);
            }

            if (tipsList == null)
            {
                return null;
            }

            return tipsList.getTips(tipKey, url);
        }
    }

    /**
     * Set tipsList to null.
     */

    public void resetTipsList()
    {
        // The next getTips call reloads the rc file from the resource directory or the assets.
        synchronized (lock)
        {
            tipsList = null;
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Private Methods
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Load resource first and request resources ASAP.
     */
    public void refresh()
    {
        // Local files are loaded first so tips and config are usable before any server reply; a
        // null filter loads all three resource types.
        loadLocalResources(null);

        // Request server resources
        requestServerResources();
    }

    /**
     * Request server resources.
     */
    private void requestServerResources()
    {
        // The command is only started here: doExecute and the request it sends run later on the
        // command pool, not from this method.
        new Command()
        {
            @Override
            protected void doExecute(Object... params)
            {
                // With languagesupport set to "en|fr" the list is clientconfig, rc-en,
                // localnotify-en, rc-fr, localnotify-fr; with no languages configured only
                // clientconfig is requested.
                Vector<String> requestInfos = new Vector<String>();
                requestInfos.add("clientconfig");
                for (String language : getSupportedLanguages())
                {
                    requestInfos.add("rc-" + language);
                    requestInfos.add("localnotify-" + language);
                }

                TaskRequest taskRequest = new TaskRequest(
                        "ServerResourceManager", null);
                QueryResourceInfoReq req = new QueryResourceInfoReq(
                        taskRequest,
                        new SDKCallbackBridge(taskRequest)
                        {
                            @Override
                            protected Object[] adjust(BaseRequest request, ResponseResult respDto)
                            {
                                // Runs the per-key download checks when the reply arrives; the
                                // returned array carries the raw config map.
                                return parseResourceInfoResponse(request);
                            }

                            // Server errors are dropped, so the locally loaded resources stay in
                            // use until the next refresh.
                            @Override
                            protected void postServerError(BaseRequest request)
                            {
                            }
                        });

                req.setRequestResourceType(requestInfos);
                req.send();
            }

        }.start();
    }

    /**
     * Parse system resource info response.
     * 
     * @param request
     *            request
     * @return the objects
     */
    private Object[] parseResourceInfoResponse(BaseRequest request)
    {
        Logger2.logDebug("ServerResourceManager",
                "doParseResourceInfoResponse");

        QueryResourceInfoRsp rsp = (QueryResourceInfoRsp) request.getResponse();
        // Maps each resource key to its current url; a null map skips all downloads and the result
        // then wraps null.
        Hashtable<String, String> configInfo = rsp.getConfigInfo();
        if (configInfo != null)
        {
            for (Map.Entry<String, String> entry : configInfo.entrySet())
            {
                String key = entry.getKey();
                String url = entry.getValue();

                // url stored by the last successful download
                String cacheUrl = GlobalDataStore.getInstance()
                        .getStoredString(key);

                Logger2.logDebug("ServerResourceManager", "doParseResourceInfoResponse, key: "
                        + key + ", url: " + url + ", cacheUrl: " + cacheUrl);

                ResourceBean resourceBean = ResourceBean.fromKeyAndUrl(key, url);
                // A bean without a file name makes this key be skipped, with nothing downloaded or
                // deleted.
                if (resourceBean.getResourceFileName() == null)
                {
                    continue; // wrong file name, ignore handle
                }

                // get old resource
                ResourceBean cacheResourceBean = ResourceBean.fromKeyAndUrl(key,
                        cacheUrl);

                Logger2.logDebug("ServerResourceManager",
                        "doParseResourceInfoResponse, resourceBean: "
                                + resourceBean + ", cacheResourceBean: "
                                + cacheResourceBean);

                // In the hosting version, or with no stored url, the download happens without checking
                // anything. Otherwise the resource is downloaded only when the cached file is gone
                // or the server date is newer than the cached date.
                if (appLogic.isHostingVersion() || cacheUrl == null)
                {
                    startDownloadFile(resourceBean, cacheResourceBean);
                }
                else
                {
                    // The cached file's path comes from the stored url, so a file removed from the
                    // resource directory forces a new download even when the url is unchanged.
                    if (!FileUtils2
                            .fileExists(StoragePaths.getInstance()
                                    .getResourceDir()
                                    + cacheResourceBean.getResourceFileName()))
                    {
                        startDownloadFile(resourceBean, cacheResourceBean);
                    }
                    else
                    {
                        // Example: cached date 3 and server date 5 start a download; equal dates,
                        // or a newer cached date, keep the cached file.
                        if (cacheResourceBean.getResourceDate() < resourceBean
                                .getResourceDate())
                        {
                            startDownloadFile(resourceBean, cacheResourceBean);
                        }
                    }
                }
            }
        }
        // The single element is what adjust hands back to the callback bridge.
        Object[] objs = new Object[1];
        objs[0] = configInfo;
        return objs;
    }

    private void startDownloadFile(final ResourceBean newBean,
            final ResourceBean oldBean)
    {
        Logger2.logInfo(
                "ServerResourceManager",
                "startDownloadFile, new: " + newBean + ", old: " + oldBean);

        // Each download runs on its own new thread, so several keys can download at once and this
        // method returns immediately.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The file is written into the resource directory under the new name; on failure
                // nothing is stored, so the stored url stays as before and the next server reply
                // is checked against it again.
                boolean isSuccess = SystemUtil.downloadFile(newBean.getUrl(),
                        StoragePaths.getInstance().getResourceDir()
                                + newBean.getResourceFileName());
                if (isSuccess)
                {
                    // The stored url is what later replies read back as cacheUrl for this key.
                    GlobalDataStore.getInstance().saveString(newBean.getKey(),
                            newBean.getUrl());

                    // The old file is deleted only when its name differs, since an equal name is
                    // the very path just written.
                    if (oldBean.getResourceFileName() != null
                            && !oldBean.getResourceFileName().equals(
                                    newBean.getResourceFileName()))
                    {
                        FileUtils2.deleteFile(StoragePaths.getInstance()
                                .getResourceDir()
                                + oldBean.getResourceFileName());
                    }

                    // notify to take effect immediately.
                    loadLocalResources(newBean.getResourceType());
                }
            }
        }).start();
    }

    /**
     * Load and parse all local resource.
     * 
     * @param filter
     *            filter
     */
    private void loadLocalResources(ResourceType filter)
    {
        // Sdcard and asset files go into one list so pickLatestResource can compare both sources
        // by date.
        List<ResourceBean> fileList = new ArrayList<ResourceBean>();
        // sdcard
        File pathFile = new File(StoragePaths.getInstance().getResourceDir());
        // File.list returns null when the directory is missing or unreadable; collectLocalFiles
        // then adds nothing.
        String[] fileNames = pathFile.list();
        Logger2.logDebug("ServerResourceManager", "loadResourceFileByType, sdcard res file: "
                + Arrays.toString(fileNames));

        collectLocalFiles(fileNames, ResourceLocation.SDCARD, fileList);

        // assert
        try
        {
            // Only the root of the assets is listed.
            String[] assetFileNames = GlobalConfig.getInstance()
                    .getContext().getAssets().list("");
            Logger2.logDebug("ServerResourceManager", "loadResourceFileByType, assert res file: "
                    + Arrays.toString(assetFileNames));

            collectLocalFiles(assetFileNames, ResourceLocation.ASSERT, fileList);
        }
        catch (IOException ex)
        {
            // A failure to list the assets is logged, and loading continues with the sdcard files
            // alone.
            Logger2.logWarnWithThrowable(
                    "ServerResourceManager",
                    "loadResourceFileByType, load assert files, error occurs",
                    ex);
        }

        // Client config is loaded before rc and local notify, so a defaultlanguage value it sets
        // is already in ConfigManager when those choose their language.
        if (filter == null || filter == ResourceType.RES_CLIENTCONFIG)
        {
            loadClientConfig(filterByType(fileList,
                    ResourceType.RES_CLIENTCONFIG));
        }

        if (filter == null || filter == ResourceType.RES_LOCALNOTIFY)
        {
            loadRcOrLocalNotify(filterByType(fileList,
                    ResourceType.RES_LOCALNOTIFY));
        }

        if (filter == null || filter == ResourceType.RES_RC)
        {
            loadRcOrLocalNotify(filterByType(fileList, ResourceType.RES_RC));
        }

    }

    /**
     * Turns each non-null name into a bean tagged with where it came from; a null array adds
     * nothing.
     */
    private void collectLocalFiles(String[] fileNames,
            ResourceLocation location, List<ResourceBean> fileList)
    {
        if (fileNames == null)
        {
            return;
        }

        for (String name : fileNames)
        {
            if (name != null)
            {
                fileList.add(ResourceBean.fromFileName(name, location));
            }
        }
    }

    /**
     * Only the newest client config file is loaded; pickLatestResource also deletes older sdcard
     * copies along the way.
     */
    private void loadClientConfig(List<ResourceBean> filesClientConfig)
    {
        if (filesClientConfig == null || filesClientConfig.isEmpty())
        {
            Logger2.logWarn("ServerResourceManager",
                    "loadClientConfigFile, no client config file.");
            return;
        }

        // get the latest client config.
        ResourceBean clientConfigResourceBean = pickLatestResource(filesClientConfig);
        if (clientConfigResourceBean == null)
        {
            Logger2.logWarn("ServerResourceManager",
                    "loadClientConfigFile, no last client config file.");
            return;
        }
        loadResourceFile(clientConfigResourceBean);
    }

    /**
     * Example: with device language fr, default language en and rc beans for en dated 1, en dated
     * 2 and fr dated 1, only the fr bean is considered; with no fr bean, both en beans compete and
     * the one dated 2 is loaded.
     */
    private void loadRcOrLocalNotify(List<ResourceBean> filesRcOrLocalNotify)
    {
        if (filesRcOrLocalNotify == null || filesRcOrLocalNotify.isEmpty())
        {
            Logger2.logWarn("ServerResourceManager",
                    "loadRcOrLocalNotifyFile, no rc or local notify file.");
            return;
        }

        // get the current language rc or local notify.
        List<ResourceBean> currentLanList = new ArrayList<ResourceBean>();
        String currentLan = getCurrentLanguage();
        for (ResourceBean rb : filesRcOrLocalNotify)
        {
            if (currentLan.equals(rb.getResourceLanguage()))
            {
                currentLanList.add(rb);
            }
        }

        // if there is no file for the current language,
        // we use the default language rc or local notify.
        if (currentLanList.isEmpty())
        {
            String defaultLan = getDefaultLanguage();
            for (ResourceBean rb : filesRcOrLocalNotify)
            {
                if (defaultLan.equals(rb.getResourceLanguage()))
                {
                    currentLanList.add(rb);
                }
            }
        }

        // get the latest file.
        ResourceBean latestFileResource = pickLatestResource(currentLanList);
        if (latestFileResource == null)
        {
            Logger2.logWarn("ServerResourceManager",
                    "loadRcOrLocalNotifyFile, no rc or local notify file.");
            return;
        }
        // Only one file per type is loaded: the newest for the chosen language.
        loadResourceFile(latestFileResource);
    }

    /**
     * Load a sdcard or asset resource file.
     * 
     * @param resourceBean
     *            resource to load
     */
    private void loadResourceFile(ResourceBean resourceBean)
    {
        // A bean without a location cannot be opened, so it is skipped.
        if (resourceBean == null || resourceBean.getResourceLocation() == null)
        {
            Logger2.logWarn("ServerResourceManager",
                    "loadResourceFile, resourceBean is null or location is null");
            return;
        }

        Logger2.logDebug("ServerResourceManager", "loadResourceFile: " + resourceBean);

        Context context = GlobalConfig.getInstance().getContext();
        // resource files are read as UTF-8
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            // Assets are opened by file name alone and sdcard files under the resource directory;
            // any other location leaves isr null and returns without reading.
            if (resourceBean.getResourceLocation() == ResourceLocation.ASSERT)
            {
                InputStream is = context.getAssets().open(
                        resourceBean.getResourceFileName());
                isr = new InputStreamReader((is), "UTF-8");
            }
            else if (resourceBean.getResourceLocation() == ResourceLocation.SDCARD)
            {
                File file = new File(StoragePaths.getInstance().getResourceDir()
                        + resourceBean.getResourceFileName());
                isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
            }

            if (isr == null)
            {
                return;
            }

            // Client config and local notify files are read as Java properties; each key is
            // written into ConfigManager, overwriting any value from a file loaded earlier.
            if (resourceBean.getResourceType() == ResourceType.RES_CLIENTCONFIG
                    || resourceBean.getResourceType() == ResourceType.RES_LOCALNOTIFY)
            {
                Properties p = new Properties();
                // Properties.load with a Reader keeps the UTF-8 decoding set above instead of the
                // ISO 8859-1 that the stream overload uses.
                p.load(isr);

                Enumeration<Object> em = p.keys();

                while (em != null && em.hasMoreElements())
                {
                    String key = (String) em.nextElement();
                    String tips = p.getProperty(key);
                    if (resourceBean.getResourceType() == ResourceType.RES_LOCALNOTIFY
                            && tips != null)
                    {
                        // In local notify texts each '|' becomes a line break, so "Hi|there" turns
                        // into two lines.
                        tips = tips.replaceAll("\\|", "\n");
                    }

                    ConfigManager.getInstance().putString(key, tips);

                    if ("httprequest_timeout".equals(key))
                    {
                        // This key is also passed on to the HTTP layer as its request timeout.
                        GlobalConfig.getInstance().setHttpRequestTimeout(tips);
                    }
                }
            }
            else if (resourceBean.getResourceType() == ResourceType.RES_RC)
            {
                // Read resources file
                br = new BufferedReader(isr);

                String jsonString = null;
                StringBuffer jsonStringBuffer = new StringBuffer();
                // The file body is wrapped as the value of an "rc" member so that content such as
                // a bare JSON array still parses as one JsonObject; lines are joined without
                // newlines.
                jsonStringBuffer.append("{\"rc\":");

                while ((jsonString = br.readLine()) != null)
                {
                    jsonStringBuffer.append(jsonString);
                }

                jsonStringBuffer.append("}");
                jsonString = jsonStringBuffer.toString();

                // A fresh list replaces the old one under the lock, so getTips, which holds the
                // same lock, never reads a list while it is being parsed.
                synchronized (lock)
                {
                    tipsList = new DynamicTipsList();
                    tipsList.parseJson(new JsonObject(jsonString));
                }
            }
        }
        catch (UnsupportedEncodingException encodingEx)
        {
            Logger2.logWarnWithThrowable("ServerResourceManager", "loadResourceFile ", encodingEx);
        }
        catch (IOException ioEx)
        {
            Logger2.logWarnWithThrowable("ServerResourceManager", "loadResourceFile ", ioEx);
        }
        catch (JsonException jsonEx)
        {
            Logger2.logWarnWithThrowable("ServerResourceManager", "loadResourceFile ", jsonEx);
        }
        finally
        {
            // Runs on every path, including the early return when no reader was opened.
            FileUtils2.closeQuietly(br);
            FileUtils2.closeQuietly(isr);
        }
    }

    /**
     * A null filter returns the input list itself rather than a copy; otherwise beans with no type
     * are dropped.
     */
    private List<ResourceBean> filterByType(List<ResourceBean> fileList,
            ResourceType filter)
    {
        List<ResourceBean> filteredList = new ArrayList<ResourceBean>();
        if (fileList == null || fileList.isEmpty())
        {
            return filteredList;
        }

        if (filter == null)
        {
            return fileList;
        }

        for (ResourceBean fileName : fileList)
        {
            if (fileName != null && fileName.getResourceType() != null
                    && fileName.getResourceType() == filter)
            {
                filteredList.add(fileName);
            }
        }

        return filteredList;
    }

    /**
     * Returns the bean with the greatest date and deletes the files of older sdcard beans as it
     * scans; asset files are never deleted.
     */
    private ResourceBean pickLatestResource(List<ResourceBean> fileList)
    {
        if (fileList == null)
        {
            return null;
        }

        ResourceBean latestFileResource = null;
        ResourceBean deleteFileResource = null;
        // Starting at the smallest long makes the first non-null bean with a greater date the
        // initial choice.
        long latestDate = Long.MIN_VALUE;

        for (ResourceBean resourceBean : fileList)
        {
            if (resourceBean == null)
            {
                continue;
            }

            // Example: sdcard A dated 5, asset B dated 7 and sdcard C dated 3, in that order. B
            // replaces A and A's file is deleted, C is older and its file is deleted, and B is
            // returned.
            if (latestDate < resourceBean.getResourceDate())
            {
                deleteFileResource = latestFileResource;
                latestFileResource = resourceBean;
                latestDate = resourceBean.getResourceDate();
            }
            else if (latestDate == resourceBean.getResourceDate())
            {
                // same date: an sdcard file wins over an asset file
                if (latestFileResource != null
                        && latestFileResource.getResourceLocation() != null
                        && resourceBean.getResourceLocation() != null
                        && latestFileResource.getResourceLocation() == ResourceLocation.ASSERT
                        && resourceBean.getResourceLocation() == ResourceLocation.SDCARD)
                {
                    latestFileResource = resourceBean;
                }
            }
            else
            {
                // An older bean is marked for deletion; the check below deletes it only if it
                // lives on the sdcard.
                deleteFileResource = resourceBean;
            }

            if (deleteFileResource != null
                    && ResourceLocation.SDCARD == deleteFileResource
                            .getResourceLocation())
            {
                Logger2.logInfo("ServerResourceManager", "getLatestFileResource, delete old file: "
                        + deleteFileResource);

                FileUtils2.deleteFile(StoragePaths.getInstance()
                        .getResourceDir()
                        + deleteFileResource.getResourceFileName());
            }
        }

        return latestFileResource;
    }

    /**
     * Falls back to "en" when no defaultlanguage is configured.
     */
    private String getDefaultLanguage()
    {
        String language = ConfigManager.getInstance().getString(
                "defaultlanguage");
        if (StringUtils.isEmpty(language))
        {
            // the configuration is absent, use default language.
            language = Locale.ENGLISH.getLanguage();
        }

        return language;
    }

    /**
     * Get the language of current device; Chinese locales use English.
     * 
     * @return String language
     */
    private String getCurrentLanguage()
    {
        // Compares by identity with the CHINA and CHINESE constants; if either one is the default
        // locale, "en" is used, otherwise the default locale's language code.
        String language = Locale.CHINA == Locale.getDefault()
                || Locale.CHINESE == Locale.getDefault() ? Locale.ENGLISH
                .getLanguage() : Locale.getDefault().getLanguage();

        return language;
    }

    /**
     * Get supported languages from the config, separated by '|'.
     * 
     * @return languages support
     */
    private List<String> getSupportedLanguages()
    {
        List<String> languages = new ArrayList<String>();
        String supportLanguages = ConfigManager.getInstance().getString(
                "languagesupport");

        if (StringUtils.isEmpty(supportLanguages))
        {
            return languages;
        }

        // Example: "en|fr" gives [en, fr]; split drops trailing empty strings, so "|" yields an
        // empty array and an empty list.
        String[] strs = supportLanguages.split("\\|");
        if (strs.length == 0)
        {
            return languages;
        }

        List<String> list = Arrays.asList(strs);
        languages.addAll(list);
        return languages;
    }
}
