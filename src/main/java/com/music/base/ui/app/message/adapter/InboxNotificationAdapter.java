/*
 * Binds system inbox notifications into a list view. Each row shows the push text and a time, plus
 * a cover card when the notice points at a content item; the card is chosen by the jump page's
 * numeric content type. getView inflates or recycles a row and caches its views in a holder.
 * bindItem parses the type, builds the message text through buildContent, formats the time with
 * formatTime and dispatches to a cover helper. Each helper loads the cover URL with a placeholder
 * for its type, or the placeholder alone when the URL is empty, and fills the name and for some
 * types the author.
 */
package com.music.base.ui.app.message.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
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
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InboxNotificationAdapter extends BaseAdapter {
    private Context context;

    /**
     * Adapter-owned copy of the notices, filled only through setData.
     */
    private List<NoticeMessageInfo> notices = new ArrayList<>();

    private LayoutInflater inflater;

    public InboxNotificationAdapter(Context context) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        // The row is inflated only when no recycled view is offered. The found views are kept in
        // the holder tag, so recycled rows are rebound without further lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_inbox_notification_item, null);
            holder = new NotificationViewHolder();
            holder.time = convertView.findViewById(R.id.notification_time);
            holder.info = convertView.findViewById(R.id.notification_info);
            holder.icon = convertView.findViewById(R.id.notification_list_item_icon);
            holder.name = convertView.findViewById(R.id.notification_list_item_name);
            holder.desc = convertView.findViewById(R.id.notification_list_item_desc);
            holder.musicLayout = convertView.findViewById(R.id.notification_music_layout);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }
        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, NotificationViewHolder holder) {
        NoticeMessageInfo notice = notices.get(position);
        // A null entry is skipped, and none of the row's views are touched.
        if (notice != null) {
            // -2 marks a missing content type and falls through to the default case, which hides
            // the card.
            int type = -2;
            // The content type must be empty or a decimal integer string. Integer.parseInt throws
            // NumberFormatException on anything else, and nothing in this method catches it.
            if (!StringUtils.isEmpty(notice.getJumpPage().getContentType())) {
                type = Integer.parseInt(notice.getJumpPage().getContentType());
            }
            SpannableString spanText;
            // Empty push text is passed on as "", giving an empty message. buildContent applies
            // the same rule to null text.
            if (StringUtils.isEmpty(notice.getContentMessage().getPushComment())) {
                spanText = buildContent("", type);
            } else {
                spanText = buildContent(notice.getContentMessage().getPushComment(), type);
            }
            holder.info.setText(spanText);
            // The time string must carry seconds, as formatTime's pattern requires; otherwise the
            // row shows an empty time.
            holder.time.setText(formatTime(notice.getCreateTime()));

            String content;
            // An empty content ID hides the card whatever the type. Only when an ID is present
            // does the switch below decide the card.
            if (StringUtils.isEmpty(notice.getJumpPage().getContentid())) {
                holder.musicLayout.setVisibility(View.GONE);
            } else {
                holder.musicLayout.setVisibility(View.VISIBLE);
                content = notice.getContentMessage().getHeaderCover();
                String name = notice.getContentMessage().getName();
                String author = notice.getContentMessage().getAuthor();
                // Worked case: content type "2" with an ID shows the card and the author line, and
                // loads the cover with the album placeholder. Type "10" with an ID hides the card
                // again.
                switch (type) {
                    case 5:
                        holder.desc.setVisibility(View.GONE);
                        loadArtistCover(content, name, holder);
                        break;
                    // Types 9 and 14 both use the MV placeholder and show the author.
                    case 9:
                    case 14:
                        holder.desc.setVisibility(View.VISIBLE);
                        loadMvCover(content, name, author, holder);
                        break;
                    // These types, like any unlisted type, get no card. That includes the -2 used
                    // for a missing type.
                    case 10:
                    case 11:
                    case 12:
                    case 20:
                        holder.musicLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.desc.setVisibility(View.VISIBLE);
                        loadSongCover(content, name, author, holder);
                        break;
                    case 2:
                        holder.desc.setVisibility(View.VISIBLE);
                        loadAlbumCover(content, name, author, holder);
                        break;
                    case 7:
                        holder.desc.setVisibility(View.GONE);
                        loadRadioCover(content, name, holder);
                        break;
                    // Type 3 hides the author line, though loadPlaylistCover still sets its text.
                    // Type 4 below calls the same helper without setting the line's visibility.
                    case 3:
                        holder.desc.setVisibility(View.GONE);
                        loadPlaylistCover(content, name, author, holder);
                        break;
                    case 4:
                        loadPlaylistCover(content, name, author, holder);
                        break;
                    case 6:
                        holder.desc.setVisibility(View.GONE);
                        loadChartCover(content, name, holder);
                        break;
                    default:
                        holder.musicLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    /**
     * An empty cover URL logs a warning and shows the default song image. Otherwise the URL loads
     * as a square with that image as the placeholder. The name and author are set in both cases.
     */
    private void loadSongCover(String content, String name, String author, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_songs, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.ic_default_songs);
        }
        holder.name.setText(name);
        holder.desc.setText(author);
    }

    /**
     * Same flow as loadSongCover, with the album placeholder.
     */
    private void loadAlbumCover(String content, String name, String author, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.albums_bg_default);
        }
        holder.name.setText(name);
        holder.desc.setText(author);
    }

    /**
     * Same flow, with the playlist placeholder. The author text is set even when the caller has
     * hidden that line.
     */
    private void loadPlaylistCover(String content, String name, String author, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_playlist, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.ic_default_playlist);
        }
        holder.desc.setText(author);
        holder.name.setText(name);
    }

    /**
     * The artist, chart and radio helpers set only the name, matching their callers, which hide
     * the author line.
     */
    private void loadArtistCover(String content, String name, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_artist, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.ic_default_artist);
        }
        holder.name.setText(name);
    }

    private void loadChartCover(String content, String name, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_chart, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.ic_default_chart);
        }
        holder.name.setText(name);
    }

    private void loadRadioCover(String content, String name, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_radio, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.ic_default_radio);
        }
        holder.name.setText(name);
    }

    /**
     * Same flow, with the MV placeholder. Both name and author are set, and both of its callers
     * show the author line.
     */
    private void loadMvCover(String content, String name, String author, NotificationViewHolder holder) {
        if (StringUtils.isEmpty(content)) {
            Logger2.logWarn("InboxNotificationInfoAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.mv_bg_default, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, content, holder.icon, R.drawable.mv_bg_default);
        }
        holder.name.setText(name);
        holder.desc.setText(author);
    }

    /**
     * A null list keeps the current rows but still notifies the view; an empty list clears them.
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
            // This pattern requires seconds, so a value such as one ending in "14:05" without
            // ":ss" throws ParseException and yields "". Today's notices show hours and minutes
            // from the untruncated date. Other days show the short month, day and year in the
            // default locale.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(t);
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
            Logger2.logDebug("InboxNotificationInfoAdapter", "getDisplayTime, e: " + e);
        }
        return strDisplayTime;
    }

    /**
     * Wraps the text in a SpannableString. Only for types 10 and 12, and only when the text
     * contains "http", is a clickable span marked.
     */
    private SpannableString buildContent(String text, int type) {
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        if (text.contains("http") && (type == 10 || type == 12)) {
            // The span runs from the first "http" to the end of the text. For example, a
            // 30-character text whose "http" starts at index 6 gets a span over 6 to 30, which
            // includes anything after the address.
            int start = text.indexOf("http");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }
            }, start, text.length(), 33);
        }
        return spannableString;
    }

    private static class NotificationViewHolder {
        TextView time;
        TextView info;
        ImageView icon;
        TextView name;
        TextView desc;
        LinearLayout musicLayout;
    }
}
