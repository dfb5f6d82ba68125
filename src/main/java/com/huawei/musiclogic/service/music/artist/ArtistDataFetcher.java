/*
 * Walks a fixed sequence of singer queries, one per genRequest call: first a query ordered with
 * setOrderBy(8) and no letter filter, then one query per initial letter A to Z, after which
 * genRequest returns null. queryIndex is the shared cursor: genRequest reads and then advances it,
 * getRequestKey reads it, and transferData copies the artist list out of each response.
 */
package com.huawei.musiclogic.service.music.artist;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.common.datafetcher.MutiDataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoRsp;

import java.util.ArrayList;

public class ArtistDataFetcher extends MutiDataFetcher<ArtistInfo> {
    private static final String TAG = "ArtistDataFetcher";

    /**
     * Slot 0 is never sent as a letter; it only labels the first, ordered query in logs and in the
     * request key, while slots 1 to 26 are sent as the artist letter.
     */
    private String[] queryData =  {"Pop", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Counts the requests built so far, so it stands at 27 after the last letter.
     */
    private int queryIndex = 0;

    @Override
    public BaseRequest genRequest() {
        QuerySingerInfoReq req = new QuerySingerInfoReq(null, null);
        req.setCacheStrategy(1);
        // Example: the first call sees 0 and sends order 8, the second sees 1 and sends "A", and
        // the 28th sees 27 and returns null.
        if (queryIndex == 0) {
            req.setOrderBy(8);
            Logger2.logDebug(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: " + queryData[0]);
        } else if (queryIndex > 0 && queryIndex < queryData.length) {
            req.setArtistLetter(queryData[queryIndex]);
            Logger2.logDebug(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: " + queryData[queryIndex]);
        } else {
            Logger2.logDebug(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: " + null);
            return null;
        }

        // Advancing only after a request is built keeps the index at queryData.length once
        // exhausted, so every later call keeps returning null.
        queryIndex ++;

        return req;
    }

    @Override
    protected ArrayList<ArtistInfo> transferData(BaseRequest request) {
        ArrayList<ArtistInfo> list = new ArrayList<ArtistInfo>();
        QuerySingerInfoRsp rsp = (QuerySingerInfoRsp) request.getResponse();
        // A response with no list yields an empty list rather than null.
        if (rsp.getArtistInfoList() != null) {
            list.addAll(rsp.getArtistInfoList());
        }
        return list;
    }

    @Override
    protected String getRequestKey() {
        // Reads the current index, which genRequest advances after building each request, so the
        // key depends on whether it is read before or after genRequest; out of range it is the
        // empty string.
        return (queryIndex >= 0 && queryIndex < queryData.length) ? queryData[queryIndex] : "";
    }
}
