/*
 * Process-wide singleton config store: string values go in through putString under a private lock
 * and come out through typed getters that fall back to a caller default. It also holds a carrier
 * type that reads back as BASE when unset. The map and the carrier type are the only shared state,
 * and a missing key never makes a read fail.
 */
package com.huawei.musiclogic.tools.config;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ToolConstants.CarrierType;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager
{

    // Constant
    private static final ConfigManager INSTANCE = new ConfigManager();

    // Field
    private final Object lock = new Object();
    private Map<String, Object> values = new HashMap<String, Object>();
    /**
     * Set and read without the lock; getCarrierType maps a stored null back to BASE.
     */
    private CarrierType carrierType = CarrierType.BASE;

    // Constructor
    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setCarrierType(CarrierType carrierType) {
        this.carrierType = carrierType;
    }

    public CarrierType getCarrierType() {
        return carrierType != null ? carrierType : CarrierType.BASE;
    }

    public void putString(String key, String value) {
        // Empty keys and null values are rejected with a warning and nothing is stored, so the map
        // never holds a null value.
        if (StringUtils.isEmpty(key) || value == null) {
            Logger2.logWarn("ConfigMgr", "save, invalid key or value: " + key + "|" + value);
            return;
        } else {
            synchronized(lock) {
                values.put(key, value);
            }
        }
    }

    public Object getValue(String key) {
        Object obj = null;
        // An empty key returns null at once, without taking the lock.
        if (StringUtils.isEmpty(key)) {
            return obj;
        }
        synchronized(lock) {
            obj = values.get(key);
        }
        return obj;
    }

    public String getString(String key) {
        // putString is the only writer of values and stores only Strings, so this cast always
        // holds; a missing key gives null.
        return (String)getValue(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object obj = getValue(key);
        if (obj == null) {
            return defValue;
        }

        boolean br = false;
        if (obj instanceof Boolean) {
            br = (Boolean) obj;
        } else if (obj instanceof String) {
            try{
                // Boolean.valueOf is true only for true in any letter case, so a stored yes gives
                // false, not defValue.
                br = Boolean.valueOf((String) obj);
            } catch (NumberFormatException e){
                br = defValue;
            }
        } else {
            br = defValue;
        }
        return br;
    }

    public int getInt(String key, int defValue) {
        Object obj = getValue(key);
        if (obj == null) {
            return defValue;
        }

        int ir = 0;
        if (obj instanceof Integer) {
            ir = (Integer) obj;
        } else if (obj instanceof String) {
            try{
                // A stored 42 gives 42, while abc or a number with surrounding spaces throws
                // NumberFormatException and yields defValue.
                ir = Integer.valueOf((String) obj);
            } catch (NumberFormatException e){
                ir = defValue;
            }
        } else {
            ir = defValue;
        }
        return ir;
    }

}
