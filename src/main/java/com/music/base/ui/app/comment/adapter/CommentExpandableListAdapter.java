/*
 * Feeds an ExpandableListView with up to three groups of comments: one current comment, the
 * trending comments and the latest comments. Each group has its own setter, which rebuilds the
 * group lists and notifies the view. getChildView inflates or reuses a row whose CommentHolder
 * caches its views, and bindViewHolder then fills in the avatar, nickname, praise state, time,
 * rating and, for replies, the quoted parent. Taps on an avatar or a parent nickname go through
 * openUserPage to MyPageActivity. Taps on the praise icon go through praiseComment, which calls
 * MyMusicLogic and updates the CommentInfo and the row in its callback.
 */
package com.music.base.ui.app.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.util.ClickUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandableListAdapter";

    private Context context;
    /**
     * groupTitles and groupItems run in parallel: index i of each describes group i. Both are
     * rebuilt from the three source lists below.
     */
    private List<String> groupTitles = new ArrayList<>();
    private List<List<CommentInfo>> groupItems = new ArrayList<>();
    /**
     * The source lists belong to the adapter, and rebuildGroups adds these same list objects to
     * groupItems, not copies.
     */
    private List<CommentInfo> currentComments = new ArrayList<>();
    private List<CommentInfo> trendingComments = new ArrayList<>();
    private List<CommentInfo> latestComments = new ArrayList<>();

    public CommentExpandableListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds at most one comment; a null item empties the list, so the group drops out.
     */
    public void setCurrentComment(CommentInfo item) {
        currentComments.clear();
        if(item != null) {
            currentComments.add(item);
        }
        rebuildGroups();
        notifyDataSetChanged();
    }

    /**
     * Replaces the trending entries with a copy of the given ones; an empty list removes the
     * group.
     */
    public void setTrendingComments(List<CommentInfo> items) {
        trendingComments.clear();
        trendingComments.addAll(items);
        rebuildGroups();
        notifyDataSetChanged();
    }

    public void setLatestComments(List<CommentInfo> items) {
        latestComments.clear();
        latestComments.addAll(items);
        rebuildGroups();
        notifyDataSetChanged();
    }

    /**
     * Groups keep the fixed order current, trending, latest, and a group is added only when its
     * list has entries. Positions therefore shift: with no current comment, trending is group 0
     * and latest is group 1. Titles are looked up through ConfigManager by key.
     */
    private void rebuildGroups() {
        groupItems.clear();
        groupTitles.clear();
        if(!currentComments.isEmpty()) {
            groupItems.add(currentComments);
            groupTitles.add(ConfigManager.getInstance().getString("current_comments"));
        }

        if(!trendingComments.isEmpty()) {
            groupItems.add(trendingComments);
            groupTitles.add(ConfigManager.getInstance().getString("trending_comments"));
        }

        if(!latestComments.isEmpty()) {
            groupItems.add(latestComments);
            groupTitles.add(ConfigManager.getInstance().getString("latest_comments"));
        }
    }

    //get comment showing time
    private String getDisplayTime(String originalTimeString) {
        // Input must be yyyyMMddHHmmss. If the value falls on today it shows as "HH:mm", otherwise
        // as "MMM d,yyyy". A new formatter is made per call, so none is shared. A missing or
        // unparsable time is turned into an empty string.
        if (StringUtils.isEmpty(originalTimeString)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String displayTime;

        Date date;
        Date currentDate = Calendar.getInstance().getTime();

        try {
            Date originalDate = formatter.parse(originalTimeString);

            // The same-day check uses the truncated date. The HH:mm branch formats originalDate so
            // the time of day is kept, and the other branch formats the truncated date.
            date = ClockUtil.truncateToDay(originalDate);
            if (ClockUtil.isSameDay(date, currentDate)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                displayTime = formatter.format(originalDate);
            } else {
                formatter = new SimpleDateFormat("MMM d,yyyy", Locale.getDefault());
                displayTime = formatter.format(date);
            }

        } catch (ParseException e) {
            // A malformed string is logged and gives an empty string, which bindViewHolder
            // replaces with the unknown label.
            Logger2.logWarnWithThrowable(TAG, "getDisplayTime", e);
            displayTime = "";
        }

        return displayTime;
    }

    @Override
    public int getGroupCount() {
        // Counts only the non-empty groups that rebuildGroups kept.
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView titleView;
        // The header's TextView is stored as the view tag, so a recycled header skips
        // findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_group_header, null);
            titleView = convertView.findViewById(R.id.titleTv);
            convertView.setTag(titleView);
        }else{
            titleView = (TextView)convertView.getTag();
        }
        titleView.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // A new row is inflated only when no view is recycled. The CommentHolder stored as its tag
        // caches the child views for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_list_item, null);
            holder = new CommentHolder();

            holder.avatarView = convertView.findViewById(R.id.comment_user_head);
            holder.nicknameView = convertView.findViewById(R.id.nickname);
            holder.praiseCountView = convertView.findViewById(R.id.praise_num);
            holder.praiseIcon = convertView.findViewById(R.id.praise_image);
            holder.dateView = convertView.findViewById(R.id.comment_date);
            holder.ratingBar = convertView.findViewById(R.id.comment_item_rating_bar);
            holder.replyView = convertView.findViewById(R.id.reply_comment);//xxx: reply info
            holder.originalView = convertView.findViewById(R.id.original_comment);//xxx: original comment info
            holder.replyNicknameView = convertView.findViewById(R.id.comment_nickname);
            holder.originalNicknameView = convertView.findViewById(R.id.original_comment_nickname);
            holder.parentLayout = convertView.findViewById(R.id.parent_comment);

            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // The group and child positions are also stored under two id keys, separate from the
        // holder tag, and are refreshed on every bind.
        convertView.setTag(R.id.nickname, groupPosition);
        convertView.setTag(R.id.original_comment, childPosition);
        CommentInfo commentInfo = groupItems.get(groupPosition).get(childPosition);
        bindViewHolder(holder, commentInfo);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Empty means no groups, which happens when all three source lists are empty.
        return getGroupCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    // bind views data
    private void bindViewHolder(CommentHolder holder, final CommentInfo comment) {
        // A null entry returns before any view is touched.
        if(comment == null) {
            return;
        }

        //load user head image
        String headFigureUrl = comment.getHeadFigureURL();
        // With no avatar URL the default user icon is loaded as a resource. Otherwise the URL is
        // loaded as a circle, with the same icon resource also passed in.
        if (!StringUtils.isEmpty(headFigureUrl)) {
            GlideUtils.loadCircleImage(context, headFigureUrl, holder.avatarView,R.drawable.user_user_icon);
        } else {
            GlideUtils.loadResourceImage(context, R.drawable.user_user_icon, holder.avatarView);
        }

        // A new listener is set on every bind, so a recycled avatar opens the author of the
        // comment now shown. isReply is false, so openUserPage skips its fixed-id check.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserPage(comment, false);
            }
        });

        //xxx: comment user nick name
        if (StringUtils.isEmpty(comment.getNickName())) {
            // Without a nickname, the comment id passed through AppTool.maskString is shown; if
            // that gives nothing, the unknown label is used.
            String id = AppTool.maskString(comment.getCommentID());
            if (StringUtils.isEmpty(id)) {
                id = context.getString(R.string.gui_common_pagefield_unknown);
            }
            holder.nicknameView.setText(id);
        } else {
            holder.nicknameView.setText(comment.getNickName());
        }

        //xxx: comment praise info
        final CommentHolder commentHolder = holder;
        // Praise UI shows only when the config value is exactly "1". In that case the count
        // appears only above zero and the icon is visible. Otherwise the count is hidden and the
        // icon is made invisible, so it still keeps its space.
        if ("1".equals(ConfigManager.getInstance().getString("is_support_comment_praise"))) {
            if (Integer.parseInt(comment.getPraiseTimes()) > 0) {
                holder.praiseCountView.setVisibility(View.VISIBLE);
            } else {
                holder.praiseCountView.setVisibility(View.GONE);
            }
            commentHolder.praiseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.praiseCountView.setVisibility(View.GONE);
            commentHolder.praiseIcon.setVisibility(View.INVISIBLE);
        }
        // Count text and icon image are reset on every bind because rows are recycled. The
        // selected image replaces the normal one only when the relation's isPraised is 1.
        holder.praiseCountView.setText(AppTool.formatCountString(comment.getPraiseTimes()));
        commentHolder.praiseIcon.setImageResource(R.drawable.icon_comment_praise_normal);
        if (comment.getRelation() != null && 1 == comment.getRelation().getIsPraised()) {
            // set is praised image
            commentHolder.praiseIcon.setImageResource(R.drawable.icon_comment_praise_selected);
        }
        commentHolder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The command is chosen at tap time from the current relation. After a successful
                // praise sets isPraised to 1, the next tap sends "1" to cancel.
                String command = "2";    // praise
                if (comment.getRelation() != null && 1 == comment.getRelation().getIsPraised()) {
                    command = "1";       // cancel praise
                }
                // ClickUtil drops rapid repeat taps before any request is built.
                if (ClickUtil.isNotRapidClick()) {
                    praiseComment(commentHolder, comment, command);
                }
            }
        });

        //xxx: comment time
        String displayTime = getDisplayTime(comment.getRecordTime());
        if (StringUtils.isEmpty(displayTime)) {
            displayTime = context.getString(R.string.gui_common_pagefield_unknown);
        }
        holder.dateView.setText(displayTime);

        //xxx: comment rating
        if(!StringUtils.isEmpty(comment.getCommentScore())) {
            int temp = Integer.parseInt(comment.getCommentScore());
            holder.ratingBar.setRating(((float) temp) / 2.0f);//xxx: rate range:[0, 10]
        } else {
            holder.ratingBar.setRating(5.0f);
        }

        // An empty parent id means a plain comment: the quoted-parent area and both nickname
        // buttons are hidden, and replyView holds only the content.
        if(StringUtils.isEmpty(comment.getParentCommentID())) {//xxx: has no parent comment
            holder.parentLayout.setVisibility(View.GONE);
            //xxx: set comment content text
            if (StringUtils.isEmpty(comment.getCommentContent())) {
                holder.replyView.setText(context.getString(R.string.gui_common_pagefield_unknown));
            } else {
                holder.replyView.setText(comment.getCommentContent());
            }

            //xxx: reply user nickname
            holder.replyNicknameView.setVisibility(View.GONE);

            //xxx original user nickname
            holder.originalNicknameView.setVisibility(View.GONE);
        } else {//xxx: has reply comment
            // The parent's nickname is used when the parent and its nickname exist; otherwise the
            // unknown label is used.
            holder.parentLayout.setVisibility(View.VISIBLE);

            String nickName = context.getString(R.string.gui_common_pagefield_unknown);
            if (comment.getParentComment() != null && !StringUtils.isEmpty(comment.getParentComment().getNickName())) {
                nickName = comment.getParentComment().getNickName();
            }
            //xxx: set reply comment text
            holder.replyView.setText(ConfigManager.getInstance().getString("reply_comment_tip") + " ");

            // If there is no parent, or the parent's user id equals the fixed value 99999999999,
            // the name is appended as plain gray HTML and its overlay button is hidden. Otherwise
            // buildReplyLinkSpan styles the name and places a tappable button over it.
            if (comment.getParentComment() == null || "99999999999".equals(comment.getParentComment().getUserID().getId())) {//xxx: visitor
                String visitorText = "<font color=\"#666666\">@" + nickName + "</font>";
                holder.replyView.append(Html.fromHtml(visitorText));
                holder.replyNicknameView.setVisibility(View.GONE);

            } else {
                //xxx: set reply user nickname info
                holder.replyNicknameView.setVisibility(View.VISIBLE);
                final CommentInfo pComment =  comment.getParentComment();

                //xxx: build parentComment link span.
                SpannableString spanString = buildReplyLinkSpan(nickName, pComment, holder);
                holder.replyView.append(spanString);
            }

            //xxx: set reply comment content
            if (StringUtils.isEmpty(comment.getCommentContent())) {
                // At this point replyView reads the reply tip, a space and "@name". An empty
                // content appends the unknown label straight after the name with no colon, while
                // the else branch adds ": " and the text.
                holder.replyView.append(context.getString(R.string.gui_common_pagefield_unknown));
            } else {
                holder.replyView.append(": " + comment.getCommentContent());
            }

            //xxx: set original user nickname info
            //Set original content
            if ("-1".equals(comment.getParentCommentID())) {
                // A parent id of "-1" shows the deleted tip in the quoted area, instead of the
                // parent's name and text.
                holder.originalView.setText(ConfigManager.getInstance().getString("comment_deleted_tip"));
            } else {
                // This is the same check as on the reply line, so the original nickname button is
                // hidden exactly when the reply button was.
                if (comment.getParentComment() == null || "99999999999".equals(comment.getParentComment().getUserID().getId())) {//xxx: visitor
                    String visitorText = "<font color=\"#666666\">@" + nickName + "</font>";
                    holder.originalView.setText(Html.fromHtml(visitorText));
                    holder.originalNicknameView.setVisibility(View.GONE);
                } else {
                    //xxx: set original user nickname
                    holder.originalNicknameView.setVisibility(View.VISIBLE);

                    final CommentInfo parentComment = comment.getParentComment();
                    //xxx: build parentComment link span.
                    SpannableString ss = buildReplyLinkSpan(nickName, parentComment, holder);
                    holder.originalView.setText(ss);
                }
                //xxx: set original comment content
                if (comment.getParentComment()!=null) {
                	// The parent's text is appended only when a parent object exists; otherwise
                	// the quoted area holds just the gray @name.
                	holder.originalView.append(": " + comment.getParentComment().getCommentContent());
                }
            }
        }
    }

    /**
     * Opens a comment author's page. With isReply set, an author whose user id equals 99999999999
     * is only logged. An author with no join time gets a toast, with its text looked up through
     * ConfigManager. Otherwise a UGCUserInfo holding the user id and nickname is serialized by
     * JsonUtil and passed to MyPageActivity under key_ugc_userinfo.
     */
    private void openUserPage(CommentInfo comment, boolean isReply) {
        if(isReply && "99999999999".equals(comment.getUserID().getId())) {//xxx: visitor
            Logger2.logDebug(TAG, "this user is visitor");
            return;
        }

        if (StringUtils.isEmpty(comment.getJoinUGCTime())) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("not_ugc_user"));
        } else {
            UGCUserInfo ugcUser = new UGCUserInfo();
            //xxx: get user id
            ugcUser.setInternalUserID(comment.getUserID().getId());
            //xxx: get user nick name
            ugcUser.setNickName(comment.getNickName());

            //Open the target user page
            String ugcUserInfo = JsonUtil.ugcUserInfoToStr(ugcUser);
            Intent ugcIntent = new Intent(context, MyPageActivity.class);
            ugcIntent.putExtra("key_ugc_userinfo", ugcUserInfo);
            context.startActivity(ugcIntent);
        }
    }

    //build parentComment link span.
    private SpannableString buildReplyLinkSpan(String parentCommentNickName, final CommentInfo parentComment, CommentHolder holder) {

        // Builds the "@name" text for a parent and lines up both overlay nickname buttons with it.
        // The span only sets the color and removes the underline; its onClick is empty, so taps
        // land on the buttons. Both buttons are made visible here.
        if (StringUtils.isEmpty(parentCommentNickName)) {//xxx: nick name is empty
            parentCommentNickName = "";
        }

        //limit nick name length 30
        if (parentCommentNickName.length() > 30) {
            // A name over 30 characters keeps its first 30 and gains "...", so a 35-character name
            // becomes "@" plus 33 characters.
            parentCommentNickName = parentCommentNickName.substring(0, 30) + "...";
        }
        String str = "@" + parentCommentNickName;
        SpannableString spanString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.comment_user_name_color));
            }

            @Override
            public void onClick(View view) {
            }
        };
        // The span covers the whole string, including the "@".
        spanString.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.replyNicknameView.setVisibility(View.VISIBLE);
        holder.originalNicknameView.setVisibility(View.VISIBLE);
        // set reply comment nick name location
        int reply_nickname_left_dis = (int) holder.replyView.getPaint().measureText(ConfigManager.getInstance().getString("reply_comment_tip") + " ");
        int reply_nickname_right_dis = (int) holder.replyView.getPaint().measureText(str);
        int original_comment_nickname_right_dis = (int) holder.originalView.getPaint().measureText(str);

        //xxx: reply comment nick name location
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.replyNicknameView.getLayoutParams();
        layoutParams.leftMargin = reply_nickname_left_dis;
        layoutParams.width = reply_nickname_right_dis;
        holder.replyNicknameView.setLayoutParams(layoutParams);

        //xxx: original comment user nick name location
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.originalNicknameView.getLayoutParams();
        layoutParams2.width = original_comment_nickname_right_dis;
        holder.originalNicknameView.setLayoutParams(layoutParams2);

        // Both buttons open the parent author's page with isReply true, so the fixed-id check
        // applies.
        holder.replyNicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserPage(parentComment, true);
            }
        });
        holder.originalNicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserPage(parentComment, true);
            }
        });
        return spanString;
    }

    /**
     * Caches the child views of one row; one instance is stored as each row's tag.
     */
    private static class CommentHolder {
        private ImageView avatarView = null;                //the image View of user header
        private TextView nicknameView = null;                  //the text View of user name
        private TextView praiseCountView = null;               //the text View of  praise number
        private ImageView praiseIcon = null;                //the image View of praise icon
        private TextView dateView = null;                      //the text View of comment time
        private RatingBar ratingBar = null;                 //the rating bar of comment score
        private TextView replyView = null;        //xxx: reply info
        private TextView originalView = null;        //xxx: Original comment information
        private Button replyNicknameView = null;     //xxx: reply nick name info
        private Button originalNicknameView = null;     //xxx:original comment nick name
        private RelativeLayout parentLayout = null;         //xxx: parent id layout
    }

    //handle praise comment item
    private void praiseComment(final CommentHolder holder, final CommentInfo commentInfo, final String command) {
        // The praise icon's tag is true while a request is pending, so a second tap in that time
        // does nothing. Every callback sets it back to false.
        if(holder.praiseIcon.getTag() != null && (Boolean)holder.praiseIcon.getTag()) {
            return;
        }

        // The request carries exactly one comment id.
        List<String> list = new ArrayList<>();
        list.add(commentInfo.getCommentID());

        MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        //praise Request
        TaskRequest taskRequest = new TaskRequest("CommentExpandableListAdapter", new ResultCallback() {
            @Override
            public void onPause(PauseReason pauseReason, String errorCode, Object... objs) {
                // A pause clears the pending flag and, when the reason is Unlogin, launches login
                // with the error code.
                holder.praiseIcon.setTag(false);
                if(PauseReason.Unlogin == pauseReason) {//xxx: need login
                    LoginNavigator.launchLogin(context, errorCode);
                }
            }

            @Override
            public void onResult(CommandResult commandResult, Object... objs) {
                holder.praiseIcon.setTag(false);
                // The result message is shown whatever the outcome; local state changes only on
                // success.
                ToastUtil.tryShowResult((ResponseResult) commandResult);//show result msg
                if(commandResult.success) {
                    int tmp = 0;
                    //xxx:handle praise success
                    if("2".equals(command)) {
                        logEvent("comments", "like", commentInfo.getCommentID());
                        //xxx: set praise(1:praised)
                        if (commentInfo.getRelation() != null) {
                            commentInfo.getRelation().setIsPraised(1);
                        }
                        //xxx: number +1
                        try {
                            // Praising adds one, so "12" becomes "13", which is stored on the
                            // CommentInfo and shown with the selected icon. If parsing fails, tmp
                            // stays 0 and the method returns before the row changes, though
                            // isPraised is already 1.
                            tmp = Integer.parseInt(commentInfo.getPraiseTimes()) + 1;
                        } catch (Exception e){
                            Logger2.logError(TAG, "Local update praised time failed, exception:" + e.getMessage());
                        }
                        //xxx:refresh UI
                        if(tmp <= 0){
                            return;
                        }
                        commentInfo.setPraiseTimes(String.valueOf(tmp));
                        holder.praiseCountView.setVisibility(View.VISIBLE);
                        holder.praiseCountView.setText(AppTool.formatCountString(String.valueOf(tmp)));
                        holder.praiseIcon.setImageResource(R.drawable.icon_comment_praise_selected);
                    }else if ("1".equals(command)) {//xxx:handle cancel praise success
                        logEvent("comments", "unlike", commentInfo.getCommentID());

                        holder.praiseIcon.setImageResource(R.drawable.icon_comment_praise_normal);
                        //xxx: set praise(0:not praised)
                        if (commentInfo.getRelation() != null) {
                            commentInfo.getRelation().setIsPraised(0);
                        }
                        //xxx: number - 1
                        try {
                            // Cancelling subtracts one, so "1" becomes 0, which is stored and then
                            // hides the count. A count already at 0 or below only hides the count
                            // and returns without storing. If parsing fails, "0" is stored and the
                            // count is hidden.
                            tmp = Integer.parseInt(commentInfo.getPraiseTimes());
                            if (tmp <= 0) {
                                holder.praiseCountView.setVisibility(View.GONE);
                                return;
                            } else {
                                tmp -= 1;
                            }
                        } catch (Exception e) {
                            Logger2.logError(TAG, "Local update praised time failed, exception:" + e.getMessage());
                        }
                        commentInfo.setPraiseTimes(String.valueOf(tmp));
                        //xxx:refresh UI
                        if (tmp > 0) {
                            holder.praiseCountView.setText(AppTool.formatCountString(String.valueOf(tmp)));
                        } else {
                            holder.praiseCountView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
                holder.praiseIcon.setTag(false);
            }
        });

        // The pending flag is raised after the request is handed to MyMusicLogic; command "2"
        // praises and "1" cancels.
        myMusicLogic.praiseContent(taskRequest, command, MyMusicManager.ResourceType.comment, list);
        holder.praiseIcon.setTag(true);
    }

    /**
     * Passes target, action and label to GaTool.submitEventWithLabel. The success branch calls it
     * with like or unlike and the comment id as the label.
     */
    protected void logEvent(String targetName, String action, String label)
    {
        GaTool.submitEventWithLabel(targetName, action, label);
    }
}
