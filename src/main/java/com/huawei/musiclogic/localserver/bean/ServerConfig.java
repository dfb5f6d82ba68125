/*
 * Singleton over the local server settings kept in ConfigManager: the port, a first-slice range
 * value, and the play URL built from the current port.
 */
package com.huawei.musiclogic.localserver.bean;

import com.huawei.musiclogic.tools.config.ConfigManager;

/**
 * 服务器配置
 * <br/> 
 */
public final class ServerConfig {
    
    /**
     * 单例
     */
    private static final ServerConfig INSTANCE = new ServerConfig();
    
    private ServerConfig() {
    }
    
    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 服务器端口号
     */
    public int getServerPort() {
        return ConfigManager.getInstance().getInt("key_local_server_port", 18010);
    }

    public void setServerPort(int port) {
        // The port is written as a string but read back through getInt, with default 18010.
        ConfigManager.getInstance().putString("key_local_server_port", String.valueOf(port));
    }
    
    public int getRangeDivider() {
        return ConfigManager.getInstance().getInt("first_slice_range", 0);
    }

    /**
     * 获取播放服务器连接
     * @return 播放连接
     */
    public String getPlayServerUrl() {
        StringBuffer url = new StringBuffer("http://localhost:");
        url.append(getServerPort()).append(ServerConstant.SERVLET_ACTION_NAME_PLAY).append('?');

        return url.toString();
    }


}
