/*
 * Adds a connection-error callback carrying the request, an error code and message to
 * IHttpCallback.
 */
package com.huawei.softclient.common.download.interfaces;

import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.IHttpRequest;

public interface IHttpDownloadCallback extends IHttpCallback {

    public void onConnError(IHttpRequest request, int errorCode, String replymsg);

}
