/*
 * Shows a pageable list of radio entries fetched from the music logic as the radio list type.
 * initData calls queryRadios, which shows progress, stores the fetcher that getMusicList returns
 * and requests the first page; the load-more listener requests further pages from the same
 * fetcher. RadioDataCallback.onFetch turns each page into RadioItem rows or picks an error or
 * empty state, and changes in playback info or state redraw the list.
 */
package com.music.base.ui.music.radio;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.radio.adapter.RadioAdapter;
import com.music.base.ui.music.radio.bean.RadioItem;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends MusicBaseActivity {
    private MusicEnums musicService = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);

    /**
     * Null until getMusicList returns; load more is ignored while it is null.
     */
    private DataFetcher<ListResultInfo> dataFetcher;

    private RadioAdapter adapter;

    private PageableListView listView;

    private List<RadioItem> items = new ArrayList<RadioItem>();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_radio_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_shortcut_detail_radio;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return "RadioActivity";
    }

    @Override
    protected void initViews(View root) {
        // the list view
        listView = (PageableListView) root.findViewById(R.id.radio_public_list);
        // The adapter is built here without the activity handler.
        adapter = new RadioAdapter(RadioActivity.this);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Guards load-more requests that arrive before the first query has returned a
                // fetcher.
                if (dataFetcher == null) {
                    Logger2.logWarn("RadioActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new RadioDataCallback(RadioActivity.this.logicScheduler));
            }
        });
    }

    @Override
    protected void initData() {
        queryRadios();
    }

    @Override
    protected void onPlayInfoChanged() {
        adapter.notifyDataSetChanged();
    }

    private void queryRadios() {
        showProgress();
        // The fetcher is taken straight from the result and asked for the first page; the fetch
        // outcome is then judged in RadioDataCallback.onFetch.
        musicService.getMusicList(new TaskRequest("RadioActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult rsp, Object... params) {
                ResponseResult result = (ResponseResult) rsp;
                dataFetcher = (DataFetcher<ListResultInfo>) result.fetcher;
                dataFetcher.fetch(new RadioDataCallback(RadioActivity.this.logicScheduler));
            }
        }), MusicEnums.MusicListType.radio);
    }

    private class RadioDataCallback extends BaseDataFetcher {
        public RadioDataCallback(ListenerHost host) {
            super(host);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(ResponseResult response, List<E> list) {
            // Progress and the load-more footer are reset before the outcome is checked, so they
            // reset on every path.
            showContent();
            listView.finishLoadMore();
            if (response.success) {
                // A successful empty page calls showEmptyState even when earlier rows are in the
                // adapter.
                if (list == null || list.isEmpty()) {
                    showEmptyState();
                    return;
                }
                bindRadios((List<ListResultInfo>) list);
            } else {
                // Pages after the first show a toast for the response, and existing rows are kept.
                // With an empty adapter, success2 chooses the network error view, while other
                // failures show the empty state and call handleLogicError.
                if (response.success2) {
                    boolean notShow = dataFetcher.isFirstPage();
                    if (!notShow) {
                        ToastUtil.tryShowResult(response);
                    }
                    if (!adapter.isEmpty()) {
                        return;
                    }
                    showNetworkError();
                    return;
                }
                boolean notShow = dataFetcher.isFirstPage();
                if (!notShow) {
                    ToastUtil.tryShowResult(response);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(response);
            }
        }
    };

    // bind all radios to UI
    private void bindRadios(List<ListResultInfo> list) {
        // Rows are rebuilt from the passed page alone.
        items.clear();

        for (ListResultInfo info : list) {
            RadioItem item = new RadioItem();
            // Each ListResultInfo is used directly as the row's result and marked FullTrack, with
            // no stream URL set, unlike live channels.
            item.setResult(info);
            item.setContentType(MediaKind.FullTrack);
            items.add(item);
        }
        Logger2.logDebug("RadioActivity", "onFetch, radioLst size is " + items.size());
        adapter.setData(items);
        // Set after the data, from the fetcher that produced this page.
        listView.setHasMore(dataFetcher.hasMore());

    }

    @Override
    protected void onPlayStateChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetryClick() {
        // A retry repeats the whole query and replaces the stored fetcher.
        queryRadios();
    }

    @Override
    protected String getPageName() {
        // getTitleText is inherited, since this screen does not override it.
        return getTitleText();
    }
}
