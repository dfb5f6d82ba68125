/*
 * Builds and drives the pages of a home-screen image carousel backed by a ViewPager. setData turns
 * a list of ContentSimpleInfo items into inflated page views and adds wrap-around copies when
 * there is more than one item; the pager then reads those views through getCount, instantiateItem
 * and destroyItem. createView loads each item's picture and uses its HomeTypes.ContentType to
 * attach a click handler. Each click opens a matching screen, web page or listener callback, then
 * reports an analytics event. setColumnInfo should be called before any page is clicked, because
 * every click report reads the column name from it.
 */
package com.music.base.ui.music.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.PushVipServiceActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.BannerWebViewActivity;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.ui.music.home.widget.HomeBaseWidget.ColumnActionListener;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ColumnEntryHelper;
import com.music.base.widget.ExScrollView;

import java.util.ArrayList;
import java.util.List;

/**轮播图适配器
 * */
public class ViewPageAdapter extends PagerAdapter {
    /**
     * Real items from the last setData call, without the wrap-around copies; kept only so its size
     * can be reported.
     */
    private List<ContentSimpleInfo> contents = new ArrayList<>();
    /**
     * Page views in pager order: one placeholder for empty data, or the items plus a copy of the
     * last at the front and a copy of the first at the end.
     */
    private List<View> views = new ArrayList<>();
    private Context context;
    private ColumnActionListener clickListener;
    /**
     * Read when a page is clicked, by reportColumnClick for the column name and by openEntry; it
     * is only set through setColumnInfo.
     */
    private ColumnInfo columnInfo;
    /**
     * Fetched once from LogicCenter in the constructor; the web-link handlers use it for login
     * state, phone number and Facebook account.
     */
    private AccountLogic accountLogic;

