/*
 * Downloads files and keeps each one's progress in a database row, stored through
 * DownloadItemProxy. Adding or resuming an item writes its row, builds an AbsDownloadRequest,
 * keeps it in requestList and sends it. The request carries its item, item id and listener in its
 * alpha map. The HTTP callbacks below read that data back to update the in-memory item and its
 * row, rename the temporary file on completion and notify the DownloadStateChangeListener. Pause
 * and cancel set the request's own item state before cancelling the request, so that onFinish,
 * when it runs for an unfinished transfer, can tell why it stopped.
 */
package com.huawei.softclient.common.download;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IHttpDownloadCallback because the fallback request built in creatDownloadRequest
 * passes this manager as its callback, so the on* methods below get that request's events.
 */
public class DownloadManager implements IHttpDownloadCallback {

    private static final String LOG_TAG = "--DownloadManager--";
    
    private static final String LISTENER_LOG_TAG = "--DownloadStateChangeListener--";
    
    /**
     * Alpha-map key for the DownloadItem a request carries; the callbacks change that same object,
     * and its state is what onFinish branches on.
     */
    public static final String DOWNLOAD_ITEM_KEY = "item";
    
    /**
     * Alpha-map key for the item's integer row id; getRequestByDownloadItemId unboxes it to find a
     * live request.
     */
    private static final String ITEM_ID = "item_id";
    
    private static final String LISTENER_KEY = "listener";
    
    /**
     * 连续下载时是否一开机就自动续载，默认不续载
     */
    private static final boolean RESUME_DOWNLOAD_ON_START_APP = false;
    
    private boolean resumedOnStart = false;
    
    /**
     * addItem returns one of these negative codes on failure; a stored row id is accepted only
     * when it is above zero, so a positive result always means success.
     */
    public static final int INSERT_ENTITY_ERROR_FLAG = -2;
    
    public static final int CLEAR_OLD_FILE_ERROR_FLAG = -1;
    
    public static final int UPDATE_DOWNLOAD_INFO_ERROR_FLAG = -3;
    
    public static final int ILLEGAL_ARGUMENTS_FLAG = -4;
    
    /**
     * Response code passed to onConnError when onError reports a throwable instead of an HTTP
     * status.
     */
    public static final int ERROR_CODE_UNKNOWN = -100;
    
    /**
     * Shared instance built lazily by getInstance; the public constructors still allow other
     * instances, each with its own requestList.
     */
    private static DownloadManager instance;
    
    private DownloadItemProxy proxy;
    
    protected Context context;
    
    /**
     * Requests in flight; each is added before sendHttpRequest and removed by pauseItem,
     * cancelItem or onFinish, and lookups scan it in order.
     */
    private List<AbsDownloadRequest> requestList = new ArrayList<AbsDownloadRequest>();
    
    private static final int DOWNLOAD_MEM_CACHE_MAX_SIZE = 10;
    
    /**
     * False here, so the cache is never built and every branch that reads downloadItemCache is
     * skipped; the flag must be true before an instance is constructed, because only the
     * constructor creates the cache.
     */
    private static boolean DOWNLOAD_ITEM_CACHE_ENABLED = false;
    
    /**
     * Items keyed by foreign key, at most DOWNLOAD_MEM_CACHE_MAX_SIZE (10) entries, filled by
     * addItem and resumeItem and read by getItemByForeignKey.
     */
    private LruCache<String, DownloadItem> downloadItemCache;
    
    public DownloadManager(Context context) {
        this(context, null);
    }
    
    /**
     * upgradeCallback goes only to the proxy; handleWrongStateItems runs as the last step, after
     * proxy and cache exist.
     */
    public DownloadManager(Context context, IDBUpgradeCallback upgradeCallback) {
        this.context = context;
        this.proxy = new DownloadItemProxy(upgradeCallback);
        if (DOWNLOAD_ITEM_CACHE_ENABLED) {
            downloadItemCache = new LruCache<String, DownloadItem>(DOWNLOAD_MEM_CACHE_MAX_SIZE);
        }
        handleWrongStateItems();
    }
    
    /**
     * Synchronized on the class, so concurrent first calls build a single instance; the context
     * from the first call is kept and later contexts are ignored.
     */
    public synchronized static DownloadManager getInstance(Context context) {
      if(instance == null) {
          instance = new DownloadManager(context);
      }
      return instance;
    }
    
