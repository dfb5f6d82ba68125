/*
 * Passes the context and theme resource straight to Dialog and adds no behaviour of its own.
 */
package com.huawei.softclient.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 模态对话框基类(ContextMenu等自定义弹出窗口的基类)
 * 
 */
public class ModelDialog extends Dialog
{
    public ModelDialog(Context context, int theme)
    {
        super(context, theme);
    }
}
