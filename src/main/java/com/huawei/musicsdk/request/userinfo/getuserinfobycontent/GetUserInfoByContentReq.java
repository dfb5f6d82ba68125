/*
 * Builds the body for looking up user info by content. Every code in contentCodes goes, in order,
 * into the "contentCodes" array, alongside "contentType". Unlike the other requests here, no user
 * ID, role or locale is added, and genHttpParam returns null.
 */
package com.huawei.musicsdk.request.userinfo.getuserinfobycontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class GetUserInfoByContentReq extends BaseRequest {
	private static final String TAG = "GetUserInfoByContentReq";

	/**
	 * 内容编码列表
	 */
	private String[] contentCodes;

	/**
	 * 内容类型
	 */
	private String contentType;

	/**
	 * 根据内容获取用户信息接口请求类
	 * @param contextObj 上下文对象
	 * @param reqCallBack 请求回调
	 */
	public GetUserInfoByContentReq(Object contextObj,
			BaseCallback reqCallBack) {
		super(contextObj, reqCallBack);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new GetUserInfoByContentRsp();
	}

	@Override
	public String genHttpBody() {
		JsonObject bodyObj = new JsonObject();
		try {
			JsonArray arrObj = new JsonArray();
			// contentCodes must be set first. If it is null, the loop throws and the exception is
			// logged, and the object built so far is returned without either key. An empty array
			// gives an empty "contentCodes" list.
			for (int i = 0; i < contentCodes.length; i++) {
				// Each code is added as a plain value, so for example {"a","b"} yields the array
				// ["a","b"].
				arrObj.add((Object) contentCodes[i]);
			}
			bodyObj.put("contentCodes", arrObj);
			bodyObj.put("contentType", contentType);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		// The object is returned even after a failure, so a partial body is sent instead of an
		// empty string.
		return bodyObj.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/getUserInfoByContent";
	}

	/**
	 * 获取内容编码列表
	 *
	 * @return 内容编码列表
	 */
	public String[] getContentCodes() {
		return contentCodes;
	}

	/**
	 * 获取内容类型
	 *
	 * @return 内容类型
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * 设置内容编码列表
	 * @param contentCodes 内容编码列表
	 */
	public void setContentCodes(String[] contentCodes) {
		this.contentCodes = contentCodes;
	}

	/**
	 * 设置内容类型
	 * @param contentType 内容类型
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
