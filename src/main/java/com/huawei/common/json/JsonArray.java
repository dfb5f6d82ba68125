/*
 * Wraps an org.json JSONArray so callers deal with JsonObject, JsonArray and JsonException instead
 * of org.json types. Reads pass each raw element through JsonObject.wrap, and writes pass values
 * through JsonObject.unwrap. Nested values are therefore stored in org.json form and rewrapped in
 * a new wrapper on every read.
 */
package com.huawei.common.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON array over android's org.json; elements that are objects or arrays come back as JsonObject
 * and JsonArray.
 */
public class JsonArray {
    /**
     * Package-private so JsonObject.unwrap can hand this array to a parent. A wrapper built on an
     * existing JSONArray does not copy it, so changes made through either side show in both.
     */
    final JSONArray json;

    public JsonArray() {
        json = new JSONArray();
    }

    public JsonArray(String text) throws JsonException {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public int size() {
        return length();
    }

    public Object get(int index) throws JsonException {
        try {
            // A nested object or array comes back as a fresh wrapper on each call. Strings,
            // numbers, booleans and JSONObject.NULL pass through unchanged.
            return JsonObject.wrap(json.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(int index) throws JsonException {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(int index) throws JsonException {
        try {
            return new JsonObject(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * getObject, getRecord and getJSONObject are aliases of getJsonObject. All of them throw
     * JsonException when the index is out of range or the element is not an object.
     */
    public JsonObject getObject(int index) throws JsonException {
        return getJsonObject(index);
    }

    public JsonObject getRecord(int index) throws JsonException {
        return getJsonObject(index);
    }

    public JsonObject getJSONObject(int index) throws JsonException {
        return getJsonObject(index);
    }

    public JsonArray getJsonArray(int index) throws JsonException {
        try {
            return new JsonArray(json.getJSONArray(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray put(Object value) {
        // Unwrapping first stores a JsonObject, JsonArray or Collection in its org.json form, so
        // toString writes it as nested JSON.
        json.put(JsonObject.unwrap(value));
        return this;
    }

    public JsonArray add(Object value) {
        return put(value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
