/*
 * Popup entry that starts a comment reply. On tap it runs execute, closes the menu and stores the
 * string "true" under key replycomment in GlobalDataStore. It then posts message 19070978 to the
 * supplied handler after a 500 ms delay. buildKey reuses the localized reply label as the item
 * key.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class ReplyCommentItem extends PopupMenuItem {

    private Context context;
    private Handler handler;
    private CommentInfo comment;

    public ReplyCommentItem(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        setIconRes(R.drawable.pop_icon_reply);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_reply));
        setSource(new ClickListener() {
            @Override
            public void onAction() {
                execute();
                dismiss();
                GlobalDataStore.getInstance().saveString("replycomment", String.valueOf(true));
                ReplyCommentItem.this.handler.sendEmptyMessageDelayed(19070978, 500);
            }
        });
    }


    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }


    @Override
    protected String buildKey() {
        return context.getString(R.string.gui_common_pagelist_menu_reply);
    }
}
