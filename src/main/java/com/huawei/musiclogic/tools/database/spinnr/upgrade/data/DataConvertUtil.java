/*
 * Static helpers that build MusicContent beans from legacy download records. A DownloadInfo yields
 * the music codes and a single normal-quality ContentPresent. A MusicInfo adds names, artwork,
 * dates and the user-content relation onto an existing MusicContent. An OfflineDownLoadBean is
 * converted in one step with all of these. Each nested collection is a Vector holding one element,
 * and the class keeps no state between calls.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

public class DataConvertUtil {

    /**
     * Example: "ab_c-d" becomes "ab+c/d"; null and empty strings are returned unchanged.
     */
    public static String resumeBase64Str(String base64String) {
        // Undo the character substitutions made when the Base64 string was stored.
        if (StringUtils.isEmpty(base64String)) {
            return base64String;
        }

        base64String = base64String.replace('_', '+');
        base64String = base64String.replace('-', '/');
        return base64String;
    }

    /**
     * Returns null for a null DownloadInfo. The music id fills both the MusicContent's music code
     * and the ContentPresent's, and the present id becomes the provision code.
     */
    public static MusicContent convertMusicDownloadToMusicContent(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        MusicContent musicContent = new MusicContent();
        // Only a null music type is skipped; any other value is passed to Integer.parseInt.
        if (downloadInfo.getMusicType() != null) {
            musicContent.setMusicType(Integer.parseInt(downloadInfo.getMusicType()));
        }
        musicContent.setMusicCode(downloadInfo.getMusicId());

        ContentPresent contentPresent = new ContentPresent();
        contentPresent.setProvisionCode(downloadInfo.getPresentId());
        contentPresent.setMusicCode(downloadInfo.getMusicId());
        FileContent fileContent = new FileContent();
        fileContent.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContents = new Vector<FileContent>();
        fileContents.addElement(fileContent);
        contentPresent.setFileContents(fileContents);
        Vector<ContentPresent> contentPresentList = new Vector<>();
        contentPresentList.addElement(contentPresent);
        musicContent.setContentPresentList(contentPresentList);
        return musicContent;
    }

    /**
     * Does nothing if either argument is null. Values set here replace those already on
     * musicContent, so after convertMusicDownloadToMusicContent the music code becomes the
     * MusicInfo's id while the content present list stays as it was.
     */
    public static void addMusicInfoToMusicContent(MusicContent musicContent, MusicInfo mMusicInfo) {
        if (mMusicInfo == null || musicContent == null) {
            return;
        }
        musicContent.setMusicCode(mMusicInfo.getMusicid());
        musicContent.setMusicName(mMusicInfo.getMusicname());
        NamePair artistNamePair = new NamePair();
        artistNamePair.setName(mMusicInfo.getSingername());
        Vector<NamePair> artistNamePairs = new Vector<NamePair>();
        artistNamePairs.addElement(artistNamePair);
        musicContent.setArtistNamePair(artistNamePairs);

        NamePair albumInfo = new NamePair();
        albumInfo.setName(mMusicInfo.getAlbumname());
        Vector<NamePair> albumInfos = new Vector<NamePair>();
        albumInfos.addElement(albumInfo);
        musicContent.setAlbumInfos(albumInfos);

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setSmallWapIconURL(mMusicInfo.getPrepicurl());
        pictureInfo.setLargeWapIconURL(mMusicInfo.getPicurl());
        musicContent.setPictureInfo(pictureInfo);

        // A null comment count is stored as 0, and so is a null remaining download time below; the
        // valid and expire times are passed through as they are.
        musicContent.setCommentNumber(mMusicInfo.getCommentcount() == null ? 0 : mMusicInfo.getCommentcount());
        musicContent.setMusicValidTime(mMusicInfo.getMusicvalidtime());
        musicContent.setMusicExpireTime(mMusicInfo.getMusicexpiretime());

        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(mMusicInfo.getTransactionid());
        relation.setRemainDownLoadTime(
                mMusicInfo.getRemaindownloadtime() == null ? 0 : mMusicInfo.getRemaindownloadtime());
        musicContent.setRelation(relation);
    }

    /**
     * Returns null when the bean is null or has no music id, since that id fills both music codes.
     * This path also carries the lyric address and the web icon URL, which the other two
     * converters do not set.
     */
    public static MusicContent convertOfflineDownloadBean(OfflineDownLoadBean downloadBean) {
        if (downloadBean == null || StringUtils.isEmpty(downloadBean.getMusicid())) {
            return null;
        }
        MusicContent musicContent = new MusicContent();
        musicContent.setMusicCode(downloadBean.getMusicid());
        musicContent.setMusicName(downloadBean.getMusicname());
        musicContent.setMusicType(DownloadTask.QualityType.normal.get());
        NamePair artistNamePair = new NamePair();
        artistNamePair.setName(downloadBean.getSingername());
        Vector<NamePair> artistNamePairs = new Vector<NamePair>();
        artistNamePairs.addElement(artistNamePair);
        musicContent.setArtistNamePair(artistNamePairs);

        NamePair albumInfo = new NamePair();
        albumInfo.setName(downloadBean.getAlbumname());
        Vector<NamePair> albumInfos = new Vector<NamePair>();
        albumInfos.addElement(albumInfo);
        musicContent.setAlbumInfos(albumInfos);

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setSmallWapIconURL(downloadBean.getPrepicurl());
        pictureInfo.setLargeWapIconURL(downloadBean.getPicurl());
        pictureInfo.setWebIconURL(downloadBean.getWebPicUrl());
        musicContent.setPictureInfo(pictureInfo);

        musicContent.setAppLyricAddress(downloadBean.getLyricurl());
        musicContent.setMusicValidTime(downloadBean.getMusicvalidtime());
        musicContent.setMusicExpireTime(downloadBean.getMusicexpiretime());

        UserContentRelation userContentRelation = new UserContentRelation();
        userContentRelation.setTransactionID(downloadBean.getTransactionid());
        // A null remaining download time is stored as 0.
        userContentRelation.setRemainDownLoadTime(
                downloadBean.getRemaindownloadtime() == null ? 0 : downloadBean.getRemaindownloadtime());
        musicContent.setRelation(userContentRelation);

        ContentPresent contentPresent = new ContentPresent();
        contentPresent.setProvisionCode(downloadBean.getPresentid());
        contentPresent.setMusicCode(downloadBean.getMusicid());
        FileContent fileContent = new FileContent();
        fileContent.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContents = new Vector<FileContent>();
        fileContents.addElement(fileContent);
        contentPresent.setFileContents(fileContents);
        Vector<ContentPresent> contentPresentList = new Vector<>();
        contentPresentList.addElement(contentPresent);
        musicContent.setContentPresentList(contentPresentList);
        return musicContent;
    }

}
