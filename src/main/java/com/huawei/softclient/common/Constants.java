package com.huawei.softclient.common;

/**
 * 类 Constants 定义了项目中常用的常量
 */
public class Constants
{
    /** 无效的H值 */
    public static final int INVALID_H = -1;
    /** 无效的SDK版本 */
    public static final int INVALID_SDK_VERSION = -1;
    /** string res名称定义 */
    public static final String RES_TYPE_STRING = "string";
    /** id res名称定义 */
    public static final String RES_TYPE_ID = "id";
    /** 文件未找到错误代号 */
    public static final String FILE_NOT_FOUND = "404";
    /** 无效URL的错误代码 */
    public static final String INVALID_URL = "1998 ";
    /** 无效的音乐购买的错误代码 */
    public static final String INVALID_PURCHASE = "10007 ";
    
}
