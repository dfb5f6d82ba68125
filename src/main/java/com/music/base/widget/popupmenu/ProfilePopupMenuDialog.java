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

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;

/**
 * Pop-up menu of personal information
 *
 */
public class ProfilePopupMenuDialog extends Dialog implements OnItemClickListener {
    // List display item
    private ListView listView;

    // List adapter
    private ProfilePopupMenuAdapter adapter;

    /**
     * Must be set before any click; onItemClick calls it without a null check.
     */
    private OnItemSelectedListener listener;

    /**
     * Add action listener
     *
     * @param listener OnItemSelectedListener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Construction
     *
     * @param ctx Context
     */
    public ProfilePopupMenuDialog(Context ctx) {
        super(ctx, R.style.dialog_popip_menu_style);
        setContentView(R.layout.dialog_profile_popup_menu_layout);

        listView = (ListView) findViewById(R.id.pop_menu_listview);
        listView.setOnItemClickListener(this);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT); // Set the window display width
        dialogWindow.setGravity(Gravity.BOTTOM); // Set the window's display position to the bottom
        setCanceledOnTouchOutside(true);
    }

    /**
     * Set list content
     *
     * @param items content
     */
    public void setItems(ArrayList<ProfilePopupMenuItem> items) {
        // A new adapter is made on every call; the height is then fitted to the new rows.
        adapter = new ProfilePopupMenuAdapter(getContext(), items);
        listView.setAdapter(adapter);
        adjustHeight();
    }

    /**
     * Sums the measured row heights plus the dividers between rows, capped at
     * edit_profile_popmenu_height. For example, rows of 48, 48 and 48 with a 1 px divider give
     * 146.
     */
    private void adjustHeight() {
        int t_totalH = 0;
        View t_listItem;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated afresh only to be measured; measure(0, 0) means UNSPECIFIED, so
            // a row reports its natural height.
            t_listItem = adapter.getView(i, null, listView);
            // Calculated width and height
            t_listItem.measure(0, 0);
            // accumulate total size
            t_totalH += t_listItem.getMeasuredHeight();
        }
        // Calculate the sum of the height of the listview
        LayoutParams param = listView.getLayoutParams();
        // count - 1 dividers lie between rows; an empty list gives -dividerHeight.
        param.height = t_totalH + listView.getDividerHeight() * (adapter.getCount() - 1);

        int maxHeight = (int) listView.getResources()
            .getDimension(R.dimen.edit_profile_popmenu_height);
        if (param.height > maxHeight) {
            param.height = maxHeight;
        }
        // set parameters to the listview
        listView.setLayoutParams(param);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click then to hide
        dismiss();

        ProfilePopupMenuItem clickItem = adapter.safeGet(position);
        if (null == clickItem) {
            Logger2.logWarn("ProfilePopupMenuDialog", "onItemClick, clickItem is null: "
                + position);
            return;
        }
        listener.onItemSelected(clickItem);
    }

    /**
     * Setting action listener
     */
    public interface OnItemSelectedListener {
        /**
         * Click to perform an action after the menu item
         *
         * @param item ProfilePopupMenuItem
         */
        void onItemSelected(ProfilePopupMenuItem item);
    }
}
