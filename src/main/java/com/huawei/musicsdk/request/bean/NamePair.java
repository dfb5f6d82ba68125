/*
 * Code and name pair carried as JSON: packJson writes both fields under the keys "code" and
 * "name", and parseJson reads them back from the same keys.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 编码与名称对（歌手、专辑、风格、品牌等）。 */
public class NamePair extends JsonBean
{
    /** 编码。 */
    private String code;

    /** 名称。 */
    private String name;

    public String getCode()
    {
        return this.code;
    }

    public String getName()
    {
        return this.name;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        JsonObject json = new JsonObject();
        json.put("code", code);
        json.put("name", name);
        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null object leaves both fields as they were instead of failing.
        if (jsonObject == null)
        {
            return;
        }
        // Each key is checked on its own, so a missing key keeps the field's earlier value rather
        // than clearing it. Parsing into a reused bean can therefore mix old and new values.
        if (jsonObject.has("code"))
        {
            code = jsonObject.getString("code");
        }
        if (jsonObject.has("name"))
        {
            name = jsonObject.getString("name");
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return "NamePair [code=" + code + ", name=" + name + "]";
    }
}
