/*
 * Builds the ordered array of sliding-menu rows and answers index, title, class and view lookups
 * on it. The constructor fills a map from page keys to reusable entries and then calls
 * rebuildMenus. That method always starts the array with a spacer row and the user-info row. It
 * then appends either config-driven rows looked up in that map or a fallback list from
 * buildDefaultMenus. Every lookup reads the public menus array, so rows and indexes change
 * whenever rebuildMenus runs again; getMenuView turns one row into a view from its normal or
 * selected layout, or from a static method on its activity class when no layout is set.
 */
package com.music.base.ui.app.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.resource.ResourceDisplayInfo;
import com.huawei.musiclogic.tools.tip.SlidingMenuInfoManager;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.account.userpoint.PointsActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.message.MessageActivity;
import com.music.base.ui.app.radio.ThridRadioActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.app.voucher.VoucherActivity;
import com.music.base.ui.music.fuse.FuseActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.list.DiscoveryPlaylistMainActvity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.music.ringback.SetRingBackShowActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidingMenuItems {
    /**
     * Says what a row opens, apart from its activity class; MyMusicActivity and UserInfoActivity
     * rows both open MyActivity, so code that must tell those rows apart compares this value
     * rather than the class.
     */
    public enum MenuActivityType {
        UserInfoActivity,
        MusicClubActivity,
        FuseActivity,
        MusicHomeActivity,
        DiscoveryPlaylistActivity,
        GenresActivity,
        HumSearchActivity,
        MyMusicActivity,
        RbtActivity,
        SettingActivity,
        ShareActivity,
        SNSVisitActivity,
        ThridRadioActivity,
        SetRingBackShowActivity,
        VoucherActivity,
        PointsActivity,
        MessageActivity
    }

    /**
     * One menu row holds a normal and a selected layout resource id, the activity it opens (null
     * for rows that open nothing), a target type and a title set later from config. As a
     * non-static inner class, every entry keeps a reference to its SlidingMenuItems.
     */
    public class MenuEntry {
        /**
         * Holds a layout resource id rather than an image, since getMenuView passes it to
         * LayoutInflater.inflate; selectedIconRes is used the same way.
         */
        private int iconRes;
        private int selectedIconRes;
        private Class<?> activityClass;
        private MenuActivityType target;
        private String title;

        public MenuEntry(Class<?> cls, int res, int sRes, MenuActivityType menuTarget) {
            this.activityClass = cls;
            this.iconRes = res;
            this.selectedIconRes = sRes;
            this.target = menuTarget;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * The only setter; map entries are shared objects, so a title set in one rebuildMenus
         * stays until a later rebuild overwrites it, and an entry placed twice shows one title.
         */
        public void setTitle(String title){
            this.title = title;
        }
        
        public int getSelectedIconRes() {
            return selectedIconRes;
        }

        public MenuActivityType getTarget() {
            return target;
        }
        
        public String getTitle(){
            return title;
        }

        public Class<?> getActivityClass() {
            return activityClass;
        }
    }

    private AccountService accountLogic;
    private SubscriptionService subscriptionLogic;

    /**
     * Maps a page key from the navigation config to a single prebuilt entry; keys match exactly
     * and case-sensitively, for example "My Music" or "3rdradio".
     */
    private Map<String, MenuEntry> menuMap;

    /**
     * Rows in display order, replaced whole by rebuildMenus; index i here is the same position the
     * adapter and the click handler use.
     */
    public MenuEntry[] menus = null;

    /**
     * Shared spacer and divider rows with no activity and no target; one layout serves as both
     * normal and selected layout, so selection does not change how they look.
     */
    private MenuEntry dividerMenu;
    private MenuEntry snsDividerMenu;
    private MenuEntry emptyMenu;
    LayoutInflater inflater;

    public SlidingMenuItems(Context context) {
        menuMap = new HashMap<String, MenuEntry>();
        dividerMenu = new MenuEntry(null, R.layout.view_sliding_menu_item_divider,
                R.layout.view_sliding_menu_item_divider, null);
        
        snsDividerMenu = new MenuEntry(null, R.layout.view_sliding_menu_item_divider_sns,
                R.layout.view_sliding_menu_item_divider_sns, null);
        
        emptyMenu = new MenuEntry(null, R.layout.view_sliding_menu_item_divider_nocontent,
                R.layout.view_sliding_menu_item_divider_nocontent, null);

        // Kept for getMenuView, which inflates a fresh view on each call.
        inflater = LayoutInflater.from(context);

        // Both services are read by buildDefaultMenus, so they must be fetched before rebuildMenus
        // runs at the end of the constructor.
        accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);

        // 初始化队里
        menuMap.put("home", new MenuEntry(MusicHomeActivity.class,
                R.layout.view_sliding_menu_item_home, R.layout.view_sliding_menu_item_home_selected,
                MenuActivityType.MusicHomeActivity));
        menuMap.put("playlist", new MenuEntry(DiscoveryPlaylistMainActvity.class,
                R.layout.view_sliding_menu_item_hotvibes, R.layout.view_sliding_menu_item_hotvibes_selected,
                MenuActivityType.DiscoveryPlaylistActivity));
        menuMap.put("subscribe", new MenuEntry(MusicClubActivity.class,
                R.layout.view_sliding_menu_item_musicclub, R.layout.view_sliding_menu_item_musicclub_selected,
                MenuActivityType.MusicClubActivity));
        menuMap.put("blog", new MenuEntry(FuseActivity.class,
                R.layout.view_sliding_menu_item_myfuze, R.layout.view_sliding_menu_item_myfuze_selected,
                MenuActivityType.FuseActivity));
        menuMap.put("voucher", new MenuEntry(VoucherActivity.class,
                R.layout.view_sliding_menu_item_voucher, R.layout.view_sliding_menu_item_voucher_selected,
                MenuActivityType.VoucherActivity));
        menuMap.put("inbox", new MenuEntry(MessageActivity.class,
                R.layout.view_sliding_menu_item_inbox, R.layout.view_sliding_menu_item_inbox_selected,
                MenuActivityType.MessageActivity));
        menuMap.put("exchange bonus points", new MenuEntry(PointsActivity.class,
                R.layout.view_sliding_menu_item_exchangepoints, R.layout.view_sliding_menu_item_exchangepoints_selected,
                MenuActivityType.PointsActivity));
        menuMap.put("3rdradio", new MenuEntry(ThridRadioActivity.class,
                R.layout.view_sliding_menu_item_radio, R.layout.view_sliding_menu_item_radio_selected,
                MenuActivityType.ThridRadioActivity));
        menuMap.put("My Music", new MenuEntry(MyActivity.class,
                R.layout.view_sliding_menu_item_mymusic, R.layout.view_sliding_menu_item_mymusic_selected,
                MenuActivityType.MyMusicActivity));
        menuMap.put("My Callertunez", new MenuEntry(RbtActivity.class,
                R.layout.view_sliding_menu_item_rbt, R.layout.view_sliding_menu_item_rbt_selected,
                MenuActivityType.RbtActivity));
        menuMap.put("My CallerFeel", new MenuEntry(SetRingBackShowActivity.class,
                R.layout.view_sliding_menu_item_ringback, R.layout.view_sliding_menu_item_ringback_selected,
                MenuActivityType.SetRingBackShowActivity));
        // The Share App and sns rows carry a target but no activity class, so showActivity ignores
        // a tap on them and getMenuView never writes a title into them.
        menuMap.put("Share App", new MenuEntry(null, R.layout.view_sliding_menu_item_share,
                R.layout.view_sliding_menu_item_share_selected, MenuActivityType.ShareActivity));
        menuMap.put("Setting", new MenuEntry(SettingActivity.class,
                R.layout.view_sliding_menu_item_setting, R.layout.view_sliding_menu_item_setting_selected,
                MenuActivityType.SettingActivity));
        menuMap.put("sns", new MenuEntry(null, R.layout.view_sliding_menu_item_visitsns,
                R.layout.view_sliding_menu_item_visitsns,  MenuActivityType.SNSVisitActivity));
        Logger2.logDebug("SlidingMenus", "SlidingMenus, init");

        // Builds the first menus array; until then menus is null.
        rebuildMenus();
    }

    /**
     * Replaces menus with a new array. Example: config pages home, custom_divider, Setting,
     * custom_divider with no stored social links give empty, userInfo, empty, home, empty,
     * divider, empty, Setting, empty, divider.
     */
    public void rebuildMenus() {
        List<MenuEntry> menuItems = new ArrayList<MenuEntry>();
        // Index 0 is always this spacer, which has no activity class, so lookups that fall back to
        // 0 land on a row that opens nothing.
        menuItems.add(emptyMenu);

        // 添加用户信息
        MenuEntry userInfo = new MenuEntry(MyActivity.class,
                R.layout.view_sliding_menu_item_userinfo, R.layout.view_sliding_menu_item_userinfo_selected,
                MenuActivityType.UserInfoActivity);
        menuItems.add(userInfo);

        List<ResourceDisplayInfo> infos = SlidingMenuInfoManager.getInstance().parseNavigationMenus();
        // A null or empty config falls back to the built-in list, which depends on login and
        // subscription state at the moment of the rebuild.
        if (null == infos || infos.isEmpty()) {
            Logger2.logDebug("SlidingMenus", "addMenus, no menu got from config, use default menus");
            final List<MenuEntry> menuList  = buildDefaultMenus();
            menuItems.addAll(menuList);
        } else {
            final int count = infos.size();
            MenuEntry menuItem = null;
            String lastPage = null;
            for (int i = 0; i < count; i++) {
                ResourceDisplayInfo info = infos.get(i);
                if (null == info) {
                    continue;
                }

                final String page = info.getPage();
                // An entry with no page adds nothing, not even the spacer, and leaves lastPage
                // unchanged.
                if (null == page) {
                    continue;
                }

                // The spacer goes in before every page, even when the page matches neither a map
                // key nor custom_divider; in that case only the spacer appears.
                menuItems.add(emptyMenu);
                menuItem = menuMap.get(page);
                if (menuItem != null) {
                    menuItem.setTitle(info.getDisplayName());
                    menuItems.add(menuItem);
                } else if ("custom_divider".equals(info.getPage())){
                    // A divider right after the Setting page becomes the social-link divider when
                    // at least one of the three stored link strings is non-empty; anywhere else it
                    // is the plain divider.
                    if("Setting".equals(lastPage)){
                        String facebookBbs = GlobalDataStore.getInstance().getStoredString("key_sysconfig_facebookbbs");
                        String twitterBbs = GlobalDataStore.getInstance().getStoredString("key_sysconfig_twitterbbs");
                        String instagram = GlobalDataStore.getInstance().getStoredString("key_sysconfig_instagrambbs");
                        if (TextUtils.isEmpty(facebookBbs) && TextUtils.isEmpty(twitterBbs) && TextUtils.isEmpty(instagram)) {
                            menuItems.add(dividerMenu);
                        } else {
                            menuItems.add(snsDividerMenu);
                        }
                    }else{
                        menuItems.add(dividerMenu);
                    }
                }
                // Updated for every non-null page, matched or not, so Setting must be the page
                // immediately before the divider for the social divider to apply.
                lastPage = page;
            }
        }

        // Sized to the final list, so toArray fills this array instead of allocating another.
        menus = new MenuEntry[menuItems.size()];
        menuItems.toArray(menus);
    }

    public int getMenuCount() {
        // Returns 0 while menus is null.
        return null == menus ? 0 : menus.length;
    }

    public MenuEntry getMenu(int i) {
        // An out-of-range index is logged and gives null instead of throwing.
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return null;
        }

        return menus[i];

    }

    /**
     * Returns -1 for a bad index; getMenuView treats any value not above zero as "no layout".
     */
    private int getMenuIconRes(int i) {
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return -1;
        }

        return menus[i].getIconRes();
    }
    
    private int getMenuSelectedIconRes(int i) {
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return -1;
        }

        return menus[i].getSelectedIconRes();
    }
    
    public String getMenuTitle(int i) {
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return null;
        }

        return menus[i].getTitle();
    }

    /**
     * Matches by simple class name and returns the first matching row's title. For MyActivity the
     * user-info row at index 1 comes first and its title is never set, so the result is null.
     */
    public String getMenuTitleByClass(Class<?> cls) {
        if (null == cls) {
            return null;
        }

        if (null == menus) {
            return null;
        }

        for (MenuEntry entry : menus) {
            if (null != entry.getActivityClass() && cls.getSimpleName().equals(entry.getActivityClass().getSimpleName())) {
                return entry.getTitle();
            }
        }
        return null;
    }

    /**
     * Builds a new view on each call. convertView comes back unchanged only when there is no
     * positive layout id and no activity class, or when the reflective call fails.
     */
    public View getMenuView(View convertView,int i, boolean isSelected) {
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return null;
        }

            int res = -1;
            if (isSelected) {
                res = getMenuSelectedIconRes(i);
            } else {
                res = getMenuIconRes(i);
            }

            // A positive value is a layout id to inflate; any other value goes to the reflective
            // path below.
            if (res > 0) {
                convertView = inflater.inflate(res, null);
                // Only rows that open an activity get the config title, written into the view with
                // id menuText; an empty title keeps the layout's own text, and rows without a
                // class always keep it.
                if (null != menus[i].getActivityClass()) {
                    TextView tv = (TextView) convertView.findViewById(R.id.menuText);
                    String title = menus[i].getTitle();
                    if (!StringUtils.isEmpty(title)) {
                        tv.setText(title);
                    }
                }
            } else {
                // no layout resource: the activity class may provide its own menu view
                if (null != menus[i].getActivityClass()) {
                    try {
                        // Looks up a public method taking (View, Boolean) on the activity class;
                        // invoke with a null receiver needs it to be static, and isSelected is
                        // boxed to Boolean to match. Any of the three caught failures is logged
                        // and leaves convertView as passed in.
                        Method method = menus[i].getActivityClass().getMethod("getSlideMenuView", View.class, Boolean.class);
                        convertView = (View) method.invoke(null, convertView, isSelected);
                    } catch (NoSuchMethodException e) {
                        Logger2.logWarnWithThrowable("SlidingMenus", "getMenuView, Exception occurs, e =", e);
                    } catch (IllegalAccessException e) {
                        Logger2.logWarnWithThrowable("SlidingMenus", "getMenuView, Exception occurs, e =", e);
                    } catch (InvocationTargetException e) {
                        Logger2.logWarnWithThrowable("SlidingMenus", "getMenuView, Exception occurs, e =", e);
                    }
                }
            }

        return convertView;
    }
    
    /**
     * Linear search by simple class name where the first match wins; no match returns 0, the
     * leading spacer row.
     */
    public int getMenuIndexByName(String name){
        for (int i = 0; i < menus.length; i++) {
            if(null != menus[i].getActivityClass() && menus[i].getActivityClass().getSimpleName().equals(name)){
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Compares target types, so it can tell the user-info and My Music rows apart although both
     * open MyActivity; a null type or no match gives 0, the spacer.
     */
    public int getMenuIndexByType(MenuActivityType type){
        if(null == type){
            return 0;
        }
        for (int i = 0; i < menus.length; i++) {
            if(null != menus[i].getTarget() && menus[i].getTarget() == type){
                return i;
            }
        }
        return 0;
    }

    /**
     * Null for spacer, divider, Share and sns rows as well as for a bad index; showActivity treats
     * null as nothing to open.
     */
    public Class<?> getMenuClass(int i) {
        if (i < 0 || i >= menus.length) {
            Logger2.logError("SlidingMenus", "get menu, i < 0 || i >= mMenus.length");
            return null;
        }

        return menus[i].getActivityClass();

    }

    /**
     * Fallback order is Music Club (only when logged in with no orders), Home, Genres, divider,
     * Callertunez (only when config issupportrbt is exactly "1"), divider, Setting. Example:
     * logged out with issupportrbt "0" gives Home, Genres, divider, divider, Setting. None of
     * these entries gets a title, so each keeps its layout's own text.
     */
    private List<MenuEntry> buildDefaultMenus() {
        List<MenuEntry> menuItems = new ArrayList<MenuEntry>();
        List<UserOrderServiceInfo> services = subscriptionLogic.getOrders();
        // A null order list counts the same as an empty one.
        boolean hasService = (null != services && !services.isEmpty()) ? true : false;

        // 添加包月
        if (accountLogic.isLoggedIn() && !hasService) {
            MenuEntry menuItem = new MenuEntry(MusicClubActivity.class,
                    R.layout.view_sliding_menu_item_musicclub, R.layout.view_sliding_menu_item_musicclub_selected,
                    MenuActivityType.MusicClubActivity);
            menuItems.add(menuItem);
        }

        // 添加首页
        MenuEntry menuItem = new MenuEntry(MusicHomeActivity.class, R.layout.view_sliding_menu_item_home,
                R.layout.view_sliding_menu_item_home_selected, MenuActivityType.MusicHomeActivity);
        menuItems.add(menuItem);

        // 添加Genres
        menuItem = new MenuEntry(GenresActivity.class, R.layout.view_sliding_menu_item_genres,
                R.layout.view_sliding_menu_item_genres_selected, MenuActivityType.GenresActivity);
        menuItems.add(menuItem);

        menuItem = new MenuEntry(null, R.layout.view_sliding_menu_item_divider, R.layout.view_sliding_menu_item_divider, null);
        menuItems.add(menuItem);

        String isSupportRbt = ConfigManager.getInstance().getString("issupportrbt");
        Logger2.logDebug("SlidingMenus", "addMenus , issupportrbt = " + isSupportRbt);
        if ("1".equals(isSupportRbt)) {
            menuItem = new MenuEntry(RbtActivity.class, R.layout.view_sliding_menu_item_rbt, R.layout.view_sliding_menu_item_rbt_selected,
                MenuActivityType.RbtActivity);
            menuItems.add(menuItem);
        }
        
        // 添加分隔
        menuItem = new MenuEntry(null, R.layout.view_sliding_menu_item_divider,
                R.layout.view_sliding_menu_item_divider, null);
        menuItems.add(menuItem);

        // 添加设置
        menuItem = new MenuEntry(SettingActivity.class, R.layout.view_sliding_menu_item_setting,
            R.layout.view_sliding_menu_item_setting_selected, MenuActivityType.SettingActivity);
        menuItems.add(menuItem);

        return menuItems;
    }
}
