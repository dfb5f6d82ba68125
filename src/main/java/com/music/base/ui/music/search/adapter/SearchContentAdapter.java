/*
 * Supplies the six search result pages of a ViewPager, taking each page view from
 * MusicSearchActivity instead of creating it. Pages are never removed: destroyItem does nothing,
 * and instantiateItem adds a view to the container only if it has no parent yet, so each view is
 * attached once and then reused. State saving and the update callbacks are empty.
 */
package com.music.base.ui.music.search.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.music.base.ui.music.search.MusicSearchActivity;

public class SearchContentAdapter extends PagerAdapter {

    private MusicSearchActivity activity;

    public SearchContentAdapter(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View item = null;
        // Position order is fixed: 0 general, 1 song, 2 album, 3 playlist, 4 artist, 5 video, and
        // it must match getCount.
        switch (position) {
            case 0:
                item = activity.getGeneralView();
                // The parent check stops an already attached view from being added again, which
                // would throw for a child that already has a parent.
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;

            case 1:
                item = activity.getSongView();
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;
            case 2:
                item = activity.getAlbumView();
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;
            case 3:
                item = activity.getPlaylistView();
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;
            case 4:
                item = activity.getArtistView();
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;
            case 5:
                item = activity.getVideoView();
                if (item.getParent() == null) {
                    ((ViewPager) container).addView(item);
                }
                break;
        }
        // The view itself is the page key, which isViewFromObject compares by identity.
        return item;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        // Must agree with the switch cases; a position outside 0 to 5 would return null.
        return 6;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
