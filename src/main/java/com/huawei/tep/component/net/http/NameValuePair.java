package com.huawei.tep.component.net.http;

import android.util.Pair;

/**
 * Name/value pair used for HTTP headers.
 */
class NameValuePair extends Pair<String, String> {

    /**
     * Name is held in first and value in second.
     */
    public NameValuePair(String name, String value) {
        super(name, value);
    }

    /**
     * @return Return the name
     */
    String getName() {
        return first;
    }

    /**
     * @return Return the value
     */
    String getValue() {
        return second;
    }
}
