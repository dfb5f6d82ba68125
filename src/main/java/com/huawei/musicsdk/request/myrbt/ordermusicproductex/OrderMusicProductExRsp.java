/*
 * Parses the reply to the orderMusicProductEx request, keeping a "url" string and a "transaction"
 * object that TransactionInfo fills through its own parseJson. Each field is set only when its key
 * is present, so either one can remain null after parsing. A null reply leaves both fields
 * unchanged.
 */
package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TransactionInfo;

/**
 * order music product ex response
 * 
 * 
 */
public class OrderMusicProductExRsp extends BaseResponse
{
    /**
     * url
     */
    private String url;
    
    /**
     * transaction
     */
    private TransactionInfo transaction;

    /**
     * get transaction
     * @return TransactionInfo
     */
    public TransactionInfo getTransaction() 
    {
        return transaction;
    }

    /**
     * get url
     * @return String
     */
    public String getUrl()
    {
        return url;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        if (null == json)
        {
            return;
        }
        
        // url
        if (json.has("url"))
        {
            this.url = json.getString("url");
        }
        
        // transaction
        if (json.has("transaction"))
        {
            // A new TransactionInfo is built on each parse that has the key. This class catches no
            // JsonException from reading or nested parsing, so such errors reach the caller.
            JsonObject jsonObject = json.getJSONObject("transaction");
            this.transaction = new TransactionInfo();
            transaction.parseJson(jsonObject);
        }
    }

    /**
     * set transaction
     * @param transaction TransactionInfo
     */
    public void setTransaction(TransactionInfo transaction) 
    {
        this.transaction = transaction;
    }

    /**
     * set url
     * @param url String
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        // The transaction part of this string comes from TransactionInfo's own toString.
        return "OrderMusicProductExRsp [url=" + url + ", transaction="
            + transaction + "]";
    }
}
