/*
 * Base for HTTP calls to the music server: each subclass supplies an action path, a body, query
 * parameters and a response object, and the constructor fixes the URL and headers from global
 * config and stored session data. A caller calls send(), which builds the body and hands the whole
 * request to the shared sender, which reports back through the callback. The callback is never
 * null because a no-op callback fills in for a missing one. Cache key, cache zone, the response
 * object and the timeout are resolved on first use and can be reset. Timing needs requestStart
 * before requestFinish, and only then does genRequestCost hold a real duration.
 */
package com.huawei.musicsdk.ability.http.data;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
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
	/**
	 * Read only by genHttpHeader; since headers are built in the constructor, a later setSid
	 * changes them only if a subclass builds them again.
	 */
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

	public BaseRequest(Object caller)
	{
		initRequest(caller, null);
	}

	public BaseRequest(Object caller, BaseCallback callback)
	{
		initRequest(caller, callback);
	}

	/**
	 * Builds a per-request trace id as the client uuid, a '#', then a UTC timestamp to the
	 * millisecond.
	 */
	private String getTraceFlowid()
	{
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// shift local time to UTC (zone offset + DST offset)
		calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
		// For example, a local time of 12:00:00.000 in a zone at UTC+8 with no DST is shifted to
		// 04:00:00.000 before formatting.
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(calendar.getTime());
		return GlobalConfig.getInstance().getClientUuid() + "#" + timestamp;
	}

	/**
	 * Runs from both constructors, so the overridable getServerUrl, getActionName and
	 * genHttpHeader execute before any subclass constructor body; overrides must not depend on
	 * subclass fields set there. A null callback is replaced with NoCallback so later code can
	 * call it without a null check.
	 */
	private void initRequest(Object invoker, BaseCallback callback)
	{
		this.invoker = invoker;
		this.mCallback = callback;
		if (this.mCallback == null)
			this.mCallback = new NoCallback();
		this.httpUrl = (getServerUrl() + getActionName());
		this.httpHeads = genHttpHeader();
	}

	private boolean isFacebookUserType(String type)
	{
		return UserID.TYPE_FACEBOOK.equals(type);
	}

	/**
	 * Chooses the HTTPS server when an app id is configured and the action name contains any
	 * configured security interface name as a substring; for example, action path user/pay/order
	 * with names [pay] matches. With an empty app id or no names, the plain server URL is used.
	 */
	private boolean isHttpsConnection()
	{
		String appId = GlobalConfig.getInstance().getAppId();
		String[] securityInterfaceNames = GlobalConfig.getInstance().getSecurityInterfaceNames();
		if ((!StringUtils.isEmpty(appId)) && (securityInterfaceNames != null))
		{
			for (String interfaceName : securityInterfaceNames)
			{
				if (getActionName().contains(interfaceName))
					return true;
			}
		}
		return false;
	}

	private boolean isPLDTUserType(String type)
	{
		return UserID.TYPE_PLDT.equals(type);
	}

	private boolean isPseudoUserType(String type)
	{
		return UserID.TYPE_PSEUDO.equals(type);
	}

	public void cancel()
	{
	}

	protected abstract BaseResponse genActualResponse();

	public abstract String genHttpBody();

	/**
	 * Called once from initRequest, so the session id comes from the sid field only if it was set
	 * before this call; otherwise the stored key_sid value is used. The Authorization value
	 * depends on both that session id and the action name, and Connection: close is added only
	 * when keep-alive is disabled in config.
	 */
	protected Hashtable genHttpHeader()
	{
		Hashtable headers = new Hashtable();
		headers.put("Content-Type", "application/json");
		String sessionId = this.sid;
		if (StringUtils.isEmpty(sessionId))
		{
			sessionId = GlobalDataStore.getInstance().getString("key_sid", true, false);
		}
		AuthHeaderBuilder authHeaderBuilder = AuthHeaderBuilder.getInstance();
		headers.put("Authorization", authHeaderBuilder.buildAuthorization(sessionId, getActionName()));
		headers.put("lang", "en_US");
		headers.put("x-hw-user-agent", StorageFactory.getTextStore().getUserAgent());
		if (!GlobalConfig.getInstance().isHttpKeepAlive())
			headers.put("Connection", "close");
		headers.put("x-trace-uuid", GlobalConfig.getInstance().getClientUuid());
		headers.put("x-trace-flowid", getTraceFlowid());
		return headers;
	}

	protected abstract String genHttpParam();

	public long genRequestCost()
	{
		return this.requestCost;
	}

	/**
	 * Identical URL and body always give the same key, so identical requests share a cache entry.
	 * Before send() has stored a body, the body is generated here on the spot, so a subclass whose
	 * genHttpBody depends on fields set later gets a different key than after send.
	 */
	protected String generateCacheKey()
	{
		StringBuffer uniqueId = new StringBuffer(this.httpUrl);
		String body = this.httpBody;
		if (body == null)
			body = genHttpBody();
		uniqueId.append(body);
		Logger2.logDebug("BaseRequest", "generateCacheKey, uniqueId = " + uniqueId);
		return StorageFactory.getTextStore().digest(uniqueId.toString());
	}

	protected String generateCacheZone()
	{
		return null;
	}

	protected abstract String getActionName();

	/**
	 * Returns the last three path segments of the action name, each prefixed with '/', when the
	 * split yields more than three segments; for example segments [api, v1, song, list] give
	 * /v1/song/list. Returns null for an empty name, a name without '/', or three or fewer
	 * segments.
	 */
	public final String getActionNameForDynamicTips()
	{
		String actionName = getActionName();
		if (StringUtils.isEmpty(actionName))
			return null;
		if (actionName.indexOf("/") != -1)
		{
			Vector segments = StringUtils.split(actionName, "/");
			if (segments.size() > 3)
				return "/" + segments.elementAt(segments.size() - 3) + "/" + segments.elementAt(segments.size() - 2) + "/" + segments.elementAt(-1 + segments.size());
		}
		return null;
	}

	/**
	 * Computed once and reused; call resetCacheIdentifier after the URL or body inputs change so
	 * the key follows them.
	 */
	public String getCacheKey()
	{
		if (this.cacheKey == null)
		{
			this.cacheKey = generateCacheKey();
		}
		return this.cacheKey;
	}

	public int getCacheStrategy()
	{
		return this.cacheStrategy;
	}

	/**
	 * The default generateCacheZone returns null, so unless a subclass overrides it the zone stays
	 * null and is regenerated on every call.
	 */
	public String getCacheZone()
	{
		if (this.cacheZone == null)
		{
			this.cacheZone = generateCacheZone();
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
	 * Resolves the user in fixed priority: an id set through setFacebookId or setPhoneNumber; a
	 * stored real user id with its type, both present; a stored phone number; a stored pseudo code
	 * or PLDT id when the stored user type says so; a stored Facebook account; a stored TrueID
	 * account; otherwise null.
	 */
	protected UserID getCurUserID()
	{
		if (this.userId != null)
			return this.userId;
		String realUserId = GlobalDataStore.getInstance().getString("real_user_id", true, true, true);
		String userType = GlobalDataStore.getInstance().getStoredString("real_user_type");
		if ((realUserId != null) && (userType != null))
		{
			UserID realUser = new UserID();
			realUser.setId(realUserId);
			realUser.setType(userType);
			return realUser;
		}
		userType = GlobalDataStore.getInstance().getStoredString("user_type");
		String phoneNumber = GlobalDataStore.getInstance().getString("key_phonenum", true, true, true);
		if (!StringUtils.isEmpty(phoneNumber))
		{
			UserID phoneUser = new UserID();
			phoneUser.setId(phoneNumber);
			// A phone number wins over pseudo and Facebook types, which are reported as type "0",
			// the same type setPhoneNumber uses; a null stored type leaves the type unset on the
			// returned id.
			if ((isPseudoUserType(userType)) || (isFacebookUserType(userType)))
				userType = "0";
			if (userType != null)
				phoneUser.setType(userType);
			return phoneUser;
		}
		// Reached only when no phone number is stored.
		if (isPseudoUserType(userType))
		{
			String pseudoCode = GlobalDataStore.getInstance().getString("key_pseudo_code", true, true, true);
			UserID pseudoUser = new UserID();
			pseudoUser.setId(pseudoCode);
			pseudoUser.setType(UserID.TYPE_PSEUDO);
			return pseudoUser;
		}
		if (isPLDTUserType(userType))
		{
			String pldtUserId = GlobalDataStore.getInstance().getString("key_pldt_user_id", true, true, true);
			UserID pldtUser = new UserID();
			pldtUser.setId(pldtUserId);
			pldtUser.setType(UserID.TYPE_PLDT);
			return pldtUser;
		}
		String facebookAccount = GlobalDataStore.getInstance().getString("key_facebook_account", true, false);
		if (!StringUtils.isEmpty(facebookAccount))
		{
			UserID facebookUser = new UserID();
			facebookUser.setId(facebookAccount);
			facebookUser.setType(UserID.TYPE_FACEBOOK);
			return facebookUser;
		}
		String trueIdAccount = GlobalDataStore.getInstance().getString("key_trueid_account", true, false);
		if (!StringUtils.isEmpty(trueIdAccount))
		{
			UserID trueIdUser = new UserID();
			trueIdUser.setId(trueIdAccount);
			trueIdUser.setType(UserID.TYPE_TRUEID);
			return trueIdUser;
		}
		return null;
	}

	/**
	 * Masks account data in the body unless a subclass overrides isHideAccountInfoWithGA to return
	 * false; before send() has built the body this returns null.
	 */
	public String getGALabelName()
	{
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
	 * A timeout of 0, the default, means the configured value is used; toString prints the raw
	 * field, so it shows 0 in that case.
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
	 * Created from the subclass on first use and kept until resetResponse, so repeated sends reuse
	 * one response object unless it is cleared.
	 */
	public BaseResponse getResponse()
	{
		if (this.response == null)
		{
			this.response = genActualResponse();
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
	 * The cost is only meaningful after requestStart; without it the start time is 0 and the cost
	 * equals the current epoch milliseconds.
	 */
	public void requestFinish()
	{
		this.requestCost = System.currentTimeMillis() - this.requestStartTime;
	}

	public void requestStart()
	{
		this.requestStartTime = System.currentTimeMillis();
	}

	/**
	 * Unlike getCacheKey and getCacheZone, this recomputes both values even when they are already
	 * set.
	 */
	public void resetCacheIdentifier()
	{
		this.cacheKey = generateCacheKey();
		this.cacheZone = generateCacheZone();
	}

	public void resetResponse()
	{
		this.response = null;
	}

	/**
	 * The body is regenerated on every send, replacing any earlier body; the sender then receives
	 * the request with the URL and headers fixed at construction.
	 */
	public void send()
	{
		this.httpBody = genHttpBody();
		// headers carry the Authorization token, so only the URL is logged
		Logger2.logDebug("BaseRequest", "send request: " + this.httpUrl);
		HttpRequestSender.getInstance().send(this);
	}

	public void setCacheStrategy(int cacheStrategy)
	{
		this.cacheStrategy = cacheStrategy;
	}

	/**
	 * Null is ignored so the request always keeps a non-null callback.
	 */
	public void setCallback(BaseCallback callback)
	{
		if (callback == null)
			return;
		this.mCallback = callback;
	}

	public void setCallbackOnMainThread(boolean IsinUIThread)
	{
		this.isCallbackOnMainThread = IsinUIThread;
	}

	/**
	 * Takes precedence over the stored-data lookup in getCurUserID for this request only.
	 */
	public void setFacebookId(String facebookId)
	{
		UserID user = new UserID();
		this.userId = user;
		this.userId.setId(facebookId);
		this.userId.setType(UserID.TYPE_FACEBOOK);
	}

	public void setFinished(boolean isFinished)
	{
		this.isFinished = isFinished;
	}

	public void setGaOperationName(String gaOperationName)
	{
		this.gaOperationName = gaOperationName;
	}

	public void setHttpTimeout(int httpTimeout)
	{
		this.httpTimeout = httpTimeout;
	}

	public void setNoteNo(String noteNo)
	{
		this.noteNo = noteNo;
	}

	/**
	 * Takes precedence over stored data in getCurUserID, using the same type "0" that getCurUserID
	 * gives to stored phone numbers.
	 */
	public void setPhoneNumber(String phoneNumber)
	{
		UserID user = new UserID();
		this.userId = user;
		this.userId.setId(phoneNumber);
		this.userId.setType("0");
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public void setStartNote(String startNote)
	{
		this.startNote = startNote;
	}

	/**
	 * Fields are printed as stored, so response, cacheZone and cacheKey show null until their
	 * getters have filled them.
	 */
	public String toString()
	{
		int httpMethod = getHttpMethod();
		Object[] formatArgs = new Object[10];
		formatArgs[0] = this.invoker;
		formatArgs[1] = this.httpUrl;
		formatArgs[2] = this.httpBody;
		Integer method = Integer.valueOf(httpMethod);
		formatArgs[3] = method;
		Integer timeout = Integer.valueOf(this.httpTimeout);
		formatArgs[4] = timeout;
		formatArgs[5] = this.response;
		Integer strategy = Integer.valueOf(this.cacheStrategy);
		formatArgs[6] = strategy;
		formatArgs[7] = this.cacheZone;
		formatArgs[8] = this.cacheKey;
		formatArgs[9] = this.httpHeads;
		return String.format("BaseRequest [invoker=%s, httpUrl=%s, httpBody=%s, httpMethod=%s, httpTimeout=%s, response=%s, cacheStrategy=%s, "+"cacheZone= %s, cacheKey=%s, head=%s]", formatArgs);
	}

	/**
	 * Default callback used when none is given; every event is ignored.
	 */
	static class NoCallback
		implements BaseCallback
	{
		public void onConnError(BaseRequest request)
		{
		}

		public void onServerError(BaseRequest request)
		{
		}

		public void onServerSuccess(BaseRequest request)
		{
		}
	}
}
