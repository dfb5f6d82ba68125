package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * The PictureInfo class encapsulates picture information.It defines Setter and Getter methods for the response elements.
 *  
 */
public class PictureInfo extends JsonBean
{
	/**
	 * Picture name
	 */
	private String pictureName;
	/**
	 * Each URL field matches its JSON key except the xLarge accessors, whose names differ in case
	 * from the "xlargeWapIconURL" key.
	 */
	private String webIconURL;
	private String smallWapIconURL;
	private String middleWapIconURL;
	private String largeWapIconURL;
	private String xlargeWapIconURL;
	/**
	 * Has no getter or setter; it is set only by parseJson and read only by packJson and toString.
	 */
	private String softLargeTerminalIconURL;
	
	/**soft Terminal icon URL*/
	private String softTerminalIconURL;

	/**check the picture name
	 * 
	 * @return 
	 * Picture name
	 */
	public String getPictureName() 
	{
		return pictureName;
	}

	/**sets the picture name
	 * 
	 * @param pictureName Picture name
	 */
	public void setPictureName(String pictureName) 
	{
		this.pictureName = pictureName;
	}
	
	/**query Web icon URL
	 * 
	 * @return Web icon URL
	 */
	public String getWebIconURL() 
	{
		return webIconURL;
	}

	/**sets the URL of the Web icon
	 * 
	 * @param webIconURL icon URL of Web
	 */
	public void setWebIconURL(String webIconURL) 
	{
		this.webIconURL = webIconURL;
	}

	/** check Wap icon URL
	 * 
	 * @return 
	 * Small Wap icon URL
	 */
	public String getSmallWapIconURL() 
	{
		return smallWapIconURL;
	}

	/**sets Wap icon URL
	 * 
	 * @param smallWapIconURL <br>
	 * Small Wap icon URL
	 */
	public void setSmallWapIconURL(String smallWapIconURL) 
	{
		this.smallWapIconURL = smallWapIconURL;
	}

	/**check Wap icon URL
	 * 
	 * @return 
	 * Middle Wap icon URL
	 */
	public String getMiddleWapIconURL() 
	{
		return middleWapIconURL;
	}

	/**sets Wap icon URL
	 * 
	 * @param middleWapIconURL <br>
	 * Middle Wap icon URL
	 */
	public void setMiddleWapIconURL(String middleWapIconURL) 
	{
		this.middleWapIconURL = middleWapIconURL;
	}

	/**
	 * 
	 * @return 
	 * Large Wap icon URL
	 */
	public String getLargeWapIconURL() 
	{
		return largeWapIconURL;
	}

	/**
	 * 
	 * @param largeWapIconURL <br>
	 * Large Wap icon URL
	 */
	public void setLargeWapIconURL(String largeWapIconURL) 
	{
		this.largeWapIconURL = largeWapIconURL;
	}
	
	/**
	 * 
	 * @return 
	 * xLarge Wap icon URL <br>
	 */
	public String getxLargeWapIconURL() 
	{
		return xlargeWapIconURL;
	}

	/**
	 * 
	 * @param xLargeWapIconURL <br>
	 * xlarge Wap icon URL <br>
	 */
	public void setxLargeWapIconURL(String xLargeWapIconURL) 
	{
		this.xlargeWapIconURL = xLargeWapIconURL;
	}
	/**
	  * Packing the PictureInfo object and convert to the respective JsonObject.
	  * @return Class object has been packed
	  */
	@Override
	public JsonObject packJson() throws JsonException
	{
		// All eight keys are put even when null, so the output shape is fixed.
		JsonObject jsonObj =  new JsonObject();
		
		jsonObj.put("pictureName", pictureName);
		jsonObj.put("webIconURL", webIconURL);
		jsonObj.put("smallWapIconURL", smallWapIconURL);
		jsonObj.put("middleWapIconURL", middleWapIconURL);
		jsonObj.put("largeWapIconURL", largeWapIconURL);
		jsonObj.put("xlargeWapIconURL", xlargeWapIconURL);
		jsonObj.put("softLargeTerminalIconURL", softLargeTerminalIconURL);
		jsonObj.put("softTerminalIconURL", softTerminalIconURL);
		return jsonObj;
	}

	/**
	  * Parse the PictureInfo object 
	  * @param jsonObj Json parsing the object needs to resolve
	  * 
	  * @throws JsonException Parse exceptions
	  */
	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException 
	{
		// A null object is ignored; absent keys leave fields unchanged, so packJson then parseJson
		// round-trips.
		if(jsonObj == null)
        {
        	return ;
        }

        if(jsonObj.has("pictureName"))
        {
        	pictureName = jsonObj.getString("pictureName");
        }
        if(jsonObj.has("webIconURL"))
        {
        	webIconURL = jsonObj.getString("webIconURL");
        }
        if(jsonObj.has("smallWapIconURL"))
        {
        	smallWapIconURL = jsonObj.getString("smallWapIconURL");
        }
        if(jsonObj.has("middleWapIconURL"))
        {
        	middleWapIconURL = jsonObj.getString("middleWapIconURL");
        }
        if(jsonObj.has("largeWapIconURL"))
        {
        	largeWapIconURL = jsonObj.getString("largeWapIconURL");
        }
        if(jsonObj.has("xlargeWapIconURL"))
        {
        	xlargeWapIconURL = jsonObj.getString("xlargeWapIconURL");
        }
        
        if(jsonObj.has("softLargeTerminalIconURL")) {
        	softLargeTerminalIconURL = jsonObj.getString("softLargeTerminalIconURL");
        }
        
        if(jsonObj.has("softTerminalIconURL")) {
        	softTerminalIconURL =jsonObj.getString("softTerminalIconURL");
        }
	}

	@Override
	public String toString()
	{
		return "PictureInfo [pictureName=" + pictureName 
		    + ", webIconURL=" + webIconURL 
		    + ", smallWapIconURL=" + smallWapIconURL
		    + ", middleWapIconURL=" + middleWapIconURL 
		    + ", largeWapIconURL=" + largeWapIconURL
		    + ", xlargeWapIconURL=" + xlargeWapIconURL
		    + ", softLargeTerminalIconURL=" + softLargeTerminalIconURL
		    + ", softTerminalIconURL=" + softTerminalIconURL
		    + "]";
	}
	
}
