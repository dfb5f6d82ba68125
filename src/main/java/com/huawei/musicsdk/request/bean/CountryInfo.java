/*
 * Holds one country's code, name, currency unit, currency name and minimum conversion amount, all
 * as strings, and converts them to and from a JsonObject. parseJson copies each of the five keys
 * that is present into its matching field. packJson writes back only the fields that are not null,
 * so a bean filled from a partial object packs to the same set of keys. Getters and setters read
 * and write the fields directly, and toString lists all five for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 国家信息
 *
 */
public class CountryInfo extends JsonBean {
	
    /**
     * 国家代码
     */
    private String countryCode;
    /**
     * 国家名
     */
    private String countryName;
    /**
     * 货币单位
     */
    private String currencyUnit;
    /**
     * 货币名
     */
    private String currencyName;
    /**
     * 基础货币最小转换金额
     */
    private String basicMinConversion;

    public String getBasicMinConversion() {
		return basicMinConversion;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}
	
	public String getCurrencyName() {
		return currencyName;
	}
	
	public String getCurrencyUnit() {
		return currencyUnit;
	}

	@Override
    public JsonObject packJson() throws JsonException {
        // Each key is added only when its field is non-null, so unset fields are left out of the
        // result instead of being written as null values.
        JsonObject rst = new JsonObject();
        if (countryCode != null) {
            rst.put("countryCode", countryCode);
        }
        if (countryName != null) {
            rst.put("countryName", countryName);
        }
        if (currencyUnit != null) {
            rst.put("currencyUnit", currencyUnit);
        }
        if (currencyName != null) {
            rst.put("currencyName", currencyName);
        }
        if (basicMinConversion != null) {
            rst.put("basicMinConversion", basicMinConversion);
        }
        return rst;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null input returns at once and leaves every field as it was, without throwing.
        if (null == json) {
            return;
        }
        // An absent key does not clear its field, so a bean reused across two parseJson calls
        // keeps values from the first call for any key that the second object lacks.
        if (json.has("countryCode")) {
            countryCode = json.getString("countryCode");
        }
        if (json.has("countryName")) {
            countryName = json.getString("countryName");
        }
        if (json.has("currencyUnit")) {
            currencyUnit = json.getString("currencyUnit");
        }
        if (json.has("currencyName")) {
            currencyName = json.getString("currencyName");
        }
        if (json.has("basicMinConversion")) {
            // Read as a string like the other fields, so the amount is kept as text and is not
            // converted to a number here.
            basicMinConversion = json.getString("basicMinConversion");
        }
    }

    public void setBasicMinConversion(String basicMinConversion) {
		this.basicMinConversion = basicMinConversion;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	
	public void setCurrencyUnit(String currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
        sb.append("CountryInfo{");
        sb.append("countryCode=").append(countryCode);
        sb.append(", countryName=").append(countryName);
        sb.append(", currencyUnit=").append(currencyUnit);
        sb.append(", currencyName=").append(currencyName);
        sb.append(", basicMinConversion=").append(basicMinConversion);
        sb.append("}");
        return sb.toString();
	}
}
