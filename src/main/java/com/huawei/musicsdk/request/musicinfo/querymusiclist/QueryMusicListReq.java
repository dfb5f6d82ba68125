/*
 * Builds the JSON body for the queryMusicList action. It asks for music lists filtered by name,
 * description, type, subtype, list codes and status, and sorted by orderBy and orderType. The
 * startNote and noteNo values inherited from BaseRequest seed the JSON object through
 * RequestParams2.buildNoteParams before the other keys are added. Setters must run before
 * genHttpBody, which reads the fields at that moment. The answer is parsed into a
 * QueryMusicListRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryMusicListReq extends BaseRequest
{
    private static final String TAG = "QueryMusicListReq";

    /** 列表名称 */
    private String listName;

    /** 列表描述 */
    private String listDesc;

    /** 列表类型 */
    private String listType;

    /** 列表子类型 */
    private String subListType;

    /** 列表Code列表 */
    private Vector listCodes;

    /** 排序字段 */
    private String orderBy;

    /** 排序类型 */
    private String orderType;

    /** 列表状态 */
    private String status;

    /**
     * The cookie and callback are handed to BaseRequest unchanged.
     */
    public QueryMusicListReq(Object cookie, BaseCallback baseCallback)
    {
        super(cookie, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        // A fresh response object each call, ready for the base class to fill.
        return new QueryMusicListRsp();
    }

    @Override
    public String genHttpBody()
    {
        // Filled only once the JSON object is complete, so a failure anywhere below yields an
        // empty body.
        StringBuffer sb = new StringBuffer();

        try
        {
            // The object returned for startNote and noteNo is the base, and every key below is
            // added to it.
            JsonObject json = RequestParams2.buildNoteParams(startNote, noteNo);
            UserID curUserID = getCurUserID();

            // The userID key is omitted when there is no current user.
            if (null != curUserID)
            {
                json.put("userID", curUserID.packJson());
            }

            // These string fields are put without a null check, unlike listCodes below.
            json.put("listName", this.listName);
            json.put("listDesc", this.listDesc);

            json.put("listType", this.listType);
            json.put("subListType", this.subListType);

            // The key is sent only when listCodes holds at least one element, so a null or empty
            // Vector leaves it out. The key is the singular listCode while the field is listCodes.
            if (null != this.listCodes && !this.listCodes.isEmpty())
            {
                json.put("listCode", this.listCodes);
            }
            json.put("orderBy", this.orderBy);
            json.put("orderType", this.orderType);
            json.put("status", this.status);

            sb.append(json.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected String genHttpParam()
    {
        // Every value travels in the body, so no URL parameters are produced.
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/MusicListManage/queryMusicList";
    }

    /**
     * Returns the stored Vector itself, not a copy.
     */
    public Vector getListCodes()
    {
        return listCodes;
    }

    public String getListDesc()
    {
        return listDesc;
    }

    public String getListName()
    {
        return listName;
    }

    public String getListType()
    {
        return listType;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public String getStatus()
    {
        return status;
    }

    public String getSubListType()
    {
        return subListType;
    }

    /**
     * Keeps the caller's Vector reference, so elements the caller adds before genHttpBody runs
     * still appear in the body.
     */
    public void setListCodes(Vector listCodes)
    {
        this.listCodes = listCodes;
    }

    public void setListDesc(String listDesc)
    {
        this.listDesc = listDesc;
    }

    public void setListName(String listName)
    {
        this.listName = listName;
    }

    public void setListType(String listType)
    {
        this.listType = listType;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setSubListType(String subListType)
    {
        this.subListType = subListType;
    }
}
