/*
 * Builds the JSON body for a present-music-product request: the current user, locale info and
 * product code. It also adds any receivers, SMS content, encrypted check code and SSO callback URL
 * that are set. Callers fill the fields through the setters, genHttpBody serializes them, and
 * PresentMusicProductRsp parses the reply.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class PresentMusicProductReq extends BaseRequest {
	private static final String TAG = "PresentMusicProductReq";

	/**
	 * 请求中的参数
	 */

	/**
	 * productCode
	 */
	private String productCode;
	/**
	 * Receiver IDs as Strings; each one is cast to String when the body is built.
	 */
	private Vector acceptUserIDs;
	/**
	 * Sent as-is under receiverSMContent, but only when it is non-null and non-empty.
	 */
	private Vector receiverSMContent;
	private String checkCode;
	private String ssoCallbackURL;

	public PresentMusicProductReq(Object request, BaseCallback callback) {
		super(request, callback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new PresentMusicProductRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer buf = new StringBuffer();
		try {
			JsonObject body = new JsonObject();
			// With a current user, the body is replaced by the role JSON and gains a userID entry;
			// without one, it starts empty.
			UserID userId = getCurUserID();
			if (userId != null) {
				body = userId.packRoleJson();
				body.put("userID", userId.packJson());
			}
			// langInfo
			body.put("langInfo", RequestParams2.buildLocaleParams());
			body.put("productCode", productCode);
			// The acceptUserID key is omitted entirely when there are no receivers. If there are,
			// each ID is wrapped in a fresh UserID and packed, so two IDs give a two-element array
			// of packed UserID objects.
			if (acceptUserIDs != null && !acceptUserIDs.isEmpty()) {
				JsonArray jsonArray = new JsonArray();

				UserID user;
				for (int i = 0; i < acceptUserIDs.size(); i++) {
					user = new UserID();
					// An element that is not a String throws ClassCastException here, which the
					// catch below turns into an empty body.
					user.setId((String) acceptUserIDs.elementAt(i));

					jsonArray.put(user.packJson());
				}
				body.put("acceptUserID", jsonArray);
			}

			if (receiverSMContent != null && !receiverSMContent.isEmpty()) {
				body.put("receiverSMContent", receiverSMContent);
			}

			// The check code is sent only in encrypted form, and only when StringUtils.isEmpty
			// reports it non-empty.
			if (!StringUtils.isEmpty(checkCode)) {
				body.put("checkCode", AuthHeaderBuilder.getInstance().encrypt(checkCode));
			}

			if (!StringUtils.isEmpty(ssoCallbackURL)) {
				body.put("ssoCallbackURL", ssoCallbackURL);
			}

			// The buffer gets text only once everything is packed, so any exception yields an
			// empty string after the warning is logged.
			buf.append(body.toString());
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return buf.toString();
	}

	@Override
	protected String genHttpParam() {
		// Returns null because the request carries no query parameters.
		return null;
	}

	public Vector getAcceptUserIDs() {
		return acceptUserIDs;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/OperationManage/presentMusicProduct";
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public Vector getReceiverSMContent() {
		return receiverSMContent;
	}

	public String getSsoCallbackURL() {
		return ssoCallbackURL;
	}

	public void setAcceptUserIDs(Vector acceptUserIDs) {
		this.acceptUserIDs = acceptUserIDs;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setReceiverSMContent(Vector receiverSMContent) {
		this.receiverSMContent = receiverSMContent;
	}

	public void setSsoCallbackURL(String ssoCallbackURL) {
		this.ssoCallbackURL = ssoCallbackURL;
	}
}
