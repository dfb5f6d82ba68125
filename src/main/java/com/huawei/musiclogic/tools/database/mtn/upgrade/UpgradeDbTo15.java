/*
 * Performs the data moves needed when the MTN database reaches version 15. doUpgrade first hands
 * the database to the version 15 download and player helpers. It then calls the settings steps,
 * which do not use the database. Those steps move values from SharedPreferences into
 * GlobalDataStore or into application flags: Facebook account values, offline-mode switches,
 * search history, auto-share switches and Twitter tokens. Some old keys are removed after they are
 * copied.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.tools.database.mtn.upgrade.version15.DownloadUpgradeOper4V15;
import com.huawei.musiclogic.tools.database.mtn.upgrade.version15.PlayerUpgradeOper4V15;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

public class UpgradeDbTo15
{

    private ApplicationService mApplicationLogic;

    private static final String TAG = "UpgradeDbTo15";

    /**
     * The context is taken from GlobalConfig when the object is created and is used for every
     * preference read and removal.
     */
    private Context mContext = GlobalConfig.getInstance().getContext();

    public UpgradeDbTo15()
    {
        // The application service is looked up once here; its setFlag calls store the migrated
        // offline-mode and auto-share switches.
        mApplicationLogic = (ApplicationService) LogicCenter.getInstance()
	        .getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    public void doUpgrade(SQLiteDatabase db)
    {
        Logger2.logDebug(TAG, "doUpgrade");

        // 1. update download table data
        DownloadUpgradeOper4V15 downloadUpgradeOper4V15 = new DownloadUpgradeOper4V15();
        downloadUpgradeOper4V15.doUpgradeDownloadTables(db);

        // 2. update play list data(include favorite music )
        PlayerUpgradeOper4V15 mPlayerUpgradeOper4V15 = new PlayerUpgradeOper4V15();
        mPlayerUpgradeOper4V15.doUpgradePlayerInfo(db);

		// 3. upgrade facebook user info
		upgradeFacebookInfo();

		// 4. upgrade sid
		upgradeSid();

		// 5. upgrade offline mode
		upgradeOfflineMode();

        // 6. upgrade search history
        upgradeSearchHistory();

        // 7. upgrade auto share
        upgradeAutoShare();
    }

    /**
     * upgrade facebook user info
     */
    private void upgradeFacebookInfo()
    {
        String userId = SharedPreferencesUtil.getString(mContext,
			"facebook_user_id");
        // Each Facebook value is moved only when it is non-empty, and its old key is removed only
        // after the copy; a missing or empty value leaves both stores as they were.
        if (!StringUtils.isEmpty(userId))
        {
            GlobalDataStore.getInstance().saveString("key_facebook_account", userId);
            SharedPreferencesUtil.remove(mContext,
		            "facebook_user_id");
        }
        String userName = SharedPreferencesUtil.getString(mContext,
	            "facebook_user_name");
        if (!StringUtils.isEmpty(userName))
        {
            GlobalDataStore.getInstance().saveString("key_facebook_name", userName);
            SharedPreferencesUtil.remove(mContext,
	            "facebook_user_name");
        }
    }

    private void upgradeSid()
    {
    }

    private void upgradeOfflineMode()
    {
        // A missing key reads as true, so the sync flag is set to true unless the old value was
        // stored as false; the old key is removed in every case, and the same pattern repeats for
        // the streaming flag.
        boolean isAllowedDownload = SharedPreferencesUtil.getBoolean(mContext,
			"g_download_state", true);
        mApplicationLogic.setFlag("key_sync_via_mobile_net",
	            isAllowedDownload);
        SharedPreferencesUtil.remove(mContext,
	            "g_download_state");

        boolean isAllowedListening = SharedPreferencesUtil.getBoolean(
	            mContext, "g_state", true);
        mApplicationLogic.setFlag("key_stream_via_mobile_net",
	            isAllowedListening);
        SharedPreferencesUtil.remove(mContext,
	            "g_state");
    }

    private void upgradeSearchHistory()
    {
        // The login number is appended to the key name, so history is read from a per-user key
        // made of search_history_key followed by that number.
        String userId = SharedPreferencesUtil.getLoginPhoneNumber(mContext,
        			new byte[] {});
        StringBuilder sb = new StringBuilder();
        sb.append("search_history_key");
        sb.append(userId);
        String oldSearchHistory = SharedPreferencesUtil.getString(mContext,
	            sb.toString());

        if (!StringUtils.isEmpty(oldSearchHistory))
        {
            // History is migrated only when it is non-empty and contains an underscore; otherwise
            // the old value is left untouched and nothing is written.
            if (oldSearchHistory.contains("_"))
            {
                GlobalDataStore.getInstance().saveString("key_search_history", oldSearchHistory,true, false);
                SharedPreferencesUtil.remove(mContext,
	                    "search_history_key");
            }
        }
    }

    /**
	 * upgrade auto share settings
	 */
    private void upgradeAutoShare()
    {
        Logger2.logDebug(TAG, "upgradeAutoShare()");
        String userId = SharedPreferencesUtil.getLoginPhoneNumber(mContext,
			new byte[] {});
        String fbSetFlag = SharedPreferencesUtil.getString(mContext,
			"facebook_set_flag" + userId);
        String fbBuySetFlag = SharedPreferencesUtil.getString(mContext,
			"facebook_buy_set_flag" + userId);
        String fbFavSetFlag = SharedPreferencesUtil.getString(mContext,
			"facebook_fav_set_flag" + userId);
        String twSetFlag = SharedPreferencesUtil.getString(mContext,
			"twitter_set_flag" + userId);
        String twBuySetFlag = SharedPreferencesUtil.getString(mContext,
			"twitter_buy_set_flag" + userId);
        String twFavSetFlag = SharedPreferencesUtil.getString(mContext,
			"twitter_fav_set_flag" + userId);
        String twAccessToken = SharedPreferencesUtil.getString(mContext,
			"twitter_access_token" + userId);
        String twAccessTokenSecret = SharedPreferencesUtil.getString(
			mContext, "twitter_access_token_secret" + userId);

		// Each switch is true only when the stored text equals open exactly; a null, missing or
		// differently spelt value gives false, and the flag is written either way.
		boolean isAutoShareFacebook = "open".equals(fbSetFlag);
        mApplicationLogic.setFlag("key_auto_sharing_facebook",
		        isAutoShareFacebook);

		boolean isAutoShareFacebookFav = "open".equals(fbFavSetFlag);
        mApplicationLogic.setFlag(
		        "key_auto_sharing_favorite_facebook",
		        isAutoShareFacebookFav);

		boolean isAutoShareFacebookBuy = "open".equals(fbBuySetFlag);
        mApplicationLogic.setFlag(
		        "key_auto_sharing_buy_facebook", isAutoShareFacebookBuy);

		boolean isAutoShareTwitter = "open".equals(twSetFlag);
        mApplicationLogic
	        .setFlag("key_auto_sharing_twitter", isAutoShareTwitter);

		boolean isAutoShareTwitterFav = "open".equals(twFavSetFlag);
        mApplicationLogic.setFlag(
		        "key_auto_sharing_favorite_twitter",
		        isAutoShareTwitterFav);

		boolean isAutoShareTwitterBuy = "open".equals(twBuySetFlag);
        mApplicationLogic
	        .setFlag("key_auto_sharing_buy_twitter",
		        isAutoShareTwitterBuy);

        // The Twitter tokens are copied as read, including null or empty ones, and their old
        // per-user keys are not removed here.
        GlobalDataStore.getInstance().saveString("twitter_access_token", twAccessToken);
        GlobalDataStore.getInstance().saveString("twitter_access_token_secret", twAccessTokenSecret);
    }
}
