/*
 * Shows the user's current points, an optional configured rules text, and a paged list of
 * commodities that can be exchanged for points, with links to the signed-record, level-upgrade and
 * exchange-record pages. initViews reads the launch extras, binds the views and shows the cached
 * score. initData registers the profile callback and starts the commodity query. The query's
 * callback stores a DataFetcher in a field. The load-more listener and PointsFetchCallback then
 * use that fetcher for each later page. When the page is first level, onResume repeats the query
 * and rebinds the list.
 */
package com.music.base.ui.account.userpoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userpoint.adapter.PointsExchangeAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's points and the commodities they can be exchanged for.
 */
public class PointsActivity extends MusicBaseActivity {
    /**
     * Account service that supplies the cached user info for the score text and answers both the
     * commodity query and the profile callback registration.
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private TextView pointNumberText;

    private TextView signRuleText;

    private TextView signedRecordText;

    private TextView userScoreRuleText;

    private TextView exchangeRecordText;

    private PageableListView exchangeListView;

    private PointsExchangeAdapter exchangeAdapter;

    /**
     * Stays false unless the launch extras carry a bundle; it decides isSlidingMainPage and
     * whether onResume reloads the list.
     */
    private boolean notFirstLevel = false;

    private DataFetcher<CommodityInfo> dataFetcher;

