/*
 * Builds the body for querying the user's music download records over a time span. The constructor
 * sets defaults of query type 0, music type "152" and operate type 1, which setters may change
 * before the body is made; start and end times have no default. The body combines the inherited
 * paging object, the current user's ID when present, and the five query fields. The reply is
 * parsed by QueryMusicDownInfoRsp.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryMusicDownInfoReq extends BaseRequest {
	private static final String TAG = "QueryMusicDownInfoReq";

	/**
	 * 查询类型
	 */
	private int queryType;

	/**
	 * 音乐类型
	 */
	private String musicType;

	/**
	 * 操作类型
	 */
	private int operateType;

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 查询音乐下载信息接口请求类
	 * @param contextObj 上下文对象
	 * @param reqCallBack 请求回调
	 */
	public QueryMusicDownInfoReq(Object contextObj, BaseCallback reqCallBack) {
		super(contextObj, reqCallBack);
		// These defaults are sent on every request unless a setter replaces them before
		// genHttpBody runs.
		this.queryType = 0;
		this.musicType = "152";
		this.operateType = 1;
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryMusicDownInfoRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer bodyBuf = new StringBuffer();

		try {
			JsonObject reqObj = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
			UserID userID = getCurUserID();
			if (userID != null) {
				reqObj.put("userID", userID.packJson());
			}
			// The two int fields are sent as strings, so queryType 0 becomes "0" and operateType 1
			// becomes "1"; the server receives text, not numbers.
			reqObj.put("queryType", String.valueOf(this.queryType));
			reqObj.put("musicType", this.musicType);
			reqObj.put("operateType", String.valueOf(this.operateType));
			// startTime and endTime are passed through unchanged and stay null unless their
			// setters were called; no format check is made here.
			reqObj.put("startTime", this.startTime);
			reqObj.put("endTime", this.endTime);

			bodyBuf.append(reqObj.toString());
		} catch (Exception e) {
			// An exception leaves the buffer empty, so the method returns an empty string and the
			// cause is only logged.
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return bodyBuf.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";
	}

	/**
	 * 获取结束时间
	 *
	 * @return 结束时间
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * 获取音乐类型
	 * @return 音乐类型
	 */
	public String getMusicType() {
		return musicType;
	}

	/**
	 * 获取操作类型
	 * @return 操作类型
	 */
	public int getOperateType() {
		return operateType;
	}

	/**
	 * 获取查询类型
	 * @return 查询类型
	 */
	public int getQueryType() {
		return queryType;
	}

	/**
	 * 获取开始时间
	 * @return 开始时间
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * 设置结束时间
	 * @param endTime 结束时间
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 设置音乐类型
	 * @param musicType 音乐类型
	 */
	public void setMusicType(String musicType) {
		this.musicType = musicType;
	}

	/**
	 * 设置操作类型
	 * @param operateType 操作类型
	 */
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	/**
	 * 设置查询类型
	 * @param queryType 查询类型
	 */
	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	/**
	 * 设置开始时间
	 * @param startTime 开始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