    protected AbsDownloadRequest creatDownloadRequest(DownloadItem item, String downloadPath, String downloadTempPath) {
        return creatDownloadRequest(item, downloadPath, downloadTempPath, null);
    }
    
    /**
     * Prefers the request from requestCreater; a null creator or a null result falls back to an
     * AbsDownloadRequest that writes to downloadTempPath and reports to this manager, with
     * downloadPath as its last argument.
     */
    protected AbsDownloadRequest creatDownloadRequest(DownloadItem item, String downloadPath, String downloadTempPath, IDownloadRequestCreater requestCreater) {
        AbsDownloadRequest request = null;
        if (requestCreater != null) {
            request = requestCreater.createDownloadRequest(item, downloadPath, downloadTempPath);
            if (request != null) {
                return request;
            }
        }
        request = new AbsDownloadRequest(context, item.getUrl(), downloadTempPath, this, downloadPath);
        return request;
    }
    
    /**
     * default debug is false
     */
    public long addItem(final DownloadItem item, DownloadStateChangeListener listener, String downloadFilePath) {
        return addItem(item, listener, false, downloadFilePath, null);
    }
    
    public long addItem(final DownloadItem item, DownloadStateChangeListener listener, String downloadFilePath, IDownloadRequestCreater requestCreater) {
        return addItem(item, listener, false, downloadFilePath, requestCreater);
    }
    
    public long addItem(final DownloadItem item, DownloadStateChangeListener listener, boolean debug, String downloadFilePath) {
        return addItem(item, listener, debug, downloadFilePath, null);
    }
    
    /**
     * Starts a fresh download from byte zero and returns the new row id, or ILLEGAL_ARGUMENTS_FLAG
     * when the item, its URL or its download path is empty, CLEAR_OLD_FILE_ERROR_FLAG when an
     * existing file cannot be deleted, or INSERT_ENTITY_ERROR_FLAG when the insert gives no
     * positive id.
     */
    public long addItem(DownloadItem item, DownloadStateChangeListener listener, boolean debug, String downloadFilePath, IDownloadRequestCreater requestCreater) {
        
        if (item == null || StringUtils.isEmpty(item.getUrl()) || StringUtils.isEmpty(item.getDownloadPath()) ) {
            return ILLEGAL_ARGUMENTS_FLAG;
        }
        Logger2.logDebug(LOG_TAG, "addItem:" + item.getName());
        // Any file left at the download or temp path is deleted first; if that fails, nothing is
        // stored and no request is sent.
        boolean result = clearOldItemFile(item);
        if (!result) {
            return CLEAR_OLD_FILE_ERROR_FLAG;
        }
        Logger2.logDebug(LOG_TAG, "delete old file success:"+item.getDownloadPath());
        item.setState(DownloadState.WAIT);
        item.setDownloadedSize(0L);
        item.setTotalSize(0L);
        
        // debug decides whether onProcess deletes the row at the last byte instead of marking it
        // COMPLETED.
        item.setClearItemOnComplete(debug);
        
        long keyId = this.proxy.add(item);
        if (keyId <= 0) {
            Logger2.logError(LOG_TAG, "addItem add item record failed");
            return INSERT_ENTITY_ERROR_FLAG;
        }
        // Narrowed to int because DownloadItem ids and request lookups use Integer; the method
        // still returns the full long value.
        item.setId((int)keyId);
        AbsDownloadRequest request = creatDownloadRequest(item, downloadFilePath, getCurrentPath(item), requestCreater);
        request.putAlphaData(ITEM_ID, item.getId());
        request.putAlphaData(DOWNLOAD_ITEM_KEY, item);
        request.putAlphaData(LISTENER_KEY, listener);
        // Downloaded size was just reset to 0, so the start position here is always 0 even though
        // breakpoint support is on.
        request.setSupportBreakpoint(true);
        request.setStartPosition(item.getDownloadedSize());
        // Registered before sending, so a pause or cancel issued right after can already find the
        // request by its id.
        requestList.add(request);
        request.sendHttpRequest();
        
        if (listener != null) {
            Logger2.logDebug(LISTENER_LOG_TAG, "onWait");
            // The listener hears onWait only after the request has been sent.
            listener.onWait(item);
        }
        Logger2.logDebug(LOG_TAG, "send add item request:" + item.getUrl() + " id:" + keyId + " request:" + requestList + " manager:"+this);
        // Cached under the foreign key so getItemByForeignKey can return this same object while
        // the cache is enabled.
        if (DOWNLOAD_ITEM_CACHE_ENABLED) {
            downloadItemCache.put(item.getForeignKey(), item);
        }
        return keyId;
    }
    
