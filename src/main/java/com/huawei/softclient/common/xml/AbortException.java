/*
 * Unchecked exception that carries a partial parse result out of the parse; getParseResult hands
 * it back cast, without checking, to whatever type the caller expects.
 */
package com.huawei.softclient.common.xml;

/**
 * 解析规则要求提前结束解析时抛出，携带已解析出的部分结果。
 */
class AbortException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final transient Object parseResult;

    AbortException(Object parseResult) {
        this.parseResult = parseResult;
    }

    @SuppressWarnings("unchecked")
    <T> T getParseResult() {
        return (T) parseResult;
    }
}
