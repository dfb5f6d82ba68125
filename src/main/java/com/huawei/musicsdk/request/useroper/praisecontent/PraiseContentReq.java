/*
 * Builds the JSON body for a praise-content request: the current user's role JSON, locale info,
 * the command, the content type and a list of content codes. Callers set those three values
 * through the setters before genHttpBody runs. PraiseContentRsp, supplied by genActualResponse,
 * parses the reply.
 */
package com.huawei.musicsdk.request.useroper.praisecontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class PraiseContentReq extends BaseRequest
{
    private static final String TAG = "PraiseContentReq";
    /** 
     *{
     *      "langInfo":，
     *      "userID":,
     *      "command": xxx，
     *      "contentType": xxx，
     *      "contentCodes": [a0000, a0001]
     * }
     */ 
    private String command;
    /**
     * Written to the body under contentType with no empty check.
     */
    private String contentType;
    /**
     * Written as-is under contentCodes, for example a Vector holding two codes.
     */
    private Vector contentCodes;

    /**
     * 构造函数
     * 
     * @param request
     * @param callback
     */
    public PraiseContentReq(Object request, BaseCallback callback)
    {
        super(request, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new PraiseContentRsp();
    }

    /**
     * Get The Json Packet Data
     * @return String
     */
    @Override
    public String genHttpBody()
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            // If there is a current user, the body is replaced by that user's role JSON and the
            // packed user is added under userID. Otherwise it starts as an empty object.
            JsonObject body = new JsonObject();
            UserID userId = getCurUserID();
            if (userId != null)
            {
                body = userId.packRoleJson();
                body.put("userID", userId.packJson());
            }
            body.put("langInfo", RequestParams2.buildLocaleParams());
            // These three keys are put without any empty checks, unlike the optional fields in the
            // other request classes.
            body.put("command", command);
            body.put("contentType", contentType);
            body.put("contentCodes", contentCodes);
            // The buffer is filled only after every put succeeds, so an exception results in an
            // empty string being returned.
            buf.append(body.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buf.toString();
    }

    /**
     * Get The Parameter Data 
     * @return String
     */
    @Override
    protected String genHttpParam()
    {
        // Returns null because the request has no query parameters.
        return null;
    }

    @Override
    protected String getActionName()
    {
        // Service path for the praise-content operation.
        return "/pe/restservices/saes_pe/OperationManage/praiseContent";
    }
    
    public String getCommand()
    {
        return command;
    }

    public Vector getContentCodes()
    {
        return contentCodes;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setContentCodes(Vector contentCodes)
    {
        this.contentCodes = contentCodes;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    @Override
    public String toString()
    {
        return "PraiseContentReq [command=" + command + ", contentType="
                + contentType + ", contentCodes=" + contentCodes + "]";
    }
}
