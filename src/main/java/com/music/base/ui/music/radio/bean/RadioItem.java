package com.music.base.ui.music.radio.bean;

import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musicsdk.request.bean.ListResultInfo;

import java.io.Serializable;

/**
 * One radio row: the list result with its name, code and picture, an optional stream URL used for
 * live content, and the content type.
 */
public class RadioItem implements Serializable {

    private ListResultInfo result;
    
    private String streamUrl;
    
    /**
     * Defaults to FullTrack, so an item counts as live content only after
     * setContentType(LiveContent).
     */
    private MediaKind contentType = MediaKind.FullTrack;
    
    /**
     * get result
     * 
     * @return result
     */
    public ListResultInfo getResult() {
        return this.result;
    }

    /**
     * set result
     * 
     * @param result
     *            result
     */
    public void setResult(ListResultInfo result) {
        this.result = result;
    }

    
    /**
     * get contentType
     * 
     * @return contenttype
     */
    public MediaKind getContentType() {
        return this.contentType;
    }

    /**
     * set contentType
     * 
     * @param contenttype
     *            contenttype
     */
    public void setContentType(MediaKind contenttype) {
        this.contentType = contenttype;
    }
    
    /**
     * @param streamUrl the streamUrl to set
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * @return the streamUrl
     */
    public String getStreamUrl() {
        return streamUrl;
    }

}
