/*
 * Keys for the settings that CustomizedConfig accepts; each key can be set several times, and its
 * values build up in a list.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

@AvailableAfterVersion("0.9.1")
public enum ConfigType {
    /**
     * 开启快速加载插件的模式
     * 值类型：{@ref com.elrotec.framework.foundation.PluginInfo}
     * 该配置可以设置多次，代表开启多个插件的快速加载模式
     */
    FastLoadPlugin,
    /**
     * 需要拦截加载的类
     * 该配置值的值类型为String，代表类名，命中时优先从插件中查找该类
     * 该配置可以设置多次
     */
    InterceptClass
}
