/*
 * Turns the navigation_local config value, a JSON array of groups each holding item objects, into
 * one flat list of ResourceDisplayInfo entries with a divider entry between consecutive groups. An
 * empty value gives an empty list, and a JSON error stops parsing, logs it and returns the entries
 * built so far.
 */
package com.huawei.musiclogic.tools.tip;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.resource.ResourceDisplayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sliding menu entries from the local navigation config.
 * 
 */
public final class SlidingMenuInfoManager
{
    /**
     * Created eagerly when the class loads; the instance holds no state.
     */
    private static SlidingMenuInfoManager instance = new SlidingMenuInfoManager();

    private SlidingMenuInfoManager()
    {
    }

    public static SlidingMenuInfoManager getInstance()
    {
        return instance;
    }

    /**
     * Parse the navigation menus from the config.
     * 
     * @return list of navigation menu infos
     */
    public List<ResourceDisplayInfo> parseNavigationMenus()
    {
        List<ResourceDisplayInfo> menuInfoList = new ArrayList<ResourceDisplayInfo>();
        String menuInfoStr = ConfigManager.getInstance().getString(
                "navigation_local");

        if (StringUtils.isEmpty(menuInfoStr))
        {
            return menuInfoList;
        }

        try
        {
            JsonArray menuInfos = new JsonArray(menuInfoStr);
            // Example: [[a,b],[c]] gives a, b, divider, c; an empty group still adds its divider.
            for (int i = 0; i < menuInfos.length(); ++i)
            {
                // add divider, if not first group
                if (i > 0)
                {
                    // A divider is a bare entry whose page is custom_divider.
                    ResourceDisplayInfo divider = new ResourceDisplayInfo();
                    divider.setPage("custom_divider");
                    menuInfoList.add(divider);
                }

                JsonArray group = menuInfos.getJsonArray(i);
                for (int j = 0; j < group.length(); ++j)
                {
                    JsonObject item = group.getJsonObject(j);
                    ResourceDisplayInfo menuInfo = new ResourceDisplayInfo();
                    // Each item fills its own fields through ResourceDisplayInfo.parse.
                    menuInfo.parse(item);
                    menuInfoList.add(menuInfo);
                }
            }
        }
        catch (JsonException je)
        {
            Logger2.logWarnWithThrowable(
                    "SlidingMenuInfoMgr",
                    "parseMenuInfo, parse error, menuInfoStr: " + menuInfoStr,
                    je);
        }

        return menuInfoList;
    }
}
