/*
 * Inflates the singer detail title layout with no parent, so the caller must attach it. A null
 * context is logged and yields null instead of a view.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;

public class SingerDetailTitleWidget {

    public View createView(Context context) {
        if (context == null) {
            Logger2.logWarn("SingerDetailTitleWidget", "createView, context is null");
            return null;
        }
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.widget_singer_detail_title_layout, null);
    }
}
