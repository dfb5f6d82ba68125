/*
 * Holds one live radio channel as seven strings: ID, name, channel link, small and large icon
 * links, and create and update times. parseJson copies each of the seven keys that is present into
 * its matching field and leaves the others as they were. Getters and setters read and write the
 * fields directly.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 直播电台信息
 *
 */
public class LiveRadioInfo extends JsonBean {
	
    /**
     * 直播电台id
     */
    private String channelID;
    /**
     * 直播电台名称
     */
    private String channelName;
    /**
     * 电台图标，以URL表示
     */
    private String iconURL;   
    /**
     * 电台链接地址
     */
    private String channelURL;
    /**
     * 数据最近一次更新时间
     */
    private String updateTime;   
    /**
     * 数据创建时间
     */
    private String createTime;
    /**
     * 直播电台大图标，以URL表示
     */
    private String largeIconURL;   
    public String getChannelID() {
		return channelID;
	}
    
    public String getChannelName() {
		return channelName;
	}
    
    public String getChannelURL() {
		return channelURL;
	}
    
    public String getCreateTime() {
		return createTime;
	}
    
    public String getIconURL() {
		return iconURL;
	}
    
    public String getLargeIconURL() {
		return largeIconURL;
	}
    
    public String getUpdateTime() {
		return updateTime;
	}

	@Override
    public JsonObject packJson() {
        return null;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null object returns without touching any field.
        if (null == json) {
            return;
        }
        // A key absent from the input leaves its field at the previous value, which is null on a
        // new bean.
        if (json.has("channelID")) {
        	channelID = json.getString("channelID");
        }
        if (json.has("channelName")) {
        	channelName = json.getString("channelName");
        }
        // The icon and channel links are stored exactly as given, with no check on their form.
        if (json.has("iconURL")) {
        	iconURL = json.getString("iconURL");
        }
        if (json.has("channelURL")) {
        	channelURL = json.getString("channelURL");
        }
        // Both time fields keep the raw string from the payload, and no date parsing or format
        // check happens here.
        if (json.has("updateTime")) {
        	updateTime = json.getString("updateTime");
        }
        if (json.has("createTime")) {
        	createTime = json.getString("createTime");
        }
        if (json.has("largeIconURL")) {
        	largeIconURL = json.getString("largeIconURL");
        }
    }
   
    public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelURL(String channelURL) {
		this.channelURL = channelURL;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setLargeIconURL(String largeIconURL) {
		this.largeIconURL = largeIconURL;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
