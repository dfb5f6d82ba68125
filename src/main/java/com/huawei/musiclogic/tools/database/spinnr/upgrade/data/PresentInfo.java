/*
 * Describes a present entry keyed by presentid, holding a present type, tone type, music id and
 * product id. The same five fields are mapped onto eleven tables listed in one @Table annotation.
 * Two nested enums carry numeric codes, but the presenttype and tonetype columns are plain
 * Integers, so a code is read through getType(). A fixed serialVersionUID keeps Java serialization
 * from computing one from the class shape.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.io.Serializable;

/**
 * Every table named here is mapped with the same five fields.
 */
@Table(name = { PresentInfo.MY_FAVOURITE_PRESENT_TABLE_NAME, PresentInfo.MY_PRESENT_PLAYLIST_TABLE_NAME, 
		PresentInfo.HOT_PRESENT_TABLE_NAME, PresentInfo.MY_SELF_LIST_TABLE_NAME, 
		PresentInfo.THEME_PRESENT_TABLE_NAME, PresentInfo.CHART_PRESENT_TABLE_NAME,
		PresentInfo.NEW_PRESENT_TABLE_NAME,PresentInfo.PROMOTION_PRESENT_TABLE_NAME,
		PresentInfo.TOP_FEATURE_TABLE_NAME,PresentInfo.SMART_EXCLUSIVE_TABLE,
		PresentInfo.RECOMMEND_PRESENT_INFO_TABLE_NAME })
public class PresentInfo implements Serializable {

	private static final long serialVersionUID = 2555244025956521100L;

	public static final String MY_FAVOURITE_PRESENT_TABLE_NAME = "my_favoutitemusic_present";

	public static final String MY_PRESENT_PLAYLIST_TABLE_NAME = "music_playlist_present";

	public static final String HOT_PRESENT_TABLE_NAME = "hot_present";

	public static final String MY_SELF_LIST_TABLE_NAME = "my_selflist_present";

	public static final String THEME_PRESENT_TABLE_NAME = "theme_present";

	public static final String CHART_PRESENT_TABLE_NAME = "chart_present";
	
	public static final String NEW_PRESENT_TABLE_NAME = "new_present";

	public static final String PROMOTION_PRESENT_TABLE_NAME = "promotion_present";
	
	public static final String TOP_FEATURE_TABLE_NAME = "t_top_feature_present";
	
	public static final String SMART_EXCLUSIVE_TABLE  = "t_smart_exclusive_present";

	public static final String RECOMMEND_PRESENT_INFO_TABLE_NAME = "recommend_info_present_table_name";
	
	@PrimaryKey
	private String presentid;
	
	@Column
	private Integer presenttype;
	// The blank line does not detach the annotation, so tonetype is still a column.
	@Column
	
	private Integer tonetype;
	
	@Column
	private String musicid;
	
	@Column
	private String productid;

	public String getPresentid() {
		return presentid;
	}

	public void setPresentid(String presentid) {
		this.presentid = presentid;
	}
	
	
	// Codes are not consecutive: RBT 1, TRACK 2, MV 158, LIVE 166. So ordinal() (0 to 3) cannot
	// stand in for getType(). The VALUE_ constants repeat these numbers as compile-time ints,
	// which a switch case label can use where an enum constant cannot. Changing a code means
	// changing both places.
	public static enum PresentType {
		RBT(1),
		TRACK(2),
		MV(158),
		LIVE(166);
		
		public static final int VALUE_RBT = 1;
		
		
		public static final int VALUE_TRACK = 2;
		
		public static final int VALUE_MV = 158;
		
		public static final int VALUE_LIVE = 166;
		
		
		private int type;
		
		private PresentType(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
	}
	
	// Here codes 1 and 2 equal ordinal()+1. Unlike PresentType, this enum has no VALUE_ int
	// constants.
	public static enum ToneType {
		STANDAR_QUALITY(1),
		HIGH_QUALITY(2);
		
		private int type;
		
		private ToneType(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}

	public Integer getPresenttype() {
		return presenttype;
	}

	public void setPresenttype(Integer presenttype) {
		this.presenttype = presenttype;
	}

	public Integer getTonetype() {
		return tonetype;
	}

	public void setTonetype(Integer tonetype) {
		this.tonetype = tonetype;
	}

	public String getMusicid() {
		return musicid;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}
	
	
	
}
