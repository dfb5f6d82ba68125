/*
 * Shows a welcome dialog with a configurable description and a confirm button labelled from
 * ConfigManager, and both the confirm and close buttons run their PopMenuListener handling and
 * then dismiss. Callers must set the description and callback before the first show, because
 * onCreate reads them once in initViews.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.config.ConfigManager;

/**
 * welcome to get your FREE song flow dialog
 */
public class FreeSongWelcomeDialog extends Dialog {
    private ImageView closeBtn;
    private Button confirmBtn;
    private TextView descView;
    private String desc;
    /**
     * Read only when initViews builds the click listeners, so setting it after the first show has
     * no effect on them.
     */
    private GaEvent callback;

    public FreeSongWelcomeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(GaEvent callback) {
        this.callback = callback;
    }

    /**
     * Null or empty input is ignored, so an earlier non-empty description survives a later
     * setDesc("").
     */
    public void setDesc(String desc) {
        if(!StringUtils.isEmpty(desc)){
            this.desc = desc;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_free_song_welcome);
        initViews();
    }

    protected void initViews(){
        closeBtn = (ImageView) findViewById(R.id.close_dialog_freesongwelcome_btn);
        confirmBtn = (Button) findViewById(R.id.dialog_freesongwelcome_btn);
        String ok = ConfigManager.getInstance().getString("pagedialog_free_song_welcome_btn_ok");
        confirmBtn.setText(ok);
        descView = findViewById(R.id.dialog_freesongwelcome_desc);
        descView.setText(desc);
        // The confirm listener gets the action derived from callback plus the config label, while
        // the close listener gets the raw callback; in both, super.onClick runs before dismiss.
        confirmBtn.setOnClickListener(new PopMenuListener(GaTool.actionOf(callback),ok) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new PopMenuListener(callback) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dismiss();
            }
        });
    }

}
