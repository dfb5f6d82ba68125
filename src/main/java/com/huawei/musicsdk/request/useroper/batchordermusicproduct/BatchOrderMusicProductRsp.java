/*
 * Parses the batch-order reply. Each element of the "batchOrderMusicProductResultList" array
 * becomes a BatchOrderMusicProductResult stored in a Vector. The result code and message of the
 * first element are then copied into the inherited resultCode and resultMessage fields.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BatchOrderMusicProductResult;
import com.huawei.musicsdk.request.bean.Result;
import com.huawei.musicsdk.request.bean.ReturnObject;

import java.util.Vector;

/*
 * 批量订购已有产品包接口
 */
public class BatchOrderMusicProductRsp extends BaseResponse
{
    private static final String TAG = "BatchOrderMusicProductRsp";
    
    /**
     * Stays null when the reply lacks the array or the array is empty. Otherwise it holds one
     * parsed result per element, in array order.
     */
    private Vector batchOrderMusicProductResultList;
    
    
    public Vector getBatchOrderMusicProductResultList()
    {
        return batchOrderMusicProductResultList;
    }
    
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {
        if (null == jsonObj)
        {
            return;
        }
        if (!jsonObj.has("batchOrderMusicProductResultList"))
        {
            return;
        }
        
        JsonArray jarrSearchResults =
            jsonObj.getJsonArray("batchOrderMusicProductResultList");
        if (null != jarrSearchResults && jarrSearchResults.length() > 0)
        {
            batchOrderMusicProductResultList = new Vector();
            for (int i = 0; i < jarrSearchResults.length(); i++)
            {
                JsonObject jTmp = jarrSearchResults.getJsonObject(i);
                BatchOrderMusicProductResult tmp =
                    new BatchOrderMusicProductResult();
                tmp.parseJson(jTmp);
                batchOrderMusicProductResultList.addElement(tmp);
            }
            
            // 获取结果并赋值
            if(batchOrderMusicProductResultList.size() > 0)
            {
                // Only the first element sets resultCode and resultMessage. With three results,
                // the codes of the second and third remain only inside the list.
                BatchOrderMusicProductResult tmp = (BatchOrderMusicProductResult) batchOrderMusicProductResultList.elementAt(0);
                // A null at any step from element to ReturnObject to Result stops the copy,
                // leaving resultCode and resultMessage unchanged, while the list itself is already
                // filled.
                if (null == tmp)
                {
                    return;
                }
                
                ReturnObject ro = tmp.getReturnObject();
                if (null == ro)
                {
                    return;
                }
                
                Result r = ro.getResult();
                if (null == r)
                {
                    return;
                }
                
                this.resultCode = r.getResultCode();
                this.resultMessage = r.getResultMessage();
            }
        }
        
        
    }
    
    public void setBatchOrderMusicProductResultList(Vector batchOrderMusicProductResultList)
    {
        this.batchOrderMusicProductResultList = batchOrderMusicProductResultList;
    }
    
    
}
