/*
 * Builds the JSON request body for the queryMusicDownURL action and names QueryMusicDownURLRsp as
 * the object that will hold the answer. Callers set the transaction ID, URL type, provision code,
 * quality type, pathway and list code through the setters first, because genHttpBody reads the
 * fields only when it runs. The body carries locale data from RequestParams2 and, when
 * getCurUserID returns one, the packed user ID. No query parameters are sent, as genHttpParam
 * returns null.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryMusicDownURLReq extends BaseRequest
{
    private static final String TAG = "QueryMusicDownURLReq";
    
    /** 交易ID */
    private String transactionID;
    
    /** URL类型 */
    private int urlType = 1;
    
    /** 产品标识能力集 */
    private String provisionCode;
    
    /** 品质标识能力集 */
    private int qualityType = 1;
    
    /** 下载途径 */
    private String pathWay = "1";
    
    /** 列表编码 */
    private String listCode;

    
    /**
     * The cookie and callback go to BaseRequest as given; this class adds no state of its own at
     * construction.
     */
    public QueryMusicDownURLReq(Object cookie, BaseCallback baseCallback)
    {
        super(cookie,baseCallback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        // Each call returns a new, empty response object for the base class to fill.
        return new QueryMusicDownURLRsp();
    }

    @Override
    public String genHttpBody()
    {
        // Text is appended only after the whole JSON object is built, so any exception while
        // packing leaves this empty and the method returns "".
        StringBuffer sb = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            json.put("langInfo", RequestParams2.buildLocaleParams());
            UserID curUserID = getCurUserID();
            
            // With no current user the userID key is left out of the body entirely rather than
            // sent empty.
            if (null != curUserID)
            {
                json.put("userID", curUserID.packJson());
            }
            
            // Put without a null check, as are pathWay and listCode below.
            json.put("transactionID", this.transactionID);
            
            // Numeric fields go out as strings, so the default urlType 1 is sent as "1", and
            // qualityType the same way.
            json.put("urlType", String.valueOf(urlType));
            
            // The one provision code is wrapped in a Vector under provisionCodes; code "A" gives a
            // one-element Vector, and a null code still sends an empty Vector under the key.
            Vector provisionCodes = new Vector();
            if(this.provisionCode != null)
            {
            	provisionCodes.addElement(this.provisionCode);
            }
            json.put("provisionCodes", provisionCodes);
            
            json.put("qualityType", String.valueOf(this.qualityType));
            
            json.put("pathWay", this.pathWay);
            
            json.put("listCode", listCode);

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
        // Everything travels in the body; null here means no URL parameters.
        return null;
    }

    @Override
    protected String getActionName()
    {
        // Service path for this action, fixed for every instance.
        return "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";
    }

    public String getListCode()
    {
        return listCode;
    }

    public String getPathWay()
    {
        return pathWay;
    }

    public String getProvisionCode()
    {
        return provisionCode;
    }

    public int getQualityType()
    {
        return qualityType;
    }

    public String getTransactionID()
    {
        return transactionID;
    }

    public int getUrlType()
    {
        return urlType;
    }

    /**
     * Setters only store values with no checks, so a value must be set before genHttpBody runs to
     * appear in that body.
     */
    public void setListCode(String listCode)
    {
        this.listCode = listCode;
    }

    public void setPathWay(String pathWay)
    {
        this.pathWay = pathWay;
    }

    public void setProvisionCode(String provisionCode)
    {
        this.provisionCode = provisionCode;
    }

    public void setQualityType(int qualityType)
    {
        this.qualityType = qualityType;
    }

    public void setTransactionID(String transactionID)
    {
        this.transactionID = transactionID;
    }

    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }
    
}
