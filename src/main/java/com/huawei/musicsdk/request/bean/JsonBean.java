package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * JSON对象基类相关操作。
 * 
 */
public abstract class JsonBean
{
    /**
     * 重写该方法将本对象转化为相对应的JSON对象。
     * 
     * @return 转化所得的JSON对象。
     * @throws JsonException 转化过程中发生异常时抛出。
     */
    public abstract JsonObject packJson() throws JsonException;

    /**
     * 解析传入的JSON对象，并将JSON对象中的属性赋值给本对象各属性。
     * 
     * @param jsonObject 待解析的JSON对象。
     * @throws JsonException 解析时发生异常时抛出。
     */
    public abstract void parseJson(JsonObject jsonObject) throws JsonException;

}
