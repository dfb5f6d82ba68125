/*
 * Maps one download or provisioning record between Java fields and a JsonObject, following the
 * JsonBean pair packJson and parseJson. packJson always writes the int fields and writes each
 * String or nested field only when it is non-null, packing UserID and MusicContent through their
 * own packJson. parseJson works the other way: it copies only the keys it finds and builds new
 * UserID and MusicContent objects for nested entries. Both methods use the same key string for
 * each field, so a key changed in one must be changed in the other. MusicDownObject holds a list
 * of these records and calls packJson or parseJson on each one in order.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class MusicDownInfo extends JsonBean
{
	/**
	 * Nested record, serialized only when set and replaced by a new UserID whenever parseJson sees
	 * the "userID" key.
	 */
	private UserID userID;
	
	private int operateType;
	
	private int musicType;
	
	private String provisionCode;
	
	private String downTime;
	
	private String transactionID;
	
	private String validTime;
	
	private int validDownTimes;
	
	private int operatorType;
	
	/**
	 * The JSON key keeps this exact spelling, "operatorAccout"; packJson and parseJson both use
	 * it, so renaming only one side would lose the value between them.
	 */
	private String operatorAccout;
	
	private String acceptUserAccount;
	
	private int acceptUserAccountType;
	
	private String sendUserAccount;
	
	private int sendUserAccountType;
	
	private String productCode;
	
	private int productType;
	
	private int limitTimes;
	
	private String productProvisionCode;
	
	private MusicContent musicContent;

	/**
	 * Getters return the stored values directly; for userID and musicContent that is the held
	 * reference itself, so changes made through it alter this bean.
	 */
	public String getAcceptUserAccount() {
		return acceptUserAccount;
	}

	public int getAcceptUserAccountType() {
		return acceptUserAccountType;
	}

	public String getDownTime() {
		return downTime;
	}

	public int getLimitTimes() {
		return limitTimes;
	}

	public MusicContent getMusicContent() {
		return musicContent;
	}

	public int getMusicType() {
		return musicType;
	}

	public int getOperateType() {
		return operateType;
	}

	public String getOperatorAccout() {
		return operatorAccout;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductProvisionCode() {
		return productProvisionCode;
	}

	public int getProductType() {
		return productType;
	}

	public String getProvisionCode() {
		return provisionCode;
	}

	public String getSendUserAccount() {
		return sendUserAccount;
	}

	public int getSendUserAccountType() {
		return sendUserAccountType;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public UserID getUserID() {
		return userID;
	}

	public int getValidDownTimes() {
		return validDownTimes;
	}

	public String getValidTime() {
		return validTime;
	}

	/**
	 * Builds a new JsonObject on each call; primitives cannot be null, so an int never set goes
	 * out as 0, while a null String or nested field produces no key at all.
	 */
	@Override
	public JsonObject packJson() throws JsonException 
	{
		JsonObject jobj = new JsonObject();
		if (null != userID)
		{
			// The nested UserID becomes its own JsonObject under "userID"; a JsonException raised
			// while packing it propagates out of this method.
			jobj.put("userID", userID.packJson());
		}
		jobj.put("operateType", operateType);
		jobj.put("musicType", musicType);
		if (null != provisionCode)
		{
			jobj.put("provisionCode", provisionCode);
		}
		if (null != downTime)
		{
			jobj.put("downTime", downTime);
		}
		if (null != transactionID)
		{
			jobj.put("transactionID", transactionID);
		}
		if (null != validTime)
		{
			jobj.put("validTime", validTime);
		}
		// These counts have no null check and always appear in the output, even when never
		// assigned.
		jobj.put("validDownTimes", validDownTimes);
		jobj.put("operatorType", operatorType);
		if (null != operatorAccout)
		{
			jobj.put("operatorAccout", operatorAccout);
		}
		if (null != acceptUserAccount)
		{
			jobj.put("acceptUserAccount", acceptUserAccount);
		}
		jobj.put("acceptUserAccountType", acceptUserAccountType);
		if (null != sendUserAccount)
		{
			jobj.put("sendUserAccount", sendUserAccount);
		}
		jobj.put("sendUserAccountType", sendUserAccountType);
		if (null != productCode)
		{
			jobj.put("productCode", productCode);
		}
		jobj.put("productType", productType);
		jobj.put("limitTimes", limitTimes);
		if (null != productProvisionCode)
		{
			jobj.put("productProvisionCode", productProvisionCode);
		}
		// Same rule as userID: the nested content is added only when present and packed by
		// MusicContent itself.
		if (null != musicContent)
		{
			jobj.put("musicContent", musicContent.packJson());
		}
		return jobj;
	}

	/**
	 * Fills this instance field by field; an absent key leaves the current value untouched, so
	 * parsing into a reused bean can mix old and new data. For example, parsing {"musicType":2}
	 * into a bean whose limitTimes is 5 leaves musicType 2 and limitTimes still 5.
	 */
	@Override
	public void parseJson(JsonObject json) throws JsonException 
	{
		// A null object is ignored rather than reported, and every field keeps its value.
		if (null == json)
		{
			return;
		}
		// Shared holder for the two nested objects, reused for userID and then musicContent.
		JsonObject jobj = null;
		if (json.has("userID")) 
		{
			// A new UserID is created even if one already exists, so earlier nested values are
			// discarded, not merged.
			userID = new UserID();
			jobj = json.getJsonObject("userID");
			userID.parseJson(jobj);
		}
		if (json.has("operateType")) 
		{
			operateType = json.getInt("operateType");
		}
		if (json.has("musicType")) 
		{
			musicType = json.getInt("musicType");
		}
		if (json.has("provisionCode")) 
		{
			provisionCode = json.getString("provisionCode");
		}
		if (json.has("downTime")) 
		{
			downTime = json.getString("downTime");
		}
		if (json.has("transactionID")) 
		{
			transactionID = json.getString("transactionID");
		}
		if (json.has("validTime")) 
		{
			validTime = json.getString("validTime");
		}
		if (json.has("validDownTimes")) 
		{
			validDownTimes = json.getInt("validDownTimes");
		}
		if (json.has("operatorType")) 
		{
			operatorType = json.getInt("operatorType");
		}
		if (json.has("operatorAccout")) 
		{
			operatorAccout = json.getString("operatorAccout");
		}
		if (json.has("acceptUserAccount")) 
		{
			acceptUserAccount = json.getString("acceptUserAccount");
		}
		if (json.has("acceptUserAccountType")) 
		{
			acceptUserAccountType = json.getInt("acceptUserAccountType");
		}
		if (json.has("sendUserAccount")) 
		{
			sendUserAccount = json.getString("sendUserAccount");
		}
		if (json.has("sendUserAccountType")) 
		{
			sendUserAccountType = json.getInt("sendUserAccountType");
		}
		if (json.has("productCode")) 
		{
			productCode = json.getString("productCode");
		}
		if (json.has("productType")) 
		{
			productType = json.getInt("productType");
		}
		if (json.has("limitTimes")) 
		{
			limitTimes = json.getInt("limitTimes");
		}
		if (json.has("productProvisionCode")) 
		{
			productProvisionCode = json.getString("productProvisionCode");
		}
		// Same pattern as userID: the nested object is rebuilt from scratch and filled by
		// MusicContent.parseJson.
		if (json.has("musicContent")) 
		{
			musicContent = new MusicContent();
			jobj = json.getJsonObject("musicContent");
			musicContent.parseJson(jobj);
		}
	}

	public void setAcceptUserAccount(String acceptUserAccount) {
		this.acceptUserAccount = acceptUserAccount;
	}

	public void setAcceptUserAccountType(int acceptUserAccountType) {
		this.acceptUserAccountType = acceptUserAccountType;
	}

	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}

	public void setLimitTimes(int limitTimes) {
		this.limitTimes = limitTimes;
	}

	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public void setOperatorAccout(String operatorAccout) {
		this.operatorAccout = operatorAccout;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductProvisionCode(String productProvisionCode) {
		this.productProvisionCode = productProvisionCode;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setProvisionCode(String provisionCode) {
		this.provisionCode = provisionCode;
	}

	public void setSendUserAccount(String sendUserAccount) {
		this.sendUserAccount = sendUserAccount;
	}

	public void setSendUserAccountType(int sendUserAccountType) {
		this.sendUserAccountType = sendUserAccountType;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	/**
	 * Setters store the reference as given; setting null here makes packJson omit the key.
	 */
	public void setUserID(UserID userID) {
		this.userID = userID;
	}

	public void setValidDownTimes(int validDownTimes) {
		this.validDownTimes = validDownTimes;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	/**
	 * Lists every field for logging; nested objects appear through their own toString and null
	 * fields as "null".
	 */
	@Override
	public String toString() {
		return "MusicDownInfo [userID=" + userID + ", operateType="
				+ operateType + ", musicType=" + musicType + ", provisionCode="
				+ provisionCode + ", downTime=" + downTime + ", transactionID="
				+ transactionID + ", validTime=" + validTime
				+ ", validDownTimes=" + validDownTimes + ", operatorType="
				+ operatorType + ", operatorAccout=" + operatorAccout
				+ ", acceptUserAccount=" + acceptUserAccount
				+ ", acceptUserAccountType=" + acceptUserAccountType
				+ ", sendUserAccount=" + sendUserAccount
				+ ", sendUserAccountType=" + sendUserAccountType
				+ ", productCode=" + productCode + ", productType="
				+ productType + ", limitTimes=" + limitTimes
				+ ", productProvisionCode=" + productProvisionCode
				+ ", musicContent=" + musicContent + "]";
	}
}
