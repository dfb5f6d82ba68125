/*
 * Builds the request that asks for the charge price of one product code for a service. The body
 * combines the current user ID when present, locale info from RequestParams2, a one-element
 * product code list, the price type and the service ID. Callers set productCode, operateType and
 * serviceID before the body is generated. QueryProductChargePriceRsp is named as the reply type.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryProductChargePriceReq extends BaseRequest {
    private static final String TAG = "QueryProductChargePriceReq";

    private String productCode;// 要计费的产品编码

    private int operateType;// 计价类型

    private String serviceID;

    public QueryProductChargePriceReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {

        return new QueryProductChargePriceRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JsonObject jsonObject = new JsonObject();
            // The "userID" key is left out entirely when no current user is set.
            UserID userID = getCurUserID();
            if (userID != null) {
                jsonObject.put("userID", userID.packJson());
            }
            // Locale parameters are always added, so the server receives language info even for a
            // user-less request.
            jsonObject.put("langInfo", RequestParams2.buildLocaleParams());
            // The server field takes a list, but this request always sends exactly one code; a
            // null productCode becomes a single null element, not an empty list.
            Vector productCodes = new Vector();
            productCodes.addElement(productCode);
            jsonObject.put("productCodes", productCodes);

            // Sent as a string, so the int default 0 goes out as "0" when setOperateType is never
            // called.
            jsonObject.put("operateType", String.valueOf(operateType));

            // serviceID has no default and is sent as null unless setServiceID was called.
            jsonObject.put("serviceID", serviceID);

            body.append(jsonObject.toString());

        } catch (Exception e) {
            // Any failure before the final append yields an empty body string instead of a partial
            // JSON text.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryProductChargePrice";
    }

    // get
    public int getOperateType() {
        return this.operateType;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    // set
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

}
