/*
 * Base for parsed server replies: parse decodes the raw bytes with the platform default charset
 * and, for JSON data, fills resultCode and resultMessage from the nested result object before
 * passing the whole root to the subclass's parseJson. Any exception during parsing, including one
 * from parseJson, sets resultCode to "-1" even if it was already filled. HTTP code, headers and
 * the cache flag are set from outside through setters.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;

import java.util.Hashtable;

public abstract class BaseResponse
{
	private static final String TAG = "BaseResponse";
	protected int httpCode;
	protected String resultCode;
	protected String resultMessage;
	protected int recordSum;
	protected Hashtable resultHeads;
	private boolean isFromCache;

	public BaseResponse()
	{
	}

	/**
	 * Only 1 turns on JSON parsing in parse; a subclass returning any other value gets no parsing
	 * at all.
	 */
	protected int getDataType()
	{
		return 1;
	}

	public int getHttpCode()
	{
		return this.httpCode;
	}

	public String getHttpCodeString()
	{
		return String.valueOf(this.httpCode);
	}

	public int getRecordSum()
	{
		return this.recordSum;
	}

	public String getResultCode()
	{
		return this.resultCode;
	}

	public Hashtable getResultHeads()
	{
		return this.resultHeads;
	}

	public String getResultMessage()
	{
		return this.resultMessage;
	}

	public boolean isFromCache()
	{
		return this.isFromCache;
	}

	public void parse(byte[] data)
	{
		String text = new String(data);
		Logger2.logDebug("BaseResponse", "parse: " + text);
		if (1 == getDataType())
		{
			try
			{
				JsonObject root = new JsonObject(text);
				if (root.has("result"))
				{
					// The result value is read as a string and parsed again as its own object; a
					// missing result key leaves resultCode and resultMessage unchanged.
					JsonObject result = new JsonObject(root.getString("result"));
					if (result.has("resultCode"))
					{
						this.resultCode = result.getString("resultCode");
					}
					if (result.has("resultMessage"))
					{
						this.resultMessage = result.getString("resultMessage");
					}
				}
				parseJson(root);
			}
			catch (Exception e)
			{
				Logger2.logWarnWithThrowable("BaseResponse", "parseJson, exception occurs: ", e);
				this.resultCode = "-1";
			}
		}
	}

	public abstract void parseJson(JsonObject json)
		throws JsonException;

	public void setFromCache(boolean isFromCache)
	{
		this.isFromCache = isFromCache;
	}

	public void setHttpCode(int httpCode)
	{
		this.httpCode = httpCode;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultHeads(Hashtable resultHeads)
	{
		this.resultHeads = resultHeads;
	}

	public void setResultMessage(String resultMessage)
	{
		this.resultMessage = resultMessage;
	}
}
