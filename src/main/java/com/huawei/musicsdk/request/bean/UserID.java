/*
 * Represents a user identity as an id string plus a type code, and serializes it in two shapes:
 * the plain id/type object that other beans nest, and a role object from packRoleJson. The type
 * starts as TYPE_PHONENUM, so a new instance packs as type "0" until a setter or parseJson changes
 * it.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 用户ID信息。 */
public class UserID extends JsonBean
{
    /**
     * 用户ID类型为Facebook账号。
     */
    public static final String TYPE_FACEBOOK = "13";
    /**
     * 用户ID类型为手机号。
     */
    public static final String TYPE_PHONENUM = "0";
    /**
     * 用户ID类型为PLDT ID。
     */
    public static final String TYPE_PLDT = "12";
    /**
     * 用户ID类型为虚拟ID。
     */
    public static final String TYPE_PSEUDO = "10";
    /**
     * 用户ID类型为TRUEID ID。
     */
    public static final String TYPE_TRUEID = "14";

    /** 用户ID。 */
    private String id;

    /** 用户ID类型, 默认为0（手机号）。 */
    private String type = TYPE_PHONENUM;

    /**
     * 获取id 成员变量
     * 
     * @return 返回id
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * 获取type 成员变量
     * 
     * @return 返回type
     */
    public String getType()
    {
        return this.type;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        JsonObject json = new JsonObject();

        // These keys match the ones parseJson reads, so packing and then parsing restores both
        // fields.
        json.put("id", id);
        json.put("type", type);
        return json;
    }

    /**
     * 将本用户ID转化为角色形式的JSON对象。
     * 
     * @return 转化所得的JSON对象。
     * @throws JsonException 转化过程中发生异常时抛出。
     */
    public JsonObject packRoleJson() throws JsonException
    {
        JsonObject json = new JsonObject();

        // The role value is fixed at "1" on every call, and only the code type and code come from
        // this instance; for example, type "13" and id "abc" give roleCodeType "13" and roleCode
        // "abc".
        json.put("role", "1");
        json.put("roleCodeType", type);
        json.put("roleCode", id);

        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        if (jsonObject == null)
        {
            return;
        }

        // The type is overwritten only when the key is present, so an object with just an id keeps
        // the current type, which is "0" for a new instance.
        if (jsonObject.has("type"))
        {
            type = jsonObject.getString("type");
        }
        if (jsonObject.has("id"))
        {
            id = jsonObject.getString("id");
        }
    }

    /**
     * 设置id 成员变量
     * 
     * @param id 将id的值设置为参数id
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * 设置type 成员变量
     * 
     * @param type 将type的值设置为参数type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return "UserID [type=" + type + ", id=" + id + "]";
    }
}
