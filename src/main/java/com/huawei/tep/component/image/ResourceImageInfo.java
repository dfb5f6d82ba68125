/*
 * Image given only by a local resource ID, which is shown as the placeholder; loading yields
 * nothing, so the placeholder stays.
 */
package com.huawei.tep.component.image;

public class ResourceImageInfo extends ImageInfoAdapter {
    private int resId;

    public ResourceImageInfo(int resId) {
        this.resId = resId;
    }

    @Override
    public int getDefaultResourceID() {
        return resId;    
    }
}
