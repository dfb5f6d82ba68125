/*
 * Supplies a parse rule that never requests an early stop.
 */
package com.huawei.softclient.common.xml;

class EmptyParseRule<T> implements XmlParseRule<T> {
    public EmptyParseRule() {
    }

    public boolean checkAbort(T obj) {
        return false;
    }
}
