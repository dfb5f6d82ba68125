/*
 * Builds the JSON body for a request that queries the current user's exchange-commodity log, and
 * names the response type the reply is parsed into. The body holds the paging note fields from
 * RequestParams2, plus the user ID when one is set.
 */
package com.huawei.musicsdk.request.useroper.queryexchangedommoditylog;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryExchangeCommodityLogReq extends BaseRequest {
	private static final String TAG = "QueryExchangeCommodityLogReq";

	public QueryExchangeCommodityLogReq(Object context, BaseCallback callback) {
		super(context, callback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryExchangeCommodityLogRsp();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	public String genHttpBody() {
		StringBuffer body = new StringBuffer();
		try {
			// startNote and noteNo are not declared here, so they are inherited fields;
			// buildNoteParams turns them into the JsonObject the rest of the body is added to.
			JsonObject jsonObject = RequestParams2.buildNoteParams(startNote,
					noteNo);

			UserID userID = getCurUserID();
			// With no current user the body carries only the note fields and has no "userID" key.
			if (userID != null) {
				jsonObject.put("userID", userID.packJson());
			}
			body.append(jsonObject.toString());
		} catch (Exception e) {
			// Any exception happens before the append, so the method then returns an empty string
			// rather than a partial JSON text.
			Logger2.logWarnWithThrowable(TAG,"genHttpBody, pack JSON body exception: ", e);
		}

		return body.toString();
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/queryExchangeCommodityLog";
	}

}
