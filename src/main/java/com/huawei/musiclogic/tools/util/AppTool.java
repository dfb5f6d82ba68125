/*
 * Static helpers for a music client app. They format file sizes, prices and display counts, and
 * they read country, region, sorting and feature settings from ConfigManager and GlobalDataStore.
 * They also pull names, codes, pictures and flags out of MusicContent, product and order beans.
 * The price helpers share one rule: formatPriceWithCurrency calls formatPrice, which calls
 * convertPrice. That rule picks a divisor and a currency either from per-item unit arrays or from
 * the subscription service, based on the application service's hosting flag. The shared static
 * state is the cache lock, the two service references and the session token and id; setting a
 * token clears the id, so the id must be set after the token.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.encoding.UrlEncoder;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AppTool {

    /**
     * Only the cache-trimming threads started by checkRemainingCache lock on this, so two checks
     * never measure and delete files at the same time.
     */
    private static Object cacheLock = new Object();

    /**
     * Looked up from LogicCenter once, when the class is first loaded; convertPrice and
     * formatPriceWithCurrency read the fallback price unit and currency unit from it.
     */
    private static SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Also resolved once at class load; its hosting-version flag decides whether per-item price
     * units may override the configured ones.
     */
    private static ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Session values kept for the whole process; setSessionToken also resets sessionId, so the id
     * always belongs to the current token.
     */
    private static String sessionToken;
    private static String sessionId;

    /**
     * 格式化文件大小
     * 
     * @return返回格式化后的文件大小
     */
    public static String formatFileSize(Context context, long sizeLong) {
        // Uses the non-precise branch, so non-integral sizes always get two decimals.
        return formatSize(context, sizeLong, false);
    }

    /**
     * Divides by 1024 and moves up one unit each time the value exceeds 900, up to PB. For
     * example, 1536 becomes 1.5 with unit KB, giving "1.50KB". 950 becomes about 0.93KB, and
     * 1048576 becomes exactly "1MB". The context is only checked for null; a null context yields
     * "".
     */
    private static String formatSize(Context context, long sizeLong, boolean precise) {
        if (context == null) {
            return "";
        }
        float f = 0;
        String unitStr = "B";
        f = sizeLong;
        // The 900 threshold means a value from 901 to 1023 is shown as a fraction of the next unit
        // rather than as three or four digits.
        if (f > 900) {
            unitStr = "KB";
            f /= 1024;
        }
        if (f > 900) {
            unitStr = "MB";
            f /= 1024;
        }
        if (f > 900) {
            unitStr = "GB";
            f /= 1024;
        }
        if (f > 900) {
            unitStr = "TB";
            f /= 1024;
        }
        if (f > 900) {
            unitStr = "PB";
            f /= 1024;
        }
        String result = "";
        // Values below one always keep two decimals whatever precise says. String.format here uses
        // the default locale, so the decimal separator may be a comma.
        if (f < 1) {
            result = String.format("%.2f", f);
        } else {
            // A whole value within 1e-7 drops its decimals, so 2048 bytes prints as "2KB" rather
            // than "2.00KB".
            if (Math.abs(f - (int) f) < 0.0000001) {
                result = String.valueOf((int) f);
            } else {
                if (precise) {
                    result = String.format("%.1f", f);
                } else {
                    result = String.format("%.2f", f);
                }
            }
        }
        return result + unitStr;
    }

    public static String encodeUrl(String url) {
        // Empty or null input is logged and mapped to "", the same result as an encoding failure,
        // so callers cannot tell the two apart.
        if (TextUtils.isEmpty(url)) {
            Logger2.logError("AppTool", "encodeUrl error:" + url);
            return "";
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run in practice.
            String edit = new String(url.getBytes("UTF-8"), "UTF-8");
            return UrlEncoder.encode(edit, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logWarnWithThrowable("AppTool", "encodeUrl error:" + url, e);
            return "";
        }
    }

    /**
     * Whether target is on the host of base; false when either is empty.
     */
    public static boolean isSameHost(String base, String target) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(target)) {
            return false;
        }
        String host = Uri.parse(base).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * 去掉msisdn号码前缀
     * 
     */
    public static String removeCountryCodePrefix(String msisdn) {
        if (StringUtils.isEmpty(msisdn)) {
            return msisdn;
        }
        // Uses the stored code, or the first configured one; when neither exists the number comes
        // back unchanged. Only one leading copy of the code is removed.
        String countryCode = getCurrentCountryCode();
        if (!StringUtils.isEmpty(countryCode) && msisdn.startsWith(countryCode)) {
            return msisdn.substring(countryCode.length());
        } else {
            return msisdn;
        }
    }

    /**
     * 添加msisdn号码前缀
     * 
     */
    public static String addCountryCodePrefix(String msisdn) {
        if (StringUtils.isEmpty(msisdn)) {
            return msisdn;
        }
        // Prepends the code without checking whether msisdn already begins with it.
        String countryCode = getCurrentCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            msisdn = countryCode + msisdn;
        }
        return msisdn;
    }

    public static List<String> getCountryCodes() {
        // Reads the "countrycode" setting, which may hold one code or several separated by "|";
        // for example "x|y" gives [x, y]. It returns null rather than an empty list when the
        // setting is unset.
        List<String> codes = new ArrayList<String>();
        String wm = ConfigManager.getInstance().getString("countrycode");
        if (TextUtils.isEmpty(wm)) {
            return null;
        }
        if (wm.contains("|")) {
            String[] wms = wm.split("\\|");
            for (String w : wms) {
                codes.add(w);
            }
        } else {
            codes.add(wm);
        }
        return codes;
    }

    public static String getArtistDisplayName(MusicContent musicContent) {
        if (musicContent == null) {
            return "";
        }
        String artistDisplayName = "";
        // UGC content shows the uploader's nickname and ignores artist pairs; without a nickname
        // the result stays "".
        if (!StringUtils.isEmpty(musicContent.getUgcUser())) {
            // UGC个人
            if (musicContent.getUserInfo() != null
                    && !StringUtils.isEmpty(musicContent.getUserInfo().getNickName())) {
                artistDisplayName = musicContent.getUserInfo().getNickName();
            }
        } else {
            // 歌手名称复数，要显示多个
            List<NamePair> artistNamePair = musicContent.getArtistNamePair();
            if (artistNamePair != null && !artistNamePair.isEmpty()) {
                // Joins every artist name with a bare comma, with no separator after the last one.
                // For example, names A and B give "A,B".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < artistNamePair.size(); i++) {
                    NamePair pair = artistNamePair.get(i);
                    if (i == artistNamePair.size() - 1) {
                        buffer.append(pair.getName());
                    } else {
                        buffer.append(pair.getName() + ",");
                    }
                }
                artistDisplayName = buffer.toString();
            }
        }
        return artistDisplayName;
    }

    public static String getFirstAlbumSingerName(AlbumInfo albumInfo) {
        // albumInfo must not be null; an empty or missing singer list yields null.
        List<NamePair> singers = albumInfo.getAlbumSingerInfos();
        if (singers == null || singers.isEmpty()) {
            return null;
        } else {
            return singers.get(0).getName();
        }
    }

    public static String getFirstArtistCode(MusicContent musicContent) {
        // 歌手名称复数，取第一个code值
        List<NamePair> artistNamePair = musicContent.getArtistNamePair();
        if (artistNamePair == null || artistNamePair.isEmpty()) {
            return null;
        } else {
            return artistNamePair.get(0).getCode();
        }
    }

    public static String getFirstAlbumName(MusicContent musicContent) {
        // 专辑名称复数，取第一个name值
        List<NamePair> albumInfos = musicContent.getAlbumInfos();
        if (albumInfos == null || albumInfos.isEmpty()) {
            return null;
        } else {
            return albumInfos.get(0).getName();
        }
    }

    public static String getFirstAlbumCode(MusicContent musicContent) {
        // 专辑名称复数，取第一个code值
        List<NamePair> albumInfos = musicContent.getAlbumInfos();
        if (albumInfos == null || albumInfos.isEmpty()) {
            return null;
        } else {
            return albumInfos.get(0).getCode();
        }
    }

    public static String getProvisionCode(MusicContent musicContent, MediaTypes.MediaKind mediaKind) {
        if (mediaKind == null) {
            return null;
        }
        // Delegates the two-level lookup to getContentPresent and returns only its provision code,
        // or null.
        ContentPresent contentPresent = getContentPresent(musicContent, mediaKind);
        if (contentPresent != null) {
            return contentPresent.getProvisionCode();
        } else {
            return null;
        }
    }

    public static String getTransactionId(MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }
        UserContentRelation userContentRelation = musicContent.getRelation();
        if (userContentRelation != null) {
            return userContentRelation.getTransactionID();
        } else {
            return null;
        }
    }

    /**
     * 根据当前的音乐格式获取当前音乐对应的presentinfo对象
     * 
     * @param musicContent
     * @return
     */
    public static ContentPresent getContentPresent(MusicContent musicContent, MediaTypes.MediaKind mediaKind) {
        if (mediaKind == null) {
            return null;
        }
        ContentPresent contentPresent = null;
        if (musicContent == null) {
            return null;
        }
        // First searches the content's own present list for an entry whose music type maps to
        // mediaKind.
        List<ContentPresent> list = musicContent.getContentPresentList();
        contentPresent = findContentPresent(list, mediaKind);
        if (contentPresent != null) {
            return contentPresent;
        }

        // Falls back to the product of the same kind and searches that product's own present list.
        // When both searches miss, contentPresent is still null here.
        MusicProductInfo productInfo = getMusicProductInfo(musicContent, mediaKind);
        if (productInfo != null) {
            contentPresent = findContentPresent(productInfo.getContentPresentList(), mediaKind);
            if (contentPresent != null) {
                return contentPresent;
            }
        }
        return contentPresent;
    }

    public static MusicProductInfo getMusicProductInfo(MusicContent musicContent, MediaTypes.MediaKind mediaKind) {
        if (mediaKind == null) {
            return null;
        }
        MusicProductInfo target = null;
        // musicContent must not be null. The first product whose type name maps to mediaKind
        // through fromName wins, and later duplicates are ignored.
        List<MusicProductInfo> prductInfos = musicContent.getMusicProductInfos();
        if (prductInfos != null) {
            for (MusicProductInfo inf : prductInfos) {
                if (mediaKind == MediaTypes.MediaKind.fromName(inf.getProductType())) {
                    return inf;
                }
            }
        }
        return target;
    }

    public static String getProductCode(MusicContent musicContent, MediaTypes.MediaKind mediaKind) {
        if (mediaKind == null) {
            return "";
        }
        // Same matching as getMusicProductInfo but returns "" instead of null when nothing matches
        // or mediaKind is null.
        List<MusicProductInfo> prductInfos = musicContent.getMusicProductInfos();
        if (prductInfos != null) {
            for (MusicProductInfo inf : prductInfos) {
                if (mediaKind == MediaTypes.MediaKind.fromName(inf.getProductType())) {
                    return inf.getProductCode();
                }
            }
        }
        return "";
    }

    private static ContentPresent findContentPresent(List<ContentPresent> list, MediaTypes.MediaKind mediaKind) {
        if (mediaKind == null) {
            return null;
        }
        if (list != null) {
            for (ContentPresent pres : list) {
                // 找到对应的实体
                if (mediaKind == MediaTypes.MediaKind.fromName(pres.getMusicType())) {
                    return pres;
                }
            }
        }
        return null;
    }

    /**
     * 获取大图iconURL
     */
    public static String getWebIconUrl(PictureInfo pictureinfo) {
        if (pictureinfo == null) {
            return null;
        }
        return pictureinfo.getWebIconURL();

    }

    /**
     * 获取大图iconURL
     */
    public static String getWebIconUrlOfContent(MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }
        // Same value as getWebIconUrlOfPicture, reached through the content's picture info.
        return getWebIconUrlOfPicture(musicContent.getPictureInfo());
    }

    /**
     * 获取大图iconURL
     */
    public static String getWebIconUrlOfPicture(PictureInfo pictureinfo) {
        if (pictureinfo == null) {
            return null;
        }
        return pictureinfo.getWebIconURL();

    }

    /**
     * 获取屏幕适配的XIconURL
     */
    public static String getXLargeWapIconUrlOfContent(MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }
        return getXLargeWapIconUrl(musicContent.getPictureInfo());
    }

    /**
     * 获取屏幕适配的XIconURL
     */
    public static String getXLargeWapIconUrl(PictureInfo pictureinfo) {
        if (pictureinfo == null) {
            return null;
        }
        return pictureinfo.getxLargeWapIconURL();
    }

    /**
     * 获取屏幕适配的LargeIconURL
     */
    public static String getLargeWapIconUrlOfContent(MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }
        return getLargeWapIconUrl(musicContent.getPictureInfo());
    }

    /**
     * 获取屏幕适配的LargeIconURL
     */
    public static String getLargeWapIconUrl(PictureInfo pictureinfo) {
        if (pictureinfo == null) {
            return null;
        }
        return pictureinfo.getLargeWapIconURL();
    }

    /**
     * 获取屏幕适配的MiddleIconURL
     */
    public static String getMiddleWapIconUrlOfContent(MusicContent musicContent) {
        if (musicContent == null) {
            return null;
        }
        return getMiddleWapIconUrl(musicContent.getPictureInfo());
    }

    /**
     * 获取屏幕适配的MiddleIconURL
     */
    public static String getMiddleWapIconUrl(PictureInfo pictureinfo) {
        if (pictureinfo == null) {
            return null;
        }
        return pictureinfo.getMiddleWapIconURL();
    }

    /**
     * 获取MusicProductInfo中的计价单位
     * <ul>
     * <li>String数组的第一个元素为现金单位，第二个为兑换基础的单位</li>
     * <li>当传入的MusicProductInfo为null时，则返回空的String数组，使用者应当据此做相关处理</li>
     * </ul>
     */
    public static String[] getPriceUnits(MusicProductInfo musicProductInfo) {
        if (musicProductInfo == null) {
            return new String[0];
        }
        // The order matters: formatPriceWithCurrency reads index 0 as the currency, and
        // convertPrice reads index 1 as the divisor.
        return new String[] { musicProductInfo.getCurrencyUnit(), musicProductInfo.getBasicMinConversion() };
    }

    /**
     * 获取ToneInfo中的计价单位
     * <ul>
     * <li>String数组的第一个元素为现金单位，第二个为兑换基础的单位</li>
     * <li>当传入的ToneInfo为null时，则返回空的String数组，使用者应当据此做相关处理</li>
     * </ul>
     */
    public static String[] getTonePriceUnits(ToneInfo toneInfo) {
        if (toneInfo == null) {
            return new String[0];
        }
        // Same two-element layout as getPriceUnits, so tone prices go through the same formatting
        // path.
        return new String[] { toneInfo.getCurrencyUnit(), toneInfo.getBasicMinConversion() };
    }

    /**
     * 格式化价格
     *
     * @param price 服务器返回的价格值
     * @param priceUnits
     */
    public static String formatPrice(String price, String[] priceUnits) {
        // Example: a converted 19.99 prints as "19.99", while 20.0 prints as "20".
        float fp = convertPrice(price, priceUnits);
        int i = (int) fp;
        if (Math.abs(fp - i) < 0.0000001) {// 比较两个float是否相等
            return String.valueOf(i);
        } else {
            // Locale.ROOT keeps "." as the decimal separator, which formatPriceWithCurrency relies
            // on when it splits off the fractional part.
            return String.format(Locale.ROOT, "%.2f", fp);
        }
    }

    public static float convertPrice(String price, String[] priceUnits) {
        // 先处理价格单位
        String priceUnit = ConfigManager.getInstance().getString("serverpriceunit");

        // Only in the hosting version do per-item units override the configured unit; a two-element
        // array takes priority, otherwise the subscription value is used if present.
        if (applicationLogic.isHostingVersion()) {
            // Only an array of exactly two elements counts as per-item units. An empty array, such
            // as the one getPriceUnits returns for null, falls through to the subscription value.
            if (priceUnits != null && priceUnits.length == 2) {
                if (!TextUtils.isEmpty(priceUnits[1])) {
                    priceUnit = priceUnits[1];
                }
            } else {
                if (!TextUtils.isEmpty(subscriptionLogic.getServiceName2())) {
                    priceUnit = subscriptionLogic.getServiceName2();
                }
            }
        }

        if (StringUtils.isEmpty(priceUnit)) {
            return 0F;
        }

        // An empty or non-numeric price parses as 0, so the result is 0.
        float fp = parseFloatSafely(price);
        // The price becomes a float first and then a BigDecimal, so the division works on the
        // float's exact binary value.
        BigDecimal bigP = new BigDecimal(fp);
        BigDecimal bigU = new BigDecimal(parseFloatSafely(priceUnit));
        if (bigU.signum() == 0) {
            return 0F;
        }
        // Server prices are in base units; dividing by the unit gives the displayed value rounded
        // half-up to 2 places, e.g. price "1999" with unit "100" gives 19.99. A zero or
        // non-numeric unit parses as 0 and is reported as 0 like an empty one.
        return bigP.divide(bigU, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 格式化价格单位，
     *
     * @param price 价格，通常是服务器返回的
     * @param priceUnits
     */
    public static String formatPriceWithCurrency(String price, String[] priceUnits) {
        // 价格单位
        String currencyUnit = ConfigManager.getInstance().getString("currencyunit");
        // Mirrors convertPrice, but uses index 0 of the units and the subscription's plan id as
        // the fallback currency label.
        boolean isIas = applicationLogic.isHostingVersion();
        if (isIas) {
            // 有传入，用传入的，没的，才用全局配置的
            if (priceUnits != null && priceUnits.length == 2) {
                if (!TextUtils.isEmpty(priceUnits[0])) {
                    currencyUnit = priceUnits[0];
                }
            } else {
                if (!TextUtils.isEmpty(subscriptionLogic.getPlanId())) {
                    currencyUnit = subscriptionLogic.getPlanId();
                }
            }
        }

        // 价格每3位一组
        String priceFormated = formatPrice(price, priceUnits);
        priceFormated = new StringBuffer(priceFormated).reverse().toString();
        StringBuffer priceBuffer = new StringBuffer();

        int index = priceFormated.indexOf(".");
        // The reversed fraction and the dot, e.g. "98.", are copied unchanged, and grouping
        // applies only to the integer digits after them.
        if (index != -1) {
            // 含有小数点
            priceBuffer.append(priceFormated.substring(0, index + 1));
            priceFormated = priceFormated.substring(index + 1);
        }

        // Each pass takes three digits and a comma, until the last chunk of three or fewer. For
        // "7654321" this gives "765,432,1", which reverses to "1,234,567". For "100" the first
        // chunk is already the last, so no comma is added.
        for (int i = 0; i < priceFormated.length(); i++) {
            if (i * 3 + 3 >= priceFormated.length()) {// 最后一个
                priceBuffer.append(priceFormated.substring(i * 3, priceFormated.length()));
                break;
            } else {
                priceBuffer.append(priceFormated.substring(i * 3, i * 3 + 3) + ",");
            }
        }

        // The currency label and a space come before the grouped number. The label can be null
        // when nothing is configured or overridden, and string concatenation prints that as
        // "null".
        return (currencyUnit + " " + priceBuffer.reverse().toString());
    }

    /**
     * Turns empty or non-numeric text into 0 instead of throwing, so price math never fails on bad
     * server data.
     */
    private static float parseFloatSafely(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0F;
        }

        float f = 0F;
        try {
            f = Float.parseFloat(value);
        } catch (NumberFormatException e1) {
            Logger2.logDebugThrowable("AppTool", e1);
            // 跳过了
        }
        return f;
    }

    /**
     * 判断歌单是否被收藏
     */
    public static boolean isCollected(UGCUserInfo ugcInfo) {
        if (ugcInfo == null || ugcInfo.getRelation() == null) {
            return false;
        }
        // Only relation status 1 counts as collected; any other value, or a missing relation, is
        // false.
        if (1 == ugcInfo.getRelation().getCollectedStatus()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断UGC是否被点赞
     */
    public static boolean isPraised(UserContentRelation relation) {
        if (relation == null) {
            return false;
        }
        // Only the value 1 counts as praised.
        if (1 == relation.getIsPraised()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAd(MusicContent musicContent) {
        if (musicContent == null || musicContent.getIsAD() == null) {
            return false;
        }
        // Only the exact string "1" marks an ad.
        if ("1".equals(musicContent.getIsAD())) {
            return true;
        }
        return false;
    }

    public static boolean isContractPackage(UserOrderServiceInfo orderService) {
        if (orderService == null) {
            return false;
        }
        if (orderService.getMusicServiceInfo() != null) {
            MusicServiceInfo msi = orderService.getMusicServiceInfo();
            // Both conditions must hold: package style "1" and contract package "2". A missing
            // service info gives false.
            if (String.valueOf(1).equals(msi.getPackageStyle())
                    && String.valueOf(2).equals(msi.getContractPackage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * is this orderservice order again
     */
    public static boolean isOrderAgain(UserOrderServiceInfo orderService) {
        if (orderService == null) {
            return false;
        }
        if (orderService.getMusicServiceInfo() != null) {
            MusicServiceInfo msi = orderService.getMusicServiceInfo();
            // The order-again flag must be exactly "2".
            if (String.valueOf(2).equals(msi.getOrderAgainFlag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将String类型的要显示的数量格式化为 999,999+
     *
     * @param origValue
     * @return
     */
    public static String formatStringCount(String origValue) {
        // Input that fails the empty or numeric check gives "0". Input that passes but is beyond
        // int range would make Integer.parseInt throw.
        if (!StringUtils.isEmpty(origValue) && StringUtils.isNumeric(origValue, true)) {
            return formatCountNumber(Integer.parseInt(origValue));
        }
        return "0";
    }

    /**
     * 将int类型的要显示的数量格式化为 999,999+
     *
     * @param origValue
     * @return
     */
    public static String formatCountNumber(int origValue) {
        // Values above 999999 are capped at the fixed text. Smaller ones use the default-locale
        // number format, so the grouping separator depends on the device locale; 12345 is "12,345"
        // in English locales.
        if (origValue > 999999) {
            // >999999
            return "999,999+";
        } else {
            String formattedNumber = NumberFormat.getNumberInstance().format(origValue);
            formattedNumber = StringUtils.isEmpty(formattedNumber) ? "" : formattedNumber;
            return formattedNumber;
        }
    }

    /**
     * 检查缓存大小是否超出设置值，超出则清理
     */
    public static void checkRemainingCache() {
        // Each call starts a new thread and returns at once, so callers never wait on directory
        // scanning or deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (cacheLock) {
                    String currentSetCache = getCacheSizeSetting();
                    if (StringUtils.isEmpty(currentSetCache)) {
                        return;
                    }

                    // The setting is stored with an "MB" suffix, for example "500MB", which
                    // becomes 500 and then 524288000 bytes.
                    currentSetCache = currentSetCache.replace("MB", "");
                    long cacheSize = SystemUtil.getDirectorySize(StoragePaths.getInstance().getMusicCacheDir());
                    // A limit that comes out as 0 or less disables cleanup through the
                    // currentCache > 0 check below.
                    long currentCache = 1024 * 1024 * StringUtils.parseLongOrZero(currentSetCache);// 当前设置的缓存大小
                    Logger2.logDebug("AppTool", "checkRemainingCache, currentCache: " + currentCache
                            + ", cacheSize: " + cacheSize);
                    // Only the excess is passed on. For example, 600 MB of cache with a 500 MB
                    // limit asks for about 100 MB to be deleted.
                    if (currentCache > 0 && cacheSize > currentCache) {// 缓存空间超出, 需要清理
                        clearBeyondCache(cacheSize - currentCache);
                    }
                }

            }
        }).start();
    }

    /**
     * Deletes the oldest files in the cache directory until at least beyondSize bytes have been
     * counted. It only looks at the top level of the directory.
     */
    private static void clearBeyondCache(final long beyondSize) {
        Logger2.logDebug("AppTool", "doClearBeyondCache, beyondSize: " + beyondSize);
        File cacheFileDir = new File(StoragePaths.getInstance().getMusicCacheDir());
        if (cacheFileDir.exists()) {
            final File[] files = cacheFileDir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }

            // Arrays.asList is backed by the array and supports in-place sorting, so the sort
            // below reorders the same files.
            List<File> fileList = Arrays.asList(files);

            // 需要按最近修改时间升序(从小到大排队)
            Collections.sort(fileList, new Comparator<File>() {

                @Override
                public int compare(File lhs, File rhs) {
                    long le = lhs.lastModified();
                    long re = rhs.lastModified();
                    if (le < re) {
                        return -1;
                    }
                    if (le == re) {
                        return 0;
                    }
                    return 1;
                }
            });

            // A file's size is added before it is deleted, so the check before each file stops
            // once the running total reaches the target. For example, with a 30 MB target and
            // oldest files of 20 MB and 15 MB, both are deleted and then the loop stops.
            long deleteSize = 0;
            for (File file : fileList) {
                Logger2.logDebug("AppTool", "doClearBeyondCache, beyondSize: " + beyondSize
                        + ", deleteSize: " + deleteSize + ", file: " + file.getName());
                if (deleteSize >= beyondSize) {
                    return;
                }
                deleteSize += file.length();
                FileUtils2.delete(file);
            }
        }
    }

    public static String getCacheSizeSetting() {
        // A size the user stored takes priority; otherwise the configured default is used. Either
        // one may carry the "MB" suffix that checkRemainingCache strips.
        String currentSetCache = GlobalDataStore.getInstance().getStoredString("key_music_cache_size");
        Logger2.logDebug("AppTool", "checkRemainingCache, currentSetCache: " + currentSetCache);
        if (StringUtils.isEmpty(currentSetCache)) {
            currentSetCache = ConfigManager.getInstance().getString("cacheconfig_default");// 当前设置的缓存大小
        }
        return currentSetCache;
    }

    /**
     * 渠道查询
     * 
     */
    public static String getChannel(Context context, String key) {
        String value = null;

        try {
            // Reads the manifest meta-data value for key. If the own package cannot be found, the
            // result is null.
            value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logWarnWithThrowable("AppTool", "getChannel, exception occurs", e);
        }
        return value;
    }

    /**
     * 某些URL需要把%id%之类的字段替换掉
     *
     * @param url 需要替换的url
     * @param sns 替换%sns%的值
     * @param oid 原始id
     * @param nid 替换原始id的新id
     * @param type 替换%type%的值
     * @param id 替换%id%的值
     * @return 替换后的URL
     */
    public static String replaceUrlPlaceholders(String url, String sns, String oid, String nid, String type, String id) {
        // Empty url gives "" rather than null.
        if (StringUtils.isEmpty(url)) {// 不为空字符串和null
            return "";
        }

        // When oid does not occur in url, no placeholder is replaced at all, even %sns%, %id% or
        // %type%.
        if (url.lastIndexOf(oid) < 0) {// 没有原始id,不做任何替换操作
            return url;
        }

        if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(nid)) {// 用新的id代替原始id
            // replaceAll treats oid as a regular expression and nid as a replacement string, so
            // characters such as "." or "$" in them take on their regex meanings.
            url = url.replaceAll(oid, nid);
        }

        // sns, id and type are also used as replacement strings, and all occurrences of each
        // placeholder are replaced.
        if (url.lastIndexOf("%sns%") > 0) {
            url = url.replaceAll("%sns%", sns);
        }

        // When either %id% or %type% is found, both replacements run.
        if (url.lastIndexOf("%id%") > 0 || url.lastIndexOf("%type%") > 0) {
            url = url.replaceAll("%id%", id);
            url = url.replaceAll("%type%", type);
        }
        return url;
    }

    public static boolean isServiceExpired(UserOrderServiceInfo orderService) {
        if (orderService == null) {
            return false;
        }
        if (orderService.getMusicServiceInfo() != null) {
            // The expired status is read from the order itself but is only checked when service
            // info is present. Status "3" means expired; isServiceActive uses "1".
            if (String.valueOf(3).equals(orderService.getExpiredStatus())) {
                // 套餐包失效
                return true;
            }
        }
        return false;
    }

    public static String maskString(String str) {
        // Masks up to four characters just before the last three and keeps the rest. For example,
        // "13812345678" becomes "1381****678" and "12345" becomes "**345". Strings of three
        // characters or fewer come back unchanged.
        if (str == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(str);
        int sub = 0;
        if (buffer.length() > 3) {
            sub = str.length() - 3;
        }

        if (sub > 4) {
            sub = 4;
        }
        if (sub > 0) {
            StringBuffer mask = new StringBuffer();
            for (int i = 0; i < sub; i++) {
                mask.append('*');
            }
            // The replaced range always ends three characters from the end and is exactly sub
            // characters long, so the string keeps its length.
            buffer = buffer.replace(buffer.length() - 3 - sub, buffer.length() - 3, mask.toString());
        }
        return buffer.toString();
    }

    /**
     * 获取歌手/专辑的组合字符串 如: 歌手 - <专辑>
     */
    public static String getTitleWithArtist(MusicContent musicContentInfo) {
        if (musicContentInfo == null) {
            return "";
        }
        // The artist fills the plain part and the first album fills the bracketed part. For
        // example, artist "A,B" and album "X" give "A,B - <X>", and a missing artist gives "<X>".
        final String artist = AppTool.getArtistDisplayName(musicContentInfo);
        final String album = AppTool.getFirstAlbumName(musicContentInfo);
        final String name = AppTool.combineTitleAndArtist(artist, album);
        return name;
    }

    /**
     * 把两个字符串组合起来，形成如下字符串"张三 - <我的故事>"
     */
    public static String combineTitleAndArtist(String title, String artist) {
        // Empty first and second values give "". A lone second value is still bracketed, and a
        // lone first value is returned as is.
        StringBuilder buff = new StringBuilder();
        if (StringUtils.isEmpty(title)) {
            if (!StringUtils.isEmpty(artist)) {
                buff.append('<').append(artist).append('>');
            }
        } else {
            buff.append(title);
            if (!StringUtils.isEmpty(artist)) {
                buff.append(" - <").append(artist).append('>');
            }
        }
        return buff.toString();
    }

    /**
     * 根据key，获取对应的排序参数值
     *
     * @param targetKey
     * @return 返回的是长度为2的数组，如：[orderType, orderBy]
     */
    public static int[] getOrderTypeAndOrderBy(String targetKey) {
        // The config value must be exactly two integers separated by "|". For example, "1|2" gives
        // [1, 2]. A missing key, a third part or a non-integer gives null.
        int[] result = null;

        if (!TextUtils.isEmpty(targetKey)) {
            String orderSettings = ConfigManager.getInstance().getString(targetKey);
            Logger2.logDebug("AppTool",
                    "getOrderTypeAndOrderByFromConfig, key = " + targetKey + ", value = " + orderSettings);

            if (!TextUtils.isEmpty(orderSettings) && orderSettings.contains("|")) {
                String[] ss = orderSettings.split("\\|");

                if (ss.length == 2) {
                    result = new int[2];

                    try {
                        result[0] = Integer.parseInt(ss[0]);
                        result[1] = Integer.parseInt(ss[1]);

                    } catch (NumberFormatException e) {
                        result = null;

                        Logger2.logError("AppTool",
                                "getOrderTypeAndOrderByFromConfig, has exception:" + e.getMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the first four bytes in big-endian order and ignores any more. For example, {0, 0, 1,
     * 2} gives 258. Null or shorter input gives 0.
     */
    public static int bytesToInt(byte[] res) {
        int targets = 0;
        if (res == null || res.length < 4) {
            return 0;
        }

        for (int i = 0; i < 4; i++) {
            // Masking with 0xff stops sign extension, so a byte such as -1 adds 255 shifted into
            // place, not -1.
            targets += (res[i] & 0xff) << ((4 - 1 - i) * 8);
        }
        return Math.abs(targets);
    }

    /**
     * 获取ugc区域配置
     */
    public static ArrayList<NamePair> getUgcRegions() {
        String key = "key_sysconfig_mtn_ugcregions";
        ArrayList<NamePair> pairs = parseNamePairs(key);
        return pairs;
    }

    /**
     * 获取ugc语言配置
     */
    public static ArrayList<NamePair> getUgcLanguages() {
        String lanKey = "key_sysconfig_mtn_ugclanguages";
        ArrayList<NamePair> pairs = parseNamePairs(lanKey);
        return pairs;
    }

    /**
     * 获取UGCRegion或者UGCLanguage，取决于key
     */
    private static ArrayList<NamePair> parseNamePairs(String key) {
        // The stored config is "code|name" entries separated by "#". For example, "c1|n1#c2|n2"
        // gives two pairs. It returns null when nothing is stored.
        ArrayList<NamePair> allNamePairs = new ArrayList<NamePair>();
        String config = GlobalDataStore.getInstance().getStoredString(key);
        if (StringUtils.isEmpty(config)) {
            return null;
        }

        String[] idName = config.split("#");
        if (idName.length > 0) {
            for (String s : idName) {
                if (!StringUtils.isEmpty(s)) {
                    NamePair pair = new NamePair();
                    String[] split = s.split("\\|");
                    // An entry that does not split into exactly two parts is still added, as a
                    // NamePair with code and name left unset.
                    if (split.length == 2) {
                        pair.setCode(split[0]);
                        pair.setName(split[1]);
                    }
                    allNamePairs.add(pair);
                }
            }
        }

        return allNamePairs;
    }

    /**
     * 根据regionId获取对应的地区名称
     */
    public static String getUgcRegionName(String regionId) {
        // Parses the same region config as getUgcRegions, but returns only the name of the first
        // entry whose code equals regionId, or "" if none matches.
        if (StringUtils.isEmpty(regionId)) {
            return "";
        }

        String key = "key_sysconfig_mtn_ugcregions";
        String config = GlobalDataStore.getInstance().getStoredString(key);
        if (StringUtils.isEmpty(config)) {
            return "";
        }

        String[] idName = config.split("#");
        if (idName.length > 0) {
            for (String s : idName) {
                if (!StringUtils.isEmpty(s)) {
                    String[] split = s.split("\\|");
                    if (split.length == 2 && regionId.equals(split[0])) {
                        return split[1];
                    }
                }
            }
        }
        return "";
    }

    public static boolean isScoreSignOpen() {
        String scoreFlag = "1";
        // Compared against "1" with equals, so a null value reads as closed.
        String curScoreFlag = GlobalDataStore.getInstance().getString(
                "key_sysconfig_score_sign_open_flag", true, false);
        return scoreFlag.equals(curScoreFlag);
    }

    public static boolean isSelected(MusicContent musicContentInfo) {
        if (musicContentInfo == null) {
            return false;
        }

        // A missing flag reads as not selected.
        if ("1".equals(musicContentInfo.getSelectedFlag())) {// 1代表已精选
            return true;
        }
        return false;
    }

    /**
     * 如果没有设置当前的国家码，则返回默认国家码
     */
    public static String getCurrentCountryCode() {
        // A stored user choice takes priority; otherwise the first configured code is used. The
        // result can still be null or empty, and both prefix helpers leave the number unchanged in
        // that case.
        String countryCode = GlobalDataStore.getInstance().getStoredString("cur_country_code");

        if (TextUtils.isEmpty(countryCode)) {
            List<String> countryCodes = getCountryCodes();
            if (countryCodes != null && !countryCodes.isEmpty()) {
                countryCode = countryCodes.get(0);
            }
        }

        return countryCode;
    }

    public static boolean isShowCountryCode() {
        // All of these feature switches are on only when the config value is exactly "1"; a
        // missing key means off.
        return "1".equals(ConfigManager.getInstance().getString("isshowcountrycode"));
    }

    public static boolean isSupportUgc() {
        return "1".equals(ConfigManager.getInstance().getString("issupportugc"));
    }

    public static boolean isSupportDisorderPlan() {
        boolean supprt = "1".equals(ConfigManager.getInstance().getString(
                "is_support_disorder_plan"));
        return supprt;
    }

    public static boolean isSupportLiveRadio() {
        boolean supprt = "1".equals(ConfigManager.getInstance().getString(
                "is_support_live_radio"));
        return supprt;
    }

    /**
     * 将32位整型转换为16进制字符串，去除开头的ff
     * 
     * @param value
     *            int value
     * @return String in 16
     */
    public static String toHexStringTrimmed(int value) {
        // could return less than 6
        String result = Integer.toHexString(value);
        if (result.startsWith("ff")) {
            result = result.substring(2);
        }
        return result;
    }

    
    /**
     * 删除指定路径下所有文件和文件夹，包括子文件夹
     */
    public static void deleteRecursively(String path){
        // Empty path does nothing.
        if(StringUtils.isEmpty(path)){
            return;
        }
        
        File fileOrDirectory= new File(path);
        if(fileOrDirectory.exists()){
            // Children are deleted depth-first before their directory, because a directory must be
            // empty before File.delete can remove it.
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if(files != null){
                    for(int i=0;i<files.length;i++){
                        deleteRecursively(files[i].getPath());
                    }
                }
            }
            
            try {
                // A failed delete, or one that throws, is deferred to JVM exit rather than
                // reported, so the method never signals failure.
                if(!fileOrDirectory.delete()){
                    fileOrDirectory.deleteOnExit();
                }
            } catch (Exception e) {
                // 删除出现异常时改为退出时删除
                fileOrDirectory.deleteOnExit();
            }
        }

    }
    /**
     * 是否自动续订策略
     */
    public static boolean isAutoRenewStrategy(UserOrderServiceInfo orderService) {
        // Renewal strategy "2" marks auto-renewal; a null order is false.
        if (orderService == null)
            return false;

        return "2".equals(orderService.getReNewStrategy());
    }

    /**
     * 是否支持回复或删除
     *
     * @return
     */
    public static boolean isSupportReplyOrDelete() {
        return "1".equals(ConfigManager.getInstance().getString("is_support_reply_or_delete"));
    }

    /**
     * 将String类型的要显示的数量格式化为 999,999+
     *
     * @param origValue
     * @return
     */
    public static String formatCountString(String origValue) {
        if (StringUtils.isEmpty(origValue)) {
            return "";
        }

        // Unlike formatStringCount, a non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and empty input gives "" rather than "0".
        int origCount = Integer.parseInt(origValue);
        if (origCount > 999999) {// >999999
            return "999,999+";
        }

        String formattedNumber = NumberFormat.getNumberInstance().format(origCount);
        formattedNumber = StringUtils.isEmpty(formattedNumber) ? "" : formattedNumber;
        return formattedNumber;
    }

    /**
     * 国际平台用于营销的serviceId
     *
     * @return
     */
    public static String getMarketingServiceId() {
        // "-1" is returned when no service id is stored, so callers always get a non-empty value.
        String serviceId = GlobalDataStore.getInstance().getStoredString(
                "key_sysconfig_marketing_international_service_id");
        if (StringUtils.isEmpty(serviceId)) {
            return "-1";
        }

        return serviceId;
    }

    /**
     * 获取指定位置的apk文件的包名
     * 
     * @param context
     * @return
     * @throws IllegalAccessException
     */
    public static String getArchivePackageName(Context context, String apkPath)
            throws IllegalAccessException {
        // Both failures are reported as IllegalAccessException, one for an empty path and one for
        // a file the PackageManager cannot parse as a package.
        if (apkPath == null || apkPath.length() == 0) {
            throw new IllegalAccessException("Archive Apk not defined");
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
            throw new IllegalAccessException("Archive Apk not exist");
        }
        return packageInfo.packageName;
    }

    /**
     * 获取当前的Apk签名的Bytes
     * 
     * @param context
     * @return
     * @throws PackageManager.NameNotFoundException
     * @throws IllegalAccessException
     */
    public static byte[] getSignatureBytes(Context context)
            throws PackageManager.NameNotFoundException, IllegalAccessException {
        PackageInfo packageInfo = context
                .getPackageManager()
                .getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
            throw new IllegalAccessException("Archive Apk not exist");
        }
        // Only the first signature of the app's own package is returned.
        Signature headSignature = packageInfo.signatures[0];
        if (headSignature == null) {
            throw new IllegalAccessException("signature does not exist");
        }
        return headSignature.toByteArray();
    }

    /**
     * SHA-256 is a required JDK algorithm, and the result is 64 upper-case hex characters from
     * toHexString.
     */
    public static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] digest = messageDigest.digest(data);
        return toHexString(digest);
    }

    private static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        int len = b.length;
        StringBuffer sb = new StringBuffer();
        for (int n = 0; n < len; n++) {
            // Bytes below 0x10 get a leading zero, so every byte always takes exactly two hex
            // digits.
            if ((b[n] & 0xFF) < 0x10) {
                sb.append("0" + Integer.toHexString(b[n] & 0xFF));
            } else {
                sb.append(Integer.toHexString(b[n] & 0xFF));
            }
        }
        // Upper-casing uses the default locale; hex digits and letters a to f are unaffected in
        // common locales.
        return sb.toString().toUpperCase(Locale.getDefault());
    }

    public static boolean isIntlCpMusic(MusicPlayInfo item) {
        if (item == null) {
            return false;
        }
        MusicContent musicContentInfo = item.getMusicContent();
        if (musicContentInfo == null) {
            return false;
        }

        // Only the exact string "1" marks international CP content.
        if ("1".equals(musicContentInfo.getWhetherIntlCPMusic())) {// 1是海外CP的曲目
            return true;
        }
        return false;
    }

    /**
     * 是否套餐包有效(激活)
     */
    public static boolean isServiceActive(UserOrderServiceInfo orderService) {
        if (orderService == null)
            return false;

        // The order is active only when service info is present and its expired status is exactly
        // "1"; isServiceExpired checks "3" the same way.
        if (orderService.getMusicServiceInfo() != null) {

            int expiredStatus = 1; // 套餐包有效(激活)

            return String.valueOf(expiredStatus).equals(orderService.getExpiredStatus());
        }

        return false;
    }

    /**
     * 是否显示icasa增强提示
     * 
     */
    public static boolean isIcasaEnhancementHint() {
        return "1".equals(GlobalDataStore.getInstance().
                getStoredString("key_sysconfig_icasa_enhancement_hint_flag"));
    }

    public static Map<String, String> getScoreMessages() {
        // The config holds a JSON array of objects with "type" and "description". For example,
        // [{"type":"t","description":"d"}] gives {t=d}. Unset config gives null.
        String scoreMessageStr = ConfigManager.getInstance().getString("user_score_type_and_description");
        if (StringUtils.isEmpty(scoreMessageStr)) {
            return null;
        }

        Map<String, String> mesaages = new HashMap<>();
        try {
            JsonArray infoJsonArray = new JsonArray(scoreMessageStr);
            JsonObject jsonObject;
            String action = "";
            String message = "";
            for (int i = 0; i < infoJsonArray.length(); i++) {
                jsonObject = infoJsonArray.getJsonObject(i);
                if (jsonObject != null) {
                    if (jsonObject.has("type")) {
                        action = jsonObject.getString("type");
                    }
                    if (jsonObject.has("description")) {
                        message = jsonObject.getString("description");
                    }

                    // Pairs with an empty type or description are skipped, and a repeated type
                    // overwrites the earlier description.
                    if (!StringUtils.isEmpty(action)
                            && !StringUtils.isEmpty(message)) {
                        mesaages.put(action, message);
                    }
                }
            }

        } catch (JsonException e) {
            // A parse error is logged, and the pairs already put into the map are still returned,
            // not null.
            Logger2.logWarnWithThrowable("AppTool",
                    "getScoreMessages, parse error, scoreMessageStr: "
                            + scoreMessageStr, e);
        }

        return mesaages;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     *
     * 设置session token，同时重置session id
     */
    public static void setSessionToken(String sessionToken) {
        // The id is cleared before the token changes, so getSessionId never pairs an old id with
        // the new token.
        sessionId = "";
        AppTool.sessionToken = sessionToken;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Must be called after setSessionToken, since setting a token wipes this value.
     */
    public static void setSessionId(String sessionId) {
        AppTool.sessionId = sessionId;
    }

    /**
     * 是否允许播放直播radio
     */
    public static boolean isAllowLiveRadio(UserOrderServiceInfo mCurUserOrderService) {
        // A missing order or missing service info gives false; only the value "1" allows live
        // radio.
        if (mCurUserOrderService == null) {
            return false;
        }

        MusicServiceInfo musicServiceInfo = mCurUserOrderService.getMusicServiceInfo();
        if (musicServiceInfo == null) {
            return false;
        }

        return "1".equals(musicServiceInfo.getAllowLiveRadio());
    }

    /**
     * 计算屏幕宽度减去间距后的可用宽度
     *
     * @param showOnLeft true for show on left, and false for show on right
     * @param hasImage   指有专辑图片
     */
    public static int getPaddedWidthLarge(boolean showOnLeft, boolean hasImage) {
        // The screen width in pixels minus a dp margin scaled by density; the margin depends on
        // side and image. For example, 1080 px at density 3, shown on the left with an image,
        // gives 1080 - 570 = 510.
        int screenWidth = ScreenMetrics.getInstance().getScreenWidth();
        float density = ScreenMetrics.getInstance().getDensity();
        // The margin product is truncated to int before it is subtracted, so fractional pixels are
        // dropped.
        return screenWidth - (int) (showOnLeft ?
                density * (hasImage ? 190 : 140) :
                density * (hasImage ? 160 : 110));
    }

    /**
     * 计算屏幕宽度减去间距后的可用宽度
     *
     * @param showOnLeft true for show on left, and false for show on right
     * @param hasImage   指有专辑图片
     */
    public static int getPaddedWidthSmall(boolean showOnLeft, boolean hasImage) {
        int screenWidth = ScreenMetrics.getInstance().getScreenWidth();
        float density = ScreenMetrics.getInstance().getDensity();
        // Same rule as getPaddedWidthLarge with smaller margins. For example, 1080 px at density 3
        // on the right without an image gives 1080 - 255 = 825.
        return screenWidth - (int) (showOnLeft ?
                density * (hasImage ? 165 : 115) :
                density * (hasImage ? 135 : 85));
    }

    public static String getNetworkErrorMessage(int errorCode) {
        String errorMsg;
        // Only codes 0, 4 and 5 have their own text. Every other code, including negatives, maps
        // to "other network error".
        switch (errorCode) {
            case 0:
                errorMsg = "timeout";
                break;
            case 4:
                errorMsg = "no network";
                break;
            case 5:
                errorMsg = "connection refused";
                break;
            default:
                errorMsg = "other network error";
                break;
        }
        return errorMsg;
    }
}
