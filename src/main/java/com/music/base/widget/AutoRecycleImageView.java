/*
 * An ImageView that shows its online image while it lies within the visible area of an
 * ExScrollView, and its default resource otherwise. bindScrollView registers the view as a
 * ScrollListener and loads it at once. Each later scroll checks visibility and reloads only when
 * visibility flips. The setters only store values; nothing reloads until refresh, bindScrollView
 * or a visibility change, so the URL and default id should be set first.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.image.GlideUtils;

/**
 * AutoRecycleImageView
 *
 */
public class AutoRecycleImageView extends android.widget.ImageView implements ScrollListener {

    /** 当前的view是否可见 */
    private boolean visible = true;
    /** 默认图片资源id */
    private int defaultImgResId;
    /** 在线图片的url */
    private String onlineImgUrl;
    /** 是否显示圆形图片 */
    private boolean round;
    /** 保存Context*/
    private Context context;

    public AutoRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for the Glide loads below.
        this.context = context;
    }

    public AutoRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置在线图片
     * @param imgUrl    在线图片的url
     */
    public void setOnlineImgUrl(String imgUrl) {
        this.onlineImgUrl = imgUrl;
    }

    /**
     * 设置默认图片资源id
     * @param resId 默认图片资源id
     */
    public void setDefaultImgResId(int resId) {
        this.defaultImgResId = resId;
    }

    /**
     * 设置是否为圆形图片
     * @param round true：为圆形图片，false：正常图片
     */
    public void setRound(boolean round) {
        this.round = round;
    }

    @Override
    public void onScroll(View child, int left, int top, int right, int bottom) {
        // getLocalVisibleRect overwrites the rect filled from the hit rect; only its boolean
        // result, whether any part of this view is visible, decides the state.
        Rect rect = new Rect();
        child.getHitRect(rect);
        if (getLocalVisibleRect(rect)) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    /**
     * Forces the online image whatever the current visibility, and leaves the visible flag
     * unchanged.
     */
    public void refresh(View child) {
        showImage(child);
    }

    // Listens to the scroll view and loads at once, as the home widgets do by hand.
    public void bindScrollView(ExScrollView scrollView) { scrollView.addScrollListener(this); refresh(scrollView); }

    private void showImage(View child) {
        Logger2.logDebug("AutoRecycleImageView", "doShowImg");
        Rect parentRect = new Rect();
        child.getHitRect(parentRect);
        updateImage(true);
    }

    /**
     * An empty URL falls back to the default resource even when the view is visible.
     */
    private void updateImage(boolean show)
    {
        if (show == true) {
            if (StringUtils.isEmpty(onlineImgUrl)) {
                loadDefaultImg();
                return;
            }
            loadOnlineImg();
        } else {
            loadDefaultImg();
        }
    }

    private void setVisible(boolean visible) {
        // Returning early on an unchanged state avoids a reload on every scroll step. Because
        // visible starts true, scrolls that find the view visible do nothing until it has first
        // gone out of view.
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;
        updateImage(this.visible);
    }

    private void loadOnlineImg() {
        Logger2.logDebug("AutoRecycleImageView", "showOnlineImg:" + onlineImgUrl);
        // The round flag picks the circular or square loader; both also receive the default
        // resource id.
        if (round) {
            GlideUtils.loadCircleImage(context, onlineImgUrl, this, defaultImgResId);
        } else {
            GlideUtils.loadImageSquare(context, onlineImgUrl, this, defaultImgResId);
        }

    }

    private void loadDefaultImg() {
        Logger2.logDebug("AutoRecycleImageView", "showDefaultImg");
        GlideUtils.loadResourceImage(context, defaultImgResId, this);
    }
}
