package com.huawei.tep.component.net.http;

/**
 * TEP HTTP请求的公共常量接口，由Request实现。
 */
public interface HttpConstant {
}
