/*
 * A dialog pinned to the bottom of the screen at full width, listing PopupMenuItem options under
 * an optional title. The constructor sets the layout, then initViews wires the list to a
 * PopupMenuAdapter, makes a tap on the wrapping view dismiss the dialog, and adds a
 * ContentTabController view to the base layout. Callers fill the dialog with setItems and
 * setTitle, and a row click runs that item's listener. startContent and stopContent forward start
 * and stop to the content controller.
 */
package com.music.base.widget.popupmenu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.widget.ContentTabController;

import java.util.List;

/**
 * PopupMenu dialog, list of options at the bottom of the screen
 */
public class PopupMenuDialog extends Dialog {
    // List display item
    private ListView listView;

    // adapter of listView
    private PopupMenuAdapter adapter;

    // Menu title
    private TextView titleView;

    // context
    private Context context;

    /**
     * Created in initContentView during construction, so it is set from then on; its view is added
     * to pop_menu_base_layout.
     */
    private ContentTabController contentView;

    // Menu Data
    private GaEvent menuData;

    /**
     * Construction
     *
     * @param ctx Context
     */
    public PopupMenuDialog(Context ctx) {
        super(ctx, R.style.dialog_popip_menu_style);
        // The layout must be set before initViews, because findViewById looks views up in it.
        setContentView(R.layout.dialog_popup_menu_layout);
        context = ctx;

        // Needs context assigned first, since the adapter and the content view are both built from
        // it.
        initViews();

        // Full width with bottom gravity makes the dialog sit as a sheet along the bottom edge.
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT); // set show full width
        dialogWindow.setGravity(Gravity.BOTTOM); // set show at the bottom
        setCanceledOnTouchOutside(true);
    }

    // initialize
    private void initViews() {
        titleView = (TextView) findViewById(R.id.pop_menu_title_text);
        listView = (ListView) findViewById(R.id.pop_menu_listview);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter, which returns null for positions outside its list.
                PopupMenuItem clickItem = adapter.getItemAt(position);
                if (null == clickItem) {
                    Logger2.logWarn("PopupMenuDialog", "onItemClick, clickItem is null: "
                        + position);
                    return;
                }

                // Items with no listener are logged and ignored, and the dialog stays open because
                // this handler never dismisses it.
                if (null == clickItem.getListener()) {
                    Logger2.logWarn("PopupMenuDialog", "onItemClick, clickItem has no listener: "
                        + position);
                    return;
                }

                // Closing the dialog is left to the listener, for example through
                // PopupMenuItem.dismiss when the item was given this dialog.
                clickItem.getListener().onAction();
            }
        });

        // Created after the click listener is attached; the listener reads adapter only when a row
        // is clicked, and by then it is assigned.
        adapter = new PopupMenuAdapter(context);
        listView.setAdapter(adapter);

        // Tapping the wrap_view area closes the dialog, as do touches outside the window.
        findViewById(R.id.wrap_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        applyListBackground();

        initContentView();
    }

    private void initContentView() {
        contentView = new ContentTabController();
        View menu = contentView.createView(context, null, menuData);
        RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.pop_menu_base_layout);
        layout.addView(menu, menuLp);

        // init is called only after the controller's view is created and added to the layout.
        contentView.init();
    }

    /**
     * Set list content
     *
     * @param items List of content
     */
    public void setItems(List<PopupMenuItem> items) {
        // The adapter copies the list, so notifyDataSetChanged is needed for the ListView to
        // redraw with the new entries.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set menu title
     *
     * @param title The specified menu title
     */
    public void setTitle(String title) {
        // Titles that StringUtils treats as empty hide the title view instead of leaving a blank
        // row.
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Applies the list background
     */
    private void applyListBackground() {
        listView.setBackgroundResource(R.drawable.activity_common_bg);
    }

    /**
     * Does nothing when the controller is absent.
     */
    public void startContent() {
        if (contentView != null) {
            contentView.start();
        }
    }

    public void stopContent() {
        if (contentView != null) {
            contentView.stop();
        }
    }
}
