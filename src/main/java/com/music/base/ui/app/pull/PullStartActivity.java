/*
 * Entry activity for incoming links. It reads the launch Intent's URI and maps the path prefix of
 * its scheme-specific part to a numeric pull type. It then sends a stats event and passes the id
 * and type to LoadActivity in a bundle. It finishes itself on every path and shows no layout of
 * its own. An intent with no data finishes at once without starting anything.
 */
package com.music.base.ui.app.pull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.load.LoadActivity;

/**
 * 应用外启动界面
 */
public class PullStartActivity extends MusicBaseActivity{
    
    public static final String TAG = "PullStartActivity";
    

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || getIntent().getData() == null){
            finish();
            return;
        }

        // The id comes from the query parameter "id". When that parameter is absent it is null: it
        // is then passed as null in the bundle and appended as the text "null" in schemeId.
        String outPullId = getIntent().getData().getQueryParameter("id");
        String specificPart = getIntent().getData().getSchemeSpecificPart();
        Logger2.logDebug(TAG, "onCreate , outPullId = " + outPullId + ",specificPart = " + specificPart);

        // When no prefix matches, pullType stays -1 and schemeId stays empty, and LoadActivity is
        // still started with those values. Example: scheme-specific part //album?id=42 gives
        // pullType 2 and schemeId album:42. The numbers don't follow branch order (singer is 3,
        // myplaylist 4).
        int pullType = -1;
        String schemeId ="";
        if(specificPart != null) {
            if (specificPart.startsWith("//song?")) {
                pullType = 1;
                schemeId = "song:"+outPullId;
            } else if (specificPart.startsWith("//album?")) {
                pullType = 2;
                schemeId = "album:"+outPullId;
            } else if (specificPart.startsWith("//myplaylist?")) {
                pullType = 4;
                schemeId = "myplaylist:"+outPullId;
            } else if (specificPart.startsWith("//singer?")) {
                pullType = 3;
                schemeId ="singer:"+outPullId;
            } else if (specificPart.startsWith("//sysplaylist?")) {
                pullType = 5;
                schemeId ="sysplaylist:"+outPullId;
            } else if (specificPart.startsWith("//page?")) {
                pullType = 6;
                schemeId ="page:"+outPullId;
            } else if (specificPart.startsWith("//video?")) {
                pullType = 7;
                schemeId ="video:"+outPullId;
            }


            // Sent for every link with a non-null scheme-specific part, including unrecognised
            // ones, which send an empty label.
            GaTool.submitEvent("webpage_launch",schemeId);

            Intent intent = new Intent(this, LoadActivity.class);
            Bundle d = new Bundle();
            d.putString("pullId", outPullId);
            d.putInt("pullType", pullType);
            intent.putExtras(d);
            startActivity(intent);

        }
        // Runs on both paths, so this activity never stays on screen or in the back stack.
        finish();
    }

}
