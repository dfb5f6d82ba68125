/*
 * Plays a radio station by fetching its song list and handing it to the player. playRadio asks
 * MusicLogicController for the radio list with the given id, and the result's DataFetcher is then
 * run with RadioFetchCallback. On success, that callback copies the songs into the shared contents
 * list and calls startPlay, which builds a radio play list named radioName and tagged with source.
 * A failed fetch shows a toast through ToastUtil, and an empty or null list does nothing.
 */
package com.music.base.widget;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RadioPlayWidget {
    private MusicLogicController musicLogic;
    private DataFetcher<MusicContent> fetcher;
    private ListenerHost listenerHost;
    private String radioName;
    private String source;
    private PlayerService playerService;
    /**
     * Reused across requests: each successful fetch clears and refills it, so the latest station
     * replaces any earlier songs.
     */
    private List<MusicContent> contents = new ArrayList<MusicContent>();
    public RadioPlayWidget(ListenerHost host, String radioName, String source) {
        // Both logic objects are taken from the LogicCenter singleton once, at construction.
        musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        playerService = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        this.listenerHost = host;
        this.radioName = radioName;
        this.source = source;
    }

    public void playRadio(String playId) {
        // The request is tagged with source and built with setEnabled(false). The list type
        // selects radio, and playId names the station.
        musicLogic.queryListSongs(new TaskRequest("RadioPlayWidget", new HostedListenerBase(listenerHost) {

            @Override
            public void onResult(CommandResult result, Object... extra) {
                // The casts assume the result is a ResponseResult whose fetcher yields
                // MusicContent.
                ResponseResult r = (ResponseResult)result;
                fetcher = (DataFetcher<MusicContent>)r.fetcher;
                fetcher.fetch(new RadioFetchCallback(listenerHost));
            }

            @Override
            public void onCancel(PauseReason reason) {
            }

            @Override
            public void onPause(PauseReason reason, String tag, Object... params) {
            }
        }).setEnabled(false).setTag(source), MusicLogicController.MusicListType.radio, playId);
    }

    private void startPlay() {
        Logger2.logDebug("RadioPlayWidget", "start play radio");
        MusicPlayList playList = MusicPlayList.createRadioPlayList(contents, radioName, source, 0);
        playerService.play(playList);
    }

    private class RadioFetchCallback extends BaseDataFetcher {
        public RadioFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult r, List<E> list) {
            if (r.success) {
                // Success with no songs returns silently, with no toast and no playback.
                if (list == null || list.isEmpty()) {
                    return;
                }
                contents.clear();
                contents.addAll((Collection<? extends MusicContent>)list);
                startPlay();
            } else {
                ToastUtil.tryShowResult(r);
            }
        }
    }
}
