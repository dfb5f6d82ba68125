/*
 * Parses the bucket-info reply. recordSum, a field inherited from BaseResponse, takes the server's
 * total. Each element of bucketContentList becomes a BucketContentInfo that parses itself, and the
 * results are kept in reply order in a Vector.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BucketContentInfo;

import java.util.Vector;

public class QueryBucketInfoRsp extends BaseResponse{


	/** 内容基本信息列表 */
	private Vector bucketContentList;


	/**
	 * @return the bucketContentList
	 */
	public Vector getBucketContentList() {
		// Null when the reply lacks the array or the array is empty; otherwise a Vector of
		// BucketContentInfo.
		return bucketContentList;
	}

	
	@Override
	public void parseJson(JsonObject rootJsonObj) throws JsonException {
		if (rootJsonObj == null)
		{
			return;
		}


		// Read only when present, so a reply without recordSum leaves the inherited value
		// untouched.
		if (rootJsonObj.has("recordSum"))
		{
			this.recordSum = rootJsonObj.getInt("recordSum");
		}


		if (rootJsonObj.has("bucketContentList"))
		{
			JsonArray jsonArray = rootJsonObj
				.getJsonArray("bucketContentList");

			// An empty array skips list creation, so callers must test for null rather than for an
			// empty Vector. Example: three elements give a three-item Vector in the same order.
			if (jsonArray != null && jsonArray.length() > 0)
			{
				bucketContentList = new Vector();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JsonObject jsonObject = jsonArray
						.getJsonObject(i);
					BucketContentInfo bucketContentInfo = new BucketContentInfo();
					bucketContentInfo.parseJson(jsonObject);

					bucketContentList.addElement(bucketContentInfo);
				}
			}
		}

	}

	/**
	 * @param bucketContentList the bucketContentList to set
	 */
	public void setBucketContentList(Vector bucketContentList) {
		this.bucketContentList = bucketContentList;
	}

	@Override
	public String toString() {
		return "QueryBucketInfoRsp [recordSum=" + recordSum
				+ ", bucketContentList=" + bucketContentList + "]";
	}

}
