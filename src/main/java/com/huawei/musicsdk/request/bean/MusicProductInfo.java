/*
 * Converts a product offer (codes, name, type, time window, prices, a purchase flag, currency
 * fields and a list of ContentPresent entries) to and from a JsonObject. packJson passes every
 * scalar field to put on each call without a null check and adds contentPresentList only when it
 * has elements. parseJson reads only the keys present and builds ContentPresent objects for the
 * list. Prices, discount and times stay Strings exactly as received, and no arithmetic is done on
 * them here.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class MusicProductInfo extends JsonBean 
{
	private String   productCode;
	
	private String   productName; 
	
	private String   productType;
	
	private String   beginTime;
	
	private String   endTime;
	
	/**
	 * Holds Strings when filled by parseJson, one per element of the "provisionCodes" array, in
	 * array order.
	 */
	private Vector   provisionCodes;
	
	private String   price;
	
	private String   realPrice;
	
	private String   discount;
	
	private String   productProvisionCode;
	
	private String   relativeValidTime;
	
	/**
	 * The only int field; an unset flag is sent as 0 and is read back with getInt.
	 */
	private int       purchaseFlag;
	
	private String	 basicMinConversion;
	
	private String	 currencyUnit;
	
	/**
	 * basicMinConversion and currencyUnit have getters but no setters, so within this class only
	 * parseJson can fill them.
	 */
	public String getBasicMinConversion() {
		return basicMinConversion;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	/**
	 * Raw Vector of ContentPresent; packJson casts each element, so any other type there fails
	 * with ClassCastException.
	 */
	private Vector contentPresentList;

	public String   getRelativeValidTime() {
		return relativeValidTime;
	}

	public void setRelativeValidTime(String relativeValidTime) {
		this.relativeValidTime = relativeValidTime;
	}
    
	public int getPurchaseFlag() {
		return purchaseFlag;
	}

	public void setPurchaseFlag(int purchaseFlag) {
		this.purchaseFlag = purchaseFlag;
	}
	
	public String getBeginTime() {
		return beginTime;
	}

	public Vector getContentPresentList() {
		return contentPresentList;
	}

	public String getDiscount() {
		return discount;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductProvisionCode() {
		return productProvisionCode;
	}

	public String getProductType() {
		return productType;
	}

	public Vector getProvisionCodes() {
		return provisionCodes;
	}

	public String getRealPrice() {
		return realPrice;
	}

	/**
	 * Unlike MusicDownInfo, no scalar field is checked for null before put, so every call passes
	 * the same set of keys, and contentPresentList is the one key that may be missing.
	 */
	@Override
	public JsonObject packJson() throws JsonException {
		JsonObject jobj = new JsonObject();
		jobj.put("productCode", productCode);
		jobj.put("productName", productName);
		jobj.put("productType", productType);
		jobj.put("beginTime",beginTime);
		jobj.put("endTime", endTime);
		jobj.put("provisionCodes", provisionCodes);
		jobj.put("price", price);
		jobj.put("realPrice", realPrice);
		jobj.put("discount", discount);
		jobj.put("productProvisionCode", productProvisionCode);
		jobj.put("relativeValidTime", relativeValidTime);
		jobj.put("purchaseFlag", purchaseFlag);
		jobj.put("basicMinConversion",basicMinConversion);
		jobj.put("currencyUnit",currencyUnit);
		if(null != contentPresentList && !contentPresentList.isEmpty())
		{
			JsonArray jarray = new JsonArray();
			for (int i = 0; i < contentPresentList.size(); i++) 
			{
				ContentPresent content = (ContentPresent)contentPresentList.elementAt(i);
				jarray.put(content.packJson());
			}
			jobj.put("contentPresentList", jarray);
		}
		return jobj;
	}

	/**
	 * Keys may arrive in any order; each present key overwrites its field and each absent key
	 * keeps the old value.
	 */
	@Override
	public void parseJson(JsonObject json) throws JsonException 
	{
		// A null object is ignored and every field keeps its value.
		if(null == json)
		{
			return;
		}
		if (json.has("basicMinConversion"))
		{
			basicMinConversion = json.getString("basicMinConversion");
		}
		if (json.has("currencyUnit"))
		{
			currencyUnit = json.getString("currencyUnit");
		}
		if (json.has("productCode"))
		{
			productCode = json.getString("productCode");
		}
		if (json.has("productName"))
		{
			productName = json.getString("productName");
		}
		if (json.has("productType"))
		{
			productType = json.getString("productType");
		}
		if (json.has("beginTime")) 
		{
			beginTime = json.getString("beginTime");
		}
		if (json.has("endTime")) 
		{
			endTime = json.getString("endTime");
		}
		if (json.has("provisionCodes")) 
		{
			JsonArray jarray = null;
			jarray = json.getJsonArray("provisionCodes");
			// An empty array is skipped, leaving provisionCodes unchanged; otherwise ["a","b"]
			// becomes a new Vector holding "a" then "b".
			if(null != jarray && jarray.length() > 0)
			{
				provisionCodes = new Vector();
				for (int i = 0; i < jarray.length(); i++) 
				{
					provisionCodes.addElement(jarray.getString(i));
				}
			}
		}
		if (json.has("price"))
		{
			price = json.getString("price");
		}
		if (json.has("realPrice"))
		{
			realPrice = json.getString("realPrice");
		}
		if (json.has("discount"))
		{
			discount = json.getString("discount");
		}
		if (json.has("productProvisionCode"))
		{
			productProvisionCode = json.getString("productProvisionCode");
		}
		if (json.has("relativeValidTime"))
		{
			relativeValidTime = json.getString("relativeValidTime");
		}
		if (json.has("purchaseFlag"))
		{
			purchaseFlag = json.getInt("purchaseFlag");
		}
		if (json.has("contentPresentList")) 
		{
			JsonArray jarray = json.getJsonArray("contentPresentList");
			// Each element is parsed into a new ContentPresent and appended in array order; a null
			// or empty array keeps the previous list.
			if(null != jarray && jarray.length() > 0)
			{
				contentPresentList = new Vector();
				for (int i = 0; i < jarray.length(); i++) 
				{
					ContentPresent content = new ContentPresent();
					content.parseJson(jarray.getJsonObject(i));
					contentPresentList.addElement(content);
				}
			}
		}
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setContentPresentList(Vector contentPresentList) {
		this.contentPresentList = contentPresentList;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductProvisionCode(String productProvisionCode) {
		this.productProvisionCode = productProvisionCode;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setProvisionCodes(Vector provisionCodes) {
		this.provisionCodes = provisionCodes;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	/**
	 * Prints every field for logging, with both Vectors shown through Vector.toString and null
	 * fields as "null".
	 */
	@Override
	public String toString() {
		return "MusicProductInfo [productCode=" + productCode + ", productName="
				+ productName + ", productType=" + productType
				+ ", beginTime=" + beginTime + ", endTime=" + endTime
				+ ", provisionCodes=" + provisionCodes + ", price=" + price
				+ ", realPrice=" + realPrice + ", discount=" + discount
				+ ", productProvisionCode=" + productProvisionCode
				+ ", relativeValidTime=" + relativeValidTime
				+ ", purchaseFlag=" + purchaseFlag
				+ ", contentPresentList=" + contentPresentList 
				+ ",basicMinConversion = " + basicMinConversion 
				+ ", currencyUnit = " + currencyUnit
				+ "]";
	}
}
