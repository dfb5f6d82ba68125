/*
 * Holds framework-wide custom settings in one shared instance reached through getInstance.
 * setConfig checks each value's type against its key and drops it if it does not match. Otherwise
 * it appends the value to a list kept for that key, creating the list on first use. getConfig
 * returns that list as a plain Object, or null if the key was never set. Framework.init reads the
 * InterceptClass list once during startup.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizedConfig {
    private static final String TAG = "CustomizedConfig";

    private static final CustomizedConfig instance = new CustomizedConfig();

    /**
     * Each stored value is a List whose element type follows the key: PluginInfo for
     * FastLoadPlugin, String for InterceptClass. getConfig callers must cast accordingly.
     */
    private final Map<ConfigType, Object> configHolder = new HashMap<ConfigType, Object>();

    private CustomizedConfig() {

    }

    public static CustomizedConfig getInstance() {
        return instance;
    }

    public Object getConfig(ConfigType type) {
        return configHolder.get(type);
    }

    /**
     * Rejected values are only logged and never stored. Accepted values are appended, not
     * replaced, so setting the same class name twice keeps two entries.
     */
    public void setConfig(ConfigType type, Object value) {
        if (!checkValueType(type, value)) {
            return;
        }

        if (type == ConfigType.FastLoadPlugin) {
            setFastLoadConfig((PluginInfo) value);
        } else if (type == ConfigType.InterceptClass) {
            setInterceptClassConfig((String) value);
        }
    }

    private void setFastLoadConfig(PluginInfo value) {
        List<PluginInfo> fastLoadPlugins = (List<PluginInfo>) configHolder.get(ConfigType.FastLoadPlugin);
        if (null == fastLoadPlugins) {
            fastLoadPlugins = new ArrayList<PluginInfo>();
            configHolder.put(ConfigType.FastLoadPlugin, fastLoadPlugins);
        }

        fastLoadPlugins.add(value);
    }

    private void setInterceptClassConfig(String value) {
        List<String> interceptClasses = (List<String>) configHolder.get(ConfigType.InterceptClass);
        if (null == interceptClasses) {
            interceptClasses = new ArrayList<String>();
            configHolder.put(ConfigType.InterceptClass, interceptClasses);
        }

        interceptClasses.add(value);
    }

    /**
     * Fails for null, or for a value whose class does not fit the key; for example, an Integer
     * passed with InterceptClass is logged with its class name and refused.
     */
    private boolean checkValueType(ConfigType configType, Object value) {
        if (null == value) {
            Logger.d(TAG, "Config value is null, config type: " + configType);
            return false;
        }

        boolean validation = false;
        // Check value type
        if (configType == ConfigType.FastLoadPlugin) {
            if (value instanceof PluginInfo) {
                validation = true;
            }
        } else if (configType == ConfigType.InterceptClass) {
            if (value instanceof String) {
                validation = true;
            }
        }

        if (!validation) {
            Logger.d(TAG, "Config value's type is not valid: " + value.getClass().getName() +
                            ", config type: " + configType);
        }

        return validation;
    }
}
