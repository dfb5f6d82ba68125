/*
 * Models an album that can be both read from and written to JSON. parseJson copies known keys into
 * fields and builds nested PictureInfo, NamePair and UserContentRelation objects. packJson
 * rebuilds a new JsonObject from the current fields. Two fields are raw Vectors: one of keyword
 * strings and one of NamePair singer entries, and packJson depends on the second holding only
 * NamePair objects. musicCount, albumScore and commentCount are written even when parsing never
 * set them, so a parse followed by a pack can add those keys with value 0.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class AlbumInfo extends JsonBean {

    private String albumCode;

    private String albumName;

    private String albumStatus;

    /**
     * Elements are read with getString and put back into the array unchanged. A missing or empty
     * JSON array leaves the field as it was, which is null on a new instance.
     */
    private Vector albumKeyword;

    private String validTime;

    private String expireTime;

    private String publishDate;

    /**
     * Must hold only NamePair objects, because packJson casts each element and any other type
     * throws ClassCastException.
     */
    private Vector albumSingerInfos;

    private PictureInfo pictureInfo;

    private int musicCount;

    private String albumDesc;

    private int albumScore;

    private int commentCount;

    private String referPrice;

	private String listenTimes;
	
	/**
	 * Read and written under the relation key through UserContentRelation's own parseJson and
	 * packJson.
	 */
	private UserContentRelation relation;

    public String getAlbumCode() {
        return albumCode;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public Vector getAlbumKeyword() {
        return albumKeyword;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumScore() {
        return albumScore;
    }

    public Vector getAlbumSingerInfos() {
        return albumSingerInfos;
    }

    public String getAlbumStatus() {
        return albumStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getReferPrice() {
        return referPrice;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Builds a new JsonObject on each call. Keys for null strings, null nested objects and null or
     * empty Vectors are left out.
     */
    @Override
    public JsonObject packJson() throws JsonException {

        JsonObject json = new JsonObject();

        if (null != albumCode) {
            json.put("albumCode", albumCode);
        }

        if (null != albumName) {
            json.put("albumName", albumName);
        }

        if (null != albumStatus) {
            json.put("albumStatus", albumStatus);
        }

        // The isEmpty check keeps an empty keyword list from producing an empty array, matching
        // parseJson, which ignores empty arrays.
        if (null != albumKeyword && !albumKeyword.isEmpty()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < albumKeyword.size(); i++) {
                array.put(albumKeyword.elementAt(i));
            }
            json.put("albumKeyword", array);
        }

        if (null != validTime) {
            json.put("validTime", validTime);
        }

        if (null != expireTime) {
            json.put("expireTime", expireTime);
        }

        if (null != publishDate) {
            json.put("publishDate", publishDate);
        }

        if (null != albumSingerInfos && !albumSingerInfos.isEmpty()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < albumSingerInfos.size(); i++) {
                // Each singer entry is packed through NamePair.packJson, so this array holds
                // objects rather than strings.
                NamePair pair = (NamePair) albumSingerInfos.elementAt(i);
                array.put(pair.packJson());
            }
            json.put("albumSingerInfos", array);
        }

        if (null != pictureInfo) {
            json.put("pictureInfo", pictureInfo.packJson());
        }

        // The count fields are ints with no null state, so they are emitted even at their default
        // of 0.
        json.put("musicCount", musicCount);

        if (null != albumDesc) {
            json.put("albumDesc", albumDesc);
        }

        json.put("albumScore", albumScore);
        json.put("commentCount", commentCount);
        // referPrice is the only String field here put without a null check.
        json.put("referPrice", referPrice);

        if (null != listenTimes) {
            json.put("listenTimes", listenTimes);
        }
        if (null != relation) {
            json.put("relation", relation.packJson());
        }

        return json;
    }

    /**
     * Overwrites only the fields whose keys appear and leaves the others untouched; a null
     * argument does nothing. Keys are read in a different order than packJson writes them, which
     * has no effect because each key is handled on its own.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {

        if (null == json) {
            return;
        }

        if (json.has("albumCode")) {
            albumCode = json.getString("albumCode");
        }

        if (json.has("albumName")) {
            albumName = json.getString("albumName");
        }

        if (json.has("albumStatus")) {
            albumStatus = json.getString("albumStatus");
        }
        if (json.has("albumKeyword")) {
            JsonArray array = json.getJsonArray("albumKeyword");
            // An empty array is skipped rather than producing an empty Vector. For example,
            // albumKeyword [] keeps the old value, while ["rock","live"] becomes a two-element
            // Vector in that order.
            if (null != array && array.length() > 0) {
                // A new Vector replaces the previous one, so keywords from an earlier parse are
                // dropped, not appended to.
                albumKeyword = new Vector();
                for (int i = 0; i < array.length(); i++) {
                    albumKeyword.addElement(array.getString(i));
                }
            }
        }

        if (json.has("validTime")) {
            validTime = json.getString("validTime");
        }

        if (json.has("expireTime")) {
            expireTime = json.getString("expireTime");
        }

        if (json.has("publishDate")) {
            publishDate = json.getString("publishDate");
        }

        if (json.has("albumSingerInfos")) {
            JsonArray array = json.getJsonArray("albumSingerInfos");
            if (null != array && array.length() > 0) {
                albumSingerInfos = new Vector();
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is parsed into its own NamePair, and the entries are
                    // added in array order.
                    JsonObject jObject = array.getJsonObject(i);
                    NamePair pair = new NamePair();
                    pair.parseJson(jObject);
                    albumSingerInfos.addElement(pair);
                }
            }
        }

        if (json.has("pictureInfo")) {
            JsonObject pJsonObject = json.getJsonObject("pictureInfo");
            // pictureInfo is replaced by a new instance whenever the key is present, discarding
            // any earlier picture.
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(pJsonObject);
        }

        if (json.has("musicCount")) {
            musicCount = json.getInt("musicCount");
        }

        if (json.has("albumDesc")) {
            albumDesc = json.getString("albumDesc");
        }

        if (json.has("albumScore")) {
            albumScore = json.getInt("albumScore");
        }

        if (json.has("commentCount")) {
            commentCount = json.getInt("commentCount");
        }
        if (json.has("listenTimes")) {
            listenTimes = json.getString("listenTimes");
        }

        if (json.has("referPrice")) {
            referPrice = json.getString("referPrice");
        }

        if (json.has("relation")) {
            JsonObject relObj=json.getJsonObject("relation");
            relation = new UserContentRelation();
            relation.parseJson(relObj);
        }

    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumKeyword(Vector albumKeyword) {
        this.albumKeyword = albumKeyword;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumScore(int albumScore) {
        this.albumScore = albumScore;
    }

    public void setAlbumSingerInfos(Vector albumSingerInfos) {
        this.albumSingerInfos = albumSingerInfos;
    }

    public void setAlbumStatus(String albumStatus) {
        this.albumStatus = albumStatus;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setReferPrice(String referPrice) {
        this.referPrice = referPrice;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
    public UserContentRelation getRelation() {
        return relation;
    }

    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    /**
     * The Vectors print through Vector.toString, so singer entries appear as NamePair.toString
     * output inside square brackets.
     */
    @Override
    public String toString() {
        return "AlbumInfo [albumCode=" + albumCode + ", albumName=" + albumName
                + ", albumStatus=" + albumStatus + ", albumKeyword="
                + albumKeyword + ", validTime=" + validTime + ", expireTime="
                + expireTime + ", publishDate=" + publishDate
                + ", albumSingerInfos=" + albumSingerInfos + ", pictureInfo="
                + pictureInfo + ", musicCount=" + musicCount + ", albumDesc="
                + albumDesc + ", albumScore=" + albumScore + ", commentCount="
                + commentCount + ", referPrice=" + referPrice
                + ", listenTimes=" + listenTimes + ", relation=" + relation + "]";
    }

}
