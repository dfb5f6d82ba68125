/*
 * Sends the details of a user-created music item: code, name, description, language, genre, tag
 * IDs and an optional picture, all set through setters before genHttpBody runs. When a user is
 * known, the body starts from that user's role JSON and gets the user ID added. The music fields
 * and locale data are then added, and the result is serialized to one string. Unlike the other
 * requests here, no paging values are included. ModifyUgcMusicFileRsp reads the reply.
 */
package com.huawei.musicsdk.request.musicinfo.modifyugcmusicfile;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.crypto.Base64;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Arrays;

public class ModifyUgcMusicFileReq
  extends BaseRequest
{
  private static final String TAG = "ModifyUgcMusicFileReq";
  private String description;
  private String genre;
  private String language;
  private String musicCode;
  private String name;
  /**
   * Raw image bytes. The setter keeps the reference it is given, and the bytes are encoded only
   * when the body is built.
   */
  private byte[] pictureFile;
  private String tagIDs;
  
  public ModifyUgcMusicFileReq(Object owner, BaseCallback callback)
  {
    super(owner, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new ModifyUgcMusicFileRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    StringBuffer buffer = new StringBuffer();
    // If packing throws, the warning is logged and the empty buffer yields an empty string.
    try
    {
      // Starts empty, so with no current user the body holds only the music fields and locale
      // data.
      JsonObject body = new JsonObject();
      UserID curUserID = getCurUserID();
      if (curUserID != null)
      {
        // The role JSON becomes the body itself, so its keys sit at the top level beside userID
        // and the music fields.
        body = curUserID.packRoleJson();
        body.put("userID", curUserID.packJson());
      }
      // These six fields are put without a null check, unlike the picture, so whatever they hold
      // is passed to put as is.
      body.put("musicCode", musicCode);
      body.put("name", name);
      body.put("description", description);
      body.put("language", language);
      body.put("genre", genre);
      body.put("tagIDs", tagIDs);
      if (pictureFile != null) {
        // The raw picture bytes are run through Base64.encode so they can travel inside the
        // JSON string.
        body.put("pictureFile", Base64.encode(pictureFile));
      }
      body.put("langInfo", RequestParams2.buildLocaleParams());
      buffer.append(body.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("ModifyUgcMusicFileReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return buffer.toString();
  }
  
  @Override
  protected String genHttpParam()
  {
    return null;
  }
  
  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_appserver/UGCMusicContentManage/modifyUgcMusicFile";
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getGenre()
  {
    return genre;
  }
  
  public String getLanguage()
  {
    return language;
  }
  
  public String getMusicCode()
  {
    return musicCode;
  }
  
  public String getName()
  {
    return name;
  }
  
  public byte[] getPictureFile()
  {
    return pictureFile;
  }
  
  public String getTagIDs()
  {
    return tagIDs;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setGenre(String genre)
  {
    this.genre = genre;
  }
  
  public void setLanguage(String language)
  {
    this.language = language;
  }
  
  public void setMusicCode(String musicCode)
  {
    this.musicCode = musicCode;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPictureFile(byte[] pictureFile)
  {
    this.pictureFile = pictureFile;
  }
  
  public void setTagIDs(String tagIDs)
  {
    this.tagIDs = tagIDs;
  }
  
  @Override
  public String toString()
  {
    // Arrays.toString prints every picture byte, or "null" when no picture is set.
    return "ModifyUgcMusicFileReq [musicCode=" + musicCode + ", name=" + name + ", description=" + description + ", language=" + language + ", genre=" + genre + ", tagIDs=" + tagIDs + ", pictureFile=" + Arrays.toString(pictureFile) + "]";
  }
}
