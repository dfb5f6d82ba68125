/*
 * Wraps an org.json JSONObject behind accessors that throw the checked JsonException. The static
 * wrap and unwrap helpers convert between org.json types and these wrappers, and JsonArray uses
 * them too. Reads wrap nested values in fresh wrappers around the same underlying object. Writes
 * unwrap wrappers and collections into org.json types. Several getters are plain aliases of
 * getJsonObject and getJsonArray.
 */
package com.huawei.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object over android's org.json; nested objects and arrays come back as JsonObject and
 * JsonArray.
 */
public class JsonObject {
    /**
     * Package-private so unwrap can reach it. Wrappers returned by getJsonObject share this object
     * with their parent, so a put on a child changes the parent's JSON.
     */
    final JSONObject json;

    public JsonObject() {
        json = new JSONObject();
    }

    public JsonObject(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) { // no text (null) is no JSON object either
            throw new JsonException(e);
        }
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    /**
     * Only JSONObject and JSONArray are converted. Every other value, including null, is returned
     * as it is.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        return value instanceof JSONArray ? new JsonArray((JSONArray) value) : value;
    }

    /**
     * Recursive, so a List holding a JsonObject and another List becomes a JSONArray holding a
     * JSONObject and a nested JSONArray. Collections are copied element by element into a new
     * array, not shared.
     */
    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof java.util.Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (java.util.Collection<?>) value) {
                array.put(unwrap(item));
            }
            return array;
        }
        return value instanceof JsonArray ? ((JsonArray) value).json : value;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Object get(String key) throws JsonException {
        try {
            // A missing key throws JsonException, so optional keys should be checked with has
            // first.
            return wrap(json.get(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String key) throws JsonException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String key) throws JsonException {
        try {
            // Throws JsonException when the key is missing or its value cannot be read as a
            // number.
            return json.getInt(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String key) throws JsonException {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String key) throws JsonException {
        try {
            return new JsonObject(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObj(String key) throws JsonException {
        return getJsonObject(key);
    }

    public JsonObject getRecord(String key) throws JsonException {
        return getJsonObject(key);
    }

    public JsonObject getJSONObject(String key) throws JsonException {
        return getJsonObject(key);
    }

    public JsonArray getJsonArray(String key) throws JsonException {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray getArray(String key) throws JsonException {
        return getJsonArray(key);
    }

    public JsonArray getList(String key) throws JsonException {
        return getJsonArray(key);
    }

    public JsonArray getJSONArray(String key) throws JsonException {
        return getJsonArray(key);
    }

    public JsonObject put(String key, Object value) throws JsonException {
        try {
            // Unwrap runs before the put so that wrappers are stored in org.json form. A
            // JSONException from org.json, for example for a non-finite double, is rethrown as
            // JsonException.
            json.put(key, unwrap(value));
            // Returns this so that puts can be chained.
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public Object remove(String key) {
        // Returns the removed value wrapped the same way get wraps it, or null when the key was
        // absent.
        return wrap(json.remove(key));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
