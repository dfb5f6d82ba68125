/*
 * Keeps music cache rows, whose foreign key holds a provision code, a URL type and a quality type
 * separated by commas. buildExtraCondition turns a sample into a match on T1.foreignKey and puts
 * '%' wildcards where parts are missing. buildCondition limits rows to the music cache type or
 * type 6. handleExtraData parses a stored key back into the task. clearFinishedTasks deletes the
 * files and rows of music cache items in state 4. Then, on every path, it deletes type-6 rows and
 * sets type-7 rows to the offline streaming type. queryFinishedTasks goes through the inherited
 * queryDownloadTasks.
 */
package com.huawei.musiclogic.service.download.db;


import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mangage music cache task
 *
 */
public class MusicCacheDbManager extends DownloadTaskDbMgr {

	public MusicCacheDbManager(DownloadManager downloadManager, DownloadType type){
		super(downloadManager, type);
	}

	@Override
	protected String buildExtraCondition(DownloadTask sample) {
		Logger2.logDebug("MusicCacheDBMgr", "buildForeignKeyCondition begin");

		boolean hasCondition = false;
		String packetName = sample.getProvisionCode();
		UrlType urlType = sample.getUrlType();
		QualityType qualityType = sample.getQualityType();

		// no foreignKey items
		if (StringUtils.isEmpty(packetName) && (null == urlType)
				&& (null == qualityType)) {
			Logger2.logDebug("MusicCacheDBMgr", "no foreignKey items");
			// With all three parts absent, null is returned and no clause is built, instead of a
			// pattern that matches everything.
			return null;
		}

		// Uses the same T1 alias that buildCondition uses for its own clause.
		StringBuilder sbWhere = new StringBuilder("T1.foreignKey");
		StringBuilder sbWhereArg = new StringBuilder();

		// Each missing part becomes a '%' wildcard. Example: provision "abc", no URL type, and a
		// quality whose get() is 1 give T1.foreignKey like 'abc,%,1'.
		if (StringUtils.isEmpty(packetName)) {
			sbWhereArg.append('%').append(",");
			hasCondition = true;
		} else {
			// The value is written into a quoted SQL literal instead of being bound as an
			// argument, so each single quote is doubled: ab'c becomes 'ab''c'.
			sbWhereArg.append(packetName.replace("'", "''")).append(",");
		}

		if (null == urlType) {
			sbWhereArg.append('%').append(",");
			hasCondition = true;
		} else {
			sbWhereArg.append(sample.getUrlType().get()).append(",");
		}

		if (null == qualityType) {
			sbWhereArg.append('%');
			hasCondition = true;
		} else {
			sbWhereArg.append(sample.getQualityType().get());
		}

		// Any wildcard forces LIKE. Only when all three parts are present does the match use exact
		// equality.
		if (hasCondition) {
			sbWhere.append(" like ");
		} else {
			sbWhere.append(" = ");
		}

		sbWhere.append('\'').append(sbWhereArg).append('\'');

		Logger2.logDebug("MusicCacheDBMgr", "buildForeignKeyCondition whereArgs=" + sbWhere);

		return sbWhere.toString();
	}

	@Override
	protected boolean buildCondition(DownloadTask sample ,DownloadItem downloadItem, StringBuilder sbSelect, List<String> whereArgs, boolean hasCondition) {

		// match music cache items as well as items of download type 6
		if (hasCondition) {
			// " and " is added only when an earlier clause exists.
			sbSelect.append(" and ");
		}
		sbSelect.append(" (T1.").append("downloadType").append(" = ? or T1.")
				.append("downloadType").append(" = ?) ");
		whereArgs.add(String.valueOf(DownloadType.MusicCache.index()));
		whereArgs.add(String.valueOf(6));

		// Always true, because the type clause is always appended.
		return true;
	}

