package com.huawei.softclient.common.global;

/**
 * 服务端返回数据解析错误码
 * 
 * 
 */
public class ParseRespDataErrorCodes
{
    /**
     * XMLPull解析错误
     */
    public final static int XML_PULL_PARSE_ERROR = 2001;
}
