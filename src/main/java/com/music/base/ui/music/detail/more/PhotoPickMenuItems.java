/*
 * A two-entry menu for picking an avatar picture, from the camera or from the gallery. Both
 * entries do nothing unless external storage is available. Otherwise they create a timestamped
 * file path in the user's head-picture folder, register it with PictureUtil and start an activity
 * for a result. The camera uses request code 171 and the gallery uses 170, and the menu is
 * dismissed after launch. The host context must be an Activity, because it is cast to one to
 * receive the result.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.PictureUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像选择
 */
public class PhotoPickMenuItems extends ActionMenu {
    /**
     * Holds the path made by the most recent click; each click replaces it with a new timestamped
     * file.
     */
    private File photoFile;

    public PhotoPickMenuItems(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> list = new ArrayList<>();
        PopupMenuItem item3 = new PopupMenuItem();
        item3.setIconRes(R.drawable.icon_menu_camera_selector);
        item3.setText(context.getString(R.string.gui_userinfo_pagemenu_get_pic_from_camera));
        item3.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without available storage the camera entry does nothing, and the dialog stays
                // open.
                if (FileUtils.checkSDCardavailable()) {
                    photoFile = new File(createPhotoPath());
                    PictureUtil.setPhotoFile(photoFile);

                    // From API 24 the camera gets a FileProvider content URI (authority is the
                    // package name plus ".fileProvider") with read and write grants; older
                    // versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // 通过Camera实现拍照
                    reportAction(context.getString(R.string.gui_userinfo_pagemenu_get_pic_from_camera));
                    ((Activity) context).startActivityForResult(takePictureIntent, 171);
                    dismissDialog();
                }
            }
        });
        list.add(item3);
        PopupMenuItem item4 = new PopupMenuItem();
        item4.setIconRes(R.drawable.icon_menu_gallery_selector);
        item4.setText(context.getString(R.string.gui_userinfo_pagemenu_get_pic_from_gallery));
        item4.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                if (!FileUtils.checkSDCardavailable()) {
                    return;
                }
                reportAction(context.getString(R.string.gui_userinfo_pagemenu_get_pic_from_gallery));
                // A fresh target path is made even for the gallery, and it is set on PictureUtil
                // after the picker starts. The picked image itself arrives through the result.
                photoFile = new File(createPhotoPath());
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(intent, 170);
                PictureUtil.setPhotoFile(photoFile);
                dismissDialog();
            }
        });
        list.add(item4);
        return list;
    }

    private void reportAction(String action) {
        // The event ID and label both come from playParams, and the action text is the localized
        // menu label.
        GaTool.submitEventWithLabel(action, GaTool.eventIdOf(playParams),
                GaTool.labelOf(playParams));
    }

    private String createPhotoPath() {
        // The user's folder may not exist yet (a login after the My hub opened), so it is made here.
        FileUtils2.mkdirs(StoragePaths.getInstance().getUserHeadPicDir());
        // Joins the head-picture folder and the generated file name with "/".
        String photoFilePath = StoragePaths.getInstance().getUserHeadPicDir() + "/"
                + createPhotoFileName();
        Logger2.logDebug("GetPhotoPicMoreItems", "photo path = " + photoFilePath);
        return photoFilePath;
    }

    private String createPhotoFileName() {
        // The name is "phototemp", then the current time in milliseconds, then ".jpg", so two
        // clicks in the same millisecond give the same name.
        StringBuffer file = new StringBuffer();
        String currentTime = String.valueOf(System.currentTimeMillis());
        file.append("phototemp").append(currentTime)
                .append(".jpg");
        return file.toString();
    }
}
