/*
 * Converts one music content record between a JsonObject and typed fields, through its packJson
 * and parseJson overrides of JsonBean. Plain values travel as strings or ints. Nested records and
 * the lists of NamePair, MusicProductInfo, ContentPresent and TagInfo items are built or flattened
 * by calling each item's own packJson or parseJson. The three boolean flags travel as "1"/"0"
 * strings. Getters and setters pass the stored references straight through, so a Vector handed in
 * or out is the same object packJson later walks.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * Defaults before any parse or setter call: object fields are null, int fields are 0 and the three
 * boolean flags are false.
 */
public class MusicContent extends JsonBean
{
    /**
     * Raw Vector whose elements packJson casts to NamePair. parseJson fills it only when the JSON
     * array has at least one item.
     */
    private Vector albumInfos;
    private String appLyricAddress;
    /**
     * Same element rule as albumInfos: every element must be a NamePair.
     */
    private Vector artistNamePair;
    /**
     * Set to true by parseJson only when the JSON string is exactly "1".
     */
    private boolean clubExclusiveFlag;
    /**
     * Kept as the raw string from JSON and never converted to a number; listenTimes, orderTimes
     * and praiseTimes are handled the same way.
     */
    private String collectionTimes;
    /**
     * Read with getInt and written back as a JSON number, as musicScore and musicType also are.
     */
    private int commentNumber;
    private String contentLanguage;
    /**
     * Elements must be ContentPresent instances for packJson's cast to succeed.
     */
    private Vector contentPresentList;
    private String cpPageUrl;
    private String createDate;
    private boolean curFreeOnline;
    private String duration;
    private String externURL;
    private boolean hadRbtRing;
    private String isAD;
    private String listenTimes;
    private String lyricAddress;
    private String musicCode;
    private String musicDesc;
    private String musicExpireTime;
    private String musicLabel;
    private String musicName;
    /**
     * Elements must be MusicProductInfo instances for packJson's cast to succeed.
     */
    private Vector musicProductInfos;
    private int musicScore;
    private String musicStyle;
    /**
     * Elements must be NamePair instances, as for albumInfos.
     */
    private Vector musicStyleNamePair;
    private int musicType;
    private String musicValidTime;
    private String orderTimes;
    private PictureInfo pictureInfo;
    private String praiseTimes;
    private String purchaseScore;
    private UserContentRelation relation;
    private String selectedFlag;
    private String songID;
    /**
     * A single NamePair rather than a list; it is packed as one nested object, and only when
     * non-null.
     */
    private NamePair spAcountNamePair;
    /**
     * Elements must be TagInfo instances for packJson's cast to succeed.
     */
    private Vector tagInfos;
    private String ugcUser;
    /**
     * Reached through getUserInfo and setUserInfo, while its JSON key stays "ugcUserInfo".
     */
    private UGCUserInfo ugcUserInfo;
    private String whetherIntlCPMusic;

    /**
     * Returns the stored Vector itself, so a caller who adds to it changes what packJson will
     * emit.
     */
    public Vector getAlbumInfos()
    {
        return this.albumInfos;
    }

    public String getAppLyricAddress()
    {
        return this.appLyricAddress;
    }

    public Vector getArtistNamePair()
    {
        return this.artistNamePair;
    }

    public String getCollectionTimes()
    {
        return this.collectionTimes;
    }

    public int getCommentNumber()
    {
        return this.commentNumber;
    }

    public String getContentLanguage()
    {
        return this.contentLanguage;
    }

    public Vector getContentPresentList()
    {
        return this.contentPresentList;
    }

    public String getCpPageUrl()
    {
        return this.cpPageUrl;
    }

    public String getCreateDate()
    {
        return this.createDate;
    }

    public String getDuration()
    {
        return this.duration;
    }

    public String getExternURL()
    {
        return this.externURL;
    }

    public String getIsAD()
    {
        return this.isAD;
    }

