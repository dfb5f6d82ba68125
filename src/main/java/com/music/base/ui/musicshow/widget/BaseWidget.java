/*
 * Supplies the shared skeleton for home-page column widgets. The constructor looks up the player
 * service, inflates the subclass layout with no parent and immediately runs initViews, which binds
 * the title and then calls the subclass initContent. Because this happens inside the superclass
 * constructor, subclass hooks run before subclass field initializers. Column data comes from the
 * ColumnInfoEx passed in, read through getters that return null when it is absent. refreshView
 * reruns initViews on the same root view, and helpers cover playing a track from musicList,
 * reporting clicks and opening the full column page.
 */
package com.music.base.ui.musicshow.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.widget.ColumnEntryHelper;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWidget {
    protected Context context;
    protected ListenerHost scheduler;
    protected PlayerService playerLogic;
    /**
     * Starts empty; playContent plays nothing until this list has entries.
     */
    protected List<MusicContent> musicList = new ArrayList<>();

    /**
     * Set through setSourceId. bindTitle passes columnName_columnID, and playContent uses it to
     * name the play list.
     */
    protected String sourceId;
    private View rootView;
    private ColumnInfoEx columnInfoEx;
    protected UpgradeVipDialog.LoadingListener dialogListener;
    protected HomeBaseWidget.ColumnActionListener homeListener;

    protected abstract int getLayoutId();

    protected abstract String getWidgetName();

    public BaseWidget(Context context, ColumnInfoEx ugcColumnInfoEx, ListenerHost outScheduler,
            UpgradeVipDialog.LoadingListener dialogListener,
            HomeBaseWidget.ColumnActionListener columnActionListener) {
        // Looked up before the null check, so playerLogic is set even when context is null.
        playerLogic = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
        // With a null context the widget is left uninflated: rootView stays null and initViews
        // never runs.
        if (context == null) {
            Logger2.logWarn(getWidgetName(), "new UGCHomeBaseWidget, mContext is null");
            return;
        }
        this.context = context;
        this.columnInfoEx = ugcColumnInfoEx;
        this.scheduler = outScheduler;
        // Inflated with a null parent, so the view is attached to nothing until a caller adds
        // getRootView to a container.
        rootView =
            ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(this.getLayoutId(), null);
        this.dialogListener = dialogListener;
        this.homeListener = columnActionListener;
        // Called last so the listeners and column info are already set when subclass code reads
        // them.
        this.initViews(rootView);
    }

    public BaseWidget(Context context, ColumnInfoEx ugcColumnInfoEx, ListenerHost outScheduler,
            UpgradeVipDialog.LoadingListener dialogListener) {
        // Passes a null column action listener, so homeListener stays null for widgets built this
        // way.
        this(context, ugcColumnInfoEx, outScheduler, dialogListener, null);
    }

    public View getRootView() {
        return this.rootView;
    }

    protected abstract void setSourceId(String sourceId);

    public View refreshView() {
        // Rebinds into the existing views instead of inflating new ones, so initViews has to cope
        // with running more than once.
        initViews(rootView);
        return rootView;
    }

    public void refreshByColumnType() {
        HomeTypes.ItemType columnType = getColumnType();
        if (columnType == null) {
            return;
        }
        // Only charts and entry columns are rebuilt; other column types are left as they are.
        if (columnType == HomeTypes.ItemType.charts || columnType == HomeTypes.ItemType.entry) {
            refreshView();
        }
    }

    protected HomeTypes.ItemType getColumnType() {
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            Logger2.logWarn(getWidgetName(), "getColumnType, columnInfo is null");
            return null;
        }
        return HomeTypes.ItemType.fromValue(columnInfo.getColumnType());
    }

    protected ColumnInfo getColumnInfo() {
        if (columnInfoEx == null) {
            Logger2.logWarn(getWidgetName(), "getColumnInfo, mUGCColumnInfoEx is null");
            return null;
        }
        return columnInfoEx.getColumnInfo();
    }

    /**
     * Returns null, not an empty list, when no ColumnInfoEx was given.
     */
    protected List<ContentSimpleInfo> getContentSimpleInfos() {
        if (columnInfoEx == null) {
            Logger2.logWarn(getWidgetName(), "getColumnInfo, mUGCColumnInfoEx is null");
            return null;
        }
        return columnInfoEx.getContentSimpleInfos();
    }

    protected abstract void initContent(View rootView);

    protected void initViews(View rootView) {
        bindTitle(rootView);
        initContent(rootView);
    }

    /**
     * Expects column info to be present, since its name and ID are read without a null check.
     * Example: a column named Hits with ID 7 gets source ID Hits_7.
     */
    protected void bindTitle(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        setSourceId(columnInfo.getColumnName() + "_" + columnInfo.getColumnID());
        textView.setText(columnInfo.getColumnName());
    }

    private void reportColumnClick(String value) {
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            return;
        }
        GaTool.submitEventWithLabel("home_column", value, columnInfo.getColumnName());
    }

    /**
     * Starts playback at the clicked track's position in musicList. The click is reported even
     * when the list is empty and nothing plays.
     */
    protected void playContent(MusicContent musicContent) {
        if (musicContent == null) {
            return;
        }
        int index = indexOfContent(musicContent);
        if (musicList != null && !musicList.isEmpty()) {
            MusicPlayList musicPlayList = MusicPlayList.createFromContents(
                sourceId,
                musicList, index);
            playerLogic.play(musicPlayList);
        }
        reportColumnClick(musicContent.getMusicName());
    }

    /**
     * Matches by music code and returns the first hit. An unmatched track or an empty list yields
     * 0, so playback then starts from the first track.
     */
    protected int indexOfContent(MusicContent content) {
        if (musicList != null && !musicList.isEmpty()) {
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).getMusicCode().equals(content.getMusicCode())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reads columnInfoEx without a null check, so it needs the widget to have been built with
     * column data.
     */
    protected void openColumnPage() {
        new ColumnEntryHelper(context).openColumn(columnInfoEx);
        GaTool.submitEvent("Home_Board", columnInfoEx.getColumnInfo().getColumnName());
    }

    /**
     * Needs context to be an Activity for this cast to succeed.
     */
    protected ExScrollView getMainScrollView() {
        return (ExScrollView) ((Activity) context).findViewById(R.id.main_scroll);
    }

    /**
     * Each lifecycle hook is a no-op here; subclasses override only the ones they need.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

}
