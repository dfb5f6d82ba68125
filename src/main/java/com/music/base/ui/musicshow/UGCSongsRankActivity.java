/*
 * Shows a strip of ranking tabs and, below it, embeds one UGCSongRankActivity page for the
 * selected rank through the local activity manager. initViews reads the intent extras: a list of
 * JSON strings, each parsed into a ContentSimpleInfo in contentList, and the index to open first.
 * It adds the tab bar only when there are at least two ranks. initData then shows the starting
 * index, and each tab click records selectedIndex and swaps in that rank's page. startRankPage
 * uses contentList and songsRankMainDataArea, which are both set in initViews, so initViews has to
 * run before initData.
 */
package com.music.base.ui.musicshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;

import com.base.softclient.music.baseline.R;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

public class UGCSongsRankActivity extends MusicBaseActivity {
    private static final String TAG = "UGCSongsRankActivity";

    /**
     * Raw JSON strings from the "key_ranks" extra; each one becomes one entry of contentList.
     */
    private List<String> rankNames;
    private ViewGroup songsRankMainDataArea; // 歌曲排行数据申请及展示区域
    private String title;
    private int listNumber = 0; // 当前显示的是 listNumber
    private TabBar rankTabView;
    /**
     * Index of the highlighted tab; the tab click handlers compare against it so that tapping the
     * current tab does nothing.
     */
    private int selectedIndex;
    /**
     * Parsed ranks in extra order; a list index is at once the tab position, the sub-activity
     * number and the source of the intent extra.
     */
    private List<ContentSimpleInfo> contentList = new ArrayList<>();

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_songs_rank_layout;
    }

    @Override
    protected String getTitleText() {
        // Keeps the previously stored title when the extra is absent, and returns null if no title
        // was ever set. initViews also calls this for the tab bar's GaEvent.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("key_title") != null) {
            title = getIntent().getExtras().getString("key_title");
        }
        return title ;
    }

    @Override
    protected void initViews(View contentView) {

        // One try block covers reading and parsing, so if the JSON at entry k fails, entries 0 to
        // k-1 stay in contentList and the rest are skipped.
        try {
            if (getIntent().getExtras() != null) {
                rankNames = getIntent().getExtras().getStringArrayList("key_ranks");
                // getInt returns 0 when the key is missing, so the first rank is the default.
                listNumber = getIntent().getExtras().getInt("key_list_number");
                selectedIndex = listNumber;
            }

            if (null != rankNames && !rankNames.isEmpty()) {
                for (String str : rankNames) {
                    ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
                    contentSimpleInfo.parseJson(new JsonObject(str));
                    contentList.add(contentSimpleInfo);
                }
            }
        } catch (Exception ex) {
            Logger2.logError(TAG, ex.getMessage());
        }
        songsRankMainDataArea = (ViewGroup) contentView.findViewById(R.id.songs_rank_main_data_area);
        HorizontalScrollView resultsTitle = (HorizontalScrollView) contentView.findViewById(R.id.results_title);
        if (null != contentList && !contentList.isEmpty()) {

            // With a single rank the strip is hidden and only that rank's page is shown.
            if (contentList.size() == 1) {
                resultsTitle.setVisibility(View.GONE);
            } else {
                resultsTitle.setVisibility(View.VISIBLE);
                rankTabView = new TabBar(this, GaEvent.create(null,getPageName(),getTitleText()));
                Logger2.logDebug(TAG, "the currentIndex1 = " + listNumber);
                // For example, key_list_number 2 with three ranks highlights the third tab before
                // the items are set.
                setTabPosition(listNumber);
                rankTabView.setData(createTabItems());
                resultsTitle.addView(rankTabView);
            }
        } else {
            resultsTitle.setVisibility(View.GONE);
        }
    }

    @Override
     protected String getPageName() {
        return "ugccolumn";
    }
    private void setTabPosition(int listNumber) {
        rankTabView.setPosition(listNumber);
    }

    /**
     * Builds one tab per contentList entry, titled with its content name; each listener captures
     * its own index in the final local.
     */
    private List<TabItem> createTabItems() {
        List<TabItem> advicetTabitem = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            ContentSimpleInfo contentSimpleInfo = contentList.get(i);
            TabItem item = new TabItem();
            item.setTitle(contentSimpleInfo.getContentName());
            final int index = i;
            item.setClickListener(new TabItem.TabClickListener() {
                @Override
                public void onClick() {
                    // A repeated tap on the selected tab returns before touching the tab bar or
                    // the page area.
                    if (index == selectedIndex) {
                        return;
                    } else {
                        selectedIndex = index;
                    }
                    rankTabView.setPosition(index);
                    rankTabView.setData(createTabItems());
                    startRankPage(UGCSongsRankActivity.this, UGCSongRankActivity.class, index);
                }
            });

            advicetTabitem.add(item);
        }

        return advicetTabitem;
    }

    /**
     * Packs the chosen rank as JSON into "key_content_simple_info". If packing throws, the error
     * is logged and the page still starts without that extra.
     */
    private void startRankPage(Context context, Class<? extends Activity> activityClass, int number) {
        Intent intent = new Intent(context, activityClass);
        try {
            intent.putExtra("key_content_simple_info", contentList.get(number).packJson().toString());
        } catch (Exception ex) {
            Logger2.logError(TAG, ex.getMessage());
        }

        // The embedded id joins the class name and the index, for example "<class name>_1", so
        // each rank index has its own sub-activity id in the local activity manager.
        String className = activityClass.getName() + "_" + number;
        Window window = startSubActivity(className, intent);
        View view;
        // When the first start gives no window, it starts again once with FLAG_ACTIVITY_CLEAR_TOP
        // and uses the window from that second call.
        if (window == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view = startSubActivity(className, intent).getDecorView();
        } else {
            view = window.getDecorView();
        }

        Log.d(TAG, "" + System.currentTimeMillis());
        // The previous page's view is removed first so that the area holds just the newly shown
        // rank page, which is stretched to fill it.
        songsRankMainDataArea.removeAllViewsInLayout();

        songsRankMainDataArea.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initData() {
        Logger2.logDebug(TAG, "the currentIndex = " + listNumber);
        showRankAt(listNumber);
    }

    private void showRankAt(int currentIndex) {
        startRankPage(UGCSongsRankActivity.this, UGCSongRankActivity.class, currentIndex);
    }

    /**
     * @param className sub activity's name
     * @param intent sub activity's intent
     * @return the started sub activity's window
     */
    protected Window startSubActivity(String className, Intent intent) {
        return getLocalActivityManager().startActivity(className, intent);
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected boolean needsEmptyView() {
        return true;
    }

}