    public String getListenTimes()
    {
        return this.listenTimes;
    }

    public String getLyricAddress()
    {
        return this.lyricAddress;
    }

    public String getMusicCode()
    {
        return this.musicCode;
    }

    public String getMusicDesc()
    {
        return this.musicDesc;
    }

    public String getMusicExpireTime()
    {
        return this.musicExpireTime;
    }

    public String getMusicLabel()
    {
        return this.musicLabel;
    }

    public String getMusicName()
    {
        return this.musicName;
    }

    public Vector getMusicProductInfos()
    {
        return this.musicProductInfos;
    }

    public int getMusicScore()
    {
        return this.musicScore;
    }

    public String getMusicStyle()
    {
        return this.musicStyle;
    }

    public Vector getMusicStyleNamePair()
    {
        return this.musicStyleNamePair;
    }

    public int getMusicType()
    {
        return this.musicType;
    }

    public String getMusicValidTime()
    {
        return this.musicValidTime;
    }

    public String getOrderTimes()
    {
        return this.orderTimes;
    }

    public PictureInfo getPictureInfo()
    {
        return this.pictureInfo;
    }

    public String getPraiseTimes()
    {
        return this.praiseTimes;
    }

    public String getPurchaseScore()
    {
        return this.purchaseScore;
    }

    public UserContentRelation getRelation()
    {
        return this.relation;
    }

    public String getSelectedFlag()
    {
        return this.selectedFlag;
    }

    public String getSongID()
    {
        return this.songID;
    }

    public NamePair getSpAcountNamePair()
    {
        return this.spAcountNamePair;
    }

    public Vector getTagInfos()
    {
        return this.tagInfos;
    }

    public String getUgcUser()
    {
        return this.ugcUser;
    }

    /**
     * Getter for ugcUserInfo despite the shorter name. It returns null until setUserInfo runs or a
     * parse sees an "ugcUserInfo" key.
     */
    public UGCUserInfo getUserInfo()
    {
        return this.ugcUserInfo;
    }

    public String getWhetherIntlCPMusic()
    {
        return this.whetherIntlCPMusic;
    }

    /**
     * False by default, and after any parse where the key holds anything other than "1".
     */
    public boolean isClubExclusiveFlag()
    {
        return this.clubExclusiveFlag;
    }

    public boolean isCurFreeOnline()
    {
        return this.curFreeOnline;
    }

    public boolean isHadRbtRing()
    {
        return this.hadRbtRing;
    }

