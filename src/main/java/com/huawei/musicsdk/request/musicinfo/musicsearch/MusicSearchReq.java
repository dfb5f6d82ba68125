/*
 * Builds a music search request from values set through setters: queryword, type, searchFields,
 * sorting and two extra field and key values. genHttpBody packs these with paging values, locale
 * data and the current user's ID into one JSON string. MusicSearchRsp reads the reply, which can
 * hold songs, albums, artists, videos, playlists and users.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class MusicSearchReq
  extends BaseRequest
{
  /**
   * The tag and the log call below use the name AssociateQueryReq, so warnings from this request
   * appear under that name.
   */
  private static final String TAG = "AssociateQueryReq";
  private String extKey1;
  private String extKey2;
  private String extSearchFields1;
  private String extSearchFields2;
  private String queryword;
  private String searchFields;
  /**
   * Reached through getSortFields and setSortFields but sent under the JSON key sortFileds, so the
   * accessor and key names differ.
   */
  private String sortFileds;
  private String sortType;
  private String type;
  
  public MusicSearchReq(Object owner, BaseCallback callback)
  {
    super(owner, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new MusicSearchRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    StringBuffer buffer = new StringBuffer();
    // If packing throws, the warning is logged and the still-empty buffer yields an empty string.
    try
    {
      // Paging values come first, and langInfo and userID are added to the same object before the
      // search fields.
      JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
      body.put("langInfo", RequestParams2.buildLocaleParams());
      UserID curUserID = getCurUserID();
      if (curUserID != null) {
        body.put("userID", curUserID.packJson());
      }
      // All nine search fields are put without null checks, so unset ones are passed to put as
      // null.
      body.put("queryword", queryword);
      body.put("type", type);
      body.put("searchFields", searchFields);
      body.put("sortFileds", sortFileds);
      body.put("sortType", sortType);
      body.put("extSearchFields1", extSearchFields1);
      body.put("extKey1", extKey1);
      body.put("extSearchFields2", extSearchFields2);
      body.put("extKey2", extKey2);
      buffer.append(body.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("AssociateQueryReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return buffer.toString();
  }
  
  @Override
  protected String genHttpParam()
  {
    // Returns null because the search carries everything in the body.
    return null;
  }
  
  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/MusicProductManage/musicSearch";
  }
  
  public String getExtKey1()
  {
    return extKey1;
  }
  
  public String getExtKey2()
  {
    return extKey2;
  }
  
  public String getExtSearchFields1()
  {
    return extSearchFields1;
  }
  
  public String getExtSearchFields2()
  {
    return extSearchFields2;
  }
  
  public String getQueryword()
  {
    return queryword;
  }
  
  public String getSearchFields()
  {
    return searchFields;
  }
  
  public String getSortFields()
  {
    return sortFileds;
  }
  
  public String getSortType()
  {
    return sortType;
  }
  
  public String getType()
  {
    return type;
  }
  
  public void setExtKey1(String extKey1)
  {
    this.extKey1 = extKey1;
  }
  
  public void setExtKey2(String extKey2)
  {
    this.extKey2 = extKey2;
  }
  
  public void setExtSearchFields1(String extSearchFields1)
  {
    this.extSearchFields1 = extSearchFields1;
  }
  
  public void setExtSearchFields2(String extSearchFields2)
  {
    this.extSearchFields2 = extSearchFields2;
  }
  
  public void setQueryword(String queryword)
  {
    this.queryword = queryword;
  }
  
  public void setSearchFields(String searchFields)
  {
    this.searchFields = searchFields;
  }
  
  public void setSortFields(String sortFileds)
  {
    this.sortFileds = sortFileds;
  }
  
  public void setSortType(String sortType)
  {
    this.sortType = sortType;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
}
