/*
 * Runs a three-step form for uploading a user's song. Step 0 takes a cover picture, name, music
 * file, language and genre. Step 1 takes a description of up to 200 characters, an optional
 * campaign tag and terms consent. Step 2 takes a nickname, region and portrait, and is reached
 * only when the account profile is incomplete. The step field picks the visible layout and the
 * image slot a cropped picture fills. Picked files and pictures come back through
 * onActivityResult, genres load asynchronously, and uploadSong reports progress and the server
 * reply to resultHandler.
 */
package com.music.base.ui.musicshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.mymusic.bean.MyMusicParams;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.tep.component.net.http.HttpCallback;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.Response;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.ui.musicshow.widget.SpinnerItemAdapter;
import com.music.base.ui.musicshow.widget.SpinnerPopupWindow;
import com.music.base.util.DialogUtil;
import com.music.base.util.PictureUtil;
import com.music.base.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCUploadSongActivity extends MusicBaseActivity implements SpinnerItemAdapter.OnItemSelectedListener{

    private static final String LOG_TAG = "UGCUploadSongActivity";
    /**
     * Set in initViews and returned by getTitleText; it is also the label given to the success
     * dialog's confirm listener.
     */
    private String pageTitle;
    /**
     * The three step layouts; updateStepViews keeps exactly one of them visible for steps 0, 1 and
     * 2.
     */
    private RelativeLayout songDetailLayout;
    private RelativeLayout descDetailLayout;
    private RelativeLayout profileDetailLayout;

    //searchView的icon
    private int stepIconResId = -1;

    //step steps
    private int step;
    /**
     * Logic services come from LogicCenter when the activity is built. musicService fetches the
     * genre tag categories, accountService reads the user and uploads the avatar, and
     * myMusicService uploads songs and deletes failed uploads.
     */
    private MusicEnums musicService = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private ImageView songCoverView;
    private EditText songNameEdit;
    private TextView songFileEdit;
    private TextView languageEdit;
    private TextView genreEdit;
    /**
     * Set by the first callback in initData, then used at once to start the tag fetch that
     * TagCategoryCallback receives.
     */
    private DataFetcher<TagCategoryInfo> tagFetcher;
    private AccountService accountService = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    //upload songs param
    MyMusicManager myMusicService = (MyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);
    /**
     * Defaults to the first entry of the language list and is replaced by onItemSelected flag 1 or
     * by showEditInfo. It stays null when the list is empty, which the step-0 check rejects.
     */
    private NamePair selectedLanguage;
    /**
     * Set only after genres arrive in TagCategoryCallback or through onItemSelected flag 2;
     * uploadSong reads its code without a null check, so the step-0 check must pass first.
     */
    private NamePair selectedGenre;
    private List<NamePair> languageList;
    private List<NamePair> genreList;
    /**
     * One popup per choice list; each registers with this activity under its own requestFlag, and
     * position indexes the list given to its setData.
     */
    private SpinnerPopupWindow languagePopup;
    private SpinnerPopupWindow genrePopup;
    /**
     * Base tag read from config in initDescViews; uploadSong always starts the tag string with it.
     */
    private String defaultTagId;
    /**
     * Appended to the tags by uploadSong when not empty. It follows the rated checkbox: the
     * campaign id when checked, and null or "" otherwise.
     */
    private String campaignTagId;
    /**
     * Rebuilt from scratch on every uploadSong call, so repeated submits do not pile up tags.
     */
    private String ugcTagIds;
    /**
     * Path of a picked local file, uploaded when useMusicFileBytes is false.
     */
    private String musicFilePath;
    /**
     * Set by showCroppedImage only while step is 0; the step-0 check requires it, and it is sent
     * with the song.
     */
    private String songCoverPath;
    private EditText descEdit;
    private TextView statusNumberText;
    private CheckBox termsCheckBox;
    /**
     * Existing head figure URL from the account; uploadProfile accepts it in place of new portrait
     * bytes.
     */
    private String photoUrl;
    /**
     * Raw bytes of the cropped picture, set by loadCoverBitmap only at step 2 and passed to
     * uploadAvatar.
     */
    private byte[] headPortraitBytes;
    private Button descNextButton;
    /**
     * Shared by the picture result branches; showCroppedImage overwrites this file with the
     * cropped PNG that loadCoverBitmap then reads back.
     */
    private File photoFile;
    private EditText nickNameEdit;
    private ImageView profileCoverView;
    private TextView stateEdit;
    /**
     * Non-null only when the intent carries key_ugcoprinfo. The fields are then prefilled, and
     * after a successful upload its upload id goes to deleteFailedUpload.
     */
    private UGCOprInfo ugcOprInfo;
    /**
     * Whole music file held in memory for content URIs that had no file path; useMusicFileBytes
     * selects uploadBytes over uploadUgcMusicFile.
     */
    private byte[] musicFileBytes = null;
    private boolean useMusicFileBytes = false;
    /**
     * Last decoded cropped picture; it is null when reading or decoding fails, and then the cover
     * views are left unchanged.
     */
    private Bitmap coverBitmap = null;
    private SpinnerPopupWindow statePopup;
    private List<NamePair> stateList;
    private NamePair selectedState;
    /**
     * Stays true until initData finds a nickname, a region code and a head figure URL. When false,
     * step 1 submits directly and step 2 is never shown.
     */
    private boolean showEditProfile = true;

    @Override
    public void onClick(View v) {
        // Only the terms text is handled; clicks from any other view are ignored.
        if(v.getId() == R.id.terms_text){
            openTermsOfUse();
        }
    }

    private void openTermsOfUse() {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initViews(View view) {
        //Title of the activity
        pageTitle = this.getResources().getString(R.string.gui_ugc_upload_pagetitle);
        // The edit payload arrives as JSON under key_ugcoprinfo; without it ugcOprInfo stays null
        // and the form starts empty.
        String oprInfoJson = getIntent().getStringExtra("key_ugcoprinfo");
        if (!StringUtils.isEmpty(oprInfoJson)) {
            ugcOprInfo = JsonUtil.strToUgcOprInfo(oprInfoJson);
        }

        refreshTitle();
        initSongViews(view);
        initDescViews(view);
        initProfileViews(view);
        attachEmptyView((RelativeLayout) view.findViewById(R.id.exception_view));
        // Runs last because it writes into views and reads the language list that the init methods
        // above create.
        showEditInfo();
    }

    /**
     * Prefills the song fields from the info passed in for editing.
     */
    private void showEditInfo() {
        // Genre is not set here because the genre list is still loading; TagCategoryCallback
        // selects the matching genre once it arrives.
        UGCOprInfo info = ugcOprInfo;
        if (info == null) {
            return;
        }
        songNameEdit.setText(info.getUgcName());
        descEdit.setText(ugcOprInfo.getDescription());
        // Stops at the first language whose code matches; with no match the default first language
        // from initSongViews stays selected.
        if (languageList != null && !languageList.isEmpty()) {
            int position = 0;
            for (NamePair language : languageList) {
                if (language.getCode().equals(ugcOprInfo.getLanguage())) {
                    languagePopup.setSelectedPosition(position);
                    selectedLanguage = language;
                    languageEdit.setText(selectedLanguage.getName());
                    return;
                }
                position++;
            }
        }
    }

    @Override
    protected String getTitleText() {
        return pageTitle;
    }

    private void initSongViews(View view) {

        songDetailLayout = (RelativeLayout) view.findViewById(R.id.song_detail_layout);
        RelativeLayout songCoverLayout = (RelativeLayout) view.findViewById(R.id.ugc_song_cover_pic_layout);
        songCoverView = (ImageView) view.findViewById(R.id.ugc_song_cover_pic);
        songNameEdit = (EditText) view.findViewById(R.id.song_name_edit);
        songFileEdit = (TextView) view.findViewById(R.id.song_file_edit);
        languageEdit = (TextView) view.findViewById(R.id.language_edit);
        genreEdit = (TextView) view.findViewById(R.id.genre_edit);
        Button nextBtn = (Button) view.findViewById(R.id.next_btn);
        // When this list is null or empty, no default is chosen, selectedLanguage stays null and
        // the step-0 check stops with the language message.
        languageList = AppTool.getUgcLanguages();
        if (languageList != null && !languageList.isEmpty()) {
            selectedLanguage = languageList.get(0);
            languageEdit.setText(selectedLanguage.getName());
        }
        languagePopup = new SpinnerPopupWindow(this);
        languagePopup.setData(languageList,0);
        // Flags 1, 2 and 3 registered in the init methods are the requestFlag values that
        // onItemSelected switches on.
        languagePopup.setOnItemSelectedListener(this, 1);
        genrePopup = new SpinnerPopupWindow(this);
        // The genre popup gets its data only in TagCategoryCallback; until then genreList is null
        // and clicks on the genre field do nothing.
        genrePopup.setOnItemSelectedListener(this, 2);

        songCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cropped picture that comes back while step is 0 becomes the song cover in
                // showCroppedImage.
                DialogUtil.showMyAccountDialog(UGCUploadSongActivity.this);
            }
        });

        songFileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open filepicker for user to select MP3 file for upload
                pickMusicFile();
            }
        });

        languageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageList != null) {
                    languagePopup.setWidth(languageEdit.getWidth());
                    languagePopup.showAsDropDown(languageEdit);
                }
            }
        });

        genreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genreList != null) {
                    genrePopup.setWidth(genreEdit.getWidth());
                    genrePopup.showAsDropDown(genreEdit);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check params
                String songName = songNameEdit.getText().toString();
                // Missing selections become empty strings, so the checks below catch them. The
                // checks run in order (cover, name, language, genre), and the first failure shows
                // its message and keeps the user on step 0.
                String language = selectedLanguage == null ? "" : selectedLanguage.getCode();
                String genre = selectedGenre == null ? "" : selectedGenre.getCode();
                if (StringUtils.isEmpty(songCoverPath)) {
                    ToastUtil.showStringResource(R.string.msg_ugc_upload_song_cover_empty);
                    return;
                }

                if (StringUtils.isEmpty(songName)) {
                    ToastUtil.showStringResource(R.string.msg_ugc_upload_song_name_empty);
                    return;
                }

                if (StringUtils.isEmpty(language)) {
                    ToastUtil.showStringResource(R.string.msg_ugc_upload_language_empty);
                    return;
                }

                if (StringUtils.isEmpty(genre)) {
                    ToastUtil.showStringResource(R.string.msg_ugc_upload_genre_empty);
                    return;
                }
                // Advances to step 1, the description layout.
                step++;
                updateStepViews();
            }
        });
    }

    private void initDescViews(View view) {
        descDetailLayout = (RelativeLayout) view.findViewById(R.id.desc_detail_layout);
        descEdit = (EditText) view.findViewById(R.id.desc_edit);
        statusNumberText = (TextView) view.findViewById(R.id.status_number_txt);
        View ratedLayout = view.findViewById(R.id.rated_layout);
        final CheckBox ratedCheckBox = (CheckBox) view.findViewById(R.id.rated_checkbox);
        TextView ratedText = (TextView) view.findViewById(R.id.rated_text);
        termsCheckBox = (CheckBox) view.findViewById(R.id.terms_checkbox);
        descNextButton = (Button) view.findViewById(R.id.desc_next_btn);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the description within 200 characters. Example: pasting text to 205
                // characters gives number -5, so the counter shows 0. The text is then cut to 200
                // and the cursor moved to the end, and that setText runs this watcher again with
                // 200 characters, which also shows 0.
                String str = s.toString();
                if (!StringUtils.isEmpty(str)) {
                    int statusNumberStr;
                    int number = 200 - str.length();
                    if (number < 0) {
                        statusNumberStr = 0;
                    } else {
                        statusNumberStr = 200 - str.length();
                    }
                    statusNumberText.setText(String.valueOf(statusNumberStr));

                    if (str.length() > 200) {
                        descEdit.setText(str.substring(0, 200));
                        descEdit.setSelection(200);
                    }
                } else {
                    // Empty text shows the full allowance of 200.
                    statusNumberText.setText(String.valueOf(200));
                }
            }
        });
        // Three config values are read here: the base tag, an optional campaign id and the
        // campaign name. With no campaign id the rated row is hidden and campaignTagId stays null.
        defaultTagId = ConfigManager.getInstance().getString("ugctagid");
        final String campaignId = ConfigManager.getInstance().getString("ugc_campaign_tagid");
        String campaignName = ConfigManager.getInstance().getString("ugc_campaign_name");
        if(StringUtils.isEmpty(campaignId)) {
            ratedLayout.setVisibility(View.GONE);
        } else {
            // Seeds campaignTagId from the checkbox's initial state, because the listener below
            // fires only on changes.
            campaignTagId = ratedCheckBox.isChecked() ? campaignId : null;
            ratedLayout.setVisibility(View.VISIBLE);
            ratedText.setText(String.format(getResources().getString(R.string.gui_ugc_upload_pagefield_rated), campaignName));
        }
        ratedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    campaignTagId = campaignId;
                } else {
                    // uploadSong skips an empty string the same way as null, so unchecking drops
                    // the campaign tag.
                    campaignTagId = "";
                }
            }
        });
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Next on step 1 is enabled only while the terms box is checked.
                setNextButtonEnabled(termsCheckBox.isChecked());
            }
        });

        descNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(LOG_TAG, "isShowEditProfile = "+showEditProfile);
                // With a complete profile, step 1 uploads at once; otherwise it moves to step 2 so
                // the profile is collected first.
                if (!showEditProfile) {
                    uploadSong();
                } else {
                    step++;
                    updateStepViews();
                }
            }
        });
        TextView termsText = (TextView) view.findViewById(R.id.terms_text);
        termsText.setText(R.string.gui_ugc_upload_pagefield_terms);
        termsText.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_ugc_upload_pagefield_terms), null));
    }

    /**
     * 根据选中状态更新按钮使能
     *
     */
    private void setNextButtonEnabled(boolean enabled) {
        descNextButton.setEnabled(enabled);
    }

    private void initProfileViews(View view) {
        profileDetailLayout = (RelativeLayout) view.findViewById(R.id.profile_detail_layout);
        RelativeLayout profileCoverLayout = (RelativeLayout) view.findViewById(R.id.profile_cover_pic_layout);
        Button submitBtn = (Button) view.findViewById(R.id.profile_submit_btn);
        profileCoverView = (ImageView) view.findViewById(R.id.profile_cover_pic);
        nickNameEdit = (EditText) view.findViewById(R.id.nick_name_edit);
        stateEdit = (TextView) view.findViewById(R.id.state_edit);
        // As with languages, a null or empty region list leaves selectedState null.
        stateList = AppTool.getUgcRegions();
        if (stateList != null && !stateList.isEmpty()) {
            selectedState = stateList.get(0);
            stateEdit.setText(selectedState.getName());
        }
        statePopup = new SpinnerPopupWindow(this);
        statePopup.setData(stateList,0);
        statePopup.setOnItemSelectedListener(this, 3);

        profileCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 2 a returning cropped picture fills the profile image and, through
                // loadCoverBitmap, headPortraitBytes.
                DialogUtil.showMyAccountDialog(UGCUploadSongActivity.this);
            }
        });

        stateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateList != null) {
                    statePopup.setWidth(stateEdit.getWidth());
                    statePopup.showAsDropDown(stateEdit);
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile update goes first; uploadSong runs from its callback only after a
                // successful update.
                uploadProfile();
            }
        });
    }

    private void updateStepViews() {
        // Step 0 has no right icon (-1), while steps 1 and 2 show the back icon that openSearch
        // answers. A step value outside 0 to 2 leaves the views as they are.
        if (step == 0) {
            stepIconResId = -1;
            setRightIconRes(stepIconResId);
            songDetailLayout.setVisibility(View.VISIBLE);
            descDetailLayout.setVisibility(View.GONE);
            profileDetailLayout.setVisibility(View.GONE);
        } else if (step == 1){
            stepIconResId = R.drawable.icon_last;
            setRightIconRes(stepIconResId);
            songDetailLayout.setVisibility(View.GONE);
            descDetailLayout.setVisibility(View.VISIBLE);
            profileDetailLayout.setVisibility(View.GONE);
        } else if (step == 2) {
            stepIconResId = R.drawable.icon_last;
            setRightIconRes(stepIconResId);
            songDetailLayout.setVisibility(View.GONE);
            descDetailLayout.setVisibility(View.GONE);
            profileDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        //删除头像图片
        String path = StoragePaths.getInstance().getUserHeadPicDir();
        Logger2.logInfo(LOG_TAG, "initData, file path: " + path);
        // The head picture folder is wiped on every entry, so a portrait cropped in an earlier
        // visit is not reused.
        FileUtils2.deleteDirectory(path);
        // The camera writes its photo into this folder, so it is made again empty (as MyActivity makes it).
        FileUtils2.mkdirs(path);

        // Genres come from the tag category named in config. The first callback receives a fetcher
        // and starts the real fetch, whose result TagCategoryCallback turns into the genre list.
        String str = ConfigManager.getInstance().getString("ugc_tag_category_name");
        TaskRequest request = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult resultWrapper = (ResponseResult) result;
                tagFetcher = (DataFetcher) resultWrapper.fetcher;
                tagFetcher.fetch(new TagCategoryCallback(logicScheduler));
            }
        });
        musicService.fetchTagCategories(request, str, "1");

        UserInfo userInfo = accountService.getUserInfo();
        // The profile step is needed when the user info, its music info, or any of nickname,
        // region code and head figure URL is missing.
        showEditProfile = userInfo == null || userInfo.getMusicUserInfo() == null
                || StringUtils.isEmpty(userInfo.getMusicUserInfo().getNickName())
                || StringUtils.isEmpty(userInfo.getMusicUserInfo().getRegionCode())
                || StringUtils.isEmpty(userInfo.getMusicUserInfo().getHeadFigureURL());
        if (!showEditProfile) {
            // Uses descNextButton from initDescViews, so initViews must already have run; the
            // submit label marks that step 1 uploads directly.
            descNextButton.setText(getResources().getString(R.string.gui_ugc_upload_pagebutton_submit));
        }
        String name = null;
        if (null != userInfo && null != userInfo.getMusicUserInfo()) {
            name = userInfo.getMusicUserInfo().getNickName();
        }
        if (!StringUtils.isEmpty(name)) {
            nickNameEdit.setText(name);
        }
        // photoUrl lets uploadProfile go ahead without a new portrait when the account already has
        // one.
        photoUrl = null != userInfo && null != userInfo.getMusicUserInfo() ? userInfo.getMusicUserInfo().getHeadFigureURL() : null;
        Logger2.logDebug(LOG_TAG, "showUserProfile, user mPhotoURL:" + photoUrl);
        if (StringUtils.isEmpty(photoUrl)) {
            GlideUtils.loadResourceImage(this, R.drawable.albums_bg_default, profileCoverView);
        } else {
            GlideUtils.loadImageSquare(this, photoUrl, profileCoverView, R.drawable.albums_bg_default);
        }
    }

    /**
     * Turns the first tag category into genre choices, using each tag's id as the code and its
     * name as the label.
     */
    private class TagCategoryCallback extends BaseDataFetcher {

        public TagCategoryCallback(ListenerHost taskHost) {
            super(taskHost);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> data) {

            // showContent runs whether or not the fetch succeeded; a failure leaves genreList and
            // selectedGenre unchanged.
            showContent();
            if (result.success) {
                // With no categories it returns before creating genreList, so the genre field
                // stays inert.
                if (null == data || data.isEmpty()) {
                    return;
                }
                genreList = new ArrayList<NamePair>();
                // Only the first category is used.
                TagCategoryInfo categoryInfo = (TagCategoryInfo) data.get(0);
                List<TagInfo> tagsInfo = new ArrayList<TagInfo>();
                if (categoryInfo.getTagInfos() != null) {
                    tagsInfo.addAll(categoryInfo.getTagInfos());
                    for (TagInfo tagInfo : tagsInfo) {
                        NamePair namePair = new NamePair();
                        namePair.setCode(tagInfo.getTagID());
                        namePair.setName(tagInfo.getTagName());
                        genreList.add(namePair);
                    }
                }
                // If the category has no tags, the popup gets an empty list and selectedGenre
                // stays null, which the step-0 check rejects.
                genrePopup.setData(genreList,0);
                if (genreList != null && !genreList.isEmpty()) {
                    if (ugcOprInfo != null) {
                        int positon = 0;
                        boolean isSelectedGenre = false;
                        // The loop does not stop at a match, so with duplicate codes the last
                        // match wins; with no match the first genre is chosen.
                        for (NamePair g : genreList) {
                            if (g.getCode().equals(ugcOprInfo.getGenre())) {
                                selectedGenre = g;
                                genrePopup.setSelectedPosition(positon);
                                genreEdit.setText(selectedGenre.getName());
                                isSelectedGenre = true;
                            }
                            positon++;
                        }
                        if (!isSelectedGenre) {
                            selectedGenre = genreList.get(0);
                            genrePopup.setSelectedPosition(0);
                            genreEdit.setText(selectedGenre.getName());
                        }
                    } else {
                        selectedGenre = genreList.get(0);
                        genrePopup.setSelectedPosition(0);
                        genreEdit.setText(selectedGenre.getName());
                    }
                }
            }
        }
    }

    @Override
    protected int getRightIconRes() {
        return stepIconResId;
    }

    @Override
    protected void openSearch() {
        // Moves back one step and does nothing at step 0.
        if (step != 0) {
            step--;
            updateStepViews();
        }
    }

    @Override
    protected void onBackClick() {
        // Leaving asks for confirmation; this listener clears the byte-upload flag, hides the
        // keyboard and finishes.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                useMusicFileBytes = false;
                hideSoftInput();
                finish();
            }
        };

        DialogUtil.showTwoButtonDialog(UGCUploadSongActivity.this, getString(R.string.gui_ugc_upload_pagedialog_cancel_upload_message),
                R.string.gui_ugc_pagedialog_yes, R.string.gui_ugc_pagedialog_no, null, listener,
                GaEvent.create(getPageName(),null));
    }

    @Override
    protected String getTag() {
        return LOG_TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_upload_song_layout;
    }

    @Override
    protected String getPageName() {
        return "ugcupload";
    }

    @Override
    public void onItemSelected(int position, int requestFlag) {
        // position indexes the same list that was given to that popup's setData: flag 1 is
        // language, 2 genre and 3 region.
        switch (requestFlag) {
            case 1:
                languagePopup.setSelectedPosition(position);
                selectedLanguage = languageList.get(position);
                languageEdit.setText(selectedLanguage.getName());
                break;
            case 2:
                genrePopup.setSelectedPosition(position);
                selectedGenre = genreList.get(position);
                genreEdit.setText(selectedGenre.getName());
                break;
            case 3:
                statePopup.setSelectedPosition(position);
                selectedState = stateList.get(position);
                stateEdit.setText(selectedState.getName());
                break;
            default:
                break;
        }
    }

    private void pickMusicFile() {
        // Any file type can be picked here; case 5555 in onActivityResult, matching the request
        // code below, does the mp3 and size checks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select music to upload"), 5555);
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the chooser, only a log entry is written and no file is
            // selected.
            Logger2.logDebug(LOG_TAG, ex.getMessage());
        }
    }

    private void uploadProfile() {
        String nickName = nickNameEdit.getText().toString();
        // selectedState must be non-null here; it is null only when the region list was empty.
        String state = selectedState.getCode();
        // It needs a portrait (an existing URL or new bytes), a nickname and a region code, and
        // stops at the first one missing with its message.
        if (StringUtils.isEmpty(photoUrl) && headPortraitBytes == null) {
            ToastUtil.showStringResource(R.string.msg_ugc_upload_head_portrait_empty);
            return;
        }

        if (StringUtils.isEmpty(nickName)) {
            ToastUtil.showStringResource(R.string.msg_ugc_upload_nick_name_empty);
            return;
        }

        if (StringUtils.isEmpty(state)) {
            ToastUtil.showStringResource(R.string.msg_ugc_upload_state_empty);
            return;
        }
        showProgress();
        TaskRequest request = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult resultWrapper = (ResponseResult) result;
                if (result.success) {
                    //update success, upload ugc song
                    if (ResponseResult.CommandType.ForUpdateCommand == resultWrapper.type) {
                        uploadSong();
                    } else {
                        SlidingMenuManager.getInstance().refreshMenus();
                    }
                } else {
                    hideProgress();
                    handleLogicError(resultWrapper);
                }
            }
        });
        // headPortraitBytes may be null when photoUrl already exists; the format is given as png,
        // matching the PNG that showCroppedImage writes.
        accountService.uploadAvatar(request, "png", headPortraitBytes, nickName, state);
    }

    private void uploadSong() {
        // Reached from step 1 when no profile is needed, or from the profile callback. It relies
        // on selectedLanguage and selectedGenre, which the step-0 checks made sure were set.
        Logger2.logDebug(LOG_TAG, "uploadSong");
        String songName = songNameEdit.getText().toString();
        String description = descEdit.getText().toString();
        String language = selectedLanguage.getCode();
        String genre = selectedGenre.getCode();
        // Tags are joined with '|'. Example: defaultTagId "t1", campaign "c9" and genre "g3" give
        // "t1|c9|g3", and with no campaign the result is "t1|g3".
        ugcTagIds = defaultTagId;
        if (!StringUtils.isEmpty(campaignTagId)) {
            ugcTagIds = ugcTagIds + "|" + campaignTagId;
        }
        if (!StringUtils.isEmpty(genre)) {
            ugcTagIds = ugcTagIds + "|" + genre;
        }
        Logger2.logDebug(LOG_TAG, "mUGCTagsID = " + ugcTagIds);
        MyMusicParams params = new MyMusicParams();
        params.setName(songName);
        params.setDescription(description);
        params.setLanguage(language);
        params.setTagIDs(ugcTagIds);

        showProgress();
        Logger2.logDebug(LOG_TAG, "mMusicFilePath = " + musicFilePath);
        Logger2.logDebug(LOG_TAG, "mSongCoverPath = " + songCoverPath);

        // Byte mode is used for content URIs that gave no file path, otherwise the stored file
        // path is uploaded. Both report to resultHandler, which hides the progress indicator.
        if (useMusicFileBytes) {
            myMusicService.uploadBytes(new HttpCallback(resultHandler), params, musicFileBytes, songCoverPath);
        } else {
            myMusicService.uploadUgcMusicFile(new HttpCallback(resultHandler), params, musicFilePath, songCoverPath);
        }
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * activity, and the upload callbacks update views there.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj holds two longs; the text shows the formatted second value, a slash, then the
            // formatted first value.
            if (msg.what == IHttpCallback.ON_PROCESS) {
                @SuppressWarnings("unchecked")
                Pair<Long, Long> pair = (Pair<Long, Long>) msg.obj;
                String downloadDateSize = AppTool.formatFileSize(UGCUploadSongActivity.this, pair.first);
                String allSize = AppTool.formatFileSize(UGCUploadSongActivity.this, pair.second);
                String sizeInfo = allSize + "/" + downloadDateSize;
                emptyView.setText(sizeInfo);
            } else if (msg.what == IHttpCallback.ON_ERROR) {
                // Errors log the throwable, show a generic failure toast and hide the progress
                // indicator.
                Logger2.logDebug(LOG_TAG, "throwable = " + ((Pair<Object, Throwable>) msg.obj).second.toString());
                ToastUtil.showToast("Upload Failed!");
                hideProgress();
            } else if (msg.what == IHttpCallback.ON_START) {
                Logger2.logDebug(LOG_TAG, "ON_START");
            } else if (msg.what == IHttpCallback.ON_FINISH) {
                hideProgress();
                Logger2.logDebug(LOG_TAG, "ON_FINISH");
            } else if (msg.what == IHttpCallback.ON_RESULT) {
                // The body is read as UTF-8 JSON and result.resultCode decides the outcome. A
                // reply without result or resultCode falls through to the generic failure toast,
                // while malformed JSON is only logged.
                Logger2.logDebug(LOG_TAG, "ON_RESULT");
                Object fir = ((Pair<Object, Response>) msg.obj).second;
                Response response = (Response) fir;
                int code = response.getResponseCode();
                String str = "";
                try {
                    str = new String(response.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger2.logError(LOG_TAG, e.getMessage());
                }
                Logger2.logDebug(LOG_TAG, "code = " + code + ",str = " + str);
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    if (jsonObj.has("result")) {
                        JSONObject resutlJSON = jsonObj.getJSONObject("result");
                        if (resutlJSON.has("resultCode")) {
                            String resultCode = resutlJSON.getString("resultCode");
                            // The tip for this code is looked up first but shown only on failure;
                            // when it is empty the default error tip is used.
                            String userTip = ServerResourceManager.getInstance().getTips("/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile", resultCode);
                            // On the code treated as success, the keyboard is hidden. The activity
                            // then shows the configured success message, whose OK button finishes,
                            // or finishes at once when no message is configured.
                            if (resultCode.equals("00000000")) {
                                hideSoftInput();
                                String message = ConfigManager.getInstance().getString("upload_ugc_song_success_message");
                                if (!StringUtils.isEmpty(message)) {
                                    PopMenuListener confirmListener = new PopMenuListener(pageTitle, "ok") {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            dialog.dismiss();
                                            finish();
                                        }
                                    };
                                    DialogUtil.showTwoButtonDialog(UGCUploadSongActivity.this,
                                            message, R.string.gui_common_pagedialog_btn_ok, -1, confirmListener, null, null);
                                    // When a song was being edited, its upload id is also sent to
                                    // deleteFailedUgcUploads under the song's name.
                                    if (null != ugcOprInfo) {
                                        Vector uploadIDVector = new Vector<>();
                                        uploadIDVector.addElement(ugcOprInfo.getUploadID());
                                        deleteFailedUpload(uploadIDVector, ugcOprInfo.getUgcName());
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                ToastUtil.showToast(StringUtils.isEmpty(userTip)?ServerResourceManager.getInstance().getDefaultErrorTips():userTip);
                            }
                            // Any reply that carried a result code returns here and skips the
                            // generic failure toast.
                            return;
                        }
                    }
                    ToastUtil.showToast("Upload Failed!");
                } catch (JSONException e) {
                    Logger2.logDebug(LOG_TAG, "e = " + e.toString());
                }
            } else {
                // Any other message type is logged and also hides the progress indicator.
                Logger2.logDebug(LOG_TAG, "msg.what = " + msg.what);
                hideProgress();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger2.logDebug(LOG_TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        // A cancelled result is ignored for every request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 170: handlePickedPhoto finds the picked picture's file path and starts cropping it.
            case 170:
                try {
                    handlePickedPhoto(data);
                } catch (Exception e) {
                    Logger2.logWarnWithThrowable(LOG_TAG, "onActivityResult, doGetPhotoSuccess, exception occurs", e);
                }
                break;
            // 171: takes the file from PictureUtil.getPhotoFile, fixes its rotation and crops it,
            // but only when the SD card check passes.
            case 171:
                photoFile = PictureUtil.getPhotoFile();
                if (FileUtils.checkSDCardavailable()) {
                    PictureUtil.fixPictureRotation(photoFile);
                    PictureUtil.cropImage(this, photoFile);
                }
                break;
            // 172: the crop result; a null intent is skipped.
            case 172:
                Logger2.logDebug(LOG_TAG, "data = " + data);
                if (data != null) {
                    showCroppedImage(data);
                }
                break;
            case 5555:
                // 5555 is the request code from pickMusicFile.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    Cursor cursor = null;
                    FileInputStream fileInputStream = null;
                    InputStream inputStream = null;
                    String filePath = "";
                    try {
                        // Content URIs are resolved through the DATA column. If that gives a path,
                        // processing continues with the same path checks as a file URI.
                        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                            String[] projection = { MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
                            cursor = getContentResolver().query(uri, projection, null, null, null);

                            if (null != cursor) {
                                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                                if (cursor.moveToFirst()) {
                                    filePath = cursor.getString(columnIndex);
                                    Logger2.logDebug(LOG_TAG, "music filepath content = " + filePath);
                                    // Reset first, so a byte-mode pick made earlier is not left
                                    // active when this pick finds a path or is rejected.
                                    useMusicFileBytes = false;
                                    // With no path, the display name becomes the label, only
                                    // audio/mpeg content is accepted, and the whole stream is read
                                    // into musicFileBytes.
                                    if (StringUtils.isEmpty(filePath)) {
                                        String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                                        if (!StringUtils.isEmpty(name)) {
                                            name = Normalizer.normalize(name, Normalizer.Form.NFKC);
                                            // Example: a display name "track" is shown as
                                            // "track.mp3"; the suffix changes only the label.
                                            if (name.endsWith(".mp3")) {
                                                songFileEdit.setText(name);
                                            } else {
                                                songFileEdit.setText(name + ".mp3");
                                            }
                                            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                                            if ("audio/mpeg".equals(mimeType)) {
                                                String strLen = ConfigManager.getInstance().getString("ugc_upload_music_max_length");
                                                int musicMaxLen = StringUtils.parseIntOrNegOne(strLen, true);
                                                try {
                                                    inputStream = getContentResolver().openInputStream(uri);
                                                    musicFileBytes = readStreamBytes(inputStream);
                                                    if(null != musicFileBytes) {
                                                        int fileLengthuri = musicFileBytes.length;
                                                        Logger2.logDebug(LOG_TAG, "fileLengthuri = " + fileLengthuri);
                                                        // The limit is the configured number of megabytes
                                                        // times 1024*1024, so "5" allows up to 5242880
                                                        // bytes. An oversized file returns while
                                                        // useMusicFileBytes is still false.
                                                        if (fileLengthuri > 1024 * 1024 * musicMaxLen) {
                                                            ToastUtil.showToast("Music file is larger than " + strLen + "MB! Please select again!");
                                                            return;
                                                        }
                                                    }
                                                } catch (FileNotFoundException e) {
                                                    Logger2.logWarnWithThrowable(LOG_TAG, "getMusicFile, Exception occurs", e);
                                                }
                                                // Switches uploadSong to uploadBytes; musicFilePath
                                                // keeps its earlier value.
                                                useMusicFileBytes = true;
                                                return;
                                            } else {
                                                ToastUtil.showToast("Only mp3 format supported! Please select again!");
                                                return;
                                            }
                                        } else {
                                            Logger2.logDebug(LOG_TAG, "the filename content is null");
                                            return;
                                        }
                                    }
                                }
                            }
                        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                            // A file URI gives the path directly; any other scheme leaves filePath
                            // empty, and the check below then stops.
                            filePath = uri.getPath();
                        }

                        // Also reached when the cursor was null or had no rows.
                        if (StringUtils.isEmpty(filePath)) {
                            Logger2.logDebug(LOG_TAG, "the filePath = " + filePath);
                            return;
                        }
                        // The name is NFKC-normalised before the suffix test, which needs only an
                        // ending of "mp3".
                        filePath = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
                        if (!filePath.endsWith("mp3")) {
                            ToastUtil.showToast("Only mp3 format supported! Please select again!");
                            return;
                        }

                        String strLen = ConfigManager.getInstance().getString("ugc_upload_music_max_length");
                        // With no configured limit musicMaxLen stays 0, so any file reporting more
                        // than 0 available bytes is rejected.
                        int musicMaxLen = 0;
                        if(!StringUtils.isEmpty(strLen)){
                            musicMaxLen = StringUtils.parseIntOrNegOne(strLen, true);
                        }
                        fileInputStream = new FileInputStream(filePath);
                        // available() on a freshly opened FileInputStream is taken as the file
                        // length and compared in bytes with the megabyte limit.
                        int fileLength = fileInputStream.available();
                        Logger2.logDebug(LOG_TAG, "fileLength = " + fileLength);
                        if (fileLength > 1024 * 1024 * musicMaxLen) {
                            ToastUtil.showToast("Music file is larger than " + strLen + "MB! Please select again!");
                            return;
                        }

                        // Only after every check passes are the path stored and path mode chosen.
                        musicFilePath = filePath;
                        useMusicFileBytes = false;
                        Logger2.logDebug(LOG_TAG, "filePath = " + filePath);
                        // The label shows only the last path segment: "/a/b/song.mp3" becomes
                        // "song.mp3".
                        if (filePath.lastIndexOf("/") != -1) {
                            filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
                        }
                        Logger2.logDebug(LOG_TAG, "filePath = " + filePath);
                        songFileEdit.setText(filePath);
                    } catch (FileNotFoundException e) {
                        Logger2.logWarnWithThrowable(LOG_TAG, "getMusicFile, exception occurs ", e);
                        return ;
                    } catch (IOException e){
                        Logger2.logWarnWithThrowable(LOG_TAG, "getMusicFile, exception occurs ", e);
                        return ;
                    } finally {
                        // This finally block also runs for each early return above, closing both
                        // streams and the cursor.
                        FileUtils2.close(fileInputStream);
                        FileUtils2.close(inputStream);
                        if(null != cursor)
                            cursor.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handlePickedPhoto(Intent data) {
        // photoFile is set before cropping so showCroppedImage has a target file. The picked
        // picture's path comes from the DATA column and goes to PictureUtil.cropImage, and any
        // exception drops the picture after logging.
        photoFile = PictureUtil.getPhotoFile();
        Uri photoUri = data.getData();
        Logger2.logDebug(LOG_TAG, "doGetPhotoSuccess, photofile = " + photoFile + ", uri = " + photoUri.getPath());
        String[] proj = new String[] { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(this, photoUri, proj, null, null, null);
        Cursor cursor = null;
        try {
            cursor = loader.loadInBackground();
            if (cursor != null) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                if (!StringUtils.isEmpty(path)) {
                    PictureUtil.cropImage(this, new File(path));
                }
            }
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(LOG_TAG, "doGetPhotoSuccess, exception occurs", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the crop result as PNG into photoFile and shows it in the slot for the current step.
     * Step 0 gives the song cover and records songCoverPath, step 2 the profile image, and step 1
     * shows nothing.
     */
    @SuppressWarnings("deprecation")
    private void showCroppedImage(Intent data) {
        Logger2.logDebug(LOG_TAG, "getImageToView ,rawPhotoFile = " + photoFile);
        if (photoFile == null) {
            return;
        }
        // photoFile's name must end in "jpg", though PNG data is written into it below.
        if(!photoFile.getPath().endsWith("jpg")){
            ToastUtil.showToast("Only jpg format supported! Please select again!");
            return ;
        }
        Bitmap photo = null;
        try {
            // The file is deleted and recreated so it starts empty; failures are only logged, and
            // the code carries on.
            if (photoFile.exists()) {
                boolean isDel = photoFile.delete();
                if (!isDel) {
                    Logger2.logWarn(LOG_TAG, "getImageToView, delete photo file failed.");
                }
            }
            boolean isCreated = photoFile.createNewFile();
            if (!isCreated) {
                Logger2.logWarn(LOG_TAG, "getImageToView, create photo file failed.");
            }
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(LOG_TAG, "getImageToView, exception occurs", e);
        }
        // The bitmap comes from the intent's data URI if there is one, else from the "data" extra,
        // else from small.jpg at the external storage root.
        Uri photoUri = data.getData();
        if (photoUri != null) {
            try {
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
            } catch (Exception e) {
                Logger2.logError(LOG_TAG, e.getMessage());
            }
        } else {
            Bundle extras = data.getExtras();
            if (extras != null) {
                photo = extras.getParcelable("data");
            } else {
                photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/small.jpg");
            }
        }
        if (photo != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(photoFile);
                // PNG is lossless, so the quality value 75 does not change the output.
                photo.compress(Bitmap.CompressFormat.PNG, 75, fos);
            } catch (FileNotFoundException e) {
                Logger2.logWarnWithThrowable(LOG_TAG, "getImageToView, file not found", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger2.logWarnWithThrowable(LOG_TAG, "getImageToView, close stream exception, ", e);
                    }
                }
            }
            // call method for setting bitmap to load image
            loadCoverBitmap(photoFile);
            // coverBitmap comes from reading the written file back; if the write or the read
            // failed it is null and neither view changes.
            if (coverBitmap != null) {
                BitmapDrawable logo = new BitmapDrawable(coverBitmap);
                if (step == 0) {
                    songCoverPath = photoFile.getPath();
                    Logger2.logDebug(LOG_TAG, "getImageToView, mSongCoverPath = " + songCoverPath);
                    songCoverView.setImageDrawable(logo);
                } else if (step == 2){
                    profileCoverView.setImageDrawable(logo);
                }
            }
        }
    }

    /**
     * Reads the file's bytes and decodes them into the cover bitmap.
     */
    private void loadCoverBitmap(File file) {
        // The file is read back through the content resolver: from Android N with a FileProvider
        // URI whose authority is the package name plus ".fileProvider", and earlier with a plain
        // file URI.
        ContentResolver resolver = getContentResolver();
        Logger2.logDebug(LOG_TAG, "getBitMap, the resolver = " + resolver);

        InputStream input = null;
        byte[] revImg = null;

        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            input = resolver.openInputStream(uri);
            revImg = readStreamBytes(input);
        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(LOG_TAG, "getBitMap, exception occurs", e);
        }
        // At step 2 these bytes become the portrait for uploadProfile, replacing earlier bytes
        // even with null when the read failed.
        if (step == 2) {
            headPortraitBytes = revImg;
        }
        coverBitmap = decodeBitmap(revImg);
        Logger2.logDebug(LOG_TAG, "getBitMap, mMyBitmap = " + coverBitmap);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns all the bytes, or
     * null on IOException. The finally block closes the caller's stream as well.
     */
    public static byte[] readStreamBytes(InputStream is) {

        byte[] buffer = new byte[1024];
        int len;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(LOG_TAG, "readStream, exception occurs", e);
        } finally {
            FileUtils2.close(bos);
            FileUtils2.close(is);
        }

        return null;
    }

    /**
     * decode bitmap
     * @param bits
     */
    private Bitmap decodeBitmap(byte[] bits) {

        // transform byte array into bitmap

        Bitmap bit = null;
        if (null != bits) {
            // Convert to bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // get null here as they do for null input.
            bit = BitmapFactory.decodeByteArray(bits, 0, bits.length, options);
        }

        return bit;
    }

    /**
     * Sends the upload ids to deleteFailedUgcUploads with the song name as the request tag. The
     * result is shown as a toast, the progress indicator is hidden, and failures also go to
     * handleLogicError.
     */
    private void deleteFailedUpload(Vector uploadID, String selectedSongName) {
        showProgress();
        TaskRequest request = new TaskRequest(LOG_TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult resultWrapper = (ResponseResult) result;
                ToastUtil.tryShowResult(resultWrapper);
                hideProgress();
                if (!result.success) {
                    handleLogicError(resultWrapper);
                }
            }
        }).setTag(selectedSongName);

        myMusicService.deleteFailedUgcUploads(request, uploadID);
    }
}
