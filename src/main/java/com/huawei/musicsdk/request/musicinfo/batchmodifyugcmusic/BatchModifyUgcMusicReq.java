package com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 批量修改 UGC 音乐。
 * 
 */
public class BatchModifyUgcMusicReq extends BaseRequest {

    /**
     * 日志TAG。
     */
    private static final String TAG = "batchModifyUgcMusicReq";

    /**
     * 音乐内容的主码。
     */
    private Vector musicCodes;
    private UserID userId;

    /**
     * 构造函数。
     * 
     * @param context 发起请求的上下文环境。
     * @param callback 回调函数。
     */
    public BatchModifyUgcMusicReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    /**
     * 获取Response数据包。该方法返回的BaseResponse仅仅为一个基类，真正的响应数据包是由其子类实现，并由 子类通过该方法返回。
     * 
     * @return Response 数据包。
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BatchModifyUgcMusicRsp();
    }

    /**
     * Request 请求body(报文)体实现方法。
     * 
     * @return HTTPS 请求body体数据。
     */
    @Override
    public String genHttpBody() {
        StringBuffer sbBody = new StringBuffer();

        try {
            // The paging fields come from the inherited startNote and noteNo and start the body,
            // so userID and musicCodes are added to that object.
            JsonObject jsonBody = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
            UserID curUserID = getCurUserID();
            // The body uses the current user from the base class; the userId field set through
            // setUserId is never read here.
            if (curUserID != null) {
                JsonObject jsonUserID = curUserID.packJson();
                jsonBody.put("userID", jsonUserID);
            }

            // musicCodes is left out entirely when null, so the server sees no key rather than a
            // null value.
            if (musicCodes != null) {
                jsonBody.put("musicCodes", musicCodes);
            }

            sbBody.append(jsonBody.toString());
        } catch (Exception e) {
            // On a packing failure the body is empty, not partial.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sbBody.toString();
    }

    /**
     * Request 请求行(URL)中参数实现方法。
     * 
     * @return HTTP（POST、GET）URL中携带的参数数据。
     */
    @Override
    protected String genHttpParam() {
        // No URL parameters for this action.
        return null;
    }

    /**
     * 获取HTTP(S)包中URL的ACTION前缀。
     * 
     * @return URL ACTION前缀。
     */
    @Override
    protected String getActionName() {

        return "/pe/restservices/saes_pe/MusicProductManage/batchModifyUgcMusic";
    }

    /**
     * get the music codes.
     * @return the musicCodes
     */
    public Vector getMusicCodes() {
        return musicCodes;
    }

    /**
     * get the user id.
     * @return the user id
     */
    public UserID getUserId() {
        return userId;
    }

    /**
     * set the musiccodes.
     * @param musicCodes the musicCodes to set
     */
    public void setMusicCodes(Vector musicCodes) {
        this.musicCodes = musicCodes;
    }

    /**
     * set the user id.
     * @param userId the user id to set
     */
    public void setUserId(UserID userId) {
        this.userId = userId;
    }

}