    /**
     * Registered in initData under "getUserProfile"; on success it rereads the score from the
     * account service's cached user info, and on failure it leaves the shown score unchanged.
     */
    MusicBaseActivity.SimpleHostedLogicCallback userProfileCallback = new MusicBaseActivity.SimpleHostedLogicCallback() {
        @Override
        public void onResult(CommandResult result, Object... args) {
            if (result.success) {
                pointNumberText.setText(accountLogic.getUserInfo().getMusicUserInfo().getUserScore());
            }
        }
    };

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_points_layout;
    }

    @Override
    protected String getTag() {
        return "PointsActivity";
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_point_pagetitle_points;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected void initViews(View pageView) {
        // This only reads the "is_not_first_level" extra, so it has to run
        // before isSlidingMainPage or onResume consult notFirstLevel.
        readIntentExtras();
        updateLeftIcon();
        refreshTitle();
        pointNumberText = (TextView) pageView.findViewById(R.id.point_number_tv);
        signedRecordText = (TextView) pageView.findViewById(R.id.signed_record_tv);
        signRuleText = (TextView) pageView.findViewById(R.id.sign_rule_tv);
        userScoreRuleText = (TextView) pageView.findViewById(R.id.user_score_rule_tv);
        exchangeRecordText = (TextView) pageView.findViewById(R.id.exchange_record_tv);
        exchangeListView = (PageableListView) pageView.findViewById(R.id.points_exchange_listview);
        exchangeAdapter = new PointsExchangeAdapter(this);
        signedRecordText.setOnClickListener(this);
        signRuleText.setOnClickListener(this);
        exchangeRecordText.setOnClickListener(this);

        // Shows the score already cached in the account service, so the page has a value before
        // any profile callback arrives.
        pointNumberText.setText(accountLogic.getUserInfo().getMusicUserInfo().getUserScore());

        String userScoreRule = GlobalDataStore.getInstance().getStoredString(
                "key_sysconfig_scoreDescription");
        // A missing or empty description hides the view; otherwise each underscore becomes a line
        // break, so "a_b" shows as two lines.
        if (!StringUtils.isEmpty(userScoreRule)) {
            userScoreRuleText.setVisibility(View.VISIBLE);
            userScoreRuleText.setText(userScoreRule.replaceAll("_", "\n"));
        } else {
            userScoreRuleText.setVisibility(View.GONE);
        }

        exchangeListView.setAdapter(exchangeAdapter);
        // Paging reuses whatever fetcher the last queryCommodities call stored; until that callback
        // arrives there is nothing to page, so the request is only logged.
        exchangeListView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger2.logWarn(
                            "PointsActivity",
                            "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new PointsFetchCallback(logicScheduler));
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the page counts as first level; with extras but no
        // "is_not_first_level" key the default true marks it as not first level.
        if (bundle == null) {
            return;
        }
        notFirstLevel = bundle.getBoolean("is_not_first_level", true);
    }

    @Override
    public void onClick(View view) {
        // Only the three text views registered in initViews reach this switch, and each one opens
        // its own page with a plain intent.
        switch (view.getId()) {
            case R.id.signed_record_tv:
                openActivity(SignedRecordActivity.class);
                break;
            case R.id.sign_rule_tv:
                openActivity(LevelUpgradeActivity.class);
                break;
            case R.id.exchange_record_tv:
                openActivity(ExchangeRecordActivity.class);
                break;
            default:
                break;
        }
    }

    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Registered before the query so a profile result that arrives while the page is open
        // refreshes the score.
        accountLogic.registerCallback("getUserProfile", userProfileCallback);
        showProgress();
        queryCommodities();
    }

    @Override
    public boolean isSlidingMainPage() {
        // A page launched without the extra bundle (notFirstLevel false) reports itself as a
        // sliding main page.
        return !notFirstLevel;
    }

    /**
     * Requests the commodity fetcher and, when one is returned, loads its
     * first page into the exchange list.
     */
    private void queryCommodities() {
        TaskRequest request = new TaskRequest("PointsActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object ... args) {
                        ResponseResult res = (ResponseResult) result;
                        // The field is overwritten even when the result carries no fetcher, so a
                        // null result also stops the load-more listeners from paging.
                        dataFetcher = (DataFetcher<CommodityInfo>) res.fetcher;
                        if (dataFetcher != null) {
                            dataFetcher.fetch(new PointsFetchCallback(logicScheduler));
                        }
                    }
                });
        accountLogic.queryCommodityInfos(request);
    }

    //onResume page need loadmore function when first level
    @Override
    protected void onResume() {
        super.onResume();
        // On a first-level page each resume shows progress, queries again and reattaches the
        // adapter and listener, so the commodity list is reloaded whenever the page returns to the
        // foreground.
        if (!notFirstLevel) {
            showProgress();
            queryCommodities();
            exchangeListView.setAdapter(exchangeAdapter);
            exchangeListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (dataFetcher == null) {
                        Logger2.logWarn(
                                "PointsActivity",
                                "moreLayout onclick, dataFetcher is null");
                        return;
                    }
                    dataFetcher.fetch(new PointsFetchCallback(logicScheduler));
                }
            });
        }
    }

    /**
     * Each fetch creates a new instance bound to logicScheduler, and every instance reads the
     * shared dataFetcher and exchangeAdapter fields.
     */
    private class PointsFetchCallback extends BaseDataFetcher {

        public PointsFetchCallback(ListenerHost hostMng) {
            super(hostMng);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> data) {
            // Progress and the list's loading footer are cleared before branching, so every
            // outcome ends the loading state.
            showContent();
            exchangeListView.finishLoading();
            if (result.success) {
                List<CommodityInfo> commodityInfos = new ArrayList<CommodityInfo>();
                if (data != null && !data.isEmpty()) {
                    commodityInfos.addAll((List<CommodityInfo>) data);
                    // setItems replaces all rows with this page's data, and the fetcher's hasMore
                    // decides whether the list keeps offering more.
                    exchangeAdapter.setItems(commodityInfos);
                    exchangeAdapter.notifyDataSetChanged();
                    exchangeListView.setHasMore(dataFetcher.hasMore());
                } else {
                    // An empty successful page leaves the list exactly as it was.
                    return;
                }
            } else {
                // A toast appears only for failed later pages. A failed first page goes on to the
                // checks below.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                // When rows are already shown they stay visible, and the logic-error handling is
                // skipped.
                if (!exchangeAdapter.isEmpty()) {
                    return;
                }
                handleLogicError(result);
                DebugStatements.logStatement1();
            }
        }
    }
}
