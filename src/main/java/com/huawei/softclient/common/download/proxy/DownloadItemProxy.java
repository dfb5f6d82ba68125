/*
 * Maps DownloadItem objects to rows of one SQLite table through the DBProxy base. Callers pass a
 * template item whose non-null fields become equality conditions, plus an optional raw where
 * clause and its arguments; queryList assembles the SQL and the argument list in placeholder
 * order, list turns cursor rows into items, and get keeps the first. add and update write only
 * non-null fields, and the one-argument delete removes rows by id and foreignKey.
 */
package com.huawei.softclient.common.download.proxy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.proxy.DBProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DownloadItemProxy extends DBProxy<DownloadItem> {
    
    /**
     * Passed to the DBProxy constructor and used as the tag of every log line here.
     */
    public static final String LOG_TAG = "DownloadItemProxy";

    /**
     * Named both by getPKName and by the insert call that returns the generated key.
     */
    protected static final String PK_NAME = "id";

    /**
     * 下载对象表
     */
    public static final String TABLE_NAME = "DownloadItem";
    
    /**
     * 
     * create sql
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + "id INTEGER primary key AUTOINCREMENT,"
            + "name TEXT,"
            + "url TEXT,"
            + "totalSize INTEGER,"
            + "downloadType INTEGER," 
            + "downloadedSize INTEGER,"
            + "state INTEGER,"
            + "downloadPath TEXT,"
            + "tempPath TEXT,"
            + "foreignKey TEXT,"
            + "clearItemOnComplete INTEGER "
            + ")";
    
    public DownloadItemProxy() {
        this(null);
    }
    
    /**
     * super(LOG_TAG) runs first, then createTableIfNotExists gets the callback, which is null when
     * reached from the no-argument constructor.
     */
    public DownloadItemProxy( IDBUpgradeCallback upgradeCallback) {
        super(LOG_TAG);
        createTableIfNotExists(upgradeCallback);
    }
    
    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    protected String getPKName() {
        return PK_NAME;
    }
    
    @Override
    protected String getCreateTableSQL() {
        return SQL_CREATE_TABLE;
    }
    
    /**
     * Appends whereClause led by " where " when no condition exists yet and by " and " otherwise,
     * then returns whether a condition is now present; if StringUtils.isEmpty reports the clause
     * empty, the buffer is untouched and the flag comes back as given. Example: flag false, clause
     * "state=1" appends " where state=1" and returns true.
     */
    private boolean appendWhereConditions( boolean hasAppendConditions, StringBuffer where,
            String whereClause) {
        if (!StringUtils.isEmpty(whereClause)) {
            if (hasAppendConditions) {
                where.append(" and ");
                where.append(whereClause);
            }else {
                where.append(" where ");
                where.append(whereClause);
            }
            
            hasAppendConditions = true;
        }
        return hasAppendConditions;
    }
    
    /**
     * Puts only non-null fields into the values, so a null field keeps its stored value; id, url
     * and clearItemOnComplete are never included. Example: an item with only state=3 yields the
     * single value state=3.
     */
    private ContentValues buildUpdateValues(DownloadItem entity) {
        ContentValues values = new ContentValues();
        
        if (entity.getDownloadedSize() != null) {
            values.put("downloadedSize", entity.getDownloadedSize());
        }
        if (entity.getDownloadPath() != null) {
            values.put("downloadPath", entity.getDownloadPath());
        }
        if (entity.getName() != null) {
            values.put("name", entity.getName());
        }
        if (entity.getState() != null) {
            values.put("state", entity.getState());
        }
        if (entity.getTotalSize() != null) {
            values.put("totalSize", entity.getTotalSize());
        }
        if (entity.getForeignKey() != null) {
            values.put("foreignKey", entity.getForeignKey());
        }
        if (entity.getDownloadType() != null) {
            values.put("downloadType", entity.getDownloadType());
        }
        if (entity.getTempPath() != null) {
            values.put("tempPath", entity.getTempPath());
        }
        
        if (entity.getLastUseTime() != null) {
            values.put("lastUseTime", entity.getLastUseTime());
        }
        
        if (entity.getExtraData1() != null) {
            values.put("extraData1", entity.getExtraData1());
        }
        
        if (entity.getExtraData2() != null) {
            values.put("extraData2", entity.getExtraData2());
        }
        
        if (entity.getUserId() != null) {
            values.put("userId", entity.getUserId());
        }
        
        if (entity.getCompleteTime() != null) {
            values.put("completeTime", entity.getCompleteTime());
        }
        
        if (entity.getServiceId() != null) {
            values.put("serviceId", entity.getServiceId());
        }
        
        return values;
    }
    
    /**
     * Appends a "T1.column=?" condition for each non-null field among name, url, totalSize,
     * downloadedSize, state, downloadPath, downloadType, lastUseTime, extraData1, extraData2 and
     * userId, joined by " and ", and adds each value as a string to argValues in the same order so
     * placeholders and arguments line up. It writes no where keyword. Example: flag false, name
     * "a" and state 2 give "T1.name=? and T1.state=?" with args ["a","2"] and return true.
     */
    private boolean buildMemberEquationSQL(boolean hasAppendConditions, DownloadItem entity,
            StringBuffer where, List<String> argValues) {
        if (entity.getName() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.name");
            where.append("=?");
            argValues.add(String.valueOf(entity.getName()));
            hasAppendConditions = true;
        }
        
        if (entity.getUrl() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.url");
            where.append("=?");
            argValues.add(String.valueOf(entity.getUrl()));
            hasAppendConditions = true;
        }
        
        if (entity.getTotalSize() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.totalSize");
            where.append("=?");
            argValues.add(String.valueOf(entity.getTotalSize()));
            hasAppendConditions = true;
        }
        
        if (entity.getDownloadedSize() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.downloadedSize");
            where.append("=?");
            argValues.add(String.valueOf(entity.getDownloadedSize()));
            hasAppendConditions = true;
        }
        
        if (entity.getState() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.state");
            where.append("=?");
            argValues.add(String.valueOf(entity.getState()));
            hasAppendConditions = true;
        }
        
        if (entity.getDownloadPath() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.downloadPath");
            where.append("=?");
            argValues.add(String.valueOf(entity.getDownloadPath()));
            hasAppendConditions = true;
        }
        
        if (entity.getDownloadType() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.downloadType");
            where.append("=?");
            argValues.add(String.valueOf(entity.getDownloadType()));
            hasAppendConditions = true;
        }
        
        if (entity.getLastUseTime() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.lastUseTime");
            where.append("=?");
            argValues.add(String.valueOf(entity.getLastUseTime()));
            hasAppendConditions = true;
        }
        
        if (entity.getExtraData1() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.extraData1");
            where.append("=?");
            argValues.add(String.valueOf(entity.getExtraData1()));
            hasAppendConditions = true;
        }
        
        if (entity.getExtraData2() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.extraData2");
            where.append("=?");
            argValues.add(String.valueOf(entity.getExtraData2()));
            hasAppendConditions = true;
        }
        
        if (entity.getUserId() != null) {
            if (hasAppendConditions) {
                where.append(" and ");
            }
            where.append("T1.userId");
            where.append("=?");
            argValues.add(String.valueOf(entity.getUserId()));
            hasAppendConditions = true;
        }
        
        return hasAppendConditions;
    }

    /**
     * The column order of this select fixes the positions that list reads from the cursor.
     */
    @Override
    public Cursor queryList(DownloadItem whereEntity, String whereClause, String orderBy,
            String[] whereArgs) {
    	// Records whether sql already holds a where keyword, so the raw clause is joined with "
    	// and " instead of a second " where ".
    	boolean isAppendWhere = false;
    	
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append("T1.id,T1.name,T1.url,T1.totalSize,T1.downloadedSize,T1.state,");
        sql.append("T1.downloadPath,T1.foreignKey,T1.rowId,T1.clearItemOnComplete,");
        sql.append("T1.downloadType,T1.tempPath,T1.lastUseTime,T1.extraData1,T1.extraData2,");
        sql.append("T1.userId,T1.completeTime, T1.serviceId");
        sql.append(" from ");
        sql.append(TABLE_NAME);
        sql.append(" T1");
        // The trailing space keeps a following "where" from running into the alias.
        sql.append(" ");
        
        // Arguments in placeholder order: entity conditions first, then whereArgs.
        List<String> argValues = new ArrayList<String>();

        // Entity conditions build in their own buffer that starts with "where " and is copied into
        // sql only if a condition was added, so an item with all fields null adds nothing and a
        // raw clause then opens with " where ".
        if (null != whereEntity) {
            StringBuffer where = new StringBuffer();
            where.append("where ");
            
            boolean needAnd = false;
            // id wins over foreignKey; either one opens the clause and sets needAnd so later
            // conditions get " and ".
            if (whereEntity.getId() != null) {
                where.append("T1.id=?");
                argValues.add(String.valueOf(whereEntity.getId()));
                needAnd = true;
            }
            else if (whereEntity.getForeignKey() != null) {
                where.append("T1.foreignKey=?");
                argValues.add(String.valueOf(whereEntity.getForeignKey()));
                needAnd = true;
            }

            // Example: id 5 and state 2 give "where T1.id=? and T1.state=?" with args ["5","2"].
            needAnd = buildMemberEquationSQL(needAnd, whereEntity, where, argValues);

            if (needAnd) {
                sql.append(where);
            }
            
            isAppendWhere = needAnd;
        }
        
        //append whereClause
        appendWhereConditions(isAppendWhere, sql, whereClause);
        
        // orderBy is appended raw after a space, so it can hold any trailing clause; get passes
        // "limit 1" this way.
        if (!StringUtils.isEmpty(orderBy)) {
            sql.append(' ');
            sql.append(orderBy);
        }

        // whereArgs go after the entity arguments because whereClause is appended after the entity
        // conditions.
        if (null != whereArgs && whereArgs.length > 0) {
            for (int i = 0; i < whereArgs.length; i++) {
                argValues.add(whereArgs[i]);
            }
        }

        String querySql = sql.toString();
        
        Logger2.logInfo(LOG_TAG, "list querySql:" + querySql);

        String[] args = argValues.toArray(new String[argValues.size()]);
        Logger2.logInfo(LOG_TAG, "list args:" + Arrays.toString(args));
        // The caller owns the returned cursor and has to close it, as list does.
        return mDBFacade.rawQuery(querySql, args);
    }

    /**
     * Copies each row into a new DownloadItem by column position. No rows, a null cursor or any
     * exception (only logged) all give Collections.emptyList(), which cannot be added to.
     */
    @Override
    public List<DownloadItem> list(DownloadItem whereEntity, String whereClause, String orderBy,
            String[] whereArgs) {
        List<DownloadItem> entities = Collections.emptyList();

        Cursor cursor = null;
        try {
            cursor = queryList(whereEntity, whereClause, orderBy, whereArgs);

            // Checking getCount first lets moveToFirst and the do-while handle the first row
            // before moveToNext.
            if (null != cursor && cursor.getCount() > 0) {
                Logger2.logDebug(LOG_TAG, "list result count:" + cursor.getCount());

                entities = new ArrayList<DownloadItem>();

                cursor.moveToFirst();
                do {
                    DownloadItem entity = new DownloadItem();
                    // These indexes follow the select order in queryList and must change with it.
                    entity.setId(cursor.getInt(0));
                    entity.setName(cursor.getString(1));
                    entity.setUrl(cursor.getString(2));
                    entity.setTotalSize(cursor.getLong(3));
                    entity.setDownloadedSize(cursor.getLong(4));
                    entity.setState(cursor.getInt(5));
                    entity.setDownloadPath(cursor.getString(6));
                    entity.setForeignKey(cursor.getString(7));
                    // Only a stored 1 gives true.
                    if (cursor.getInt(9) == 1) {
                        entity.setClearItemOnComplete(true);
                    }
                    else {
                        entity.setClearItemOnComplete(false);
                    }
                    entity.setDownloadType(cursor.getInt(10));
                    entity.setTempPath(cursor.getString(11));
                    entity.setLastUseTime(cursor.getLong(12));
                    entity.setExtraData1(cursor.getString(13));
                    entity.setExtraData2(cursor.getString(14));
                    entity.setUserId(cursor.getString(15));
                    entity.setCompleteTime(cursor.getString(16));
                    entity.setServiceId(cursor.getString(17));
                    entities.add(entity);
                } while (cursor.moveToNext());

            }
        }
        catch (Exception e) {
            Logger2.logWarnWithThrowable(LOG_TAG, "list", e);
        }
        finally {

            // Closes the cursor on both the normal and the exception path.
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }

        }

        return entities;
    }

    @Override
    public Map<String, DownloadItem> map(DownloadItem whereEntity, String whereClause,
            String orderBy, String[] whereArgs) {
        return null;
    }

    /**
     * Inserts one row from the non-null fields and returns the generated id widened to long, or 0
     * when the item is null or no key comes back.
     */
    @Override
    public long add(DownloadItem insertEntity) {
        if (null == insertEntity) {
            return 0;
        }
        
        ContentValues values = new ContentValues();
        
        if (insertEntity.getName() != null) {
            values.put("name", insertEntity.getName());
        }
        if (insertEntity.getUrl() != null) {
            values.put("url", insertEntity.getUrl());
        }
        if (insertEntity.getTotalSize() != null) {
            values.put("totalSize", insertEntity.getTotalSize());
        }
        if (insertEntity.getDownloadedSize() != null) {
            values.put("downloadedSize", insertEntity.getDownloadedSize());
        }
        if (insertEntity.getState() != null) {
            values.put("state", insertEntity.getState());
        }
        if (insertEntity.getDownloadPath() != null) {
            values.put("downloadPath", insertEntity.getDownloadPath());
        }
        if (insertEntity.getDownloadType() != null) {
            values.put("downloadType", insertEntity.getDownloadType());
        }
        if (insertEntity.getTempPath() != null) {
            values.put("tempPath", insertEntity.getTempPath());
        }
        
        if (insertEntity.getForeignKey() != null) {
            values.put("foreignKey", insertEntity.getForeignKey());
        }
        
        if (insertEntity.getLastUseTime() != null) {
            values.put("lastUseTime", insertEntity.getLastUseTime());
        }
        
        if (insertEntity.getExtraData1() != null) {
            values.put("extraData1", insertEntity.getExtraData1());
        }
        
        if (insertEntity.getExtraData2() != null) {
            values.put("extraData2", insertEntity.getExtraData2());
        }
        
        if (insertEntity.getUserId() != null) {
            values.put("userId", insertEntity.getUserId());
        }
        
        if (insertEntity.getCompleteTime() != null) {
            values.put("completeTime", insertEntity.getCompleteTime());
        }
        
        // Always written, since the primitive flag has no unset value.
        if (insertEntity.isClearItemOnComplete()) {
            values.put("clearItemOnComplete", 1);
        }
        else {
            values.put("clearItemOnComplete", 0);
        }
        
        if (insertEntity.getServiceId() != null) {
            values.put("serviceId", insertEntity.getServiceId());
        }
        
        
        // The key is requested as an Integer, which the cast below relies on.
        Object id = mDBFacade.insertAndGetPrimeryKeyValue(TABLE_NAME, values, Integer.class, PK_NAME);
        long result = 0;
        if (null != id) {
            result = ((Integer) id).intValue();
        }
        return result;
    }

    @Override
    public int delete(DownloadItem whereEntity, String whereClause, String[] whereArgs) {
        return 0;
    }

    /**
     * Deletes rows matching whichever of id and foreignKey are non-null, joined with " and ", and
     * returns mDBFacade.delete's result. Example: id 7 and foreignKey "k" give "id=? and
     * foreignKey=?" with ["7","k"].
     */
    @Override
    public int delete(DownloadItem whereEntity) {
        if (whereEntity == null) {
            return 0;
        }
        
        StringBuffer whereClause = new StringBuffer();
        boolean hasAdd = false;
        List<String> argValues = new ArrayList<String>();
        if (whereEntity.getId() != null) {
            whereClause.append("id=?");
            argValues.add(String.valueOf(whereEntity.getId()));
            hasAdd = true;
        }
        
        if (whereEntity.getForeignKey() != null) {
            if (hasAdd) {
                whereClause.append(" and ");
            }
            whereClause.append("foreignKey=?");
            argValues.add(String.valueOf(whereEntity.getForeignKey()));
        }
        
        String deleteSQL = whereClause.toString();
        // An empty clause means no key was given; returning 0 here keeps the delete from running
        // without a condition.
        if (StringUtils.isEmpty(deleteSQL)) {
            return 0;
        }
        return mDBFacade.delete(TABLE_NAME, deleteSQL, argValues.toArray(new String[argValues.size()]));
    }

    /**
     * Throws IllegalArgumentException for a null updateEntity. The where string joins, in order,
     * the whereEntity field conditions, the updateEntity id (or its foreignKey when id is null)
     * and the raw clause, with arguments gathered in the same order. Returns true when
     * mDBFacade.update returns more than 0.
     */
    @Override
    public boolean update(DownloadItem updateEntity, DownloadItem whereEntity,
            String whereClause, String[] whereArgs) {
        if (null == updateEntity) {
            throw new IllegalArgumentException("update entity cannot be null");
        }

        ContentValues values = buildUpdateValues(updateEntity);

        StringBuffer where = new StringBuffer();
        List<String> argValues = new ArrayList<String>();
        
        boolean hasAdd = false;
        
        if (whereEntity != null) {
            hasAdd = buildMemberEquationSQL(hasAdd, whereEntity, where, argValues);
            // buildMemberEquationSQL writes T1-prefixed names for queryList; the update has no
            // alias, so the prefix is stripped, turning "T1.state=? and T1.url=?" into "state=?
            // and url=?".
            String memberSQL = where.toString().replace("T1.", "");
            where.setLength(0);
            where.append(memberSQL);
        }
        
        // The updateEntity's own id or foreignKey adds the row condition even when whereEntity is
        // also given.
        if (updateEntity.getId() != null) {
            if (hasAdd) {
                where.append(" and ");
            }
            where.append("id");
            where.append("=?");
            argValues.add(String.valueOf(updateEntity.getId()));
            hasAdd = true;
        }
        else if (updateEntity.getForeignKey() != null) {
            if (hasAdd) {
                where.append(" and ");
            }
            where.append("foreignKey");
            where.append("=?");
            argValues.add(String.valueOf(updateEntity.getForeignKey()));
            hasAdd = true;
        }

        // A clause given with null whereArgs adds no arguments.
        if (!TextUtils.isEmpty(whereClause)) {
            // TextUtils.isEmpty treats null and "" alike, so either skips both the clause and its
            // arguments.
            if (hasAdd) {
                where.append(" and ");
            }
            where.append(whereClause);
            if (whereArgs != null) {
                argValues.addAll(Arrays.asList(whereArgs));
            }
        }

        String whereArgsStr = where.toString();
        
        Logger2.logInfo(LOG_TAG, "update: whereArgs=" + whereArgsStr + "argValues=" + Arrays.toString(argValues.toArray(new String[argValues.size()])));
        return mDBFacade.update(TABLE_NAME, values, whereArgsStr,
                    argValues.toArray(new String[argValues.size()]))> 0;
    }

    /**
     * With no whereEntity, the target comes from the entity's id or foreignKey plus the raw
     * clause.
     */
    @Override
    public boolean update(DownloadItem entity, String whereClause, String[] whereArgs) {
        return update(entity, null, whereClause, whereArgs);
    }

    /**
     * Matches on the entity's id, or its foreignKey when id is null; with both null the where
     * string is empty.
     */
    @Override
    public boolean update(DownloadItem entity) {
        return update(entity, null, null);
    }

    /**
     * Returns null without querying when whereEntity is null.
     */
    @Override
    public DownloadItem get(DownloadItem whereEntity, String whereClause,
            String orderBy, String[] whereArgs) {
        if (whereEntity == null) {
            return null;
        }
        DownloadItem result = null;
        // "limit 1" in the orderBy slot ends the query, so at most one row is read; the first
        // item, or null, is returned.
        List<DownloadItem> resultList = list(whereEntity, whereClause, "limit 1", whereArgs);

        if (resultList != null && !resultList.isEmpty()) {
            result = resultList.get(0);
        }
        
        return result;
    }

    @Override
    public DownloadItem get(DownloadItem whereEntity) {
        return get(whereEntity, null, null, null);
    }
    
}
