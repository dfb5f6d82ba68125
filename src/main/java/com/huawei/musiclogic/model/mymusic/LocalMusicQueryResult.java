/*
 * Builds the browsing views of the local library from one flat track list. A caller sets
 * allLocalMusicData, then calls extractFolders and extractAlbumAndSinger to derive the folder,
 * album and singer lists. A groupXByFirstChar method then sorts the matching list in place and
 * buckets it by the first character of each entry's index letter. The album, singer and folder
 * lists are created only by the extract methods, so those must run before their grouping methods.
 * Keys are recorded in the order they first appear in the sorted list.
 */
package com.huawei.musiclogic.model.mymusic;

import android.text.TextUtils;

import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.huawei.musiclogic.tools.util.PinyinUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalMusicQueryResult {
    /**
     * Locale-aware collator that orders index letters when both start with "#" or neither does.
     */
    private static final Comparator<Object> TITLE_CMP = Collator.getInstance();

    private List<LocalMusicData> allLocalMusicData;

    private List<LocalAlbumData> localAlbums;

    private List<LocalSingerData> localSingers;

    private List<LocalFolderData> localFolders;

    /**
     * The sort helpers sort in place; the group methods rely on this so that keys come out in
     * sorted order.
     */
    private static void sortAlbums(List<LocalAlbumData> albums) {
        Collections.sort(albums, new LocalAlbumComparator());
    }

    private static void sortSingers(List<LocalSingerData> singers) {
        Collections.sort(singers, new LocalSingerComparator());
    }

    private static void sortFolders(List<LocalFolderData> folders) {
        Collections.sort(folders, new LocalFolderComparator());
    }
    /**
     * Orders folders by the upper-cased pinyin of their names, with null names counting as empty.
     * It does not go through compareTitle, so folders do not get its "#"-last rule.
     */
    private static class LocalFolderComparator implements Comparator<LocalFolderData> {

        @Override
        public int compare(LocalFolderData lfd1, LocalFolderData lfd2) {
            String title1 = lfd1.getFolderName();
            String title2 = lfd2.getFolderName() == null ? "" : lfd2.getFolderName();
            return PinyinUtil.getPinyin(title1 == null ? "" : title1).toUpperCase(Locale.getDefault())
                    .compareTo(PinyinUtil.getPinyin(title2).toUpperCase(Locale.getDefault()));
        }
    }

    private static class LocalSingerComparator implements Comparator<LocalSingerData> {

        @Override
        public int compare(LocalSingerData lsd1, LocalSingerData lsd2) {
            return compareTitle(lsd1.getSingerName(), lsd1.getSingerId(), lsd2.getSingerName(),
                    lsd2.getSingerId());
        }

    }

    /**
     * Used by sortMusicDataByTitle; the track id is passed to getIndexLetter as the fallback
     * value.
     */
    private static class LocalMusicComparator implements Comparator<LocalMusicData> {

        @Override
        public int compare(LocalMusicData lmd1, LocalMusicData lmd2) {
            return compareTitle(lmd1.getTitle(), lmd1.getLocalMusicId(), lmd2.getTitle(),
                    lmd2.getLocalMusicId());
        }
    }

    private static class LocalAlbumComparator implements Comparator<LocalAlbumData> {

        @Override
        public int compare(LocalAlbumData lad1, LocalAlbumData lad2) {
            return compareTitle(lad1.getAlbumName(), lad1.getAlbumId(), lad2.getAlbumName(),
                    lad2.getAlbumId());
        }

    }

    /**
     * An entry whose index letter starts with "#" always sorts after one whose letter doesn't: "#"
     * against "A" returns 1, and "A" against "#" returns -1. Two entries on the same side are
     * ordered by the collator. The secondary values only feed getIndexLetter.
     */
    private static int compareTitle(String title1, String secondaryValue1, String title2,
            String secondaryValue2) {
        String indexLetter1 = LocalMusicManager.getIndexLetter(title1, secondaryValue1);
        String indexLetter2 = LocalMusicManager.getIndexLetter(title2, secondaryValue2);
        if (indexLetter1.startsWith("#") && !indexLetter2.startsWith("#")) {
            return 1;
        } else if (!indexLetter1.startsWith("#") && indexLetter2.startsWith("#")) {
            return -1;
        } else {
            return TITLE_CMP.compare(indexLetter1, indexLetter2);
        }
    }

    /**
     * Groups non-offline tracks by the directory that contains them. The temp map is keyed by the
     * full directory path, so same-named folders in different places stay apart. New folders are
     * appended to localFolders without clearing what it already holds.
     */
    public void extractFolders() {
        if (allLocalMusicData == null) {
            return;
        }

        if (localFolders == null) {
            localFolders = new ArrayList<LocalFolderData>();
        }
        Map<String, LocalFolderData> temp = new HashMap<String, LocalFolderData>();
        for (LocalMusicData local : allLocalMusicData) {
            if (local == null) {
                continue;
            }
            if (local.getLocalType() == LocalMusicData.LocalType.offline) {
                continue;
            }
            String songPath = local.getSongPath();
            // Paths with no slash have no folder and are skipped.
            if (TextUtils.isEmpty(songPath) || songPath.indexOf("/") == -1) {
                continue;
            }
            // For "/sdcard/Music/Pop/a.mp3": folderPath is "/sdcard/Music/Pop", folderName is
            // "Pop", and the stored folder path is the parent "/sdcard/Music". For "a/b.mp3" the
            // name is "a" and the stored path is "", because Math.max keeps the end index at 0.
            String folderPath = songPath.substring(0, songPath.lastIndexOf("/"));
            String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1,
                    folderPath.length());
            LocalFolderData folderData = temp.get(folderPath);
            if (folderData == null) {
                folderData = new LocalFolderData();
                temp.put(folderPath, folderData);
                folderData.setFolderName(folderName);
                folderData.setFolderPath(folderPath.substring(0, Math.max(0, folderPath.lastIndexOf("/"))));
                localFolders.add(folderData);
            }
            folderData.getMusics().add(local);
        }
    }

    /**
     * One pass builds both the album list and the singer list. Each track joins the album and the
     * singer whose generated key matches its id and name. The first track of a new album is handed
     * to defaultAlbumForLocalMusic. Null entries are skipped, but offline tracks are included.
     */
    public void extractAlbumAndSinger() {
        if (allLocalMusicData == null) {
            return;
        }

        if (localAlbums == null) {
            localAlbums = new ArrayList<LocalAlbumData>();
        }
        if (localSingers == null) {
            localSingers = new ArrayList<LocalSingerData>();
        }

        Map<String, LocalAlbumData> albumTemp = new HashMap<String, LocalAlbumData>();
        Map<String, LocalSingerData> singerTemp = new HashMap<String, LocalSingerData>();
        for (LocalMusicData local : allLocalMusicData) {
            if (local == null) {
                continue;
            }
            String albumId = local.getAlbumId();
            String albumName = local.getAlbumName();
            String albumKey = LocalAlbumData.generatePk(albumId, albumName);
            LocalAlbumData albumData = albumTemp.get(albumKey);
            if (albumData == null) {
                albumData = LocalAlbumData.defaultAlbumForLocalMusic(albumId, albumName, local);
                albumTemp.put(albumKey, albumData);
                localAlbums.add(albumData);
            }
            albumData.getMusics().add(local);

            String singerId = local.getArtistId();
            String singerName = local.getArtistName();
            String singerKey = LocalSingerData.generatePk(singerId, singerName);
            LocalSingerData singerData = singerTemp.get(singerKey);
            if (singerData == null) {
                singerData = LocalSingerData.defaultLocalSinger(singerId, singerName);
                singerTemp.put(singerKey, singerData);
                localSingers.add(singerData);
            }
            singerData.getMusics().add(local);
        }
    }

    public List<LocalMusicData> getAllLocalMusicData() {
        return allLocalMusicData;
    }

    public List<LocalAlbumData> getLocalAlbums() {
        return localAlbums;
    }

    public List<LocalSingerData> getLocalSingers() {
        return localSingers;
    }


    public List<LocalFolderData> getLocalFolders() {
        return localFolders;
    }

    public void setAllLocalMusicData(List<LocalMusicData> allLocalMusicData) {
        this.allLocalMusicData = allLocalMusicData;
    }

    /**
     * Sorts the shared list in place, so getAllLocalMusicData returns the sorted order afterwards.
     */
    public void sortMusicDataByTitle() {

        LocalMusicComparator cmp = new LocalMusicComparator();
        Collections.sort(allLocalMusicData, cmp);
    }

    /**
     * Sorting first makes groupKey follow the comparator order, which puts the "#" key last. The
     * key is the first character of the index letter, so each non-null track lands in exactly one
     * bucket.
     */
    public MusicGroupList groupMusicByFirstChar() {
        this.sortMusicDataByTitle();

        MusicGroupList groupList = new MusicGroupList();
        for (LocalMusicData localMusic : allLocalMusicData) {
            if (localMusic == null) {
                continue;
            }
            String keyword = LocalMusicManager.getIndexLetter(localMusic.getTitle(),
                    localMusic.getLocalMusicId());
            // Assumes getIndexLetter returns at least one character.
            String key = String.valueOf(keyword.charAt(0));
            List<String> groupKey = groupList.getGroupKey();
            if (!groupKey.contains(key)) {
                groupKey.add(key);
            }
            Map<String, List<LocalMusicData>> groupDatas = groupList.getGroupDatas();
            List<LocalMusicData> group = groupDatas.get(key);
            if (group == null) {
                group = new ArrayList<LocalMusicData>();
                groupDatas.put(key, group);
            }
            group.add(localMusic);
        }

        return groupList;
    }

    /**
     * Needs extractAlbumAndSinger to have run. Buckets albums the same way groupMusicByFirstChar
     * buckets tracks, with the album id as the fallback value.
     */
    public AlbumGroupList groupAlbumByFirstChar() {
        this.sortAlbums(localAlbums);
        AlbumGroupList groupList = new AlbumGroupList();
        for (LocalAlbumData local : localAlbums) {
            if (local == null) {
                continue;
            }
            String keyword = LocalMusicManager.getIndexLetter(local.getAlbumName(),
                    local.getAlbumId());
            String key = String.valueOf(keyword.charAt(0));
            List<String> groupKey = groupList.getGroupKey();
            if (!groupKey.contains(key)) {
                groupKey.add(key);
            }
            Map<String, List<LocalAlbumData>> groupDatas = groupList.getGroupDatas();
            List<LocalAlbumData> group = groupDatas.get(key);
            if (group == null) {
                group = new ArrayList<LocalAlbumData>();
                groupDatas.put(key, group);
            }
            group.add(local);
        }

        return groupList;
    }

    /**
     * Needs extractAlbumAndSinger to have run. Buckets singers the same way, with the singer id as
     * the fallback value.
     */
    public SingerGroupList groupSingerByFirstChar() {
        this.sortSingers(localSingers);
        SingerGroupList groupList = new SingerGroupList();
        for (LocalSingerData local : localSingers) {
            if (local == null) {
                continue;
            }
            String keyword = LocalMusicManager.getIndexLetter(local.getSingerName(),
                    local.getSingerId());
            String key = String.valueOf(keyword.charAt(0));
            List<String> groupKey = groupList.getGroupKey();
            if (!groupKey.contains(key)) {
                groupKey.add(key);
            }
            Map<String, List<LocalSingerData>> groupDatas = groupList.getGroupDatas();
            List<LocalSingerData> group = groupDatas.get(key);
            if (group == null) {
                group = new ArrayList<LocalSingerData>();
                groupDatas.put(key, group);
            }
            group.add(local);
        }

        return groupList;
    }


    /**
     * Needs extractFolders to have run. The sort uses pinyin names while the keys come from
     * getIndexLetter with no fallback, so key order follows the pinyin order of the folders.
     */
    public FolderGroupList groupFolderByFirstChar() {
        this.sortFolders(localFolders);
        FolderGroupList groupList = new FolderGroupList();
        for (LocalFolderData local : localFolders) {
            if (local == null) {
                continue;
            }
            String keyword = LocalMusicManager.getIndexLetter(local.getFolderName(), null);
            String key = String.valueOf(keyword.charAt(0));
            List<String> groupKey = groupList.getGroupKey();
            if (!groupKey.contains(key)) {
                groupKey.add(key);
            }
            Map<String, List<LocalFolderData>> groupDatas = groupList.getGroupDatas();
            List<LocalFolderData> group = groupDatas.get(key);
            if (group == null) {
                group = new ArrayList<LocalFolderData>();
                groupDatas.put(key, group);
            }
            group.add(local);
        }

        return groupList;
    }
}
