/*
 * Serves a fixed set of prebuilt page views to a pager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * that key by identity, and destroyItem removes the view again.
 */
package com.music.base.ui.app.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.music.base.ui.music.home.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicClubPagerAdapter extends ViewPageAdapter {
    private List<View> mViews = new ArrayList<>();

    public MusicClubPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        arg0.removeView(mViews.get(arg1));
    }

    @Override
    public int getCount() {
        if (mViews != null) {
            return mViews.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int arg1) {
        arg0.addView(mViews.get(arg1), 0);
        return mViews.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    /**
     * Replaces the held views with a copy of the given list; notifyDataSetChanged is not called
     * here.
     */
    public void setViews(List<View> views) {
        mViews.clear();
        mViews.addAll(views);
    }
}