    public ViewPageAdapter(Context context) {
        this.context = context;
        accountLogic = (AccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @Override
    public int getCount() {
        // Counts the wrap-around copies, so three items give five pages, while one item or empty
        // data gives a single page.
        return views.size();
    }

    public int getContentCount() {
        // Number of real items without the copies, for example 3 when getCount returns 5.
        return  contents.size();
    }

    /**判断视图是否与对象对应*/
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are returned as their own views by instantiateItem, so identity comparison is
        // enough.
        return view == o;
    }

    /**移除图片*/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    /**添加图片*/
    @Override
    public Object instantiateItem(View view, int position) {
        // With no contents, a fresh placeholder is inflated on every call instead of reusing the
        // one already stored in views.
        if (contents == null || contents.isEmpty()) {
            View v = createView(null);
            ((ViewPager)view).addView(v);
            return v;
        }
        ((ViewPager)view).addView(views.get(position));
        return views.get(position);
    }

    /**添加数据*/
    public void setData(List<ContentSimpleInfo> cs) {
        // Both lists are cleared first, so each call replaces the previous data and never appends
        // to it.
        views.clear();
        contents.clear();
        // Null and empty input both leave exactly one placeholder page and an empty contents list.
        if (cs == null || cs.isEmpty()) {
            views.add(createView(null));
            return;
        }
        // The caller's list is copied, so later changes to cs do not reach contents.
        contents.addAll(cs);
        /**设置多少张轮播图数据，bg是多少*/
        if (cs.size() > 1) {
            /**在集合0的位置添加最后一条数据*/
            views.add(createView(cs.get(cs.size() - 1)));
        }
        // Each item gets its own inflated view. For [A, B, C] the list becomes [C, A, B, C, A].
        for (ContentSimpleInfo c : cs) {
            views.add(createView(c));
        }
        /**在集合最后一个位置添加第0条数据*/
        if (cs.size() > 1) {
            // Only lists of two or more get copies. A single item yields just one page and nothing
            // to wrap to.
            views.add(createView(cs.get(0)));
        }
        Logger2.logDebug("ViewPageAdapter", "setData: " + cs.size() + ", viewLst size: " + views.size());
    }

    public void setColumnInfo(ColumnInfo info) {
        this.columnInfo = info;
    }

    public void setClickListener(ColumnActionListener listener) {
        this.clickListener = listener;
    }

    /**显示的view*/
    private View createView(ContentSimpleInfo info) {
        // Each call inflates a new, unattached view, so duplicated items get separate views with
        // separate click handlers.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_ad_layout, null);
        AutoRecycleImageView imageView = (AutoRecycleImageView)rootView.findViewById(R.id.mall_adimage);/**轮播图展示的地方*/
        // A null item, used for empty data, shows only the default banner drawable and has no
        // click handler.
        if (info == null) {
            Logger2.logWarn("ViewPageAdapter", "createView, contentInfo is null");
            /**给展示的控件加载图片*/
            GlideUtils.loadResourceImage(context, R.drawable.home_ad_banner_bg, imageView);
            return rootView;
        }

        // The default image is registered together with the online URL, so it can stand in until
        // that image has loaded.
        imageView.setOnlineImgUrl(AppTool.getWebIconUrl(info.getPictureInfo()));
        imageView.setDefaultImgResId(R.drawable.home_ad_banner_bg);
        // Casts context to Activity, so the adapter must be built with an Activity whose layout
        // holds main_scroll.
        imageView.bindScrollView((ExScrollView)((Activity)context).findViewById(R.id.main_scroll));

        // The integer content type from the item decides the click behaviour. Codes that
        // ContentType does not know return null and leave the page unclickable.
        HomeTypes.ContentType type = HomeTypes.ContentType.fromValue(info.getContentType());
        if (type == null) {
            Logger2.logWarn("ViewPageAdapter", "createView, contentType is null");
            return rootView;
        }

        // Each case only attaches a listener; nothing is opened until the user taps the page.
        switch (type) {
            case album:
                initAlbumItem(rootView, info);
                break;

            case playlist:
                initPlaylistItem(rootView, info);
                break;

            case song:
                initSongItem(rootView, info);
                break;

            case singer:
                initSingerItem(rootView, info);
                break;

            case url:
                initUrlItem(rootView, info);
                break;

            case video:
                initVideoItem(rootView, info);
                break;

            case entry:
                initEntryItem(rootView, info);
                break;

            case externalUrl:
                initExternalUrlItem(rootView, info);
                break;

            case urlWithSid:
                initUrlWithSidItem(rootView, info);
                break;

            case musicBundle:
                initBundleItem(rootView, info);
                break;

            case musicRank:
                initRankItem(rootView, info);
                break;

            // Unreachable with the current ContentType constants, since every one of them has a
            // case; it only matters if a constant is added later.
            default:
                Logger2.logWarn("ViewPageAdapter", "createView, no this contentType: " + type);
                break;
        }
        return rootView;
    }

    /**
     * Like the other init methods, this captures the item in the click handler, so each view keeps
     * the data it was built from.
     */
    private void initAlbumItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeAlbumItem, item onClick");
                openAlbumDetail(info);
                reportColumnClick(info);
            }
        });
    }

    private void initPlaylistItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueePlaylistItem, item onClick");
                openMusicList(info, MusicEnums.MusicListType.musiclist);

                reportColumnClick(info);
            }
        });
    }

    private void initSongItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeSongItem, item onClick");
                playSong(info);

                reportColumnClick(info);
            }
        });
    }

    private void initSingerItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeSingerItem, item onClick");
                openSingerDetail(info);

                reportColumnClick(info);
            }
        });
    }

    private void initUrlItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeUrlItem, item onClick");
                openWebUrl(info);

                reportColumnClick(info);
            }
        });
    }

    private void initVideoItem(View rootView, final ContentSimpleInfo info) {
        // Only video pages reveal the play overlay; on every other type the layout's own
        // visibility stays as it is.
        ImageView playButton = (ImageView)rootView.findViewById(R.id.mv_play_btn);
        playButton.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeVideoItem, item onClick");
                playMv(info);

                reportColumnClick(info);
            }
        });
    }

    private void initEntryItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("ViewPageAdapter", "initMarqueeEntryItem, item onClick");
                openEntry(info);

                reportColumnClick(info);
            }
        });
    }

    /**
     * Unlike most handlers, this one and the two below log nothing themselves; their open methods
     * log instead.
     */
    private void initUrlWithSidItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebWithSid(info);

                reportColumnClick(info);
            }
        });
    }

    private void initExternalUrlItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExternalUrl(info);

                reportColumnClick(info);
            }
        });
    }

    private void initBundleItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBundleClick(info);

                reportColumnClick(info);
            }
        });
    }

    private void initRankItem(View rootView, final ContentSimpleInfo info) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRankClick(info);

                reportColumnClick(info);
            }
        });
    }

    /**
     * Adds either a phone parameter or, if the phone is empty, a Facebook account parameter, but
     * never both; the URL is unchanged if both are empty. For example, "page?x=1" with phone "p"
     * becomes "page?x=1&phone=p", and "page" with only account "a" becomes "page?fb=a".
     */
    private String appendAccountParam(String phone, String account, String url) {
        // Whether a query string already exists decides between '&' and '?', so the result has
        // only one '?'.
        if (url.contains("?")) { //带参数的
            if (!TextUtils.isEmpty(phone)) {
                url += "&phone=" + phone;
            } else if (!TextUtils.isEmpty(account)) {
                url += "&fb=" + account;
            }
        } else { //不带参数的
            if (!TextUtils.isEmpty(phone)) {
                url += "?phone=" + phone;
            } else if (!TextUtils.isEmpty(account)) {
                url += "?fb=" + account;
            }
        }
        return url;
    }

    private void openExternalUrl(ContentSimpleInfo info) {
        // For this content type the content ID is the link itself, and the page is handed to
        // whatever app handles ACTION_VIEW.
        String url = info.getContentID();
        if (TextUtils.isEmpty(url)) {
            Logger2.logWarn(ViewPageAdapter.class.getSimpleName(),
                "adsolt type = 11, url is null or empty!");
            return;
        }
        // Account parameters are added only for logged-in users, and their values are URL-encoded
        // before they are appended.
        if (accountLogic.isLoggedIn()) {
            String phone = AppTool.encodeUrl(accountLogic.getPhoneNumber());
            String account = AppTool.encodeUrl(accountLogic.getFacebookAccount());
            url = appendAccountParam(phone, account, url);
        }
        // 日志中只输出未附加账号参数的地址
        Logger2.logDebug(ViewPageAdapter.class.getSimpleName(),
            "adsolt type is 11, Banner web url = " + info.getContentID());
        // The analytics event is sent only after startActivity returns; an exception there skips
        // it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        GaTool.submitEvent("home_banner_music", info.getContentName());
    }

    private void openMusicList(ContentSimpleInfo info, MusicEnums.MusicListType listType) {
        // Casts context to MusicBaseActivity, so playlist clicks need the adapter to be built with
        // that activity type.
        MusicActionUtil.openContentList(info, listType, (MusicBaseActivity)context);


    }

    private void openSingerDetail(ContentSimpleInfo info) {
        String singerId = info.getContentID();
        String singerName = info.getContentName();
        // Picture URL goes to the singer screen with the ID and name under the extra keys that
        // screen reads.
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());

        Intent intent = new Intent(context, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", photoUrl);
        context.startActivity(intent);
    }

    private void openAlbumDetail(ContentSimpleInfo info) {
        String albumId = info.getContentID();
        String albumName = info.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());

        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", photoUrl);
        context.startActivity(intent);
    }

    private void playSong(ContentSimpleInfo info) {
        Intent intent = new Intent(context, PlayerActivity.class);
        // Music content is passed to the player as a serialized string, not as an object.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(info
               .getMusicContent()));
        context.startActivity(intent);
    }

    private void playMv(ContentSimpleInfo info) {
        Intent intent = new Intent(context, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(info
                .getMusicContent()));
        context.startActivity(intent);
    }

    protected void openEntry(ContentSimpleInfo info) {
        // A new helper is made on every click; columnInfo is passed as it is at click time,
        // including null if it was never set.
        ColumnEntryHelper entryHelper = new ColumnEntryHelper(context);
        entryHelper.openContent(info, columnInfo);
    }

    private void openWebWithSid(ContentSimpleInfo info) {
        String url = info.getContentID();
        String title = info.getContentName();
        if (TextUtils.isEmpty(url)) {
            Logger2.logWarn(ViewPageAdapter.class.getSimpleName(),
                "adsolt type = 13, url is null or empty!");
            return;
        }
        // Tells the web view whether a session ID was appended; it becomes true only for a
        // logged-in user with a stored, non-empty sid.
        boolean needSid = false;
        if (accountLogic.isLoggedIn()) {
            String sid = GlobalDataStore.getInstance().getStoredString("key_sid");
            sid = AppTool.encodeUrl(sid);
            String phone = AppTool.encodeUrl(accountLogic.getPhoneNumber());
            String account = AppTool.encodeUrl(accountLogic.getFacebookAccount());
            url = appendAccountParam(phone, account, url);
            // The sid is added after the account parameter, and the '?' check is done again
            // because appendAccountParam may have just added one. For example, "page" with phone
            // "p" and sid "s" becomes "page?phone=p&sid=s".
            if (!TextUtils.isEmpty(sid)) {
                needSid = true;
                // When the user is not logged in, the URL opens unchanged and key_need_sid stays
                // false.
                if (url.contains("?")) { //带参数的
                    url += "&sid=" + sid;
                } else { //不带参数的
                    url += "?sid=" + sid;
                }
            }
        }
        // 日志中只输出未附加账号参数和sid的地址
        Logger2.logDebug(ViewPageAdapter.class.getSimpleName(),
            "adsolt type is 13, Banner web url = " + info.getContentID());
        // The in-app BannerWebViewActivity loads the page, so no external browser is used as it is
        // for externalUrl.
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        intent.putExtra("key_web_url", url);
        intent.putExtra("key_need_sid", needSid);
        intent.putExtra("key_web_name", title);
        context.startActivity(intent);
    }

    private void openWebUrl(ContentSimpleInfo info) {
        String url = info.getContentID();
        String title = info.getContentName();
        if (TextUtils.isEmpty(url)) {
            Logger2.logWarn(ViewPageAdapter.class.getSimpleName(), "adsolt type = 4, url is null or empty!");
            return;
        }
        Logger2.logDebug(ViewPageAdapter.class.getSimpleName(), "adsolt type is 4, Banner web url = " + url);
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        intent.putExtra("key_web_url", url);
        intent.putExtra("key_web_name", title);
        context.startActivity(intent);
    }

    private void handleBundleClick(ContentSimpleInfo info) {
        String packageId = info.getContentID();
        String packageName = info.getContentName();
        if (TextUtils.isEmpty(packageId)) {
            Logger2.logWarn(
                    ViewPageAdapter.class.getSimpleName(),
                    "adsolt type = 14, packageID is null or empty!"
            );
            return;
        }
        // The operation type is compared as a string code: browse ("1") opens the package screen,
        // order ("2") goes to the listener, and any other value does nothing.
        if (HomeTypes.ActionType.browse.getValue().equals(info.getOperationType())) { //点击去看
            Intent intent = new Intent(context, PushVipServiceActivity.class);
            intent.putExtra("key_package_id", packageId);
            intent.putExtra("key_push_title", packageName);
            intent.putExtra("key_push_desc", info.getContentDesc());
            context.startActivity(intent);
        } else if (HomeTypes.ActionType.order.getValue().equals(info.getOperationType())) { //点击订购
            // Without a listener the order tap does nothing at all, so no session token is set and
            // no event is logged.
            if (clickListener != null) {
                // A new session token is stamped from the current clock before the subscription
                // flow is handed to the listener.
                AppTool.setSessionToken(ClockUtil.now());
                GaTool.logFirebaseEvent(context, "clicksubbutton", packageId, packageName);
                clickListener.onSeeAll(packageId, packageName);
            }
        }
    }

    private void handleRankClick(ContentSimpleInfo info) {
        String rankId = info.getContentID();
        String rankName = info.getContentName();
        if (TextUtils.isEmpty(rankId)) {
            Logger2.logWarn(
                    ViewPageAdapter.class.getSimpleName(),
                    "adsolt type = 15" +
                            ", rankID is null or empty!"
            );
            return;
        }
        // Ranks accept browse ("1") and play ("4"); browse opens the rank as a thirdlist content
        // list in this activity.
        if (HomeTypes.ActionType.browse.getValue().equals(info.getOperationType())) { //点击去看
            MusicActionUtil.openContentList(info, MusicEnums.MusicListType.thirdlist, (MusicBaseActivity)context);
        } else if (HomeTypes.ActionType.play.getValue().equals(info.getOperationType())) { //点击播放
            // Play is passed to the listener as a rank ID, name and thirdlist type; without a
            // listener the tap does nothing.
            if (clickListener != null) {
                clickListener.onItemSelected(rankId, rankName, MusicEnums.MusicListType.thirdlist);
            }
        }
    }

    private void reportColumnClick(ContentSimpleInfo info) {
        // Called after every click handler, even when the handler returned early because an ID or
        // URL was empty.
        GaTool.submitEventWithLabel("home_column", info.getContentName(), columnInfo.getColumnName());
    }
}
