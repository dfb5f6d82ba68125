/*
 * Builds the JSON body for a user-content relation query and names the response type that parses
 * the reply. A caller sets the content type, content codes and the optional father type and code
 * through the setters before the request is sent. genHttpBody then reads those fields, the current
 * user ID and the locale parameters into one JSON string. genActualResponse supplies a
 * QueryUserContentRelationRsp, so the reply is parsed into relation objects.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryUserContentRelationReq extends BaseRequest {
	private static final String TAG = "QueryRecommendReq";
	/**
	 * 父对象的类型
	 */
	private String fatherType;
	/**
	 * 父对象的值
	 */
	private String fatherCode;
	/**
	 * 内容类型
	 */
	private String contentType;
	/**
	 * 内容对象值集合
	 */
	private Vector contentCodes;

	public QueryUserContentRelationReq(Object requestTag, BaseCallback callback) {
		super(requestTag, callback);
	}

	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();

		try {
			JsonObject json = new JsonObject();
			
			JsonObject userJSON = null;
			UserID tUID = getCurUserID();
			if (tUID != null) {
				// When a user is found, the object returned by packRoleJson replaces the fresh one
				// as the body root, and the packed user ID is nested under userID.
				json = tUID.packRoleJson();
				userJSON = tUID.packJson();
				json.put("userID", userJSON);
			}

			// 填充 语言与区域 的信息
			JsonObject langInfoJSON = RequestParams2.buildLocaleParams();
			json.put("langInfo", langInfoJSON);

			json.put("contentType", this.contentType);
			json.put("contentCodes", this.contentCodes);
			// A null fatherType sends both father keys as empty strings; a non-null fatherType
			// sends fatherCode as stored, even if it was never set.
			if (this.fatherType != null) {
				json.put("fatherType", this.fatherType);
				json.put("fatherCode", this.fatherCode);
			} else {
				json.put("fatherType", "");
				json.put("fatherCode", "");
			}

			sb.append(json.toString());
		} catch (Exception e) {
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
		return "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryUserContentRelationRsp();
	}

	public Vector getContentCodes() {
		return contentCodes;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFatherCode() {
		return fatherCode;
	}

	public String getFatherType() {
		return fatherType;
	}

	public void setContentCodes(Vector contentCodes) {
		this.contentCodes = contentCodes;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFatherCode(String fatherCode) {
		this.fatherCode = fatherCode;
	}

	public void setFatherType(String fatherType) {
		this.fatherType = fatherType;
	}

}
