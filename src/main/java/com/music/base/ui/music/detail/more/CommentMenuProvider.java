/*
 * Builds the action menu for one comment. A reply item is always added. A delete item is added
 * only when the comment's user id equals the logged-in user's internal id. The constructor stores
 * its arguments in the inherited fields before calling createMenuItems, because that method reads
 * them. Each item built replaces playParams, so after construction the field holds the last event
 * created, not the playSource passed in.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CommentMenuProvider extends ActionMenu {
    private AccountService accountService;

    private CommentInfo commentInfo;

    private Handler handler;

    private Context menuContext;

    public CommentMenuProvider(
            Context context, GaEvent playSource, PopupMenuDialog dialog, Handler handler,
            CommentInfo commentInfo) {
        // The account logic is looked up once, when the provider is created. The ownership check
        // uses it inside createMenuItems.
        accountService = (AccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        this.menuContext = context;
        this.playParams = playSource;
        this.dialog = dialog;
        this.handler = handler;
        this.commentInfo = commentInfo;

        // Must come after the field assignments, because createMenuItems reads commentInfo,
        // dialog, handler and playParams.
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        // Keeps the event id from the incoming playParams and adds "reply" with the comment id.
        // The reply item receives this event.
        playParams = GaEvent.create(GaTool.eventIdOf(playParams), "reply", commentInfo.getCommentID());
        //回复
        items.add(MoreMenuItemFactory.createReplyCommentItem(menuContext, dialog, handler, commentInfo, playParams));

        //是否本人
        if (commentInfo.getUserID().getId().equals(accountService.getInternalUserId())) {
            // Built from the reply event, so the delete event shares the original event id but
            // carries "delete".
            playParams = GaEvent.create(GaTool.eventIdOf(playParams), "delete", commentInfo.getCommentID());
            final PopupMenuItem deleteItem =
                    MoreMenuItemFactory.createDeleteMenuItem(menuContext, playParams);
            deleteItem.setSource(playParams);
            // Replaces the listener the factory set. A tap runs execute, passes commentInfo to
            // actionListener, then closes the dialog.
            deleteItem.setClickListener(new PopupMenuItem.ClickListener() {
                @Override
                public void onAction() {
                    deleteItem.execute();
                    actionListener.onSelected(commentInfo);
                    dismissDialog();
                }
            });
            items.add(deleteItem);
        }

        return items;
    }
}
