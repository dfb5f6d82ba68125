/*
 * Binds inbox rows about activity on the user's own content into a list view. The mode given at
 * construction decides the wording: 0 selects the comment wording and 1 the like wording. setData
 * copies the notices into the adapter's own list and notifies the view. getView inflates or
 * recycles a row, caches its views in a holder and hands off to bindItem. bindItem picks the
 * title, toggles the comment and music blocks, formats the time through formatTime and wires the
 * avatar to open the sender's profile page.
 */
package com.music.base.ui.app.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InboxCommentsAdapter extends BaseAdapter {


    private Context context;

    /**
     * Adapter mode from the constructor. bindItem only handles 0 and 1; any other value leaves the
     * title empty and hides the comment text.
     */
    private int type;
    /**
     * Backing list owned by the adapter. setData replaces its contents, so changes made to the
     * caller's list after that call are not seen here.
     */
    private List<NoticeMessageInfo> notices = new ArrayList<>();

    private LayoutInflater inflater;

    public InboxCommentsAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a different notice after setData replaces
        // or reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A null convertView means no recycled row is available. The row is inflated and its views
        // are looked up once, and the holder is stored as the tag so later recycled rows skip the
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_inbox_comments_item, null);
            holder = new CommentViewHolder();

            holder.time = convertView.findViewById(R.id.notification_time);
            holder.headImage = convertView.findViewById(R.id.notification_head);
            holder.tipIcon = convertView.findViewById(R.id.title_left_tip);
            holder.title = convertView.findViewById(R.id.comments_title);
            holder.tipTitle = convertView.findViewById(R.id.comments_tip_title);
            holder.content = convertView.findViewById(R.id.comments_content);
            holder.icon = convertView.findViewById(R.id.notification_list_item_icon);
            holder.name = convertView.findViewById(R.id.notification_list_item_name);
            holder.desc = convertView.findViewById(R.id.notification_list_item_desc);
            holder.yourComments = convertView.findViewById(R.id.your_comments);
            holder.musicLayout = convertView.findViewById(R.id.notification_music_layout);
            holder.commentLayout = convertView.findViewById(R.id.comment_layout);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, CommentViewHolder holder) {
        NoticeMessageInfo notice = notices.get(position);
        // An empty avatar URL shows the default user icon. Otherwise the URL loads as a circle,
        // with that icon as the placeholder.
        if (!StringUtils.isEmpty(notice.getUserProfile().getHeadURL())) {
            GlideUtils.loadCircleImage(context,notice.getUserProfile().getHeadURL(), holder.headImage, R.drawable.user_user_icon);
        } else {
            GlideUtils.loadResourceImage(context, R.drawable.user_user_icon, holder.headImage);
        }
        // Status "1" hides the tip icon; any other status, including null, shows it.
        if ("1".equals(notice.getStatus())) {
            holder.tipIcon.setVisibility(View.GONE);
        } else {
            holder.tipIcon.setVisibility(View.VISIBLE);
        }
        String yourCommentsPrefix;
        String title = "";
        ConfigManager config = ConfigManager.getInstance();
        // This local content type shadows the adapter-mode field, which is why the mode is read as
        // this.type below.
        String type = notice.getContentMessage().getContentType();
        String nickName = notice.getUserProfile().getNickName() != null ? notice.getUserProfile().getNickName() : "";
        holder.tipTitle.setText(nickName);
        // Branch order matters: a non-empty quoted original comment wins over the content type.
        // For example, a notice with content type "5" and an original comment takes this branch
        // and shows the comment block, not the music block.
        if (!StringUtils.isEmpty(notice.getContentMessage().getOriginComment())) {
            // your comments
            if (this.type == 0) {
                title = config.getString("notibox_comment_yourcomments");
            } else if (this.type == 1) {
                title = config.getString("notibox_like_yourcomments");
            }
            holder.musicLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else if ("7".equals(type)) {
            // your profile
            if (this.type == 0) {
                title = config.getString("notibox_comment_you");
            } else if (this.type == 1) {
                title = config.getString("notibox_like_you");
            }
            holder.desc.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.GONE);
        } else if ("5".equals(type) || "6".equals(type)) {
            // your playlist
            if (this.type == 0) {
                title = config.getString("notibox_comment_yourplaylist");
            } else if (this.type == 1) {
                title = config.getString("notibox_like_yoursong");
            }
            holder.desc.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            // your song
            if (this.type == 0) {
                title = config.getString("notibox_comment_yoursong");
            } else if (this.type == 1) {
                title = config.getString("notibox_like_yoursong");
            }
            holder.desc.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.GONE);
        }

        // The prefix is read in every case, but the quoted comment it labels is visible only when
        // the first branch showed the comment layout.
        yourCommentsPrefix = config.getString("notibox_yourcomments");
        holder.title.setText(title);
        // Comment text appears only in mode 0 and only when it is non-empty; like mode always
        // hides it.
        if (this.type == 0) {
            if (!StringUtils.isEmpty(notice.getContentMessage().getCommentContent())) {
                holder.content.setText(notice.getContentMessage().getCommentContent());
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // An empty cover URL shows the default song image. Otherwise the URL loads as a square,
        // with that image as the placeholder.
        if (!StringUtils.isEmpty(notice.getContentMessage().getHeaderCover())) {
            GlideUtils.loadImageSquare(context,notice.getContentMessage().getHeaderCover(), holder.icon, R.drawable.ic_default_songs);
        } else {
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_songs, holder.icon);
        }
        holder.name.setText(notice.getContentMessage().getName());
        holder.desc.setText(notice.getContentMessage().getAuthor());
        holder.yourComments.setText(yourCommentsPrefix + notice.getContentMessage().getOriginComment());
        // formatTime returns an empty string when the time fails to parse, and the row then shows
        // no time.
        holder.time.setText(formatTime(notice.getCreateTime()));

        // The listener captures this row's notice and is replaced on every bind, so a recycled row
        // always opens the profile for its current notice.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty join time is treated as not being a UGC user: only a toast with the
                // not_ugc_user string appears, and no page opens.
                if (StringUtils.isEmpty(notice.getUserProfile().getJoinUGCTime())) {
                    ToastUtil.showToast(ConfigManager.getInstance().getString("not_ugc_user"));
                } else {
                    // Only the internal user ID and nickname are filled in. MyPageActivity
                    // receives them as JSON under the key_ugc_userinfo extra.
                    UGCUserInfo leader = new UGCUserInfo();
                    leader.setInternalUserID(notice.getUserProfile().getUserID().getId());
                    leader.setNickName(notice.getUserProfile().getNickName());

                    Intent intent = new Intent(context,MyPageActivity.class);
                    intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(leader));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * A null list keeps the current rows but still notifies the view; an empty list clears the
     * rows.
     */
    public void setData(List<NoticeMessageInfo> list) {
        if(list != null) {
            notices.clear();
            notices.addAll(list);
        }
        notifyDataSetChanged();
    }

    private String formatTime(String t) {
        String strDisplayTime = "";
        try {
            // The pattern has no seconds, and parse reads from the start of the string and ignores
            // trailing text, so a value with seconds appended still parses. No locale is given, so
            // the default locale and time zone apply.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = simpleDateFormat.parse(t);
            // The date is truncated for the same-day check; the same-day branch formats the
            // parsed value so the minutes are kept.
            Date dateTempDate = ClockUtil.truncateTime(date);
            Calendar currentCalender = Calendar.getInstance();
            Date dateCurrentDate = currentCalender.getTime();
            // check whether the given date is today
            if (ClockUtil.isSameDay(dateTempDate, dateCurrentDate)) {
                // today: show the time only
                DateFormat formatDateTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                strDisplayTime = formatDateTime.format(date);
            } else {
                // other days: show the date
                DateFormat formatDate = new SimpleDateFormat("MMM d,yyyy", Locale.getDefault());
                strDisplayTime = formatDate.format(dateTempDate);
            }
        } catch (ParseException e) {
            Logger2.logDebug("InboxCommentsInfoAdapter", "getDisplayTime, e: " + e);
        }
        return strDisplayTime;
    }

    /**
     * Holds the views of one row, found once at inflation. The row view's tag carries the holder
     * from one recycle to the next.
     */
    private static class CommentViewHolder {
        TextView time;
        ImageView headImage;
        ImageView tipIcon;
        TextView title;
        TextView tipTitle;
        TextView content;
        ImageView icon;
        TextView name;
        TextView desc;
        TextView yourComments;
        LinearLayout musicLayout;
        LinearLayout commentLayout;
    }
}