    /**
     * Builds a fresh JsonObject on each call. String and int fields are put unconditionally.
     * Nested objects are added only when non-null, and lists only when non-null and non-empty, so
     * an empty Vector produces no key. For example, albumInfos with zero elements yields no
     * "albumInfos" entry, and parsing that output into a new MusicContent leaves albumInfos null
     * rather than empty. A JsonException from any nested packJson propagates, and no partial
     * object is returned.
     */
    @Override
    public JsonObject packJson() throws JsonException
    {
        JsonObject json = new JsonObject();
        json.put("musicCode", this.musicCode);
        json.put("musicName", this.musicName);
        json.put("musicStyle", this.musicStyle);
        json.put("musicValidTime", this.musicValidTime);
        json.put("musicExpireTime", this.musicExpireTime);
        json.put("musicDesc", this.musicDesc);
        json.put("collectionTimes", this.collectionTimes);
        // pictureInfo is packed through its own packJson, so PictureInfo decides the layout of
        // that nested object.
        if (this.pictureInfo != null)
            json.put("pictureInfo", this.pictureInfo.packJson());
        if (this.ugcUserInfo != null)
            json.put("ugcUserInfo", this.ugcUserInfo.packJson());
        json.put("lyricAddress", this.lyricAddress);
        json.put("duration", this.duration);
        // hadRbtRing, and curFreeOnline and clubExclusiveFlag below, go out as "1"/"0" strings.
        // parseJson reads all three with getString and sets true only
        // for "1".
        json.put("hadRbtRing", this.hadRbtRing ? "1" : "0");
        // Ints go out as JSON numbers, matching the getInt calls in parseJson.
        json.put("musicScore", this.musicScore);
        json.put("commentNumber", this.commentNumber);
        json.put("songID", this.songID);
        json.put("curFreeOnline", this.curFreeOnline ? "1" : "0");
        json.put("clubExclusiveFlag", this.clubExclusiveFlag ? "1" : "0");
        json.put("listenTimes", this.listenTimes);
        json.put("musicType", this.musicType);
        json.put("createDate", this.createDate);
        json.put("ugcUser", this.ugcUser);
        // Array order follows Vector index order, so parseJson rebuilds the items in the same
        // sequence.
        if ((this.albumInfos != null) && (!this.albumInfos.isEmpty()))
        {
            JsonArray albumArray = new JsonArray();
            for (int index = 0; index < this.albumInfos.size(); index++)
                albumArray.put(((NamePair)this.albumInfos.elementAt(index)).packJson());
            json.put("albumInfos", albumArray);
        }
        if ((this.artistNamePair != null) && (!this.artistNamePair.isEmpty()))
        {
            JsonArray artistArray = new JsonArray();
            for (int index = 0; index < this.artistNamePair.size(); index++)
                artistArray.put(((NamePair)this.artistNamePair.elementAt(index)).packJson());
            json.put("artistNamePair", artistArray);
        }
        if ((this.musicStyleNamePair != null) && (!this.musicStyleNamePair.isEmpty()))
        {
            JsonArray styleArray = new JsonArray();
            for (int index = 0; index < this.musicStyleNamePair.size(); index++)
                styleArray.put(((NamePair)this.musicStyleNamePair.elementAt(index)).packJson());
            json.put("musicStyleNamePair", styleArray);
        }
        // Packed as one object, whereas the other NamePair fields go out as arrays.
        if (this.spAcountNamePair != null)
            json.put("spAcountNamePair", this.spAcountNamePair.packJson());
        if (this.relation != null)
            json.put("relation", this.relation.packJson());
        // Same non-null, non-empty guard as the NamePair lists, with elements cast to
        // MusicProductInfo.
        if ((this.musicProductInfos != null) && (!this.musicProductInfos.isEmpty()))
        {
            JsonArray productArray = new JsonArray();
            for (int index = 0; index < this.musicProductInfos.size(); index++)
                productArray.put(((MusicProductInfo)this.musicProductInfos.elementAt(index)).packJson());
            json.put("musicProductInfos", productArray);
        }
        // Elements are cast to ContentPresent. An element of any other type stops packing with
        // ClassCastException.
        if ((this.contentPresentList != null) && (!this.contentPresentList.isEmpty()))
        {
            JsonArray presentArray = new JsonArray();
            for (int index = 0; index < this.contentPresentList.size(); index++)
                presentArray.put(((ContentPresent)this.contentPresentList.elementAt(index)).packJson());
            json.put("contentPresentList", presentArray);
        }
        json.put("appLyricAddress", this.appLyricAddress);
        json.put("isAD", this.isAD);
        json.put("externURL", this.externURL);
        json.put("musicLabel", this.musicLabel);
        json.put("purchaseScore", this.purchaseScore);
        json.put("praiseTimes", this.praiseTimes);
        json.put("contentLanguage", this.contentLanguage);
        // Elements are cast to TagInfo under the same guard.
        if ((this.tagInfos != null) && (!this.tagInfos.isEmpty()))
        {
            JsonArray tagArray = new JsonArray();
            for (int index = 0; index < this.tagInfos.size(); index++)
                tagArray.put(((TagInfo)this.tagInfos.elementAt(index)).packJson());
            json.put("tagInfos", tagArray);
        }
        json.put("selectedFlag", this.selectedFlag);
        json.put("cpPageUrl", this.cpPageUrl);
        json.put("whetherIntlCPMusic", this.whetherIntlCPMusic);
        return json;
    }

