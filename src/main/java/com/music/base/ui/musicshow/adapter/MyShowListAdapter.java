/*
 * Binds user-created song posts to list rows and handles their play, praise, comment and share
 * taps. Each row shows the uploader's avatar and name, creation time, listen, praise and comment
 * counts, artwork and a play/pause button. contentList is the one source for getItem.
 * playingPosition, commentPosition and praisedPosition are row indexes passed between getView, the
 * click handlers and later callbacks. A praise request goes through MyMusicManager: on success the
 * local relation and count are updated, a "+1" label animates on the next rebind and the player
 * gets the updated content; failures go to the ResultCallback. openComment remembers its row so
 * the host can later call increaseCommentCount.
 */
package com.music.base.ui.musicshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.ClickUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyShowListAdapter extends BaseAdapter {
    private transient final LayoutInflater inflater;
    private Context context;
    private List<MusicContent> contentList;
    /**
     * Player and my-music services are looked up once from LogicCenter in the constructor and used
     * for the adapter's whole life.
     */
    private PlayerService playerLogic;
    /**
     * Reassigned on every getView call; the click handlers read getItem(position) at click time
     * instead, and only their stats labels take the music name from this field at bind time.
     */
    private MusicContent currentContent;
    private String fromPage;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private MyMusicManager myMusicLogic;
    /**
     * Reassigned during binding to the row whose music code matches the player's current track. A
     * click on that row toggles it through playOrPause instead of starting a new playlist.
     */
    private int playingPosition = -1;
    /**
     * Row whose comment page was opened last; increaseCommentCount bumps this row and it stays set
     * afterwards.
     */
    private int commentPosition = -1;
    /**
     * Set by a successful praise; the next getView for that row plays the "+1" animation and
     * resets it to -1, so the animation plays once.
     */
    private int praisedPosition = -1;
    /**
     * Receives failed praise results; a null callback means failures are only shown by the toast.
     */
    private ResultCallback resultCallback;
    public interface ResultCallback {
        void onResult(ResponseResult result);
    }

    /**
     * No-arg Handler, so it runs on the looper of the thread that built the adapter. The message
     * code is the one animateTextView posts, and msg.obj carries the TextView to fade out.
     */
    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(323174401 == msg.what){
                TextView item = (TextView) msg.obj;
                item.startAnimation(fadeOutAnimation);
            }
        }
    };

    public MyShowListAdapter(Context context, ResultCallback callback, String fromPage){
        playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        myMusicLogic = (MyMusicManager) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        this.context = context;
        resultCallback = callback;
        this.fromPage = fromPage;
        inflater = LayoutInflater.from(context);
        contentList = new ArrayList<>();
        // Both fades take 300 ms and are single instances shared by all rows; animateTextView
        // replaces their listeners on each call.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
    }


    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyShowViewHolder holder;

        // A new row inflates the layout once and caches its views in a holder; recycled rows reuse
        // that holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_myshow_item, null);
            holder = new MyShowViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.myshow_item_headimage);
            holder.timeText = (TextView) convertView.findViewById(R.id.myshow_item_time);
            holder.singerText = (TextView) convertView.findViewById(R.id.myshow_item_singer);
            holder.viewTimesText = (TextView) convertView.findViewById(R.id.myshow_item_view_times);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.myshow_item_favorite_img);
            holder.praiseText = (TextView) convertView.findViewById(R.id.myshow_item_favorite_txt);
            holder.commentText = (TextView) convertView.findViewById(R.id.myshow_item_comment_txt);
            holder.favoriteAction = convertView.findViewById(R.id.myshow_item_favorite_action);
            holder.commentAction = convertView.findViewById(R.id.myshow_item_comment_action);
            holder.shareAction = convertView.findViewById(R.id.myshow_item_share_action);
            holder.playerArea = convertView.findViewById(R.id.myshow_item_song_player_area);
            holder.playerImage = (ImageView) convertView.findViewById(R.id.myshow_item_song_player_img);
            holder.playerNameText = (TextView) convertView.findViewById(R.id.myshow_item_song_player_name);
            holder.playButton = (ImageView) convertView.findViewById(R.id.myshow_item_song_play_btn);
            holder.addOneText = (TextView) convertView.findViewById(R.id.myshow_item_add_one_tv);
            convertView.setTag(holder);
        } else {
            holder = (MyShowViewHolder) convertView.getTag();
        }

        currentContent = (MusicContent) this.getItem(position);

        if (currentContent == null) {
            return null;
        }
        UGCUserInfo userInfo;
        String nickName = "";
        if (currentContent.getUserInfo() == null || currentContent.getUserInfo() == null) {
            holder.headImage.setImageResource(R.drawable.ic_default_ugc_artist);
        } else {
            userInfo = currentContent.getUserInfo();
            if (!StringUtils.isEmpty(userInfo.getNickName())) {
                nickName = userInfo.getNickName();
            }

            if (!StringUtils.isEmpty(userInfo.getHeadFigureURL())) {
                GlideUtils.loadCircleImage(context, userInfo.getHeadFigureURL(), holder.headImage, R.drawable.ic_default_ugc_artist);
            } else {
                GlideUtils.loadResourceImage(context, R.drawable.ic_default_ugc_artist, holder.headImage);
            }
        }

        holder.singerText.setText(nickName);
        //点赞动画
        if(praisedPosition == position){
            animateTextView(holder.addOneText);
            praisedPosition = -1;
        }else{
            holder.addOneText.setVisibility(View.GONE);
        }

        String timeStr = currentContent.getCreateDate();
        if (StringUtils.isEmpty(timeStr)) {
            holder.timeText.setText(R.string.gui_ugc_unknown);
        } else {
            holder.timeText.setText(formatDate(timeStr));
        }

        if (StringUtils.isEmpty(currentContent.getListenTimes())) {
            holder.viewTimesText.setText(R.string.gui_ugc_unknown);
        } else {
            // The listen count is formatted by AppTool and suffixed with " VIEWS".
            holder.viewTimesText.setText(AppTool.formatStringCount(currentContent.getListenTimes()) + " VIEWS");
        }
        holder.commentText.setText(String.valueOf(currentContent.getCommentNumber()));
        if (StringUtils.isEmpty(currentContent.getMusicName())) {
            holder.playerNameText.setText(R.string.gui_ugc_unknown);
        } else {
            holder.playerNameText.setText(currentContent.getMusicName());
        }

        String iconUrl = AppTool.getMiddleWapIconUrlOfContent(currentContent);
        if (TextUtils.isEmpty(iconUrl)) {
            GlideUtils.loadResourceImage(context, R.drawable.music_show_default_img, holder.playerImage);
        } else {
            GlideUtils.loadImageSquare(context, iconUrl, holder.playerImage, R.drawable.music_show_default_img);
        }

        MusicPlayInfo currentMusic = playerLogic.getCurrentMusic();
        // A row is the playing one when its music code equals the player's current track. It
        // becomes playingPosition, takes the player's relation so its praise state matches the
        // player's copy, and shows pause only while playback runs.
        if (currentMusic != null && currentMusic.getMusicCode().equals(currentContent.getMusicCode())) {
            playingPosition = position;
            currentContent.setRelation(currentMusic.getMusicContent().getRelation());
            if (playerLogic.isPlaying()) {
                holder.playButton.setImageResource(R.drawable.music_show_pause);
            } else {
                holder.playButton.setImageResource(R.drawable.music_show_play);
            }
        } else {
            // Clears the mark only when this row held it, so binding an unrelated row never resets
            // another row's playing state.
            if (playingPosition == position) {
                playingPosition = -1;
            }
            holder.playButton.setImageResource(R.drawable.music_show_play);
        }

        // An isPraised value of 1 marks the song as praised and selects the favourite icon; no
        // relation or any other value leaves it unselected.
        if (currentContent.getRelation() != null && currentContent.getRelation().getIsPraised() == 1) {
            holder.favoriteIcon.setSelected(true);
        } else {
            holder.favoriteIcon.setSelected(false);
        }
        if (StringUtils.isEmpty(currentContent.getPraiseTimes())) {
            holder.praiseText.setText(R.string.gui_ugc_unknown);
        } else {
            holder.praiseText.setText(currentContent.getPraiseTimes());
        }

        // The listener captures the final position and looks up the item again on click; the
        // rapid-click guard drops quick repeats.
        holder.playerArea.setOnClickListener(new ViewClickListener("play_stop", fromPage, currentContent.getMusicName()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.isNotRapidClick()) {
                    // Tapping the row that is playing calls playOrPause and rebinds to refresh the
                    // icon. Any other row starts a one-song playlist.
                    if (playingPosition == position) {
                        playerLogic.playOrPause();
                        notifyDataSetChanged();
                    } else {
                        List<MusicContent> list = new ArrayList<>();
                        list.add((MusicContent) getItem(position));
                        playList(list);
                    }
                }
            }
        });

        holder.favoriteAction.setOnClickListener(new ViewClickListener("favorite", fromPage, currentContent.getMusicName()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.isNotRapidClick()) {
                    MusicContent item = (MusicContent) getItem(position);
                    // An already praised song only gets a toast, and no request is sent.
                    if (item.getRelation() != null && item.getRelation().getIsPraised() == 1) {
                        //提示已收藏
                        ToastUtil.showToast(ConfigManager.getInstance().getString("msg_player_music_is_parised"));
                        return;
                    } else {
                        praiseContent(position);
                    }
                }
            }
        });

        holder.commentAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotRapidClick()) {
                    openComment(position);
                }

            }
        });

        holder.shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotRapidClick()) {
                    MusicMoreManager.getInstance().showShareMusicMore(context, (MusicContent) getItem(position), ToolConstants.ScopeType.UGC);
                }
            }
        });

        return convertView;
    }

    /**
     * 实现点赞动画
     */
    private void animateTextView(final TextView textView) {
        // Timeline: shown, 300 ms fade-in, then on its end a message is posted with an 800 ms
        // delay, the handler starts the 300 ms fade-out, and that end hides the view, about 1.4 s
        // in all.
        textView.setVisibility(View.VISIBLE);
        textView.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Message message  = new Message();
                message.obj = textView;
                message.what = 323174401;
                handler.sendMessageDelayed(message,800);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 打开评论界面
     */
    private void openComment(int position) {
        // The row is recorded before the null check, so a null entry still becomes
        // commentPosition.
        commentPosition = position;

        MusicContent musicContent = contentList.get(position);
        //当前歌曲的信息不完整
        if (null == musicContent) {
            ToastUtil.showStringResource(R.string.gui_msg_musicplayer_default_message_no_program);
            return;
        }

        //打开评论对应的详情页面
        Intent intent = new Intent(context, CommentActivity.class);

        // CommentActivity receives the content type, id, name, score, album, artist and large icon
        // as string-keyed extras.
        intent.putExtra("param_content_type", MusicEnums.MusicContentType.music.getValue());
        intent.putExtra("param_content_id", musicContent.getMusicCode());
        intent.putExtra("param_content_name", musicContent.getMusicName());
        intent.putExtra("param_comment_score", musicContent.getMusicScore());

        //显示歌手
        intent.putExtra("param_comment_album_name", AppTool.getFirstAlbumName(musicContent));
        intent.putExtra("param_comment_artist_name", AppTool.getArtistDisplayName(musicContent));

        intent.putExtra("param_comment_song_img", AppTool.getLargeWapIconUrlOfContent(musicContent));
        context.startActivity(intent);
    }

    /**
     * 评论完毕，评论数加+1
     */
    public void increaseCommentCount() {
        //更新当前评论的数
        if (contentList != null && commentPosition > -1 && commentPosition < contentList.size()) {
            int currentTime = contentList.get(commentPosition).getCommentNumber();
            currentTime += 1;
            contentList.get(commentPosition).setCommentNumber(currentTime);
            notifyDataSetChanged();
        }
    }

    /**
     * 点赞.
     */
    private void praiseContent(final int position) {
        // Without a network only a toast is shown, and no request or callback follows.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context.getString(R.string.gui_conmon_message_network_error));
            return;
        }
        List<String> musicIds = new ArrayList<>();
        musicIds.add(contentList.get(position).getMusicCode());

        com.huawei.musiclogic.schedule.callback.ResultCallback callback = new com.huawei.musiclogic.schedule.callback.ResultCallback() {

            @Override
            public void onResult(CommandResult commandResult, Object... objects) {
                // The command result is cast to ResponseResult both for the toast and for the
                // failure callback.
                ResponseResult result = (ResponseResult) commandResult;

                // 添加收藏Toast提示
                ToastUtil.tryShowResult(result);

                if (commandResult.success) {
                    // On success the row is marked for the "+1" animation, and a missing relation
                    // is created before it is set to praised.
                    praisedPosition = position;
                    if (contentList.get(position).getRelation() == null) {
                        contentList.get(position).setRelation(new UserContentRelation());
                    }
                    contentList.get(position).getRelation().setIsPraised(1);
                    updatePraiseState(position, true);
                } else {
                    //失败的状态，交给界面处理.
                    if (resultCallback != null) {
                        resultCallback.onResult(result);
                    }
                }
            }

            @Override
            public void onPause(PauseReason pauseReason, String newStatus, Object... value) {
                // An Unlogin pause opens the login screen with the status message; other pause
                // reasons and cancel do nothing.
                if (PauseReason.Unlogin == pauseReason) {
                    showLoginPrompt(newStatus);
                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
            }

        };
        // The request is tagged with the song name and carries a single music code.
        TaskRequest taskReq = new TaskRequest("MyShowListAdapter", callback).setTag(contentList.get(position).getMusicName());

        // Praises the song (command "2") through MyMusicManager.
        myMusicLogic.praiseContent(taskReq, "2", MyMusicManager.ResourceType.music, musicIds);
    }


    /**
     * 没登录时候，是否去登录.
     */
    private void showLoginPrompt(String msg) {
        LoginNavigator.launchLogin(context, msg);
    }

    /**
     * 更新界面点赞数量
     */
    private void updatePraiseState(int position, boolean isPraised) {
        // 更新界面
        try {
            int currentTime;
            if (isPraised) {
                // The praise count is kept as a string, so it is parsed and adjusted, for example
                // "12" becomes "13". Empty or non-numeric text throws, which is logged and leaves
                // the count as it was, yet the list still refreshes and the player is still
                // updated.
                currentTime = Integer.parseInt(contentList.get(position).getPraiseTimes()) + 1;
            } else {
                currentTime = Integer.parseInt(contentList.get(position).getPraiseTimes()) - 1;
            }
            contentList.get(position).setPraiseTimes(String.valueOf(currentTime));
        } catch (Exception ex) {
            Logger2.logError("MyShowListAdapter", "Local add praised time failed, exception:" + ex.getMessage());
        }
        notifyDataSetChanged();

        //更新播放列表
        List<MusicContent> list = new ArrayList<>();
        list.add(contentList.get(position));
        // The player's copy is updated so the relation that getView copies back from the current
        // track stays praised.
        playerLogic.updateContents(list);
    }


    /**
     * 点击播放
     */
    private void playList(List<MusicContent> musicContentLst) {
        if (musicContentLst == null || musicContentLst.isEmpty()) {
            Logger2.logWarn("MyShowListAdapter", "doClickToPlay, musicContentLst is null or empty.");
            return;
        }
        // The playlist id is code and name joined, for example code "123" with name "Song" gives
        // "123_Song", and playback starts at index 0.
        String playListId = musicContentLst.get(0).getMusicCode() + "_" + musicContentLst.get(0).getMusicName();
        MusicPlayList playList = MusicPlayList.createFromContents(playListId, musicContentLst, 0);
        playerLogic.play(playList);
    }


    private static class MyShowViewHolder {
        private ImageView headImage;
        private TextView timeText;
        private TextView viewTimesText;
        private TextView singerText;
        private ImageView favoriteIcon;
        private TextView praiseText;
        private TextView commentText;
        private View favoriteAction;
        private View commentAction;
        private View shareAction;
        private View playerArea;
        private ImageView playerImage;
        private TextView playerNameText;
        private ImageView playButton;
        private TextView addOneText;
    }

    /**
     * Copies the given items into the adapter's own list, and null just empties it. It does not
     * notify observers itself.
     */
    public void setData(List<MusicContent> responseList) {
        contentList.clear();
        if (null != responseList) {
            contentList.addAll(responseList);
        }
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id.
        return position;
    }

    private String formatDate(String timeStr) {
        // Create dates are parsed as yyyyMMddHHmmss and converted to local time. A date on the
        // current day shows only HH:mm, and older ones use ClockUtil's formatting of the raw
        // string.
        DateFormat msgDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            Date date = ClockUtil.toLocalDate(msgDateFormat.parse(timeStr));
            if (ClockUtil.isSameDay(date, Calendar.getInstance().getTime())) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            } else {
                return ClockUtil.formatRawTime(timeStr);
            }
        } catch (ParseException e) {
            Logger2.logWarnWithThrowable("MyShowListAdapter", e.getMessage(), e);
            // A parse failure falls back to showing the raw create date.
            return timeStr;
        }

    }
}
