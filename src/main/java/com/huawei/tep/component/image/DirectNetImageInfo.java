/*
 * Remote image given only by URL, with no directory and no default resource, so ImageViewCallBack
 * shows no placeholder while it loads.
 */
package com.huawei.tep.component.image;

/**
 * 
 * <远程图片下载>
 * <远程图片下载>
 * 
 */
public final class DirectNetImageInfo extends BaseImageInfo {
    public DirectNetImageInfo(String url) {
        this.mUrl = url;
    }

    @Override
    protected String getFilePath() {
        return null;
    }

    @Override
    public int getDefaultResourceID() {
        return 0;
    }

}
