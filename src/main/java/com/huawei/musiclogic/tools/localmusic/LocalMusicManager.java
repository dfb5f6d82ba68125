/*
 * Builds one list of local songs from three sources on a background thread and hands it back
 * through a Handler. The sources are completed music downloads, finished offline downloads (while
 * offlineEnabled is true) and MediaStore audio files. queryAllBackground reads them in that order
 * and shares a set of file paths between them, so that a song found as a download is not added
 * again from the later sources. The finished result is posted to QueryHandler, which clears
 * queryRunning, stores the result and tells each registered callback. Callbacks receive null from
 * onQuerySuccess and must read getQueryResult. Only one query runs at a time, and every startQuery
 * call first sends onQueryFailed to all callbacks.
 */
package com.huawei.musiclogic.tools.localmusic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Local Music Info manager
 */
public class LocalMusicManager {
    private static final String TAG = "LogicMusicTools";
    /**
     * queryLocalMusicList reads columns by position, so reordering this array would shift the
     * indexes it uses.
     */
    private static final String[] SONG_PROJECTION =
        new String[] {
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.MIME_TYPE
        };
    /**
     * The lock is static but guards the instance's callback list and notifying flag.
     */
    private static final Object LOCK = new Object();
    private List<LocalMusicCallback> callbacks = new ArrayList<>();
    public DownloadTaskService downloadManager =
            (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    /**
     * Set on the caller's thread in startQuery and cleared on the Handler's thread, hence
     * volatile.
     */
    private volatile boolean queryRunning;
    private volatile boolean offlineEnabled = true;
    /**
     * A Handler built with no Looper argument binds to the constructing thread. Here that is the
     * thread that first calls getInstance, and that thread must have a Looper.
     */
    private Handler handler = new QueryHandler();
    /**
     * Null until the first query finishes; it is only replaced in fireSuccess, on the Handler's
     * thread.
     */
    LocalMusicQueryResult queryResult;
    private boolean notifying;

    /**
     * getIndexLetter
     *
     * @param title title
     * @param indexCode indexCode
     * @return index letter
     */
    public static String getIndexLetter(String title, String indexCode) {
        String index = indexCode;

        // A literal "null" string is treated the same as a null code.
        if (indexCode == null || "null".equals(indexCode)) {
            index = "";
        }
        // 根据当前音乐的排序字段"原名+排序字段"来生成拼音结果
        String indexLetter = PinyinUtil.getPinyin(title) + index;
        if (StringUtils.isEmpty(indexLetter)) {
            indexLetter = "#";
        } else if (StringUtils.isNumeric(indexLetter, false)) {
            indexLetter = "#" + indexLetter;
        } else {
            indexLetter =
                    indexLetter.toUpperCase(Locale.getDefault());
        }
        return indexLetter.toUpperCase(Locale.getDefault());

    }

    /**
     * getInstance
     *
     * @return the shared instance
     */
    public static LocalMusicManager getInstance() {
        return LocalMusicManager.InstanceHolder.INSTANCE;
    }

    /**
     * startQuery
     *
     * @param pageType page type
     */
    public void startQuery(Object pageType) {
        // Ensure all callbacks have been notified before run the task asynchronously.
        notifyCallbacks(false);
        // A second call while a query runs returns here, after its callbacks have already received
        // onQueryFailed.
        if (queryRunning) {
            Logger2.logDebug(TAG, "query task running");
            return;
        }

        // The flag is only cleared when QueryHandler handles message 1, so each started query ends
        // in exactly one success notification.
        queryRunning = true;

        QueryRunnable runner = new QueryRunnable();
        Thread t = new Thread(runner);
        t.start();

    }

    private void fireSuccess(LocalMusicQueryResult msg) {
        Logger2.logDebug(TAG, "fireSuccessMsg | obtainMessage");
        queryResult = msg;
        // queryResult is assigned first because callbacks get null and read getQueryResult.
        notifyCallbacks(true);
    }

    public LocalMusicQueryResult getQueryResult() {
        return this.queryResult;
    }

    private void queryAllBackground() {
        Logger2.logDebug(TAG, "queryAllLocalMusicBackground begin");

        List<LocalMusicData> allLocalMusicData = new ArrayList<LocalMusicData>();
        List<DownloadTask> allDoneDownloadTasks = downloadManager.queryAllTasks();
        Set<String> filesPaths = new HashSet<>();
        // Normal downloads go first so their paths are in filesPaths before the offline and
        // MediaStore checks.
        parseNormalDownloads(allDoneDownloadTasks, allLocalMusicData, filesPaths);
        if (offlineEnabled) {
            List<DownloadTask> allDoneOfflineTasks = downloadManager.queryFinishedOfflineTasks();
            parseOfflineDownloads(allDoneOfflineTasks, allLocalMusicData, filesPaths);
        }
        queryOtherLocal(allLocalMusicData, filesPaths);
        LocalMusicQueryResult result = new LocalMusicQueryResult();
        result.setAllLocalMusicData(allLocalMusicData);
        result.extractAlbumAndSinger();
        Logger2.logDebug(TAG, "queryAllLocalMusicBackground end");
        result.extractFolders();
        // queryRunning stays true until this message is handled on the Handler's thread.
        handler.obtainMessage(1, result).sendToTarget();

        // The stored count covers all three sources after removing duplicates.
        UserDataStore.getInstance()
            .saveString("key_local_list_song_num", String.valueOf(allLocalMusicData.size()));
    }

    private void parseNormalDownloads(
            List<DownloadTask> allDoneDownloadTasks, List<LocalMusicData> allLocalMusicData, Set<String> filesPaths) {
        Logger2.logDebug(TAG, "parseNormalDownloadData begin");
        if (allDoneDownloadTasks == null) {
            Logger2.logDebug(TAG, "parseNormalDownloadData allDoneDownloadTasks = null");
            return;
        }
        Logger2.logDebug(TAG, "parseNormalDownloadData | allDoneDownloadTasks = " + allDoneDownloadTasks.size());
        for (DownloadTask downloadTask : allDoneDownloadTasks) {
            if (downloadTask == null) {
                continue;
            }
            // Missing files are skipped before the status is checked, so a completed task whose
            // file was deleted is not listed.
            if (!FileUtils.isFileExist(downloadTask.getLocalPath())) {
                Logger2.logError(TAG, "file does not exsit.");
                continue;
            }
            if (DownloadTask.Status.Complete == downloadTask.getStatus()
                    && DownloadTask.DownloadType.MusicDownload == downloadTask.getDownloadType()) {
                allLocalMusicData.add(
                        LocalMusicData.createLocalData(downloadTask, LocalMusicData.LocalType.download));
                // Only paths accepted here enter filesPaths; offline tasks below are checked
                // against the set but not added to it.
                filesPaths.add(downloadTask.getLocalPath());
            }
        }
        Logger2.logDebug(TAG, "parseNormalDownloadData end");
    }

    private void parseOfflineDownloads(
            List<DownloadTask> allDoneOfflineTasks, List<LocalMusicData> allLocalMusicData, Set<String> filesPaths) {
        Logger2.logDebug(TAG, "parseOfflineDownloadData begin");
        if (allDoneOfflineTasks == null) {
            Logger2.logDebug(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = null");
            return;
        }

        Logger2.logDebug(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = " + allDoneOfflineTasks.size());
        for (DownloadTask downloadTask : allDoneOfflineTasks) {
            if (downloadTask == null) {
                continue;
            }
            String localPath = downloadTask.getLocalPath();
            if (localPath == null) {
                continue;
            }

            if (!filesPaths.contains(localPath) && FileUtils.isFileExist(localPath)) {
                allLocalMusicData.add(
                        LocalMusicData.createLocalData(downloadTask, LocalMusicData.LocalType.offline));
            }
        }
        Logger2.logDebug(TAG, "parseOfflineDownloadData end");
    }

    private void queryOtherLocal(List<LocalMusicData> allLocalMusicData, Set<String> filesPaths) {
        Logger2.logDebug(TAG, "queryOtherLocalMusic begin");
        // queryLocalMusicList always returns a list, empty when the cursor is null or has no rows,
        // so size() below cannot fail on null.
        List<LocalMusicInfo> localMusics = queryLocalMusicList(GlobalConfig.getInstance().getContext());

        Logger2.logDebug(TAG, "queryOtherLocalMusic | localMusics = " + localMusics.size());
        for (LocalMusicInfo localMusicItem : localMusics) {
            if (localMusicItem == null) {
                continue;
            }
            String musicPath = localMusicItem.getMusicPath();
            // Songs already listed as normal downloads are dropped, so each file appears once.
            if (filesPaths.contains(musicPath)) {
                continue;
            }
            allLocalMusicData.add(toLocalData(localMusicItem));
        }
        Logger2.logDebug(TAG, "queryOtherLocalMusic end");
    }

    private LocalMusicData toLocalData(LocalMusicInfo info) {
        LocalMusicData data = new LocalMusicData();
        data.setLocalType(LocalMusicData.LocalType.local);
        data.setLocalMusicInfo(info);
        // The entry is typed local before fillByOtherLocalMusic fills the remaining fields from
        // the attached info.
        data.fillByOtherLocalMusic();
        return data;
    }

    /**
     * registerCallback
     *
     * @param callback callback
     */
    public void addCallback(LocalMusicCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (LOCK) {
            // Registering the same callback twice has no effect.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            Logger2.logDebug(TAG, "mLocalCallbackList size = " + callbacks.size());
        }
    }

    /**
     * notifyCallbacks
     *
     * @param isSuccess isSuccess
     */
    private void notifyCallbacks(boolean isSuccess) {
        synchronized (LOCK) {
            // The lock is reentrant, so a callback calling clearCallbacks on this thread gets in;
            // this flag makes that call do nothing while the loop runs.
            notifying = true;
            // The size is fixed before the loop, so a callback added during notification is not
            // called in this round.
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                LocalMusicCallback callback = callbacks.get(i);
                if (null == callback) {
                    continue;
                }

                if (isSuccess) {
                    callback.onQuerySuccess(null);
                } else {
                    callback.onQueryFailed();
                }
            }
            notifying = false;
        }
    }

    /**
     * Clears the registered callbacks unless they are being notified.
     */
    public void clearCallbacks() {
        synchronized (LOCK) {
            if (notifying) {
                return;
            }
            if (null != callbacks) {
                callbacks.clear();
            }
        }
    }

    private class QueryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, as sent by queryAllBackground with the result in obj.
            switch (msg.what) {
                case 1:
                    Logger2.logDebug(TAG, "handleMessage | QRY_SUCC");
                    // Cleared before firing so that a callback can start a new query at once.
                    queryRunning = false;
                    fireSuccess((LocalMusicQueryResult) (msg.obj));
                    break;

                default:
                    break;
            }
        }
    }

    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            queryAllBackground();
        }
    }

    private Cursor queryMediaStore(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Files under 500 * 1024 = 512000 bytes are excluded, and rows come back sorted by
        // TITLE_KEY. The query may return null.
        return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION,
                MediaStore.Audio.Media.SIZE + ">=" + "'" + 500 * 1024 + "'",
                null, MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * queryLocalMusicList
     *
     * @param context context
     * @return local music found in the media store
     */
    public List<LocalMusicInfo> queryLocalMusicList(Context context) {
        List<LocalMusicInfo> localDataRequests = new ArrayList<LocalMusicInfo>();
        Cursor cursor = queryMediaStore(context);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                // columns 5 and 8 of SONG_PROJECTION are DATA and MIME_TYPE
                if (isValidMusicPath(cursor.getString(5))
                        && !"audio/x-wav".equals(cursor.getString(8))) {
                    LocalMusicInfo localMusicData = LocalMusicInfo.localMusicDataByCursor(cursor);
                    localDataRequests.add(localMusicData);

                }
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            // The cursor is closed whether or not any row was read.
            cursor.close();
        }
        return localDataRequests;
    }

    private boolean isValidMusicPath(String musicPath) {
        if (StringUtils.isEmpty(musicPath)) {
            return false;
        }
        // Files in the offline cache are left to the offline-download pass.
        if (musicPath.contains(StoragePaths.getInstance().getOfflineCacheDir())) {
            return false;
        }
        // The check is case-sensitive: "song.mp3" passes but "song.MP3" is rejected.
        if (musicPath.endsWith(".mp3")) {
            return true;
        }
        return false;
    }

    /**
     * getPathFromUri
     *
     * @param context context
     * @param uri uri
     * @return file path of the uri
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // The URI's own path is the fallback when the query returns null or no rows.
        String path = uri.getPath();
        String columns = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[] {columns}, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                // With several rows, the last row's DATA value wins.
                path = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.close();
        }
        return path;
    }

    private static class InstanceHolder {
        /**
         * The instance is created on the first getInstance call, and JVM class initialization
         * ensures only one is made.
         */
        static LocalMusicManager INSTANCE = new LocalMusicManager();
    }
}
