/*
 * Parses the reply to the user-content relation query into a Vector of UserContentRelation
 * objects, one per element of the relation array, each filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

public class QueryUserContentRelationRsp extends BaseResponse {

	private Vector relations;

	public Vector getRelations() {
		return relations;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {
		if (json == null) {
			return;
		}

		if (json.has("relation")) {
			JsonArray jarray = json.getJsonArray("relation");
			if (jarray != null && jarray.length() > 0) {
				relations = new Vector();
				for (int i = 0; i < jarray.length(); i++) {
					JsonObject tempJson = jarray.getJsonObject(i);
					UserContentRelation relation = new UserContentRelation();
					relation.parseJson(tempJson);
					relations.addElement(relation);
				}
			}
		}
	}

	public void setRelations(Vector relations) {
		this.relations = relations;
	}

	@Override
	public String toString() {
		return "QueryUserContentRelationRsp [relations=" + relations + "]";
	}
}
