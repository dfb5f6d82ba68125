/*
 * Builds the add-comment request. genHttpBody writes an identity block, locale info and the five
 * comment fields into one JSON body, which is posted to the addCommentContentInfo path with no
 * query string; an AddCommentContentInfoRsp receives the reply. Unlike the other requests here,
 * role keys are filled with fixed values when no user is current, so an identity block is present
 * either way. All fields are read when the body is built, so they must be set before the request
 * is sent.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/*
 * 添加评论接口
 */
public class AddCommentContentInfoReq extends BaseRequest
{
    
    private static final String TAG = "AddCommentContentInfoReq";
    
    /* (contentType)—contentType，评论上报的数据类型 */
    private int contentType;
    
    /* (string) - contentID，评论上报的数据id */
    private String contentID;
    
    /* (string)- commentScore，评论分数 */
    private String commentScore;
    
    /* (string)- commentContent，评论内容 */
    private String commentContent;
    
    /* <parentCommentID>-parentCommentID，父评论ID */
    private String parentCommentID;
    
    public AddCommentContentInfoReq(Object context, BaseCallback respLinstener)
    {
        super(context, respLinstener);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddCommentContentInfoRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            JsonObject jsonObj = new JsonObject();
            
            // 注意： 请按照接口要求的参数名称与参数值对应
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // With a current user, the role JSON replaces the empty object and the ID is
                // nested under "userID". The else branch writes three role keys with fixed values
                // and adds no "userID" entry.
                jsonObj = userID.packRoleJson();
                jsonObj.put("userID", userID.packJson());
            }
            else
            {
                // 未登录时使用默认角色信息
                jsonObj.put("role", "1");
                jsonObj.put("roleCodeType", "0");
                jsonObj.put("roleCode", "99999999999");
                
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            // Sent as a string through String.valueOf: a contentType of 3 becomes "3", and an
            // unset field becomes "0".
            jsonObj.put("contentType", String.valueOf(contentType));
            jsonObj.put("contentID", contentID);
            jsonObj.put("commentScore", commentScore);
            jsonObj.put("commentContent", commentContent);
            // None of the comment fields is checked before put, so unset ones are passed as null.
            jsonObj.put("parentCommentID", parentCommentID);
            
            sb.append(jsonObj.toString());
            
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        // If anything above throws, nothing has been appended yet and an empty string is returned.
        return sb.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";
    }
    
    public String getCommentContent()
    {
        return commentContent;
    }
    
    public String getCommentScore()
    {
        return commentScore;
    }
    
    public String getContentID()
    {
        return contentID;
    }
    
    public int getContentType()
    {
        return contentType;
    }
    
    public String getParentCommentID()
    {
        return parentCommentID;
    }
    
    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }
    
    public void setCommentScore(String commentScore)
    {
        this.commentScore = commentScore;
    }
    
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    public void setParentCommentID(String parentCommentID)
    {
        this.parentCommentID = parentCommentID;
    }
    
}
