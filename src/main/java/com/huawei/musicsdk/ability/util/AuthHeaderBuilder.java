/*
 * Builds the Authorization header value. A generated timestamp is joined with the key, that text
 * is encrypted with the user id through the text store, and the result is formatted as Modp
 * version="1.0", authenticatorSource="...", timeStamp="..." with an optional projectID="..."
 * before HeaderEncoder encodes it. getInstance creates the one instance lazily under
 * synchronisation.
 */
package com.huawei.musicsdk.ability.util;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.codec.HeaderEncoder;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.util.IdGenerator;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.storage.StorageFactory;
import com.huawei.musicsdk.request.bean.ProjectInfo;

public class AuthHeaderBuilder {
    private static AuthHeaderBuilder instance = null;

    private AuthHeaderBuilder(){

    }
    public static synchronized AuthHeaderBuilder getInstance(){
        if(instance == null){
            instance = new AuthHeaderBuilder();
        }
        return instance;
    }

    public String encrypt(String password){
        return StorageFactory.getTextStore().encrypt(password);
    }

    public String buildAuthorization(String userID, String key){
        StringBuffer authValue = new StringBuffer();
        try {
            // The same timestamp goes both into the encrypted source and into the plain timeStamp
            // field.
            String timeStamp = IdGenerator.generate(0);
            String userId = userID;
            // A null user id becomes an empty string before encryption.
            if (userId == null)
                userId = "";
            String keySrc = timeStamp + key;
            Logger2.logDebug("HeadRequestUtil", "getHeadOfAuthorization, keySrc built");
            String encryBuf = StorageFactory.getTextStore().encryptWithKey(userId, keySrc);
            authValue.append("Modp version=\"").append("1.0");
            authValue.append("\", authenticatorSource=\"").append(encryBuf);
            authValue.append("\", timeStamp=\"").append(timeStamp);
            // projectID is added only when an app id is set and project info exists.
            if (!StringUtils.isEmpty(GlobalConfig.getInstance().getAppId())) {
                ProjectInfo projectInfo = GlobalConfig.getInstance().getProjectInfo();
                if (projectInfo != null){
                    Logger2.logDebug("HeadRequestUtil", "ProjectInfo.ProjectID = " + projectInfo.getProjectID());
                    authValue.append("\", projectID=\"").append(projectInfo.getProjectID());
                }
            }
            authValue.append("\"");
        } catch (Exception e){
            Logger2.logVerboseWithThrowable("HeadRequestUtil", "getHeadOfAuthorization exception,", e);
        }
        Logger2.logDebug("HeadRequestUtil", "getHeadOfAuthorization, authValue length = " + authValue.length());
        return HeaderEncoder.encode(authValue.toString());
    }

}
