/*
 * Shows the user's uploaded songs with cover, name, upload date, playing marker and a more button,
 * and plays the whole list from a tapped row. setData copies the songs into the adapter's own
 * list, and getView reuses recycled rows through a holder kept in the view's tag before bindView
 * fills them. The stored create date is parsed with the compact yyyyMMddHHmmss pattern and shown
 * as yyyy-MM-dd, falling back to the current time when it is empty or unparsable. The more button
 * hands the tapped song to MusicMoreManager together with the callback from the constructor and
 * the GaEvent set through setGaEvent.
 */
package com.music.base.ui.mymusic.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MyMusic My Uploaded Songs BaseAdapter
 */
public class MyUploadedSongsAdapter extends BaseAdapter {

    private static final String TAG = "MyUploadedSongsAdapter";

    private Context context;

    /**
     * Adapter-owned copy of the rows, cleared and refilled by setData; positions used by the click
     * handlers index into this list at click time.
     */
    private List<MusicContent> musicList = new ArrayList<>();

    /**
     * Player logic taken from LogicCenter when the adapter is built, used to start playback and to
     * read the name of the list now playing.
     */
    private PlayerService player = (PlayerService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Name for play lists built here and compared with the player's list name in isPlaying; while
     * null, no row is marked as playing.
     */
    private String playListCode;

    private MusicPlayInfo playInfo;

    /**
     * Passed on to the more menu for the clicked song; the adapter itself never calls it.
     */
    private MusicMoreManager.MoreActionCallback callback;

    private GaEvent gaEvent;

    public MyUploadedSongsAdapter(Context context, MusicMoreManager.MoreActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * set data
     *
     * @param list list
     */
    public void setData(List<MusicContent> list) {
        Logger2.logDebug(TAG, "setData, size: " + (list == null ? 0 : list.size()));
        musicList.clear();
        // A null list leaves the adapter empty, so getCount returns 0.
        if (list != null) {
            musicList.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadedSongsViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new UploadedSongsViewHolder();
            v = LayoutInflater.from(context)
                .inflate(R.layout.adapter_my_uploaded_songs_list_item, null);
            holder.coverImage = v.findViewById(R.id.item_music_img);
            holder.playingTag = v.findViewById(R.id.item_playing_tag);
            holder.nameText = v.findViewById(R.id.item_music_name);
            holder.dateText = v.findViewById(R.id.item_music_date);
            holder.moreLayout = v.findViewById(R.id.item_music_more_layout);
            holder.dividerLine = v.findViewById(R.id.music_list_divider_line);
            holder.dividerLine2 = v.findViewById(R.id.music_list_divider_line2);
            holder.rootView = v;
            v.setTag(holder);
        } else {
            holder = (UploadedSongsViewHolder) convertView.getTag();
            v = convertView;
        }
        bindView(holder, position);
        return v;
    }

    private void bindView(UploadedSongsViewHolder holder, int position) {
        MusicContent musicContent = musicList.get(position);
        // A null entry returns before any view is set, so the row keeps the content of its
        // previous binding.
        if (null == musicContent) {
            Logger2.logWarn(TAG, "initView, musicContent is null");
            return;
        }
        String createUtc = musicContent.getCreateDate();
        Date createTime;

        // A missing or empty create date shows the current day, so the date field is never blank.
        if (StringUtils.isEmpty(createUtc)) {
            createTime = new Date(System.currentTimeMillis());
        } else {
        	 // Formatters are created per bind and use the device's default locale and time zone
        	 // for both parsing and printing.
        	 DateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
             try {
                 createTime = dataFormat.parse(createUtc);
             } catch (ParseException e) {
                 // An unparsable date is logged and also replaced by the current time.
                 Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
                 createTime = new Date(System.currentTimeMillis());
             }
        }
        // Only year, month and day are printed; the hours, minutes and seconds parsed from the
        // 14-digit stored value are dropped.
        DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String url = AppTool.getMiddleWapIconUrl(musicContent.getPictureInfo());
        GlideUtils.loadImageSquare(context, url, holder.coverImage, R.drawable.ic_default_songs);

        holder.nameText.setText(musicContent.getMusicName());
        holder.dateText.setText(dataFormat.format(createTime));
        holder.playingTag.setVisibility(isPlaying(musicContent) ? View.VISIBLE : View.GONE);
        
        // Shown and given a fresh listener on every bind, so a recycled row opens the menu for the
        // song it now displays.
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onMoreClick(position);
            }
        });

        // show or hide divider line
        boolean lastItem = isLastItem(position);
        // Only the last row shows dividerLine2 instead of dividerLine; with 4 songs that is
        // position 3.
        holder.dividerLine.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(lastItem ? View.VISIBLE : View.GONE);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                playMusic(position);
            }
        });
    }

    private void playMusic(int position) {
        // The empty check stops a play request when setData emptied the list after the row was
        // bound.
        if (null == musicList || musicList.isEmpty()) {
            return;
        }
        MusicPlayList musicPlayList = MusicPlayList
            .createFromContents(playListCode, musicList, position);
        player.play(musicPlayList);
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * True only when the player's list name is non-empty and equals playListCode, and playInfo
     * carries a non-empty music code equal to this song's.
     */
    public boolean isPlaying(MusicContent musicContent) {
        String playlistName = player.getPlayListName();
        if (!StringUtils.isEmpty(playlistName) && playlistName.equals(playListCode)) {
            if (playInfo != null && !StringUtils.isEmpty(playInfo.getMusicCode())) {
                return playInfo.getMusicCode().equals(musicContent.getMusicCode());
            }
        }
        return false;
    }

    public void setPlayListCode(String playListCode) {
        this.playListCode = playListCode;
    }

    private static class UploadedSongsViewHolder {
        private View rootView;
        private ImageView coverImage;
        private ImageView playingTag;
        private TextView nameText;
        private TextView dateText;
        private RelativeLayout moreLayout;
        private View dividerLine;
        private View dividerLine2;
    }

    private boolean isLastItem(int position) {
        // Also true for positions past the end; with an empty list position 0 counts as last.
        return position >= getCount() - 1;
    }

    /**
     * set GaEvent
     *
     * @param gaEvent  gaEvent
     */
    public void setGaEvent(GaEvent gaEvent) {
        // Kept until a more button is clicked, then passed to MusicMoreManager with the song and
        // callback.
        this.gaEvent = gaEvent;
    }

    private void onMoreClick(int position) {
        // The position is resolved against musicList when the click happens, so it refers to
        // whatever list setData last stored.
        Logger2.logDebug(TAG, "doClickMoreLayout: " + musicList.get(position).getMusicName());
        MusicMoreManager.getInstance().showMyUploadedSongMore(context, musicList.get(position), callback, gaEvent);
    }
}
