/*
 * Shows the user's gifts as two tabs, received and purchased. Each tab is backed by its own
 * activity, started through the local activity manager and embedded by placing that activity's
 * window decor view into the content area. initViews styles the received tab as selected and
 * initData opens it, so the two start in step. onClick restyles the two tab labels and underlines
 * for whichever button was pressed, then swaps the embedded tab through showTab.
 */
package com.music.base.ui.mymusic.mygifts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.music.base.ui.MusicBaseActivity;

/**
 * Hosts the received and purchased gift tabs.
 *
 */
public class MyGiftsActivity extends MusicBaseActivity{

    /**
     * Tab label views: the selected one gets color c11 and bold text, the other gets c7 and plain
     * text.
     */
    private TextView received;

    private TextView purchased;

    private ImageView receivedLine;

    private ImageView purchasedLine;

    /**
     * Container that holds only the decor view of the tab activity being shown.
     */
    private ViewGroup content;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_mygifts_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mygifts_pagetitle_mygift;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected boolean needsEmptyView() {
        return true;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getTag() {
        return "MyGiftsActivity";
    }


    @Override
    protected String getPageName() {
        return getString(getTitleResId());
    }

    @Override
    protected void initViews(View contentView) {

        received = (TextView) contentView.findViewById(R.id.my_gifts_received_btn);
        purchased = (TextView) contentView.findViewById(R.id.my_gifts_purchased_btn);

        // Each tab button gets a ClickForwarder carrying that tab's label text.
        received.setOnClickListener(new ClickForwarder(getString(R.string.gui_mygifts_pagetab_received), null));
        purchased.setOnClickListener(new ClickForwarder(getString(R.string.gui_mygifts_pagetab_purchased), null));

        receivedLine = (ImageView) contentView.findViewById(R.id.mtn_received_line);
        purchasedLine = (ImageView) contentView.findViewById(R.id.mtn_purchased_line);
        content = (ViewGroup) contentView.findViewById(R.id.mygfit_main_data_area);

        received.setTextColor(getResources().getColor(R.color.common_color_c11));
        received.setText(Html.fromHtml("<b>"+getResources().getString(R.string.gui_mygifts_pagetab_received)+"<b>"));
        purchased.setText(getResources().getString(R.string.gui_mygifts_pagetab_purchased));
        purchased.setTextColor(getResources().getColor(R.color.common_color_c7));
        receivedLine.setVisibility(View.VISIBLE);
        purchasedLine.setVisibility(View.GONE);

        // Passes false for both gift tip types, purchased and received, when the page is built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_purchased, null, false);
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_received, null, false);
    }

    @Override
    public void onClick(View v){
        // The two branches do the same restyling in mirror image; keep them in step with initViews
        // when changing tab styles.
        switch (v.getId()){
        case R.id.my_gifts_received_btn:
            received.setTextColor(getResources().getColor(R.color.common_color_c11));
            purchased.setTextColor(getResources().getColor(R.color.common_color_c7));
            received.setText(Html.fromHtml("<b>"+getResources().getString(R.string.gui_mygifts_pagetab_received)+"<b>"));
            purchased.setText(getResources().getString(R.string.gui_mygifts_pagetab_purchased));
            receivedLine.setVisibility(View.VISIBLE);
            purchasedLine.setVisibility(View.GONE);
            showTab(this, MyGiftsReceivedActivity.class, 0);
            break;
        case R.id.my_gifts_purchased_btn:
            received.setTextColor(getResources().getColor(R.color.common_color_c7));
            purchased.setTextColor(getResources().getColor(R.color.common_color_c11));
            received.setText(getResources().getString(R.string.gui_mygifts_pagetab_received));
            purchased.setText(Html.fromHtml("<b>"+getResources().getString(R.string.gui_mygifts_pagetab_purchased)+"<b>"));
            receivedLine.setVisibility(View.GONE);
            purchasedLine.setVisibility(View.VISIBLE);
            showTab(this, MyGiftsPurchasedActivity.class, 1);
            break;
        }
    }


    @Override
    protected void initData() {
        showTab(this, MyGiftsReceivedActivity.class, 0);
    }

    /**
     * The id is built from the class name and tab index, e.g. MyGiftsPurchasedActivity's full name
     * plus "_1". LocalActivityManager keys the embedded activity by this id, so each tab keeps one
     * id.
     */
    private void showTab(Context activity, Class<? extends Activity> clz, int tabIndex) {
        Intent intent = new Intent(activity, clz);
        String id = clz.getName()+"_"+tabIndex;
        Window w = startLocalActivity(id, intent);
        View v = null;

        // When the manager returns no window, the start is retried once with
        // FLAG_ACTIVITY_CLEAR_TOP before the decor view is taken.
        if(w == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            w = startLocalActivity(id, intent);
            v = w.getDecorView();
        } else {
            v = w.getDecorView();
        }

        // The previous tab's view is removed without a layout pass; the addView that follows fills
        // the container with the new view at match-parent size.
        content.removeAllViewsInLayout();
        content.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Wrapper around getLocalActivityManager().startActivity, used by showTab for both of its
     * starts.
     */
    protected Window startLocalActivity(String id, Intent intent) {
        return getLocalActivityManager().startActivity(id, intent);
    }

}
