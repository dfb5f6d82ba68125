/*
 * Static helpers for the version-15 database upgrade that read old tables into entity arrays and
 * write rebuilt rows back, all on the SQLiteDatabase passed in by the caller. Each method gets its
 * SqliteDatabaseFacade from the MusicDatabaseMgr singleton and that singleton's context, so the
 * manager must be set up before an upgrade runs. The query helpers return null when the facade
 * returns null; otherwise they wrap the returned array with Arrays.asList, a fixed-size list whose
 * elements are the same objects. Because of that, changes callers make to the items carry through
 * to a later rewrite. The writing helpers build SQL through the facade and skip execution when
 * nothing is built.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.OfflinePresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.ProductInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 15版本升级专用之数据库操作工具类
 *
 */
public final class DatabaseTools4V15 {

    /**
     * Private constructor; the class offers only static methods.
     */
    private DatabaseTools4V15() {
    }

    /**
     * 查询旧版下载文件表中的所有数据.
     * @param database SQLiteDatabase
     * @return List<DownloadItem>
     */
    public static List<DownloadItem> queryDownloadItemTable(SQLiteDatabase database) {
        // The facade comes from the manager's context, but the query runs on the database
        // argument, which is the handle open during the upgrade.
        Context context = MusicDatabaseMgr.getInstance().getContext();
        DownloadItem[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, DownloadItem.class, "DownloadItem", database);
        // Stays null when the query returns null, so callers must check for null before iterating.
        List<DownloadItem> oldDownloadItemList = null;
        if (dbItemAry != null) {
            oldDownloadItemList = Arrays.asList(dbItemAry);
        }
        return oldDownloadItemList;
    }

    /**
     * 清空并重写下载文件表.
     * @param oldDownloadItemList List<DownloadItem>
     * @param database SQLiteDatabase
     */
    public static void updateDownloadItemTable(List<DownloadItem> oldDownloadItemList
        , SQLiteDatabase database) {
        // A null list leaves the table untouched. An empty list still reaches the delete below and
        // empties the table.
        if (oldDownloadItemList == null) {
            return;
        }
        Context context = MusicDatabaseMgr.getInstance().getContext();
        SqliteDatabaseFacade facade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        // Every row is deleted first, so the list passed in becomes the whole table content
        // instead of being added to the old rows.
        database.delete("DownloadItem", null, null);
        // 将下载文件信息集合转换成数组并生成插入语句
        DownloadItem[] sdDownloadItems = oldDownloadItemList.toArray(
            new DownloadItem[oldDownloadItemList.size()]);
        // toArray with a presized array yields a DownloadItem[], which is the element type
        // buildInsertSql receives.
        SQLObject[] dbItemAry = facade.buildInsertSql(sdDownloadItems);
        // When no insert statements are built, the rows stay deleted.
        if (dbItemAry != null) {
            facade.execSQL(dbItemAry, database);
        }
    }

