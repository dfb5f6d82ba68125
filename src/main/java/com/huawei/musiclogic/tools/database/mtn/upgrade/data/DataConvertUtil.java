/*
 * Static converters that turn rows from the download, offline and cache tables into MusicContent
 * objects. The offline and cache builders each set one artist entry and one album entry. They give
 * the small and middle icons the same preview URL and the large icon the full picture URL. All
 * three builders attach a single ContentPresent that holds one FileContent of normal quality.
 * addMusicInfoToMusicContent instead fills an existing MusicContent in place with the details of a
 * MusicInfo row.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

public final class DataConvertUtil
{

    private DataConvertUtil()
    {
        
    }
    
    /**
     * Turns URL-safe Base64 text back into the standard alphabet by mapping each underscore to +
     * and each hyphen to /, so a_b-c becomes a+b/c. Null or empty input is returned as given, and
     * no other character, padding included, is changed.
     */
    public static String resumeBase64Str(String source)
    {
        String result = source;
        if (StringUtils.isEmpty(source))
        {
            return result;
        }
        else
        {
            result = source.replace('_', '+').replace('-', '/');
            return result;
        }
    }

    /**
     * Builds only the codes from a download row: the music type, the music code and one present
     * whose provision code is the present id. Names, pictures and the relation are not set here;
     * addMusicInfoToMusicContent can add them. A null row gives null.
     */
    public static MusicContent convertMusicDownloadToMusicContent(
            DownloadInfo downloadInfo)
    {
        if (downloadInfo == null)
        {
            return null;
        }

        MusicContent musicInfo = new MusicContent();
        if (downloadInfo.getMusicType() != null)
        {
            // A non-null type must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise; a null type leaves the type unset.
            musicInfo.setMusicType(Integer.parseInt(downloadInfo.getMusicType()));
        }
        musicInfo.setMusicCode(downloadInfo.getMusicId());

        ContentPresent content = new ContentPresent();
        content.setProvisionCode(downloadInfo.getPresentId());
        content.setMusicCode(downloadInfo.getMusicId());

        // Each present carries exactly one file entry, marked as normal quality.
        FileContent fileContent = new FileContent();
        // normal
        fileContent.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContents = new Vector<FileContent>();
        fileContents.addElement(fileContent);

        content.setFileContents(fileContents);

        Vector<ContentPresent> vector = new Vector<ContentPresent>();
        vector.addElement(content);
        musicInfo.setContentPresentList(vector);

        return musicInfo;
    }

    /**
     * Copies a MusicInfo row's details onto a MusicContent in place and returns nothing; if either
     * argument is null it does nothing. The music code is overwritten with the row's id, and the
     * artist, album, picture and relation objects are replaced rather than merged.
     */
    public static void addMusicInfoToMusicContent(MusicContent musicInfo,
            MusicInfo queryByMusicIdMtn)
    {
        if ((queryByMusicIdMtn == null) || (musicInfo == null))
        {
            return;
        }

        musicInfo.setMusicCode(queryByMusicIdMtn.getMusicidMTN());
        musicInfo.setMusicName(queryByMusicIdMtn.getMusicname());

        NamePair name = new NamePair();
        name.setName(queryByMusicIdMtn.getSingername());
        Vector<NamePair> vector = new Vector<NamePair>();
        vector.addElement(name);
        musicInfo.setArtistNamePair(vector);

        NamePair album = new NamePair();
        album.setName(queryByMusicIdMtn.getAlbumname());
        Vector<NamePair> albumVector = new Vector<NamePair>();
        albumVector.addElement(album);
        musicInfo.setAlbumInfos(albumVector);

        PictureInfo pictureInfo = new PictureInfo();
        // No web icon is set here, unlike in convertOfflineDownloadBean and
        // convertMusicCacheDetail; the rest of the picture mapping is the same.
        pictureInfo.setSmallWapIconURL(queryByMusicIdMtn.getPrepicurl());
        pictureInfo.setMiddleWapIconURL(queryByMusicIdMtn.getPrepicurl());
        pictureInfo.setLargeWapIconURL(queryByMusicIdMtn.getPicUrlMTN());
        musicInfo.setPictureInfo(pictureInfo);

        // A null comment count becomes 0 before it is passed on, and the same holds for the
        // remaining download count below.
        Integer commentcount = queryByMusicIdMtn.getCommentcount();
        if (commentcount == null)
        {
            commentcount = 0;
        }
        musicInfo.setCommentNumber(commentcount);

        musicInfo.setMusicValidTime(queryByMusicIdMtn.getMusicvalidtime());
        musicInfo
        .setMusicExpireTime(queryByMusicIdMtn.getMusicexpiretime());

        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(queryByMusicIdMtn.getTransactionid());
        int remaindownloadtime = 0;
        if ((queryByMusicIdMtn.getRemaindownloadtime() != null))
        {
            remaindownloadtime = queryByMusicIdMtn.getRemaindownloadtime();
        }
        relation.setRemainDownLoadTime(remaindownloadtime);
        musicInfo.setRelation(relation);
    }

    /**
     * Returns null for a null bean or an empty music id; otherwise that id becomes the music code
     * of both the content and its present.
     */
    public static MusicContent convertOfflineDownloadBean(
            OfflineDownLoadBean offlineDownLoadBean)
    {
        if (offlineDownLoadBean == null
                || StringUtils.isEmpty(offlineDownLoadBean.getMusicid()))
        {
            return null;
        }

        MusicContent musicInfo = new MusicContent();
        musicInfo.setMusicCode(offlineDownLoadBean.getMusicid());
        musicInfo.setMusicName(offlineDownLoadBean.getMusicname());
        // The music type receives the normal quality value from DownloadTask, as it does in
        // convertMusicCacheDetail.
        musicInfo.setMusicType(DownloadTask.QualityType.normal.get());
        NamePair name = new NamePair();
        name.setName(offlineDownLoadBean.getSingername());
        Vector<NamePair> vector = new Vector<NamePair>();
        vector.addElement(name);
        musicInfo.setArtistNamePair(vector);

        NamePair album = new NamePair();
        album.setName(offlineDownLoadBean.getAlbumname());
        Vector<NamePair> albumVector = new Vector<NamePair>();
        albumVector.addElement(album);
        musicInfo.setAlbumInfos(albumVector);

        PictureInfo picinfo = new PictureInfo();
        picinfo.setSmallWapIconURL(offlineDownLoadBean.getPrepicurl());
        picinfo.setMiddleWapIconURL(offlineDownLoadBean.getPrepicurl());
        picinfo.setLargeWapIconURL(offlineDownLoadBean.getPicurl());
        picinfo.setWebIconURL(offlineDownLoadBean.getWebPicUrl());
        musicInfo.setPictureInfo(picinfo);

        musicInfo.setAppLyricAddress(offlineDownLoadBean.getLyricurl());
        musicInfo.setMusicValidTime(offlineDownLoadBean
        .getMusicvalidtime());
        musicInfo.setMusicExpireTime(offlineDownLoadBean
        .getMusicexpiretime());

        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(offlineDownLoadBean.getTransactionid());
        // The Integer is checked before unboxing, so a null count gives 0 instead of a
        // NullPointerException.
        int downloadCount = offlineDownLoadBean.getRemaindownloadtime() == null ? 0
		        : offlineDownLoadBean.getRemaindownloadtime();
        relation.setRemainDownLoadTime(downloadCount);
        musicInfo.setRelation(relation);

        ContentPresent content = new ContentPresent();
        String presentid = offlineDownLoadBean.getPresentid();
        if (!StringUtils.isEmpty(presentid))
        {
            // Only the first comma-separated present id is kept, so p1,p2 gives p1 as the
            // provision code; an empty id leaves the provision code unset.
            content.setProvisionCode(presentid.split(",")[0]);
        }
        content.setMusicCode(offlineDownLoadBean.getMusicid());

        FileContent fileContent = new FileContent();
        // normal
        fileContent.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContents = new Vector<FileContent>();
        fileContents.addElement(fileContent);

        content.setFileContents(fileContents);

        Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();
        contentPresentList.addElement(content);
        musicInfo.setContentPresentList(contentPresentList);

        return musicInfo;
    }

    /**
     * Builds full content from a cached MusicInfo row and an optional present; it returns null
     * when the row is null or has an empty music id.
     */
    public static MusicContent convertMusicCacheDetail(
            MusicInfo queryByMusicIdMtn, PresentInfo presentInfo)
    {
        if (queryByMusicIdMtn == null
                || StringUtils.isEmpty(queryByMusicIdMtn.getMusicidMTN()))
        {
            return null;
        }

        MusicContent musicInfo = new MusicContent();
        musicInfo.setMusicCode(queryByMusicIdMtn.getMusicidMTN());
        musicInfo.setMusicName(queryByMusicIdMtn.getMusicname());
        musicInfo.setMusicType(DownloadTask.QualityType.normal.get());
        NamePair name = new NamePair();
        name.setName(queryByMusicIdMtn.getSingername());
        Vector<NamePair> vector = new Vector<NamePair>();
        vector.addElement(name);
        musicInfo.setArtistNamePair(vector);

        NamePair album = new NamePair();
        album.setName(queryByMusicIdMtn.getAlbumname());
        Vector<NamePair> albumVector = new Vector<NamePair>();
        albumVector.addElement(album);
        musicInfo.setAlbumInfos(albumVector);

        PictureInfo picinfo = new PictureInfo();
        picinfo.setSmallWapIconURL(queryByMusicIdMtn.getPrepicurl());
        picinfo.setMiddleWapIconURL(queryByMusicIdMtn.getPrepicurl());
        picinfo.setLargeWapIconURL(queryByMusicIdMtn.getPicUrlMTN());
        picinfo.setWebIconURL(queryByMusicIdMtn.getWebPicUrl());
        musicInfo.setPictureInfo(picinfo);

        // The lyric address comes from the row's lyric URL; convertMusicDownloadToMusicContent and
        // addMusicInfoToMusicContent set no lyric address.
        musicInfo.setAppLyricAddress(queryByMusicIdMtn.getLyricurlMTN());
        musicInfo
        .setMusicValidTime(queryByMusicIdMtn.getMusicvalidtime());
        musicInfo
        .setMusicExpireTime(queryByMusicIdMtn.getMusicexpiretime());

        Integer commentcount = queryByMusicIdMtn.getCommentcount();
        if (commentcount == null)
        {
            commentcount = 0;
        }
        musicInfo.setCommentNumber(commentcount);

        musicInfo
        .setMusicValidTime(queryByMusicIdMtn.getMusicvalidtime());
        musicInfo
        .setMusicExpireTime(queryByMusicIdMtn.getMusicexpiretime());

        UserContentRelation relation = new UserContentRelation();
        relation.setTransactionID(queryByMusicIdMtn.getTransactionid());
        int downloadCount = queryByMusicIdMtn.getRemaindownloadtime() == null ? 0
		        : queryByMusicIdMtn.getRemaindownloadtime();
        relation.setRemainDownLoadTime(downloadCount);
        musicInfo.setRelation(relation);

        ContentPresent content = new ContentPresent();
        // Without a present, the content still gets its present entry and file entry, but no
        // provision code.
        if (null != presentInfo)
        {
            content.setProvisionCode(presentInfo.getPresentId());
        }
        content.setMusicCode(queryByMusicIdMtn.getMusicidMTN());

        FileContent fileContent = new FileContent();
        // normal
        fileContent.setQualityType(DownloadTask.QualityType.normal.get());
        Vector<FileContent> fileContents = new Vector<FileContent>();
        fileContents.addElement(fileContent);

        content.setFileContents(fileContents);

        Vector<ContentPresent> contentPresentList = new Vector<ContentPresent>();
        contentPresentList.addElement(content);
        musicInfo.setContentPresentList(contentPresentList);

        return musicInfo;
    }
}
