/*
 * Click handler that clears the search activity's history. It extends MusicBaseActivity's inner
 * ClickForwarder, so it must be created with an enclosing activity instance.
 */
package com.music.base.ui.music.search;

import android.view.View;

import com.music.base.ui.MusicBaseActivity;

class ClearSearchHistoryClickListener extends MusicBaseActivity.ClickForwarder {
    final MusicSearchActivity activity;

    ClearSearchHistoryClickListener(MusicSearchActivity activity, String eventId, String label) {
        // ClickForwarder is an inner class of MusicBaseActivity, bound to the search activity
        activity.super(eventId, label);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearchHistory();
    }
}
