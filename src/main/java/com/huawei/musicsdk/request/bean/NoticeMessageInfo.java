package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * The NoticeMessageInfo class encapsulates the respective elements corresponding to the Notice message information. It defines the 
 * Setter and Getter methods for each of the response elements.
 */

public class NoticeMessageInfo extends JsonBean {
	
	/**
	 * Parse-only bean: fields are filled from a notice message response and never serialized.
	 */
	private String messageID;        //Message ID
	private String status;           //Message state
	private UserProfile userProfile;       //User's file
	private ContentMessage contentMessage; //Content of the message
	private JumpPage jumpPage;       //The page to jump to
	private String createTime;       //Message creation time
	private UserProfile contentOwner;      //owner of the content
	
	/**
	 * check the message content 
	 * @return Message content
	 */
	public ContentMessage getContentMessage() {
		return contentMessage;
	}
	
	/**
	 * check owner of the content
	 * @return owner of the content 
	 */
	public UserProfile getContentOwner() {
		return contentOwner;
	}
	
	/**
	 * check the message creation time 
	 * @return Message creation time 
	 */
	public String getCreateTime() {
		return createTime;
	}
	
	/**
	 * check the page to jump to
	 * @return The page to jump to 
	 */
	public JumpPage getJumpPage() {
		return jumpPage;
	}
	
	/**
	 * check the message ID
	 * @return message Id
	 */
	public String getMessageID() {
		return messageID;
	}
	
	/**
	 * check the message state 
	 * @return Message state
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * check the users file
	 * @return User's file
	 */
	public UserProfile getUserProfile() {
		return userProfile;
	}
	
	/**
	 *  Packing is not supported; always returns null
	 */
	@Override
	public JsonObject packJson() {

		// Callers must not pass this bean where packed JSON is required.
		return null;
	}
	/**
	 * Parse the JsonObject
	 * 
	 */
	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		       
		// A null object is ignored; fields missing from the JSON keep their previous values.
		if (jsonObj == null) {
			return;
		}
		if(jsonObj.has("messageID")) {
			messageID = jsonObj.getString("messageID");
		}
		if(jsonObj.has("status")) {
			status = jsonObj.getString("status");
		}
		
		if(jsonObj.has("userProfile")) {
			
			JsonObject json = jsonObj.getJsonObject("userProfile");
			
			userProfile = new UserProfile();
			userProfile.parseJson(json);
		}
		
		if(jsonObj.has("contentMessage")) {
			
			JsonObject json = jsonObj.getJsonObject("contentMessage");
			
			contentMessage = new ContentMessage();
			contentMessage.parseJson(json);
		}
		
		// The JSON key is "jumpContent", not "jumpPage"; renaming either side breaks the mapping.
		if(jsonObj.has("jumpContent")) {
			JsonObject json=jsonObj.getJsonObject("jumpContent");
			
			jumpPage=new JumpPage();
			jumpPage.parseJson(json);
		}
		
		if(jsonObj.has("createTime")) {
			createTime = jsonObj.getString("createTime");
		}
		
		// A separate UserProfile instance from userProfile, parsed the same way.
		if(jsonObj.has("contentOwner")) {
			JsonObject json = jsonObj.getJsonObject("contentOwner");
			
			contentOwner = new UserProfile();
			contentOwner.parseJson(json);
		}
	}
	
	/**
	 * sets the message content
	 * @param contentMessage Message content
	 */
	public void setContentMessage(ContentMessage contentMessage) {
		this.contentMessage = contentMessage;
	}
	
	/**
	 * sets the owner of the content
	 * @param contentOwner owner of the content
	 */
	public void setContentOwner(UserProfile contentOwner) {
		this.contentOwner = contentOwner;
	}
	
	/**
	 * sets the message creation time 
	 * @param createTime Message creation time
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * sets the page to jump to
	 * @param jumpPage The page to jump to 
	 */
	public void setJumpPage(JumpPage jumpPage) {
		this.jumpPage = jumpPage;
	}
	
	/**
	 * sets the message ID
	 * @param messageID message Id
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	
	/**
	 * sets the message state
	 * @param status message state 
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * sets the users file
	 * @param userProfile user's file
	 */
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	
}
