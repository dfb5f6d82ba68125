package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * The PlayListInfo class encapsulates generalized playlist information.It defines Setter and Getter methods for the response elements.
 *  
 */
public class PlayListInfo extends JsonBean  
{
	/**Playlist ID*/
	private String playListID;
	/**Playlist name*/
	private String playListName;
	/**Content count*/
	private int contentCount;
	/**Playlist listening times*/
	private int listenTimes;
	/**Share flag*/
	private boolean shareFlag;
	/**Name of the producer*/
	private String ownerNick;
	/**Picture information*/
	private PictureInfo picture;
	/**Relation*/
	private UserContentRelation relation;
	/**Sub list type*/
	private String subListType;
	/**
	  * Packing is not supported; always returns null.
	  * @return null
	  */
	@Override
	public JsonObject packJson() 
	{
		// Always null; this bean is only parsed from responses.
		return null;
	}

	/**check content count
	 * 
	 * @return Content count
	 */
	public int getContentCount() 
	{
		return contentCount;
	}

	/**check listening times
	 *
	 * @return Listening times
	 */
	public int getListenTimes() 
	{
		return listenTimes;
	}

	/**check the name of producer
	 *
	 * @return Name of producer
	 */
	public String getOwnerNick() 
	{
		return ownerNick;
	}

	/**
     * query picture info for a particular list
     *
     * @return picture of the list
     */
	public PictureInfo getPicture() 
	{
		return picture;
	}

	/**Gets the playlist ID
	 * 
	 * @return Playlist ID
	 */
	public String getPlayListID() 
	{
		return playListID;
	}

	/**Gets the playlist name
	 * 
	 * @return Playlist name
	 */
	public String getPlayListName() 
	{
		return playListName;
	}
	
	/**
     * currently the users relationship with this list
     *
     * @return the users relationship with this list
     */
	public UserContentRelation getRelation() 
	{
		return relation;
	}
	
	/**Get sub list type */
	public String getSubListType() {
		return subListType;
	}

	/**Judge if share is or not
	 * 
	 * @return <br>
	 * true : share <br>
	 * false : not shared<br>
	 */
	public boolean isShareFlag() 
	{
		return shareFlag;
	}
	
	/**
	  * Parse the PlayListInfo object 
	  * @param jsonObj Json parsing the object needs to resolve
	  * 
	  * @throws JsonException Parse exceptions
	  */
	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException
	{
		if(jsonObj == null)
        {
        	return ;
        }

        if(jsonObj.has("playListID"))
        {
        	playListID = jsonObj.getString("playListID");
        }
        if(jsonObj.has("playListName"))
        {
        	playListName = jsonObj.getString("playListName");
        }
        // getInt is used, so the JSON value must be readable as an int or a JsonException ends
        // parsing part way.
        if(jsonObj.has("contentCount"))
        {
        	contentCount = jsonObj.getInt("contentCount");
        }
        
        if(jsonObj.has("listenTimes"))
        {
        	listenTimes = jsonObj.getInt("listenTimes");
        }
        
       
        // Holds the raw flag text; its empty default is only read when the key is present.
        String before = "";
        if(jsonObj.has("shareFlag")) 
        {
        	// The flag arrives as a string: only "1" gives true, so "0", "true" or any other text
        	// gives false.
        	before = jsonObj.getString("shareFlag");
        	shareFlag = "1".equals(before);
        }
        
        if(jsonObj.has("ownerNick"))
        {
        	ownerNick = jsonObj.getString("ownerNick");
        }
        
        // A new PictureInfo is made whenever the key exists, replacing the previous picture.
        if(jsonObj.has("picture"))
        {
        	picture = new PictureInfo();
        	picture.parseJson(jsonObj.getJsonObject("picture"));
        }
        
        if(jsonObj.has("relation"))
        {
        	relation = new UserContentRelation();
        	relation.parseJson(jsonObj.getJsonObject("relation"));
        }
        
        if(jsonObj.has("subListType")) 
        {
        	subListType = jsonObj.getString("subListType");
        }
        	
	}

	/**sets the count of content 
	 * 
	 * @param contentCount Content count
	 */
	public void setContentCount(int contentCount) 
	{
		this.contentCount = contentCount;
	}

	/**sets the listening times
	 * 
	 * @param listenTimes Playlist listening times
	 */
	public void setListenTimes(int listenTimes) 
	{
		this.listenTimes = listenTimes;
	}

	/** sets the names of the producer
	 * 
	 * @param ownerNick Name of the producer
	 */
	public void setOwnerNick(String ownerNick) 
	{
		this.ownerNick = ownerNick;
	}

	/**
     * sets the picture
     * 
     * @param picture
     */
	public void setPicture(PictureInfo picture) 
	{
		this.picture = picture;
	}

	/**Sets the play list id
	 * 
	 * @param playListID Playlist ID
	 */
	public void setPlayListID(String playListID) 
	{
		this.playListID = playListID;
	}

	/**Sets the playlist name
	 * 
	 * @param playListName Playlist name
	 */
	public void setPlayListName(String playListName) 
	{
		this.playListName = playListName;
	}
	
	 /**
     * sets the relation
     * 
     * @param relation
     */
	public void setRelation(UserContentRelation relation) 
	{
		this.relation = relation;
	}

	/**sets the share flag
	 * 
	 * @param shareFlag <br>
	 * Share flag <br>
	 * true: share <br>
	 * false : not shared <br>
	 */
	public void setShareFlag(boolean shareFlag) 
	{
		this.shareFlag = shareFlag;
	}
	
	/**Sets the sub list type*/
	public void setSubListType(String subListType) {
		this.subListType = subListType;
	}

	@Override
	public String toString() 
	{
		return "PlayListInfo [playListID=" + playListID 
		    + ", playListName=" + playListName 
		    + ", contentCount=" + contentCount
		    + ", listenTimes=" + listenTimes 
		    + ", shareFlag=" + shareFlag 
		    + ", ownerNick=" + ownerNick
		    + ", picture=" + picture 
		    + ", relation=" + relation 
		    + ", subListType=" + subListType
		    + "]";
	}
}
