/*
 * Builds the comment query for one content item. genHttpBody starts from the JSON that
 * RequestParams2.buildNoteParams makes from the inherited startNote and noteNo values. It then
 * adds the user ID, locale data, contentType, contentID and orderBy. genActualResponse supplies
 * QueryCommentContentInfoRsp to parse the reply. Setters must run before the body is built, since
 * genHttpBody reads the fields only then.
 */
package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryCommentContentInfoReq extends BaseRequest {
	
	private static final String TAG = "AddCommentContentInfoReq";

	/** 内容ID */
	private String contentID;

	/** 内容类型 */
	private int contentType;
	
	/** 排序条件*/
	private String orderBy;

	public QueryCommentContentInfoReq(Object context, BaseCallback callback)
	{
		super(context, callback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryCommentContentInfoRsp();
	}
	
	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";
	}
	
	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();
		try {
			JsonObject json = RequestParams2.buildNoteParams(startNote, noteNo);
			
			// Only the packed user ID is added here, not packRoleJson, so the note JSON stays the
			// base object instead of being replaced.
			UserID userID = getCurUserID();
			if (userID != null) {
				json.put("userID", userID.packJson());
			}
			
			json.put("langInfo", RequestParams2.buildLocaleParams());
			// contentType is held as an int but sent as text. For example, 3 becomes "3", and an
			// unset field is sent as "0".
			json.put("contentType", String.valueOf(contentType));
			json.put("contentID", contentID);
			json.put("orderBy", orderBy);
			sb.append(json.toString());
		} catch (Exception e) {
			// On any failure the warning is logged and an empty string is returned, since the
			// buffer is filled only at the end of the try.
			Logger2.logWarnWithThrowable(TAG,
					"genHttpBody, pack JSON body exception: ", e);
		}
		return sb.toString();
	}

	/**
	 * Returns null because all inputs go in the body.
	 */
	@Override
	protected String genHttpParam() {
		return null;
	}

	public String getContentID() {
		return contentID;
	}
	
	public int getContentType() {
		return contentType;
	}
	
	public String getOrderBy() {
		return orderBy;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

}
