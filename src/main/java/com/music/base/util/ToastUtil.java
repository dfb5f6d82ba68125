/*
 * Shows short on-screen messages through custom toast layouts. Each display method fetches the
 * global context from GlobalConfig at call time, and logs and returns when that context is null.
 * showResultToast builds its text from a ResponseResult tip by resolving placeholders and falling
 * back to a default error tip. showResultWithDuration and tryShowResult show the tip unchanged and
 * report whether they tried. showTipToast looks up a server tip keyed by the last three path
 * segments and a result code. The retention and club variants are centred layouts with an icon,
 * and the club variant splits a formatted message across several text lines.
 */
package com.music.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.music.ui.common.R;

import java.util.Vector;

/**
 * ToastUtil is used to show some tips for user.
 *
 */
public abstract class ToastUtil
{

    /**
     * show message in output to user
     *
     * @param output user order output
     * @param cont contentName
     */
    public static void showResultToast(ResponseResult output, KeyValue cont)
    {
        // A null result shows nothing; it is only logged.
        if (output == null)
        {
            Logger2.logWarn("ToastUtil", "showToast, output is null");
            return;
        }
        Logger2.logDebug("ToastUtil", "showToast, resultCode = " + output.resultCode
                + ", actionName = " + output.actionName
                + ", resultMessage = " + output.tip);
        String resultMsg = output.tip;
        // An empty tip on a successful result needs no toast; a failed one still gets the server's
        // default error text. The same check is repeated after each substitution below, because
        // each step can leave the text empty.
        if (StringUtils.isEmpty(resultMsg))
        {
            if (output.success)
            {
                return;
            }
            resultMsg = ServerResourceManager.getInstance().getDefaultErrorTips();
        }

        // This does not substitute the placeholder in place: the whole message is replaced by the
        // config string whose key is the value of cont, or the empty key when cont is null.
        if (resultMsg.indexOf("%localnotify%") > -1)
        {
            String localtmpl = cont == null ? "" : cont.getValue();
            resultMsg = ConfigManager.getInstance().getString(localtmpl);
        }

        // The config lookup may find nothing, so the same success and fallback rule applies again.
        if (StringUtils.isEmpty(resultMsg))
        {
            if (output.success)
            {
                return;
            }
            resultMsg = ServerResourceManager.getInstance().getDefaultErrorTips();
        }

        // String.replace swaps every occurrence. For example, with key "Song A", "Added
        // %contentname%" becomes "Added Song A"; with cont null the placeholder is removed.
        if (resultMsg.indexOf("%contentname%") > -1)
        {
            String contentname = cont == null ? "" : cont.getKey();
            resultMsg = resultMsg.replace("%contentname%", contentname);
        }

        // A message made only of the placeholder becomes empty when the key is empty, so the
        // fallback is checked once more.
        if (StringUtils.isEmpty(resultMsg))
        {
            if (output.success)
            {
                return;
            }
            resultMsg = ServerResourceManager.getInstance().getDefaultErrorTips();
        }

        showToast(resultMsg);
    }

    public static void showResultIfReady(ResponseResult res) {
        // The cast assumes the logic registered under ApplicationLogic is an ApplicationLogic
        // instance. The result is shown only in debug mode, and the boolean from tryShowResult is
        // dropped.
        boolean isDebug = ((ApplicationLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic)).isDebug();
        if (isDebug) {
            tryShowResult(res);
        }
    }

    public static boolean tryShowResult(ResponseResult res) {
        return showResultWithDuration(res, Toast.LENGTH_LONG);
    }

    /**
     * Unlike showResultToast, this does no placeholder handling and no fallback: an empty tip
     * returns false and shows nothing.
     */
    public static boolean showResultWithDuration(ResponseResult res, int duration) {
        if (res == null) {
            Logger2.logWarn("ToastUtil", "showToast, output is null");
            return false;
        }
        Logger2.logDebug("ToastUtil", "showToast, resultCode = " + res.resultCode
                + ", actionName = " + res.actionName
                + ", resultMessage = " + res.tip);
        String tipMsg = res.tip;
        if (StringUtils.isEmpty(tipMsg)) {
            return false;
        }
        // True means a display was attempted; showToastWithDuration can still return early on a
        // null context.
        showToastWithDuration(res.tip, duration);
        return true;
    }

    public static void showStringResource(final int id) {
        final Context context = GlobalConfig.getInstance().getContext();
        if (context == null)
        {
            Logger2.logWarn("ToastUtil", "showToast, context is null");
            return;
        }
        // The resource id is resolved against whatever context GlobalConfig holds now.
        showToast(context.getString(id));
    }

