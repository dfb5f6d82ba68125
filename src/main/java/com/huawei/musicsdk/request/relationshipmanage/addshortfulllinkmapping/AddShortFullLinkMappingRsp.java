/*
 * Holds the reply to the add-short-full-link-mapping request. parseJson copies the "shortURL"
 * string out of the response body, and getShortURL hands it to callers.
 */
package com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 增加短全链路的映射信息响应实现类。
 * 
 */
public class AddShortFullLinkMappingRsp extends BaseResponse
{
	/**
	 * TAG
	 */
	private static final String TAG = "AddShortFullLinkMappingRsp";
	
	/**
	 * 短链接。
	 */
    private String shortURL;
    
	/**
	 * 获取短链接
	 * @return 返回短链接。
	 */
    public String getShortURL() {
		return shortURL;
	}

	/**
	 * 解析增加短全链路映射响应的json消息体。
	 * 
	 * @param jsonObjBody 待解析的响应json消息体
	 */
    @Override
    public void parseJson(JsonObject jsonObjBody) throws JsonException
    {
        // A null body returns quietly and leaves shortURL as it was, which is null unless
        // setShortURL ran.
        if (null == jsonObjBody)
        {
            return;
        }

        // Checking has first means a reply without the key keeps the previous value instead of
        // failing in getString.
        if (jsonObjBody.has("shortURL"))
        {
        	shortURL = jsonObjBody.getString("shortURL");
        }
    }

	/**
	 * 设置短链接
	 * @param shortURL 短链接。
	 */
	public void setShortURL(String shortURL) {
		this.shortURL = shortURL;
	}

	/**
	 * 以字符串形式返回短链接映射信息。
	 * 
	 * @return 短链接映射信息字符串
	 */
	@Override
	public String toString() {
		return "AddShortFullLinkMappingRsp [shortURL=" + shortURL + "]";
	}

}
