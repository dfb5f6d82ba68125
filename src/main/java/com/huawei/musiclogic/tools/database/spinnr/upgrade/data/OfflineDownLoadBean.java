/*
 * Maps one row of the offline streaming download table to a Java object. Each @Column field
 * mirrors a column, and foreignkey is marked as the primary key. The getters and setters give a
 * database facade a way to fill and read each field. The download upgrade reads this table into
 * these beans and pairs each bean with an old download item by foreignkey. It then builds the new
 * records from presentid and the track fields. The class has no logic beyond field access.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * Maps the class to a single table whose name is the constant declared below. The upgrade's
 * offline query passes the same constant, so changing its value changes the table for both the
 * mapping and that query.
 */
@Table(name = OfflineDownLoadBean.OFFLINE_STREAMING_DOWNLOAD_TABLE)
public class OfflineDownLoadBean {
	
	/**
	 * Codes match ordinal()+1 only for some constants. CHINESE, ENGLISH and FRENCH have codes 1, 2
	 * and 3, which equal their ordinals, but ARABIC is declared first (ordinal 0) with code 4.
	 * Only getCode() gives the numeric code reliably.
	 */
	public static enum Language {
		ARABIC(4), CHINESE(1), ENGLISH(2), FRENCH(3);
		private int code;
		private Language(int code) {
			this.code = code;
		}
		public int getCode() {
			return code;
		}
	}
	
	public static final String OFFLINE_STREAMING_DOWNLOAD_TABLE = "offline_streaming_down_tab";
	/**
	 * Every column field uses a reference type (String, Integer, Float, Boolean), so any of them
	 * can hold null and its getter then returns null. Unboxing such a result into an int, float or
	 * boolean throws NullPointerException.
	 */
	@Column
	private String musicid;
	
	@Column
	private String musicname;

	@Column
	private String picurl;

	@Column
	private String downloadstate;
	
	@Column
	private String prepicurl;
	
	@Column
	private String senduseraccount;
	
	@Column
	private String transactionid;
	
	@Column
	private String singername;
	
	@Column
	private Integer commentcount;

	@Column
	private Integer iscommented;

	@Column
	private String albumname;

	@Column
	private String lyricurl;

	@Column
	private String musickind;

	/**
	 * Stored as a plain Integer rather than as a Language, and nothing in this class converts
	 * between the two. Comparing with a Language needs its getCode() value, for example 4 for
	 * ARABIC.
	 */
	@Column
	private Integer language;

	/**
	 * Validity, expiry and download times are held as Strings, and this class neither parses nor
	 * checks their format.
	 */
	@Column
	private String musicvalidtime;

	@Column
	private String musicexpiretime;

	@Column
	private Integer orderstatus;

	@Column
	private Integer favoritestatus;

	@Column
	private Float score;

	@Column
	private String downtime;

	@Column
	private String label;

	@Column
	private String categoryid;
	
	@Column
	private Integer linktimes;
	
	@Column
	private Integer remaindownloadtime;
	
	@Column
	private Integer limitTimes;
	
	/**
	 * In the upgrade, presentid becomes the first part of the new download item key, written as
	 * presentid + "," + rate. It also becomes the foreign key of the new offline category row.
	 */
	@Column
	private String presentid;
	
	@Column
	private String downloadpath;
	
	@Column
	private String listId;
	
	@Column
	private String offlineListId;
	
	@Column
	private String uid;
	
	@Column
	private String temPath;
	
	@Column
	private String productid;
	
	@Column
	private String price;
	
	@Column
	private String adId;
	
	@Column
	private String webPicUrl;
	
	@Column
	private String downUrl;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	@Column
	private Integer duration;
	
	/**
	 * Being a Boolean field, getExpired() returns null rather than false until a value is set.
	 */
	@Column
	private Boolean expired;
	
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPresentid() {
		return presentid;
	}

	public void setPresentid(String presentid) {
		this.presentid = presentid;
	}

