/*
 * Holds the target of a jump as three strings, a content ID, a comment ID and a content type, read
 * from a JsonObject by parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class JumpPage extends JsonBean{
	
    private String contentid;
	private String commentid;
	/**
	 * 内容类型
	 */
	private String contentType;
	
    public String getCommentid() {
		return commentid;
	}
    public String getContentType() {
		return contentType;
	}
    public String getContentid() {
		return contentid;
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
		// The JSON keys are spelled contentID and commentID while the fields are contentid and
		// commentid, so these key strings must match the payload and not the field names.
		if (json.has("contentID")) {
			contentid = json.getString("contentID");
		}
		
		if (json.has("commentID")) {
			commentid = json.getString("commentID");
		}
		
		if (json.has("contentType")) {
			contentType = json.getString("contentType");
		}
		
	}
	
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	

}
