/*
 * Describes one downloadable file of a music content item: a file code, a size and two integer
 * type markers, converted to and from a JsonObject. packJson writes all four keys without checks,
 * and parseJson fills each field only when its key is present.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 音乐内容下载文件信息
 *
 */
public class FileContent extends JsonBean {
	
    /**
     * 文件编码
     */
    private String fileCode;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 文件类型
     */
    private int fileType;
    /**
     * 音质标识
     */
    private int qualityType;

    public String getFileCode() {
		return fileCode;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public int getQualityType() {
		return qualityType;
	}

	@Override
    public JsonObject packJson() throws JsonException {
        JsonObject rst = new JsonObject();
        // Unlike CountryInfo, every key is written here: fileCode is passed to put even when it is
        // null, and the numeric fields go out as 0 when they were never set.
        rst.put("fileCode", fileCode);
        rst.put("fileSize", fileSize);
        rst.put("fileType", fileType);
        rst.put("qualityType", qualityType);
        return rst;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (null == json) {
            return;
        }
        if (json.has("fileCode")) {
            fileCode = json.getString("fileCode");
        }
        if (json.has("fileSize")) {
            // Read as a long to match the field, so sizes above the int range are kept intact.
            fileSize = json.getLong("fileSize");
        }
        if (json.has("fileType")) {
            fileType = json.getInt("fileType");
        }
        if (json.has("qualityType")) {
            // A missing key leaves the current value, which is 0 for fileSize, fileType and
            // qualityType on a new bean.
            qualityType = json.getInt("qualityType");
        }
    }

    public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setQualityType(int qualityType) {
		this.qualityType = qualityType;
	}
	
	@Override
	public String toString() {
		 StringBuilder sb = new StringBuilder();
	        sb.append("FileContent [fileCode");
	        sb.append("=").append(fileCode);
	        sb.append(", fileSize");
	        sb.append("=").append(fileSize);
	        sb.append(", fileType");
	        sb.append("=").append(fileType);
	        sb.append(", qualityType");
	        sb.append("=").append(qualityType);
	        sb.append("]");
	        return sb.toString();
	}
}
