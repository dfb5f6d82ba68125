/*
 * Holds a music genre's ID, its name and an optional nested PictureInfo, all filled from a
 * JsonObject by parseJson. The nested picture is read by creating a new PictureInfo and handing
 * the nested object to that bean's own parseJson. toString prints all three fields, rendering the
 * picture through its own toString.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 音乐分类信息
 *
 */
public class GenreInfo extends JsonBean {
	
    /**
     * 分类编码
     */
    private String genreID;  
    /**
     * 分类名称
     */
    private String genreName;
    /**
     * 分类图片信息
     */
    private PictureInfo pictureInfo;
    
    public static void main(String[] args) {
    	long time = System.currentTimeMillis();
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date =  sf.parse("14745206419000");
			String str = simpleDateFormat.format(date);
			System.out.println(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
    
	public String getGenreID() {
		return genreID;
	}

	public String getGenreName() {
		return genreName;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	@Override
    public JsonObject packJson() {
        return null;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null input leaves all three fields unchanged.
        if (null == json) {
            return;
        }
        if (json.has("genreID")) {
        	genreID = json.getString("genreID");
        }
        if (json.has("genreName")) {
        	genreName = json.getString("genreName");
        }
        // Whenever this key is present, a fresh PictureInfo replaces any earlier one and is then
        // filled from the nested object, so a second parse does not merge into the old picture.
        if (json.has("pictureInfo")) {
        	JsonObject pictureJo = json.getJsonObject("pictureInfo");
        	pictureInfo = new PictureInfo();
        	pictureInfo.parseJson(pictureJo);
        }
    }
    
    public void setGenreID(String genreID) {
		this.genreID = genreID;
	}

	public void setGenreName(String genreName) {
		this.genreName = genreName;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QueryGenreInfoRsp [genreID");
        sb.append("=").append(genreID);
        sb.append(", genreName").append("=").append(genreName);
        // StringBuilder.append writes the text null when no picture has been parsed or set.
        sb.append(", pictureInfo").append("=").append(pictureInfo);
        sb.append("]");
        return sb.toString();

    }
}
