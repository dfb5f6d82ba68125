/*
 * Drives a list of purchased tracks, where each row shows the track name, artists, a free or
 * exclusive badge, a now-playing marker and the track's download state. The owner loads rows with
 * setData and reports the current track through setPlayInfo. getView inflates or reuses a row
 * view, and bindView maps that row's DetailItemData onto it. Clicking a row plays the whole list
 * from that row, sometimes after a package confirmation dialog. The download button starts,
 * resumes or cancels a task through DownloadTaskService and then refreshes the list, while
 * subclasses create brand-new tasks in onBindExtra and add row content in onBindExtraContent.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.detail.more.MusicMoreManager.MoreActionCallback;
import com.music.base.util.ClickUtil;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseDownloadListAdapter extends BaseAdapter {
    protected UpgradeVipDialog.LoadingListener dialogListener;
    /**
     * Each service is looked up from the LogicCenter singleton once, when the adapter instance is
     * created, and is then shared by every row.
     */
    public DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter
            .getInstance().getLogic(LogicType.DownloadLogic);
    public Context context;
    protected PlayerService playerLogic = (PlayerService) LogicCenter
            .getInstance().getLogic(LogicType.PlayerLogic);
    protected AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicType.AccountLogic);
    private LayoutInflater inflater;
    /**
     * Backing list for every position-based call. It is created here and is only cleared and
     * refilled by setData, so it is never null.
     */
    private List<DetailItemData> items = new ArrayList<>();
    protected SubscriptionService subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);
    protected GaEvent tracker;
    protected MoreActionCallback moreListener;
    /**
     * Passed to the international-package dialog in showOrderDialog.
     */
    private ListenerHost actionHelper = new ListenerHost();
    /**
     * Track last reported by setPlayInfo. isPlaying compares each row's music code against it to
     * decide whether to show the playing marker.
     */
    private MusicPlayInfo playInfo;

    public BaseDownloadListAdapter(Context context,
                                   MoreActionCallback moreListener,
                                   UpgradeVipDialog.LoadingListener listener) {
        Logger2.logDebug("BaseDownloadListAdapter", "DownloadListAdapter | DownloadListAdapter");
        this.context = context;
        this.moreListener = moreListener;
        dialogListener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 返回最后返回列表数据
     */
    public List<DetailItemData> getItems() {
        List<DetailItemData> listData = new ArrayList<>();
        // Shallow copy: the caller may add or remove entries without affecting the adapter, but
        // the DetailItemData objects themselves are shared.
        listData.addAll(items);

        return listData;
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
        // playInfo must be non-null here because its music code is read directly. The matching
        // list entry is written back to itself, and the marker is drawn from playInfo by isPlaying
        // on the next bind.
        updateSingleItem(getItemById(playInfo.getMusicCode()));
    }

    private boolean isPlaying(MusicContent content) {
        // With no current track, or a track with an empty code, no row is marked as playing.
        if (playInfo == null || StringUtils.isEmpty(playInfo.getMusicCode())) {
            return false;
        }
        return playInfo.getMusicCode().equals(content.getMusicCode());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids, so the position itself serves as the id.
        return i;
    }

    @Override
    public Object getItem(int position) {
        DebugStatements.logStatement();
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated only when the list has none to recycle, and its child lookups
        // are cached once in a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_download_list_item, null);
            holder = new ViewHolder();
            holder.playingTag = (ImageView) convertView
                    .findViewById(R.id.item_playing_tag);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.stateIcon = (ImageView) convertView
                    .findViewById(R.id.item_state_icon);
            holder.downloadIcon = (ImageView) convertView
                    .findViewById(R.id.item_download_icon);
            holder.subNameView = (TextView) convertView
                    .findViewById(R.id.item_sub_name);
            holder.moreLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_more_layout);
            holder.downloadLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_download_layout);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_main_layout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_processbar);
            holder.sizeText = (TextView) convertView.findViewById(R.id.download_size);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.item_processbar_layout);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.item_download_btn);
            holder.dividerLine = convertView.findViewById(R.id.download_list_divider_line);
            holder.dividerLine2 = convertView.findViewById(R.id.download_list_divider_line2);
            // The holder stored as the tag is the same object whose senderText is filled on the
            // next line, so later reuse still sees that field.
            convertView.setTag(holder);
            holder.senderText = (TextView) convertView.findViewById(R.id.sender_txt);
        } else {
            // A recycled view keeps its listeners and visibilities from its previous row, so
            // bindView must reset every one of them for the new position.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position, convertView);
        return convertView;
    }

    /**
     * 子类如果新增试图， 重载这个方法实现初始化
     *
     * @param holder     ViewHolder
     * @param position   index
     * @param convertView item view
     */
    protected void bindView(ViewHolder holder, final int position,
                            View convertView) {
        // items may hold null entries, and this method handles them without failing.
        final DetailItemData item = items.get(position);

        // A row with no music content is cleared of the recycled view's text and listeners.
        if (item == null || item.getMusicContent() == null) {
            Logger2.logWarn("BaseDownloadListAdapter", "initView, musicContent is null");
            holder.nameView.setText("");
            holder.subNameView.setText("");
            holder.playingTag.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.downloadLayout.setOnClickListener(null);
            convertView.setOnClickListener(null);
            return;
        }
        final MusicContent content = item.getMusicContent();
        holder.nameView.setText(content.getMusicName());
        String authors = AppTool.getTitleWithArtist(item.getMusicContent());
        holder.subNameView.setText(StringUtils.isEmpty(authors) ? "" : authors);

        // A free-online track gets the free badge even when it is also club-exclusive. Whenever a
        // badge shows, the name's maximum width uses the large padded width; otherwise it uses the
        // small one.
        if (content.isCurFreeOnline()) {
            //免费标志
            holder.stateIcon.setImageResource(R.drawable.free_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else if (!content.isCurFreeOnline()
                && content.isClubExclusiveFlag()) {
            //独家标志
            holder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }
        holder.playingTag.setVisibility(isPlaying(content) ? View.VISIBLE : View.GONE);

        // With 5 rows, only position 4 satisfies isLastItem, so it shows the second divider and
        // hides the first. Every other row does the reverse.
        boolean isLastItem = isLastItem(position);
        holder.dividerLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);


        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(item);

            }
        });

        // The row click replaces the listener left by any previous row bound to this recycled
        // view. Both `item` and `position` are captured as final for that reason.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks arriving too quickly after the previous one are dropped.
                if (!ClickUtil.isNotRapidClick()) {
                    return;
                }
                DownloadTask.Status status = item.getDownloadStatus();
                if (status == null) {
                    // A track with no download task is routed by one rule. If its international CP
                    // flag is "1" and the user is logged in, playback goes through playOrConfirm;
                    // otherwise it plays directly.
                    if ("1".equals(content.getWhetherIntlCPMusic()) && accountLogic.isLoggedIn()) {
                        playOrConfirm(position);
                    } else {
                        playMusic(position);
                    }
                } else {
                    String localPath = item.getDownloadTask().getLocalPath();
                    // A completed download whose file is still on disk always plays directly,
                    // skipping the package check. Any other state falls back to the same rule used
                    // for tracks with no task.
                    if (DownloadTask.Status.Complete == status && FileUtils.isFileExist(localPath)) {
                        playMusic(position);
                    } else {
                        if ("1".equals(content.getWhetherIntlCPMusic()) && accountLogic.isLoggedIn()) {
                            playOrConfirm(position);
                        } else {
                            playMusic(position);
                        }
                    }
                }
            }
        });

        // The ViewClickListener is built with the tracker's "download" event id. Its own onClick
        // runs before the state-dependent action in onDownloadClick.
        holder.downloadLayout.setOnClickListener(new ViewClickListener(GaTool.withEventId(tracker, "download")) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                onDownloadClick(item, holder);
            }
        });

        // Maps the download state to the row layout. With no task, the row offers the download
        // button. Active or interrupted states hide the artist line and show the progress bar. A
        // completed track with its file on disk swaps the download button for the more menu.
        final DownloadTask.Status state = item.getDownloadStatus();
        if (state == null) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            holder.subNameView.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);
        } else {
            switch (state) {
                case Downloading:
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.downloadButton.setImageResource(R.drawable.music_list_cancel_btn);
                    updateProgress(holder, item.getDownloadTask());
                    break;
                case Complete:
                    // A task marked Complete whose file is no longer on disk is drawn exactly like
                    // a track that was never downloaded, so the button offers a fresh download.
                    if (!FileUtils.isFileExist(item.getDownloadTask().getLocalPath())) {
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.VISIBLE);
                        holder.moreLayout.setVisibility(View.GONE);
                        holder.subNameView.setVisibility(View.VISIBLE);
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);
                    } else {
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.GONE);
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        holder.subNameView.setVisibility(View.VISIBLE);
                        holder.progressLayout.setVisibility(View.GONE);
                    }
                    break;
                case Failed:
                    // A failed task keeps its last progress visible next to an error icon. The
                    // button shows the download image, because onDownloadClick restarts failed
                    // tasks.
                    holder.downloadIcon.setImageResource(R.drawable.download_error);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    updateProgress(holder, item.getDownloadTask());
                    holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);
                    break;
                case Paused:
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    updateProgress(holder, item.getDownloadTask());
                    // Paused uses the download image because clicking a paused task resumes it.
                    // Downloading and Queuing use the cancel image because clicking them cancels.
                    holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);
                    break;
                case Queuing:
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    updateProgress(holder, item.getDownloadTask());
                    holder.downloadButton.setImageResource(R.drawable.music_list_cancel_btn);
                    break;
                case Canceled:
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.VISIBLE);
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);
                    break;
                default:
                    // Any other state is logged together with the content, then the row is drawn
                    // without progress. The button image is left as the recycled view had it.
                    Logger2.logWarn("BaseDownloadListAdapter", 
                            "initView, downloadState state: <" + state + "|" + item.getMusicContent() + ">");
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.subNameView.setVisibility(View.VISIBLE);
                    holder.progressLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs after all base bindings, so a subclass can override any of them for rows that have
        // content.
        onBindExtraContent(holder, item, content);
    }

    private boolean isLastItem(int position) {
        // position 4 with a count of 5 gives 4 >= 4, which is true. An empty list has a count of
        // 0, so every position counts as last.
        return position >= (getCount() - 1);
    }

    protected void updateProgress(ViewHolder holder, DownloadTask task) {
        holder.progressBar.setProgress(getPercent(task));
        holder.sizeText.setText(formatProgress(task));
    }

    private String formatProgress(DownloadTask downloadTask) {

        // Both ternaries keep the value unchanged. The only adjustment is clamping current to
        // total, so 3000 of 2000 bytes displays as total/total.
        long current = downloadTask.getCurrent() == 0 ? 0 : downloadTask.getCurrent();
        long total = downloadTask.getTotal() == 0 ? 0 : downloadTask
                .getTotal();
        if (current > total) {
            current = total;
        }

        // Formatter renders the byte counts as human-readable sizes for the context's locale,
        // joined with a slash.
        String currentStr = Formatter.formatFileSize(context, current);
        String totalStr = Formatter.formatFileSize(context, total);
        return currentStr + "/" + totalStr;
    }

    protected int getPercent(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return 0;
        }
        int percent = 0;

        // Integer percentage of current over total. For example, 512 of 2048 bytes gives 51200 /
        // 2048 = 25. A total of 0 or less yields 0, which avoids division by zero.
        if (downloadTask.getTotal() > 0) {
            percent = (int) (downloadTask.getCurrent() * 100 / downloadTask
                    .getTotal());
        }
        Logger2.logDebug("BaseDownloadListAdapter", "percent = " + percent);

        return percent;
    }

    protected void playMusic(int index) {
        Logger2.logDebug("BaseDownloadListAdapter", "doPlayMusic");
        List<MusicContent> contents = getPlayList();
        // The index refers to the adapter position. getPlayList skips items that are null or have
        // no content, so the start drops by each one skipped before the index.
        int start = DetailItemData.contentIndex(items, index);
        // When no row has content, nothing is sent to the player.
        if (!contents.isEmpty()) {
            MusicPlayList playList = MusicPlayList.createFromContents("", contents, start);
            playerLogic.play(playList);
        }
    }

    public List<MusicContent> getPlayList() {
        // Collects the content of every row in adapter order, skipping null items and items
        // without content. This is why adapter positions and playlist indices can differ.
        List<MusicContent> list = new ArrayList<>();

        int count = getCount();
        if (count == 0) {
            return list;
        }

        for (int i = 0; i < getCount(); i++) {
            DetailItemData item = (DetailItemData) getItem(i);
            if (item == null) {
                continue;
            }
            MusicContent content = item.getMusicContent();
            if (content == null) {
                continue;
            }
            list.add(content);
        }
        return list;
    }

    /**
     * Chooses the action from the item's current state. Each branch after the first is reached
     * only when the task is non-null, so those callees can read the task freely.
     */
    private void onDownloadClick(DetailItemData item, ViewHolder holder) {
        Logger2.logDebug("BaseDownloadListAdapter", "onclick downloadMusic");

        if (item.getDownloadTask() == null) {//完整下载
            Logger2.logDebug("BaseDownloadListAdapter", "first download!");

            // The base onBindExtra is empty, so in this class a first download does nothing.
            // Subclasses create and start the task there.
            onBindExtra(holder, item);
        } else if (DownloadTask.Status.Downloading == item.getDownloadStatus()) {// 点击取消下载
            cancelDownload(holder, item);
        } else if (DownloadTask.Status.Failed == item.getDownloadStatus()) {//重新下载
            startDownload(holder, item);
        } else if (DownloadTask.Status.Complete == item.getDownloadStatus()) {
            // A completed task with its file still present does nothing here, since the download
            // layout is hidden in that state.
            if (!FileUtils.isFileExist(item.getDownloadTask().getLocalPath())) {//文件不存在
                onBindExtra(holder, item);
            }
        } else if (DownloadTask.Status.Paused == item.getDownloadStatus()) {//继续下载
            resumeDownload(holder, item.getDownloadTask());
        } else if (DownloadTask.Status.Queuing == item.getDownloadStatus()) {// 点击取消下载
            cancelDownload(holder, item);
        } else if (DownloadTask.Status.Canceled == item.getDownloadStatus()) {//重新下载
            onBindExtra(holder, item);
        }
    }

    /**
     * 开始下载
     *
     * @param holder     ViewHolder
     * @param detailItem DetailItemData
     */
    protected void startDownload(ViewHolder holder, DetailItemData detailItem) {
        // When the item has no downloads left, the purchase page opens instead and the task is
        // left untouched.
        if (!canDownload(detailItem)) {
            openPurchaseActivity(detailItem);

            return;
        }
        // Switches the row to the downloading look immediately, before the service call, so the
        // click gets visible feedback.
        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.subNameView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        holder.downloadButton.setImageResource(R.drawable.music_list_cancel_btn);

        // The existing failed task is restarted through resumeTask using its own type and id, not
        // recreated.
        downloadLogic.resumeTask(detailItem.getDownloadTask().getDownloadType(), 
                detailItem.getDownloadTask().getTaskId());
        // Rebinding every row afterwards redraws each one from its item's state, which overrides
        // the direct view changes above if they differ.
        notifyDataSetChanged();
    }

    /**
     * 不能下载时，打开购买页面
     *
     * @param detailItem DetailItemData
     */
    protected void openPurchaseActivity(DetailItemData detailItem) {
        Intent intent = new Intent(context, PurchaseMusicActivity.class);
        intent.putExtra("key_musiccontent", 
                JsonUtil.musicContentToStr(detailItem.getMusicContent()));
        context.startActivity(intent);
    }

    private void resumeDownload(ViewHolder holder, DownloadTask task) {
        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.subNameView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.downloadButton.setImageResource(R.drawable.music_list_cancel_btn);

        downloadLogic.resumeTask(task.getDownloadType(), task.getTaskId());
        notifyDataSetChanged();
    }

    /**
     * 取消下载
     *
     * @param holder    ViewHolder
     * @param itemData  DetailItemData
     */
    private void cancelDownload(ViewHolder holder, DetailItemData itemData) {
        // Redraws the row as not downloaded before the task is cancelled and dropped from the
        // item.
        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.subNameView.setVisibility(View.VISIBLE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.downloadButton.setImageResource(R.drawable.music_list_download_btn);

        // The task is cancelled through cancelTask. Clearing the task afterwards makes the row
        // bind as not downloaded.
        downloadLogic.cancelTask(itemData.getDownloadTask().getDownloadType(), 
                itemData.getDownloadTask().getTaskId());

        itemData.setDownloadTask(null);
        updateSingleItem(itemData);
        notifyDataSetChanged();
    }

    /**
     * 更新列表数据
     *
     * @param detailItems List<DetailItemData>
     */
    public void setData(List<DetailItemData> detailItems) {
        Logger2.logDebug("BaseDownloadListAdapter", 
                "setData, size: " + (detailItems == null ? 0 : detailItems.size()));

        // The caller's list is copied, so later changes to it are not seen until setData is called
        // again. A null list leaves the adapter empty.
        items.clear();
        if (detailItems != null) {
            items.addAll(detailItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新单个item
     *
     * @param itemData DetailItemData
     */
    public void updateSingleItem(DetailItemData itemData) {
        Logger2.logDebug("BaseDownloadListAdapter", "updateSingleMusicItem");
        // A null item or an item without content is ignored.
        if (items == null || itemData == null || itemData.getMusicContent() == null) {
            return;
        }
        // Every entry with the same music code is updated, not just the first. The entry objects
        // stay in place and receive the given content, task and visibility.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMusicContent()
                    .getMusicCode()
                    .equals(itemData.getMusicContent()
                            .getMusicCode())) {
                items.get(i).setMusicContent(itemData.getMusicContent());
                items.get(i).setDownloadTask(itemData
                        .getDownloadTask());
                items.get(i).setVisible(itemData.isVisible());
            }
        }
    }

    /**
     * 根据ID 获取个DetailItemData
     *
     * @param musicId String
     * @return DetailItemData
     */
    public DetailItemData getItemById(String musicId) {
        Logger2.logDebug("BaseDownloadListAdapter", "getMusicItemDataById = " + musicId);
        // When musicId is null, or no entry matches, a fresh DetailItemData is returned instead of
        // null. When several entries match, the last one wins because the loop does not stop
        // early.
        DetailItemData itemData = new DetailItemData();
        if (items != null && musicId != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMusicContent().getMusicCode().equals(musicId)) {
                    itemData = items.get(i);
                }
            }
        }
        Logger2.logDebug("BaseDownloadListAdapter", "getMusicItemDataById | MusicContent = " + itemData.getMusicContent());
        return itemData;
    }

    protected void showMoreMenu(DetailItemData detailItem) {
        // Shares the same rapid-click guard as the row click, so a fast second tap opens no second
        // menu.
        if (!ClickUtil.isNotRapidClick()) {
            return;
        }
        Logger2.logDebug("BaseDownloadListAdapter", 
                "doClickMoreLayout: " + detailItem.getMusicContent().getMusicName());

        MusicMoreManager.getInstance().showDownloadMusicMore(
                context, detailItem, null, moreListener, tracker);
    }

    /**
     * Gives the same look as the Downloading state, but without updating the progress numbers.
     * Subclasses call it right after creating a task.
     */
    public void showDownloadingState(ViewHolder holder) {

        holder.downloadIcon.setVisibility(View.GONE);
        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.subNameView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.downloadButton.setImageResource(R.drawable.music_list_cancel_btn);
    }

    /**
     * 判断是否可以下载
     *
     * @param detailItem DetailItemData
     */
    public boolean canDownload(DetailItemData detailItem) {
        // getPosition is read as the remaining download count, and -1 means no limit.
        int remainDownLoadTime = detailItem.getPosition();
        Logger2.logDebug("BaseDownloadListAdapter", 
                "canBeDownload | remainDownLoadTime = " + remainDownLoadTime);
        if (-1 == remainDownLoadTime) {//无限次下载
            return true;
        }
        // For example, 3 remaining returns true, while 0 or -2 returns false.
        return !(remainDownLoadTime <= 0);
    }

    public void setTracker(GaEvent tracker) {
        this.tracker = tracker;
    }

    private void playOrConfirm(final int position) {
        // Renewable subscribers play straight away. Everyone else must first confirm the dialog.
        if (!subscriptionLogic.isRenewable()) {
            showOrderDialog(position);
            return;
        }
        playMusic(position);
    }

    //不可续订的用户点击播放歌曲时，弹出确认框，确认后播放
    private void showOrderDialog(final int position) {
        // Only the confirm listener is supplied. It dismisses the dialog and then plays from the
        // same position that was clicked.
        DialogUtil.showInternationalPackageDialog(context,
                ConfigManager.getInstance().getString("second_confirm_title"),
                ConfigManager.getInstance().getString("order_international_package"),
                new PopMenuListener(ConfigManager.getInstance().getString("second_confirm_title"),
                        "Cancel") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        playMusic(position);
                    }
                },
                null,
                dialogListener,
                null,
                actionHelper);
    }

    /**
     * Hook called when a row needs a brand-new download task. That happens when there is no task,
     * when a completed task's file is missing, or when a task was cancelled. The base
     * implementation does nothing.
     */
    public void onBindExtra(ViewHolder holder, DetailItemData item) {

    }

    /**
     * Hook called at the end of bindView for rows that have content, so subclasses can bind extra
     * views.
     */
    protected void onBindExtraContent(ViewHolder holder,
                                      DetailItemData item,
                                      MusicContent content) {

    }

    /**
     * Caches one row's child views so that recycled rows skip repeated findViewById calls. The
     * divider fields are package-private, while the rest can be read by subclasses outside the
     * package.
     */
    public static class ViewHolder {
        public ImageView playingTag;
        public TextView nameView;
        public ImageView stateIcon;
        public ImageView downloadIcon;
        public TextView subNameView;
        public TextView senderText;
        public RelativeLayout moreLayout;
        public RelativeLayout downloadLayout;
        public RelativeLayout mainLayout;
        public ProgressBar progressBar;
        public TextView sizeText;
        public ImageView downloadButton;
        public LinearLayout progressLayout;
        View dividerLine;
        View dividerLine2;
    }
}
