/*
 * Lets the user edit an uploaded song's name, description, language, genre and cover picture, then
 * submit the changes. initViews builds the fields and the two dropdowns. initData then parses the
 * song JSON passed in the "key_musiccontent" extra, fills the fields and asks the logic layer for
 * tag categories, which TagCategoryCallback turns into the genre list. Cover pictures come back
 * through onActivityResult and are written into photoFile and shown. openSearch sends the edits
 * either as a file request or as an info-only request, depending on whether photoFile is set.
 * initData reads views and lists set in initViews, so it needs that call to have run first.
 */
package com.music.base.ui.musicshow;

import android.content.ContentResolver;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.mymusic.bean.MyMusicParams;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.bean.TagInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.tep.component.net.http.HttpCallback;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.Response;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.musicshow.widget.SpinnerItemAdapter;
import com.music.base.ui.musicshow.widget.SpinnerPopupWindow;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.PictureUtil;
import com.music.base.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Also acts as the selection listener for both dropdowns, which tell their picks apart by the type
 * number given to setListener in initViews.
 */
public class UGCEditMySongActivity extends MusicBaseActivity implements SpinnerItemAdapter.OnItemSelectedListener{

    private static final String TAG = "UGCEditMySongActivity";

    /**
     * Used only by initData to request the tag categories that supply the genre list.
     */
    private MusicEnums musicLogic = (MusicLogicController)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private EditText songNameEdit;
    private EditText descEdit;
    private TextView languageView;
    private ImageView coverImage;
    private TextView genreView;
    private TextView statusNumberView;
    private SpinnerPopupWindow languageDropdown;
    private SpinnerPopupWindow genreDropdown;
    private List<NamePair> languageList;
    private List<NamePair> genreList;
    private NamePair selectedLanguage;
    private NamePair selectedGenre;
    /**
     * Set by onActivityResult when a picture is picked or taken; while non-null, openSearch
     * uploads this file together with the fields.
     */
    private File photoFile;
    /**
     * Fetcher handed back by the logic layer in initData; fetching from it delivers the categories
     * to TagCategoryCallback.
     */
    private DataFetcher<TagCategoryInfo> tagFetcher;
    /**
     * Tag IDs of the song's tags that lie outside the genre category, joined by "|". It stays null
     * until TagCategoryCallback finds such a tag, and openSearch sends it back so those tags are
     * kept.
     */
    private StringBuffer tagIdBuffer;
    private MusicContent musicContent;
    /**
     * Carries out both submission paths in openSearch.
     */
    MyMusicManager myMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * 上传歌曲
     */
    @Override
    protected void openSearch(){
        // Reads the current field values at tap time; if no language or genre is selected, an
        // empty code is sent rather than skipping the field.
        Logger2.logDebug(TAG, "uploadSong");
        String songName = songNameEdit.getText().toString();
        String desc = descEdit.getText().toString();
        String language = (selectedLanguage != null)?selectedLanguage.getCode():"";
        String genreId = (selectedGenre != null)?selectedGenre.getCode():"";
        MyMusicParams myMusicParams = new MyMusicParams();
        // musicContent is created in initData before its JSON is parsed, so it is non-null here
        // even if parsing failed.
        myMusicParams.setMusicCode(musicContent.getMusicCode());
        myMusicParams.setName(songName);
        myMusicParams.setDescription(desc);
        // When there are no other-category tags and no genre, setTagIDs is never called and the
        // params carry no tag list.
        if(tagIdBuffer != null || selectedGenre != null){
            // The tag list sent back is the song's tags from other categories, joined by "|",
            // followed by the chosen genre, e.g. "t1|t2" plus genre "g5" gives "t1|t2|g5"; a song
            // with no tags of other categories sends the genre alone.
            String tagIDStr = (tagIdBuffer != null ? tagIdBuffer.toString() + "|" : "") + genreId;
            Logger2.logDebug(TAG, "tagIDStr = " + tagIDStr);
            myMusicParams.setTagIDs(tagIDStr);
        }
        myMusicParams.setLanguage(language);

        // The progress indicator stays up until one of the two reply paths below hides it.
        showProgress();
        // If a new cover file exists, the song goes through the file request, whose replies arrive
        // on fileRequestHandler. Otherwise only the fields are sent through the logic layer. Progress is
        // hidden by whichever path answers.
        if(photoFile != null){
            // Reply messages for this request go to fileRequestHandler, not to a logic callback.
            myMusicLogic.modifyUgcMusicFile(new HttpCallback(fileRequestHandler),myMusicParams,photoFile.getPath());
        }else{
            myMusicLogic.modifyUgcMusicInfo(new TaskRequest(TAG,
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(CommandResult commandResult, Object... args) {
                            // Progress is hidden before branching, so it clears on both success
                            // and failure.
                            hideProgress();
                            ResponseResult responseResult = (ResponseResult)commandResult;

                            ToastUtil.tryShowResult(responseResult);
                            if(commandResult.success){
                                // After a successful save, the screen closes through onBackClick,
                                // which also hides the keyboard.
                                onBackClick();
                            }else{
                                handleLogicError(responseResult);
                            }
                        }
                    }),
                    myMusicParams);
        }
    }


    /**
     * Filled by loadBitmapFromFile and read right after by getImageToView. It is separate from the
     * local bitmap there, which is the raw image before it is written to disk.
     */
    private Bitmap bitmap = null;
    /**
     * Receives the HttpCallback messages of the file upload. msg.obj is a Pair whose second
     * element is a Throwable on error or the Response on result.
     */
    private Handler fileRequestHandler = new Handler() {   
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // request ended with an exception
            if (msg.what == IHttpCallback.ON_ERROR) {
                // On error, the exception is logged, a failure toast is shown and progress is
                // hidden.
                Logger2.logDebug(TAG, "throwable = " + ((Throwable)((Pair)msg.obj).second).toString());
                ToastUtil.showToast("Edit  Failed!");
                hideProgress();
            } else if (msg.what == IHttpCallback.ON_START) {
                Logger2.logDebug(TAG, "ON_START");
            } else if(msg.what == IHttpCallback.ON_FINISH) {
                // Progress is hidden on finish as well as on error, so the dialog closes even if
                // no result message arrives.
                hideProgress();
                Logger2.logDebug(TAG, "ON_FINISH");
            } else if (msg.what == IHttpCallback.ON_RESULT) { 
                Logger2.logDebug(TAG, "ON_RESULT");                  
                Response httpResp = (Response)((Pair)msg.obj).second;

                int code = httpResp.getResponseCode();

                String str = "";
                try {
                    // If the UTF-8 charset were unsupported, str would stay empty and be parsed as
                    // such below.
                    str = new String(httpResp.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger2.logError(TAG,e.getMessage());
                }
                Logger2.logDebug(TAG, "code = " + code + ",str = " + str);
                // Stays true unless the reply holds result.resultCode; any other body shape ends
                // in the generic failure toast.
                boolean isShowDefalutTip = true;
                String errorCode = null;

                try {
                    JsonObject objectRoot = new JsonObject(str);

                    if (objectRoot.has("result")) {
                        JsonObject obj = objectRoot.getJsonObject("result");
                        if (obj.has("resultCode")) {
                            isShowDefalutTip = false;
                            errorCode = obj.getString("resultCode");
                            String path = "/saes_appserver/UGCMusicContentManage/modifyUgcMusicFile";
                            // The message to show is looked up by the request path and the
                            // returned result code.
                            String tip = ServerResourceManager.getInstance().getTips(path, errorCode);
                            // This code takes the success path: its tip is shown and the screen
                            // closes. Any other code shows its tip, or the server's default error
                            // tip when none is found.
                            if(errorCode.equals("00000000")){
                                ToastUtil.showToast(tip);
                                onBackClick();
                            }else{
                                ToastUtil.showToast(StringUtils.isEmpty(tip) ? ServerResourceManager.getInstance().getDefaultErrorTips() : tip);
                            }
                        }
                    }
                    if(isShowDefalutTip){
                        ToastUtil.showToast("Upload Failed!");
                    }
                } catch (JsonException e) { 
                    // A body that isn't valid JSON is only logged; no toast is shown in that case.
                    Logger2.logDebug(TAG, "e = " + e.toString());
                }
            } else {
                // Any other message kind just hides progress.
                Logger2.logDebug(TAG, "msg.what = " + msg.what);
                hideProgress();
            }
        }
    };  


    /**
     * Receives the fetched tag categories. It builds the genre choices from the first category and
     * splits the song's existing tags into its genre and the rest.
     */
    private class TagCategoryCallback extends BaseDataFetcher {

        public TagCategoryCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> dataList) {
            // The content view is shown before the result is checked, so the loading state clears
            // even on failure or an empty list.
            showContent();
            if(result.success){
                if(dataList == null || dataList.isEmpty()){
                    return;
                }
                genreList = new ArrayList<>();
                // Only the first category is used; its ID decides which of the song's tags count
                // as genre.
                TagCategoryInfo tagCategories = (TagCategoryInfo) dataList.get(0);
                String categoryID = tagCategories.getTagCategoryID();
                // 归属音乐分类
                List<TagInfo> tagInfos =new ArrayList<>();
                tagInfos.addAll(tagCategories.getTagInfos());
                for(TagInfo tagInfo : tagInfos){
                    NamePair pair = new NamePair();
                    pair.setCode(tagInfo.getTagID());
                    pair.setName(tagInfo.getTagName());
                    genreList.add(pair);
                }
                // The dropdown is loaded with position 0 preselected; the real selection is set
                // below once the song's genre is known.
                genreDropdown.setData(genreList,0);

                String tagId_category = "";
                Vector<TagInfo> tagInfoVector = musicContent.getTagInfos();
                // The song's tags are split by category. For example, tags g5 (genre category), t1
                // and t2 (other categories) give tagId_category "g5" and tagIdBuffer "t1|t2". If
                // several tags fall in the genre category, the last one wins.
                if(tagInfoVector != null && !tagInfoVector.isEmpty()){
                    for(int i = 0;i < tagInfoVector.size(); i++){
                        TagInfo tagInfo = tagInfoVector.get(i);
                        if(tagInfo.getTagCategoryID().equals(categoryID)){
                            tagId_category = tagInfo.getTagID();
                        }else{
                            if(tagIdBuffer == null){
                                tagIdBuffer = new StringBuffer();
                                tagIdBuffer.append(tagInfo.getTagID());
                            }else{
                                tagIdBuffer.append("|"+tagInfo.getTagID());
                            }
                        }
                    }
                }
                //设置Genre显示
                if(genreList != null && !genreList.isEmpty()){
                    boolean hasGenre = false;
                    int index = 0;
                    // index tracks the position of each genre entry so the dropdown highlight
                    // matches. The loop does not stop at a match, so with duplicate codes the last
                    // match is kept.
                    if(tagInfoVector!=null && !tagInfoVector.isEmpty()){
                        hasGenre = false;
                        //检查是否有Genre
                        for(NamePair tag : genreList){
                            //genre
                            if(tag.getCode().equals(tagId_category)){
                                selectedGenre = tag;
                                genreDropdown.setSelectedPosition(index);
                                genreView.setText(selectedGenre.getName());
                                hasGenre = true;
                            }
                            index ++;
                        }
                    }

                    // If the song has no tags, or its genre is not in the list, the first genre is
                    // selected by default.
                    if(!hasGenre){
                        selectedGenre = genreList.get(0);
                        genreDropdown.setSelectedPosition(0);
                        genreView.setText(selectedGenre.getName());
                    }
                }
            }
        }
    }

    @Override
    protected void initViews(View view) {
        RelativeLayout coverLayout = (RelativeLayout)view.findViewById(R.id.ugc_song_cover_pic_layout);
        coverImage = (ImageView) view.findViewById(R.id.ugc_song_cover_pic);
        songNameEdit = (EditText) view.findViewById(R.id.song_name_edit);
        languageView = (TextView) view.findViewById(R.id.language_edit);
        genreView = (TextView) view.findViewById(R.id.genre_edit);
        // The first language is the default until initData matches the song's own language.
        languageList = AppTool.getUgcLanguages();
        //设置language列表
        if(languageList != null && !languageList.isEmpty()){
            selectedLanguage = languageList.get(0);
            languageView.setText(selectedLanguage.getName());
        }
        //Language下拉框初始化
        languageDropdown = new SpinnerPopupWindow(this);
        languageDropdown.setData(languageList, 0);
        // Type 1 marks language picks in onItemSelected.
        languageDropdown.setListener(this, 1);

        //Genre下拉框初始化
        genreDropdown = new SpinnerPopupWindow(this);
        // Type 2 marks genre picks; the genre data arrives later, from TagCategoryCallback.
        genreDropdown.setListener(this, 2);

        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMyAccountDialog(UGCEditMySongActivity.this);
            }
        });

        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // The dropdown is shown only once a list exists, and it is sized to the field's
                // width.
                if (languageList != null) {
                    languageDropdown.setWidth(languageView.getWidth());
                    languageDropdown.showAsDropDown(languageView);
                }
            }
        });

        genreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // genreList stays null until the tag categories load with data, so taps before
                // that do nothing.
                if(genreList != null){
                    genreDropdown.setWidth(genreView.getWidth());
                    genreDropdown.showAsDropDown(genreView);
                }
            }
        });
        descEdit = (EditText) view.findViewById(R.id.desc_edit);
        statusNumberView = (TextView) view.findViewById(R.id.status_number_txt);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Enforces a 200-character limit with a remaining-count label. For example,
                // pasting 230 characters sets the label to 0, cuts the text to 200 and moves the
                // cursor to the end. That setText runs this method again with 200 characters,
                // leaving the label at 0. Empty text shows 200.
                String desc = s.toString();
                if(!StringUtils.isEmpty(desc)){
                    int leftNumber = 200 - desc.length();
                    if(leftNumber < 0){
                        leftNumber = 0;
                    }
                    statusNumberView.setText(String.valueOf(leftNumber));
                    if(desc.length() > 200){
                        descEdit.setText(desc.substring(0, 200));
                        descEdit.setSelection(200);
                    }
                }else{
                    statusNumberView.setText(String.valueOf(200));
                }
            }
        });

        RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.exception_view);
        attachEmptyView(rlayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The song arrives as a JSON string extra. If parsing throws, the fields stay unfilled,
        // but musicContent still exists as an empty object.
        String musiccontent = intent.getStringExtra("key_musiccontent");
        try{
            musicContent = new MusicContent();
            musicContent.parseJson(new JsonObject(musiccontent));
            songNameEdit.setText(musicContent.getMusicName());
            descEdit.setText(musicContent.getMusicDesc());
            String coverUrl = AppTool.getWebIconUrlOfContent(musicContent);
            // An empty cover URL loads the default album drawable; otherwise the same drawable
            // serves as the placeholder while Glide loads the URL.
            if(StringUtils.isEmpty(coverUrl)){
                GlideUtils.loadResourceImage(this, R.drawable.albums_bg_default, coverImage);
            }else{
                GlideUtils.loadImageSquare(this, coverUrl, coverImage, R.drawable.albums_bg_default);
            }
            //设置language显示
            if(languageList != null && !languageList.isEmpty()){
                int index = 0;
                boolean hasLanguage = false;
                for(NamePair tag : languageList){
                    if(tag.getCode().equals(musicContent.getContentLanguage())){
                        languageDropdown.setSelectedPosition(index);
                        selectedLanguage = tag;
                        languageView.setText(selectedLanguage.getName());
                        hasLanguage = true;
                    }
                    index ++;
                }

                if(!hasLanguage){
                    languageDropdown.setSelectedPosition(0);
                    selectedLanguage = languageList.get(0);
                    languageView.setText(selectedLanguage.getName());
                }
            }
        }catch(JsonException e){
            e.getMessage();
        }

        // CategoryInfo
        String tagCategoryName = ConfigManager.getInstance().getString("ugc_tag_category_name");
        musicLogic.fetchTagCategories(new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult responseResult = (ResponseResult) commandResult;
                // The result carries a fetcher rather than data. Fetching with logicScheduler as
                // host delivers the categories to TagCategoryCallback.
                tagFetcher = (DataFetcher<TagCategoryInfo>) responseResult.fetcher;
                tagFetcher.fetch(new TagCategoryCallback(logicScheduler));
            }
        }),tagCategoryName, "1");

    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_edit_my_song_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_ugc_eidt_pagetitle;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.icon_submit;
    }

    @Override
    protected void onBackClick() {
        // The keyboard is hidden before leaving, both on the back button and after a successful
        // save.
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    public void onItemSelected(int position, int type) {
        // type is the number given to setListener, and position indexes the matching list.
        switch (type) {
        case 1:
            selectedLanguage = languageList.get(position);
            languageDropdown.setSelectedPosition(position);
            languageView.setText(selectedLanguage.getName());
            break;
        case 2:
            selectedGenre = genreList.get(position);
            genreDropdown.setSelectedPosition(position);
            genreView.setText(selectedGenre.getName());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger2.logDebug(TAG, "onActivityResult, requestCode: " + requestCode 
                + ", resultCode: " + resultCode);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case 170:
                try {
                    // Exceptions from handling the chosen picture, such as a missing intent or
                    // data Uri, are logged here instead of crashing.
                    doGetPhotoSuccess(intent);
                } catch (Exception e) {
                    Logger2.logWarnWithThrowable(TAG, "onActivityResult, doGetPhotoSuccess, exception occurs", e);
                }
                break;
            case 171:
                // The photo file is taken from PictureUtil. Rotation is fixed and cropping started
                // only when external storage is available; photoFile is set either way.
                photoFile = PictureUtil.getPhotoFile();
                if (FileUtils.checkSDCardavailable()) { //SD卡存在
                    PictureUtil.fixPictureRotation(photoFile);
                    PictureUtil.cropImage(this, photoFile);
                }
                break;
            case 172:
                if (null != intent) {
                    // The crop result is applied only when an intent came back.
                    getImageToView(intent);
                }
                break;
            default:
                break;
            }
        }
    }

    private void doGetPhotoSuccess(Intent intent) {
        // photoFile is pointed at PictureUtil's file before cropping starts, so the later crop
        // result in getImageToView is written there.
        photoFile = PictureUtil.getPhotoFile();
        Uri uri = intent.getData();

        Logger2.logDebug(TAG, "doGetPhotoSuccess, photofile = " + photoFile + ", uri = " + uri.getPath());

        // The DATA column is queried to turn the content Uri into a file path, which cropImage
        // needs as a File.
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        DebugStatements.logStatement1();
        Cursor cursor = null;
        try {
            // loadInBackground is called directly, so the query runs synchronously on the calling
            // thread.
            cursor = loader.loadInBackground();
            if(cursor != null) {
                // Only the first row is read; an empty path means no crop is started.
                cursor.moveToFirst();
                int columnIndexOfData = cursor.getColumnIndex(proj[0]);
                String path = cursor.getString(columnIndexOfData);
                if(!StringUtils.isEmpty(path)){
                    PictureUtil.cropImage(this, new File(path));
                }
            }
            DebugStatements.logStatement1();
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "doGetPhotoSuccess, exception occurs", e);
        } finally {
            // The cursor is closed in finally so it is released even when the query or crop
            // throws.
            if(cursor != null) {
                cursor.close();
                DebugStatements.logStatement1();
            }
        }
    }

    private void getImageToView(Intent data) {
        // Without a photo file there is nowhere to write the cropped image, so the result is
        // dropped.
        if (photoFile == null) {
            return;
        }
        DebugStatements.logStatement1();
        // Only paths ending in "jpg" are accepted; anything else shows a toast and leaves the
        // cover unchanged.
        if(!photoFile.getPath().endsWith("jpg")){
            ToastUtil.showToast("Only jpg format supported! Please select again!");
            return;
        }
        try {
            // The file is deleted and recreated so the new image starts from an empty file.
            // Failures are only logged.
            if(photoFile.exists()) {
                boolean result = photoFile.delete();
                if(!result) {
                    Logger2.logWarn(TAG, "getImageToView, delete photo file failed.");
                }
            }

            boolean result = photoFile.createNewFile();
            if(!result) {
                Logger2.logWarn(TAG, "getImageToView, create photo file failed.");
            }
        } catch (IOException e) {
            Logger2.logDebugWithThrowable(TAG, "getImageToView, exception occurs", e);
        }

        Bitmap bitmap = null;
        // The image is taken from the first source that exists, in this order: a content Uri, a
        // "data" Bitmap extra, then small.jpg in external storage.
        Uri uri = data.getData();
        if (uri != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                Object object = inputStream;
                bitmap = BitmapFactory.decodeStream((InputStream) object);
            } catch (Exception e) {
                Logger2.logError(TAG, e.getMessage());
            }
        } else {
            Bundle extras = data.getExtras();
            if (extras != null) {
                bitmap = (Bitmap) extras.getParcelable("data");
            } else { 
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/small.jpg");
            }
        }   

        if(bitmap != null) {
            FileOutputStream b = null;  
            try {  
                b = new FileOutputStream(photoFile); 
                // The quality value has no effect for PNG output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, b);  
            } catch (FileNotFoundException e) {  
                Logger2.logWarnWithThrowable(TAG, "getImageToView, file not found", e);
            } finally {  
                if (b != null) {
                    try {
                        b.close();
                    } catch (IOException e) {
                        Logger2.logWarnWithThrowable(TAG, "getImageToView, close stream exception, ", e);
                    }
                }
            }   
            // The image shown is reloaded from the written file, so the cover on screen matches
            // what openSearch will upload.
            loadBitmapFromFile(photoFile);
            if(this.bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(this.bitmap);
                coverImage.setImageDrawable(drawable);
            }
        }
    }

    private void loadBitmapFromFile(File file) {
        byte[] bytes = null;
        ContentResolver contentResolver = getContentResolver();
        InputStream inputStream = null;
        try {
            Uri uri = null;
            // From Android N on, the file is opened through the FileProvider authority built from
            // the package name plus ".fileProvider". Older versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", file);

            } else {
                uri = Uri.fromFile(file);
            }
            inputStream = contentResolver.openInputStream(uri);
            bytes = readStream(inputStream);
        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(TAG, "getBitMap, exception occurs", e);
        }
        // If opening failed, bytes is null and decodeBitmap returns null, so getImageToView leaves
        // the cover unchanged.
        this.bitmap = decodeBitmap(bytes);
    }

    public static byte[] readStream(InputStream inputStream) {
        // Copies the stream in 1024-byte chunks. It returns null on an IOException and closes both
        // streams in either case.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = null;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            data = outStream.toByteArray();
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(TAG, "readStream, exception occurs", e);
        } finally {
            FileUtils2.close(outStream);
            FileUtils2.close(inputStream);
        }
        return data;
    }

    private Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (data != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel with no alpha, halving memory compared with
            // ARGB_8888. Null input returns null without decoding.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
        return bitmap;
    }
}
