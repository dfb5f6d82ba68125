/*
 * Receives an intent carrying a music URI, turns it into a file path and forwards it to
 * LoadActivity under the extra key that LoadActivity reads. A "file" URI gives its path directly,
 * and other schemes are resolved through LocalMusicManager. The activity always finishes itself,
 * whether or not a path was found.
 */
package com.music.base.ui.app.load;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.music.base.ui.MusicBaseActivity;

public class PlayLocalMusicFileLoadActivity extends MusicBaseActivity {

    private static final String TAG = "PlayLocalMusicFileLoadActivity";

    @Override
    protected int getContentLayoutRes() {
        // Returns 0 because no layout is shown; this screen only forwards the intent and closes.
        return 0;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = "";
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // For a "file" URI, the path is taken straight from the URI.
                if ("file".equals(uri.getScheme())) {
                    filePath = uri.getPath();
                } else {
                    // Get a file path from from Uri
                    Logger2.logDebug(TAG, "Local music uri = " + filePath);
                    // Other schemes, such as content URIs, need LocalMusicManager to resolve them
                    // to a file path.
                    filePath = LocalMusicManager.getPathFromUri(this, uri);
                }
            }
            Logger2.logDebug(TAG, "Local music file path = " + filePath);
            // An empty result means nothing is forwarded, and the activity just closes.
            if (!TextUtils.isEmpty(filePath)) {
                Intent intent = new Intent(this, LoadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_other_opean_local_music_file_path", filePath);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // This runs on every path, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void initViews(View v) {
        // not implement
    }

    @Override
    protected void initData() {
        // not implement
    }

}
