/*
 * Converts music-related beans to and from JSON text through the common json library. Each xToStr
 * method has the bean pack itself into a JsonObject and returns its toString. Each strToX method
 * builds an empty bean and lets it fill itself from a JsonObject made from the string. The
 * converters catch JsonException, log it with the value involved, and return an empty string when
 * packing or null when parsing. Two helpers move between List<JsonObject> and JsonArray. The class
 * holds no state, so calls can come in any order.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Json工具类.
 */
public final class JsonUtil {

    /**
     * musicContentToStr.
     * 
     * @param musicContent MusicContent
     * @return String
     */
    public static String musicContentToStr(MusicContent musicContent) {
        // A null bean yields "" rather than null, so callers can store or concatenate the result
        // without a null check; every xToStr method below follows the same rule.
        if (musicContent == null) {
            return "";
        }

        try {
            return musicContent.packJson().toString();
        } catch (JsonException ex) {
            // The message concatenates the bean itself, so the log shows whatever that bean's
            // toString produces.
            Logger2.logWarnWithThrowable("JsonUtil", "musicContentToStr, exception occurs: " + musicContent, ex);
            return "";
        }
    }

    /**
     * strToMusicContent.
     * 
     * @param musicContentStr String
     * @return MusicContent
     */
    public static MusicContent strToMusicContent(String musicContentStr) {
        // Null or empty text returns null before any parsing; this is the only strToX method with
        // such a guard, and the others pass their text straight to the JsonObject constructor.
        if (StringUtils.isEmpty(musicContentStr)) {
            return null;
        }

        try {
            MusicContent musicContent = new MusicContent();
            // parseJson fills the bean in place; if it throws part-way, the half-filled bean is
            // dropped and null is returned instead.
            musicContent.parseJson(new JsonObject(musicContentStr));
            return musicContent;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToMusicContent, parseJson error: " + musicContentStr, ex);
            return null;
        }
    }

    /**
     * Json字符串转ToneInfo
     * 
     * @param toneInfoStr 音频信息json字符串
     * @return ToneInfo
     */
    public static ToneInfo strToToneInfo(String toneInfoStr) {
        try {
            ToneInfo toneInfo = new ToneInfo();
            toneInfo.parseJson(new JsonObject(toneInfoStr));
            return toneInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToToneInfo, parseJson error: " + toneInfoStr, ex);
            return null;
        }
    }