	public String getOfflineListId() {
		return offlineListId;
	}

	public void setOfflineListId(String offlineListId) {
		this.offlineListId = offlineListId;
	}

	public String getTemPath() {
		return temPath;
	}

	public void setTemPath(String temPath) {
		this.temPath = temPath;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The primary key, though declared after most columns. The upgrade builds a map keyed by this
	 * value and looks it up with each old download item's key. A bean with a null foreignkey is
	 * left out of that map. When two rows share a value, only the later one in the query result
	 * stays.
	 */
	@PrimaryKey
	private String foreignkey;
	
	public String getForeignkey() {
		return foreignkey;
	}

	public void setForeignkey(String foreignkey) {
		this.foreignkey = foreignkey;
	}

	public String getDownloadstate() {
		return downloadstate;
	}

	public void setDownloadstate(String downloadstate) {
		this.downloadstate = downloadstate;
	}

	public Integer getLinktimes() {
		return linktimes;
	}

	public void setLinktimes(Integer linktimes) {
		this.linktimes = linktimes;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public Integer getLimitTimes() {
		return limitTimes;
	}

	public void setLimitTimes(Integer limitTimes) {
		this.limitTimes = limitTimes;
	}

	public String getAdId() {
		return adId;
	}

	public String getAlbumname() {
		return albumname;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public Integer getCommentcount() {
		return commentcount;
	}

	public String getDowntime() {
		return downtime;
	}

	public Boolean getExpired() {
		return expired;
	}

	public Integer getFavoritestatus() {
		return favoritestatus;
	}

	public Integer getIscommented() {
		return iscommented;
	}

	public String getLabel() {
		return label;
	}

	public Integer getLanguage() {
		return language;
	}

	public String getListId() {
		return listId;
	}

	public String getLyricurl() {
		return lyricurl;
	}

	public String getMusicexpiretime() {
		return musicexpiretime;
	}

	public String getMusicid() {
		return musicid;
	}

	public String getMusickind() {
		return musickind;
	}

	public String getMusicname() {
		return musicname;
	}

	public String getMusicvalidtime() {
		return musicvalidtime;
	}

	public Integer getOrderstatus() {
		return orderstatus;
	}

	public String getWebPicUrl() {
		return webPicUrl;
	}

	public void setWebPicUrl(String webPicUrl) {
		this.webPicUrl = webPicUrl;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPrepicurl() {
		return prepicurl;
	}

	public Integer getRemaindownloadtime() {
		return remaindownloadtime;
	}

	public Float getScore() {
		return score;
	}

	public String getSenduseraccount() {
		return senduseraccount;
	}

	public String getSingername() {
		return singername;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setCommentcount(Integer commentcount) {
		this.commentcount = commentcount;
	}

	public void setDowntime(String downtime) {
		this.downtime = downtime;
	}

	public void setExpired(Boolean expired) {
		this.expired = expired;
	}

	public void setFavoritestatus(Integer favoritestatus) {
		this.favoritestatus = favoritestatus;
	}

	public void setIscommented(Integer iscommented) {
		this.iscommented = iscommented;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLanguage(Integer language) {
		this.language = language;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setLyricurl(String lyricurl) {
		this.lyricurl = lyricurl;
	}

	public void setMusicexpiretime(String musicexpiretime) {
		this.musicexpiretime = musicexpiretime;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public void setMusickind(String musickind) {
		this.musickind = musickind;
	}

	public void setMusicname(String musicname) {
		this.musicname = musicname;
	}

	public void setMusicvalidtime(String musicvalidtime) {
		this.musicvalidtime = musicvalidtime;
	}

	public void setOrderstatus(Integer orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPrepicurl(String prepicurl) {
		this.prepicurl = prepicurl;
	}

	public void setRemaindownloadtime(Integer remaindownloadtime) {
		this.remaindownloadtime = remaindownloadtime;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setSenduseraccount(String senduseraccount) {
		this.senduseraccount = senduseraccount;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}

}