    /**
     * 查询旧版下载文件详情表中的所有数据.
     * @param database SQLiteDatabase
     * @return List<DownloadInfo>
     */
    public static List<DownloadInfo> queryDownloadInfoTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Reads the rows of download_info. The single-track upgrade maps these rows by their
        // foreignKey.
        DownloadInfo[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, DownloadInfo.class, "download_info", database);
        List<DownloadInfo> oldDownloadInfoList = null;
        if (dbItemAry != null) {
            oldDownloadInfoList = Arrays.asList(dbItemAry);
        }
        return oldDownloadInfoList;
    }

    /**
     * 查询旧版下载音乐信息表中的所有数据.
     * @param database SQLiteDatabase
     * @return List<MusicInfo>
     */
    public static List<MusicInfo> queryDownloadMusicInfoTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Reads the rows of download_musicinfo. These are keyed later by musicidMTN to enrich the
        // converted content.
        MusicInfo[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, MusicInfo.class, "download_musicinfo", database);
        List<MusicInfo> oldDownloadMusicInfoList = null;
        if (dbItemAry != null) {
            oldDownloadMusicInfoList = Arrays.asList(dbItemAry);
        }
        return oldDownloadMusicInfoList;
    }

    /**
     * 获取离线下载详情数据列表,并按foreignkey关联离线赠送信息中的presentId.
     * @param database SQLiteDatabase
     * @return List<OfflineDownLoadBean>
     */
    public static List<OfflineDownLoadBean> queryOfflineDownTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        SqliteDatabaseFacade facade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        OfflinePresentInfo[] offlinePresentAry = facade
                .query(null, OfflinePresentInfo.class, OfflinePresentInfo.OFFLINE_PRESENTINFO_TABLE_NAME,
                        database);
        OfflineDownLoadBean[] dbOfflineAry = facade
                .query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab",
                database);
        // If the download rows are null, the result is null even when present rows exist. If there
        // are no present rows, the download rows come back with whatever presentid they already
        // held.
        List<OfflineDownLoadBean> oldOfflineDownloadList = null;
        if (null == dbOfflineAry) {
            return null;
        }
        if (null == offlinePresentAry) {
            oldOfflineDownloadList = Arrays.asList(dbOfflineAry);
            return oldOfflineDownloadList;
        }
        // A nested scan compares every download row with every present row, and when several
        // present rows share one foreignkey, the last one in array order sets the presentid. For
        // example, a download row with foreignkey "2,abc" and a present row with foreignkey
        // "2,abc" and presentId "p9" ends with presentid "p9".
        for (int i = 0; i < dbOfflineAry.length; i++) {
            OfflineDownLoadBean offlineDownLoadBean = dbOfflineAry[i];
            for (int j = 0; j < offlinePresentAry.length; j++) {
                OfflinePresentInfo offlinePresentInfo = offlinePresentAry[j];
                if (offlineDownLoadBean.getForeignkey().equals(offlinePresentInfo.getForeignkey())) {
                    // Overwrites the bean's presentid in place. The same array is then wrapped and
                    // returned, so callers see the joined values.
                    offlineDownLoadBean.setPresentid(offlinePresentInfo.getPresentId());
                }
            }
        }
        oldOfflineDownloadList = Arrays.asList(dbOfflineAry);
        return oldOfflineDownloadList;
    }


    /**
     * 获取离线下载详情数据列表.
     * @param database SQLiteDatabase
     * @return List<OfflineDownLoadBean>
     */
    public static List<OfflineDownLoadBean> queryOfflinePresentTable(SQLiteDatabase database) {
        // Reads offline_streaming_down_tab on its own, with no join, so presentid holds only what
        // that table stores.
        Context context = MusicDatabaseMgr.getInstance().getContext();
        OfflineDownLoadBean[] dbOfflineAry = MusicDatabaseMgr.getInstance()
                .getMusicDatabaseFacade(context).query(null, OfflineDownLoadBean.class,
                        "offline_streaming_down_tab", database);
        List<OfflineDownLoadBean> oldOfflineDownloadList = null;

        if (null != dbOfflineAry) {
            oldOfflineDownloadList = Arrays.asList(dbOfflineAry);
        }
        return oldOfflineDownloadList;
    }

    /**
     * 创建离线下载表.
     * @param database SQLiteDatabase
     */
    public static void createOfflineDbItemTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        SqliteDatabaseFacade facade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        // Builds the CREATE statement from the OfflineDbItem class under the table name
        // offlineCategoryTable. If the facade returns null, nothing is executed.
        SQLObject objs =
                facade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
        if (null != objs) {
            // The single statement is wrapped in an array because execSQL takes an array.
            facade.execSQL(new SQLObject[] { objs }, database);
        }
    }

    /**
     * 插入离线数据.
     * @param offlineDbItemList List<OfflineDbItem>
     * @param database SQLiteDatabase
     */
    public static void insertOfflineDbItemData(List<OfflineDbItem> offlineDbItemList
        , SQLiteDatabase database) {
        // Null or empty input returns before the facade is touched, so no statements run.
        if (offlineDbItemList == null || offlineDbItemList.isEmpty()) {
            return;
        }
        Context context = MusicDatabaseMgr.getInstance().getContext();
        SqliteDatabaseFacade facade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        // Builds the inserts for all items in one call, from a typed copy of the list.
        SQLObject[] dbOfflineDbItemAry = facade.buildInsertSql(offlineDbItemList.toArray(
                new OfflineDbItem[offlineDbItemList.size()]));
        if (null != dbOfflineDbItemAry) {
            facade.execSQL(dbOfflineDbItemAry, database);
        }
    }

    /**
     * 查询MusicPlayInfoBeanTable表数据.
     * @param database SQLiteDatabase
     * @param sort 排序规则 Map
     * @return List<MusicPlayInfoBean>
     */
    public static List<MusicPlayInfoBean> queryMusicPlayInfoBeanTable(SQLiteDatabase database,
        Map<Class<?>, String> sort) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Cascade query that also loads the productinfo.presentlist path for each bean, ordered as
        // the sort map asks. The map is passed through unchanged.
        MusicPlayInfoBean[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .queryByConditionCascade(MusicPlayInfoBean.class, null,
                new String[] { "productinfo.presentlist" },
                sort, database);
        List<MusicPlayInfoBean> musicPlayInfoBeanList = null;
        if (dbItemAry != null) {
            musicPlayInfoBeanList = Arrays.asList(dbItemAry);
        }
        return musicPlayInfoBeanList;
    }

    /**
     * 查询recent_music_info_table表数据.
     * @param database SQLiteDatabase
     * @return List<MusicInfo>
     */
    public static List<MusicInfo> queryCacheMusicInfoTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Reads recent_music_info_table. The cache upgrade keys these rows by musicidMTN.
        MusicInfo[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, MusicInfo.class, "recent_music_info_table", database);
        List<MusicInfo> musicInfoList = null;
        if (dbItemAry != null) {
            musicInfoList = Arrays.asList(dbItemAry);
        }
        return musicInfoList;
    }

    /**
     * 查询music_cache_present_table表数据.
     * @param database SQLiteDatabase
     * @return List<PresentInfo>
     */
    public static List<PresentInfo> queryCachePresentInfoTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Reads only music_cache_present_table, not the second table this entity maps.
        PresentInfo[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, PresentInfo.class, PresentInfo.MUSIC_CACHE_TABLE_NAME, database);
        List<PresentInfo> presentInfoList = null;
        if (dbItemAry != null) {
            presentInfoList = Arrays.asList(dbItemAry);
        }
        return presentInfoList;
    }

    /**
     * 查询music_cache_product_table表数据.
     * @param database SQLiteDatabase
     * @return List<ProductInfo>
     */
    public static List<ProductInfo> queryCacheProductInfoTable(SQLiteDatabase database) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        // Reads music_cache_product_table. The cache upgrade keys these rows by their musicId.
        ProductInfo[] dbItemAry = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context)
            .query(null, ProductInfo.class, "music_cache_product_table", database);
        List<ProductInfo> presentInfoList = null;
        if (dbItemAry != null) {
            presentInfoList = Arrays.asList(dbItemAry);
        }
        return presentInfoList;
    }

}
