/*
 * Maps a batch-order response JSON object onto a result bean. parseJson fills a ReturnObject from
 * the "returnObjects" key and a Vector of TransactionInfo from the "transactionList" array, and
 * plain getters and setters expose those two fields. packJson returns null, so this bean is only
 * read from JSON, never written back.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 批量订购结果对象
 */
public class BatchOrderMusicProductResult extends JsonBean {

    /**
     * 返回结果对象
     */
    private ReturnObject returnObject;

    /**
     * 交易信息列表集合
     */
    private Vector transactionList;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Returns null instead of building a JSON object, so callers get no serialized form of
        // this bean.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null input returns at once and leaves both fields as they were.
        if (json == null) {
            return;
        }

        // 返回结果对象解析
        if (json.has("returnObjects")) {
            // The key read is the plural "returnObjects" while the field is singular; a fresh
            // ReturnObject replaces any earlier one before it parses itself.
            this.returnObject = new ReturnObject();

            JsonObject returnObjectJson = json.getJsonObject("returnObjects");

            this.returnObject.parseJson(returnObjectJson);
        }

        // 交易信息列表集合
        if (json.has("transactionList")) {
            JsonArray jsonArray = json.getJsonArray("transactionList");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The Vector is created only for a non-empty array, so a missing or empty
                // "transactionList" leaves the field null, not an empty Vector.
                this.transactionList = new Vector();
                // Elements keep array order: index 0 becomes the first TransactionInfo in the
                // Vector.
                for (int i = 0; i < jsonArray.length(); i++) {
                    TransactionInfo transactionInfo = new TransactionInfo();
                    JsonObject transactionJson = jsonArray.getJsonObject(i);
                    transactionInfo.parseJson(transactionJson);
                    this.transactionList.addElement(transactionInfo);
                }
            }
        }

    }

    /**
     * @return Returns the returnObject.
     */
    public ReturnObject getReturnObject() {
        return returnObject;
    }

    /**
     * @param returnObject
     *            The returnObject to set.
     */
    public void setReturnObject(ReturnObject returnObject) {
        this.returnObject = returnObject;
    }

    /**
     * @return Returns the transactionList.
     */
    public Vector getTransactionList() {
        return transactionList;
    }

    /**
     * @param transactionList
     *            The transactionList to set.
     */
    public void setTransactionList(Vector transactionList) {
        this.transactionList = transactionList;
    }
}
