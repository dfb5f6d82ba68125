package com.huawei.musicsdk.ability.http.data;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.HttpRequestSender;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.storage.StorageFactory;
import com.huawei.musicsdk.request.bean.UserID;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public abstract class BaseRequest
{
	private static final String TAG = "BaseRequest";
	private Object invoker;
	protected String httpUrl;
	protected String httpBody;
	protected String httpParam;
	protected Hashtable httpHeads;
	private BaseCallback mCallback;
	private BaseResponse response;
	private String cacheKey;
	private String cacheZone;
	protected int httpTimeout;
	protected String sid = null;
	protected UserID userId = null;
	private boolean isCallbackOnMainThread = false;
	private int cacheStrategy = 0;
	protected String noteNo;
	protected String startNote;
	private long requestStartTime;
	private long requestCost;
	private String gaOperationName = "default";

	private boolean isFinished = false;

	public BaseRequest(Object paramObject)
	{
		initRequest(paramObject, null);
	}

	public BaseRequest(Object paramObject, BaseCallback paramBaseCallback)
	{
		initRequest(paramObject, paramBaseCallback);
	}

	/**
	 * Builds "<clientUuid>#<UTC timestamp>", for example "abc#20240101083015123" at 08:30:15.123
	 * UTC; the time is formatted to the millisecond, not made unique.
	 */
	private String getTraceFlowid()
	{
		Calendar localCalendar = Calendar.getInstance(Locale.getDefault());
		// shift local time to UTC (zone offset + DST offset)
		localCalendar.add(14, -(localCalendar.get(15) + localCalendar.get(16)));
		// SimpleDateFormat uses the default zone, so the shifted instant prints as UTC wall-clock
		// time only because of the offset subtraction above.
		String str = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(localCalendar.getTime());
		return GlobalConfig.getInstance().getClientUuid() + "#" + str;
	}

	/**
	 * getActionName and genHttpHeader are called from the constructor, so subclass overrides run
	 * before the subclass's own fields are initialised and must not depend on them.
	 */
	private void initRequest(Object paramObject, BaseCallback paramBaseCallback)
	{
		this.invoker = paramObject;
		this.mCallback = paramBaseCallback;
		if (this.mCallback == null)
			this.mCallback = new NoCallback();
		// URL and headers are fixed once at construction; a sid set later through setSid does not
		// change the Authorization header already built.
		this.httpUrl = (getServerUrl() + getActionName());
		this.httpHeads = genHttpHeader();
	}

	private boolean isFacebookUserType(String type)
	{
		return "13".equals(type);
	}

	/**
	 * HTTPS is chosen only when an app id is configured and the action name contains one of the
	 * configured interface names as a substring.
	 */
	private boolean isHttpsConnection()
	{
		String str1 = GlobalConfig.getInstance().getAppId();
		String[] arrayOfString = GlobalConfig.getInstance().getSecurityInterfaceNames();
		if ((!StringUtils.isEmpty(str1)) && (arrayOfString != null))
		{
			for (String interfaceName : arrayOfString)
			{
				if (getActionName().contains(interfaceName))
					return true;
			}
		}
		return false;
	}

	private boolean isPLDTUserType(String paramString)
	{
		return "12".equals(paramString);
	}

	private boolean isPseudoUserType(String paramString)
	{
		return "10".equals(paramString);
	}

	public void cancel()
	{
	}

	protected abstract BaseResponse genActualResponse();

	public abstract String genHttpBody();

	/**
	 * The Authorization value depends on the session id and the action name; an empty sid on the
	 * request falls back to the stored "key_sid".
	 */
	protected Hashtable genHttpHeader()
	{
		Hashtable localHashtable = new Hashtable();
		localHashtable.put("Content-Type", "application/json");
		String str2 = this.sid;
		if (StringUtils.isEmpty(str2))
		{
			String str4 = "key_sid";
			boolean bool2 = true;
			boolean bool3 = false;
			str2 = GlobalDataStore.getInstance().getString(str4, bool2, bool3);
		}
		String str3 = "Authorization";
		AuthHeaderBuilder localAuthHeaderBuilder = AuthHeaderBuilder.getInstance();
		String str4 = getActionName();
		String str5 = localAuthHeaderBuilder.buildAuthorization(str2, str4);
		localHashtable.put(str3, str5);
		localHashtable.put("lang", "en_US");
		String str9 = "x-hw-user-agent";
		String str10 = StorageFactory.getTextStore().getUserAgent();
		localHashtable.put(str9, str10);
		boolean bool1 = GlobalConfig.getInstance().isHttpKeepAlive();
		if (!bool1)
			localHashtable.put("Connection", "close");
		String str1 = GlobalConfig.getInstance().getClientUuid();
		localHashtable.put("x-trace-uuid", str1);
		String str7 = "x-trace-flowid";
		String str8 = getTraceFlowid();
		localHashtable.put(str7, str8);
		return localHashtable;
	}

	protected abstract String genHttpParam();

	public long genRequestCost()
	{
		return this.requestCost;
	}

	/**
	 * The key is a digest of URL plus body, so two requests with the same action and body share a
	 * cache entry. Before send, the body is generated on demand.
	 */
	protected String generateCacheKey()
	{
		StringBuffer localStringBuffer = new StringBuffer(this.httpUrl);
		String str1 = this.httpBody;
		if (str1 == null)
			str1 = genHttpBody();
		localStringBuffer.append(str1);
		Logger2.logDebug("BaseRequest", "generateCacheKey, uniqueId = " + localStringBuffer);
		String str2 = localStringBuffer.toString();
		return StorageFactory.getTextStore().digest(str2);
	}

	protected String generateCacheZone()
	{
		return null;
	}

	protected abstract String getActionName();

	/**
	 * Returns the last three path segments, for example "a/b/c/d" gives "/b/c/d". Paths with three
	 * or fewer segments, or with no slash, return null.
	 */
	public final String getActionNameForDynamicTips()
	{
		String str2 = getActionName();
		if (StringUtils.isEmpty(str2))
			return null;
		if (str2.indexOf("/") != -1)
		{
			Vector localVector = StringUtils.split(str2, "/");
			if (localVector.size() > 3)
				return "/" + localVector.elementAt(localVector.size() - 3) + "/" + localVector.elementAt(localVector.size() - 2) + "/" + localVector.elementAt(-1 + localVector.size());
		}
		return null;
	}

	/**
	 * Computed lazily once; call resetCacheIdentifier after the body or URL changes, or the stale
	 * key is kept.
	 */
	public String getCacheKey()
	{
		String str;
		if (this.cacheKey == null)
		{
			str = generateCacheKey();
			this.cacheKey = str;
		}
		return this.cacheKey;
	}

	public int getCacheStrategy()
	{
		return this.cacheStrategy;
	}

	public String getCacheZone()
	{
		String str;
		if (this.cacheZone == null)
		{
			str = generateCacheZone();
			this.cacheZone = str;
		}
		return this.cacheZone;
	}

	public BaseCallback getCallback()
	{
		return this.mCallback;
	}

	protected int getConfigHttpTimeOut()
	{
		return GlobalConfig.getInstance().getHttpRequestTimeout();
	}

	/**
	 * An explicitly set user id always wins. After that, the stored lookup order is real user,
	 * phone number, pseudo code, PLDT id, Facebook account, then TrueID account, and null if none
	 * match.
	 */
	protected UserID getCurUserID()
	{
		if (this.userId != null)
			return this.userId;
		String str1 = "real_user_id";
		boolean bool1 = true;
		boolean bool2 = true;
		boolean bool16 = true;
		String str2 = GlobalDataStore.getInstance().getString(str1, bool1, bool2, bool16);
		String str3 = GlobalDataStore.getInstance().getStoredString("real_user_type");
		// The real user id is used only when both id and type are stored.
		if ((str2 != null) && (str3 != null))
		{
			UserID localUserID1 = new UserID();
			localUserID1.setId(str2);
			localUserID1.setType(str3);
			return localUserID1;
		}
		str3 = GlobalDataStore.getInstance().getStoredString("user_type");
		String str4 = "key_phonenum";
		boolean bool3 = true;
		boolean bool4 = true;
		boolean bool5 = true;
		String str5 = GlobalDataStore.getInstance().getString(str4, bool3, bool4, bool5);
		if (!StringUtils.isEmpty(str5))
		{
			UserID localUserID3 = new UserID();
			localUserID3.setId(str5);
			// A phone number takes precedence, and pseudo or Facebook types are reported as "0"
			// with it. A null stored type leaves the type unset.
			if ((isPseudoUserType(str3)) || (isFacebookUserType(str3)))
				str3 = "0";
			if (str3 != null)
				localUserID3.setType(str3);
			return localUserID3;
		}
		if (isPseudoUserType(str3))
		{
			String str6 = "key_pseudo_code";
			boolean bool6 = true;
			boolean bool7 = true;
			boolean bool8 = true;
			String str7 = GlobalDataStore.getInstance().getString(str6, bool6, bool7, bool8);
			UserID localUserID4 = new UserID();
			localUserID4.setId(str7);
			String str8 = "10";
			localUserID4.setType(str8);
			return localUserID4;
		}
		if (isPLDTUserType(str3))
		{
			String str9 = "key_pldt_user_id";
			boolean bool9 = true;
			boolean bool10 = true;
			boolean bool11 = true;
			String str10 = GlobalDataStore.getInstance().getString(str9, bool9, bool10, bool11);
			UserID localUserID5 = new UserID();
			localUserID5.setId(str10);
			String str11 = "12";
			localUserID5.setType(str11);
			return localUserID5;
		}
		String str12 = "key_facebook_account";
		boolean bool12 = true;
		boolean bool13 = false;
		String str13 = GlobalDataStore.getInstance().getString(str12, bool12, bool13);
		if (!StringUtils.isEmpty(str13))
		{
			UserID localUserID6 = new UserID();
			localUserID6.setId(str13);
			String str14 = "13";
			localUserID6.setType(str14);
			return localUserID6;
		}
		String str15 = "key_trueid_account";
		boolean bool14 = true;
		boolean bool15 = false;
		String str16 = GlobalDataStore.getInstance().getString(str15, bool14, bool15);
		if (!StringUtils.isEmpty(str16))
		{
			UserID localUserID7 = new UserID();
			localUserID7.setId(str16);
			String str17 = "14";
			localUserID7.setType(str17);
			return localUserID7;
		}
		return null;
	}

	public String getGALabelName()
	{
		// Masking is on by default; subclasses must override isHideAccountInfoWithGA to report the
		// raw body.
		if (isHideAccountInfoWithGA())
			return RequestParams2.maskIdentity(this.httpBody);
		return this.httpBody;
	}

	public String getGAOperationName()
	{
		return this.gaOperationName;
	}

	public String getHttpBody()
	{
		return this.httpBody;
	}

	public Hashtable getHttpHeader()
	{
		return this.httpHeads;
	}

	public int getHttpMethod()
	{
		return 1;
	}

	public String getHttpParam()
	{
		return this.httpParam;
	}

	/**
	 * Zero means unset and falls back to the global timeout; any non-zero value, including
	 * negative ones, is returned as is.
	 */
	public int getHttpTimeout()
	{
		if (this.httpTimeout == 0)
			return getConfigHttpTimeOut();
		return this.httpTimeout;
	}

	public String getHttpUrl()
	{
		return this.httpUrl;
	}

	public Object getInvoker()
	{
		return this.invoker;
	}

	public String getNoteNo()
	{
		return this.noteNo;
	}

	/**
	 * Created once by the subclass and reused; resetResponse clears it so the next call builds a
	 * fresh one.
	 */
	public BaseResponse getResponse()
	{
		BaseResponse localBaseResponse;
		if (this.response == null)
		{
			localBaseResponse = genActualResponse();
			this.response = localBaseResponse;
		}
		return this.response;
	}

	protected String getServerUrl()
	{
		if (isHttpsConnection())
			return GlobalConfig.getInstance().getOseHttpsServerUrl();
		return GlobalConfig.getInstance().getOseServerUrl();
	}

	public String getStartNote()
	{
		return this.startNote;
	}

	public boolean isCallbackOnMainThread()
	{
		return this.isCallbackOnMainThread;
	}

	public boolean isFinished()
	{
		return this.isFinished;
	}

	protected boolean isHideAccountInfoWithGA()
	{
		return true;
	}

	/**
	 * Valid only after requestStart; without it, the cost is the full epoch time in milliseconds.
	 */
	public void requestFinish()
	{
		long l1 = System.currentTimeMillis();
		long l2 = this.requestStartTime;
		long l3 = l1 - l2;
		this.requestCost = l3;
	}

	public void requestStart()
	{
		long l = System.currentTimeMillis();
		this.requestStartTime = l;
	}

	public void resetCacheIdentifier()
	{
		String str1 = generateCacheKey();
		this.cacheKey = str1;
		String str2 = generateCacheZone();
		this.cacheZone = str2;
	}

	public void resetResponse()
	{
		this.response = null;
	}

	/**
	 * The body is regenerated on every send, overwriting any earlier value, so getHttpBody is null
	 * before the first send.
	 */
	public void send()
	{
		String str1 = genHttpBody();
		this.httpBody = str1;
		// headers carry the Authorization token, so only the URL is logged
		Logger2.logDebug("BaseRequest", "send request: " + this.httpUrl);
		HttpRequestSender.getInstance().send(this);
	}

	public void setCacheStrategy(int paramInt)
	{
		this.cacheStrategy = paramInt;
	}

	/**
	 * Null is ignored so the callback can never be cleared back to null.
	 */
	public void setCallback(BaseCallback paramBaseCallback)
	{
		if (paramBaseCallback == null)
			return;
		this.mCallback = paramBaseCallback;
	}

	public void setCallbackOnMainThread(boolean IsinUIThread)
	{
		this.isCallbackOnMainThread = IsinUIThread;
	}

	public void setFacebookId(String paramString)
	{
		UserID localUserID = new UserID();
		this.userId = localUserID;
		this.userId.setId(paramString);
		this.userId.setType("13");
	}

	public void setFinished(boolean isFinished)
	{
		this.isFinished = isFinished;
	}

	public void setGaOperationName(String paramString)
	{
		this.gaOperationName = paramString;
	}

	public void setHttpTimeout(int paramInt)
	{
		this.httpTimeout = paramInt;
	}

	public void setNoteNo(String paramString)
	{
		this.noteNo = paramString;
	}

	public void setPhoneNumber(String paramString)
	{
		UserID localUserID = new UserID();
		this.userId = localUserID;
		this.userId.setId(paramString);
		this.userId.setType("0");
	}

	public void setSid(String paramString)
	{
		this.sid = paramString;
	}

	public void setStartNote(String paramString)
	{
		this.startNote = paramString;
	}

	public String toString()
	{
		int i = getHttpMethod();
		Object[] arrayOfObject = new Object[10];
		arrayOfObject[0] = this.invoker;
		arrayOfObject[1] = this.httpUrl;
		arrayOfObject[2] = this.httpBody;
		Integer localInteger = Integer.valueOf(i);
		arrayOfObject[3] = localInteger;
		Integer localInteger2 = Integer.valueOf(this.httpTimeout);
		arrayOfObject[4] = localInteger2;
		arrayOfObject[5] = this.response;
		Integer localInteger3 = Integer.valueOf(this.cacheStrategy);
		arrayOfObject[6] = localInteger3;
		arrayOfObject[7] = this.cacheZone;
		arrayOfObject[8] = this.cacheKey;
		arrayOfObject[9] = this.httpHeads;
		return String.format("BaseRequest [invoker=%s, httpUrl=%s, httpBody=%s, httpMethod=%s, httpTimeout=%s, response=%s, cacheStrategy=%s, "+"cacheZone= %s, cacheKey=%s, head=%s]", arrayOfObject);
	}

	/**
	 * Placeholder so callers can invoke callback methods without null checks.
	 */
	static class NoCallback
		implements BaseCallback
	{
		public void onConnError(BaseRequest paramBaseRequest)
		{
		}

		public void onServerError(BaseRequest paramBaseRequest)
		{
		}

		public void onServerSuccess(BaseRequest paramBaseRequest)
		{
		}
	}
}
