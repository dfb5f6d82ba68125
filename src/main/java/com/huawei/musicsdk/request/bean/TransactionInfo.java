/*
 * Reads one transaction entry from a JsonObject into plain fields, including a list of
 * downloadable files built from a nested array. parseJson is the working path: each present key
 * overwrites its field, and absent keys leave the field unchanged. Each array element is handed to
 * a new FileContent, which parses itself. packJson produces no object, so this type is filled only
 * by parseJson or its setters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 返回数据中的交易信息类
 */
public class TransactionInfo extends JsonBean {
    private String transactionID;

    private String provisionCode;

    private String provisionType;

    private String relativeValidate;

    /**
     * Raw Vector of FileContent objects created in parseJson. It stays null until a non-empty
     * array arrives, and the setter can place any Vector here.
     */
    private Vector downloadFiles;

    /**
     * Stored as an int, so when remainTimes is absent the field keeps 0 or its previous value,
     * which callers cannot tell apart from a real count.
     */
    private int remainTimes;

    public TransactionInfo() {
        super();
    }

    public Vector getDownloadFiles() {
        return downloadFiles;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public String getRelativeValidate() {
        return relativeValidate;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Returns null rather than a JsonObject, so any caller that packs this bean must handle a null
     * result.
     */
    @Override
    public JsonObject packJson() {
        return null;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if(json==null)
        {
            return;
        }
        // 交易ID
        if (json.has("transactionID")) {

            this.transactionID = json.getString("transactionID");
        }

        // provisionCode
        if (json.has("provisionCode")) {

            this.provisionCode = json.getString("provisionCode");
        }

        // 版权类型
        if (json.has("provisionType")) {

            this.provisionType = json.getString("provisionType");
        }

        // 版权保护期
        if (json.has("relativeValidate")) {

            this.relativeValidate = json.getString("relativeValidate");
        }
        // 剩余次数
        if (json.has("remainTimes")) {

            this.remainTimes = json.getInt("remainTimes");
        }

        // 下载文件
        if (json.has("downloadFiles")) {
            JsonArray providersArray = json.getJsonArray("downloadFiles");
            // A missing or empty array does not reset downloadFiles, so an earlier list survives.
            // A non-empty array replaces the list with a new Vector rather than appending to it.
            // For an array of 2 objects, the loop builds 2 FileContent entries from indices 0 and
            // 1, in array order.
            if (providersArray != null && providersArray.length() > 0) {
                this.downloadFiles = new Vector();
                for (int i = 0; i < providersArray.length(); i++) {
                    FileContent providerInfo = new FileContent();
                    providerInfo.parseJson(providersArray.getJsonObject(i));
                    downloadFiles.addElement(providerInfo);
                }
            }
        }
    }

    public void setDownloadFiles(Vector downloadFiles) {
        this.downloadFiles = downloadFiles;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public void setRelativeValidate(String relativeValidate) {
        this.relativeValidate = relativeValidate;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    @Override
    public String toString() {
        return "TransactionInfo [transactionID=" + transactionID + ", provisionCode="
                + provisionCode + ", provisionType=" + provisionType + ", relativeValidate="
                + relativeValidate + ", downloadFiles=" + downloadFiles + ", remainTimes="
                + remainTimes + "]";
    }

}
