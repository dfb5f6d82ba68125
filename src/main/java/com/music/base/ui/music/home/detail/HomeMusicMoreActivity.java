/*
 * Shows a column of songs under a zooming cover header, with a play-all row, live download state
 * and the current track marked. The base class fetches the column pages; onDataLoaded turns each
 * page into DetailItemData on a background thread, attaches any existing full-track download task,
 * and applies the result to the adapter on the UI thread. A download observer registered at the
 * end of initViews keeps items' tasks current and schedules adapter refreshes through
 * refreshHandler; onDestroy stops it with the stored id. Player callbacks update the playing
 * marker, and play-all plays the adapter's contents under cacheKey.
 */
package com.music.base.ui.music.home.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.home.detail.adapter.MusicListMoreAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.MusicListTitleWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeMusicMoreActivity
    extends HomeBaseMoreActivity
{
    private DrawableImageHeaderListView listView;

    private MusicListMoreAdapter adapter;

    private MusicListTitleWidget headerHelper;

    private View headView;

    private View headerView;

    private ImageView headImage;

    /**
     * Cover image URL from the intent; null or empty makes the header use the default album
     * drawable.
     */
    private String coverUrl;

    private ListResultInfo listResultInfo;

    private PlayerLogic playerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Key for the play-all list, built as columnId, underscore, columnTitle, for example id "42"
     * and title "Hits" give "42_Hits".
     */
    private String cacheKey;

    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Id returned by startMonitor; onDestroy needs it to stop the same observer.
     */
    private int downloadObserverId;

    private RelativeLayout pullDownView;

    @Override
    protected boolean isContentEmpty()
    {
        if (adapter == null)
        {
            return false;
        }

        return adapter.isEmpty();
    }

    @Override
    protected void finishLoadMore()
    {
        listView.finishLoadMore();
    }

    @Override
    protected void readIntentExtras()
    {
        super.readIntentExtras();
        coverUrl = getIntent().getStringExtra("column_key_picture_url");
        // readIntentExtras must run before this line uses columnId and columnTitle, which super
        // sets just above.
        cacheKey = columnId + "_" + columnTitle;
    }

    @Override
    protected void onDestroy() {
        downloadLogic.stopMonitor(downloadObserverId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    @Override
    protected void setActivityBackground() {
        try {
            // pullDownView is only set in initViews; a call before that throws a
            // NullPointerException that lands in the Exception branch and is only logged, as is an
            // OutOfMemoryError while applying the resource.
            pullDownView.setBackgroundResource(getActivityBackgroundRes());
        } catch (OutOfMemoryError oomError) {
            Logger2.logError("HomeMusicMoreActivity", "setActivityBg, oomError:" + oomError.getMessage());
        } catch (Exception e) {
            Logger2.logError("HomeMusicMoreActivity", "setActivityBg, Exception:" + e.getMessage());
        }
    }

    /**
     * Registers the offline-streaming download observer; the base class's
     * column query still runs from initData.
     */
    private void registerDownloadObserver() {
        TaskRequest taskRequest = new TaskRequest(getTag(), null);
        DownloadListListener listListener = new DownloadListListener() {
            @Override
            public void onChange(List<DownloadTask> tasks) {
                Logger2.logDebug(getTag(), "observer onChange");
                onDownloadStatusChanged(tasks);
            }
        };
        taskRequest.setListListener(listListener);

        downloadObserverId = downloadLogic.startMonitor(taskRequest, DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity; only message code 10001 with an existing adapter triggers a redraw.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (((msg.what == 10001) && (adapter != null))) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void onDownloadStatusChanged(List<DownloadTask> tasks) {
        if (tasks == null) {
            return;
        }

        Logger2.logDebug(getTag(), "updateDownloadStatus, size: " + tasks.size());

        // The list holds the same item objects the adapter returned, so setting a task on them
        // changes what the adapter draws if getItemList returns its own items.
        List<DetailItemData> dataList = new ArrayList<>();
        if (adapter != null) {
            dataList.addAll(adapter.getItemList());
        }

        for (DownloadTask task : tasks) {
            for (DetailItemData item : dataList) {
                // Every item whose music code equals the task's gets the task; with 3 tasks and 20
                // items this makes 60 comparisons, and a later task with the same code overwrites
                // an earlier one.
                if (item.getMusicContent().getMusicCode().equals(task.getMusic().getMusicCode())) {
                    item.setDownloadTask(task);
                }
            }
        }

        // Each change posts its own delayed message, so a burst of three changes within one second
        // leads to three redraws, each one second after its change.
        refreshHandler.sendEmptyMessageDelayed(10001, 1000);
    }

    @Override
    protected void onDataLoaded(final List<ContentSimpleInfo> data, final boolean hasMore)
    {
        // Item building and the download-task query run off the UI thread; only the finished list
        // reaches the adapter, inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DetailItemData> detailList = new ArrayList<>();
                if (data != null) {

                    // The task map is queried once per page, not once per song.
                    Map<String, List<DownloadTask>> downloadTasks = downloadLogic.queryTaskMap();
                    for (ContentSimpleInfo info : data) {
                        // Entries without music content are dropped, so detailList can be shorter
                        // than data.
                        if (info == null || info.getMusicContent() == null) {
                            continue;
                        }

                        DetailItemData item = new DetailItemData();

                        MusicContent musicContent = info.getMusicContent();
                        item.setMusicContent(musicContent);
                        detailList.add(item);

                        // The item is already in the list; without any download tasks only the
                        // task lookup is skipped.
                        if (downloadTasks == null || downloadTasks.isEmpty()) {
                            continue;
                        }

                        // Tasks are keyed by the song's full-track provision code; a song with no
                        // such code gets no task.
                        String code = AppTool.getProvisionCode(musicContent, MediaTypes.MediaKind.FullTrack);
                        if (StringUtils.isEmpty(code)) {
                            continue;
                        }

                        List<DownloadTask> existTasks = downloadTasks.get(code);
                        if (existTasks == null || existTasks.isEmpty()) {
                            continue;
                        }

                        // When several tasks share the code, the first in that list is attached.
                        item.setDownloadTask(existTasks.get(0));
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Play info and playing-list id are set along with the data, so the single
                        // notifyDataSetChanged below redraws rows with all three.
                        adapter.setPlayInfo(playerLogic.getCurrentMusic());
                        adapter.setPlayingListId(getPlayingListId());
                        adapter.setData(detailList);
                        adapter.notifyDataSetChanged();
                        // hasMore is read from dataFetcher when this runs on the UI thread, not
                        // when the page was fetched.
                        listView.setHasMore(dataFetcher.hasMore());
                    }
                });
            }
        }).start();

    }



    @Override
    protected String getTag()
    {
        return "HomeMusicMoreActivity[" + getColumnTitle() + "]";
    }

    @Override
    protected void initData()
    {
        // super starts the column query first; the ListResultInfo below is then filled from
        // columnId, columnTitle and coverUrl, which readIntentExtras sets.
        super.initData();

        listResultInfo = new ListResultInfo();

        ListCoreInfo listCoreInfo = new ListCoreInfo();
        listCoreInfo.setListCode(columnId);
        listCoreInfo.setListName(columnTitle);
        listResultInfo.setCoreInfo(listCoreInfo);

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setLargeWapIconURL(coverUrl);
        listResultInfo.setPicture(pictureInfo);
    }

    @Override
    protected void initViews(View rootView)
    {
        readIntentExtras();
        refreshTitle();

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.list_detail_layout);

        headView = getLayoutInflater()
            .inflate(R.layout.view_listdetail_fix_part_layout, null);
        // The operation area in the fixed head part is hidden; its head image becomes the zoom
        // target of the list.
        headView.findViewById(R.id.oper_area_layout).setVisibility(View.GONE);
        headImage = (ImageView) headView.findViewById(R.id.listdetail_head_image);

        View rootListDetailView = getLayoutInflater()
            .inflate(R.layout.view_listdetail_scroll_part_layout, null);

        listView = (DrawableImageHeaderListView) rootListDetailView.findViewById(R.id.list);

        headerHelper = new MusicListTitleWidget();
        headerView = headerHelper.createView(this, new PlayAllListener(), GaEvent.create(null, getPageName(), getTitleText()));
        listView.setHeadView(headView);
        listView.setZoomImageView(headImage);
        // Headers appear in the order they are added, so the cover head sits above the play-all
        // title row.
        listView.addHeaderView(headView);
        listView.addHeaderView(headerView);

        adapter = new MusicListMoreAdapter(this, this);
        listView.setAdapter(adapter);

        listView.setListener(new DrawableImageHeaderListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger2.logWarn("HomeMusicMoreActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }

                dataFetcher.fetch(new DataFetchCallback());
            }
        });

        layout.addView(rootListDetailView);

        // pullDownView is found only after the scroll part is inflated; setActivityBackground
        // needs it.
        pullDownView = (RelativeLayout)rootListDetailView.findViewById(R.id.pulldown_view);
        loadCoverImage();

        // Registering last means the adapter already exists when the first download change
        // arrives.
        registerDownloadObserver();
    }

    private void loadCoverImage() {
        // A null or empty URL loads the default album drawable directly; otherwise the cover is
        // loaded square with the same drawable as fallback.
        if (StringUtils.isEmpty(coverUrl)) {
            GlideUtils.loadResourceImage(this, R.drawable.detail_default_album, headImage);
        }
        else {
            GlideUtils.loadImageSquare(this, coverUrl, headImage, R.drawable.detail_default_album);
        }
    }

    private class PlayAllListener implements MusicListTitleWidget.MusicListTitleListener
    {
        @Override
        public void onPlayAll()
        {
            if (adapter == null) {
                return;
            }

            List<MusicContent> contents = adapter.getMusicContents();

            // Plays all adapter contents from index 0 under cacheKey; with no contents nothing is
            // played and a toast is shown.
            if (!contents.isEmpty())
            {
                MusicPlayList list = MusicPlayList.createFromContents(cacheKey,  contents, 0);
                playerLogic.play(list);
                adapter.notifyDataSetChanged();
            }
            else
            {
                ToastUtil.showToast("function is disable");
            }
        }

        @Override
        public void onEditClick()
        {
        }

        @Override
        public void onSelectAllClick()
        {
        }
    }

    @Override
    protected void onPlayInfoChanged()
    {
        // Uses the adapter without a null check, so this must not be reached before initViews has
        // created it.
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayStateChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean needsPlayerListener()
    {
        return true;
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected boolean needsEmptyView()
    {
        return true;
    }

    @Override
    protected int getRightIconRes()
    {
        return -1;
    }
}