    /**
     * show message to user
     *
     * @param message message
     */
    public static void showToastWithDuration(String message, int duration)
    {
        // Null and empty messages are both rejected here, so every caller that goes through
        // showToast shares this guard.
        if (StringUtils.isEmpty(message))
        {
            Logger2.logWarn("ToastUtil", "showToast, message is null or empty");
            return;
        }
        Context context = GlobalConfig.getInstance().getContext();
        if (context == null)
        {
            Logger2.logWarn("ToastUtil", "showToast, context is null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with the global context, while the toast itself is built on that
        // context's application context.
        View v = inflater.inflate(R.layout.toast_default_layout, null);
        TextView tv = (TextView)v.findViewById(R.id.text);
        tv.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        // Sits 68 dp above the bottom edge, converted to pixels for the current display.
        int y = DensityUtil.dpToPx(context, 68.0f);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, y);
        toast.setView(v);
        toast.show();
    }

    /**
     * show message to user
     *
     * @param message message
     */
    public static void showToast(String message)
    {
        showToastWithDuration(message, Toast.LENGTH_LONG);
    }

    /**
     * show retention Toast
     *
     * @param message message
     */
    public static void showRetentionToast(String message, int iconRes)
    {
        // Unlike the other variants, an empty message returns here without logging.
        if (StringUtils.isEmpty(message))
        {
            return;
        }
        Context context = GlobalConfig.getInstance().getContext();
        if (context == null)
        {
            Logger2.logWarn("ToastUtil", "showToast, context is null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.toast_retention_layout, null);
        // The icon and text views are looked up by id in the retention layout; the layout must
        // contain both ids.
        ImageView image = (ImageView)v.findViewById(R.id.toast_retention_success_image);
        image.setImageResource(iconRes);
        TextView tv = (TextView)v.findViewById(R.id.toast_retention_content_msg);
        tv.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(v);
        toast.show();
    }

    /**
     * show message to user
     *
     * @param message message
     */
    public static void showClubToast(String message, int optoutIconRes)
    {
        if (StringUtils.isEmpty(message))
        {
            Logger2.logWarn("ToastUtil", "showToast, message is null or empty");
            return;
        }
        Context context = GlobalConfig.getInstance().getContext();
        if (context == null)
        {
            Logger2.logWarn("ToastUtil", "showToast, context is null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.toast_music_club_layout, null);

        ImageView image = (ImageView)v.findViewById(R.id.toast_success_image);
        image.setImageResource(optoutIconRes);

        TextView contentTv = (TextView)v.findViewById(R.id.toast_content_tv);
        TextView contentTvFrist = (TextView)v.findViewById(R.id.toast_content_frist_msg);
        TextView contentTvSecond = (TextView)v.findViewById(R.id.toast_content_second_msg);
        TextView contentTvThrid = (TextView)v.findViewById(R.id.toast_content_thrid_msg);
        TextView contentTvOptOut = (TextView)v.findViewById(R.id.toast_content_OPT_OUT);
        // Without "&&" the split yields one element that the plain-text branch below never reads.
        String[] msgArray = message.split("&&");

        if(message.contains("&&")){
            // Format: "first#second#third&&...&&optOutText"
            contentTvOptOut.setText(msgArray[msgArray.length - 1]);
            // Only the first "&&" part is split on "#". Any parts between the first and the last
            // are not shown.
            String[] subMsgArray = msgArray[0].split("#");
            // With exactly three parts, "A#B#C&&Opt out" shows the toast_confirm_success text plus
            // " A", then "B", then "C", then "Opt out".
            if(subMsgArray.length == 3){
                String topMSG = subMsgArray[0];
                String unlimited = ConfigManager.getInstance().getString("toast_confirm_success");
                String title = subMsgArray[1];
                String contentMSG = subMsgArray[2];
                contentTvFrist.setText(unlimited+" "+topMSG);
                contentTvSecond.setText(title);
                contentTvThrid.setText(contentMSG);
                contentTv.setVisibility(View.GONE);
                contentTvFrist.setVisibility(View.VISIBLE);
                contentTvSecond.setVisibility(View.VISIBLE);
                contentTvThrid.setVisibility(View.VISIBLE);
                contentTvOptOut.setVisibility(View.VISIBLE);
            }else{
                // Any other count of "#" parts shows the whole first segment on the first line,
                // together with the opt-out line.
                contentTv.setVisibility(View.GONE);
                contentTvFrist.setText(msgArray[0]);
                contentTvFrist.setVisibility(View.VISIBLE);
                contentTvSecond.setVisibility(View.GONE);
                contentTvThrid.setVisibility(View.GONE);
                contentTvOptOut.setVisibility(View.VISIBLE);
            }
        }else{
            // A message without "&&" uses only the single content view; all four line views are
            // hidden.
            contentTv.setText(message);
            contentTv.setVisibility(View.VISIBLE);
            contentTvFrist.setVisibility(View.GONE);
            contentTvSecond.setVisibility(View.GONE);
            contentTvThrid.setVisibility(View.GONE);
            contentTvOptOut.setVisibility(View.GONE);
        }

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(v);
        toast.show();
    }

    public static void showTipToast(String actionPath, String resultCode) {
        Context cxt = GlobalConfig.getInstance().getContext();
        if (cxt == null) {
            Logger2.logWarn("ToastUtil", "showToast, context is null");
            return;
        }
        // Both path and result code are needed to look up a tip; the context check comes first so a
        // missing context is logged even when these are empty.
        if ( StringUtils.isEmpty(actionPath) || StringUtils.isEmpty(resultCode) ) {
            return;
        }
        // Null comes back for paths of three or fewer segments, and that null is passed on to the
        // tip lookup.
        String shortenedTarget = extractShortPath(actionPath);
        String tip = ServerResourceManager.getInstance().getTips(shortenedTarget, resultCode);
        if (StringUtils.isEmpty(tip)) {
            return;
        }
        ToastUtil.showToast(tip);
    }

    /**
     * Returns null for an empty path, a path without "/", or one that splits into three or fewer
     * pieces; otherwise "/" followed by the last three pieces. If the split gives [a, b, c, d],
     * the result is "/b/c/d".
     */
    public static String extractShortPath(String longPath) {
        if (StringUtils.isEmpty(longPath)) {
            return null;
        }
        if (longPath.indexOf("/") == -1) {
            return null;
        }
        Vector<String> v = StringUtils.split(longPath, "/");
        int vs = v.size();
        if (vs <= 3) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        b.append('/')
                .append(v.elementAt(vs - 3))
                .append('/')
                .append(v.elementAt(vs - 2))
                .append('/')
                .append(v.elementAt(vs - 1));
        return b.toString();
    }
}
