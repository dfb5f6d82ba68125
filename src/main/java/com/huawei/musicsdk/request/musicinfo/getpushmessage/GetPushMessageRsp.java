/*
 * Turns the getPushMessage reply into a record count and a Vector of NoticeMessageInfo objects.
 * Each entry in the noticeMessageInfos array becomes one object, filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.getpushmessage;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;

import java.util.Vector;

public class GetPushMessageRsp
  extends BaseResponse
{
  /**
   * Stays null unless a reply holds a non-empty noticeMessageInfos array, so callers must test for
   * null rather than expect an empty Vector.
   */
  private Vector noticeMessageInfoList;
  
  public Vector getNoticeMessageInfoList()
  {
    return noticeMessageInfoList;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    if (json.has("recordSum")) {
      // recordSum is inherited and keeps its earlier value when the key is missing.
      recordSum = json.getInt("recordSum");
    }
    if (json.has("noticeMessageInfos"))
    {
      JsonArray array = json.getJsonArray("noticeMessageInfos");
      if ((array != null) && (array.length() > 0))
      {
        // A non-empty array gets a fresh Vector, so a later parse replaces the list instead of
        // extending it.
        noticeMessageInfoList = new Vector();
        int i = 0;
        while (i < array.length())
        {
          JsonObject item = array.getJsonObject(i);
          NoticeMessageInfo info = new NoticeMessageInfo();
          info.parseJson(item);
          noticeMessageInfoList.addElement(info);
          i += 1;
        }
      }
    }
  }
  
  public void setNoticeMessageInfoList(Vector noticeMessageInfoList)
  {
    this.noticeMessageInfoList = noticeMessageInfoList;
  }
  
  @Override
  public String toString()
  {
    return "GetPushMessageRsp [noticeMessageInfoList=" + noticeMessageInfoList + "]";
  }
}
