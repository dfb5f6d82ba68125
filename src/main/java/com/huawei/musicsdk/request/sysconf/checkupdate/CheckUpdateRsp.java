/*
 * Holds the reply to the update check. parseJson copies up to seven keys from the response body
 * into fields, and the getters expose them. packJson writes the same fields back out under exactly
 * the key names parseJson reads, so its output can be fed to parseJson again, and toString lists
 * every field. The two int fields start at 0, so a reply that omits them reads the same as one
 * that sends 0.
 */
package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 检测升级响应实现类。
 * 
 */
public class CheckUpdateRsp extends BaseResponse
{

    /**
     * 应用id。
     */
    private String appId;

    /**
     * 版本更新信息描述。
     */
    private String description;

    /**
     * 要显示的更新版本选择（针对多个可选择版本）。
     */
    private int latestType;

    /**
     * 软件升级包的URL。
     */
    private String path;

    /**
     * 软件包摘要。
     */
    private String pkgDigest;

    /**
     * 升级类型。
     */
    private int upgradeType;

    /**
     * 客户端版本号。
     */
    private String version;

    /**
     * 获取应用ID。
     * 
     * @return 应用ID。
     */
    public String getAppId()
    {
        return appId;
    }

    /**
     * 获取版本更新信息描述。
     * 
     * @return 版本更新信息描述。
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * 获取要显示的更新版本选择
     * 
     * @return 返回要显示的版本选择。
     */
    public int getLatestType()
    {
        return latestType;
    }

    /**
     * 获取软件包URL地址。
     * 
     * @return 返回软件包URL地址。
     */
    public String getPath()
    {
        return path;
    }

    /**
     * 获取软件包摘要。
     * 
     * @return 返回软件包摘要。
     */
    public String getPkgDigest()
    {
        return pkgDigest;
    }

    /**
     * 获取升级类型。
     * 
     * @return 返回升级类型。
     */
    public int getUpgradeType()
    {
        return upgradeType;
    }

    /**
     * 获取客户端版本。
     * 
     * @return 返回客户端版本。
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * 将升级信息打包为json对象。
     * @return 升级信息json对象
     * @throws JsonException json异常
     */
    public JsonObject packJson() throws JsonException
    {
        // Key names here must stay in step with parseJson. Renaming one side alone would make a
        // packed object lose that field when parsed back.
        JsonObject j = new JsonObject();
        // The int fields are always written, as 0 when never parsed or set.
        j.put("upgradeType", upgradeType);
        j.put("version", version);
        j.put("path", path);
        j.put("latestType", latestType);
        j.put("description", description);
        // The field is appId but the key is "appID" in both packJson and parseJson.
        j.put("appID", appId);
        j.put("pkgDigest", pkgDigest);
        return j;
    }

    /**
     * 解析升级的json消息体。
     * 
     * @param jsonObjBody 待解析的响应json消息体
     */
    @Override
    public void parseJson(JsonObject jsonObjBody) throws JsonException
    {
        // A null body returns at once and leaves every field unchanged.
        if (null == jsonObjBody)
        {
            return;
        }

        // Each key is read only when present, so a reply without, for example, "path" keeps
        // whatever path held before. Parsing a second reply into the same object can therefore mix
        // old and new values.
        if (jsonObjBody.has("upgradeType"))
        {
            // upgradeType stays 0 when the key is missing, which cannot be told apart from a
            // server-sent 0.
            upgradeType = jsonObjBody.getInt("upgradeType");
        }
        if (jsonObjBody.has("version"))
        {
            version = jsonObjBody.getString("version");
        }
        if (jsonObjBody.has("path"))
        {
            path = jsonObjBody.getString("path");
        }
        if (jsonObjBody.has("latestType"))
        {
            // latestType follows the same rule: absent means it keeps its current value, which is
            // 0 on a new object.
            latestType = jsonObjBody.getInt("latestType");
        }
        if (jsonObjBody.has("description"))
        {
            description = jsonObjBody.getString("description");
        }
        if (jsonObjBody.has("appID"))
        {
            // The "appID" key fills the appId field, matching the key CheckUpdateReq sends.
            appId = jsonObjBody.getString("appID");
        }
        if (jsonObjBody.has("pkgDigest"))
        {
            pkgDigest = jsonObjBody.getString("pkgDigest");
        }
    }

    /**
     * 设置应用ID。
     * 
     * @param appId 应用ID
     */
    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * 设置版本更新版本描述。
     * 
     * @param description 版本更新描述。
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 设置要显示的更新版本选择。
     * 
     * @param latestType 要显示的版本选择
     */
    public void setLatestType(int latestType)
    {
        this.latestType = latestType;
    }

    /**
     * 设置软件包URL地址。
     * 
     * @param path 软件包URL地址。
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * 设置软件包摘要。
     * 
     * @param pkgDigest 软件包摘要。
     */
    public void setPkgDigest(String pkgDigest)
    {
        this.pkgDigest = pkgDigest;
    }

    /**
     * 设置升级类型。
     * 
     * @param upgradeType 升级类型。
     */
    public void setUpgradeType(int upgradeType)
    {
        this.upgradeType = upgradeType;
    }

    /**
     * 设置客户端版本。
     * 
     * @param version 客户端版本。
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * 以字符串形式返回软件升级信息。
     * 
     * @return 软件升级信息字符串
     */
    @Override
    public String toString()
    {
        // Prints all seven fields in the order packJson writes them, with null fields shown as
        // "null".
        return "CheckUpdateRsp [upgradeType=" + upgradeType + ", version="
            + version + ", path=" + path + ", latestType=" + latestType
            + ", description=" + description + ",appID=" + appId + ", pkgDigest = " + pkgDigest + "]";
    }
}
