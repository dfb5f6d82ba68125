/*
 * Models one transfer job (a song download, a playback cache, an offline-streaming cache or a
 * lyric fetch), its progress, and the small enums that tag it. Static factories fill only the
 * fields each kind of job needs and take a local file path from StoragePaths. dowloadTaskByCursor
 * rebuilds a task from a database row. packJson and parseJson convert a task to and from
 * JsonObject using each enum's stored integer. Every enum decoder maps unknown integers to a fixed
 * default instead of failing, and fields a factory leaves unset stay null or zero.
 */
package com.huawei.musiclogic.model;

import android.database.Cursor;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;

public class DownloadTask {

    /**
     * Lifecycle state of a task; each constant's index equals its declaration position, so index 3
     * is Failed, and that index is what packJson stores.
     */
    public enum Status {

        Downloading(0), Queuing(1), Paused(2), Failed(3), Complete(4), Canceled(5);

        /**
         * The integer written by packJson and turned back into a constant by get(int).
         */
        private int index;

        Status(int index) {
            this.index = index;
        }


        public int get() {
            return index;
        }

        /**
         * Decodes a stored index. Any value outside 0 to 5 comes back as Queuing.
         */
        public static Status get(int i) {
            switch (i) {
                case 0:
                    return Downloading;
                default:
                case 1:
                    return Queuing;
                case 2:
                    return Paused;
                case 3:
                    return Failed;
                case 4:
                    return Complete;
                case 5:
                    return Canceled;
            }
        }

        public static int unfinishedStatusCount() {
            return 4;
        }

    }

    /**
     * Builds a user download task: the url type is always download, the type is the caller's
     * downloadType, and the file path comes from getNewMp3File. The MusicContent passed in is
     * changed in place, not copied.
     */
    public static DownloadTask genDownloadTask(MusicContent music, MediaTypes.MediaKind mediaKind,
                                               QualityType qualityType, String transationId,
                                               DownloadType downloadType) {
        String provisionCode = AppTool.getProvisionCode(music, mediaKind);

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(provisionCode);
        downloadTask.setQualityType(qualityType);
        downloadTask.setTransactionId(transationId);
        downloadTask.setUrlType(UrlType.download);

        // Every factory except the lyric one starts its task at Queuing.
        downloadTask.setStatus(Status.Queuing);
        downloadTask.setDownloadType(downloadType);

        // Guarantees a relation exists, so the transaction ID check below cannot hit a null
        // relation.
        if (music.getRelation() == null) {
            music.setRelation(new UserContentRelation());
        }

        // The music gets transationId only when its relation has no transaction ID yet, so an
        // existing ID on the music is kept even though the task itself always records the
        // argument.
        if (music.getRelation().getTransactionID() == null) {
            music.getRelation().setTransactionID(transationId);
        }

        downloadTask.setMusic(music);

        downloadTask.setLocalPath(StoragePaths.getInstance().getNewMp3File());

        return downloadTask;
    }

    /**
     * Passes an empty serviceId, so tasks built through this overload hold "" rather than null.
     */
    public static DownloadTask genPlayTask(MusicContent music, MediaTypes.MediaKind mediaKind,
                                           QualityType qualityType, UrlType urlType) {
        return genPlayTask(music, mediaKind, qualityType, urlType, "");
    }

    /**
     * Builds a playback cache task: the type is always MusicCache and the path comes from
     * getNewEcFile. Unlike genDownloadTask, it sets no transaction ID and leaves the music's
     * relation untouched.
     */
    public static DownloadTask genPlayTask(MusicContent music, MediaTypes.MediaKind mediaKind,
                                           QualityType qualityType, UrlType urlType,
                                           String serviceId) {
        String provisionCode = AppTool.getProvisionCode(music, mediaKind);

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(provisionCode);
        downloadTask.setQualityType(qualityType);
        downloadTask.setUrlType(urlType);

        downloadTask.setStatus(Status.Queuing);
        downloadTask.setDownloadType(DownloadType.MusicCache);

        downloadTask.setMusic(music);
        downloadTask.setServiceId(serviceId);

        downloadTask.setLocalPath(StoragePaths.getInstance().getNewEcFile());

        return downloadTask;
    }

