/*
 * Owns the single sliding side menu. initMenu builds the row model, its list adapter and the
 * sliding container around the given activity. A row tap goes through showActivity, which gates
 * some targets behind login and then hosts the chosen activity as the menu's content. initMenu
 * must run first, since the other methods read the fields it sets and mostly do nothing while
 * those are null. A local broadcast receiver registered there reopens the voucher screen once
 * login finishes, and unregisterLoginReceiver removes it.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.account.userpoint.PointsActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuActivityType;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuEntry;
import com.music.base.ui.app.message.MessageActivity;
import com.music.base.ui.app.radio.ThridRadioActivity;
import com.music.base.ui.app.voucher.VoucherActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.util.LoginNavigator;

public final class SlidingMenuManager {

    /**
     *实例
     */
    private static SlidingMenuManager instance = new SlidingMenuManager();

    public SlidingMenu slidingMenu;

    /**
     * 菜单栏适配器
     */
    public SlidingMenuAdapter adapter;

    /**
     * 菜单栏信息
     */
    public SlidingMenuItems menuItems;

    /**
     * 上下文
     */
    private Context context;

    private LoginReceiver loginReceiver;
    /**
     * Simple name of the last class showActivity tried to open, recorded before the login checks
     * so that a screen refused for login is remembered.
     */
    private String currentActivityName;

    private AccountLogic accountService = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicType.AccountLogic);

    private SlidingMenuManager(){
    }

    /**
     * 获取SlidingMenuManager单例对象
     * 
     * @return SlidingMenuManager对象
     */
    public static SlidingMenuManager getInstance() {
        return instance;
    }

    /**
     * 初始化菜单栏
     * 
     * @param context
     */
    public void initMenu(Context context) {

        // The context must be an Activity for attachToActivity and an ActivityGroup for
        // showActivity, since both cast it.
        this.context = context;

        adapter = new SlidingMenuAdapter(context);
        menuItems = new SlidingMenuItems(context);
        // The model is created and handed to the adapter before the list receives the adapter, so
        // the first layout pass already has rows.
        adapter.setMenuModel(menuItems);

        View rightSlidingView = LayoutInflater.from(context).inflate(
                R.layout.view_sliding_menu_left_layout, null);

        ListView menuListView = (ListView) rightSlidingView.findViewById(R.id.sliding_menu_list);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position equals an index into menuItems.menus, so a tap maps straight to
                // a row.
                showActivity(position);
            }
        });
        
        // Reacts only to the "onfinshlogin" action, and only for broadcasts sent through
        // LocalBroadcastManager in this process.
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter("onfinshlogin");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(loginReceiver, filter);

        slidingMenu = new SlidingMenu(context);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.base_slidingmenu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity((Activity) this.context, 1);
        slidingMenu.setMenu(rightSlidingView);
        slidingMenu.setMode(0);
    }

    /**
     * Opens the row at position in the content area. Rows without an activity class, such as
     * spacers and dividers, return at once after a warning. Example: position 0 is always the
     * spacer, so tapping it only logs.
     */
    public void showActivity(int position) {
        if (null == menuItems) {
            return;
        }

        final Class<?> cls = menuItems.getMenuClass(position);
        MenuEntry menuItem = menuItems.getMenu(position);

        if (cls == null) {
            Logger2.logWarn("SlidingMenuMgr", "showActivity no class, position: " + position);
            return;
        } else if (menuItem == null) {
            Logger2.logWarn("SlidingMenuMgr", "showActivity no menu, position: " + position);
            return;
        }

        // Set before the login checks, so the login receiver can tell that a voucher tap was
        // stopped for login and repeat it.
        currentActivityName = cls.getSimpleName();
        Intent intent = new Intent(this.context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Two rows open MyActivity. The target type separates My Music, which needs no login and
        // is shown pinned, from the user-info row, which needs login and is shown unpinned.
        if (cls.getSimpleName().equals(MyActivity.class.getSimpleName())) {
            if (menuItem.getTarget() == MenuActivityType.MyMusicActivity) {
                SlidingMainActivity.getInstance().setPinned(true);
            } else {
                if(!accountService.isLoggedIn()){
                    showLoginRequired();
                    return;
                }
                SlidingMainActivity.getInstance().setPinned(false);
            }
        }
        if (cls.getSimpleName().equals(RbtActivity.class.getSimpleName())) {
            if(!accountService.isLoggedIn()){
                showLoginRequired();
                return;
            }
            // The stored flag is saved only after the login check passes, so a refused tap leaves
            // it untouched.
            GlobalDataStore.getInstance().saveString
                    ("is_from_slidingmenu", String.valueOf(true));
        }
        if (cls.getSimpleName().equals(ThridRadioActivity.class.getSimpleName())) {
            if(!accountService.isLoggedIn()){
                showLoginRequired();
                return;
            }
        }
        if (cls.getSimpleName().equals(MessageActivity.class.getSimpleName())) {
            GlobalDataStore.getInstance().saveString
                    ("is_need_reset_currenttab", String.valueOf(true));
        }

        if (cls.getSimpleName().equals(VoucherActivity.class.getSimpleName())) {
            if(!accountService.isLoggedIn()){
                showLoginRequired();
                return;
            }
        }

        if (cls.getSimpleName().equals(PointsActivity.class.getSimpleName())) {
            if(!accountService.isLoggedIn()){
                showLoginRequired();
                return;
            }
        }

        // Selection is marked only after every login check has passed, so a refused tap leaves the
        // previous row highlighted.
        adapter.setSelectedPosition(position);

        // Uses the simple class name as the embedded activity id, and the started window's decor
        // view becomes the sliding menu's content.
        Window window = ((ActivityGroup) context).getLocalActivityManager()
                .startActivity(cls.getSimpleName(), intent);
        View view = window.getDecorView();
        slidingMenu.setContent(view);
    }

    private void showLoginRequired(){
        LoginNavigator.launchLogin(context);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public boolean isMenuOpen() {
        if (null != slidingMenu) {
            return slidingMenu.isMenuShowing();
        }
        return false;
    }

    public void showMenu() {
        Logger2.logDebug("SlidingMenuMgr", "showMenu , mSlidingMenu = " + slidingMenu);
        if (null != slidingMenu) {
            slidingMenu.showMenu();
        }
    }

    /**
     * An unknown type resolves to index 0, the spacer, which showActivity ignores. The adapter
     * check stands in for initMenu having run, since initMenu sets adapter and menuItems together.
     */
    public void showMenuByType(MenuActivityType type){
        if(null != adapter){
            int index = menuItems.getMenuIndexByType(type);
            showActivity(index);
        }
    }
    
    public void unregisterLoginReceiver(){
        if(null != loginReceiver && null != this.context){
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(loginReceiver);
        }
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After login only the voucher screen is reopened; other screens refused for login
            // stay closed. currentActivityName holds a simple name, which is what
            // getMenuIndexByName compares.
            if (null != intent && null != intent.getAction()
                && "onfinshlogin".equals(intent.getAction())) {
                if(VoucherActivity.class.getSimpleName().equals(currentActivityName)){
                    int index = menuItems.getMenuIndexByName(currentActivityName);
                    showActivity(index);
                }
            }
        }

    }
    
    /**
     * Rebuilds before notifying, so the adapter, which was given this same model, redraws against
     * the new rows.
     */
    public void refreshMenus(){
        if(null != adapter){
            menuItems.rebuildMenus();
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Redraws without rebuilding, for changes that leave the row list as it is.
     */
    public void notifyMenuChanged(){
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }

    public void setTouchMode(int touchMode){
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(touchMode);
        }
    }

    /**
     * Returns an empty string before initMenu, but null from menuItems for a bad index.
     */
    public String getMenuTitle(int postion) {
        if (null != menuItems) {
            return menuItems.getMenuTitle(postion);
        }
        return "";
    }

    /**
     * Returns an empty string before initMenu, but null when no row opens a class with the same
     * simple name.
     */
    public String getMenuTitleByClass(Class<?> cls) {
        if (null != menuItems) {
            return menuItems.getMenuTitleByClass(cls);
        }
        return "";
    }

}
