/*
 * Keeps one in-memory copy of the tone list and the settings list, shared through a single eagerly
 * created instance. Setters replace the whole contents and readers index into them or copy them.
 * Whether a tone is in use is worked out by matching its tone code against the codes of every
 * stored setting.
 */
package com.music.base.ui.music.rbt.adapter;

import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.ArrayList;
import java.util.List;

public final class RbtDataManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller sees the
     * same two lists.
     */
    private static RbtDataManager instance = new RbtDataManager();
    private List<ToneInfo> tones = new ArrayList<ToneInfo>();
    private List<SettingInfo> settings = new ArrayList<SettingInfo>();

    private RbtDataManager() {
    }

    public static RbtDataManager getInstance() {
        return instance;
    }

    /**
     * The contents are copied in, not the list object itself; a null argument just empties the
     * stored tones.
     */
    public void setTones(List<ToneInfo> list) {
        tones.clear();
        if (list != null) {
            tones.addAll(list);
        }
    }

    public void setSettings(List<SettingInfo> settings) {
        this.settings.clear();
        if (settings != null) {
            this.settings.addAll(settings);
        }
    }

    public int getToneCount() {
        return tones.size();
    }

    /**
     * Any index outside 0..size-1 gives null instead of throwing, so callers must check the
     * result.
     */
    public ToneInfo getTone(int position) {
        if (position >= 0 && position < tones.size()) {
            return tones.get(position);
        }
        return null;
    }

    /**
     * Returns a new list on each call, so a caller's changes never touch the stored settings; the
     * elements themselves are shared.
     */
    public List<SettingInfo> getSettings() {
        List<SettingInfo> settingInfos = new ArrayList<SettingInfo>();
        settingInfos.addAll(settings);
        return settingInfos;
    }

    public boolean isPositionInSetting(int position){
        ToneInfo toneInfo = getTone(position);
        return isToneInSettings(toneInfo);
    }

    /**
     * A null tone is never in a setting; otherwise every code of every setting is scanned until
     * one equals the tone's code.
     */
    public boolean isToneInSettings(ToneInfo toneInfo) {
        if (toneInfo == null) {
            return false;
        }
        for (SettingInfo setting : settings) {
            List<String> settings = setting.getToneCodes();
            // A setting with no codes is skipped, and later settings are still checked.
            if (settings == null || settings.isEmpty()) {
                continue;
            }
            for (String code : settings) {
                if (code.equals(toneInfo.getToneCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new list is built on each call, so callers may add to it freely. For settings holding [A,
     * B] and [B], the result is [A, B, B].
     */
    public List<String> getToneCodes() {
        List<String> toneCodes = new ArrayList<String>();
        for (SettingInfo setting : settings) {
            List<String> settings = setting.getToneCodes();
            // As above, an empty setting is skipped. Codes from every other setting are
            // merged, so duplicates can appear.
            if (settings == null || settings.isEmpty()) {
                continue;
            }
            for (String code : settings) {
                toneCodes.add(code);
            }
        }
        return toneCodes;
    }
}
