/*
 * Holds one music user's profile and converts it to and from JsonObject. parseJson fills the
 * fields from a JSON object. packJson writes them back under the same keys, packing the nested
 * NamePair and UserTotalScoreInfo through their own packJson. genRequestBody builds a narrower
 * body with fewer keys. The head picture is kept as raw bytes in memory and crosses JSON only as
 * Base64 text: it is encoded on the way out and decoded on the way in. Instances are mutable and
 * unsynchronized, and parsing into an existing object keeps every field whose key is absent.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * This class encapsulates generalized music user information.It defines Setter and Getter methods for the response elements such as NickName, Sex, Birthday, HeadFigure etc. 
 *  
 */
public class MusicUserInfo extends JsonBean {
    /**
     * Written by packJson and read by parseJson, but genRequestBody leaves it out.
     */
    private String phoneNum;            //user phone number
    private String nickName;            //user nick name
    private String headFigureURL;       //user head picture URL
    /**
     * Kept as raw bytes; genRequestBody and packJson Base64-encode it.
     */
    private byte[] headFigure;          //user head picture byte stream
    /**
     * Passed along as-is next to headFigure; nothing here compares it with the actual bytes.
     */
    private String headFigureFileType;  //user head picture type
    
    /**user sex*/
    private String sex;
    
    private String signature;           //user sign
    /**user email*/
    private String email;
    /**user birthday*/
    private String birthday;
    /**accept promo information flag*/
    private String acceptPromoInfo;
    
    /**the user score*/
    private String userScore;
    
    /**the user online streaming times*/
    private String onlineStreamingTimes;
    
    /**the user role*/
    private String userRole;
    
    /**if the user is bindded with Face Book*/
    private boolean isBindFacebook;
    
    /**
     * packJson writes this through scoreInfo.packJson() only when it is non-null, and parseJson
     * replaces it with a new instance whenever the key exists.
     */
    private UserTotalScoreInfo scoreInfo;
    
    /**
     * Round-trips through packJson and parseJson as a nested object, but genRequestBody does not
     * include it.
     */
    private NamePair brandNamePair;
    
    /**
     * user's region code
     */
    private String regionCode;
    
    /**
     * Stored and sent verbatim as a string; no value is checked or converted here.
     */
    private String commentPushFlag;
    
    private String pushLikeFlag;
    
    public String getAcceptPromoInfo()
    {
        return acceptPromoInfo;
    }
    public String getBirthday()
    {
        return birthday;
    }
    
