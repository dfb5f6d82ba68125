package com.music.base.ui.music.search;

import android.view.View;

import com.music.base.ui.MusicBaseActivity;

class MusicSearchActivity$24 extends MusicBaseActivity.ClickForwarder {
    final MusicSearchActivity this$0$;

    MusicSearchActivity$24(MusicSearchActivity activity, String first, String second) {
        // ClickForwarder is an inner class of MusicBaseActivity, bound to the search activity
        activity.super(first, second);
        this$0$ = activity;
    }

    @Override
    public void onClick(View v) {
        this$0$.clearSearchHistory();
    }
}