    /**
     * 临时路径为空时使用下载路径
     */
    private String getCurrentPath(DownloadItem item){
        // Example: temp path "a.tmp" and download path "a.apk" make the request write to a.tmp,
        // and onProcess renames a.tmp to a.apk on completion; with no temp path the file is
        // written in place.
        String downloadPath;
        if(StringUtils.isEmpty(item.getTempPath()))
            downloadPath = item.getDownloadPath();
        else
            downloadPath = item.getTempPath();
        
        Logger2.logDebug("DownloadManager", "current Path "+downloadPath);
        return downloadPath;
    }
    
    public void cancelItem(DownloadItem item) {
        cancelItem(item, null);
    }
    
    /**
     * Finds the row by id or foreign key, marks the caller's item, the stored item and the live
     * request's item CANCELED, then cancels and unregisters the request, deletes the row and, only
     * if a row was deleted, the files.
     */
    public void cancelItem(DownloadItem item, DownloadStateChangeListener listener) {
        if (item == null) {
            Logger2.logError(LOG_TAG, "download item is null");
            return;
        }
        Logger2.logDebug(LOG_TAG, "cancelItem:" + item.getName());
        // Needs either a positive id or a non-empty foreign key to build the lookup query.
        if ((item.getId() == null || item.getId() <= 0) && StringUtils.isEmpty(item.getForeignKey())) {
            Logger2.logError(LOG_TAG, "invalid download item, foreignKey and rowId are both empty");
            return;
        }
        DownloadItem query = new DownloadItem();
        query.setId(item.getId());
        query.setForeignKey(item.getForeignKey());
        DownloadItem storedItem = proxy.get(query);
        if (storedItem == null) {
            Logger2.logWarn(LOG_TAG, "no download item matchs " + item.toString());
            return;
        }
        // A row already CANCELED ends the call with no listener callback.
        if (storedItem.getState() == DownloadState.CANCELED) {
            return;
        }
        Logger2.logDebug(LOG_TAG, "cancelItem requestList:" + requestList + " manager:" + this);
        item.setState(DownloadState.CANCELED);
        storedItem.setState(DownloadState.CANCELED);
        AbsDownloadRequest request = getRequestByDownloadItemId(storedItem.getId());
        if (request == null) {
            Logger2.logDebug(LOG_TAG, "no download request matchs " + storedItem.toString());
        } else {
            ((DownloadItem) request.getAlphaMap().get(DOWNLOAD_ITEM_KEY)).setState(DownloadState.CANCELED);
            // The request's own item is set CANCELED just before cancelRequest, so onFinish takes
            // its CANCELED branch instead of reporting a pause.
            request.cancelRequest();
            requestList.remove(request);
        }
        // Deletes by the query (caller's id plus foreign key), not by storedItem.
        int result = proxy.delete(query);
        
        if (result <= 0) {
            Logger2.logError(LOG_TAG, "cancel download item error:" + result);
        } else {
            Logger2.logDebug(LOG_TAG, "cancel download item success:" + result);
            // Files are removed only after the row is gone; the delete result is not checked here.
            clearOldItemFile(storedItem);
        }

        // The listener is called here only when no live request was found; for a live request,
        // onFinish reports items left in CANCELED state.
        if (request == null && listener != null) {
            listener.onCancel(item);
        }
    }
    
    /**
     * Returns true only when the row update succeeded and a live request was found and cancelled.
     */
    public boolean pauseItem(DownloadItem item) {
        if(item==null) {
            Logger2.logError(LOG_TAG, "item is null");
            return false;
        }
        Logger2.logDebug(LOG_TAG, "pauseItem:" + item.getName());
        String foreignKey = item.getForeignKey();
        if ((item.getId() == null || item.getId() <= 0) && StringUtils.isEmpty(foreignKey)) {
            Logger2.logWarn(LOG_TAG, "id and foreignKey are all null");
            return false;
        }
        Integer itemId = item.getId();
        // Without a usable id, the row id is looked up by foreign key so the live request can be
        // found; if no row matches, itemId stays empty and no request is found.
        if (itemId == null || itemId <= 0) {
            DownloadItem query = new DownloadItem();
            query.setForeignKey(foreignKey);
            DownloadItem storedItem = proxy.get(query);
            if (storedItem != null) {
                itemId = storedItem.getId();
            }
        }
        AbsDownloadRequest request = getRequestByDownloadItemId(itemId);
        // The update carries the caller's own id and foreign key; the row is marked PAUSED before
        // the request check, so a false return for a missing request still leaves the row PAUSED.
        DownloadItem entity = new DownloadItem();
        entity.setId(item.getId());
        entity.setForeignKey(item.getForeignKey());
        entity.setState(DownloadState.PAUSED);
        if (!proxy.update(entity)) {
            Logger2.logError(LOG_TAG, "update download item error:state(paused)");
            return false;
        }
        if (request == null) {
            Logger2.logWarn(LOG_TAG, "request is null");
            return false;
        }
        DownloadItem tmpEntity = (DownloadItem) request.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        // Set PAUSED before cancelRequest so that onFinish, seeing PAUSED, writes a PAUSED row and
        // calls onPause.
        tmpEntity.setState(DownloadState.PAUSED);
        item.setState(DownloadState.PAUSED);
        request.cancelRequest();
        requestList.remove(request);
        return true;
    }
    