	@Override
	protected void handleExtraData(DownloadTask task, String foreignKey){
		String[] items = foreignKey.split(String.valueOf(","));
		// Example: "abc,2,1" gives provision abc, UrlType.get(2) and QualityType.get(1).
		// Non-numeric parts make parseInt throw NumberFormatException.
		if(items.length >= 3){
			task.setProvisionCode(items[0]);
			task.setUrlType(UrlType.get(Integer.parseInt(items[1])));
			task.setQualityType(QualityType.get(Integer.parseInt(items[2])));
		}else{ // foreign key without url type and quality parts
			// A two-part key such as "abc,2" also lands here, so its second part is ignored and
			// the defaults are used.
			task.setProvisionCode(items[0]);
			task.setUrlType(UrlType.full);
			task.setQualityType(QualityType.normal);
		}
	}

	@Override
	public String getForeignKey(DownloadTask downloadTask){
		// handleExtraData reads this key back, splitting it on commas into provision, URL type and
		// quality.
		return DownloadTaskKeys.buildProvisionUrlQualityKey(downloadTask);
	}

	@Override
	public void clearFinishedTasks() {
		Logger2.logDebug("MusicCacheDBMgr", "clearFinishedDownloadTask begin");

		DownloadItemProxy downloadItemProxy = getDownloadManager()
				.getDownloadItemProxy();
		MusicDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr
				.getInstance().getMusicDatabaseFacade(
						GlobalConfig.getInstance().getContext());

		DownloadItem downloadItem = new DownloadItem();
		downloadItem.setDownloadType(DownloadType.MusicCache.index());
		// The listing is limited to music cache items in state 4.
		downloadItem.setState(4);

		List<DownloadItem> downloadItems = downloadItemProxy
				.list(downloadItem);
		if ((downloadItems == null) || (downloadItems.isEmpty())) {
			// Even with no items, the type-6 delete and the type-7 retype run together as one
			// batch.
			musicDatabaseFacade.execSQL(new SQLObject[] {
					new SQLObject("delete from DownloadItem where downloadType=6",
							null),
					new SQLObject("update DownloadItem set downloadType = "
							+ DownloadType.OfflineStreaming.index()
							+ " where downloadType=7", null) });

			Logger2.logDebug("MusicCacheDBMgr", "clearFinishedDownloadTask end");
			return;
		}

		// delete file
		for (int i = 0; i < downloadItems.size(); i++) {
			downloadItem = downloadItems.get(i);
			String fileSavePath = downloadItem.getDownloadPath();
			if (null != fileSavePath) {
				Logger2.logDebug("MusicCacheDBMgr",
						"clearFinishedDownloadTask, delete file: "
								+ fileSavePath + ", isSuccess"
								+ (new File(fileSavePath)).delete());
			}
		}

		// delete task
		musicDatabaseFacade.execSQL(new StringBuilder(
				"delete from DownloadItem where downloadType = ")
				.append(DownloadType.MusicCache.index()).append(" and state=")
				.append(4).toString());
		// The same batch as the empty branch, so both paths end with no type-6 rows and with
		// type-7 rows retyped.
		musicDatabaseFacade.execSQL(new SQLObject[] {
				new SQLObject("delete from DownloadItem where downloadType=6",
						null),
				new SQLObject("update DownloadItem set downloadType = "
						+ DownloadType.OfflineStreaming.index()
						+ " where downloadType=7", null) });
		Logger2.logDebug("MusicCacheDBMgr", "clearFinishedDownloadTask end");
	}

	@Override
	public List<DownloadTask> queryFinishedTasks(UrlType urlType) {
		Logger2.logDebug("MusicCacheDBMgr", "queryFinishedDownloadTasks begin");

		// load from database
		List<DownloadTask> dataList = new ArrayList<DownloadTask>();
		// The template sets the type, Complete status and urlType. A null urlType is passed
		// through as is, and queryDownloadTasks fills dataList.
		DownloadTask taskTemplate = new DownloadTask();
		taskTemplate.setDownloadType(DownloadType.MusicCache);
		taskTemplate.setStatus(Status.Complete);
		taskTemplate.setUrlType(urlType);
		queryDownloadTasks(taskTemplate, null, dataList, null, null);

		Logger2.logDebug("MusicCacheDBMgr", "queryFinishedDownloadTasks end");
		return dataList;
	}

	@Override
	public Map<String, List<DownloadTask>> queryTaskMapByTask(
			DownloadTask sample) {
		// Returns null for every sample, so callers get no map from this manager.
		return null;
	}
}
