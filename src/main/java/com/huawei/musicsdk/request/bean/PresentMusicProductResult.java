package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * The PresentMusicProductResult class encapsulates the response elements namely UserID, Result and TransactionList. It also defines the Setter and 
 * Getter methods for the response elements
 */

public class PresentMusicProductResult extends JsonBean {
	/**
	 * Parse-only result of presenting a product; packJson returns null.
	 */
	private UserID userID;
	private Result result;
	/**
	 * Raw Vector whose elements are TransactionInfo; it stays null when the array is absent or
	 * empty, never an empty Vector.
	 */
	private Vector transactionList;

	@Override
	public JsonObject packJson() {
		return null;
	}

	/**
	 * query Result
	 * 
	 * @return query Result
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * query the transaction list
	 * 
	 * @return transaction list
	 */
	public Vector getTransactionList() {
		return transactionList;
	}

	/**
	 * query UserID
	 * 
	 * @return UserID
	 */
	public UserID getUserID() {
		return userID;
	}

	/**
	 * Parse for the PresentMusicProductResult object
	 */
	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		if (jsonObj == null) {
			return;
		}

		if (jsonObj.has("userID")){
			userID = new UserID();
			userID.parseJson(jsonObj.getJsonObject("userID"));
		}

		if (jsonObj.has("result")) {
			result = new Result();
			result.parseJson(jsonObj.getJsonObject("result"));
		}

		if (jsonObj.has("transactionList")){
			JsonArray jsonArray = jsonObj.getJsonArray("transactionList");
			// An empty or null array leaves any previous list unchanged instead of clearing it.
			if (jsonArray != null && jsonArray.length() > 0) {
				transactionList = new Vector();
				// Entries are added in array order, so index i in the list matches index i in the
				// response.
				for (int i = 0; i < jsonArray.length(); i++) {
					TransactionInfo transInfo = new TransactionInfo();
					transInfo.parseJson(jsonArray.getJsonObject(i));
					transactionList.addElement(transInfo);
				}
			}
		}
	}

	/**
	 * sets the Result
	 */
	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * sets the transaction list
	 */
	public void setTransactionList(Vector transactionList) {
		this.transactionList = transactionList;
	}

	/**
	 * sets the UserID
	 */
	public void setUserID(UserID userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		// result is left out of this text.
		return "PresentMusicProductResult [userID=" + userID
				+ ", transactionList=" + transactionList + "]";
	}
}
