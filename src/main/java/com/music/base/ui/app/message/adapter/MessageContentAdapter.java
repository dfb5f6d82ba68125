/*
 * Supplies the three pages of a message pager from views owned by MessageActivity: position 0 is
 * the notification view, 1 the comment view and 2 the mention view.
 */
package com.music.base.ui.app.message.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.music.base.ui.app.message.MessageActivity;

public class MessageContentAdapter extends PagerAdapter {
    private MessageActivity activity;

    public MessageContentAdapter(MessageActivity messagenView) {
        activity = messagenView;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                view = activity.getNotificationView();
                // The view is added only while the container holds fewer than three children.
                // destroyItem removes it, so a destroyed page is added back on its next
                // instantiation.
                if (container.getChildCount() < 3) {
                    container.addView(view);
                }
                break;
            case 1:
                view = activity.getCommentView();
                if (container.getChildCount() < 3) {
                    container.addView(view);
                }
                break;
             case 2:
                 view = activity.getMentionView();
                 if(container.getChildCount() < 3) {
                     container.addView(view);
                 }
                 break;
            default:
                break;
        }
        // The view itself is the page key, which isViewFromObject checks by identity. Positions
        // past 2 would return null, but getCount keeps positions within 0 to 2.
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
