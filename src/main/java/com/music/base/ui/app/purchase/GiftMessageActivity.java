/*
 * Lets the user edit a gift message. The text passed in the "key_gift_message" extra is shown in
 * an input field. The right title-bar action writes the edited text back under the same key and
 * returns it with RESULT_OK before closing. Back only closes the page and sets no result.
 */
package com.music.base.ui.app.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.MusicBaseActivity;

public class GiftMessageActivity extends MusicBaseActivity
{
    private EditText giftMessageInput;

    @Override
    protected String getTag()
    {
        return "GiftMessageActivity";
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_gift_message_layout;
    }

    @Override
    protected String getPageName()
    {
        return getTitleText();
    }

    @Override
    protected void initViews(View rootView)
    {
        giftMessageInput = (EditText) rootView.findViewById(R.id.gift_message);
        String giftMessage = getIntent().getStringExtra("key_gift_message");
        // A missing extra gives null here, and the field is simply left empty.
        giftMessageInput.setText(giftMessage);
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void onBackClick()
    {
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    protected void openSearch()
    {
        // The launching intent is reused as the result data, so every extra the caller passed in
        // is returned along with the edited message.
        Intent data = getIntent();
        // The field is null only if initViews has not run; the page then closes without setting a
        // result.
        if (null != giftMessageInput) {
            data.putExtra("key_gift_message", giftMessageInput.getText().toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected boolean needsMiniPlayer()
    {
        return false;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.gui_mygifts_fieldlabel_send_to_friend;
    }

    @Override
    protected int getRightIconRes()
    {
        return R.drawable.gift_to_friend_send;
    }
}