    /**
     * Copies values from json into this object one key at a time. An absent key leaves its field
     * as it was, so parsing onto a used instance merges rather than resets. Nested records get
     * fresh instances whenever their key is present. If a read or a nested parseJson throws
     * JsonException, fields assigned earlier in the method stay assigned.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        // A null argument is a no-op rather than an error, and no field changes.
        if (json == null)
            return;
        if (json.has("musicCode"))
            this.musicCode = json.getString("musicCode");
        if (json.has("musicName"))
            this.musicName = json.getString("musicName");
        if (json.has("musicStyle"))
            this.musicStyle = json.getString("musicStyle");
        if (json.has("musicValidTime"))
            this.musicValidTime = json.getString("musicValidTime");
        if (json.has("musicExpireTime"))
            this.musicExpireTime = json.getString("musicExpireTime");
        if (json.has("orderTimes"))
            this.orderTimes = json.getString("orderTimes");
        if (json.has("musicDesc"))
            this.musicDesc = json.getString("musicDesc");
        if (json.has("collectionTimes"))
            this.collectionTimes = json.getString("collectionTimes");
        // A new PictureInfo replaces the old one whenever the key exists, before the nested object
        // is read or parsed.
        if (json.has("pictureInfo"))
        {
            this.pictureInfo = new PictureInfo();
            JsonObject pictureJson = json.getJsonObject("pictureInfo");
            this.pictureInfo.parseJson(pictureJson);
        }
        if (json.has("ugcUser"))
            this.ugcUser = json.getString("ugcUser");
        if (json.has("ugcUserInfo"))
        {
            this.ugcUserInfo = new UGCUserInfo();
            JsonObject userJson = json.getJsonObject("ugcUserInfo");
            this.ugcUserInfo.parseJson(userJson);
        }
        if (json.has("createDate"))
            this.createDate = json.getString("createDate");
        if (json.has("lyricAddress"))
            this.lyricAddress = json.getString("lyricAddress");
        if (json.has("duration"))
            this.duration = json.getString("duration");
        // Only the exact string "1" gives true; "0", "true", "yes" or any other text gives false.
        if (json.has("hadRbtRing"))
            this.hadRbtRing = "1".equals(json.getString("hadRbtRing"));
        // Read as an int, matching the number packJson writes for this key.
        if (json.has("musicScore"))
            this.musicScore = json.getInt("musicScore");
        if (json.has("commentNumber"))
            this.commentNumber = json.getInt("commentNumber");
        if (json.has("songID"))
            this.songID = json.getString("songID");
        if (json.has("clubExclusiveFlag"))
            this.clubExclusiveFlag = "1".equals(json.getString("clubExclusiveFlag"));
        if (json.has("curFreeOnline"))
            this.curFreeOnline = "1".equals(json.getString("curFreeOnline"));
        if (json.has("listenTimes"))
            this.listenTimes = json.getString("listenTimes");
        if (json.has("appLyricAddress"))
            this.appLyricAddress = json.getString("appLyricAddress");
        // musicType comes in through getInt, as musicScore and commentNumber do.
        if (json.has("musicType"))
            this.musicType = json.getInt("musicType");
        // An array with zero items leaves albumInfos unchanged, because no new Vector is made. A
        // fresh object keeps null and a reused one keeps its old list.
        if (json.has("albumInfos"))
        {
            JsonArray albumArray = json.getJsonArray("albumInfos");
            if ((albumArray != null) && (albumArray.length() > 0))
            {
                // A new Vector replaces any earlier list instead of appending to it. For example,
                // a prior list of three albums parsed against a two-item array ends with exactly
                // two.
                this.albumInfos = new Vector();
                for (int index = 0; index < albumArray.length(); index++)
                {
                    // Each array item becomes its own NamePair, and the Vector keeps the array's
                    // index order.
                    JsonObject item = albumArray.getJsonObject(index);
                    NamePair pair = new NamePair();
                    pair.parseJson(item);
                    this.albumInfos.addElement(pair);
                }
            }
        }
        if (json.has("artistNamePair"))
        {
            JsonArray artistArray = json.getJsonArray("artistNamePair");
            if ((artistArray != null) && (artistArray.length() > 0))
            {
                this.artistNamePair = new Vector();
                for (int index = 0; index < artistArray.length(); index++)
                {
                    JsonObject item = artistArray.getJsonObject(index);
                    NamePair pair = new NamePair();
                    pair.parseJson(item);
                    this.artistNamePair.addElement(pair);
                }
            }
        }
        // Same rules as albumInfos, written as a while loop whose index advances once per item.
        if (json.has("musicStyleNamePair"))
        {
            JsonArray styleArray = json.getJsonArray("musicStyleNamePair");
            if ((styleArray != null) && (styleArray.length() > 0))
            {
                this.musicStyleNamePair = new Vector();
                int index = 0;
                while (index < styleArray.length())
                {
                    JsonObject item = styleArray.getJsonObject(index);
                    NamePair pair = new NamePair();
                    pair.parseJson(item);
                    this.musicStyleNamePair.addElement(pair);
                    index++;
                }
            }
        }
        // Parsed as a single object, unlike the array-valued NamePair keys above.
        if (json.has("spAcountNamePair"))
        {
            JsonObject pairJson = json.getJsonObject("spAcountNamePair");
            this.spAcountNamePair = new NamePair();
            this.spAcountNamePair.parseJson(pairJson);
        }
        if (json.has("relation"))
        {
            JsonObject relationJson = json.getJsonObject("relation");
            this.relation = new UserContentRelation();
            this.relation.parseJson(relationJson);
        }
        // An absent or empty array leaves musicProductInfos untouched; a non-empty one replaces it
        // wholesale with MusicProductInfo items.
        if (json.has("musicProductInfos"))
        {
            JsonArray productArray = json.getJsonArray("musicProductInfos");
            if ((productArray != null) && (productArray.length() > 0))
            {
                this.musicProductInfos = new Vector();
                int index = 0;
                while (index < productArray.length())
                {
                    JsonObject item = productArray.getJsonObject(index);
                    MusicProductInfo productInfo = new MusicProductInfo();
                    productInfo.parseJson(item);
                    this.musicProductInfos.addElement(productInfo);
                    index++;
                }
            }
        }
        // Same replace-on-non-empty rule, here building ContentPresent items.
        if (json.has("contentPresentList"))
        {
            JsonArray presentArray = json.getJsonArray("contentPresentList");
            if ((presentArray != null) && (presentArray.length() > 0))
            {
                this.contentPresentList = new Vector();
                int index = 0;
                while (index < presentArray.length())
                {
                    JsonObject item = presentArray.getJsonObject(index);
                    ContentPresent contentPresent = new ContentPresent();
                    contentPresent.parseJson(item);
                    this.contentPresentList.addElement(contentPresent);
                    index++;
                }
            }
        }
        if (json.has("isAD"))
            this.isAD = json.getString("isAD");
        if (json.has("externURL"))
            this.externURL = json.getString("externURL");
        if (json.has("musicLabel"))
            this.musicLabel = json.getString("musicLabel");
        if (json.has("purchaseScore"))
            this.purchaseScore = json.getString("purchaseScore");
        if (json.has("praiseTimes"))
            this.praiseTimes = json.getString("praiseTimes");
        if (json.has("contentLanguage"))
            this.contentLanguage = json.getString("contentLanguage");
        // Same replace-on-non-empty rule, here building TagInfo items.
        if (json.has("tagInfos"))
        {
            JsonArray tagArray = json.getJsonArray("tagInfos");
            if ((tagArray != null) && (tagArray.length() > 0))
            {
                this.tagInfos = new Vector();
                int index = 0;
                while (index < tagArray.length())
                {
                    JsonObject item = tagArray.getJsonObject(index);
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.parseJson(item);
                    this.tagInfos.addElement(tagInfo);
                    index++;
                }
            }
        }
        if (json.has("selectedFlag"))
            this.selectedFlag = json.getString("selectedFlag");
        if (json.has("cpPageUrl"))
            this.cpPageUrl = json.getString("cpPageUrl");
        // This is the last key read; any other keys in json are ignored.
        if (json.has("whetherIntlCPMusic"))
            this.whetherIntlCPMusic = json.getString("whetherIntlCPMusic");
    }

    /**
     * Accepts any Vector, including null or one holding other element types. packJson needs
     * NamePair elements here and skips a null or empty list.
     */
    public void setAlbumInfos(Vector albumInfos)
    {
        this.albumInfos = albumInfos;
    }

