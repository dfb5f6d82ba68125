/*
 * Builds the header for a music list, which switches between a title row (play all, edit) and a
 * select-all row, and forwards taps to a MusicListTitleListener. createView must run first, since
 * it inflates the layout and fills every view field the other methods use. With a null context it
 * logs, returns null and leaves those fields unset. Play-all and select-all taps pass through
 * ActionClickListener, which runs the ViewClickListener base handling before dispatching by view
 * id. The edit button is wired straight to onClick.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;

/**
 * Common MusicList Title page widget
 */
public class MusicListTitleWidget implements View.OnClickListener {
    private TextView playAllView;
    private CheckBox selectAllCheckBox;
    private ImageView editButton;
    private RelativeLayout titleLayout;
    private View selectViewLayout;

    private MusicListTitleListener listener;
    /**
     * Stats event context. It is set before the click listeners are built because
     * ActionClickListener reads it in its constructor.
     */
    private GaEvent content;

    public interface MusicListTitleListener {
        void onPlayAll();

        void onEditClick();

        void onSelectAllClick();
    }

    public View createView(Context context, MusicListTitleListener musicListTitleListener, GaEvent content) {
        if (context == null) {
            Logger2.logWarn("MusicListTitleWidget", "createView, context is null");
            return null;
        }
        listener = musicListTitleListener;
        this.content = content;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_music_list_title_layout, null);

        selectViewLayout = view.findViewById(R.id.select_view_layout);
        selectAllCheckBox = (CheckBox)view.findViewById(R.id.select_all_img);
        // The label is computed once here, so it carries the checkbox state at build time, not at
        // click time.
        selectAllCheckBox.setOnClickListener(new ActionClickListener(
                context.getResources().getString(R.string.gui_common_pagefield_select_all),
                String.valueOf(selectAllCheckBox.isChecked())
        ));

        titleLayout = (RelativeLayout)view.findViewById(R.id.title_layout);
        playAllView = (TextView)view.findViewById(R.id.play_all);
        playAllView.setOnClickListener(new ActionClickListener("playall", GaTool.labelOf(content)));
        editButton = (ImageView)view.findViewById(R.id.oper_offline_edit_btn);
        // Uses this widget directly, so edit taps skip the ViewClickListener handling that the
        // other two buttons get.
        editButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The listener must be non-null once a click arrives, and unknown
        // ids are ignored.
        switch (v.getId()) {
            case R.id.select_all_img:
                listener.onSelectAllClick();
                break;
            case R.id.play_all:
                listener.onPlayAll();
                break;
            case R.id.oper_offline_edit_btn:
                listener.onEditClick();
                break;
            default:
                break;
        }
    }

    private class ActionClickListener extends ViewClickListener {
        public ActionClickListener(String tag, String label) {
            super(tag, GaTool.actionOf(content), label);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The qualified call reaches the outer widget's onClick rather than recursing into
            // this override.
            MusicListTitleWidget.this.onClick(v);
        }
    }

    public boolean isSelectAll() {
        return selectAllCheckBox.isChecked();
    }

    public void setSelectAll(boolean isSelectAll) {
        selectAllCheckBox.setChecked(isSelectAll);
    }

    /**
     * The title row and the select row are shown one at a time: this method and showTitleLayout
     * each hide one and show the other.
     */
    public void showSelectLayout() {
        titleLayout.setVisibility(View.GONE);
        selectViewLayout.setVisibility(View.VISIBLE);
    }

    public void showTitleLayout() {
        titleLayout.setVisibility(View.VISIBLE);
        selectViewLayout.setVisibility(View.GONE);
    }

    public void setEditButtonVisible(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
