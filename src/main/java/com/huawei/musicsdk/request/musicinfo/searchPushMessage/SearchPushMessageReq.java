/*
 * Builds the JSON body for a push message search and names SearchPushMessageRsp as the parser of
 * the reply. The body starts from the paging parameters built from the inherited startNote and
 * noteNo, then gains the user ID, the locale parameters and an optional status filter.
 */
package com.huawei.musicsdk.request.musicinfo.searchPushMessage;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

public class SearchPushMessageReq extends BaseRequest {
	private static final String TAG = "SearchPushMessageReq";
	/**
	 * 消息的状态
	 */
	private String status;

	public SearchPushMessageReq(Object requestTag, BaseCallback callback) {
		super(requestTag, callback);
	}

	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();
		try {
			JsonObject json = RequestParams2.buildNoteParams(startNote, noteNo);
			
			// The user ID is cached in the inherited userId field: the first build with none fills
			// it from getCurUserID, and later builds reuse it. Here the key is userId and the body
			// root is not replaced by packRoleJson.
			if (userId == null) {
				userId = getCurUserID();
			}
			if(userId != null) {
				JsonObject userIdJson = userId.packJson();
				json.put("userId", userIdJson);
			}
			
			JsonObject langInfoJSON = RequestParams2.buildLocaleParams();
			json.put("langInfo", langInfoJSON);
			
			// status is sent only when StringUtils.isEmpty reports it non-empty; otherwise the key
			// is left out.
			if(!StringUtils.isEmpty(this.status)) {
				json.put("status", this.status);
			}
			
			sb.append(json.toString());
		} catch (JsonException e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return sb.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/SystemManage/searchPushMessage";
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new SearchPushMessageRsp();
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
}