    public int pauseAllItems() {
        Logger2.logDebug(LOG_TAG, "pauseAllItems");
        return 0;
    }
    
    public int resumeAllItems() {
        Logger2.logDebug(LOG_TAG, "resumeAllItems");
        return 0;
    }
    
    /**
     * Registers an item in INIT state without starting a transfer: files removed with the result
     * ignored, URL cleared, sizes zero. A positive id updates that row and returns the id, or 0
     * when the update fails; otherwise a row is inserted and its id is set on the item and
     * returned.
     */
    public long prepareItem(DownloadItem item, DownloadStateChangeListener listener, String downloadPath) {
        Logger2.logDebug(LOG_TAG, "prepareItem:" + item.getName());
        checkPrepareItem(item);
        clearOldItemFile(item);
        Logger2.logDebug(LOG_TAG, "delete old file success:"+item.getDownloadPath());
        item.setState(DownloadState.INIT);
        long rowId = 0L;
        item.setDownloadedSize(0L);
        item.setTotalSize(0L);
        item.setUrl(null);
        if (item.getId() != null && item.getId() > 0) {
            if (!this.proxy.update(item)) {
                Logger2.logError(LOG_TAG, "prepareItem update failed");
            } else {
                rowId = item.getId();
            }
        } else {
            rowId = proxy.add(item);
            item.setId((int)rowId);
        }
        return rowId;
    }
    
    /**
     * Throws IllegalArgumentException for a null item or an empty download path.
     */
    private void checkPrepareItem(DownloadItem item) {
        if (item == null) {
            throw new IllegalArgumentException("download item cannot be null");
        }
        if (StringUtils.isEmpty(item.getDownloadPath())) {
            throw new IllegalArgumentException("download path cannot be null");
        }
    }
    
    private void checkPrepareItems(DownloadItem[] items) {
        for (int i = 0; i < items.length; i++) {
            checkPrepareItem(items[i]);
        }
    }
    
    /**
     * Checks only the final download path, never the temp path; an empty path counts as missing.
     */
    private static boolean isDownloadFileExists(DownloadItem item){
        if(!StringUtils.isEmpty(item.getDownloadPath())){
            return new File(item.getDownloadPath()).exists();
        }else
            return false;
    }
    
    public boolean resumeItem(DownloadItem item, DownloadStateChangeListener listener, String downloadFilePath) {
        return resumeItem(item, listener, downloadFilePath, null);
    }
    
