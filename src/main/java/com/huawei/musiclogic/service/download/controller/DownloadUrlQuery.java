/*
 * Resolves a playable download URL for one track by sending a QueryMusicDownURLReq built from the
 * values given to the constructor. It runs as a Command: doExecute fills and sends the request,
 * and an anonymous SDKCallbackBridge hands the outcome to the next command through runNext as an
 * Object array. The array's first element is a success flag. On success it carries the server URL,
 * the resolved UrlType, the trade id, the force-marketing flag, the first service id and the
 * result code. On a connection error it carries false, the HTTP code string and the result
 * message.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLReq;
import com.huawei.musicsdk.request.musicinfo.querymusicdownurl.QueryMusicDownURLRsp;

import java.util.List;

/**
 * Download url query
 * 
 */
class DownloadUrlQuery extends Command
{
    /**
     * Passed to both the SDK request and its callback bridge; the controllers in this package
     * create it with the music name as its tag.
     */
    private TaskRequest context;

    private String provisionCode;

    private UrlType urlType;

    private QualityType qualityType;

    private String transactionId;

    /**
     * Optional, like listCode: both stay null when the five-argument constructor is used, and each
     * is sent only when non-empty.
     */
    private String pathWay;

    private String listCode;

    /**
     * Leaves pathWay and listCode null, so doExecute sends neither of them.
     */
    DownloadUrlQuery(TaskRequest request, String provisionCode, UrlType urlType, QualityType qualityType,
        String transactionId)
    {
        context = request;
        this.provisionCode = provisionCode;
        this.urlType = urlType;
        this.qualityType = qualityType;
        this.transactionId = transactionId;
    }

    DownloadUrlQuery(TaskRequest request, String provisionCode, UrlType urlType, QualityType qualityType,
        String transactionId, String pathWay, String listCode)
    {
        context = request;
        this.provisionCode = provisionCode;
        this.urlType = urlType;
        this.qualityType = qualityType;
        this.transactionId = transactionId;
        this.pathWay = pathWay;
        this.listCode = listCode;
    }

    @Override
    protected void doExecute(Object... input)
    {
        QueryMusicDownURLReq request = new QueryMusicDownURLReq(context, new SDKCallbackBridge(context)
        {

            @Override
            protected void postServerError(BaseRequest request)
            {
                // no need to implement
            }

            @Override
            protected void postConnError(BaseRequest request)
            {
                // Failure shape for the next command: {false, HTTP code string, result message},
                // three elements, unlike the seven-element success array.
                Object[] rs =
                    new Object[] {false, request.getResponse().getHttpCodeString(),
                        request.getResponse().getResultMessage()};
                DownloadUrlQuery.this.runNext(rs);
                return;
            }

            @Override
            protected Object[] adjust(BaseRequest req, ResponseResult result)
            {
                QueryMusicDownURLRsp res = (QueryMusicDownURLRsp)req.getResponse();

                List<String> services = res.getServiceIDs();
                // Only the first service id is forwarded; a null or empty list becomes the empty
                // string rather than null.
                String service = services == null || services.isEmpty() ? "" : services.get(0);

                // Success shape, by index: 0 true, 1 server URL, 2 UrlType, 3 trade id, 4
                // force-marketing flag, 5 service id, 6 result code.
                Object[] rs =
                    new Object[] {true, res.getServerURL(), UrlType.get(StringUtils.parseIntOrZero(res.getUrlType())),
                        res.getTradeID(), res.getForceMarkeTingFlag(), service, result.resultCode};
                // The next command is started from inside adjust, with the same array that is then
                // returned to the bridge.
                DownloadUrlQuery.this.runNext(rs);
                return rs;
            }
        });
        request.setProvisionCode(provisionCode);

        // A task without a URL type is queried as UrlType.download.
        UrlType ut = urlType == null ? UrlType.download : urlType;
        request.setUrlType(ut.get());

        // A task without a quality type is queried as QualityType.normal.
        QualityType qt = qualityType == null ? QualityType.normal : qualityType;
        request.setQualityType(qt.get());

        if (!StringUtils.isEmpty(pathWay))
        {
            request.setPathWay(pathWay);
        }

        if (!StringUtils.isEmpty(listCode))
        {
            request.setListCode(listCode);
        }

        request.setCacheStrategy(0);

        request.setTransactionID(transactionId);

        // Sending is the last step, so every field, including the transaction id, is set before
        // any callback can run.
        request.send();
    }
}
