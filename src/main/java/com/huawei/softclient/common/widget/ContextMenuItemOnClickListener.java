package com.huawei.softclient.common.widget;

import android.view.View;

/**
 * ContextMenu菜单项点击监听
 * 
 */
public interface ContextMenuItemOnClickListener
{
    /**
     * @param v 被点击的菜单项
     * @param index 菜单项序号(加入菜单的顺序)
     */
    void onItemClick(View v, int index);
}