    public void setAppLyricAddress(String appLyricAddress)
    {
        this.appLyricAddress = appLyricAddress;
    }

    public void setArtistNamePair(Vector artistNamePair)
    {
        this.artistNamePair = artistNamePair;
    }

    /**
     * Stored as a boolean, which packJson turns into "1" or "0".
     */
    public void setClubExclusiveFlag(boolean clubExclusiveFlag)
    {
        this.clubExclusiveFlag = clubExclusiveFlag;
    }

    public void setCollectionTimes(String collectionTimes)
    {
        this.collectionTimes = collectionTimes;
    }

    public void setCommentNumber(int commentNumber)
    {
        this.commentNumber = commentNumber;
    }

    public void setContentLanguage(String contentLanguage)
    {
        this.contentLanguage = contentLanguage;
    }

    /**
     * The Vector is stored by reference, not copied, and its elements must be ContentPresent for
     * packJson.
     */
    public void setContentPresentList(Vector contentPresentList)
    {
        this.contentPresentList = contentPresentList;
    }

    public void setCpPageUrl(String cpPageUrl)
    {
        this.cpPageUrl = cpPageUrl;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public void setCurFreeOnline(boolean curFreeOnline)
    {
        this.curFreeOnline = curFreeOnline;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setExternURL(String externURL)
    {
        this.externURL = externURL;
    }

    public void setHadRbtRing(boolean hadRbtRing)
    {
        this.hadRbtRing = hadRbtRing;
    }

    public void setIsAD(String isAD)
    {
        this.isAD = isAD;
    }

    public void setListenTimes(String listenTimes)
    {
        this.listenTimes = listenTimes;
    }

    public void setLyricAddress(String lyricAddress)
    {
        this.lyricAddress = lyricAddress;
    }

    public void setMusicCode(String musicCode)
    {
        this.musicCode = musicCode;
    }

    public void setMusicDesc(String musicDesc)
    {
        this.musicDesc = musicDesc;
    }

    public void setMusicExpireTime(String musicExpireTime)
    {
        this.musicExpireTime = musicExpireTime;
    }

    public void setMusicLabel(String musicLabel)
    {
        this.musicLabel = musicLabel;
    }

    public void setMusicName(String musicName)
    {
        this.musicName = musicName;
    }

    /**
     * Elements must be MusicProductInfo for packJson; a null or empty list leaves the key out.
     */
    public void setMusicProductInfos(Vector musicProductInfos)
    {
        this.musicProductInfos = musicProductInfos;
    }

    public void setMusicScore(int musicScore)
    {
        this.musicScore = musicScore;
    }

    public void setMusicStyle(String musicStyle)
    {
        this.musicStyle = musicStyle;
    }

    /**
     * Elements must be NamePair for packJson.
     */
    public void setMusicStyleNamePair(Vector musicStyleNamePair)
    {
        this.musicStyleNamePair = musicStyleNamePair;
    }

    public void setMusicType(int musicType)
    {
        this.musicType = musicType;
    }

    public void setMusicValidTime(String musicValidTime)
    {
        this.musicValidTime = musicValidTime;
    }

    public void setOrderTimes(String orderTimes)
    {
        this.orderTimes = orderTimes;
    }

    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
    }

    public void setPraiseTimes(String praiseTimes)
    {
        this.praiseTimes = praiseTimes;
    }

    public void setPurchaseScore(String purchaseScore)
    {
        this.purchaseScore = purchaseScore;
    }

    public void setRelation(UserContentRelation relation)
    {
        this.relation = relation;
    }

    public void setSelectedFlag(String selectedFlag)
    {
        this.selectedFlag = selectedFlag;
    }

    public void setSongID(String songID)
    {
        this.songID = songID;
    }

    /**
     * A null value makes packJson leave out the "spAcountNamePair" key.
     */
    public void setSpAcountNamePair(NamePair spAcountNamePair)
    {
        this.spAcountNamePair = spAcountNamePair;
    }

    /**
     * Elements must be TagInfo for packJson.
     */
    public void setTagInfos(Vector tagInfos)
    {
        this.tagInfos = tagInfos;
    }

    public void setUgcUser(String ugcUser)
    {
        this.ugcUser = ugcUser;
    }

    /**
     * Sets ugcUserInfo, the field packed under "ugcUserInfo".
     */
    public void setUserInfo(UGCUserInfo ugcUserInfo)
    {
        this.ugcUserInfo = ugcUserInfo;
    }

    public void setWhetherIntlCPMusic(String whetherIntlCPMusic)
    {
        this.whetherIntlCPMusic = whetherIntlCPMusic;
    }

    /**
     * Lists every field by string concatenation. Null fields print as "null", and booleans print
     * as true or false rather than "1" or "0". Nested records and Vectors rely on their own
     * toString, so an empty list shows as [] where packJson would leave the key out.
     */
    @Override
    public String toString()
    {
        return "MusicContent [musicCode=" + this.musicCode + ", musicName=" + this.musicName + ", musicStyle=" + this.musicStyle + ", musicValidTime=" + this.musicValidTime + ", musicExpireTime=" + this.musicExpireTime + ", orderTimes=" + this.orderTimes + ", musicDesc=" + this.musicDesc + ", pictureInfo=" + this.pictureInfo + ", lyricAddress=" + this.lyricAddress + ", duration=" + this.duration + ", hadRbtRing=" + this.hadRbtRing + ", musicScore=" + this.musicScore + ", commentNumber=" + this.commentNumber + ", songID=" + this.songID + ", clubExclusiveFlag=" + this.clubExclusiveFlag + ", curFreeOnline=" + this.curFreeOnline + ", listenTimes=" + this.listenTimes + ", musicType=" + this.musicType + ", albumInfos=" + this.albumInfos + ", artistNamePair=" + this.artistNamePair + ", musicStyleNamePair=" + this.musicStyleNamePair + ", spAcountNamePair=" + this.spAcountNamePair + ", relation=" + this.relation + ", musicProductInfos=" + this.musicProductInfos + ", contentPresentList=" + this.contentPresentList + ", appLyricAddress=" + this.appLyricAddress + ", isAD=" + this.isAD + ", externURL=" + this.externURL + ", musicLabel=" + this.musicLabel + ", purchaseScore=" + this.purchaseScore + ", ugcUserInfo=" + this.ugcUserInfo + ", createDate=" + this.createDate + ", collectionTimes=" + this.collectionTimes + ", ugcUser=" + this.ugcUser + ", praiseTimes=" + this.praiseTimes + ", contentLanguage=" + this.contentLanguage + ", tagInfos=" + this.tagInfos + ", selectedFlag=" + this.selectedFlag + ", cpPageUrl=" + this.cpPageUrl + ", whetherIntlCPMusic=" + this.whetherIntlCPMusic + "]";
    }
}
