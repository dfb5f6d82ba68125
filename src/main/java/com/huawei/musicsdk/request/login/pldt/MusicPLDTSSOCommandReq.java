/*
 * Sends an SSO command of an integer type. setCmdType stores the value, and genHttpBody wraps it
 * as the single cmdType entry of a JSON object posted to the SSO command action. The reply is read
 * into MusicPLDTSSOCommandRsp.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.common.json.JsonObject;
import com.huawei.common.json.JsonException;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class MusicPLDTSSOCommandReq extends BaseRequest {
	
	private static final String TAG = "MusicPLTDSSOCommandReq";

	/**
	 * If setCmdType is never called this stays 0, and that 0 is sent as the command type.
	 */
	private int cmdType;

	public MusicPLDTSSOCommandReq(Object mTag, BaseCallback mCallback) {
		super(mTag, mCallback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new MusicPLDTSSOCommandRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer strBuff = new StringBuffer();
		JsonObject bodyJson = new JsonObject();
		try {
			bodyJson.put("cmdType", cmdType);
			strBuff.append(bodyJson.toString());
		} catch (JsonException e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: " + e.getMessage(), e);
		}
		return strBuff.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}
}
