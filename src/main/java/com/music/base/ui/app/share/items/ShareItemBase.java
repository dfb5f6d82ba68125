/*
 * Builds the share popup menu and carries out each share. The Facebook and Twitter entries appear
 * only when their app id, or consumer key and secret, are configured; the message and system-share
 * entries are always shown. A click calls a share method with a null URL, which hands off to
 * share(). share() fills the subclass's URL template with the content id, user, name, description
 * and picture, and optionally shortens the result through the application service. shareVia then
 * calls the same method again with the finished URL, which starts the intent. Subclasses supply
 * all content through the abstract hooks.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.ui.app.share.TwitterShareActivity;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.ExternalUrlUtil.OnExternalUrlCallback;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.popupmenu.PopupMenuItem.ClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ShareItemBase extends ActionMenu {
    /**
     * Account service from LogicCenter; share() reads the phone number or Facebook account from it
     * to replace %userid%.
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Application service from LogicCenter, used only to request short URLs.
     */
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);

    public ShareItemBase(Context context) {
        super(context);
    }

    public ShareItemBase(Context context, GaEvent playParams) {
        super(context, playParams);
    }

    /**
     * Each entry records an analytics source built from its label and from the action and label of
     * playParams. On click, each entry runs execute() before sharing. The Facebook, Twitter and
     * system entries first go through ExternalUrlUtil.jumpToExternalUrl and share only in its
     * onFinished callback. The message entry shares at once.
     */
    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();

        // The Facebook entry is left out when the app id string resource is empty.
        if (!TextUtils.isEmpty(
                    context.getString(R.string.gui_common_pagefield_facebook_app_id)
                )) {
            PopupMenuItem shareByFacebook = new PopupMenuItem();
            shareByFacebook.setIconRes(R.drawable.share_dialog_icon_facebook);
            shareByFacebook.setText(context.getString(
                                        R.string.gui_common_pagelist_menu_share_facebook
                                    ));
            shareByFacebook
            .setSource(GaEvent.create(context
                                      .getString(R.string.gui_common_pagelist_menu_share_facebook),
                                      GaTool.actionOf(playParams), GaTool.labelOf(playParams)));
            shareByFacebook.setListener(new ClickListener() {
                @Override
                public void onAction() {
                    shareByFacebook.execute();
                    ExternalUrlUtil.jumpToExternalUrl(context, GaTool
                                                      .actionOf(playParams), new OnExternalUrlCallback() {

                        @Override
                        public void onFinished() {
                            shareToFacebook();
                        }
                    });
                }
            });
            items.add(shareByFacebook);
        }

        // Twitter needs both the consumer key and the consumer secret configured; if either is
        // empty, the entry is hidden.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getString(
                                    "twitter_consumer_key"
                                ))) {
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getString(
                                       "twitter_consumer_secret"
                                   ))) {
                final PopupMenuItem sharebyTwitter = new PopupMenuItem();
                sharebyTwitter.setIconRes(R.drawable.share_dialog_icon_twitter);
                sharebyTwitter.setText(context.getString(
                                           R.string.gui_common_pagelist_menu_share_twitter
                                       ));
                sharebyTwitter
                .setSource(GaEvent.create(context
                                          .getString(R.string.gui_common_pagelist_menu_share_twitter),
                                          GaTool.actionOf(playParams),
                                          GaTool.labelOf(playParams)));
                sharebyTwitter.setListener(new ClickListener() {
                    @Override
                    public void onAction() {
                        sharebyTwitter.execute();
                        ExternalUrlUtil.jumpToExternalUrl(context, GaTool
                                                          .actionOf(playParams), new OnExternalUrlCallback() {

                            @Override
                            public void onFinished() {
                                shareByTwitter(null);

                            }
                        });

                    }
                });
                items.add(sharebyTwitter);
            }
        }

        // The message entry has no configuration check, so it is always offered.
        final PopupMenuItem shareByMessage = new PopupMenuItem();
        shareByMessage.setIconRes(R.drawable.message_share_nor);
        shareByMessage
        .setText(context.getString(R.string.gui_share_pagefield_message));
        shareByMessage.setSource(GaEvent.create(
                                     context.getString(R.string.gui_share_pagefield_message),
                                     GaTool.actionOf(playParams), GaTool.labelOf(playParams)));
        shareByMessage.setListener(new ClickListener() {
            @Override
            public void onAction() {
                shareByMessage.execute();
                shareByMessage(null);
            }
        });
        items.add(shareByMessage);

        final PopupMenuItem shareByMore = new PopupMenuItem();
        shareByMore.setIconRes(R.drawable.share_dialog_icon_sys);
        shareByMore.setText(context
                            .getString(R.string.gui_common_pagelist_menu_share_sysapp));
        shareByMore
        .setSource(GaEvent.create(context
                                  .getString(R.string.gui_common_pagelist_menu_share_sysapp),
                                  GaTool.actionOf(playParams), GaTool.labelOf(playParams)));
        shareByMore.setListener(new ClickListener() {
            @Override
            public void onAction() {
                shareByMore.execute();
                ExternalUrlUtil.jumpToExternalUrl(context, GaTool
                                                  .actionOf(playParams), new OnExternalUrlCallback() {

                    @Override
                    public void onFinished() {
                        shareByOther(null);

                    }
                });
            }
        });
        items.add(shareByMore);

        return items;
    }

    /**
     * Runs twice per share. The first call, with null, hands off to share("message") to build the
     * URL. The second call, from shareVia with the finished URL, opens the SMS composer.
     */
    private void shareByMessage(String shareUrl) {
        Logger2.logDebug("Share", "shareUrl = " + shareUrl);
        if (StringUtils.isEmpty(shareUrl)) {
            share("message");
            return;
        }
        // The text is the subclass's message followed by the URL in angle brackets, e.g. message
        // "Listen now" and URL "u" give "Listen now<u>".
        StringBuilder context = new StringBuilder();
        context.append(getShareMessage());
        context.append("<");
        context.append(shareUrl);
        context.append(">");
        try {
            // The text goes into both EXTRA_TEXT and sms_body. A failure to start the activity is
            // only logged, and the dialog is dismissed either way.
            final Uri uri = Uri.parse("smsto:");
            final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_TEXT, context.toString());
            intent.putExtra("sms_body", context.toString());
            this.context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logDebug("Share", "doMessageShare, e: " + e.toString());
        }
        dismissDialog();
    }

    /**
     * dismissDialog runs as soon as shareByFacebook(null) returns. With the short-URL option, that
     * is before the asynchronous URL arrives.
     */
    protected void shareToFacebook() {
        shareByFacebook(null);
        dismissDialog();
    }

    /**
     * With a URL, opens FacebookShareActivity with the description, name, picture and URL as
     * extras. It does not dismiss the dialog itself; shareToFacebook does that.
     */
    private void shareByFacebook(String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            share("facebook");
            return;
        }
        final Intent intent = new Intent(context, FacebookShareActivity.class);
        intent.putExtra("param_share_desc", getContentDesc());
        intent.putExtra("param_share_name", getContentName());
        intent.putExtra("param_share_picture", getPictureUrl());
        intent.putExtra("param_share_url", shareUrl);
        context.startActivity(intent);
    }

    /**
     * Follows the same two-pass pattern: the pass with a URL starts TwitterShareActivity with the
     * URL and message, then dismisses the dialog.
     */
    protected void shareByTwitter(String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            share("twitter");
            return;
        }
        Intent sharebyTwitterintent = new Intent(context,
                                        TwitterShareActivity.class);
        sharebyTwitterintent.putExtra("param_key_shareurl", shareUrl);
        sharebyTwitterintent.putExtra("param_key_sharemsg",
                                      getShareMessage());
        context.startActivity(sharebyTwitterintent);
        dismissDialog();
    }

    /**
     * The pass with a URL sends the message plus the URL in angle brackets, in the same format as
     * the SMS text, to the system share chooser.
     */
    protected void shareByOther(String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            share("other");
            return;
        }
        String shareMessage = getShareMessage();
        StringBuilder context = new StringBuilder();
        context.append(shareMessage);
        context.append("<");
        context.append(shareUrl);
        context.append(">");
        shareToOtherApp(this.context, context.toString());
        dismissDialog();
    }

    private static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Offers every activity that accepts ACTION_SEND with text/plain, except packages whose name
     * contains facebook or twitter. Each is offered as an explicit intent that carries the share
     * text.
     */
    private void shareToOtherApp(Context context, String shareinfo) {
        Logger2.logDebug(getLogTag(), "shareToOtherApp, shareInfo:" + shareinfo);
        Intent tt = new Intent(Intent.ACTION_SEND);
        tt.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(tt, 0);
        if (null != resInfo && !resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            // From Honeycomb on, LabeledIntent is used so that each chooser entry shows the
            // target's own label and icon.
            boolean isHoneycomb = getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
            Iterator<ResolveInfo> resinfo = resInfo.iterator();
            while (resinfo.hasNext()) {
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType("text/plain");
                ResolveInfo any = resinfo.next();
                ActivityInfo info = any.activityInfo;

                Logger2.logDebug(getLogTag(), "shareToOtherApp, find app:"
                                 + info.packageName + ";" + info.name);
                // Facebook and Twitter have their own menu entries
                if (info.packageName.contains("facebook")
                        || info.packageName.contains("twitter")) {
                    continue;
                }
                String activityTitle = "";
                if (any.loadLabel(context.getPackageManager()) != null) {
                    activityTitle = any.loadLabel(context.getPackageManager()).toString();
                }

                Logger2.logDebug(getLogTag(), "activityTitle:" + activityTitle);

                target.putExtra(Intent.EXTRA_TEXT, shareinfo);
                target.setPackage(info.packageName);
                target.setClassName(info.packageName, info.name);
                if (isHoneycomb) {
                    targetedShareIntents.add(new LabeledIntent(
                                                 target,
                                                 info.packageName,
                                                 activityTitle,
                                                 any.icon));
                } else {
                    targetedShareIntents.add(target);
                }
            }
            // The first targeted intent becomes the chooser's main intent, and the rest are added
            // as EXTRA_INITIAL_INTENTS, so each kept activity appears once.
            Intent chooserIntent = Intent.createChooser(
                                       targetedShareIntents.remove(0), "Share");
            if (chooserIntent == null) {
                Logger2.logWarn(getLogTag(), "shareToOtherApp, chooserIntent is null ");
                ToastUtil.showToast(ConfigManager.getInstance().getString("share_failed"));
                return;
            }
            // A failure to start the chooser is logged, and the configured share_failed text is
            // shown as a toast.
            try {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                       targetedShareIntents.toArray(new Parcelable[targetedShareIntents
                                                               .size()]));
                context.startActivity(chooserIntent);
            } catch (Exception exception) {
                Logger2.logWarn(getLogTag(),
                                "shareToOtherApp, exception occurs, " + exception);
                ToastUtil.showToast(ConfigManager.getInstance().getString("share_failed"));
            }
        }

    }

    /**
     * Routes a finished URL back to the method for its channel; an unknown channel name does
     * nothing.
     */
    private void shareVia(String sns, String shareUrl) {
        if ("facebook".equals(sns)) {
            shareByFacebook(shareUrl);
        } else if ("twitter".equals(sns)) {
            shareByTwitter(shareUrl);
        } else if ("other".equals(sns)) {
            shareByOther(shareUrl);
        } else if ("message".equals(sns)) {
            shareByMessage(shareUrl);
        }

    }

    /**
     * Builds the final share URL from the subclass template and passes it on together with the
     * channel name sns.
     */
    protected void share(final String sns) {
        String shareTemplate = getShareTemplateUrl();
        // With no template nothing is shared, so the dialog is dismissed here because no second
        // pass will do it.
        if (StringUtils.isEmpty(shareTemplate)) {
            Logger2.logWarn(getLogTag(),
                            "getShareUrl, shareTemplate is null or empty");
            dismissDialog();
            return;
        }

        // A template without the id placeholder goes straight to shareVia, skipping the user,
        // name, description and picture substitutions. An empty placeholder always matches,
        // because lastIndexOf of an empty string returns the length.
        if (shareTemplate.lastIndexOf(getIdPlaceholder()) < 0) {
            shareVia(sns, shareTemplate);
            return;
        }

        // replaceAll reads the placeholder as a regular expression, and "%id%" holds no special
        // characters, so it matches literally: "song?id=%id%" with code "42" gives "song?id=42".
        if (!TextUtils.isEmpty(getIdPlaceholder())) {
            // replace the template node with content id
            if (!TextUtils.isEmpty(getContentCode())) {
                shareTemplate = shareTemplate.replaceAll(getIdPlaceholder(),
                                getContentCode());
            }
        }

        // Both user tokens are filled only when the stored user_type is non-empty. For %userid%,
        // type "0" uses the phone number and "13" the Facebook account, while other types leave
        // the token as it is. %usertype% always receives the type itself.
        if ((shareTemplate.lastIndexOf("%userid%") > 0)
                || (shareTemplate.lastIndexOf("%usertype%") > 0)) {
            String userType = GlobalDataStore.getInstance().getStoredString(
                                  "user_type");
            if (!StringUtils.isEmpty(userType)) {
                if ("0".equals(userType)) {
                    final String userid = accountLogic.getPhoneNumber();
                    shareTemplate = shareTemplate.replaceAll("%userid%", userid);
                } else if ("13".equals(userType)) {
                    String facebookAccount = accountLogic.getFacebookAccount();
                    shareTemplate = shareTemplate
                                    .replaceAll("%userid%", facebookAccount);
                }

                shareTemplate = shareTemplate
                                .replaceAll("%usertype%", userType);
            }
        }

        // Name, description and picture URL are URL-encoded in UTF-8 before insertion, and an
        // empty value replaces its token with "". For example, the name "A B" becomes "A+B". Each
        // token is replaced only when it occurs after the first character.
        try {
            // use UTF-8 to encode the content name, desc and picture url
            if (shareTemplate.lastIndexOf("%contentname%") > 0) {
                shareTemplate = shareTemplate.replace("%contentname%",
                                                      TextUtils.isEmpty(getContentName()) ? "" : URLEncoder.encode(
                                                          getContentName(), "UTF-8"));
            }

            if (shareTemplate.lastIndexOf("%desc%") > 0) {
                shareTemplate = shareTemplate.replace("%desc%",
                                                      TextUtils.isEmpty(getContentDesc()) ? "" : URLEncoder.encode(
                                                          getContentDesc(), "UTF-8"));
            }

            if (shareTemplate.lastIndexOf("%picurl%") > 0) {
                shareTemplate = shareTemplate.replace("%picurl%",
                                                      TextUtils.isEmpty(getPictureUrl()) ? "" : URLEncoder.encode(
                                                          getPictureUrl(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.logError("Share", e.getMessage());
        }

        Logger2.logDebug("Share", "shareTemplate = " + shareTemplate);
        // When is_need_use_short_url is set, the URL is shortened asynchronously first; otherwise
        // it goes straight to shareVia.
        if (ConfigManager.getInstance().getBoolean("is_need_use_short_url", false)) {
            shareWithShortUrl(sns, shareTemplate);
        } else {
            shareVia(sns, shareTemplate);
        }

    }

    /**
     * Requests a short URL for the template and tags the request with the template itself. It
     * shares through shareVia only when the result succeeds and carries the short URL as its first
     * parameter. Failure, cancel and pause start no share.
     */
    private void shareWithShortUrl(final String sns, String shareTemplate) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onResult(CommandResult commandResult, Object... params) {
                ResponseResult result = (ResponseResult) commandResult;
                if (result.success) {
                    if (params != null && params.length > 0) {
                        shareVia(sns, (String) (params[0]));
                    }
                }
            }

            @Override
            public void onCancel(PauseReason reason) {
            }

            @Override
            public void onPause(PauseReason reason, String info, Object... params) {
            }
        };

        applicationLogic.queryShortUrl(new TaskRequest("", callback)
                                    .setTag(shareTemplate), shareTemplate);
    }

    /**
     * Template for the share URL; an empty value cancels the share.
     */
    protected abstract String getShareTemplateUrl();

    /**
     * Text for the SMS, Twitter and system shares, placed before the URL.
     */
    protected abstract String getShareMessage();

    /**
     * Token in the template that is replaced with getContentCode(); an empty string sends every
     * template through the full substitution.
     */
    protected abstract String getIdPlaceholder();

    protected abstract String getContentCode();

    protected abstract String getLogTag();

    /**
     * Value for %contentname% and for the Facebook name extra.
     */
    protected abstract String getContentName();

    protected abstract String getPictureUrl();

    /**
     * Value for %desc% and for the Facebook description extra.
     */
    protected abstract String getContentDesc();

}