    /**
     * Returns true when a new request was sent; false when id and foreign key are both empty, when
     * the item is found already complete, or when a row update fails.
     */
    public boolean resumeItem(DownloadItem item, DownloadStateChangeListener listener, String downloadFilePath, IDownloadRequestCreater requestCreater) {
        Logger2.logDebug(LOG_TAG, "resumeItem begin:" + item.getName());
        String foreignKey = item.getForeignKey();
        if ((item.getId() == null || item.getId() <= 0) && StringUtils.isEmpty(foreignKey)) {
            Logger2.logWarn(LOG_TAG, "resumeItem id and foreignKey are empty");
            return false;
        }
        long downloadedSize = item.getDownloadedSize();
        // 已下载完成时检查文件是否仍然存在
        if ((downloadedSize  == item.getTotalSize()) && (downloadedSize > 0)) {
             // Example: 500/500 with the file on disk marks the row COMPLETED with a new complete
             // time, the listener gets onProgress then onComplete, and false is returned because
             // nothing is sent.
             if(isDownloadFileExists(item)){
                 item.setCompleteTime(String.valueOf(System.currentTimeMillis()));
                 DownloadItem entity = new DownloadItem();
                 entity.setId(item.getId());
                 entity.setDownloadedSize(downloadedSize);
                 entity.setTotalSize(item.getTotalSize());
                 entity.setState(DownloadState.COMPLETED);
                 entity.setCompleteTime(item.getCompleteTime());
                 entity.setServiceId(item.getServiceId());
                 if (!proxy.update(entity)) {
                     Logger2.logError(LOG_TAG, "onProcess update download item error:state(completed)");
                 }
                 if (listener != null) {
                     listener.onProgress(item);
                     listener.onComplete(item);
                 }
                 Logger2.logDebug(LOG_TAG, "resumeItem download completed");
                 return false;
             }else{
                 // File missing: sizes go back to 0 in both the row and the item, so the transfer
                 // restarts from byte 0.
                 DownloadItem entity = new DownloadItem();
                 entity.setId(item.getId());
                 entity.setForeignKey(item.getForeignKey());
                 entity.setDownloadedSize(0L);
                 entity.setTotalSize(0L);
                 entity.setServiceId(item.getServiceId());
                 if (!proxy.update(entity)) {
                     Logger2.logError(LOG_TAG, "resumeItem reset download info error");
                     return false;
                 }
                 item.setDownloadedSize(0L);
                 item.setTotalSize(0L);
                 downloadedSize = 0L;
             }
        }
            // Row moves to WAIT; download type, service id and a non-empty download path are
            // written with it.
            DownloadItem entity = new DownloadItem();
            entity.setId(item.getId());
            entity.setForeignKey(item.getForeignKey());
            entity.setState(DownloadState.WAIT);
            entity.setDownloadType(item.getDownloadType());
            entity.setServiceId(item.getServiceId());
            if (!TextUtils.isEmpty(item.getDownloadPath())) {
                entity.setDownloadPath(item.getDownloadPath());
            }
            item.setState(DownloadState.WAIT);
            item.setDownloadedSize(downloadedSize);
            if (!proxy.update(entity)) {
                Logger2.logError(LOG_TAG, "resumeItem update download item error:state(running)");
                return false;
            }
        
        if (listener != null) {
            listener.onWait(item);
        }
            
        AbsDownloadRequest request = creatDownloadRequest(item, downloadFilePath, getCurrentPath(item), requestCreater);
        request.putAlphaData(ITEM_ID, item.getId());

        // Breakpoint resume only when both sizes are positive; e.g. 300 of 1000 bytes gives start
        // position 300, while a reset item keeps the request's default start.
        if (item.getTotalSize() != null && item.getTotalSize() > 0
                && item.getDownloadedSize() != null && item.getDownloadedSize() > 0) {
            Logger2.logDebug(LOG_TAG, "resumeItem:" + item.getDownloadedSize() + "/" + item.getTotalSize());
            request.setSupportBreakpoint(true);
            request.setStartPosition(item.getDownloadedSize());
        }

        requestList.add(request);
            
        // Item and listener are added after the request joins requestList but before it is sent,
        // so callbacks always find them.
        request.putAlphaData(DOWNLOAD_ITEM_KEY, item);
        request.putAlphaData(LISTENER_KEY, listener);
        request.sendHttpRequest();
        Logger2.logDebug(LOG_TAG, "resumeItem send resume request");
        
        if (DOWNLOAD_ITEM_CACHE_ENABLED) {
            downloadItemCache.put(item.getForeignKey(), item);
        }
        return true;
    }
    
    private void clearOldItemFiles(DownloadItem[] items) {
        for (int i = 0; i < items.length; i++) {
            clearOldItemFile(items[i]);
        }
    }
    
    /**
     * Returns false only when an existing file fails to delete. If the download file exists, its
     * delete result is returned at once and the temp path is not checked; empty or missing paths
     * count as success.
     */
    public boolean clearOldItemFile(DownloadItem src) {
        Logger2.logDebug(LOG_TAG, "clearOldItemFile:" + src.getName());
        if (!StringUtils.isEmpty(src.getDownloadPath())) {
            File file = new File(src.getDownloadPath());
            if (file.exists()) {
                return file.delete();
            }
        }
        if (!StringUtils.isEmpty(src.getTempPath())){
            File file = new File(src.getTempPath());
            if (file.exists()) {
                return file.delete();
            } 
        }
        return true;
    }
    
