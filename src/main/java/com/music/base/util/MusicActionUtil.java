/*
 * Gathers static actions for music screens: opening detail, comment and bind-phone screens with
 * the extras they expect, checking and formatting phone numbers, building share messages and
 * routing them to Facebook, confirming deletion of a downloaded song, starting downloads and
 * offline-streaming tasks, and wiping local offline data and playback state. The download,
 * application and account services are fetched once from LogicCenter when the class loads and
 * shared by every method. Sharing runs from shareMusic through isShareSuppressed, template
 * substitution and dispatchShare to either an asynchronous short-URL query or a direct Facebook
 * share. The delete dialog hands its list adapter to its click handler through a static field.
 */
package com.music.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.EditText;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.encoding.UrlEncoder;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums.MusicContentType;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.tip.TipManager.TipType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.share.FacebookShareHelper;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.mymusic.purchase.adapter.PurchaseDownloadListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MusicActionUtil {

	/**
	 * Looked up once during class initialization; every method below uses these shared instances
	 * rather than fetching services per call.
	 */
	private static DownloadTaskService downloadService = (DownloadTaskService) LogicCenter
			.getInstance().getLogic(LogicType.DownloadLogic);

	private static ApplicationLogic applicationService = (ApplicationLogic) LogicCenter
			.getInstance().getLogic(LogicType.ApplicationLogic);

	private static AccountService accountService = (AccountService) LogicCenter.getInstance()
			.getLogic(LogicType.AccountLogic);

	/**
	 * Set by showDeleteConfirm and read later inside its dialog's click handler, so a click uses
	 * whichever adapter the most recent call stored.
	 */
	private static PurchaseDownloadListAdapter adapter;

	public static List<DetailItemData> convertToDetailItems(
			List<MusicContent> songs) {
		List<DetailItemData> items = new ArrayList<DetailItemData>();
		// Null or empty input gives a new empty list, never null.
		if (null == songs || songs.isEmpty())
			return items;
		for (MusicContent content : songs) {
			DetailItemData item = new DetailItemData();
			item.setMusicContent(content);
			items.add(item);
			// Each item pairs the song with the download task the service finds for that content,
			// so screens can show download state per row.
			item.setDownloadTask(downloadService.findTaskByContent(content));
		}

		return items;
	}

	public static void openContentList(ContentSimpleInfo content,
			MusicListType listType, MusicBaseActivity activity) {
		String id = content.getContentID();
		String title = content.getContentName();
		String image = AppTool
				.getWebIconUrlOfPicture(content.getPictureInfo());
		Intent intent;
		// Chart lists (thirdlist) open the chart screen with only id, name, photo URL and listen
		// times; every other list type opens the list screen, which also gets the numeric list
		// type and flags to refresh list info and show the creator.
		if (MusicListType.thirdlist == listType) {
			intent = new Intent(activity,
					com.music.base.ui.music.detail.ChartDetailActivity.class);
			intent.putExtra("key_list_id", id);
			intent.putExtra("key_list_name", title);
			intent.putExtra("key_list_photourl", image);
			intent.putExtra("key_list_listen_times",
					content.getListenTimes());
		} else {
			intent = new Intent(activity,
					com.music.base.ui.music.detail.ListDetailActivity.class);
			intent.putExtra("key_list_id", id);
			intent.putExtra("key_list_name", title);
			intent.putExtra("key_list_photourl", image);
			intent.putExtra("key_list_type",
					listType.getValue());
			intent.putExtra("key_list_listen_times",
					content.getListenTimes());
			intent.putExtra("key_need_refresh_listinfo",
					true);
			intent.putExtra("key_show_creator",
					true);
		}

		activity.startActivity(intent);
	}

	public static void addShareScore() {
		// Pause and cancel are ignored; the sliding menus are refreshed only when the response
		// reports success.
		applicationService.addUserScore(new TaskRequest(null,
				new ResultCallback() {

					@Override
					public void onPause(PauseReason reason,
							java.lang.String errorcode, Object... args) {

					}

					@Override
					public void onResult(CommandResult result,
							java.lang.Object... other) {
						ResponseResult responseResult = (ResponseResult) result;
						if (responseResult.success) {
							SlidingMenuManager.getInstance().refreshMenus();
						}
					}

					@Override
					public void onCancel(PauseReason reason) {

					}
				}), 3);
	}

	public static void openComment(Context context, MusicContent mContent,
			MusicContentType mContentType) {
		Intent commentIntent = new Intent(context, CommentActivity.class);
		commentIntent.putExtra("param_content_type",
				mContentType.getValue());
		commentIntent.putExtra("param_content_id", mContent.getMusicCode());
		commentIntent.putExtra("param_content_name", mContent.getMusicName());
		commentIntent.putExtra("param_comment_score", mContent.getMusicScore());
		String albumName = AppTool.getFirstAlbumName(mContent);
		commentIntent.putExtra("param_comment_album_name", albumName);
		String artistName = AppTool.getArtistDisplayName(mContent);
		commentIntent.putExtra("param_comment_artist_name", artistName);
		commentIntent.putExtra("param_comment_song_img", 
				AppTool.getLargeWapIconUrlOfContent(mContent));
		context.startActivity(commentIntent);
	}

	public static String formatPhoneNumber(final String phonenum) {
		if (StringUtils.isEmpty(phonenum)) {
			return phonenum;
		}

		// Drops exactly one leading zero before the country code is added, e.g. "0812345" becomes
		// "812345" and then gets the prefix; null or empty input is returned as given.
		String newPhonenum = (phonenum.startsWith("0")) ? phonenum.substring(1,
				phonenum.length()) : phonenum;
		return AppTool.addCountryCodePrefix(newPhonenum);
	}

	public static boolean checkPhoneNumber(final Context context,
			final String pageId, final EditText phoneNumber, final String phonenum) {

		if (StringUtils.isEmpty(phonenum)) {

			// Each failing check shows an alert built from a config string, moves focus to the
			// phone field and returns false.
			DialogUtil
					.showAlertDialog(
							context,
							ConfigManager.getInstance().getString(
									"login_input_phone"),
							GaEvent.create(pageId, null));
			phoneNumber.requestFocus();
			Logger2.logInfo("AppActivityUtil",
					"doCheckPhoneNumber, phonenum is empty");
			return false;
		}

		// With phone_length at 0, which is also the fallback passed to getInt, the length check is
		// off; otherwise the length must match exactly, e.g. with 10 configured a 9-character
		// entry fails.
		int phoneLength = ConfigManager.getInstance().getInt("phone_length", 0);
		if (phonenum.length() != phoneLength && 0 != phoneLength) {
			DialogUtil
					.showAlertDialog(
							context,
							ConfigManager.getInstance().getString(
									"login_wrong_number"),
							GaEvent.create(pageId, null));
			phoneNumber.requestFocus();
			Logger2.logInfo("AppActivityUtil",
					"doCheckPhoneNumber, phonenum incorrect, <"
							+ phonenum.length() + ", " + phoneLength + ">");
			return false;
		}

		return true;
	}
	
	public static void openAlbumDetail(Context context, AlbumInfo album){
		String id = album.getAlbumCode();
		String title = album.getAlbumName();
		String image = AppTool
				.getWebIconUrlOfPicture(album
						.getPictureInfo());
		Intent mIntent = new Intent(context,
				com.music.base.ui.music.detail.AlbumDetailActivity.class);
		mIntent.putExtra("key_album_id", id);
		mIntent.putExtra("key_album_name",
				title);
		mIntent.putExtra("key_album_photourl",
				image);
		context.startActivity(mIntent);
	}
	
	public static void openPlayList(final Context context, final SimplePlayList playList) {
    	String id = playList.getPlayListID();
    	String title = playList.getPlayListName();
    	String image = AppTool.getWebIconUrlOfPicture(playList.getPictureInfo());
    			
    	Intent intent = new Intent(context,
    			com.music.base.ui.music.detail.ListDetailActivity.class);
    	intent.putExtra("key_list_id",
    			id);
    	intent.putExtra("key_list_name",
    			title);
    	intent.putExtra("key_list_photourl",
    			image);
    	// Playlists always open the list screen as the musiclist type, adding the playlist's
    	// sublist type, with the refresh and show-creator flags set as in openContentList.
    	intent.putExtra("key_list_type",
    			MusicListType.musiclist.getValue());
    	intent.putExtra("key_list_sublist_type",
    			playList.getSubListType());
    	intent.putExtra("key_need_refresh_listinfo",
    			true);
    	intent.putExtra("key_show_creator",
    			true);

    	context.startActivity(intent);
    }

	public static void shareMusic(final Context context, final MusicContent musicContent,
			final String sns, boolean isFavorite) {
		
		// Returns early, sharing nothing, unless the auto-share settings allow this network and
		// this kind of event.
		if (isShareSuppressed(sns, isFavorite))
			return;
		
		// Favorite events and subscribe events use separate local templates.
		String configShare = isFavorite? "favoritemusicsharetemplate_local" : "subscribemusicsharetemplate_local";
		String shareMsg = ConfigManager.getInstance().getString(configShare);

		if (StringUtils.isEmpty(shareMsg))
			return;
		// The template needs a '<' that comes before the first '>', since the share URL is cut
		// from between them; otherwise nothing is shared.
		if (!(shareMsg.contains("<") && shareMsg.contains(">"))) {
			return;
		}
		if (shareMsg.indexOf("<") > shareMsg.indexOf(">")) {
			return;
		}

		boolean isShortUrl = ConfigManager.getInstance().getBoolean(
				"is_need_use_short_url", false);

		// Placeholders are filled before the URL is cut out, so any of them inside the angle
		// brackets end up in the URL too.
		if (shareMsg.contains("%songname%")) {
			shareMsg = shareMsg.replace("%songname%", musicContent.getMusicName());
		}

		if (shareMsg.contains("%singername%")) {
			shareMsg = shareMsg.replace("%singername%",
					AppTool.getArtistDisplayName(musicContent));
		}

		if (shareMsg.contains("%picurl%")) {
			String ss = AppTool.getXLargeWapIconUrlOfContent(musicContent);

			// The charset name is passed exactly as written here, and its effect depends on
			// UrlEncoder, which falls back to UTF-8 for an unknown name.
			ss = UrlEncoder.encode(ss, "UFT-8");
			shareMsg = shareMsg.replaceAll("%picurl%", ss);
		}

		// The text between '<' and '>' in the template is the share URL
		String url = shareMsg.substring(shareMsg.indexOf("<") + 1,
				shareMsg.indexOf(">"));

		// The URL text in the message becomes %contentname% and is put back later with the final
		// or shortened URL; e.g. "Hear %songname% <u>" becomes "Hear Song <u>", url is "u", and
		// the message is left as "Hear Song <%contentname%>".
		shareMsg = shareMsg.replace(url, "%contentname%");

		String userAccount = "";
		String userType = GlobalDataStore.getInstance().getStoredString(
				"user_type");

		// User type "0" sends the phone number and "13" the Facebook account; any other type sends an
		// empty account.
		if (!StringUtils.isEmpty(userType)) {
			if ("0".equals(userType)) {
				userAccount = accountService.getPhoneNumber();
			} else if ("13".equals(userType)) {
				userAccount = accountService.getFacebookAccount();
			}
		}

		// The helper receives the network name, the placeholder name %musicid% with the song code,
		// and the user type and account chosen above.
		url = AppTool.replaceUrlPlaceholders(url, sns, "%musicid%", musicContent.getMusicCode(),
				userType, userAccount);
		Logger2.logDebug("AppActivityUtil", "shareUrl placeholders replaced");
		// %resource% is replaced with the code from getShareSourceCode: "1" or "11".
		if (url.contains("%resource%")) {
			url = url.replaceAll("%resource%",
					getShareSourceCode(musicContent));
			Logger2.logDebug("AppActivityUtil", "after change resource shareUrl");
		}

		dispatchShare(context, musicContent, sns, shareMsg, isShortUrl, url);
	}
	
	private static void dispatchShare(final Context context, final MusicContent musicContent,
			final String sns, final String shareMsg, boolean isShortUrl, String url) {
		// With short URLs enabled, the long URL is shortened first whatever the network; without
		// them only Facebook is shared to, directly, and any other network gets nothing.
		if (isShortUrl) {
			shareToSns(context, musicContent, shareMsg, url, sns);
		} else if ("facebook".equals(sns)) {
			shareToFacebook(context, musicContent, shareMsg, url);
		}
	}
	
	private static String getShareSourceCode(MusicContent musicContent) {
		if (musicContent == null) {
			return "";
		}

		// Content with no UGC user maps to "1", content with one maps to "11", and null content
		// maps to an empty string.
		if (StringUtils.isEmpty(musicContent.getUgcUser())) {
			return "1";
		} else {
			return "11";
		}
	}

	/**
	 * Returns true when sharing must be skipped. Any network other than "facebook" is checked
	 * against the twitter master flag; once the master flag is on, Facebook and Twitter also need
	 * their flag for this event kind (favorite or buy), while other network names pass.
	 */
	private static boolean isShareSuppressed(String sns, boolean isFavorite) {
		String autoShareKey;
		if ("facebook".equals(sns)) {
			autoShareKey = "key_auto_sharing_facebook";
		} else {
			autoShareKey = "key_auto_sharing_twitter";
		}

		if (StringUtils.isEmpty(autoShareKey)) {
			return true;
		}

		if (!applicationService.getFlag(autoShareKey, false)) {
			return true;
		}

		String facebookKey = isFavorite ? "key_auto_sharing_favorite_facebook" : "key_auto_sharing_buy_facebook";
		String twitterKey = isFavorite ? "key_auto_sharing_favorite_twitter" : "key_auto_sharing_buy_twitter";
		boolean facebookEnabled = applicationService.getFlag(facebookKey, false);
		boolean twitterEnabled = applicationService.getFlag(twitterKey, false);

		if (!facebookEnabled && "facebook".equals(sns)) {
			return true;
		}

		return !twitterEnabled && "twitter".equals(sns);
	}
	
	private static void shareToSns(final Context context, final MusicContent musicContent,
			final String shareMsg, final String requestTag, final String sns) {
		// The long URL is passed both as the request tag and as the query argument; on success the
		// first returned value is used as the short URL.
		applicationService.queryShortUrl(new TaskRequest("AppActivityUtil",
				new ResultCallback() {

					@Override
					public void onResult(CommandResult result,
							java.lang.Object... value) {
						ResponseResult responseResult = (ResponseResult) result;
						if (responseResult.success && value != null) {
							if (value.length > 0) {
								// Only Facebook is handled; a success for any other network is
								// dropped, as is a failed, null or empty result.
								if ("facebook".equals(sns)) {
									shareToFacebook(context, musicContent,
											shareMsg, (String) value[0]);
								}
							}

						}
					}

					@Override
					public void onPause(PauseReason reason,
							java.lang.String errorCode, Object... args) {
					}

					@Override
					public void onCancel(PauseReason reason) {

					}

				}).setTag(requestTag), requestTag);
	}

	private static void shareToFacebook(final Context context, final MusicContent musicContent,
			final String shareMsg, String url) {
		PictureInfo pictureInfo = musicContent
				.getPictureInfo();
		String picUrl = "";
		if (null != pictureInfo) {
			picUrl = AppTool.getLargeWapIconUrl(pictureInfo);
		}

		// Puts the shared URL back where shareMusic left %contentname%.
		String description = shareMsg.replace("%contentname%", url);
		String name = musicContent.getMusicName();
		String caption = AppTool.getArtistDisplayName(musicContent);
		String link = "";
		String dataString = url;

		// context is cast to Activity, so callers must pass an activity, and any other Context
		// throws ClassCastException. link stays empty, the URL travels as the data string, and the
		// picture URL is empty when the content has no picture.
		FacebookShareHelper.shareFacebook((Activity) context, description, name,
				caption, link, dataString, picUrl);
	}

	public static void showDeleteConfirm(final Context context,
			PurchaseDownloadListAdapter listAdapter,
			final DetailItemData musicInfo, String pageId) {
		if (musicInfo == null) {
			Logger2.logWarn("AppActivityUtil",
					"showDelConfirmDialog, musicInfo is null.");
			return;
		}
		
		adapter = listAdapter;

		// Wraps the quoted song name in a font tag colored with the common_color_c1 resource in
		// trimmed hex and puts it into the template's %songname% slot, which Html.fromHtml then
		// renders.
		String color = "<font color=\"#"
				+ AppTool.toHexStringTrimmed(context.getResources().getColor(R.color.common_color_c1)) + "\">"
				+ "\"" + musicInfo.getMusicContent().getMusicName() + "\"" + "</font>";
		
		String message = ConfigManager.getInstance()
				.getString("delete_music_alert_message")
				.replace("%songname%", color);

		GaEvent gaEvent = GaEvent.create(pageId, null);

		PopMenuListener popMenuListener = new PopMenuListener(context.getString(
				R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
			// On confirm, the task is deleted through the service, the adapter's row with the same
			// music code loses its task and is redrawn, and the dialog closes.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				downloadService.deleteTask(musicInfo.getDownloadTask());
				if (adapter != null) {
					// The adapter must hold a row with this music code, since the returned item is
					// used directly.
					DetailItemData item = adapter.getItemById(musicInfo
							.getMusicContent().getMusicCode());
					item.setDownloadTask(null);
					adapter.updateSingleItem(item);
					adapter.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		};

		DialogUtil.showMessageDialog(context, context.getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
				Html.fromHtml(message), popMenuListener, gaEvent);
	}

	public static void downloadMusic(final Context context, MusicContent musicContent,
			GaEvent gaEvent) {
		QualityType qualityType = applicationService.getDownloadMusicQuality();
		// If the configured quality prints as an empty string, low quality is used instead.
		if (StringUtils.isEmpty(qualityType.toString())) {
			qualityType = QualityType.low;
		}

		DownloadTask task = buildDownloadTask(qualityType, musicContent);
		downloadService.startDownload(null, task);
	}

	private static DownloadTask buildDownloadTask(QualityType qualityType,
			MusicContent mContent) {
		// Null content gives a null task, which downloadMusic still passes to startDownload.
		if (null == mContent) {
			return null;
		}

		// Builds a full-track music download with the chosen quality and the content's transaction
		// id, then attaches the content to the task.
		DownloadTask task = DownloadTask.genDownloadTask(mContent,
				MediaKind.FullTrack, qualityType,
				AppTool.getTransactionId(mContent),
				DownloadType.MusicDownload);
		task.setMusic(mContent);
		return task;
	}
	
	public static void addMusicToOffline(MusicContent musicContent, Handler goDetailHandler) {
		// Already-downloaded content only shows a toast and queues nothing.
		if (downloadService.isContentDownloaded(musicContent)) {
			ToastUtil.showToast(ConfigManager.getInstance().getString(
					"song_had_been_offlined"));
			return;
		}

		List<DownloadTask> tasks = new ArrayList<DownloadTask>();

		QualityType defaultQualityType = applicationService.getQualityType();
		DownloadTask task = DownloadTask.genOfflineStreamingTask(musicContent,
				MediaKind.FullTrack, defaultQualityType, UrlType.full);
		tasks.add(task);

		// The result code is read from the freshly generated task; for any of the six codes below
		// the method returns with no tip, handler message, queued task or toast.
		String resultCode = task.getLastConnErrCode();
		Log.d("AppActivityUtil", "doOfflineMusic, the resultCode = " + resultCode);

		if ("26301131".equals(resultCode))
			return;
		if ("26301132".equals(resultCode))
			return;
		if ("26301133".equals(resultCode))
			return;
		if ("26301134".equals(resultCode))
			return;
		if ("26301135".equals(resultCode))
			return;
		if ("26100007".equals(resultCode))
			return;

		// For any other code the offline-stream tip is flagged, the handler is notified, the
		// single task is queued and a success toast is shown, in that order.
		TipManager.getInstance().setTipStatus(
				TipType.mymusic_offlinestream_tip, null, true);

		if (null != goDetailHandler) {
			goDetailHandler
					.sendEmptyMessage(407896065);
		}

		downloadService.addTaskBatch(null, tasks.toArray(new DownloadTask[tasks.size()]));

		ToastUtil.showToast(ConfigManager
				.getInstance().getString("song_add_to_offline_success"));
	}
	
	public static void openBindPhone(final Context context,
			String continueid) {
		Intent intent = new Intent(context,
				com.music.base.ui.account.bind.BindPhoneNumActivity.class);
		intent.putExtra("key_bounded_continueid", continueid);
		context.startActivity(intent);
	}

	public static void clearLocalMusicData() {
		// Finished offline tasks are removed and unfinished ones cancelled, each by id under the
		// OfflineStreaming type; a null list from either query is skipped.
		List<DownloadTask> downLoadingTaskList = downloadService.queryFinishedOfflineTasks();
		if (downLoadingTaskList != null) {
			for (DownloadTask task : downLoadingTaskList) {
				downloadService.removeTaskById(DownloadType.OfflineStreaming,
						task.getTaskId());
			}
		}
		
		List<DownloadTask> downPendingTaskList = downloadService.queryUnfinishedOfflineTasks();
		if (downPendingTaskList != null) {
			for (DownloadTask task : downPendingTaskList) {
				downloadService.cancelTask(DownloadType.OfflineStreaming,
						task.getTaskId());
			}
		}
		
		// After the offline tasks, the music cache is cleared, playback stops and the current
		// playlist, if any, is deleted by name.
		downloadService.clearTasksByType(DownloadType.MusicCache);
		
		AudioPlayerHelper.stop();
		PlayList cPlayList = AudioPlayerHelper.getCurrentPlayList();
		if (cPlayList != null) {
			AudioPlayerHelper.delPlayList(cPlayList.getName());
		}
		
		// The four favorite counters are reset to the string "0".
		UserDataStore.getInstance().saveString("key_favorite_song_num",
				String.valueOf(0));
		UserDataStore.getInstance().saveString("key_favorite_artist_num",
				String.valueOf(0));
		UserDataStore.getInstance().saveString("key_favorite_album_num",
				String.valueOf(0));
		UserDataStore.getInstance().saveString("key_favorite_playlist_num",
				String.valueOf(0));
	}
}