    public NamePair getBrandNamePair() {
		return brandNamePair;
	}
    public String getCommentPushFlag() {
		return commentPushFlag;
	}
    public String getEmail()
    {
        return email;
    }
    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * picture too.
     */
    public byte[] getHeadFigure()
    {
        return headFigure;
    }
    public String getHeadFigureFileType()
    {
        return headFigureFileType;
    }
    public String getHeadFigureURL()
    {
        return headFigureURL;
    }
    public String getNickName()
    {
        return nickName;
    }
    public String getOnlineStreamingTimes() {
        return onlineStreamingTimes;
    }
    public String getPhoneNum()
    {
        return phoneNum;
    }
    public String getPushLikeFlag() {
		return pushLikeFlag;
	}
    /**
     * @return   regionCode of the user
     */
    public String getRegionCode() {
		return regionCode;
	}
    public UserTotalScoreInfo getScoreInfo() {
        return scoreInfo;
    }
    public String getSex()
    {
        return sex;
    }
    public String getSignature()
    {
        return signature;
    }
    public String getUserRole() {
        return userRole;
    }
    public String getUserScore() {
        return userScore;
    }
    /**
     * Starts as false and changes only through setBindFacebook, since none of genRequestBody,
     * packJson or parseJson reads or writes it.
     */
    public boolean isBindFacebook() {
        return isBindFacebook;
    }
    //Generates the user information request body
    public JsonObject genRequestBody() throws JsonException {
        // Uses the same key names as packJson but omits phoneNum, userScore, onlineStreamingTimes,
        // userRole and brandNamePair.
        JsonObject body = new JsonObject();
        
        body.put("nickName", nickName);
        body.put("headFigureURL", headFigureURL);
        
        // The headFigure key is added only when bytes exist, so a null array leaves the key out.
        // Three bytes, for example, become four Base64 characters.
        if(headFigure != null)
        {
            body.put("headFigure", com.huawei.crypto.Base64.encode(headFigure));
        }
        
        body.put("headFigureFileType", headFigureFileType);
        body.put("sex", sex);
        body.put("signature", signature);
        body.put("email", email);
        body.put("birthday", birthday);
        body.put("acceptPromoInfo", acceptPromoInfo);
        // The UserTotalScoreInfo object itself is passed to put here, while packJson passes the
        // result of scoreInfo.packJson(); how the two differ in output depends on the JSON
        // library.
        body.put("scoreInfo", scoreInfo);
        body.put("regionCode", regionCode);
        body.put("commentPushFlag", commentPushFlag);
        body.put("pushLikeFlag", pushLikeFlag);
        return body;
    }
    
    
    @Override
    public JsonObject packJson() throws JsonException
    {
    	// put is called for every string field even when it is null, so only the two nested beans
    	// can be missing from the result.
    	JsonObject jsonObj = new JsonObject();
    	jsonObj.put("phoneNum", phoneNum);
    	jsonObj.put("nickName", nickName);
    	jsonObj.put("headFigureURL", headFigureURL);
    	// The byte array goes in as Base64 text, like genRequestBody, so parseJson can read it back.
    	jsonObj.put("headFigure", headFigure == null ? null : com.huawei.crypto.Base64.encode(headFigure));
    	jsonObj.put("headFigureFileType", headFigureFileType);
    	jsonObj.put("userScore", userScore);
    	jsonObj.put("sex", sex);
    	jsonObj.put("signature", signature);
    	jsonObj.put("email", email);
    	jsonObj.put("birthday", birthday);
    	jsonObj.put("acceptPromoInfo", acceptPromoInfo);
    	jsonObj.put("onlineStreamingTimes", onlineStreamingTimes);
    	jsonObj.put("userRole", userRole);
    	jsonObj.put("regionCode", regionCode);
        jsonObj.put("commentPushFlag", commentPushFlag);
        jsonObj.put("pushLikeFlag", pushLikeFlag);
    	
    	// Nested beans are packed only when set, which avoids calling packJson on a null
    	// reference.
    	if(brandNamePair != null) {
    		jsonObj.put("brandNamePair", brandNamePair.packJson());
    	}
    	if(scoreInfo != null) {
    		jsonObj.put("scoreInfo", scoreInfo.packJson());
    	}
    	
        return jsonObj;
    }
    
