/*
 * Singleton that writes and reads offline-cache rows for the current account through the music
 * database facade. Writes stamp each row with the account's internal user id, while reads match
 * rows whose userId equals either the user id or the internal user id, newest offlineTime first.
 * The database handle is fetched lazily from the global context, and insertOrUpdate, queryAll and
 * query return early, with null or nothing, while it cannot be obtained. insertOrUpdate uses query
 * to skip rows whose foreign key is already stored for the same type and catalog id, then
 * refreshes the name and cover of existing rows.
 */
package com.huawei.musiclogic.service.download.offline.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.QueryAidParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OfflineDbMgr {
    /**
     * Created eagerly, so the constructor's LogicCenter lookup runs when the class is first used.
     */
    private static final OfflineDbMgr INSTANCE = new OfflineDbMgr();

    /**
     * Used by fillUserId; buildUserParameter fetches the account service again on each call
     * instead.
     */
    private AccountService accountLogic;

    /**
     * Stays null until getDb finds a context; insertOrUpdate reads it directly only after
     * isDbInvalid has loaded it.
     */
    private MusicDatabaseFacade db;

    private OfflineDbMgr() {

        LogicCenter logicCenter = LogicCenter.getInstance();
        accountLogic = (AccountService) logicCenter.getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public static OfflineDbMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 插入数据库记录
     */
    public void insertOrUpdate(List<OfflineDbItem> offlineDbItemList) {
        // isDbInvalid also loads the handle, so it must run before any use of db.
        if (isDbInvalid()) {
            Logger2.logWarn("OfflineDbMgr", "insertOrUpdate, db is invalid.");
            return;
        }

        if (offlineDbItemList == null || offlineDbItemList.isEmpty()) {
            Logger2.logWarn("OfflineDbMgr", "insertOrUpdate, offlineDbItemList is null or empty.");
            return;
        }

        // The type and catalog id come from the first item only, so every item in the list is
        // taken to belong to that catalog.
        final OfflineDbItem offlineDbItem = offlineDbItemList.get(0);

        int offlineType = offlineDbItem.getOfflineTypeInt();
        String catelogId = offlineDbItem.getCatelogid();

        // Null when the catalog id is empty, in which case no item counts as existing and all are
        // inserted.
        List<OfflineDbItem> compareList = query(offlineType, catelogId);

        List<OfflineDbItem> realInsertList = new ArrayList<OfflineDbItem>();
        for (OfflineDbItem item : offlineDbItemList) {
            // Each item gets the internal user id before it is inserted.
            fillUserId(item);
            // With stored foreign keys A and B and incoming A and C, only C is inserted.
            if (!containsForeignKey(compareList, item)) {
                realInsertList.add(item);
            }
        }

        SQLObject[] sqlList = db.buildInsertSql(realInsertList.toArray(new OfflineDbItem[realInsertList.size()]));
        // The insert list can be empty, so SQL is run only when statements were built.
        if (sqlList != null && sqlList.length > 0) {
            db.execSQL(sqlList);
        }

        // 封面或名称与已有的第一条记录不同时，更新已有记录
        if (compareList == null || compareList.isEmpty()) {
            // With no earlier rows there is nothing to refresh, since the new rows already carry
            // the name and cover.
            return;
        }

        final OfflineDbItem first = compareList.get(0);
        String oldPictureInfo = first.getPictureInfo();
        String oldName = first.getName();

        String newPictureInfo = offlineDbItem.getPictureInfo();
        String newName = offlineDbItem.getName();

        // A null old value also counts as changed: an old name of null and a new name of x
        // triggers the update.
        if ((oldPictureInfo == null || !oldPictureInfo.equals(newPictureInfo)) ||

            (oldName == null || !oldName.equals(newName))) {
            OfflineDbItem condition = new OfflineDbItem();

            OfflineDbItem item = new OfflineDbItem();
            item.setPictureInfo(newPictureInfo);
            item.setName(newName);

            condition.setCatelogid(catelogId);
            condition.setOfflineType(offlineType);
            // The update condition matches rows of this type and catalog stored under the internal
            // user id.
            fillUserId(condition);

            db.update(item, condition);
        }

        return;
    }

    /**
     * 获取所有的缓存信息
     */
    public List<OfflineDbItem> queryAll() {
        Logger2.logDebug("OfflineDbMgr", "queryAll");
        if (isDbInvalid()) {
            Logger2.logWarn("OfflineDbMgr", "queryAll, db is invalid.");
            return null;
        }

        // An empty condition leaves the user mask as the only filter.
        OfflineDbItem condition = new OfflineDbItem();

        QueryAidParameter parameter = buildUserParameter();
        parameter.setOrderBy("offlineTime desc");

        OfflineDbItem[] items = db.query(false, condition, OfflineDbItem.class, null, parameter);

        if (items == null) {
            return null;
        }

        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
        // result.
        return Arrays.asList(items);
    }

    /**
     * 查询列表
     */
    public List<OfflineDbItem> query(int offlineType, String catelogId) {
        Logger2.logDebug("OfflineDbMgr", "query, offlineType: " + offlineType + ", catelogId: " + catelogId);
        if (isDbInvalid()) {
            Logger2.logWarn("OfflineDbMgr", "query, db is invalid.");
            return null;
        }

        // An empty catalog id returns null without querying.
        if (StringUtils.isEmpty(catelogId)) {
            Logger2.logWarn("OfflineDbMgr", "query, catelogId is null.");
            return null;
        }

        OfflineDbItem condition = new OfflineDbItem();
        condition.setOfflineType(offlineType);
        condition.setCatelogid(catelogId);

        QueryAidParameter parameter = buildUserParameter();
        parameter.setOrderBy("offlineTime desc");

        OfflineDbItem[] items = db.query(false, condition, OfflineDbItem.class, null, parameter);

        if (items == null) {
            return null;
        }

        return Arrays.asList(items);
    }

    /**
     * 构造遮罩，用于用户区分
     */
    private QueryAidParameter buildUserParameter() {
        // With userId u and internalUserId i the mask is "(userId = ? or userId = ?)" with args u,
        // i; with only one id it is "(userId = ?)"; with both null no mask is set and rows of
        // every user match.
        QueryAidParameter parameter = new QueryAidParameter();

        LogicCenter logicCenter = LogicCenter.getInstance();
        AccountService accountLogic = (AccountService) logicCenter.getLogic(LogicCenter.LogicType.AccountLogic);

        String userId = accountLogic.getUserId();
        String internalUserId = accountLogic.getInternalUserId();

        StringBuilder where = new StringBuilder();
        List<String> paraList = new ArrayList<String>();

        // 若两个值都为空，不设置遮罩
        if (userId != null) {
            where.append("userId = ?");
            paraList.add(userId);
        }

        // The " or " separator is added only when the userId clause is already present.
        if (internalUserId != null) {
            where.append((where.length() == 0) ? "" : " or ");
            where.append("userId = ?");
            paraList.add(internalUserId);
        }

        if (!paraList.isEmpty()) {
            // 将where字符串拼装至括号内
            parameter.setExtraArgValues(paraList.toArray(new String[paraList.size()]));
            // The opening bracket is prefixed and the closing one appended so the clause stays
            // grouped when combined with other conditions.
            parameter.setExtraWherePart("(" + where.append(")").toString());
        }

        return parameter;
    }

    /**
     * 填入用户ID
     */
    private void fillUserId(OfflineDbItem item) {
        // Null items are ignored.
        if (item == null) {
            return;
        }
        // 以账号名作为用户标识
        item.setUserId(accountLogic.getInternalUserId());
    }

    /**
     * 判断原始的外键（音乐ID）是否存在于列表中
     */
    private boolean containsForeignKey(List<OfflineDbItem> fatherList, OfflineDbItem sun) {
        // A null list matches nothing; an item with a null foreign key never matches, so it is
        // always inserted.
        if (fatherList == null) {
            return false;
        }

        for (OfflineDbItem father : fatherList) {
            if (sun == null || sun.getForeignKey() == null || !sun.getForeignKey().equals(father.getForeignKey())) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * 数据库是否无效
     */
    private boolean isDbInvalid() {
        // Calls getDb for its side effect of loading the handle.
        return getDb() == null;
    }

    /**
     * 获取数据库
     */
    private MusicDatabaseFacade getDb() {
        // Retried on each call while no context is available, and kept once obtained.
        if (db == null) {
            Context context = GlobalConfig.getInstance().getContext();
            if (context != null) {
                db = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            }
        }

        return db;
    }

}
