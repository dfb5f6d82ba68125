/*
 * Response holder that pairs a string-keyed attribute map with the RequestParams of the request
 * that produced it; both stay null until set.
 */
package com.huawei.softclient.common.model;

import com.huawei.tep.component.net.http.RequestParams;

import java.util.Map;

/**
 * 请求响应映射表公用对象
 * 
 * 
 */
public class CommonResp
{
    private Map<String, Object> alphaMap;

    private RequestParams requestParams = null;

    public Object getAlphaData(String attrName)
    {
        // A null map gives null, the same result as a missing key, so callers cannot tell the two
        // cases apart.
        if (alphaMap != null)
        {
            return alphaMap.get(attrName);
        }

        return null;
    }

    /**
     * @return the alphaMap
     */
    public Map<String, Object> getAlphaMap()
    {
        return alphaMap;
    }

    public RequestParams getRequestParams()
    {
        return requestParams;
    }

    /**
     * @param alphaMap the alphaMap to set
     */
    public void setAlphaMap(Map<String, Object> alphaMap)
    {
        this.alphaMap = alphaMap;
    }

    public void setRequestParams(RequestParams requestParams)
    {
        this.requestParams = requestParams;
    }
}
