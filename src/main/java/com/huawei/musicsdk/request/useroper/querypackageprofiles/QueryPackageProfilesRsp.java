/*
 * Parses the package-profiles reply into a Vector of PackageProfile objects, one per element of
 * the "packageProfiles" array, kept in array order. toString prints the Vector for logging.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PackageProfile;

import java.util.Vector;

public class QueryPackageProfilesRsp extends BaseResponse {

	/**
	 * Null until a reply with a non-empty "packageProfiles" array is parsed, or until
	 * setPackageProfiles is called.
	 */
	private Vector packageProfiles;

	public Vector getPackageProfiles() {
		return packageProfiles;
	}

	/* (non-Javadoc)
	 * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.common.json.JsonObject)
	 */
	@Override
	public void parseJson(JsonObject jsonObject) throws JsonException {
		if (jsonObject == null) {
			return;
		}
		// A missing key, a null array and an empty array all leave packageProfiles untouched.
		if (jsonObject.has("packageProfiles")) {
			JsonArray jArPackageProfiles = jsonObject.getJsonArray("packageProfiles");
			if (jArPackageProfiles != null) {
				int len = jArPackageProfiles.length();
				if (len > 0) {
					this.packageProfiles = new Vector();
					for (int i = 0; i < len; i++) {
						PackageProfile packageProfile = new PackageProfile();
						// Each element is read with getJsonObject(i) and parsed by a fresh
						// PackageProfile, which holds the field rules for one profile.
						packageProfile.parseJson(jArPackageProfiles.getJsonObject(i));
						this.packageProfiles.addElement(packageProfile);
					}
				}
			}
		}
	}

	public void setPackageProfiles(Vector packageProfiles) {
		this.packageProfiles = packageProfiles;
	}

	@Override
	public String toString() {
		return "QuerySysConfigInfoRsp [packageProfiles=" + packageProfiles
				+ "]";
	}

}