    /**
     * ToneInfo转Json字符串
     * 
     * @param toneInfo 音频信息
     * @return 字符串
     */
    public static String toneInfoToStr(ToneInfo toneInfo) {
        if (toneInfo == null) {
            return "";
        }
        try {
            JsonObject jsonObj = toneInfo.packJson();
            // The packed object is checked for null before it is used; the returned text then
            // comes from a second packJson call, not from jsonObj.
            if (jsonObj == null) {
                return "";
            }
            return toneInfo.packJson().toString();
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "toneInfoToStr, exception occurs: " + toneInfo, ex);
            return "";
        }
    }

    /**
     * checkUpdateRspToStr.
     * 
     * @param checkUpdateRsp CheckUpdateRsp
     * @return String
     */
    public static String checkUpdateRspToStr(CheckUpdateRsp checkUpdateRsp) {
        if (checkUpdateRsp == null) {
            return "";
        }

        try {
            return checkUpdateRsp.packJson().toString();
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "checkUpdateRspToStr, exception occurs: " + checkUpdateRsp, ex);
            return "";
        }
    }

    /**
     * strToCheckUpdateRsp.
     * 
     * @param checkUpdateRspStr String
     * @return CheckUpdateRsp
     */
    public static CheckUpdateRsp strToCheckUpdateRsp(String checkUpdateRspStr) {

        try {
            CheckUpdateRsp checkUpdateRsp = new CheckUpdateRsp();
            checkUpdateRsp.parseJson(new JsonObject(checkUpdateRspStr));
            return checkUpdateRsp;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToCheckUpdateRsp, parseJson error: " + checkUpdateRspStr, ex);
            return null;
        }
    }

    /**
     * musicPlayInfoToStr.
     * 
     * @param musicPlayInfo MusicPlayInfo
     * @return String
     */
    public static String musicPlayInfoToStr(MusicPlayInfo musicPlayInfo) {
        if (musicPlayInfo == null) {
            return "";
        }

        try {
            // MusicPlayInfo serialises through toJson and fromJson rather than packJson and
            // parseJson, but failures are handled the same way as in the other converters.
            JsonObject jsonObject = musicPlayInfo.toJson();
            return jsonObject.toString();
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "musicPlayInfoToStr, exception occurs: " + musicPlayInfo, ex);
            return "";
        }
    }

    /**
     * strToMusicPlayInfo.
     * 
     * @param musicPlayInfoStr String
     * @return MusicPlayInfo
     */
    public static MusicPlayInfo strToMusicPlayInfo(String musicPlayInfoStr) {

        try {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            // fromJson fills the fresh MusicPlayInfo in place, so a JsonException part-way through
            // discards it and returns null.
            musicPlayInfo.fromJson(new JsonObject(musicPlayInfoStr));
            return musicPlayInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToMusicPlayInfo, parseJson error: " + musicPlayInfoStr, ex);
            return null;
        }
    }

    /**
     * JsonObject[] -> JsonArray.
     * 
     * @param jsonObjs the json objs
     * @return the json array
     */
    public static JsonArray jsonArrayFromList(List<JsonObject> jsonObjs) {
        // Null and empty input both give null, not an empty JsonArray, so callers must null-check
        // the result before using it.
        if (jsonObjs == null || jsonObjs.isEmpty()) {
            return null;
        }

        JsonArray array = new JsonArray();

        // Objects are put in list order, so array index i holds jsonObjs.get(i); duplicates and
        // repeated references are kept as they are.
        for (int i = 0; i < jsonObjs.size(); i++) {
            array.put(jsonObjs.get(i));
        }

        return array;
    }

    /**
     * String串 -> List<JsonObject>
     * 
     * @param jsonStr the json str
     * @return the list
     */
    public static List<JsonObject> strToJsonList(String jsonStr) {
        // Null text gives null, but any other text gives a non-null list, which may be empty.
        if (jsonStr == null) {
            return null;
        } else {
            List<JsonObject> jsonList = new ArrayList<JsonObject>();
            try {
                JsonArray jsonArray = new JsonArray(jsonStr);
                // Elements are added one by one, so if getJsonObject throws at index k, the
                // returned list keeps elements 0 to k-1. For example, with three elements and a
                // failure at the third, two objects come back. If the text is not an array at all,
                // the list is empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonList.add(jsonArray.getJsonObject(i));
                }
            } catch (JsonException e) {
                // The exception is logged at error level and not rethrown, so the caller gets the
                // list as built so far with no sign that parsing stopped early.
                Logger2.logError("JsonUtil", "jsonObjectToJSONArray e = " + e.toString());
            }
            return jsonList;
        }
    }

    /**
     * 字符串转PictureInfo对象
     * 
     * @param str str
     * @return PictureInfo
     */

    public static PictureInfo strToPictureInfo(String str) {

        try {
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.parseJson(new JsonObject(str));
            return pictureInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToPictureInfo, parseJson error: " + str, ex);
            return null;
        }
    }

    /**
     * PictureInfo对象转字符串
     * 
     * @param pictureInfo PictureInfo
     * @return str
     */
    public static String pictureInfoToStr(PictureInfo pictureInfo) {

        // Only a non-null picture is packed; both the null case and a JsonException fall through
        // to an empty string.
        if (pictureInfo != null) {

            try {
                return pictureInfo.packJson().toString();
            } catch (JsonException ex) {
                Logger2.logWarnWithThrowable("JsonUtil", "pictureInfoToStr, exception occurs: " + pictureInfo, ex);
                return "";
            }
        }
        return "";
    }

    /**
     * 字符串转SalesPromotionContent对象
     * 
     * @param str str
     * @return SalesPromotionContent
     */
    public static SalesPromotionContent strToSalesPromotionContent(String str) {
        try {
            SalesPromotionContent salesPromotionContent = new SalesPromotionContent();
            // If the text fails to parse, the bean is discarded and null is returned; the log
            // message text names the ToStr direction.
            salesPromotionContent.parseJson(new JsonObject(str));
            return salesPromotionContent;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "salesPromotionContentToStr, parseJson error: " + str, ex);
            return null;
        }
    }

    /**
     * UGCUserInfo对象转字符串
     * 
     * @param ugcUserInfo UGCUserInfo
     * @return String
     */
    public static String ugcUserInfoToStr(UGCUserInfo ugcUserInfo) {

        // The same null-or-failure-to-empty-string pattern as pictureInfoToStr, applied to the
        // user bean.
        if (ugcUserInfo != null) {

            try {
                return ugcUserInfo.packJson().toString();
            } catch (JsonException ex) {
                Logger2.logWarnWithThrowable("JsonUtil", "ugcUserInfoToStr, exception occurs: " + ugcUserInfo, ex);
                return "";
            }
        }
        return "";
    }

    /**
     * 字符串转ugcUserInfo对象
     * 
     * @param str str
     * @return UGCUserInfo
     */

    public static UGCUserInfo strToUGCUserInfo(String str) {

        try {
            UGCUserInfo ugcUserInfo = new UGCUserInfo();
            ugcUserInfo.parseJson(new JsonObject(str));
            return ugcUserInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToUGCUserInfo, parseJson error: " + str, ex);
            return null;
        }
    }

    /**
     * CommodityInfo对象转字符串
     * 
     * @param CommodityInfo CommodityInfo
     * @return String
     */
    public static String commodityInfoToStr(CommodityInfo CommodityInfo) {

        // Inside this method CommodityInfo names the parameter, not the class, so
        // CommodityInfo.packJson() below is an instance call on the argument.
        if (CommodityInfo != null) {

            try {
                return CommodityInfo.packJson().toString();
            } catch (JsonException ex) {
                Logger2.logWarnWithThrowable("JsonUtil", "commodityInfoToStr, exception occurs: " + CommodityInfo, ex);
                return "";
            }
        }
        return "";
    }

    /**
     * 字符串转CommodityInfo对象
     * 
     * @param str str
     * @return CommodityInfo
     */

    public static CommodityInfo strToCommodityInfo(String str) {

        try {
            // The local variable CommodityInfo shadows the class name for the rest of the try
            // block, so the two calls that follow act on this new instance.
            CommodityInfo CommodityInfo = new CommodityInfo();
            CommodityInfo.parseJson(new JsonObject(str));
            return CommodityInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToCommodityInfo, parseJson error: " + str, ex);
            return null;
        }
    }

    /**
     * UGCOprInfo对象转字符串
     * 
     * @param UGCOprInfo UGCOprInfo
     * @return String
     */
    public static String ugcOprInfoToStr(UGCOprInfo UGCOprInfo) {

        // The parameter UGCOprInfo shadows the class name, so UGCOprInfo.packJson() is called on
        // the argument; null input returns "".
        if (UGCOprInfo != null) {

            try {
                return UGCOprInfo.packJson().toString();
            } catch (JsonException ex) {
                Logger2.logWarnWithThrowable("JsonUtil", "ugcOprInfoToStr, exception occurs: " + UGCOprInfo, ex);
                return "";
            }
        }
        return "";
    }

    /**
     * 字符串转UGCOprInfo对象
     * 
     * @param str str
     * @return UGCOprInfo
     */

    public static UGCOprInfo strToUgcOprInfo(String str) {

        try {
            // The local variable shadows the class name here as well; parse failures are logged
            // and give null.
            UGCOprInfo UGCOprInfo = new UGCOprInfo();
            UGCOprInfo.parseJson(new JsonObject(str));
            return UGCOprInfo;
        } catch (JsonException ex) {
            Logger2.logWarnWithThrowable("JsonUtil", "strToUgcOprInfo, parseJson error: " + str, ex);
            return null;
        }
    }
}
