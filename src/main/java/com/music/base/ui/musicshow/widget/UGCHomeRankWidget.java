/*
 * Shows a home-page widget with up to two song rank tabs, which the code calls fresh and monthly.
 * Each tab lists a few songs, and each song row has a praise (like) button. bindTitle labels the
 * tabs from the column's first two content entries and wires the tab, "see all" and selection
 * clicks. initContent saves the root view and either redraws from cached lists or queries each
 * rank. RankDataFetcher stores each result in freshSongs or monthlySongs and calls
 * refreshSongList, which rebuilds the rows through createSongItem and bindSongItem. The listType
 * field is shared by the redraw, the tab clicks and openColumnPage, so all three follow the
 * selected tab.
 */
package com.music.base.ui.musicshow.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.common.json.JsonException;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.musicshow.UGCSongsRankActivity;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class UGCHomeRankWidget extends BaseWidget {

    /**
     * Cached songs for the first rank entry, filled by RankDataFetcher when output.payload is
     * "rank_fresh"; stays null until that fetch succeeds with a non-empty result.
     */
    private List<MusicContent> freshSongs;

    /**
     * Cached songs for every other fetched result; null until such a fetch succeeds with a
     * non-empty result.
     */
    private List<MusicContent> monthlySongs;

    /**
     * Selected tab: 0 shows freshSongs, 1 shows monthlySongs. It is read by refreshSongList and
     * sent to the rank page by openColumnPage.
     */
    private int listType;

    private TextView freshRankText;

    private TextView monthlyRankText;

    /**
     * Keeps the user's fresh-tab choice across calls to bindTitle, because bindTitle resets
     * listType to 1 unless this flag is set.
     */
    private boolean freshSelected;
    /**
     * Set by initContent; refreshSongList does nothing while this is still null, so song rows are
     * only drawn after the content view is known.
     */
    private View widgetRootView;

    /**
     * constructor
     *
     * @param context      Context
     * @param columnInfo   ColumnInfoEx
     * @param listener     ListenerHost
     * @param dialogListener LoadingListener
     */
    public UGCHomeRankWidget(Context context, ColumnInfoEx columnInfo, ListenerHost listener,
            UpgradeVipDialog.LoadingListener dialogListener) {
        super(context, columnInfo, listener, dialogListener,null);
    }

    @Override
    protected String getWidgetName() {
        return "UGCHomeRankWidget";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_ugc_home_rank_layout;
    }

    /**
     * Starts with listType at 1 (monthly) unless the fresh tab was chosen earlier. With two or
     * more content entries, both tabs are named and the selected tab gets colour c1 while the
     * other gets c8. With one entry, only a non-focusable column title is shown. With none, the
     * tab texts are left as they are, but the click listeners are still attached.
     */
    @Override
    protected void bindTitle(View view) {
        listType = 1;
        if (freshSelected) {
            listType = 0;
        }
        freshRankText = view.findViewById(R.id.fresh_rank_text);
        monthlyRankText = view.findViewById(R.id.monthly_rank_text);

        TextView moreText = view.findViewById(R.id.home_more_text);

        // Without column info there is no source id and no tab data, so the listeners below are
        // never attached.
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            return;
        }
        // The source id has the form columnName_columnID, for example "Hot" and "12" give
        // "Hot_12". isCurrentlyPlaying compares it with the player's list name.
        setSourceId(columnInfo.getColumnName() + "_" + columnInfo.getColumnID());

        List<ContentSimpleInfo> list = getContentSimpleInfos();

        // Only the first two entries are used as tabs, which matches initContent fetching at most
        // two ranks.
        if (list != null && !list.isEmpty()) {
            ContentSimpleInfo info1 = list.get(0);
            freshRankText.setText(info1.getContentName());
            if (list.size() > 1) {
                ContentSimpleInfo info2 = list.get(1);
                monthlyRankText.setText(info2.getContentName());
                if (listType == 0) {
                    freshRankText.setTextColor(context.getResources().getColor(R.color.common_color_c1));
                    monthlyRankText.setTextColor(context.getResources().getColor(R.color.common_color_c8));
                } else {
                    freshRankText.setTextColor(context.getResources().getColor(R.color.common_color_c8));
                    monthlyRankText.setTextColor(context.getResources().getColor(R.color.common_color_c1));
                }
            } else {
                freshRankText.setText(columnInfo.getColumnName());
                freshRankText.setTextColor(context.getResources().getColor(R.color.common_color_c8));
                freshRankText.setFocusable(false);
                view.findViewById(R.id.split_line).setVisibility(View.GONE);
                monthlyRankText.setVisibility(View.GONE);
                // The one rank is fetched as "rank_fresh", so its tab shows the fresh songs.
                listType = 0;

            }
        }

        // Picking a tab swaps the two colours and redraws the rows from the cache for that tab,
        // without a new query. If that tab's list was never fetched, the content area is cleared
        // and stays empty.
        freshRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 0;
                freshSelected = true;
                freshRankText.setTextColor(context.getResources().getColor(R.color.common_color_c1));
                monthlyRankText.setTextColor(context.getResources().getColor(R.color.common_color_c8));
                refreshSongList();
            }
        });

        monthlyRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 1;
                freshSelected = false;
                freshRankText.setTextColor(context.getResources().getColor(R.color.common_color_c8));
                monthlyRankText.setTextColor(context.getResources().getColor(R.color.common_color_c1));
                refreshSongList();
            }
        });

        // The "see all" link reports a click through ViewClickListener, labelled with the see-all
        // string, the "ugchome" page and the column name, before it opens the rank page.
        moreText.setOnClickListener(new ViewClickListener(context.getResources().getString(R.string
                .gui_home_pagefield_seeall), "ugchome", getColumnInfo().getColumnName()) {
            @Override
            public void onClick(View v) {
                DebugStatements.logStatement();
                super.onClick(v);
                openColumnPage();
            }
        });
    }

    /**
     * If both caches already hold songs, the rows are redrawn from them. Otherwise both ranks are
     * queried again, even if one of them is already cached.
     */
    @Override
    protected void initContent(final View rootView) {

        widgetRootView = rootView;
        if (freshSongs != null && !freshSongs.isEmpty() && monthlySongs != null && !monthlySongs.isEmpty()) {
            refreshSongList();
        } else {
            List<ContentSimpleInfo> simpleInfoList = getContentSimpleInfos();
            if (simpleInfoList == null || simpleInfoList.isEmpty()) {
                Logger2.logWarn("UGCHomeRankWidget", "initContent, contentSimpleInfoList is null or empty");
                return;
            }

            // Caps the loop at two queries, one for each tab, however many content entries the
            // column has.
            int size = simpleInfoList.size();
            if (size > 1) {
                size = 2;
            }

            ContentSimpleInfo contentSimpleInfo;
            for (int i = 0; i < size; i++) {
                contentSimpleInfo = simpleInfoList.get(i);

                if (contentSimpleInfo == null) {
                    Logger2.logWarn("UGCHomeRankWidget", "initContent, contentSimpleInfo is null");
                    continue;
                }

                // Each request asks the music logic for a thirdlist of 5 songs for the entry's
                // content ID, tagged with the entry's name. Entry 0 uses the invoker "rank_fresh"
                // and entry 1 uses "rank_monthly". The callback hands the response's fetcher a new
                // RankDataFetcher, which stores the songs and redraws.
                MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance()
                        .getLogic(LogicCenter.LogicType.MusicLogic);
                String invoker = i == 0 ? "rank_fresh" : "rank_monthly";
                musicLogic.queryMusicList(new TaskRequest(invoker, new ResultCallback() {
                    @Override
                    public void onResult(final CommandResult result, final Object... extendInfo) {
                        DataFetcher fetcher = (DataFetcher) ((ResponseResult) result).fetcher;
                        fetcher.fetch(new RankDataFetcher(scheduler));
                    }

                    @Override
                    public void onCancel(final PauseReason reason) {

                    }

                    @Override
                    public void onPause(final PauseReason reason, final String message, final Object... bundle) {
                    }
                }).setTag(contentSimpleInfo.getContentName()), MusicEnums.MusicListType.thirdlist,
                        contentSimpleInfo.getContentID(), 5);
            }
        }
    }

    /**
     * Clears the rows and resets rankCounter and musicList before rebuilding. bindSongItem
     * increments the counter and appends to musicList, so without the reset the rank numbers would
     * continue from the earlier tab. A copy of the selected cache is drawn in order, and a null
     * entry is skipped without using up a rank number.
     */
    private void refreshSongList() {
        if (widgetRootView == null) {
            return;
        }
        LinearLayout linearLayout = widgetRootView.findViewById(R.id.layout_content);

        linearLayout.removeAllViews();

        rankCounter = 0;

        musicList.clear();
        List<MusicContent> tempList = new ArrayList<>();
        if (listType == 0) {
            if (freshSongs != null) {
                tempList.addAll(freshSongs);
            }
        } else {
            if (monthlySongs != null) {
                tempList.addAll(monthlySongs);
            }
        }


        for (int i = 0; i < tempList.size(); i++) {
            final MusicContent musicContent = tempList.get(i);

            if (musicContent == null) {
                Logger2.logWarn("UGCHomeRankWidget", "initContent, musicContent is null");
                continue;
            }
            View itemView;
            // The item at the last index is built with isLast set, so its divider line loses its
            // margins.
            if (i != tempList.size() - 1) {
                itemView = createSongItem(musicContent, false);
            } else {
                itemView = createSongItem(musicContent, true);
            }

            linearLayout.addView(itemView);
        }
    }

    /**
     * Inflates a song row without a parent, binds it, and for the last row sets the divider's
     * margins to 0 on all sides. This assumes the divider's layout params are MarginLayoutParams.
     */
    private View createSongItem(MusicContent musicContent, boolean isLast) {

        View parentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_my_page_songs_list_layout, null);

        bindSongItem(parentView, musicContent);

        View divideView = parentView.findViewById(R.id.music_list_divider_line);
        if (isLast && divideView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) divideView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            divideView.setLayoutParams(marginLayoutParams);
        }

        return parentView;
    }

    /**
     * 1-based rank of the row being bound, increased once for each bindSongItem call and reset to
     * 0 by refreshSongList.
     */
    private int rankCounter;

    /**
     * Fills one row and adds its song to musicList in display order. The praise area is always
     * shown and only reacts to taps while the song is not yet praised. Tapping the singer area
     * opens the uploader's page, and tapping the icon or the display area plays the song.
     */
    private void bindSongItem(View itemView, final MusicContent musicContent) {

        ++rankCounter;

        musicList.add(musicContent);

        LinearLayout songLayout = itemView.findViewById(R.id.display_area);
        TextView songTitleView = itemView.findViewById(R.id.item_music_name);
        TextView musicSingerView = itemView.findViewById(R.id.item_music_singer);
        LinearLayout musicDesLayout = itemView.findViewById(R.id.item_music_layout);
        final TextView musicDescriptionView = itemView.findViewById(R.id.item_music_des);
        final TextView praiseDesc = itemView.findViewById(R.id.praise_desc);
        final TextView praiseNum = itemView.findViewById(R.id.praise_num);
        final TextView musicNumView = itemView.findViewById(R.id.item_music_num);
        final ImageView musicNumImgView = itemView.findViewById(R.id.item_music_num_view);
        final RelativeLayout praiseArea = itemView.findViewById(R.id.praise_area);
        praiseArea.setVisibility(View.VISIBLE);

        praiseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("UGCHomeRankWidget", "initListSongItem, item onClick");
                if (!AppTool.isPraised(musicContent.getRelation())) {
                    praiseSong(praiseNum, musicContent, praiseArea, praiseDesc);
                }
            }
        });

        updatePraiseState(musicContent, praiseArea, praiseDesc, praiseNum);

        songTitleView.setText(musicContent.getMusicName());

        musicSingerView.setText(musicContent.getUserInfo().getNickName());

        musicDescriptionView.setText(AppTool.formatStringCount(musicContent.getListenTimes()));

        praiseNum.setText(musicContent.getPraiseTimes());

        // Copies the song's UGC user value into the user info before the info is serialised for
        // MyPageActivity under "key_ugc_userinfo".
        final UGCUserInfo ugcUser = musicContent.getUserInfo();
        ugcUser.setInternalUserID(musicContent.getUgcUser());
        musicDesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("UGCHomeRankWidget", "initListSongItem, musicDesLayout onClick");
                Intent intent = new Intent(context, MyPageActivity.class);
                intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(ugcUser));
                context.startActivity(intent);
            }
        });

        // Ranks 1 to 3 show image badges and hide the number text. Any later rank shows text
        // instead, so the fourth row shows "4." in colour c11 with no background.
        switch (rankCounter) {
            case 1:
                musicNumImgView.setImageResource(R.drawable.item_music_num1);
                musicNumView.setVisibility(View.INVISIBLE);
                musicNumImgView.setVisibility(View.VISIBLE);
                break;
            case 2:
                musicNumImgView.setImageResource(R.drawable.item_music_num2);
                musicNumView.setVisibility(View.INVISIBLE);
                musicNumImgView.setVisibility(View.VISIBLE);
                break;
            case 3:
                musicNumImgView.setImageResource(R.drawable.item_music_num3);
                musicNumView.setVisibility(View.INVISIBLE);
                musicNumImgView.setVisibility(View.VISIBLE);
                break;
            default:
                musicNumView.setTextColor(context.getResources().getColor(R.color.common_color_c11));
                musicNumView.setBackgroundResource(0);
                musicNumView.setVisibility(View.VISIBLE);
                musicNumImgView.setVisibility(View.INVISIBLE);
                musicNumView.setText(rankCounter + ".");

                break;
        }

        ImageView playingTag = itemView.findViewById(R.id.item_playing_tag);
        ImageView musicIconIv = itemView.findViewById(R.id.item_music_img);
        String musicIconUrl = AppTool.getMiddleWapIconUrl(musicContent.getPictureInfo());
        // With no usable icon URL the default song image is loaded; otherwise the URL is loaded
        // square, with the same image as the fallback.
        if (StringUtils.isEmpty(musicIconUrl)) {
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_songs, musicIconIv);
        } else {
            GlideUtils.loadImageSquare(context, musicIconUrl, musicIconIv, R.drawable.ic_default_songs);
        }

        // The playing tag is visible only when isCurrentlyPlaying matches both this widget's list
        // and this song.
        playingTag.setVisibility(isCurrentlyPlaying(musicContent) ? View.VISIBLE : View.GONE);
        musicIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("UGCHomeRankWidget", "initListSongItem, songIconIv onClick");
                playContent(musicContent);
            }
        });
        songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("UGCHomeRankWidget", "initListSongItem, displayArea onClick");
                playContent(musicContent);
            }
        });
    }

    /**
     * Applies the liked style (liked background, "is liked" text and cover colour) when AppTool
     * reports the relation as praised, and the normal praise style otherwise.
     */
    private void updatePraiseState(MusicContent musicContent, RelativeLayout praiseArea, TextView praiseDesc, TextView
            praiseNum) {
        if (AppTool.isPraised(musicContent.getRelation())) {
            praiseArea.setBackgroundResource(R.drawable.item_music_bg_liked);
            praiseDesc.setText(R.string.msg_player_music_is_liked);
            praiseDesc.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
            praiseNum.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
        } else {
            praiseArea.setBackgroundResource(R.drawable.bg_list_praise);
            praiseDesc.setText(R.string.gui_ugc_pagefield_praise_like);
            praiseDesc.setTextColor(context.getResources().getColor(R.color.list_item_title_text_selector));
            praiseNum.setTextColor(context.getResources().getColor(R.color.list_item_title_text_selector));
        }
    }

    /**
     * praise certain music
     *
     * @param musicContent MusicContent
     */
    private void praiseSong(final TextView praiseNum, final MusicContent musicContent, final RelativeLayout
            praiseArea, final TextView praiseDesc) {
        // Shows the loading indicator, then sends praise action "2" for one music resource,
        // identified by its music code and tagged with the song name.
        dialogListener.onLoadingStart();
        List<String> resourceList = new ArrayList<>();
        resourceList.add(musicContent.getMusicCode());

        MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MyMusicLogic);
        myMusicLogic.praiseContent(new TaskRequest("UGCHomeRankWidget", new ResultCallback() {
            @Override
            public void onResult(final CommandResult result, final Object... extendInfo) {
                // The loading indicator is ended before the result is checked, so failures also
                // clear it. Pauses and cancels end it too.
                dialogListener.onLoadingEnd();
                ToastUtil.tryShowResult((ResponseResult) result);
                // On success, the row and the model are updated locally rather than refetched. For
                // example, a praise count of "12" becomes "13", the row turns to the liked style,
                // and the relation is created if missing and marked as praised, so later taps do
                // nothing.
                if (result.success) {
                    int praiseInt = 0;
                    try {
                        praiseInt = Integer.parseInt(musicContent.getPraiseTimes()) + 1;
                    } catch (Exception e) {
                        Logger2.logError("UGCHomeRankWidget", "Local update praised time failed, exception:" + e
                            .getMessage());
                    }
                    // A count that cannot be parsed leaves praiseInt at 0, so nothing is updated
                    // locally even though the request succeeded.
                    if (praiseInt == 0) {
                        return;
                    }

                    praiseNum.setText(String.valueOf(praiseInt));
                    praiseNum.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
                    praiseArea.setBackgroundResource(R.drawable.item_music_bg_liked);
                    praiseDesc.setText(R.string.msg_player_music_is_liked);
                    praiseDesc.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));

                    musicContent.setPraiseTimes(String.valueOf(praiseInt));
                    if (musicContent.getRelation() == null) {
                        UserContentRelation userContentRelation = new UserContentRelation();
                        musicContent.setRelation(userContentRelation);
                    }
                    musicContent.getRelation().setIsPraised(1);
                }
            }

            @Override
            public void onCancel(final PauseReason reason) {
                dialogListener.onLoadingEnd();
            }

            @Override
            public void onPause(final PauseReason reason, final String message, final Object... bundle) {
                dialogListener.onLoadingEnd();
                // A pause because the user is not logged in sends the user to the login flow with
                // the pause message.
                if (PauseReason.Unlogin == reason) {
                    LoginNavigator.launchLogin(context, message);
                }
            }
        }).setTag(musicContent.getMusicName()), "2", MyMusicManager.ResourceType.music, resourceList);
    }

    /**
     * Opens the full rank page with the selected tab number ("key_list_number") and the column
     * title. When content entries exist, each entry is also packed into a JSON string and sent
     * under "key_ranks". getColumnInfo is assumed to be non-null here.
     */
    @Override
    protected void openColumnPage() {
        Intent intent = new Intent(context, UGCSongsRankActivity.class);
        intent.putExtra("key_list_number", listType);

        List<ContentSimpleInfo> list = getContentSimpleInfos();
        ColumnInfo columnInfo = getColumnInfo();
        intent.putExtra("key_title", columnInfo.getColumnName());

        if (list == null || list.isEmpty()) {
            context.startActivity(intent);
            return;
        }

        try {
            ArrayList<String> pojos = new ArrayList<>();
            for (int idx = 0; idx < list.size(); ++idx) {
                pojos.add(list.get(idx).packJson().toString());
            }

            intent.putStringArrayListExtra("key_ranks", pojos);
        } catch (JsonException e) {
            e.getMessage();
        }

        context.startActivity(intent);
    }

    /**
     * Receives rank query results. A successful non-empty result replaces the matching cache with
     * a new list. A successful empty result returns without redrawing. An unsuccessful result
     * skips storing but still redraws the tab from the caches as they are.
     */
    private class RankDataFetcher extends BaseDataFetcher {

        public RankDataFetcher(final ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(final ResponseResult output, final List<E> result) {
            if (output.success) {
                if (result == null || result.isEmpty()) {
                    return;
                }

                Logger2.logDebug("UGCHomeRankWidget", "output.payload = " + output.payload);

                // Only the payload "rank_fresh" fills freshSongs; any other payload, including
                // null, fills monthlySongs.
                if ("rank_fresh".equals(output.payload)) {
                    freshSongs = new ArrayList<>();
                    freshSongs.addAll((List<MusicContent>) result);
                } else {
                    monthlySongs = new ArrayList<>();
                    monthlySongs.addAll((List<MusicContent>) result);
                }
            }
            refreshSongList();
        }
    }

    /**
     * True only when the player's list name is not empty and equals this widget's sourceId, and
     * the current track's music code equals this song's. Songs from the same rank are not marked
     * while they play from a list with a different name.
     */
    private boolean isCurrentlyPlaying(MusicContent musicContent) {
        final String listId = playerLogic.getPlayListName();
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        return !StringUtils.isEmpty(listId) &&
                (listId.equals(sourceId) && musicPlayInfo != null && musicContent != null &&
                        musicPlayInfo.getMusicCode().equals(musicContent.getMusicCode()));
    }

    /**
     * Stores the id in the inherited sourceId field that isCurrentlyPlaying compares with the
     * player's list name.
     */
    @Override
    protected void setSourceId(String srcId) {
        sourceId = srcId;
    }

}
