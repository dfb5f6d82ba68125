/*
 * Builds the body for querying download information for the music in an album order. The body
 * starts from the paging object built from the inherited startNote and noteNo. It then adds the
 * current user's ID when there is one, followed by the order ID and the music type. No URL
 * parameters are used, and the reply is parsed by QueryAlbumMusicDownInfoRsp.
 */
package com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryAlbumMusicDownInfoReq extends BaseRequest {
	private static final String TAG = "QueryAlbumMusicDownInfoReq";

	/**
	 * 音乐订单id
	 */
	private String orderID;

	/**
	 * 音乐类型
	 */
	private String musicType;

	/**
	 * 查询专辑音乐下载信息接口请求类
	 * @param contextObj 上下文对象
	 * @param reqCallBack 请求回调
	 */
	public QueryAlbumMusicDownInfoReq(Object contextObj,
			BaseCallback reqCallBack) {
		super(contextObj, reqCallBack);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QueryAlbumMusicDownInfoRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer bodyBuf = new StringBuffer();

		try {
			// The paging values come from the base class, so they must be set there before the
			// body is built; this object is the root that every other key is added to.
			JsonObject reqObj = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
			UserID userID = getCurUserID();
			// Without a current user, the request carries no "userID" key at all rather than an
			// empty one.
			if (userID != null) {
				reqObj.put("userID", userID.packJson());
			}
			reqObj.put("orderID", this.orderID);
			reqObj.put("musicType", this.musicType);

			bodyBuf.append(reqObj.toString());
		} catch (Exception e) {
			// On any failure nothing has been appended, so an empty string is returned and the
			// failure shows only in the log.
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
		return "/pe/restservices/saes_pe/OperationManage/queryAlbumMusicDownInfo";
	}

	/**
	 * 获取音乐类型
	 * @return 音乐类型
	 */
	public String getMusicType() {
		return musicType;
	}

	/**
	 * 获取音乐订单id
	 * @return 音乐订单id
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * 设置音乐类型
	 * @param musicType 音乐类型
	 */
	public void setMusicType(String musicType) {
		this.musicType = musicType;
	}

	/**
	 * 设置音乐订单id
	 * @param orderID 音乐订单id
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
