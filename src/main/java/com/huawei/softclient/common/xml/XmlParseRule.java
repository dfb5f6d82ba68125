package com.huawei.softclient.common.xml;

/**
 * XML解析规则：每解析完一个叶子节点后检查是否可以提前结束解析。
 */
public interface XmlParseRule<T> {
    /**
     * @param obj 当前已解析出的结果
     * @return true时停止解析并返回当前结果
     */
    boolean checkAbort(T obj);
}
