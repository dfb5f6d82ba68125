package com.huawei.musiclogic.localserver.bean;

/**
 * 本地服务常量
 * <br/> 
 */
public class ServerConstant {
    
    /**
     * 播放服务地址匹配
     */
    public static final String SERVLET_ACTION_NAME_PLAY = "/play";
    /**
     * 文件路径
     */
    public static final String REQUEST_PARAM_PATH = "path";
    /**
     * 文件大小
     */
    public static final String REQUEST_PARAM_SIZE = "size";
    /**
     * 加密类型
     */
    public static final String REQUEST_PARAM_CRYPT = "crypt";
}
