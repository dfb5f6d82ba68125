/*
 * Shows a rate-the-app dialog built from dialog_rate_app_layout, with two buttons. Both click
 * listeners extend PopMenuListener, which is built with the dialog title and that button's label,
 * and each calls its onClick first. The positive button then opens this app's store page and
 * dismisses the dialog; the negative button only dismisses it.
 */
package com.music.base.ui.app.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.PopMenuListener;

public class CommentDialog extends Dialog {

    private Context context;
    private Button positiveButton;
    private Button negativeButton;

    public CommentDialog(Context context, int theme){
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app_layout);
        // The buttons are looked up only after setContentView, because findViewById searches the
        // layout inflated there.
        initButtons();
    }

    private void initButtons(){
        //positive button
        positiveButton = findViewById(R.id.rate_app_btn_positiveButton);
        //negative button
        negativeButton = findViewById(R.id.rate_app_btn_negativeButton);

        positiveButton.setOnClickListener(new PopMenuListener(context.getString(R.string.gui_rate_app_pagefiled_title),
                context.getString(R.string.gui_rate_app_pagefiled_start_btn)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                openStorePage();
                CommentDialog.this.dismiss();
            }
        });

        negativeButton.setOnClickListener(new PopMenuListener(context.getString(R.string.gui_rate_app_pagefiled_title),
                context.getString(R.string.gui_rate_app_pagefiled_cancel_btn)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                CommentDialog.this.dismiss();
            }
        });
    }

    /**
     * judge google play is installed
     *
     * @return boolean
     */
    private boolean isGooglePlayInstalled(){
        // getApplicationInfo throws NameNotFoundException when the store package is not on the
        // device, and that is read as not installed.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    "com.android.vending", 0 );
            Logger2.logInfo("Google Play Store", "Google Play Store" + info);
            return true;
        } catch( PackageManager.NameNotFoundException e ) {
            return false;
        }
    }

    private void openStorePage(){
        String pageId = context.getApplicationInfo().packageName;
        Uri uri;
        Intent i = new Intent(Intent.ACTION_VIEW);
        // With the store app present, a market URI is pinned to its package; otherwise the web
        // details page opens in any app that handles it. Both use this app's own package name as
        // the id.
        if(isGooglePlayInstalled()) {
            uri = Uri.parse("market://details?id=" + pageId);
            i.setPackage("com.android.vending");
        } else {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pageId);
        }
        i.setData(uri);
        // NEW_TASK is required when the context passed to the dialog is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
