/*
 * Turns a JSON reply into result-message tips and looks them up by action and result code.
 * parseJson splits the entries of the "rc" array into common tips and action-specific tips.
 * getTips searches the action-specific tips first and falls back to the common ones, so it finds
 * nothing until parseJson has filled the lists.
 */
package com.huawei.musiclogic.model.dynamictips;

import android.text.TextUtils;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicTipsList extends JsonBean {
    private static final String TAG = "DynamicTipsList";

    /**
     * Tips whose action name is exactly "Common"; getTips matches them by result code alone.
     */
    private List<TipsInfo> commonTipsList;

    /**
     * Every other tip, including those with no action name; getTips matches them by both action
     * name and result code.
     */
    private List<TipsInfo> actionTipsList;

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException {
        Logger2.logInfo(TAG, "parseJson(), jsonObject = " + jsonObject);
        if (jsonObject == null) {
            return;
        }

        // Without an "rc" key both lists keep whatever they held before; with it they are replaced
        // by fresh lists.
        if (jsonObject.has("rc")) {
            JsonArray tipsArray = jsonObject.getJsonArray("rc");
            commonTipsList = new ArrayList<TipsInfo>();
            actionTipsList = new ArrayList<TipsInfo>();
            for (int i = 0; i < tipsArray.length(); i++) {
                JsonObject jsonObj = tipsArray.getJsonObject(i);
                TipsInfo tipsInfo = new TipsInfo();
                tipsInfo.parseJson(jsonObj);
                // The comparison is exact and untrimmed, so an entry with " Common" or "common"
                // lands in the action list.
                if ("Common".equals(tipsInfo.getActionName())) {
                    commonTipsList.add(tipsInfo);
                } else {
                    actionTipsList.add(tipsInfo);
                }
            }
            Logger2.logDebug(TAG, "commonTipsList.size = " + commonTipsList.size() + ", actionTipsList,size = " + actionTipsList.size());
        }
    }

    public String getTips(String actionName, String resultCode) {
        Logger2.logDebug(TAG, "getTips(), actionName = " + actionName + ", resultCode = " + resultCode);
        // Returns null before any search when parseJson never filled a list or the result code is
        // empty.
        if ((commonTipsList == null && actionTipsList == null) || TextUtils.isEmpty(resultCode)) {
            Logger2.logWarn(TAG, "tips list is or resultCode is null.");
            return null;
        }

        // Both sides are trimmed before comparing: actionName " play " with code "1" matches an
        // entry whose "if" is "play" and whose "rc" is "1". The first match in array order wins.
        if (!TextUtils.isEmpty(actionName) && actionTipsList != null) {
            for (TipsInfo actionTipInfo : actionTipsList) {
                if (actionTipInfo.getActionName() != null && actionName.trim().equals(actionTipInfo.getActionName().trim()) && resultCode.trim().equals(actionTipInfo.getResultCode().trim())) {
                    Logger2.logDebug(TAG, "actionTipInfo" + ", resultCode = " + resultCode + ", actionName = " + actionName + ", resultMsg = " + actionTipInfo.getResultMsg());
                    return actionTipInfo.getResultMsg();
                }
            }
        }

        // Reached when no action tip matched or actionName was empty; the first common entry with
        // the same trimmed code supplies the message.
        if (commonTipsList != null) {
            for (TipsInfo commonTipsInfo : commonTipsList) {
                if (commonTipsInfo.getResultCode() != null && resultCode.trim().equals(commonTipsInfo.getResultCode().trim())) {
                    Logger2.logDebug(TAG, "commonTipInfo" + ", resultCode = " + resultCode + ", resultMsg = " + commonTipsInfo.getResultMsg());
                    return commonTipsInfo.getResultMsg();
                }
            }
        }

        Logger2.logWarn(TAG, "getTips(), tips is null.");
        return null;
    }

    @Override
    public JsonObject packJson() {
        return null;
    }

    /**
     * One entry of the "rc" array: "if" holds the action name, "rc" the result code and "dc" the
     * message. A missing key leaves its field null.
     */
    private static class TipsInfo extends JsonBean {
        private String actionName;

        private String resultCode;

        private String resultMsg;

        @Override
        public void parseJson(JsonObject jsonObject) throws JsonException {
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has("if")) {
                actionName = jsonObject.getString("if");
            }

            if (jsonObject.has("rc")) {
                resultCode = jsonObject.getString("rc");
            }

            if (jsonObject.has("dc")) {
                resultMsg = jsonObject.getString("dc");
            }
        }

        public String getActionName() {
            return actionName;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        @Override
        public JsonObject packJson() {
            return null;
        }
    }
}
