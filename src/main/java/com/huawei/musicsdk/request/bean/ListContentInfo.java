/*
 * Holds one item in a playlist: code, order ID, name, artist and provider name as strings, plus
 * two boolean flags. parseJson fills each field whose key is present and turns the two flag keys
 * from their string form into booleans. Getters and setters expose the fields, and toString prints
 * all seven for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 歌单内容数据信息
 *
 */
public class ListContentInfo extends JsonBean {
	
    /**
     * 内容编码
     */
    private String code; 
    /**
     * 内容编码版本
     */
    private String orderID; 
    /**
     * 内容名称
     */
    private String name; 
    /**
     * 演唱者
     */
    private String artist;
    /**
     * 内容提供者
     */
    private String cpName;  
    /**
     * 歌曲的DRM内容标识，取值为1时有DRM
     */
    private boolean drmFlag;   
    /**
     * 是否为俱乐部专属歌曲，取值为1时是
     */
    private boolean clubExclusiveFlag;
	
	public String getArtist() {
		return artist;
	}

	public String getCode() {
		return code;
	}

	public String getCpName() {
		return cpName;
	}

	public String getName() {
		return name;
	}

	public String getOrderID() {
		return orderID;
	}

	public boolean isClubExclusiveFlag() {
		return clubExclusiveFlag;
	}

	public boolean isDrmFlag() {
		return drmFlag;
	}

	@Override
    public JsonObject packJson() {
        return null;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (null == json) {
            return;
        }
        if (json.has("code")) {
        	code = json.getString("code");
        }
        if (json.has("orderID")) {
        	orderID = json.getString("orderID");
        }
        if (json.has("name")) {
        	name = json.getString("name");
        }
        if (json.has("artist")) {
        	artist = json.getString("artist");
        }
        if (json.has("cpName")) {
        	cpName = json.getString("cpName");
        }
        // The flag arrives as a string, and only the exact text "1" sets true, so "0", "true", an
        // empty string or any other value gives false.
        if (json.has("drmFlag")) {
        	String flag = json.getString("drmFlag");
        	// Calling equals on the literal means a null string yields false instead of throwing.
        	drmFlag = "1".equals(flag);
        }
        // Same rule as drmFlag: "1" gives true and anything else false, while a missing key leaves
        // the previous value, which is false on a new bean.
        if (json.has("clubExclusiveFlag")) {
        	String flag = json.getString("clubExclusiveFlag");
        	clubExclusiveFlag = "1".equals(flag);
        }
    }
    
    public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setClubExclusiveFlag(boolean clubExclusiveFlag) {
		this.clubExclusiveFlag = clubExclusiveFlag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public void setDrmFlag(boolean drmFlag) {
		this.drmFlag = drmFlag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	
	@Override
	public String toString() {
		 StringBuilder sb = new StringBuilder();
	        sb.append("ListContentInfo [code");
	        sb.append("=").append(code);
	        sb.append(", orderID").append("=").append(orderID);
	        sb.append(", name").append("=").append(name);
	        sb.append(", artist").append("=").append(artist);
	        sb.append(", cpName").append("=").append(cpName);
	        // The parsed booleans are printed, so the output shows true or false rather than the
	        // "1" text that came in.
	        sb.append(", drmFlag").append("=").append(drmFlag);
	        sb.append(", clubExclusiveFlag").append("=").append(clubExclusiveFlag);
	        sb.append("]");
	        return sb.toString();

	}
}