    /**
     * Same shape as genPlayTask, but typed OfflineStreaming with a path from
     * getNewOfflineCacheFile. It sets no serviceId, so that field stays null.
     */
    public static DownloadTask genOfflineStreamingTask(MusicContent music,
                                                       MediaTypes.MediaKind mediaKind,
                                                       QualityType qualityType, UrlType urlType) {
        String provisionCode = AppTool.getProvisionCode(music, mediaKind);

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setProvisionCode(provisionCode);
        downloadTask.setQualityType(qualityType);
        downloadTask.setUrlType(urlType);

        downloadTask.setStatus(Status.Queuing);
        downloadTask.setDownloadType(DownloadType.OfflineStreaming);

        downloadTask.setMusic(music);
        downloadTask.setLocalPath(StoragePaths.getInstance().getNewOfflineCacheFile());

        return downloadTask;
    }

    /**
     * Carries only url, type and provision code. Status, quality, url type, music and local path
     * stay null, so getStatus returns null and packJson omits the status, qualityType and urlType
     * keys.
     */
    public static DownloadTask genDownloadLyricTask(String url, String provisionCode) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setDownloadType(DownloadType.Lyric);
        downloadTask.setProvisionCode(provisionCode);
        return downloadTask;
    }

    public enum QualityType {

        low(0), normal(1), high(2), cheap(3);


        private int value;

        QualityType(int value) {
            this.value = value;
        }


        public int get() {
            return value;
        }

        /**
         * Unknown values such as 7 or -1 fall back to normal instead of throwing, so an
         * out-of-range stored value still parses.
         */
        public static QualityType get(int index) {
            switch (index) {
                case 0:
                    return QualityType.low;
                case 1:
                    return QualityType.normal;
                case 2:
                    return QualityType.high;
                case 3:
                    return QualityType.cheap;
                default:
                    return QualityType.normal;
            }
        }

    }

    ;

    /**
     * Task category. Its stored indices skip 6 and 7, so decoding searches by index rather than by
     * ordinal.
     */
    public enum DownloadType {

        MusicDownload(1), ApkDownload(2), MusicCache(3), OfflineStreaming(4), RingTone(5),
        Lyric(8), MusicPreDownload(9), AllDownload(10);

        public int index() {
            return typeIndex;
        }

        /**
         * Scans values() for a matching index. Any undeclared index, such as 6 or 0, yields
         * MusicDownload.
         */
        public static DownloadType get(int index) {
            DownloadType[] all = DownloadType.values();
            for (int i = 0; i < all.length; i++) {
                if (all[i].index() == index) {
                    return all[i];
                }
            }
            return MusicDownload;
        }

        DownloadType(int index) {
            this.typeIndex = index;
        }

        private int typeIndex;

    }

    public enum OneQualityTips {

        close(0), open(1);

        private int value;

        OneQualityTips(int value) {
            this.value = value;
        }

        public int get() {
            return value;
        }

        /**
         * The default label falls through to case 1, so every value except 0 decodes as open; for
         * example 2 gives open.
         */
        public static OneQualityTips get(int index) {
            switch (index) {
                case 0:
                    return OneQualityTips.close;
                default:
                case 1:
                    return OneQualityTips.open;
            }
        }
    }

    ;

    public enum UrlType {

        download(1), full(2), clip(3);


        private int value;

        UrlType(int value) {
            this.value = value;
        }


        public int get() {
            return value;
        }

        /**
         * The default label sits above case 1, so unknown values such as 0 or 9 decode as
         * download.
         */
        public static UrlType get(int index) {
            switch (index) {
                default:
                case 1:
                    return UrlType.download;
                case 2:
                    return UrlType.full;
                case 3:
                    return UrlType.clip;
            }
        }

    }

    ;


    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public MusicContent getMusic() {
        return music;
    }

    public void setMusic(MusicContent music) {
        this.music = music;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(DownloadType downloadType) {
        this.downloadType = downloadType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public QualityType getQualityType() {
        return qualityType;
    }

    public void setQualityType(QualityType qualityType) {
        this.qualityType = qualityType;
    }

    public UrlType getUrlType() {
        return urlType;
    }

    public void setUrlType(UrlType urlType) {
        this.urlType = urlType;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getInnerDownloadType() {
        return innerDownloadType;
    }

    public void setInnerDownloadType(int innerDownloadType) {
        this.innerDownloadType = innerDownloadType;
    }

    public String getLastConnErrCode() {
        return lastConnErrCode;
    }

    public void setLastConnErrCode(String lastConnErrCode) {
        this.lastConnErrCode = lastConnErrCode;
    }

    public String getLastConnErrMessage() {
        return lastConnErrMessage;
    }

    public void setLastConnErrMessage(String lastConnErrMessage) {
        this.lastConnErrMessage = lastConnErrMessage;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * Returns the remaining count and then lowers it by one, so each call consumes a retry. From
     * the initial 2, successive calls return 2, 1, 0, -1, and calling it twice gives two different
     * answers.
     */
    public int getLeftRetryCount() {
        return leftRetryCount--;
    }

    public void setLeftRetryCount(int leftRetryCount) {
        this.leftRetryCount = leftRetryCount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Scalar fields are put unconditionally. The music object and the four enums are put only when
     * non-null, each enum as its own integer (downloadType through index()). extraData1 and
     * leftRetryCount are never written, so they do not survive a round trip through parseJson.
     */
    public JsonObject packJson() throws JsonException {
        JsonObject jObj = new JsonObject();
        jObj.put("taskId", this.taskId);
        if (music != null) {
            jObj.put("music", music.packJson());
        }

        jObj.put("total", this.total);
        jObj.put("current", this.current);

        if (status != null) {
            jObj.put("status", status.get());
        }

        if (downloadType != null) {
            jObj.put("downloadType", downloadType.index());
        }

        jObj.put("provisionCode", this.provisionCode);

        if (qualityType != null) {
            jObj.put("qualityType", qualityType.get());
        }

        if (urlType != null) {
            jObj.put("urlType", urlType.get());
        }

        jObj.put("transactionId", this.transactionId);

        jObj.put("tradeId", this.tradeId);

        jObj.put("url", url);

        jObj.put("localPath", this.localPath);

        jObj.put("innerDownloadType", innerDownloadType);

        jObj.put("lastConnErrCode", lastConnErrCode);

        jObj.put("lastConnErrMessage", lastConnErrMessage);

        jObj.put("completeTime", completeTime);

        jObj.put("serviceId", serviceId);

        return jObj;
    }

    /**
     * Only keys present in the JSON overwrite fields, and a null object changes nothing. Enum
     * values go through the lenient decoders, and music is rebuilt as a new MusicContent rather
     * than merged into the current one.
     */
    public void parseJson(JsonObject jObj) throws JsonException {

        if (null == jObj) {
            return;
        }

        if (jObj.has("serviceId")) {
            this.serviceId = jObj.getString("serviceId");
        }

        if (jObj.has("taskId")) {
            this.taskId = jObj.getInt("taskId");
        }

        if (jObj.has("music")) {
            JsonObject musicObj = jObj.getJsonObject("music");
            music = new MusicContent();
            music.parseJson(musicObj);
        }

        if (jObj.has("total")) {
            this.total = jObj.getLong("total");
        }

        if (jObj.has("current")) {
            this.current = jObj.getLong("current");
        }

        // Reads through Status.get, so any out-of-range index becomes Queuing.
        if (jObj.has("status")) {
            this.status = Status.get(jObj.getInt("status"));
        }

        if (jObj.has("downloadType")) {
            this.downloadType = DownloadType.get(jObj.getInt("downloadType"));
        }

        if (jObj.has("provisionCode")) {
            this.provisionCode = jObj.getString("provisionCode");
        }

        if (jObj.has("qualityType")) {
            this.qualityType = QualityType.get(jObj.getInt("qualityType"));
        }

        if (jObj.has("urlType")) {
            this.urlType = UrlType.get(jObj.getInt("urlType"));
        }

        if (jObj.has("transactionId")) {
            this.transactionId = jObj.getString("transactionId");
        }

        if (jObj.has("tradeId")) {
            this.tradeId = jObj.getString("tradeId");
        }

        if (jObj.has("url")) {
            this.url = jObj.getString("url");
        }

        if (jObj.has("localPath")) {
            this.localPath = jObj.getString("localPath");
        }

        if (jObj.has("innerDownloadType")) {
            this.innerDownloadType = jObj.getInt("innerDownloadType");
        }

        if (jObj.has("lastConnErrCode")) {
            this.lastConnErrCode = jObj.getString("lastConnErrCode");
        }

        if (jObj.has("lastConnErrMessage")) {
            this.lastConnErrMessage = jObj.getString("lastConnErrMessage");
        }

        if (jObj.has("completeTime")) {
            this.completeTime = jObj.getLong("completeTime");
        }
    }

    /**
     * Leaves out url, the two connection error fields, completeTime, extraData1 and the retry
     * count.
     */
    @Override
    public String toString() {
        return "DownloadTask [taskId=" + taskId + ", music=" + music + ", total=" + total
                + ", current=" + current + ", status=" + status + ", downloadType=" + downloadType
                + ", provisionCode=" + provisionCode + ", qualityType=" + qualityType
                + ", urlType=" + urlType + ", tradeId=" + tradeId + ", localPath=" + localPath
                + ", innerDownloadType = " + innerDownloadType + ", transactionID = "
                + transactionId + ", serviceId = " + serviceId + "]";
    }


    public String getExtraData1() {
        return extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    /**
     * Maps a row state, numbered differently from Status indices, onto Status: 1 Downloading, 2
     * Paused, 4 Complete, 3 and 5 Failed, 0 or anything else Queuing. A stored 0 therefore reads
     * back as Queuing even though Status index 0 is Downloading. It reads no instance state;
     * dowloadTaskByCursor calls it on the task it is building.
     */
    private Status downloadItemState2DownloadTaskStatus(int state) {
        switch (state) {
            case 1:
                return Status.Downloading;
            case 2:
                return Status.Paused;
            case 4:
                return Status.Complete;
            case 5:
            case 3:
                return Status.Failed;
            case 0:
            default:
                return Status.Queuing;
        }
    }

    /**
     * Reads by fixed column positions: 0 task id, 2 url, 3 total, 4 current, 5 state, 6 local
     * path, 13 music JSON, 14 trade id, 16 complete time, 17 service id. The cursor must already
     * sit on a row with at least 18 columns in that order. Download type, provision code, quality
     * and url type are not read and stay null.
     */
    public static DownloadTask dowloadTaskByCursor(Cursor cursor) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setTaskId(cursor.getInt(0));
        downloadTask.setUrl(cursor.getString(2));
        downloadTask.setTotal(cursor.getLong(3));
        downloadTask.setCurrent(cursor.getLong(4));
        downloadTask.setStatus(downloadTask.downloadItemState2DownloadTaskStatus(cursor.getInt(5)));
        downloadTask.setLocalPath(cursor.getString(6));
        // Music and transaction ID are filled only when column 13 holds a non-empty string;
        // otherwise both stay null. The transaction ID comes from the parsed music, not from a
        // column.
        if (!StringUtils.isEmpty(cursor.getString(13))) {
            downloadTask.setMusic(JsonUtil.strToMusicContent(cursor.getString(13)));
            downloadTask.setTransactionId(AppTool.getTransactionId(downloadTask.getMusic()));
        }
        downloadTask.setCompleteTime(cursor.getLong(16));
        downloadTask.setTradeId(cursor.getString(14));
        downloadTask.setServiceId(cursor.getString(17));
        return downloadTask;
    }

    /**
     * Builds a task carrying only the given fields, for use as a lookup condition.
     */
    public static DownloadTask taskCondition(DownloadType downloadType, String provisionCode,
                                             UrlType urlType, QualityType qualityType,
                                             String localPath) {
        // Fields not passed, such as task id, status, music and url, stay null or zero on the
        // returned object.
        DownloadTask msicTask = new DownloadTask();
        msicTask.setDownloadType(downloadType);
        msicTask.setProvisionCode(provisionCode);
        msicTask.setUrlType(urlType);
        msicTask.setQualityType(qualityType);
        msicTask.setLocalPath(localPath);
        return msicTask;
    }

    private int taskId; //Local task id
    private MusicContent music;
    /**
     * total and current are stored as given; nothing in this class checks that current stays
     * within total.
     */
    private long total;
    private long current;
    private Status status;
    private DownloadType downloadType;
    private String provisionCode;
    private QualityType qualityType;
    private UrlType urlType;
    private String extraData1;
    private String tradeId;
    private String localPath;
    private String url;

    private String transactionId;
    /**
     * A plain int that packJson and parseJson copy as-is, with no enum decoding.
     */
    private int innerDownloadType;

    private String lastConnErrCode; //last connection error code
    private String lastConnErrMessage; //last connection error message

    private long completeTime;

    private int leftRetryCount = 2; // retry limit

    private String serviceId;
}
