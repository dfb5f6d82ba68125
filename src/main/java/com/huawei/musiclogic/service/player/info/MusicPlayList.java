/*
 * Holds an ordered queue of MusicPlayInfo with a name, a start index and a play mode. Instances
 * come only from static factories that build the queue from MusicContent lists, local music data,
 * a single file path or a live stream. The radio factory asks the PlayerService from LogicCenter
 * for the current queue and keeps it in front when the same radio is playing. setPlayInfos copies
 * items into a list owned by this object, and setPlayMode may move the start index, so items must
 * be in place first. toJson and fromJson persist the name, items and start index, but not the play
 * mode.
 */
package com.huawei.musiclogic.service.player.info;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.util.MusicPlayInfoFactory;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class MusicPlayList {
    /**
     * Queue name; the factories replace an empty name with a fixed default such as
     * default_playlist_type or radio_playlist_type.
     */
    private String playlistName;

    /**
     * Never reassigned, only cleared and refilled, so the reference returned by getPlayInfos stays
     * tied to this play list.
     */
    private List<MusicPlayInfo> playInfos = new ArrayList<MusicPlayInfo>();

    /**
     * Index into playInfos of the item to start with; nothing here checks that it is within range.
     */
    private int startPlayPos;

    private PlayMode playMode;

    /**
     * Used only by setPlayMode to pick a shuffle start.
     */
    private SecureRandom random = new SecureRandom();

    /**
     * Private, so instances come only from newEmpty and the static create methods.
     */
    private MusicPlayList() {

    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlayInfos(List<MusicPlayInfo> playInfoList) {
        // Clearing first makes the result hold exactly the given items, copied into the owned
        // list; a null argument throws NullPointerException from addAll.
        this.playInfos.clear();
        this.playInfos.addAll(playInfoList);
    }

    /**
     * Builds a new list of the same objects typed as Music; removing from it leaves the play list
     * intact, while changes to an item are shared.
     */
    public List<Music> toMusicList() {

        List<Music> musicList = new ArrayList<Music>();
        for (MusicPlayInfo info : playInfos) {
            musicList.add(info);
        }

        return musicList;
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this play list.
     */
    public List<MusicPlayInfo> getPlayInfos() {
        return playInfos;
    }

    public int getStartPlayPos() {
        return startPlayPos;
    }

    public void setStartPlayPos(int startPlayPos) {
        this.startPlayPos = startPlayPos;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * Sets the play mode; in shuffle mode a random start position is chosen.
     * 
     * @param playMode
     */
    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
        // Shuffle overwrites the start position with a random index from 0 to size minus one, for
        // example 0 to 4 for five items. A later setStartPlayPos call replaces that choice. With
        // no items the start position is left as it was. Other modes only store the mode.
        if (null != playMode && playMode == PlayMode.PLAY_LIST_SHUFFLE) {
            int size = (null == playInfos ? 0 : playInfos.size());
            if (size > 0) {
                this.startPlayPos = random.nextInt(size);
            }
        }
    }

    /**
     * Creates an empty play list.
     * 
     * @return
     */
    public static MusicPlayList newEmpty() {
        return new MusicPlayList();
    }

    /**
     * Creates a play list from a list of MusicContent.
     * 
     * @param playListName
     * @param musicContents
     * @param startPlayPos
     * @return
     */
    public static MusicPlayList createFromContents(String playListName, List<MusicContent> musicContents,
        int startPlayPos) {
        return createFromContentsWithType(playListName, MediaKind.FullTrack, musicContents, startPlayPos);
    }

    /**
     * Creates a play list from a list of MusicContent with the given music type.
     * 
     * @param playListName
     * @param musicType
     * @param musicContents
     * @param startPlayPos
     * @return
     */
    public static MusicPlayList createFromContentsWithType(String playListName, MediaKind musicType,
        List<MusicContent> musicContents, int startPlayPos) {
        Logger2.logDebug("MusicPlayList", "genPlayList: " + playListName + ", musicType: " + musicType);
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(startPlayPos);
        // An empty or missing name is replaced with default_playlist_type.
        musicPlayList.setPlaylistName(StringUtils.isEmpty(playListName) ? "default_playlist_type" : playListName);
        List<MusicPlayInfo> playInfos = new ArrayList<MusicPlayInfo>();
        if (musicContents != null && !musicContents.isEmpty()) {
            int size = musicContents.size();
            for (int i = 0; i < size; i++) {
                // The factory converts each content, then musicType overrides whatever type the
                // factory gave.
                MusicPlayInfo playInfo = MusicPlayInfoFactory.fromMusicContent(musicContents.get(i));
                playInfo.setMusicType(musicType);
                // Only the item at startPlayPos is marked as started by the user: with
                // startPlayPos 2 and four contents the third item is marked. A position outside 0
                // to size minus one marks none.
                playInfo.setUserClickToPlay(startPlayPos == i);
                playInfos.add(playInfo);
            }
        }
        musicPlayList.setPlayInfos(playInfos);
        return musicPlayList;
    }

    /**
     * @param musicContentLst
     * @param radioName
     * @param realPlayListName
     * @param startPlayPos
     * @return
     */
    public static MusicPlayList createRadioPlayList(List<MusicContent> musicContentLst, String radioName,
        String realPlayListName, int startPlayPos) {
        return createRadioPlayListWithCode(musicContentLst, radioName, realPlayListName, startPlayPos, null);
    }

    /**
     * Creates a radio play list; if the same radio is already playing, its current items are kept in front.
     * 
     * @param musicContentLst
     * @param radioName
     * @param realPlayListName
     * @param startPlayPos
     * @param listCode
     * @return
     */
    public static MusicPlayList createRadioPlayListWithCode(List<MusicContent> musicContentLst, String radioName,
        String realPlayListName, int startPlayPos, String listCode) {
        Logger2.logDebug("MusicPlayList", "genRadioPlayList: " + radioName + " | realPlayListName : " + realPlayListName + " | listCode : " + listCode);
        
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(startPlayPos);
        musicPlayList.setPlaylistName(StringUtils.isEmpty(radioName) ? "radio_playlist_type" : radioName);
        // Radio lists always repeat; setting this before any items are added has no effect on the
        // start position, because only shuffle mode reads the items.
        musicPlayList.setPlayMode(PlayMode.PLAY_LIST_REPEAT);
        List<MusicPlayInfo> playInfos = new ArrayList<MusicPlayInfo>();

        PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // Compared with radioName as given, not with the default name set above, so an empty
        // radioName never matches and never keeps old items.
        String curPlaylistName = playerService.getPlayListName();
        if (!StringUtils.isEmpty(curPlaylistName) && curPlaylistName.equals(radioName)) {
            List<MusicPlayInfo> oldPlayInfos = playerService.getPlayList();
            if (oldPlayInfos != null && !oldPlayInfos.isEmpty()) {
                Logger2.logDebug("MusicPlayList", "genRadioPlayList, append old radio play list");
                // The old items are the same objects the player holds, kept with their existing
                // user-click flags, list names and list codes.
                playInfos.addAll(oldPlayInfos);
                // startPlayPos is shifted by the number of old items, and the list's own
                // startPlayPos is updated to match. The loop below compares it with the index
                // each new item takes in the combined list.
                startPlayPos += oldPlayInfos.size();
                musicPlayList.setStartPlayPos(startPlayPos);
            }
        }

        if (musicContentLst != null && !musicContentLst.isEmpty()) {
            for (int i = 0; i < musicContentLst.size(); i++) {
                MusicPlayInfo playInfo = MusicPlayInfoFactory.fromMusicContent(musicContentLst.get(i));
                // A new item's index in the combined list is playInfos.size() before it is added.
                // Example: three old items and startPlayPos 1 give 4, the new items take indices
                // 3, 4 and 5, so the second new item is marked.
                playInfo.setUserClickToPlay(startPlayPos == playInfos.size());
                playInfo.setPlaylistName(realPlayListName);
                // Every new item gets realPlayListName and listCode, which may differ from the
                // radio name used for the list itself; through the four-argument method listCode
                // is null.
                playInfo.setListCode(listCode);
                playInfos.add(playInfo);
            }
        }
        musicPlayList.setPlayInfos(playInfos);
        return musicPlayList;
    }
    

    /**
     * Creates a play list from local music data; entries that cannot be converted are skipped.
     * 
     * @param playListName
     * @param localMusicDataList
     * @param startPlayPos
     * @return
     */
    public static MusicPlayList createFromLocalMusic(String playListName, List<LocalMusicData> localMusicDataList,
        int startPlayPos) {
        Logger2.logDebug("MusicPlayList", "genPlayList: " + playListName);
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(startPlayPos);
        musicPlayList.setPlaylistName(StringUtils.isEmpty(playListName) ? "default_playlist_type" : playListName);
        List<MusicPlayInfo> playInfos = new ArrayList<MusicPlayInfo>();
        if (localMusicDataList != null && !localMusicDataList.isEmpty()) {
            int size = localMusicDataList.size();
            for (int i = 0; i < size; i++) {
                MusicPlayInfo playInfo = MusicPlayInfoFactory.fromLocalMusicData(localMusicDataList.get(i));
                // Entries the factory returns null for are skipped; the list's start position is
                // set to the index the chosen entry takes in the result.
                if (playInfo != null) {
                    // Example: four entries, the factory returns null for entry 1, and
                    // startPlayPos is 2; entry 2 lands at index 1, so the list starts at 1. If the
                    // chosen entry itself is null, the start position keeps the value passed in.
                    if (startPlayPos == i) {
                        musicPlayList.setStartPlayPos(playInfos.size());
                    }
                    playInfo.setUserClickToPlay(startPlayPos == i);
                    playInfos.add(playInfo);
                }
            }
        }
        musicPlayList.setPlayInfos(playInfos);
        return musicPlayList;
    }

    /**
     * Creates a play list holding a single local file.
     * 
     * @param singlePath
     * @return
     */
    public static MusicPlayList createSinglePlayList(String singlePath) {
        // No play mode is set, so getPlayMode returns null for this list.
        MusicPlayList result = new MusicPlayList();

        MusicPlayInfo singleInfo = MusicPlayInfo.createLocalPlayInfo(singlePath);
        List<MusicPlayInfo> singleInfoLst = new ArrayList<MusicPlayInfo>();
        singleInfoLst.add(singleInfo);

        result.setStartPlayPos(0);
        result.setPlaylistName("default_playlist_type");
        result.setPlayInfos(singleInfoLst);

        return result;
    }

    public static boolean isNotEmpty(MusicPlayList musicPlayList) {
        // True only for a non-null play list holding at least one item.
        return musicPlayList != null && musicPlayList.getPlayInfos() != null && !musicPlayList.getPlayInfos().isEmpty();
    }

    /**
     * Creates a play list for a live radio stream.
     * 
     * @param name
     * @param liveContentCode
     * @param liveContentUrl
     * @param middlewapurl
     * @param webPtht
     * @return
     */
    public static MusicPlayList createLiveRadioPlayList(String name, String liveContentCode, String liveContentUrl,
        String middlewapurl, String webPtht) {
        
        MusicContent mc = new MusicContent();
        mc.setMusicCode(liveContentCode);
        mc.setMusicName(name);
        PictureInfo pi = new PictureInfo();
        pi.setMiddleWapIconURL(middlewapurl);
        pi.setWebIconURL(webPtht);
        mc.setPictureInfo(pi);

        MusicPlayList result = new MusicPlayList();
        result.setStartPlayPos(0);
        // The list name joins the display name and content code, so name "News" and code "101"
        // give "radio_playlist_type_News_101", while the single item keeps the plain name as its
        // own play list name.
        result.setPlaylistName("radio_playlist_type_" + name + "_" + liveContentCode);
        result.setPlayMode(PlayMode.PLAY_LIST_ORDER);
        List<MusicPlayInfo> singleInfoLst = new ArrayList<MusicPlayInfo>();
        MusicPlayInfo info = MusicPlayInfoFactory.fromMusicContent(mc);
        info.setUserClickToPlay(true);
        info.setPlaylistName(name);
        info.setListCode(liveContentCode);
        // LiveContent is what makes MusicPlayInfo.toJson keep the stream URL set on the next line.
        info.setMusicType(MediaKind.LiveContent);
        info.setRemoteUrl(liveContentUrl);

        singleInfoLst.add(info);
        result.setPlayInfos(singleInfoLst);

        return result;
    }

    // ////////////////////////////////////////////////////////////
    // JSON persistence
    // ////////////////////////////////////////////////////////////
    public void fromJson(JsonObject jsonObj) throws JsonException {
        // A null object leaves the list unchanged.
        if (null == jsonObj) {
            return;
        }

        if (jsonObj.has("playlistName")) {
            playlistName = jsonObj.getString("playlistName");
        }
        // Restored items are appended after any already in playInfos, so restoring into a list
        // that already holds items keeps those items in front.
        if (jsonObj.has("playInfoLst")) {
            JsonArray infoList = jsonObj.getJsonArray("playInfoLst");
            if (null != infoList && infoList.length() > 0) {
                for (int i = 0; i < infoList.length(); i++) {
                    MusicPlayInfo info = new MusicPlayInfo();
                    // Each item is rebuilt through MusicPlayInfo.fromJson, so only its persisted
                    // fields come back.
                    info.fromJson(infoList.getJsonObject(i));
                    this.playInfos.add(info);
                }
            }
        }
        if (jsonObj.has("startPlayPos")) {
            // Restored as stored, without checking it against the number of restored items.
            this.startPlayPos = jsonObj.getInt("startPlayPos");
        }
    }

    public JsonObject toJson() throws JsonException {
        JsonObject jsonObj = new JsonObject();
        jsonObj.put("playlistName", this.playlistName);

        // The key is left out for an empty list; fromJson tolerates that because it checks has
        // before reading.
        if (null != this.playInfos && !this.playInfos.isEmpty()) {
            JsonArray infoArray = new JsonArray();
            for (int i = 0; i < this.playInfos.size(); i++) {
                infoArray.put(this.playInfos.get(i).toJson());
            }
            jsonObj.put("playInfoLst", infoArray);
        }
        // The play mode is not written, so a list rebuilt by fromJson has a null play mode until
        // setPlayMode is called.
        jsonObj.put("startPlayPos", this.startPlayPos);
        return jsonObj;
    }
}
