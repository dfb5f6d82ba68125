/*
 * Shows the songs of one user-built playlist and lets the user delete songs, publish or unpublish
 * the list, rename it, comment on it and share it. readIntentExtras runs from initViews before the
 * base setup and fills the id, name, cover picture and counters from the intent. initData then
 * calls loadSongs, which asks the logic layer for a DataFetcher and fetches through it, and
 * loadMore reuses that same fetcher. Edit mode is toggled through enterEditMode and exitEditMode,
 * which recompute the right title icon, while back and the right button leave edit mode before
 * doing anything else. Publish changes go through setPublished, which runBeforeDelete also uses,
 * resuming its pending callback only after the server confirms. Renaming opens AddSelfListActivity
 * for a result.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自建歌单的歌曲列表界面.
 */
public class SelflistSongListActivity extends BaseDetailActivity
{
    private static final String TAG = "SelflistSongListActivity";

    /**
     * Fetched once in the constructor; it carries every query, delete and edit request of this
     * screen.
     */
    private MyMusicLogic myMusicLogic;

    /** 歌单ID */
    private String selflistId;
    
    /**
     * Replaced by the new name when a rename comes back through onActivityResult.
     */
    private String selflistName;

    /**
     * Null when the intent has no usable picture info; onCommentClick passes an empty string in
     * that case.
     */
    private String pictureUrl;
    
    /**
     * When null, openSearch shares with an empty icon URL.
     */
    private PictureInfo pictureInfo;

    /**
     * Pending callback from runBeforeDelete. It is set before the unpublish request and cleared on
     * either outcome, so it can run at most once.
     */
    private RunBeforeDeleteCallback saveCallback;
    
    public SelflistSongListActivity() {
        myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        // These base-class flags are set in the constructor, ahead of initViews.
        showFavButton = false;
        showEditButton = true;
    }

    @Override
    protected void loadMore()
    {
        // Reuses the fetcher stored by loadSongs, so more can only be loaded after a successful
        // query has set dataFetcher.
        dataFetcher.fetch(new FetchCallback(logicScheduler));
    }

    @Override
    protected void initViews(View root)
    {
        // Extras are read before super.initViews, so the ids and flags they set are already in
        // place when the base setup runs.
        readIntentExtras();

        isPublishable = true;
        showCommentButton = true;
        editable = true;
        super.initViews(root);
        
        // Called after the base setup so that it decides the final visibility of the header's edit
        // button.
        headerHelper.setEditButtonVisible(false);

        // Tip status for this list's id is set false here, and again on every onResume.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, ownerId, false);
    }

    @Override
    protected void readIntentExtras()
    {
        selflistId = getIntent().getStringExtra("key_selflist_id");
        // The list id doubles as ownerId, which is the id passed to the delete and edit requests.
        ownerId = selflistId;
        // Built by prefixing the list id; for example, id 42 gives key_self_list_list_id42.
        userId = "key_self_list_list_id" + selflistId;
        
        selflistName = getIntent().getStringExtra("key_selflist_name");
        
        String pictureJson = getIntent().getStringExtra("key_selflist_picture_info");
        if (!StringUtils.isEmpty(pictureJson))
        {
            // Without picture JSON, or when it cannot be parsed, no cover picture is set.
            pictureInfo = JsonUtil.strToPictureInfo(pictureJson);
        }
        
        if (pictureInfo != null)
        {
            pictureUrl = AppTool.getWebIconUrlOfPicture(pictureInfo);
        }
        
        // Name and owner id joined by an underscore; for example, name Rock and id 42 give
        // Rock_42. loadContent only stores it again.
        listId = selflistName + "_" + ownerId;
        loadContent(listId);
        
        // Missing extras default to a listen count of 0 and an unpublished state.
        listenCount = getIntent().getIntExtra("key_selflist_listentimes", 0);
        isPublished = getIntent().getBooleanExtra("key_selflist_sharedfalg", false);
    }

