/*
 * Facebook share screen whose share work is done by its base class. On start it copies four intent
 * extras (name, description, link and picture URL) into share fields it inherits, then calls
 * shareByFacebook on itself. Reporting the share action tells the base which Facebook flow to run.
 */
package com.music.base.ui.app.share;

import android.content.Intent;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.account.login.FacebookBaseActivity;

/**
 * Activity that shares content to Facebook.
 */
public class FacebookShareActivity extends FacebookBaseActivity {
    @Override
    protected int getTitleResId() {
        return R.string.gui_share_pagetitle_facebook_share;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_facebook_share_layout;
    }

    @Override
    protected void initViews(View rootView) {
        
    }

    @Override
    protected void initData() {
        // A missing extra leaves the matching share field null; the values are passed on to the
        // base without checks.
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra(
                "param_share_name");
        shareDescription = intent.getStringExtra(
                "param_share_desc");
        shareContentUrl = intent.getStringExtra(
                "param_share_url");
        shareImageUrl = intent.getStringExtra(
                "param_share_picture");
        // Must come after the four fields are set, since the base share call works from those
        // fields.
        shareByFacebook(this);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected String getTag() {
        return "FacebookShareActivity";
    }

    /**
     * Picks the share flow of the base activity rather than its login flow.
     */
    @Override
    protected FacebookBaseActivity.FacebookConstants.FacebookAction getFacebookAction() {
        return FacebookBaseActivity.FacebookConstants.FacebookAction.share;
    }
}
