/*
 * Reads a music search reply into counts and lists for each result kind (songs, albums, artists,
 * videos, playlists and UGC users), plus a suggestion string. Each list key present with a
 * non-empty array becomes a new Vector of beans, and each bean is filled by its own parseJson.
 * Each count key sets its own field and also overwrites the inherited recordSum. Callers read
 * results through the getters after parseJson has run. A JsonException from any read propagates
 * and stops parsing midway, so fields set before the failure stay set.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.musicsdk.request.bean.UGCUserInfo;

import java.util.Vector;

public class MusicSearchRsp
  extends BaseResponse
{
  /**
   * Each list field stays null when its key is absent or its array is empty, so callers should
   * test for null before iterating.
   */
  private Vector albumInfoList;
  private int albumSum;
  private Vector artistInfoList;
  private Vector musicContentList;
  private int mvSum;
  private int playListSum;
  private Vector playLists;
  private int singerSum;
  private int songSum;
  private String suggestion;
  private Vector ugcUserInfoList;
  /**
   * Holds MusicContent objects, the same bean type as musicContentList.
   */
  private Vector videoContentList;
  
  public Vector getAlbumInfoList()
  {
    return albumInfoList;
  }
  
  public int getAlbumSum()
  {
    return albumSum;
  }
  
  public Vector getArtistInfoList()
  {
    return artistInfoList;
  }
  
  public Vector getMusicContentList()
  {
    return musicContentList;
  }
  
  public int getMvSum()
  {
    return mvSum;
  }
  
  public int getPlayListSum()
  {
    return playListSum;
  }
  
  public Vector getPlayLists()
  {
    return playLists;
  }
  
  public int getSingerSum()
  {
    return singerSum;
  }
  
  public int getSongSum()
  {
    return songSum;
  }
  
  public String getSuggestion()
  {
    return suggestion;
  }
  
  public Vector getUgcUserInfoList()
  {
    return ugcUserInfoList;
  }
  
  public Vector getVideoContentList()
  {
    return videoContentList;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // i and array are shared by all six list loops and reset before each one.
    int i;
    JsonArray array;
    if (json.has("songSum"))
    {
      songSum = json.getInt("songSum");
      // Each count present overwrites recordSum in turn, so the last one wins. For example, with
      // songSum 12, albumSum 3 and no later count keys, recordSum ends at 3.
      recordSum = songSum;
    }
    if (json.has("musicContentList"))
    {
      array = json.getJsonArray("musicContentList");
      // A null or empty array leaves the list untouched, so the list from an earlier parse, or
      // null, remains.
      if ((array != null) && (array.length() > 0))
      {
        musicContentList = new Vector();
        i = 0;
        while (i < array.length())
        {
          MusicContent content = new MusicContent();
          content.parseJson(array.getJsonObject(i));
          musicContentList.addElement(content);
          i += 1;
        }
      }
    }
    if (json.has("albumSum"))
    {
      albumSum = json.getInt("albumSum");
      recordSum = albumSum;
    }
    if (json.has("albumInfoList"))
    {
      array = json.getJsonArray("albumInfoList");
      if ((array != null) && (array.length() > 0))
      {
        albumInfoList = new Vector();
        i = 0;
        while (i < array.length())
        {
          AlbumInfo info = new AlbumInfo();
          info.parseJson(array.getJsonObject(i));
          albumInfoList.addElement(info);
          i += 1;
        }
      }
    }
    if (json.has("singerSum"))
    {
      singerSum = json.getInt("singerSum");
      recordSum = singerSum;
    }
    if (json.has("artistInfoList"))
    {
      array = json.getJsonArray("artistInfoList");
      if ((array != null) && (array.length() > 0))
      {
        artistInfoList = new Vector();
        i = 0;
        while (i < array.length())
        {
          ArtistInfo info = new ArtistInfo();
          info.parseJson(array.getJsonObject(i));
          artistInfoList.addElement(info);
          i += 1;
        }
      }
    }
    if (json.has("mvSum"))
    {
      mvSum = json.getInt("mvSum");
      recordSum = mvSum;
    }
    // Video entries are parsed as MusicContent, like songs, but kept in their own list.
    if (json.has("videoContentList"))
    {
      array = json.getJsonArray("videoContentList");
      if ((array != null) && (array.length() > 0))
      {
        videoContentList = new Vector();
        i = 0;
        while (i < array.length())
        {
          MusicContent content = new MusicContent();
          content.parseJson(array.getJsonObject(i));
          videoContentList.addElement(content);
          i += 1;
        }
      }
    }
    if (json.has("playListSum"))
    {
      playListSum = json.getInt("playListSum");
      recordSum = playListSum;
    }
    if (json.has("playLists"))
    {
      array = json.getJsonArray("playLists");
      if ((array != null) && (array.length() > 0))
      {
        playLists = new Vector();
        i = 0;
        while (i < array.length())
        {
          SimplePlayList list = new SimplePlayList();
          list.parseJson(array.getJsonObject(i));
          playLists.addElement(list);
          i += 1;
        }
      }
    }
    // An explicit recordSum key overrides any count-derived value. For example, with songSum 12,
    // mvSum 4 and recordSum 40, recordSum ends at 40.
    if (json.has("recordSum")) {
      recordSum = json.getInt("recordSum");
    }
    if (json.has("ugcUserInfoList"))
    {
      array = json.getJsonArray("ugcUserInfoList");
      if ((array != null) && (array.length() > 0))
      {
        ugcUserInfoList = new Vector();
        i = 0;
        while (i < array.length())
        {
          UGCUserInfo info = new UGCUserInfo();
          info.parseJson(array.getJsonObject(i));
          ugcUserInfoList.addElement(info);
          i += 1;
        }
      }
    }
    // suggestion stays null, or keeps its earlier value, when the key is absent.
    if (json.has("suggestion")) {
      suggestion = json.getString("suggestion");
    }
  }
  
  /**
   * Setters replace the stored reference directly. A later parseJson overwrites it only when the
   * matching key holds a non-empty array.
   */
  public void setAlbumInfoList(Vector albumInfoList)
  {
    this.albumInfoList = albumInfoList;
  }
  
  public void setAlbumSum(int albumSum)
  {
    this.albumSum = albumSum;
  }
  
  public void setArtistInfoList(Vector artistInfoList)
  {
    this.artistInfoList = artistInfoList;
  }
  
  public void setMusicContentList(Vector musicContentList)
  {
    this.musicContentList = musicContentList;
  }
  
  public void setMvSum(int mvSum)
  {
    this.mvSum = mvSum;
  }
  
  public void setPlayListSum(int playListSum)
  {
    this.playListSum = playListSum;
  }
  
  public void setPlayLists(Vector playLists)
  {
    this.playLists = playLists;
  }
  
  public void setSingerSum(int singerSum)
  {
    this.singerSum = singerSum;
  }
  
  public void setSongSum(int songSum)
  {
    this.songSum = songSum;
  }
  
  public void setSuggestion(String suggestion)
  {
    this.suggestion = suggestion;
  }
  
  public void setUgcUserInfoList(Vector ugcUserInfoList)
  {
    this.ugcUserInfoList = ugcUserInfoList;
  }
  
  public void setVideoContentList(Vector videoContentList)
  {
    this.videoContentList = videoContentList;
  }
  
  @Override
  public String toString()
  {
    // Lists every count, list and the suggestion, but not the inherited recordSum.
    return "MusicSearchRsp [songSum=" + songSum + ", musicContentList=" + musicContentList + ", albumSum=" + albumSum + ", albumInfoList=" + albumInfoList + ", singerSum=" + singerSum + ", artistInfoList=" + artistInfoList + ", mvSum=" + mvSum + ", videoContentList=" + videoContentList + ", playListSum=" + playListSum + ", playLists=" + playLists + ", ugcUserInfoList=" + ugcUserInfoList + ", suggestion=" + suggestion + "]";
  }
}
