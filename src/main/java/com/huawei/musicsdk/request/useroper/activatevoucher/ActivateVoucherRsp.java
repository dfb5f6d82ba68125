/*
 * Holds the reply to the voucher activation request. parseJson fills serviceID from the response
 * JSON, the other two fields change only through their setters, and toString prints all three.
 */
package com.huawei.musicsdk.request.useroper.activatevoucher;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ActivateVoucherRsp extends BaseResponse
{
    private String serviceID;
    
    private String packageStyle;
    
    private String serviceName;
    
    public String getPackageStyle()
    {
        return packageStyle;
    }
    
    public String getServiceID()
    {
        return serviceID;
    }
    
    public String getServiceName()
    {
        return serviceName;
    }
    
    /**
     * Returns without change on a null object. When the key is absent, serviceID keeps whatever it
     * held before, which is null on a fresh instance.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {
        if (null == jsonObj)
        {
            return;
        }
        if (jsonObj.has("serviceID"))
        {
            serviceID = jsonObj.getString("serviceID");
        }
    }
    
    public void setPackageStyle(String packageStyle)
    {
        this.packageStyle = packageStyle;
    }
    
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    @Override
    public String toString()
    {
        return "ActivateVoucherRsp [serviceID=" + serviceID
            + ",packageStyle = " + packageStyle + ",serviceName="
            + serviceName + "]";
    }
    
}
