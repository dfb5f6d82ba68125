package com.music.base.util;

/**
 * key value pair.
 */
public class KeyValue {

    /**
     * Only the key has a setter; the value stays null unless it is set some other way.
     */
    private String key;

    private String value;

    /**
     * Get key.
     *
     * @return the key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Set key.
     *
     * @param key the key to set.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Get value.
     *
     * @return the value.
     */
    public String getValue() {
        return value;
    }

}
