/*
 * Builds MusicPlayInfo playback records from four sources: a LocalMusicData entry, an online
 * MusicContent, and the MusicDetail and MusicPlayInfoBean record types from the database upgrade
 * packages. The two upgrade converters rebuild a complete MusicContent field by field. That means
 * a single-entry artist and album NamePair vector, a UserContentRelation, a PictureInfo, and
 * product and present vectors. They then copy download and playback state and finally mark the
 * record local or online. Each method allocates fresh objects and shares no state. Each reads from
 * its argument straight away, so a null argument throws NullPointerException.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData.LocalType;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.MusicPlayType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayDataType;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A factory for creating MusicPlayInfo objects.
 */
public abstract class MusicPlayInfoFactory {

    /**
     * Creates a new MusicPlayInfo object.
     * 
     * @param localMusicData the local music data
     * @return the music play info
     */
    public static MusicPlayInfo fromLocalMusicData(LocalMusicData localMusicData) {
        // The method branches on the entry's LocalType. The download and offline branches reuse
        // the entry's own MusicContent and song path and differ only in the player LocalType they
        // set. The local branch builds its content from LocalMusicInfo. Any other value, including
        // null, matches no branch and the method returns null.
        if (localMusicData.getLocalType() == LocalType.download) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.setMusicContent(localMusicData.getMusicContent());
            musicPlayInfo.setIsLocal(true);
            musicPlayInfo.setLocalFilePath(localMusicData.getSongPath());
            // The player's LocalType is a separate enum from LocalMusicData.LocalType, which is
            // why it is fully qualified; each branch maps one value to the player constant of the
            // same name.
            musicPlayInfo.setLocalType(com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType.download);
            musicPlayInfo.setPlayDataType(PlayDataType.local);
            return musicPlayInfo;

        } else if (localMusicData.getLocalType() == LocalType.offline) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.setMusicContent(localMusicData.getMusicContent());
            musicPlayInfo.setIsLocal(true);
            musicPlayInfo.setLocalFilePath(localMusicData.getSongPath());
            musicPlayInfo.setLocalType(com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType.offline);
            musicPlayInfo.setPlayDataType(PlayDataType.local);
            return musicPlayInfo;
        } else if (localMusicData.getLocalType() == LocalType.local) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            MusicContent musicContent = new MusicContent();
            // Plain local files have no server content, so the id, names and artist and album ids
            // from LocalMusicInfo are packed into a fresh MusicContent with exactly one artist
            // pair and one album pair.
            LocalMusicInfo localMusic = localMusicData.getLocalMusicInfo();

            musicContent.setMusicCode(localMusic.getId());
            musicContent.setMusicName(localMusic.getMusicName());
            Vector<NamePair> artistName = new Vector<NamePair>();
            NamePair nameArtist = new NamePair();
            nameArtist.setName(localMusic.getArtistName());
            nameArtist.setCode(localMusic.getArtistId());
            artistName.addElement(nameArtist);
            musicContent.setArtistNamePair(artistName);

            Vector<NamePair> albumInfos = new Vector<NamePair>();
            NamePair nameAlbum = new NamePair();
            nameAlbum.setName(localMusic.getAlbumName());
            nameAlbum.setCode(localMusic.getAlbumId());
            albumInfos.addElement(nameAlbum);
            musicContent.setAlbumInfos(albumInfos);

            musicPlayInfo.setMusicContent(musicContent);
            musicPlayInfo.setIsLocal(true);
            // The file path here comes from LocalMusicInfo.getMusicPath, not from the getSongPath
            // used by the download and offline branches.
            musicPlayInfo.setLocalFilePath(localMusic.getMusicPath());
            musicPlayInfo.setLocalType(com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType.local);
            musicPlayInfo.setPlayDataType(PlayDataType.local);

            return musicPlayInfo;
        }
        return null;
    }

    /**
     * Creates a new MusicPlayInfo object.
     * 
     * @param musicContent the music content
     * @return the music play info
     */
    public static MusicPlayInfo fromMusicContent(MusicContent musicContent) {
        // Online records take their lyric URL from the content's app lyric address; no local path
        // or local type is set.
        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
        musicPlayInfo.setPlayDataType(PlayDataType.online);
        musicPlayInfo.setMusicContent(musicContent);
        musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());
        return musicPlayInfo;
    }

    /**
     * Creates a new MusicPlayInfo object.
     * 
     * @param musicDetail the music detail
     * @return the music play info
     */
    public static MusicPlayInfo fromMusicDetail(MusicDetail musicDetail) {
        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
        MusicContent musicContent = new MusicContent();
        musicContent.setMusicCode(musicDetail.getId());
        musicContent.setMusicName(musicDetail.getTitle());
        // 歌手与专辑list
        NamePair namePairArtist = new NamePair();
        // The artist pair gets a name only, with no code, unlike the album pair below, whose code
        // is the album id turned into text.
        namePairArtist.setName(musicDetail.getArtist());

        Vector<NamePair> artistName = new Vector<NamePair>();
        artistName.addElement(namePairArtist);
        musicContent.setArtistNamePair(artistName);

        NamePair namePairAlbum = new NamePair();
        namePairAlbum.setName(musicDetail.getAlbumName());
        namePairAlbum.setCode(String.valueOf(musicDetail.getAlbumId()));

        Vector<NamePair> albumInfos = new Vector<NamePair>();
        albumInfos.addElement(namePairAlbum);

        musicContent.setAlbumInfos(albumInfos);

        // 歌词url
        musicContent.setAppLyricAddress(musicDetail.getLycUrl());
        // A null duration becomes "0"; otherwise the number is turned into text as it is, for
        // example 215 becomes "215".
        musicContent.setDuration(String.valueOf(musicDetail.getmDuration() == null ? 0 : musicDetail.getmDuration()));
        musicContent.setExternURL(musicDetail.getAdurl());
        musicContent.setHadRbtRing(musicDetail.ismIsRbt());
        musicContent.setIsAD(String.valueOf(musicDetail.getSongtype()));
        musicContent.setMusicValidTime(musicDetail.getValidtime());
        // 设置用户关系对象
        UserContentRelation relationToContent = new UserContentRelation();
        // Each nullable count is replaced by 0 first, because the conditional's int type would
        // unbox a null and throw NullPointerException; for example, a null purchase status is
        // stored as 0.
        relationToContent.setBoughtStatus(musicDetail.getPurchaseStatusValue() == null ? 0 : musicDetail
            .getPurchaseStatusValue());
        relationToContent.setCollectedStatus(musicDetail.getFavoriteValue() == null ? 0 : musicDetail
            .getFavoriteValue());
        relationToContent.setContentCode(musicDetail.getId());
        relationToContent.setRemainDownLoadTime(musicDetail.getRemaindownloadtime() == null ? 0 : musicDetail
            .getRemaindownloadtime());
        relationToContent.setTransactionID(musicDetail.getTransactionid());
        musicContent.setRelation(relationToContent);

        // 设置封面图片
        PictureInfo pictureInfo = new PictureInfo();

        // 大图
        pictureInfo.setLargeWapIconURL(musicDetail.getWebPicUrl());
        // 中图
        pictureInfo.setMiddleWapIconURL(musicDetail.getPrepicurl());

        // 小图
        pictureInfo.setSmallWapIconURL(musicDetail.getPrepicurl());

        // 设置网站icon地址
        pictureInfo.setWebIconURL(musicDetail.getPicurl());
        // Extra-large reuses the web picture URL already given to the large icon, just as the
        // middle and small icons above both take getPrepicurl.
        pictureInfo.setxLargeWapIconURL(musicDetail.getWebPicUrl());
        musicContent.setPictureInfo(pictureInfo);

        // 设置产品信息和赠送的彩铃数据
        ArrayList<MusicProduct> musicProductInfoList = new ArrayList<MusicProduct>();
        // Copying into a local list lets a null product list behave as empty: the loop runs zero
        // times, and both vectors set on the content stay empty but non-null.
        if (musicDetail.getProductinfo() != null) {
            musicProductInfoList.addAll(musicDetail.getProductinfo());
        }

        Vector<MusicProductInfo> musicProductInfos = new Vector<MusicProductInfo>();
        Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();

        // Each MusicProduct becomes one MusicProductInfo, and each of its presents becomes one
        // ContentPresent in a single list shared across all products.
        for (MusicProduct item : musicProductInfoList) {
            MusicProductInfo musicProductInfo = new MusicProductInfo();
            musicProductInfo.setPrice(item.getPrice());
            musicProductInfo.setProductCode(item.getProductid());
            musicProductInfo.setProductName(item.getProductname());
            musicProductInfo.setRealPrice(item.getRealprice());

            ArrayList<PresentInfo> presentList = new ArrayList<PresentInfo>();
            if (item.getPresentlist() != null) {
                presentList.addAll(item.getPresentlist());
            }

            Vector<String> provisionCodes = new Vector<String>();

            for (PresentInfo presentListItem : presentList) {

                ContentPresent contentPresent = new ContentPresent();
                contentPresent.setMusicCode(musicDetail.getId());
                contentPresent.setProvisionCode(presentListItem.getPresentid());
                contentPresent.setMusicType(String.valueOf(presentListItem.getPresenttype()));

                contentPresentList.addElement(contentPresent);
                // This is called once per present, so after the loop it holds the last present's
                // id. With presents P1 then P2 it ends as P2, while provisionCodes keeps both.
                // With no presents it is never set.
                musicProductInfo.setProductProvisionCode(presentListItem.getPresentid());
                provisionCodes.addElement(presentListItem.getPresentid());

            }
            musicProductInfo.setProvisionCodes(provisionCodes);

            musicProductInfos.addElement(musicProductInfo);
        }

        musicContent.setMusicProductInfos(musicProductInfos);
        musicContent.setContentPresentList(contentPresentList);

        musicPlayInfo.setMusicContent(musicContent);
        // 设置DownLoadInfo
        musicPlayInfo.setCurQualityType(QualityType.normal);
        musicPlayInfo.setForeignKey(musicDetail.getForeignKey());
        musicPlayInfo.setCurUrlType(UrlType.get(musicDetail.getUrltype()));

        // 设置PlayInfo
        musicPlayInfo.setDecryptedLen(musicDetail.getDecryptedLength());
        musicPlayInfo.setElapsedTime(musicDetail.getElapsedTime());
        musicPlayInfo.setHasCache(musicDetail.isHasCache());
        musicPlayInfo.setLocalTempPath(musicDetail.getLocalTempPath());
        musicPlayInfo.setGetLocalTempPath(musicDetail.isGetLocalTempPath());
        musicPlayInfo.setOffline(musicDetail.isOfflineStreaming());
        musicPlayInfo.setPlayError(musicDetail.isError());
        musicPlayInfo.setRemoteUrl(musicDetail.getRemoteUrl());
        musicPlayInfo.setSeekPos(musicDetail.getSeekPositon());
        musicPlayInfo.setSeekTime(musicDetail.getSeekTime());
        musicPlayInfo.setLycPath(musicDetail.getLycPath());
        // Both upgrade converters mark the play type as CACHE before deciding between local and
        // online.
        musicPlayInfo.setMusicPlayType(MusicPlayType.CACHE);
        // Music type 1 selects local playback from the detail's local path; any other value, such
        // as 0 or 2, is treated as online and takes the lyric URL set on the content above.
        if (musicDetail.getMusicType() != 1) {
            musicPlayInfo.setPlayDataType(PlayDataType.online);
            musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());
        } else {
            musicPlayInfo.setIsLocal(true);
            musicPlayInfo.setLocalFilePath(musicDetail.getLocalPath());
            musicPlayInfo.setLocalType(com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType.local);
            musicPlayInfo.setPlayDataType(PlayDataType.local);
        }
        return musicPlayInfo;
    }

    /**
     * Creates a new MusicPlayInfo object.
     * 
     * @param musicPlayInfoBean the music play info bean
     * @return the music play info
     */
    public static MusicPlayInfo fromMusicPlayInfoBean(MusicPlayInfoBean musicPlayInfoBean) {
        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
        MusicContent musicContent = new MusicContent();
        // The bean's public fields are read directly; any of them can be null and is passed
        // through unchanged unless a guard below handles it.
        musicContent.setMusicCode(musicPlayInfoBean.musicId);
        musicContent.setMusicName(musicPlayInfoBean.musicName);
        // 歌手与专辑list
        NamePair namePairArtist = new NamePair();
        namePairArtist.setName(musicPlayInfoBean.singername);
        namePairArtist.setCode(musicPlayInfoBean.artistId);

        Vector<NamePair> artistName = new Vector<NamePair>();
        artistName.addElement(namePairArtist);
        musicContent.setArtistNamePair(artistName);

        NamePair namePairAlbum = new NamePair();
        namePairAlbum.setName(musicPlayInfoBean.albumname);
        namePairAlbum.setCode(String.valueOf(musicPlayInfoBean.artistId));

        Vector<NamePair> albumInfos = new Vector<NamePair>();
        albumInfos.addElement(namePairAlbum);

        musicContent.setAlbumInfos(albumInfos);

        // 歌词url
        musicContent.setAppLyricAddress(musicPlayInfoBean.lyricUrl);
        // Same rule as fromMusicDetail: a null duration becomes "0" and any other value is turned
        // into text as it is.
        musicContent.setDuration(String.valueOf(musicPlayInfoBean.duration == null ? 0 : musicPlayInfoBean.duration));
        musicContent.setExternURL(musicPlayInfoBean.adId);

        musicContent.setMusicValidTime(musicPlayInfoBean.musicValidateTime);
        // 设置用户关系对象
        UserContentRelation relationToContent = new UserContentRelation();

        relationToContent.setContentCode(musicPlayInfoBean.musicId);
        // downtime is text here. Null gives 0 and "3" gives 3, but empty or non-numeric text makes
        // Integer.parseInt throw NumberFormatException out of this method.
        relationToContent
            .setRemainDownLoadTime(musicPlayInfoBean.downtime == null ? 0 : Integer
                .parseInt(musicPlayInfoBean.downtime));
        musicContent.setRelation(relationToContent);

        // 设置封面图片
        PictureInfo pictureInfo = new PictureInfo();
        // 大图
        pictureInfo.setLargeWapIconURL(musicPlayInfoBean.webPicUrl);
        // 中图
        pictureInfo.setMiddleWapIconURL(musicPlayInfoBean.middlePicUrl);
        // 小图
        pictureInfo.setSmallWapIconURL(musicPlayInfoBean.prePicUrl);
        // 设置网站icon地址
        pictureInfo.setWebIconURL(musicPlayInfoBean.picUrl);
        // Unlike fromMusicDetail, each of the five icon slots here has its own source field in the
        // bean.
        pictureInfo.setxLargeWapIconURL(musicPlayInfoBean.largePicUrl);
        musicContent.setPictureInfo(pictureInfo);

        // 设置产品信息和赠送的彩铃数据
        ArrayList<MusicProduct> musicProductInfoList = new ArrayList<MusicProduct>();
        // A null product list again behaves as empty, leaving both product and present vectors
        // empty but present.
        if (musicPlayInfoBean.productinfo != null) {
            musicProductInfoList.addAll(musicPlayInfoBean.productinfo);
        }

        Vector<MusicProductInfo> musicProductInfos = new Vector<MusicProductInfo>();
        Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();

        for (MusicProduct item : musicProductInfoList) {
            MusicProductInfo musicProductInfo = new MusicProductInfo();
            musicProductInfo.setPrice(item.getPrice());
            musicProductInfo.setProductCode(item.getProductid());
            musicProductInfo.setProductName(item.getProductname());
            musicProductInfo.setRealPrice(item.getRealprice());

            ArrayList<PresentInfo> presentList = new ArrayList<PresentInfo>();
            if (item.getPresentlist() != null) {
                presentList.addAll(item.getPresentlist());
            }

            Vector<String> provisionCodes = new Vector<String>();

            for (PresentInfo presentListItem : presentList) {

                ContentPresent contentPresent = new ContentPresent();
                contentPresent.setMusicCode(musicPlayInfoBean.musicId);
                contentPresent.setProvisionCode(presentListItem.getPresentid());
                contentPresent.setMusicType(String.valueOf(presentListItem.getPresenttype()));

                contentPresentList.addElement(contentPresent);
                // As in fromMusicDetail, only the last present's id survives as the product
                // provision code, while provisionCodes collects every present id in order.
                musicProductInfo.setProductProvisionCode(presentListItem.getPresentid());
                provisionCodes.addElement(presentListItem.getPresentid());

            }
            musicProductInfo.setProvisionCodes(provisionCodes);

            musicProductInfos.addElement(musicProductInfo);
        }

        musicContent.setMusicProductInfos(musicProductInfos);
        musicContent.setContentPresentList(contentPresentList);

        musicPlayInfo.setMusicContent(musicContent);
        // 设置DownLoadInfo
        musicPlayInfo.setCurQualityType(QualityType.normal);
        musicPlayInfo.setForeignKey(musicPlayInfoBean.foreignKey);
        // A null or empty urlType leaves the current URL type unset. Otherwise the text must parse
        // as an integer: "2" becomes UrlType.get(2), and non-numeric text throws
        // NumberFormatException.
        if (!StringUtils.isEmpty(musicPlayInfoBean.urlType)) {
            musicPlayInfo.setCurUrlType(UrlType.get(Integer.parseInt(musicPlayInfoBean.urlType)));
        }

        musicPlayInfo.setMusicPlayType(MusicPlayType.CACHE);
        // Only the exact, case-sensitive text "local" selects local playback; null, "Local" or any
        // other value falls to the online branch.
        if (musicPlayInfoBean.playDataType != null && musicPlayInfoBean.playDataType.equals("local")) {
            musicPlayInfo.setIsLocal(true);
            musicPlayInfo.setLocalFilePath(musicPlayInfoBean.localPath);
            musicPlayInfo.setLocalType(com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType.local);
            musicPlayInfo.setPlayDataType(PlayDataType.local);
        } else {
            musicPlayInfo.setPlayDataType(PlayDataType.online);
            musicPlayInfo.setLycUrl(musicContent.getAppLyricAddress());
        }
        return musicPlayInfo;
    }
}