    /**
     * Lists rows matching queryEntity whose state is anything but COMPLETED, so PAUSED, CANCELED,
     * ERROR, WAIT and INIT rows are all included; the condition uses the table alias T1.
     */
    public List<DownloadItem> getUncompleteDownloadItems(DownloadItem queryEntity) {
        Logger2.logDebug(LOG_TAG, "getUncompleteDownloadItemList begin");
        String where = "T1.state <> ?";
        String[] selectionArgs = { String.valueOf(DownloadState.COMPLETED) };
        List<DownloadItem> list = this.proxy.list(queryEntity, where, selectionArgs);
        Logger2.logDebug(LOG_TAG, "getUncompleteDownloadItemList end");
        return list;
    }
    
    /**
     * An empty URL returns null without a query.
     */
    public DownloadItem getItemByDownloadURL(String downloadURL) {
        if (StringUtils.isEmpty(downloadURL)) {
            return null;
        }
        DownloadItem queryEntity = new DownloadItem();
        queryEntity.setUrl(downloadURL);
        return this.proxy.get(queryEntity);
    }
    
    /**
     * An empty key returns null; with the cache enabled a cached item is returned before the
     * database is queried.
     */
    public DownloadItem getItemByForeignKey(String foreignKey) {
        Logger2.logDebug(LOG_TAG, "getItemByForeignKey:" + foreignKey);
        if (StringUtils.isEmpty(foreignKey)) {
            return null;
        }
        if (DOWNLOAD_ITEM_CACHE_ENABLED) {
            DownloadItem item = downloadItemCache.get(foreignKey);
            if (item != null) {
                Logger2.logDebug(LOG_TAG, "getItemByForeignKey hit cache:" + foreignKey);
                return item;
            }
        }
        DownloadItem queryEntity = new DownloadItem();
        queryEntity.setForeignKey(foreignKey);
        return this.proxy.get(queryEntity);
    }
    
    /**
     * Passes src straight to the proxy, with no state checks or cache update.
     */
    public boolean updateItem(DownloadItem src) {
        return this.proxy.update(src);
    }

    /**
     * Linear search; a null or non-positive id returns null. Every registered request carries
     * ITEM_ID, which is unboxed here. Example: id 7 with requests for ids 3 and 7 returns the
     * second.
     */
    private AbsDownloadRequest getRequestByDownloadItemId(Integer id) {
        if (id == null || id <= 0) {
            return null;
        }
        for (int i = 0; i < requestList.size(); i++) {
            AbsDownloadRequest request = requestList.get(i);
            int requestId = (Integer) request.getAlphaMap().get(ITEM_ID);
            Logger2.logDebug(LOG_TAG, "getRequestByRowId request:" + request + " requestId:" + requestId);
            if (id == requestId) {
                return request;
            }
        }
        return null;
    }
    
    public DownloadItemProxy getDownloadItemProxy(){
        return proxy;
    }
    
    public void handleWrongStateItems() {
        // nothing to do by default
    }