    //Parse user information json
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {
        // A null input returns at once and leaves every field unchanged instead of throwing.
        if(jsonObj == null)
        {
        	return;
        }
        // Each field is assigned only when its key is present. Parsing a partial object into a
        // reused instance therefore keeps earlier values, for example an old email when the new
        // JSON has none.
        if(jsonObj.has("phoneNum")) {

        	phoneNum = jsonObj.getString("phoneNum");
        }
        if(jsonObj.has("nickName")) {

        	nickName = jsonObj.getString("nickName");
        }
        if(jsonObj.has("headFigureURL")) {

        	headFigureURL = jsonObj.getString("headFigureURL");
        }
        if(jsonObj.has("headFigure")) {

        	String headFigureText = jsonObj.getString("headFigure");
        	// A present but null value keeps the previous bytes. Otherwise the text is decoded, so
        	// four Base64 characters yield at most three bytes.
        	if(headFigureText != null) {
				headFigure = com.huawei.crypto.Base64.decode(headFigureText);
			}
        }
        if(jsonObj.has("headFigureFileType")) {

        	headFigureFileType = jsonObj.getString("headFigureFileType");
        }
        if(jsonObj.has("userScore")) {

        	userScore = jsonObj.getString("userScore");
        }
        if(jsonObj.has("sex")) {

        	sex = jsonObj.getString("sex");
        }
        if(jsonObj.has("signature")) {

        	signature = jsonObj.getString("signature");
        }
        if(jsonObj.has("email")) {

        	email = jsonObj.getString("email");
        }
        if(jsonObj.has("birthday")) {
        	birthday = jsonObj.getString("birthday");
        }
        if(jsonObj.has("acceptPromoInfo")) {
    	    acceptPromoInfo = jsonObj.getString("acceptPromoInfo");
    	}
        // A new NamePair replaces any earlier one before its own parseJson reads the nested
        // object.
        if(jsonObj.has("brandNamePair")) {
        	JsonObject json = jsonObj.getJsonObject("brandNamePair");
        	brandNamePair = new NamePair();
        	brandNamePair.parseJson(json);
    	}
        if(jsonObj.has("onlineStreamingTimes")) {
        	onlineStreamingTimes = jsonObj.getString("onlineStreamingTimes");
    	}
        if(jsonObj.has("userRole")) {
        	userRole = jsonObj.getString("userRole");
        }
        
        // As with brandNamePair, a new UserTotalScoreInfo is created each time the key appears, so
        // older score data is dropped rather than merged.
        if(jsonObj.has("scoreInfo")) {
        	JsonObject json = jsonObj.getJsonObject("scoreInfo");
        	scoreInfo = new UserTotalScoreInfo();
        	scoreInfo.parseJson(json);
        }
        if(jsonObj.has("regionCode")) {
        	regionCode = jsonObj.getString("regionCode");
        }
        if(jsonObj.has("commentPushFlag")) {
        	commentPushFlag = jsonObj.getString("commentPushFlag");
        }
        if(jsonObj.has("pushLikeFlag")) {
        	pushLikeFlag = jsonObj.getString("pushLikeFlag");
        }
    }
    
    public void setAcceptPromoInfo(String acceptPromoInfo)
    {
        this.acceptPromoInfo = acceptPromoInfo;
    }
    public void setBindFacebook(boolean isBindFacebook) {
        this.isBindFacebook = isBindFacebook;
    }
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setBrandNamePair(NamePair brandNamePair) {
		this.brandNamePair = brandNamePair;
	}
    public void setCommentPushFlag(String commentPushFlag) {
    	this.commentPushFlag = commentPushFlag;
    }
    public void setEmail(String email)
    {
        this.email = email;
    }
    /**
     * Stores the caller's array reference without copying it; genRequestBody and packJson encode
     * whatever it holds when they are called.
     */
    public void setHeadFigure(byte[] headFigure)
    {
        this.headFigure = headFigure;
    }
    public void setHeadFigureFileType(String headFigureFileType)
    {
        this.headFigureFileType = headFigureFileType;
    }
    public void setHeadFigureURL(String headFigureURL)
    {
        this.headFigureURL = headFigureURL;
    }
    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }
    public void setOnlineStreamingTimes(String onlineStreamingTimes) {
        this.onlineStreamingTimes = onlineStreamingTimes;
    }
    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }
    public void setPushLikeFlag(String pushLikeFlag) {
    	this.pushLikeFlag = pushLikeFlag;
    }
    /**
     * @param regionCode   regionCode of the user
     */
    public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
    
    public void setScoreInfo(UserTotalScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
    public void setSex(String sex)
    {
        this.sex = sex;
    }
    public void setSignature(String signature)
    {
        this.signature = signature;
    }
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
    
    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
    @Override
    public String toString()
    {
        // headFigure is concatenated as an array, which prints its type and identity hash rather
        // than its bytes. sex, signature, email, birthday, acceptPromoInfo, onlineStreamingTimes,
        // userRole and brandNamePair are not listed.
        return "MusicUserInfo [phoneNum=" + phoneNum + ", nickName=" + nickName
            + ", headFigureURL=" + headFigureURL + ", headFigure=" + headFigure
            + ", headFigureFileType=" + headFigureFileType
            + ", isBindFacebook=" + isBindFacebook
            +",userScore=" + userScore
			+", scoreInfo = " + scoreInfo
			+", regionCode = " + regionCode
			+", commentPushFlag = " + commentPushFlag
			+", pushLikeFlag = " + pushLikeFlag
            + "]";
    }
}
