package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * The ProjectInfo class defines setter and getter methods to set and get the ProjectInfo parameters such as Project ID,
 *  Project Name and Project Alias.
 */
public class ProjectInfo extends JsonBean {
	/**
	 * ProjectID:Indicates the Project ID
	 */
	private String projectID = "";

	/**
	 * ProjectName:Name of the project
	 */
	private String projectName = "";

	/**
	 * Project Alias:Alias of the project
	 */
	private String projectAlias = "";

	/**
	 * Unlike the string fields it has no default, so it stays null until set or parsed.
	 */
	private CountryInfo countryInfo;

	/**
	 * String fields start empty, not null, so packJson writes them with empty values on a fresh
	 * instance.
	 */
	private String carrierShareRatio = "";

	private String appID = "";

	/** check appID **/
	public String getAppID() {
		return appID;
	}

	/** check carrier share ratio * */
	public String getCarrierShareRatio() {
		return carrierShareRatio;
	}

	public CountryInfo getCountryInfo() {
		return countryInfo;
	}

	/**
	 * check Project Alias
	 * 
	 * @return projectAlias
	 */
	public String getProjectAlias() {
		return projectAlias;
	}

	/**
	   * check ProjectID
	   * 
	   * @return ProjectID
	   */
	public String getProjectID() {
		return projectID;
	}

	/**
	  * check project name
	  * 
	  * @return project name
	  */
	public String getProjectName() {
		return projectName;
	}

	@Override
	public JsonObject packJson() throws JsonException {
		JsonObject body = new JsonObject();

		// The null checks only skip fields that a setter or parseJson set to null; defaults are
		// empty strings and are still written.
		if (projectID != null) {
			body.put("projectID", projectID);
		}

		if (projectName != null) {
			body.put("projectName", projectName);
		}

		if (projectAlias != null) {
			body.put("projectAlias", projectAlias);
		}
		// Nested country data is packed as its own JSON object, not as a string.
		if (countryInfo != null) {
			body.put("countryInfo", countryInfo.packJson());
		}
		if (carrierShareRatio != null) {
			body.put("carrierShareRatio", carrierShareRatio);
		}

		if (appID != null) {
			body.put("appID", appID);
		}
		return body;
	}

	/**
	 * Parse ProjectInfo Json
	 * 
	 * @param jsonObj
	 * @throws JsonException
	 */
	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		// A null object is ignored; keys that are absent keep the empty defaults or earlier
		// values.
		if (jsonObj == null) {
			return;
		}

		if (jsonObj.has("projectID")) {
			projectID = jsonObj.getString("projectID");
		}

		if (jsonObj.has("projectName")) {
			projectName = jsonObj.getString("projectName");
		}

		if (jsonObj.has("projectAlias")) {
			projectAlias = jsonObj.getString("projectAlias");
		}
		if (jsonObj.has("countryInfo")) {
			// A new CountryInfo replaces any earlier one whenever the key exists.
			countryInfo = new CountryInfo();
			countryInfo.parseJson(jsonObj.getJsonObject("countryInfo"));
		}
		if (jsonObj.has("carrierShareRatio")) {
			carrierShareRatio = jsonObj.getString("carrierShareRatio");
		}

		if (jsonObj.has("appID")) {
			appID = jsonObj.getString("appID");
		}
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	/**
	 * set carrier share ratio *
	 */
	public void setCarrierShareRatio(String carrierShareRatio) {
		this.carrierShareRatio = carrierShareRatio;
	}

	public void setCountryInfo(CountryInfo countryInfo) {
		this.countryInfo = countryInfo;
	}

	/**
	 * set projectAlias
	 * 
	 * @param projectAlias
	 */
	public void setProjectAlias(String projectAlias) {
		this.projectAlias = projectAlias;
	}

	/**
	 * set ProjectID
	 * 
	 * @param projectID
	 */
	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	/**
	 *set project Name 
	 * 
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ProjectInfo{");
		sb.append("projectID=").append(projectID);
		sb.append(", projectName=").append(projectName);
		sb.append(", projectAlias=").append(projectAlias);
		sb.append(", countryInfo=").append(countryInfo);
		sb.append(", carrierShareRatio=").append(carrierShareRatio);
		sb.append(", appID=").append(appID);
		sb.append("}");

		return sb.toString();
	}
}