    /**
     * Only 200 and 206 pass; any other code, such as 404, throws IllegalStateException carrying
     * that code.
     */
    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        Logger2.logDebug(LOG_TAG, "onResponseHeader: " + response.getResponseCode());
        if (response.getResponseCode() != HttpURLConnection.HTTP_OK
                && response.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            Logger2.logDebug(LOG_TAG, "onResponseHeader");
            throw new IllegalStateException("error resp code：" + response.getResponseCode());
        }
        return true;
    }

    @Override
    public void onStart(IHttpRequest request) {
        Logger2.logDebug(LOG_TAG, "onStart");
    }

    /**
     * Example with total 1000: a first call with done 0 while the item's total is 0 or null marks
     * RUNNING, fires onFirstProcess and stores the total; done 400 fires onProgress and stores
     * 400; done 1000 runs the completion branch.
     */
    @Override
    public void onProcess(IHttpRequest request, long total, long done) {
        AbsDownloadRequest downloadRequest = (AbsDownloadRequest)request;
        DownloadItem item = (DownloadItem) downloadRequest.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        if (item == null) {
            return;
        }
        DownloadStateChangeListener listener = (DownloadStateChangeListener)downloadRequest.getAlphaMap().get(LISTENER_KEY);
        Logger2.logDebug(LOG_TAG, "onProcess:" + done + "/" + total + " name:" + item.getName());
        // First progress is detected by the item's total still being null or 0, which addItem and
        // the reset paths guarantee.
        if (total > 0 && (item.getTotalSize() == null || item.getTotalSize() == 0)) {
            item.setState(DownloadState.RUNNING);
            if (listener != null) {
                listener.onFirstProcess(item);
            }
            DownloadItem entity = new DownloadItem();
            entity.setId(item.getId());
            entity.setTotalSize(total);
            entity.setDownloadedSize(done);
            entity.setState(DownloadState.RUNNING);
            if (!proxy.update(entity)) {
                Logger2.logError(LOG_TAG, "onProcess update download item error:totalSize");
            }
        }
        // Sizes are copied into the item before branching, so listeners see the current numbers.
        item.setDownloadedSize(done);
        item.setTotalSize(total);
        // With clearItemOnComplete the row is deleted instead of marked COMPLETED; a failed
        // COMPLETED update returns early, skipping the rename and onComplete.
        if ((total > 0 && total == done)) {
            if(item.isClearItemOnComplete()){
                int result = proxy.delete(item);
                if (result <= 0) {
                    Logger2.logError(LOG_TAG, "onProcess delete download item error:" + item.toString());
                }
            } else {
                item.setCompleteTime(String.valueOf(System.currentTimeMillis()));
                DownloadItem entity = new DownloadItem();
                entity.setId(item.getId());
                entity.setDownloadedSize(done);
                entity.setTotalSize(total);
                entity.setState(DownloadState.COMPLETED);
                entity.setCompleteTime(item.getCompleteTime());
                Logger2.logDebug(LISTENER_LOG_TAG, "debug ------ onComplete");
                if (!proxy.update(entity)) {
                    Logger2.logError(LOG_TAG, "onProcess update download item error:state(completed)");
                    return;
                }
            }
            
            // Moves the finished temp file to the download path; the rename result is not checked.
            if (!StringUtils.isEmpty(item.getTempPath())) {
                new File(item.getTempPath()).renameTo(new File(item.getDownloadPath()));
            }
            item.setState(DownloadState.COMPLETED);
            if (listener != null) {
                Logger2.logDebug(LISTENER_LOG_TAG, "debug +++++++ onComplete");
                listener.onComplete(item);
            }
        } else if (total > 0 && total > done) {
            if (listener != null) {
                Logger2.logDebug(LISTENER_LOG_TAG, "onProgress:");
                listener.onProgress(item);
            }
            DownloadItem entity = new DownloadItem();
            entity.setId(item.getId());
            entity.setDownloadedSize(done);
            if (item.getState() == DownloadState.WAIT) {
                item.setState(DownloadState.RUNNING);
                entity.setState(DownloadState.RUNNING);
            }
            if (!proxy.update(entity)) {
                Logger2.logError(LOG_TAG, "update download item :state(RUNNING)");
                return;
            }
        }
    }

    /**
     * Writes ERROR with the current downloaded size to the row, marks the item ERROR and forwards
     * the code and message to the listener.
     */
    @Override
    public void onConnError(IHttpRequest request, int respCode, String respMsg) {
        Logger2.logDebug(LOG_TAG, "onConnectError");
        AbsDownloadRequest downloadRequest = (AbsDownloadRequest)request;
        DownloadItem item = (DownloadItem)downloadRequest.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        DownloadStateChangeListener listener = (DownloadStateChangeListener)downloadRequest.getAlphaMap().get(LISTENER_KEY);
        DownloadItem entity = new DownloadItem();
        entity.setId(item.getId());
        entity.setDownloadedSize(item.getDownloadedSize());
        entity.setState(DownloadState.ERROR);
        if (!proxy.update(entity)) {
            Logger2.logError(LOG_TAG, "update download item error:state(ConnectError)");
        }
        item.setState(DownloadState.ERROR);
        if (listener != null) {
            listener.onConnError(item, respCode, respMsg);
        }
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Logger2.logDebug(LOG_TAG, "onCancel");
    }

    @Override
    public void onPause(IHttpRequest request) {
        Logger2.logDebug(LOG_TAG, "onPause");
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        Logger2.logDebug(LOG_TAG, "onResult");
    }

    /**
     * Persists the item's sizes and unregisters the request; if downloaded is below total it
     * reports by state: CANCELED deletes or marks the row and calls onCancel, PAUSED or RUNNING
     * becomes a PAUSED row and onPause, ERROR calls onConnError then writes ERROR.
     */
    @Override
    public void onFinish(IHttpRequest request) {
        Logger2.logDebug(LOG_TAG, "onFinish");
        AbsDownloadRequest downloadRequest = (AbsDownloadRequest)request;
        DownloadItem item = (DownloadItem) downloadRequest.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        // A null total returns before anything, leaving the request in requestList.
        if (item.getTotalSize() == null) {
            return;
        }
        DownloadStateChangeListener listener = (DownloadStateChangeListener)downloadRequest.getAlphaMap().get(LISTENER_KEY);
        Logger2.logDebug(LOG_TAG, "onFinish file length:" + item.getDownloadedSize() + "/" + item.getTotalSize());
        DownloadItem entity = new DownloadItem();
        entity.setId(item.getId());
        entity.setTotalSize(item.getTotalSize());
        entity.setDownloadedSize(item.getDownloadedSize());
        if (!proxy.update(entity)) {
            Logger2.logError(LOG_TAG, "update download item error:state(canceled)");
        }
        requestList.remove(request);
        // Finished transfers, e.g. 1000/1000, skip every branch because onProcess already
        // completed them.
        if (item.getDownloadedSize() < item.getTotalSize()) {
            Logger2.logError(LOG_TAG, "item info:" + item.getId() + " " + item.getState());
            if (item.getState() == DownloadState.CANCELED) {
                if(item.isClearItemOnComplete()){
                    if (proxy.delete(item) <= 0) {
                        Logger2.logError(LOG_TAG, "delete download item error:" + item.toString());
                    }
                } else {
                    DownloadItem listenerData = new DownloadItem();
                    listenerData.setId(item.getId());
                    listenerData.setDownloadedSize(item.getDownloadedSize());
                    listenerData.setTotalSize(item.getTotalSize());
                    listenerData.setState(DownloadState.CANCELED);
                    if (!proxy.update(listenerData)) {
                        Logger2.logError(LOG_TAG, "update download item error:state(canceled)");
                    }
                }

                if (listener != null) {
                    Logger2.logDebug(LISTENER_LOG_TAG, "onCancel");
                    listener.onCancel(item);
                } else {
                    Logger2.logDebug(LOG_TAG, "listener is null");
                }
            } else if (item.getState() == DownloadState.PAUSED || item.getState() == DownloadState.RUNNING) {
                DownloadItem listenerData = new DownloadItem();
                listenerData.setId(item.getId());
                listenerData.setDownloadedSize(item.getDownloadedSize());
                listenerData.setTotalSize(item.getTotalSize());
                listenerData.setState(DownloadState.PAUSED);
                if (!proxy.update(listenerData)) {
                    Logger2.logError(LOG_TAG, "update download item error:state(paused)");
                }
                if (listener != null) {
                    item.setState(DownloadState.PAUSED);
                    Logger2.logDebug(LISTENER_LOG_TAG, "onPause");
                    listener.onPause(item);
                } else {
                    Logger2.logDebug(LOG_TAG, "listener is null");
                }

            } else if (item.getState() == DownloadState.ERROR) {
                // The code comes from onResponseCode; the message is null, and the listener is
                // told before the row is written.
                DownloadItem listenerData = new DownloadItem();
                listenerData.setId(item.getId());
                listenerData.setDownloadedSize(item.getDownloadedSize());
                listenerData.setTotalSize(item.getTotalSize());
                listenerData.setState(DownloadState.ERROR);

                if (listener != null) {
                    Logger2.logDebug(LISTENER_LOG_TAG, downloadRequest.getResponseCode() + "onConnError");
                    listener.onConnError(item, downloadRequest.getResponseCode(), null);
                }
                if (!proxy.update(listenerData)) {
                    Logger2.logError(LOG_TAG, "update download item error:state(error)");
                }
            }
        }
    }

    /**
     * Funnels throwable failures into onConnError with ERROR_CODE_UNKNOWN and the message, or an
     * empty string when t is null.
     */
    @Override
    public void onError(IHttpRequest request, Throwable t) {
        if (t == null) {
            onConnError(request, ERROR_CODE_UNKNOWN, "");
        } else {
            onConnError(request, ERROR_CODE_UNKNOWN, t.getMessage());
        }
    }

    /**
     * Stores the response code on the request so onFinish's ERROR branch can pass it to the
     * listener.
     */
    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) {
        if (response != null) {
            ((AbsDownloadRequest)request).setResponseCode(response.getResponseCode());
            Logger2.logDebug(LOG_TAG, "onResponseCode：" + response.getResponseCode());
        }
    }
}