    @Override
    protected void reload()
    {
        // A reload repeats the full query, which also replaces the stored fetcher.
        loadSongs();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, ownerId, false);
    }

    @Override
    protected void initData()
    {
        refreshTitle();
        
        // pictureUrl may still be null here when the intent had no picture.
        loadCoverImage(pictureUrl);
        
        // loadSongs hides this progress itself only when the query fails.
        showProgress();
        
        loadSongs();
        
        getTitleText();
        
        // Draws the published state read from the intent extra before any server edit.
        updatePublishedState();
    }

    @Override
    protected String getTitleText()
    {
        return selflistName;
    }

    @Override
    protected String getGaLabel()
    {
        return selflistName;
    }

    @Override
    protected int getRightIconRes()
    {
        // The OK icon is used only when the list has items and isInEditMode is true;
        // otherwise the base icon is kept.
        if (adapter == null
                || adapter.isEmpty()
                || !isInEditMode())
        {
            return super.getRightIconRes();
        }
        
        return R.drawable.title_btn_ok_selector;
    }

    
    @Override
    protected void enterEditMode()
    {
        super.enterEditMode();
        // Edit mode may change what getRightIconRes returns, so the icon is recomputed right
        // after entering it.
        setRightIconRes(getRightIconRes());
    }

    @Override
    protected void exitEditMode()
    {
        super.exitEditMode();
        setRightIconRes(getRightIconRes());
    }

    @Override
    protected void onBackClick()
    {
        // While isInEditMode is true, back leaves edit mode instead of leaving.
        if (isInEditMode())
        {
            exitEditMode();
            return;
        }

        super.onBackClick();
    }

    @Override
    protected void onEnterEdit()
    {
        // Editing from the header enters edit mode, which also recomputes the right icon.
        enterEditMode();
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, and then this screen's own view ids are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.delete_view)
        {
            confirmDeleteSelected();
        }
        else if (id == R.id.published_layout)
        {
            // 点击取消公开
            showUnpublishDialog();
        }
        else if (id == R.id.un_publish_layout)
        {
            // 点击公开
            showPublishDialog();
        }
    }

    /**
     * 点击评论.
     */
    @Override
    protected void onCommentClick()
    {
        // A missing cover is passed to the comment screen as an empty string rather than null.
        String coverUrl = pictureUrl;
        if (null == coverUrl)
        {
            coverUrl = "";
        }
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("param_content_type",
                MusicEnums.MusicContentType.musiclist.getValue());
        intent.putExtra("param_content_id", selflistId);
        intent.putExtra("param_content_name", selflistName);
        intent.putExtra("param_comment_song_img", coverUrl);
        startActivity(intent);
    }

    private void showPublishDialog()
    {
        PopMenuListener menuListener = new PopMenuListener(
                getString(R.string.gui_mymusic_dialog_publish_title),
                "ok")
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                // Publishing starts only after the listener's own onClick has run, and the dialog
                // is dismissed afterwards.
                setPublished(true);
                dialog.dismiss();
            }
        };

        // The publish prompt text comes from configuration, while the unpublish prompt uses a
        // string resource.
        String message = ConfigManager.getInstance().getString("hotvibs_isShare_message");
        DialogUtil.showConfirmDialog(this, 
                message,
                R.string.gui_mymusic_dialog_publish_publish_btn_ok, menuListener, 
                GaEvent.create(getPageName(), null));

    }

    /**
     * 取消公开歌单.
     * <p>
     * 显示是否取消公开歌单的提示
     */
    private void showUnpublishDialog()
    {
        PopMenuListener menuListener = new PopMenuListener(
                getString(R.string.gui_mymusic_dialog_unpublish_title),
                "ok")
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                setPublished(false);
                dialog.dismiss();
            }
        };

        DialogUtil.showConfirmDialog(this, 
                getString(R.string.gui_mymusic_dialog_publish_unpublish_content),
                R.string.gui_mymusic_dialog_publish_unpublish_btn_ok, menuListener, 
                GaEvent.create(getPageName(), null));
    }
    
    /**
     * 删除选中的歌曲.
     * <p>
     *      显示删除选中歌曲的提示
     */
    private void confirmDeleteSelected()
    {
        // With nothing selected, no dialog appears and nothing is deleted.
        if (adapter.getSelectedItems() == null || adapter.getSelectedItems().isEmpty())
        {
            return;
        }
        
        String message = ConfigManager.getInstance().getString("delete_musics_alert_message");
        PopMenuListener menuListener = new PopMenuListener(
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                "ok")
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                // Deletion starts only from the dialog's confirm click.
                deleteSongs();
                dialog.dismiss();
            }
        };

        DialogUtil.showMessageDialog(this, 
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title), 
                message, 
                menuListener, 
                GaEvent.create(getPageName(), null));
    }

    @Override
    protected void runBeforeDelete(RunBeforeDeleteCallback runBeforeDeleteCallback)
    {
        // The callback is stored and the list is unpublished first; setPublished invokes the
        // callback only if that request succeeds.
        this.saveCallback = runBeforeDeleteCallback;
        setPublished(false);
    }

    private void deleteSongs()
    {
        List<DetailItemData> selectDetailItemDatas = adapter.getSelectedItems();
        // Repeats the empty check because deleteSongs runs later than confirmDeleteSelected, from
        // the dialog's confirm click.
        if (selectDetailItemDatas.isEmpty())
        {
            return;
        }
        List<String> ids = new ArrayList<String>();
        StringBuffer musicNames = new StringBuffer();
        for (DetailItemData itemData : selectDetailItemDatas)
        {
            // Items without music content are skipped, so they add neither an id nor a name.
            if (itemData == null || itemData.getMusicContent() == null)
            {
                continue;
            }
            ids.add(itemData.getMusicContent().getMusicCode());
            // Every name gets a leading comma; for songs A and B the buffer becomes ",A,B".
            musicNames.append("," + itemData.getMusicContent().getMusicName());
        }
        
        if (!StringUtils.isEmpty(musicNames.toString()))
        {
            // Drops the first character, so ",A,B" becomes "A,B", and an empty buffer is left
            // alone.
            musicNames.replace(0, 1, "");
        }
        
        // Sends the collected music codes with ownerId as the list id; the joined names go into
        // the request tag.
        myMusicLogic.deletePlayListContents(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {

            @Override
            public void onResult(CommandResult cmdResult, Object... args)
            {
                hideProgress();
                ResponseResult result = (ResponseResult) cmdResult;
                ToastUtil.tryShowResult(result);
                // On success the songs are queried again and edit mode is left; on failure the
                // list stays unchanged.
                if (cmdResult.success)
                {
                    // 刷新歌单内容
                    loadSongs();
                    
                    // After a successful delete the list is reloaded and, in this state, the
                    // edit mode is left.
                    if (isInEditMode()) {
                        exitEditMode();
                    }
                }
                else
                {
                    handleLogicError(result);
                }
            }
            
        }).setTag(musicNames.toString()), ids, ownerId);
    }

    private void loadSongs()
    {
        myMusicLogic.queryAllPlayListContents(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult cmdResult, Object... args)
            {
                ResponseResult result = (ResponseResult) cmdResult;
                if (!result.success)
                {
                    hideProgress();
                    handleLogicError(result);
                    return;
                }
                // Stored so that loadMore can keep fetching pages from the same fetcher.
                dataFetcher = (DataFetcher) result.fetcher;

                // Rows arrive through FetchCallback, which is also where a successful load is
                // expected to end the progress.
                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }
        }), selflistId);
    }

    @Override
    protected void onEditClick()
    {
        // A non-zero type makes AddSelfListActivity rename this list instead of creating a new
        // one.
        Intent intent = new Intent (this, AddSelfListActivity.class);
        intent.putExtra("key_activity_type", 1);
        intent.putExtra("key_my_playlist_id", selflistId);
        startActivityForResult(intent, 100002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Reacts only to the rename request 100002 answered with 100003, which
        // AddSelfListActivity.renamePlaylist sets on success.
        if (100002 == requestCode &&
                100003 == resultCode)
        {
            String name = data.getStringExtra("NewPlaylistName");
            // A missing name leaves the current title in place.
            if (name != null) {
                selflistName = name;
                refreshTitle();
            }
        }
    }

    /**
     * 修改歌单的公开状态
     * @param shared 是否公开
     */
    private void setPublished(final boolean shared)
    {
        showProgress();
        // Arguments are the list id, a null name and the requested shared flag, so only the
        // publish state is edited.
        myMusicLogic.editPlayList(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult cmdResult, Object... args)
            {
                Logger2.logDebug(TAG, "editSelfList | onResult");
                DebugStatements.logStatement1();
                hideProgress();
                ResponseResult result = (ResponseResult) cmdResult;
                ToastUtil.tryShowResult(result);
                if (result.success)
                {
                    Logger2.logDebug(TAG, "editSelfList | success!");
                    // The flag is set to the requested state.
                    isPublished = shared;
                    updatePublishedState();
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, null, true);
                    // The field is cleared before the callback is invoked, so a nested
                    // setPublished cannot run the same callback twice.
                    if (saveCallback != null)
                    {
                        RunBeforeDeleteCallback callback = saveCallback;
                        saveCallback = null;
                        callback.onConfirmed();
                    }
                }
                else
                {
                    // On failure the pending callback is dropped, so whatever waited in
                    // runBeforeDelete does not go ahead.
                    saveCallback = null;
                    handleLogicError(result);
                }
            }
        }), ownerId, null, shared);
    }

    @Override
    protected void openSearch()
    {
        // While in edit mode, the right button only leaves edit mode and does not open sharing.
        if (isInEditMode())
        {
            exitEditMode();
            return;
        }
        
        GaEvent gaEvent = GaEvent.create(null, getPageName(), getGaLabel());
        // Without picture info the share sheet gets an empty icon URL; otherwise it gets the large
        // icon URL built from the picture.
        if (null == pictureInfo)
        {
            MusicMoreManager.getInstance().showTextShareMore(this, selflistId,
                    selflistName,
                    "", gaEvent);
        }
        else
        {
            MusicMoreManager.getInstance().showTextShareMore(this, selflistId,
                    selflistName,
                    AppTool.getLargeWapIconUrl(pictureInfo), gaEvent);
        }
    }

    @Override
    protected void loadContent(String id)
    {
        // Only stores the id here; songs are loaded through loadSongs instead.
        this.listId = id;
    }

    @Override
    protected String getEmptyContentText()
    {
        return ConfigManager.getInstance().getString("user_playlists_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext()
    {
        return ConfigManager.getInstance().getString("user_playlists_subtitle");
    }

    @Override
    protected boolean isEmptyActionVisible()
    {
        // The empty state always offers its action button.
        return true;
    }

    @Override
    protected int getDefaultCoverRes()
    {
        return R.drawable.player_bg_album_cover_default;
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }
    
    @Override
    protected String getPageName() 
    {
        // Fixed page name used for the GaEvent objects built in the dialogs and in sharing.
        return "myplaylist";
    }
    
    @Override
    protected int getEmptyIconRes()
    {
        return R.drawable.empty_song;
    }
}
