/*
 * Builds the bucket-info query. When a user is known, genHttpBody sends the current user's role
 * JSON and user ID, together with the contentType set beforehand. genActualResponse names
 * QueryBucketInfoRsp as the parser for the reply, and the action path targets the OperationManage
 * service.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryBucketInfoReq extends BaseRequest {
	
	private static final String TAG = "QueryBucketInfoReq";
	
	/** 内容类型 */
	private String contentType;
	
	
	public QueryBucketInfoReq(Object context, BaseCallback callback) {
		super(context, callback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryBucketInfoRsp();
	}
	
	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";
	}
	
	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();
		try {
			JsonObject json = new JsonObject();

			// With a user present, packRoleJson's object replaces the new empty one, so
			// contentType is added on top of the role keys.
			UserID userID = getCurUserID();
			if (userID != null) {
				json = userID.packRoleJson();
				json.put("userID", userID.packJson());
			}

			// contentType is read here, when the body is built, so setContentType must run before
			// genHttpBody.
			json.put("contentType", contentType);
			sb.append(json.toString());
		} catch (Exception e) {
			// On any packing error the warning is logged, and the still-empty buffer yields an
			// empty string.
			Logger2.logWarnWithThrowable(TAG,
					"genHttpBody, pack JSON body exception: ", e);
		}
		return sb.toString();
	}

	/**
	 * No parameter string is built, because everything goes in the body.
	 */
	@Override
	protected String genHttpParam() {
		return null;
	}
	
	/**
	 * @return  the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}


 }
