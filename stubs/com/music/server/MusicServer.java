/*
 * Replacement of the app's music server for runs and tests. A small HTTP server on loopback (JDK
 * com.sun.net.httpserver only) speaking the wire format of the musicsdk requests: POST JSON to
 * /pe/restservices/<svc>/<Module>/<op>, answer {"result":{"resultCode","resultMessage"}, payload}.
 * Answers come from catalogue.json beside this class and from user state kept in memory while it
 * runs (sessions, profiles, favourites, playlists, comments, praise, points, messages, uploads).
 * It also serves what its answers point at: generated pictures (/img), audio (/media), lyrics
 * (/lrc), resource files (/res), small pages (/page), short links (/s) and update packages (/apk).
 * Billing is a stand-in: every charge answers "balance not enough" unless a test calls setPaid. So is review:
 * an upload waits in its uploader's processing list, out of the public lists, until a test calls setReviewed.
 */
package com.music.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class MusicServer {
    public static final int DEFAULT_PORT = 18080;
    private static final String API = "/pe/restservices/";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    static final String OK = "00000000";
    static final String E_PARAM = "26301001";        // a required field is missing or malformed
    static final String E_AUTH = "26301143";         // no session, wrong validate code or password
    static final String E_NOT_FOUND = "26302001";    // no such content, list, comment, order or voucher
    static final String E_UNPAID = "26304022";       // billing stand-in: the balance never covers a charge
    static final String E_NO_RIGHT = "26304037";     // the playlist belongs to someone else
    static final String E_UGC_OWNER = "26304045";    // the upload belongs to someone else
    static final String E_NO_RESULT = "26305101";    // the search found nothing
    static final String E_CODE_LIMIT = "26301142";   // too many validate codes for one number
    static final String E_SIGNED = "26301167";       // already signed in today
    static final String E_BOUND = "26301150";        // the number is bound to another account
    static final String E_NO_MSISDN = "26301160";    // the network gave no phone number
    static final String E_COMMENT = "26301136";      // no own comment with that id
    static final String E_GEO = "26300001";          // the IP address is not authorised
    static final String E_LOTTERY = "26318002";      // unknown activity or no chances left today
    static final String E_LOTTERY_POINTS = "26318010";
    static final String E_POINTS = "26320011";       // not enough points or daily limit reached
    static final String REVIEWED = "3";              // an upload's status after review (the app shows 1 waiting, 2 in review, 4 failed)

    private static MusicServer running;
    private static volatile String networkPhone;
    private static final Set<String> paidIds = Collections.synchronizedSet(new HashSet<String>());

    interface Op {
        void run(Call c) throws Fail;
    }

    static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    /** One API call: the request body, its uploaded files and the payload being answered. */
    static final class Call {
        final Map<String, Object> in;
        final Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        String project;

        Call(Map<String, Object> in) {
            this.in = in;
        }

        String s(String k) {
            Object v = in.get(k);
            return v == null || v instanceof Map || v instanceof List ? null : String.valueOf(v).trim();
        }

        String need(String k) throws Fail {
            String v = s(k);
            if (v == null || v.isEmpty()) {
                throw new Fail(E_PARAM, k + " is required");
            }
            return v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (Exception e) {
                return def;
            }
        }

        List<String> list(String k) {
            return strings(in.get(k));
        }

        Map<String, Object> map(String k) {
            return in.get(k) instanceof Map ? m(in.get(k)) : null;
        }

        /** The caller's id: "userID" (most requests), "userId" (three batch requests) or the role form. */
        String uid() {
            Map<String, Object> u = map("userID") != null ? map("userID") : map("userId");
            if (u != null && u.get("id") != null) {
                return String.valueOf(u.get("id"));
            }
            return s("roleCode");
        }

        String utype() {
            Map<String, Object> u = map("userID") != null ? map("userID") : map("userId");
            return u != null && u.get("type") != null ? String.valueOf(u.get("type")) : s("roleCodeType");
        }
    }

    static final class User {
        final String internalId;
        String type;
        String sid;
        String phone;
        String fcmToken;
        final Map<String, String> ids = new LinkedHashMap<String, String>();
        final Map<String, String> profile = new LinkedHashMap<String, String>();
        int score;
        int streak;
        int lotteryCount;
        String lastSign;
        String lotteryDay;
        String exchangeDay;
        final Map<String, Integer> exchangedToday = new HashMap<String, Integer>();
        final List<Map<String, Object>> favs = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> scoreLog = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> exchangeLog = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> purchases = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> settings = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> inbox = new ArrayList<Map<String, Object>>();

        User(String internalId) {
            this.internalId = internalId;
        }

        String id() {
            return phone != null ? phone : ids.keySet().iterator().next();
        }

        boolean paid() {
            synchronized (paidIds) {
                for (String id : ids.keySet()) {
                    if (paidIds.contains(id)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    static final class Playlist {
        final String id;
        final User owner;
        String name;
        String share = "0";
        final String created = now();
        final List<String> songs = new ArrayList<String>();

        Playlist(String id, User owner, String name) {
            this.id = id;
            this.owner = owner;
            this.name = name;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Object> cat;
    private final Map<String, Map<String, Object>> byId = new HashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> tags = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Op> ops = new HashMap<String, Op>();
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Integer> codeCounts = new HashMap<String, Integer>();
    private final Map<String, Playlist> userLists = new LinkedHashMap<String, Playlist>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, Set<String>> praise = new HashMap<String, Set<String>>();
    private final Map<String, String> shortLinks = new HashMap<String, String>();
    private final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private int seq = 1;

    // ---------------------------------------------------------------- lifecycle and test hooks

    /** Starts the server on 127.0.0.1:port (0 picks a free port) and returns the port; a running one is kept. */
    public static synchronized int start(int port) throws IOException {
        if (running == null) {
            running = new MusicServer(port);
        }
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The base URL the app's ose_http_url must name, e.g. http://127.0.0.1:18080. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.base;
    }

    /** The validate code last "sent by SMS" to the number, or null. */
    public static synchronized String sentCode(String phone) {
        if (running == null) {
            return null;
        }
        synchronized (running) {
            return running.codes.get(phone);
        }
    }

    /** The number the carrier network reports for this device (MSISDN lookup, auto login); null for none. */
    public static void setNetworkPhone(String phone) {
        networkPhone = phone;
    }

    /** Billing stand-in: marks an account (phone number or account id) as paid, or unpaid again. */
    public static void setPaid(String userId, boolean paid) {
        if (paid) {
            paidIds.add(userId);
        } else {
            paidIds.remove(userId);
        }
    }

    /** Review stand-in: publishes the account's (phone number or account id) uploads that wait for review. */
    public static synchronized void setReviewed(String userId) {
        if (running == null) {
            return;
        }
        synchronized (running) {
            User u = running.users.get(userId);
            for (Map<String, Object> up : u == null ? new ArrayList<Map<String, Object>>() : u.uploads) {
                if (!REVIEWED.equals(up.put("status", REVIEWED))) {
                    arr(running.cat, "ugcSongs").add(0, running.byId.get(str(up, "musicCode")));
                }
            }
        }
    }

    /** The feedback the users sent (OperationManage/addFeedBackInfo), oldest first. */
    public static synchronized List<Map<String, Object>> feedback() {
        if (running == null) {
            return Collections.emptyList();
        }
        synchronized (running) {
            return new ArrayList<Map<String, Object>>(running.feedback);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("music.server.port", DEFAULT_PORT);
        start(port);
        System.out.println("music server replacement on " + baseUrl());
    }

    private MusicServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        cat = m(Json.parse(loadCatalogue().replace("{base}", base)));
        index("songs", "song");
        index("mvs", "mv");
        index("ugcSongs", "ugc");
        index("albums", "album");
        index("artists", "artist");
        index("lists", "list");
        index("taxis", "taxis");
        index("ugcUsers", "ugcuser");
        index("genres", "genre");
        index("tones", "tone");
        for (Map<String, Object> tc : arr(cat, "tagCategories")) {
            for (Map<String, Object> t : arr(tc, "tags")) {
                t.put("category", tc.get("id"));
                tags.put(str(t, "id"), t);
            }
        }
        for (Map<String, Object> a : arr(cat, "albums")) {
            long listen = 0;
            for (Map<String, Object> s : songsOf("album", str(a, "id"))) {
                listen += num(s, "listen");
            }
            a.put("listen", listen);
        }
        register();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "music-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private static String loadCatalogue() throws IOException {
        String file = System.getProperty("music.server.catalogue");
        InputStream in = file == null ? MusicServer.class.getResourceAsStream("catalogue.json") : null;
        if (in == null) {
            File f = new File(file != null ? file : "stubs/com/music/server/catalogue.json");
            return new String(Files.readAllBytes(f.toPath()), UTF8);
        }
        try {
            return new String(readAll(in), UTF8);
        } finally {
            in.close();
        }
    }

    private void index(String table, String kind) {
        for (Map<String, Object> x : arr(cat, table)) {
            x.put("_kind", kind);
            byId.put(str(x, x.containsKey("id") ? "id" : "toneCode"), x);
        }
    }

    private void op(String name, Op op) {
        ops.put(name, op);
    }

    private void register() {
        op("SysConfigManage/querySysConfigInfo", this::sysConfig);
        op("SysConfigManage/queryResourceInfo", this::resourceInfo);
        op("SysConfigManage/queryPackageProfiles", this::packageProfiles);
        op("SoftwareManage/checkUpdate", this::checkUpdate);
        op("LogManage/getGATrackingID", this::gaTrackingId);
        op("LogManage/reportAppStatistic", this::appStatistic);
        op("LogManage/addUserAuditionLog", this::auditionLog);
        op("SystemManage/checkIPAuthorized", this::checkIp);
        op("SystemManage/queryProjectInfo", this::projectInfo);
        op("SystemManage/getMSISDN", this::msisdn);
        op("SystemManage/queryAppDynamicValidCode", this::dynamicCode);
        op("SystemManage/queryCardPaymentInfo", this::cardPayments);
        op("SystemManage/getPushMessage", this::pushMessages);
        op("SystemManage/searchPushMessage", this::searchPush);
        op("UserManage/getMusicUserValidateCode", this::sendCode);
        op("UserManage/checkValidateCode", this::checkCode);
        op("UserManage/musicUserlogIn", this::login);
        op("UserManage/musicUserlogout", this::logout);
        op("UserManage/boundUserAccount", this::bind);
        op("UserManage/unBoundUserAccount", this::unbind);
        op("UserManage/getMusicUserInfo", this::userInfo);
        op("UserManage/editMusicUserInfo", this::editUser);
        op("UserManage/getUserInfoByContent", this::userByContent);
        op("UserManage/queryAssetsNum", this::assets);
        op("UserManage/secondaryConfirm", this::secondaryConfirm);
        op("UserManage/scoreSignIn", this::signIn);
        op("UserManage/addUserScore", this::addScore);
        op("UserManage/getUserScoreLog", this::scoreLog);
        op("UserManage/queryExchangeCommodityLog", this::exchangeLog);
        op("UserManage/queryUGCUsers", this::ugcUsers);
        op("UserManage/queryUserContentRelation", this::relations);
        op("SalesManage/drawLottery", this::lottery);
        op("SalesManage/queryCurrentSalesPromotionTasks", this::promotion);
        op("CommodityManage/batchQueryCommodityInfo", this::commodities);
        op("OperationManage/exchangeCommodity", this::exchange);
        op("OperationManage/addFeedBackInfo", this::feedback);
        op("OperationManage/praiseContent", this::praise);
        op("OperationManage/addCommentContentInfo", this::addComment);
        op("OperationManage/delCommentContentInfo", this::delComment);
        op("OperationManage/queryCommentContentInfo", this::queryComments);
        op("OperationManage/queryNoticeMsg", this::notices);
        op("OperationManage/updateMsgStatus", this::readMessages);
        op("OperationManage/addCollectionInfo", this::addFavs);
        op("OperationManage/delCollectionInfo", this::delFavs);
        op("OperationManage/queryCollectionInfo", this::queryFavs);
        op("OperationManage/addPlayList", this::addList);
        op("OperationManage/delPlayList", this::delList);
        op("OperationManage/editPlayList", this::editList);
        op("OperationManage/addPlayListContent", this::addListSongs);
        op("OperationManage/delPlayListContent", this::delListSongs);
        op("OperationManage/queryPlayList", this::queryLists);
        op("OperationManage/batchQueryPlayListContent", this::listContents);
        op("OperationManage/querySharePlayList", this::sharedLists);
        op("OperationManage/queryMusicDownInfo", this::purchases);
        op("OperationManage/queryAlbumMusicDownInfo", this::albumPurchase);
        op("OperationManage/getServiceUserInfo", this::userServices);
        op("OperationManage/orderServiceProduct", this::orderService);
        op("OperationManage/disorderServiceProduct", this::cancelService);
        op("OperationManage/queryProductChargePrice", this::price);
        op("OperationManage/userOperateAuthorize", this::authorize);
        op("OperationManage/presentMusicProduct", this::present);
        op("OperationManage/activateVoucher", this::voucher);
        op("OperationManage/queryMusicToneInfo", this::songTone);
        op("MusicOrder/orderMusicProductEx", this::orderProduct);
        op("MusicProductManage/queryServiceInfoBag", this::serviceBag);
        op("MusicProductManage/queryMusicDownURL", this::playUrl);
        op("MusicProductManage/queryMusicContentInfo", this::songs);
        op("MusicProductManage/batchQueryMusicContentInfo", this::songsById);
        op("MusicProductManage/querySingerInfo", this::artists);
        op("MusicProductManage/batchQuerySingerInfo", this::artistsById);
        op("MusicProductManage/queryAlbum", this::albums);
        op("MusicProductManage/queryAlbumMusic", this::albumSongs);
        op("MusicProductManage/queryGenreInfo", this::genres);
        op("MusicProductManage/queryCategory", this::categories);
        op("MusicProductManage/queryCategoryMusic", this::categorySongs);
        op("MusicProductManage/queryTaxis", this::taxis);
        op("MusicProductManage/queryTaxisMusic", this::taxisItems);
        op("MusicProductManage/queryRecommend", this::recommend);
        op("MusicProductManage/querykey", this::hotWords);
        op("MusicProductManage/associatequery", this::suggest);
        op("MusicProductManage/musicSearch", this::search);
        op("MusicProductManage/queryUgcMusicContent", this::ugcSongs);
        op("MusicProductManage/batchModifyUgcMusic", this::deleteUgcSongs);
        op("MusicListManage/queryMusicList", this::musicLists);
        op("MusicListManage/batchQueryListContent", this::listSongs);
        op("ColumnManage/queryColumnInfoEx", this::columns);
        op("ColumnManage/queryColumnContentInfoEx", this::columnContents);
        op("TagManage/queryTagCategory", this::tagCategories);
        op("ADManage/queryImageAD", this::imageAds);
        op("LiveRadioManage/queryLiveRadioInfo", this::liveRadio);
        op("RBTProductManage/queryTone", this::tones);
        op("RBTProductManage/queryRbtColContent", this::toneColumn);
        op("RBTProductManage/queryInboxTone", this::inbox);
        op("RBTProductManage/delInboxTone", this::delInbox);
        op("RBTProductManage/querySetting", this::rbtSettings);
        op("RBTProductManage/addSetting", this::addRbtSetting);
        op("RBTProductManage/delSetting", this::delRbtSetting);
        op("UGCMusicContentManage/uploadUgcMusicFile", this::upload);
        op("UGCMusicContentManage/modifyUgcMusicFile", this::modifyUpload);
        op("UGCMusicContentManage/queryMyUgcOprInfo", this::myUploads);
        op("UGCMusicContentManage/batchDeleteMyUgcOprInfo", this::deleteUploads);
        op("FCMTokenManage/updateFCMToken", this::fcmToken);
        op("RelationShipManage/addShortFullLinkMapping", this::shortLink);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                api(ex, path);
            } else if (path.startsWith("/media/")) {
                media(ex, name(path));
            } else if (path.startsWith("/img/")) {
                byte[] b;
                synchronized (this) {
                    b = blobs.get(name(path));
                }
                send(ex, 200, path.matches(".*\\.jpe?g$") ? "image/jpeg" : "image/png", b != null ? b : png(name(path)));
            } else if (path.startsWith("/lrc/")) {
                lyric(ex, name(path).replace(".lrc", ""));
            } else if (path.startsWith("/res/")) {
                File f = new File(assetsDir(), name(path));
                send(ex, f.isFile() ? 200 : 404, "text/plain; charset=UTF-8", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else if (path.startsWith("/apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(name(path)));
            } else if (path.startsWith("/s/")) {
                String url;
                synchronized (this) {
                    url = shortLinks.get(name(path));
                }
                if (url != null) {
                    ex.getResponseHeaders().set("Location", url);
                }
                send(ex, url != null ? 302 : 404, "text/plain", new byte[0]);
            } else {
                String title = path.startsWith("/page/") ? name(path) : "Loopback Music";
                // The score-rule page (LevelUpgradeActivity) names the level of the user whose session is its sid.
                String sid = String.valueOf(ex.getRequestURI().getQuery()).replaceFirst("^(.*&)?sid=([^&]*).*$|^.*$", "$2");
                synchronized (this) {
                    for (User u : users.values()) {
                        title += sid.equals(u.sid) ? ": level " + str(scoreInfo(u), "levelName") + ", " + u.score + " points" : "";
                    }
                }
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        Op op = ops.get(seg[seg.length - 2] + "/" + seg[seg.length - 1]);
        if (op == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Call c;
        String code = OK;
        String message = "success";
        try {
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
                byte[] info = parts.remove("ugcInfo");
                c = new Call(info == null ? new LinkedHashMap<String, Object>() : m(Json.parse(new String(info, UTF8))));
                c.files = parts;
            } else {
                String text = new String(body, UTF8).trim();
                c = new Call(text.isEmpty() ? new LinkedHashMap<String, Object>() : m(Json.parse(text)));
            }
        } catch (RuntimeException e) {
            c = new Call(new LinkedHashMap<String, Object>());
            code = E_PARAM;
            message = "bad request body";
        }
        // A hosted build names its chosen project in the Authorization header (projectID="..."); others the first.
        Matcher project = Pattern.compile("projectID=\"([^\"]+)\"").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        c.project = project.find() ? project.group(1) : str(arr(cat, "projects").get(0), "projectID");
        if (OK.equals(code)) {
            try {
                synchronized (this) {
                    op.run(c);
                }
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
                c.out.clear();
            }
        }
        Map<String, Object> reply = obj("result", obj("resultCode", code, "resultMessage", message));
        reply.putAll(c.out);
        send(ex, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(UTF8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, LATIN1).split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher nm = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (nm.find()) {
                String content = part.substring(split + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                parts.put(nm.group(1), content.getBytes(LATIN1));
            }
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> arr(Map<String, Object> x, String key) {
        Object v = x.get(key);
        if (v == null) {
            v = new ArrayList<Map<String, Object>>();
            x.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    static String str(Map<String, Object> x, String key) {
        Object v = x == null ? null : x.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static int num(Map<String, Object> x, String key) {
        Object v = x == null ? null : x.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v == null ? 0 : Integer.parseInt(v.toString());
    }

    static List<String> strings(Object v) {
        List<String> r = new ArrayList<String>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                Object id = o instanceof Map ? ((Map<?, ?>) o).get("id") : o;
                if (id != null) {
                    r.add(String.valueOf(id).trim());
                }
            }
        } else if (v != null) {
            // Vector values that the app's JSON wrapper writes as text, e.g. "[1, 2]", or "1|2".
            String t = String.valueOf(v).trim();
            if (t.startsWith("[") && t.endsWith("]")) {
                t = t.substring(1, t.length() - 1);
            }
            for (String p : t.split("[,|]")) {
                if (!p.trim().isEmpty()) {
                    r.add(p.trim());
                }
            }
        }
        return r;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private String next(String prefix) {
        return prefix + (seq++);
    }

    /** The requested page: startNote is the 1-based first record, noteNo the page size (all when absent). */
    static <T> List<T> page(Call c, List<T> all) {
        c.out.put("recordSum", all.size());
        int from = Math.min(all.size(), Math.max(0, c.num("startNote", 1) - 1));
        int size = c.num("noteNo", all.size());
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(0, size))));
    }

    private Map<String, Object> item(String id, String... kinds) throws Fail {
        Map<String, Object> x = id == null ? null : byId.get(id);
        if (x == null || (kinds.length > 0 && !java.util.Arrays.asList(kinds).contains(str(x, "_kind")))) {
            throw new Fail(E_NOT_FOUND, "no content " + id);
        }
        return x;
    }

    private List<Map<String, Object>> allSongs() {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>(arr(cat, "songs"));
        r.addAll(arr(cat, "ugcSongs"));
        return r;
    }

    private static void sort(List<Map<String, Object>> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                Object x = a.get(key);
                Object y = b.get(key);
                boolean numbers = (x == null || x instanceof Number) && (y == null || y instanceof Number);
                int r = numbers ? Long.compare(x == null ? 0 : ((Number) x).longValue(), y == null ? 0 : ((Number) y).longValue())
                        : String.valueOf(x).compareTo(String.valueOf(y));
                return desc ? -r : r;
            }
        });
    }

    private static List<Map<String, Object>> ordered(List<Map<String, Object>> list, String orderBy) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>(list);
        if ("1".equals(orderBy)) {
            sort(r, "listen", true);
        } else if ("2".equals(orderBy) || "3".equals(orderBy)) {
            sort(r, "date", true);
        }
        return r;
    }

    private static boolean has(String text, String q) {
        return text != null && text.toLowerCase(Locale.US).contains(q);
    }

    // ---------------------------------------------------------------- users

    private User user(Call c) throws Fail {
        User u = users.get(c.uid());
        if (u == null || u.sid == null) {
            throw new Fail(E_AUTH, "not logged in");
        }
        return u;
    }

    private User viewer(Call c) {
        User u = users.get(c.uid());
        return u != null && u.sid != null ? u : null;
    }

    private User account(String id, String type) {
        User u = users.get(id);
        if (u == null) {
            u = new User(next("7100"));
            u.type = type;
            u.ids.put(id, type);
            if ("0".equals(type)) {
                u.phone = id;
            }
            u.profile.put("nickName", "Listener " + id.substring(Math.max(0, id.length() - 4)));
            u.profile.put("sex", "0");
            u.profile.put("regionCode", "1");
            u.profile.put("headFigureURL", base + "/img/avatar-" + u.internalId + ".png");
            u.profile.put("commentPushFlag", "1");
            u.profile.put("pushLikeFlag", "1");
            users.put(id, u);
        }
        return u;
    }

    private String session(User u) {
        u.sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        return u.sid;
    }

    private Map<String, Object> userId(User u) {
        return obj("id", u.id(), "type", u.phone != null ? "0" : u.type);
    }

    private Map<String, Object> scoreInfo(User u) {
        Map<String, Object> level = null;
        for (Map<String, Object> l : arr(cat, "levels")) {
            level = l;
            if (u.score < num(l, "max")) {
                break;
            }
        }
        return obj("userID", userId(u), "level", str(level, "level"), "levelName", str(level, "name"),
                "levelLogo", base + "/img/level-" + str(level, "level") + ".png", "score", String.valueOf(u.score),
                "levelMaxScore", str(level, "max"));
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> mu = new LinkedHashMap<String, Object>(u.profile);
        mu.put("phoneNum", u.phone);
        mu.put("userScore", String.valueOf(u.score));
        mu.put("scoreInfo", scoreInfo(u));
        mu.put("userRole", u.uploads.isEmpty() ? "1" : "2");
        mu.put("onlineStreamingTimes", "0");
        List<Map<String, Object>> ids = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> id : u.ids.entrySet()) {
            ids.add(obj("id", id.getKey(), "type", id.getValue()));
        }
        return obj("userID", userId(u), "userIDs", ids, "internalUserID", u.internalId, "phoneNumber", u.phone,
                "musicUserInfo", mu,
                "clubUserInfo", obj("memScore", String.valueOf(u.score), "memLevel", str(scoreInfo(u), "level"),
                        "status", u.paid() ? "1" : "0", "oprTime", now(), "updateTime", now()),
                "rbtUserInfo", obj("isRbtUser", u.inbox.isEmpty() ? "0" : "1", "rbtCount", String.valueOf(u.inbox.size()), "status", "1"));
    }

    private Map<String, Object> profileOf(User u) {
        return obj("headURL", u.profile.get("headFigureURL"), "nickName", u.profile.get("nickName"), "userID", userId(u),
                "joinUGCTime", u.uploads.isEmpty() ? "" : str(u.uploads.get(0), "createTime"));
    }

    private void addScore(User u, int points, String type) {
        u.score = Math.max(0, u.score + points);
        // A spending is typed 10x and its score unsigned: the app's points record shows 101-103 and 201 as "-".
        u.scoreLog.add(0, obj("scoreOperateID", next("SC"), "userID", userId(u), "operationType", points < 0 ? "10" + type : type,
                "operateTime", now(), "score", String.valueOf(Math.abs(points)), "dataType", points >= 0 ? "1" : "2"));
    }

    private void message(User to, User from, String type, String contentType, String contentId, String commentId, String title, String text, String origin) {
        if (to == null || to == from) {
            return;
        }
        to.messages.add(0, obj("messageID", next("MSG"), "type", type, "status", "0",
                "userProfile", from == null ? null : profileOf(from), "createTime", now(),
                "contentMessage", obj("originComment", origin, "name", title, "author", from == null ? "" : from.profile.get("nickName"),
                        "headerCover", base + "/img/" + contentId + ".png", "commentContent", text, "contentType", contentType,
                        "title", title, "pushComment", text),
                "jumpContent", obj("contentID", contentId, "commentID", commentId, "contentType", contentType),
                "contentOwner", profileOf(to)));
    }

    // ---------------------------------------------------------------- wire objects

    private Map<String, Object> pic(String id) {
        String u = base + "/img/" + id + ".png";
        return obj("pictureName", id, "webIconURL", u, "smallWapIconURL", u, "middleWapIconURL", u, "largeWapIconURL", u,
                "xlargeWapIconURL", u, "softLargeTerminalIconURL", u, "softTerminalIconURL", u);
    }

    private static Map<String, Object> pair(String code, String name) {
        return obj("code", code, "name", name);
    }

    private String nameOf(String id) {
        Map<String, Object> x = byId.containsKey(id) ? byId.get(id) : tags.get(id);
        return x != null ? str(x, "name") : null;
    }

    private boolean owns(User u, String code) {
        if (u != null) {
            for (Map<String, Object> p : u.purchases) {
                if (code.equals(p.get("code")) && !"2".equals(str(p, "operateType"))) {
                    return true;
                }
            }
            for (Map<String, Object> t : u.inbox) {
                if (code.equals(t.get("toneCode"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFav(User u, String id) {
        if (u != null) {
            for (Map<String, Object> f : u.favs) {
                if (id.equals(f.get("contentID"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int favCount(String id) {
        int n = 0;
        for (User u : new HashSet<User>(users.values())) {
            n += isFav(u, id) ? 1 : 0;
        }
        return n;
    }

    private Set<String> praisers(String id) {
        Set<String> s = praise.get(id);
        if (s == null) {
            s = new HashSet<String>();
            praise.put(id, s);
        }
        return s;
    }

    private Map<String, Object> relation(String code, User u) {
        boolean own = owns(u, code);
        return obj("contentCode", code, "boughtStatus", own ? 1 : 0, "collectedStatus", isFav(u, code) ? 1 : 0,
                "remainDownLoadTime", own ? 3 : 0, "transactionID", own ? "TR" + code : null, "provisionCode", "P" + code,
                "isPraised", u != null && praisers(code).contains(u.internalId) ? 1 : 0);
    }

    /** Product and provision codes: "PR"/"RBT"/"RNG" + code for song (152), ringback tone (153), ringtone (154); "P" + code. */
    private static String prefix(int type) {
        return type == 152 ? "PR" : type == 153 ? "RBT" : "RNG";
    }

    private static Map<String, Object> present(String code, String name, int type) {
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (int q = 0; q < 3; q++) {
            files.add(obj("fileCode", "F" + code + q, "fileSize", 8000L * 60, "fileType", 1, "qualityType", q));
        }
        return obj("provisionCode", "P" + code, "musicType", type, "provisionName", name, "fileContents", files,
                "musicCode", code, "spCode", "LOOP");
    }

    private Map<String, Object> song(Map<String, Object> s, User u) {
        String id = str(s, "id");
        String name = str(s, "name");
        Map<String, Object> artist = byId.get(str(s, "artist"));
        Map<String, Object> album = byId.get(str(s, "album"));
        List<Map<String, Object>> tagInfos = new ArrayList<Map<String, Object>>();
        for (String t : strings(s.get("tags"))) {
            tagInfos.add(obj("tagID", t, "tagName", nameOf(t), "tagCategoryID", str(tags.get(t), "category")));
        }
        Map<String, Object> r = obj("musicCode", id, "songID", id, "musicName", name, "musicDesc", s.get("description") != null ? str(s, "description") : name,
                "musicStyle", str(s, "genre"), "duration", str(s, "dur"), "listenTimes", str(s, "listen"),
                "createDate", str(s, "date") + "000000", "musicValidTime", str(s, "date"), "musicExpireTime", "20991231235959",
                "musicType", "mv".equals(s.get("_kind")) ? 2 : 1, "contentLanguage", str(s, "lang"),
                "curFreeOnline", str(s, "free"), "clubExclusiveFlag", s.containsKey("club") ? str(s, "club") : "0",
                "whetherIntlCPMusic", "0", "hadRbtRing", s.containsKey("tone") ? "1" : "0",
                "pictureInfo", pic(album != null ? str(album, "id") : id),
                "lyricAddress", base + "/lrc/" + id + ".lrc", "appLyricAddress", base + "/lrc/" + id + ".lrc",
                "commentNumber", comments.containsKey(id) ? comments.get(id).size() : 0,
                "praiseTimes", String.valueOf(praisers(id).size()), "collectionTimes", String.valueOf(favCount(id)),
                "musicScore", 0, "orderTimes", "0", "selectedFlag", "0",
                "musicStyleNamePair", Collections.singletonList(pair(str(s, "genre"), nameOf(str(s, "genre")))),
                "tagInfos", tagInfos, "relation", relation(id, u));
        List<Map<String, Object>> presents = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        presents.add(present(id, name, 152));
        products.add(product(id, name, str(s, "price"), str(s, "date"), 152, u));
        if (s.containsKey("tone")) {
            for (int t = 153; t <= 154; t++) {
                presents.add(present(str(s, "tone"), name, t));
                products.add(product(str(s, "tone"), name, str(byId.get(str(s, "tone")), "price"), str(s, "date"), t, u));
            }
        }
        r.put("contentPresentList", presents);
        r.put("musicProductInfos", products);
        if (artist != null) {
            r.put("artistNamePair", Collections.singletonList(pair(str(artist, "id"), str(artist, "name"))));
        }
        if (album != null) {
            r.put("albumInfos", Collections.singletonList(pair(str(album, "id"), str(album, "name"))));
        }
        if (s.containsKey("ugc")) {
            Map<String, Object> owner = ugcUser(str(s, "ugc"), u);
            r.put("ugcUser", str(s, "ugc"));
            r.put("ugcUserInfo", owner);
            r.put("artistNamePair", Collections.singletonList(pair(str(s, "ugc"), str(owner, "nickName"))));
        }
        for (Map<String, Object> cm : arr(cat, "commodities")) {
            if ("3".equals(str(cm, "commodityType"))) {
                r.put("purchaseScore", str(cm, "score"));
            }
        }
        return r;
    }

    private Map<String, Object> product(String code, String name, String price, String date, int type, User u) {
        Map<String, Object> country = m(arr(cat, "projects").get(0).get("countryInfo"));
        return obj("productCode", prefix(type) + code, "productName", name, "productType", type, "price", price,
                "realPrice", price, "discount", "100", "provisionCodes", Collections.singletonList("P" + code),
                "productProvisionCode", "P" + code, "relativeValidTime", "0", "purchaseFlag", owns(u, code) ? 1 : 0,
                "beginTime", date + "000000", "endTime", "20991231235959",
                "currencyUnit", str(country, "currencyUnit"), "basicMinConversion", str(country, "basicMinConversion"),
                "contentPresentList", Collections.singletonList(present(code, name, type)));
    }

    private List<Map<String, Object>> songs(List<?> ids, User u) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Object o : ids) {
            Map<String, Object> s = o instanceof Map ? m(o) : byId.get(String.valueOf(o));
            if (s != null) {
                r.add(song(s, u));
            }
        }
        return r;
    }

    private List<Map<String, Object>> songsOf(String key, String value) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : arr(cat, "songs")) {
            if (value.equals(str(s, key))) {
                r.add(s);
            }
        }
        return r;
    }

    private Map<String, Object> album(Map<String, Object> a, User u) {
        String id = str(a, "id");
        List<Map<String, Object>> tracks = songsOf("album", id);
        int listen = 0;
        for (Map<String, Object> s : tracks) {
            listen += num(s, "listen");
        }
        return obj("albumCode", id, "albumName", str(a, "name"), "albumStatus", "1", "publishDate", str(a, "date"),
                "validTime", str(a, "date"), "expireTime", "20991231", "albumDesc", str(a, "desc"), "pictureInfo", pic(id),
                "musicCount", tracks.size(), "albumScore", 0, "commentCount", comments.containsKey(id) ? comments.get(id).size() : 0,
                "referPrice", String.valueOf(tracks.size() * 40), "listenTimes", String.valueOf(listen),
                "albumKeyword", Collections.singletonList(nameOf(str(a, "genre"))),
                "albumSingerInfos", Collections.singletonList(pair(str(a, "artist"), nameOf(str(a, "artist")))),
                "relation", relation(id, u));
    }

    private Map<String, Object> artist(Map<String, Object> a, User u) {
        return obj("artistID", str(a, "id"), "artistName", str(a, "name"), "artistDesc", str(a, "desc"),
                "pictureInfo", pic(str(a, "id")), "isRecommend", str(a, "hot"), "relation", relation(str(a, "id"), u));
    }

    private Map<String, Object> ugcUser(String id, User viewer) {
        Map<String, Object> x = byId.get(id);
        User owner = null;
        for (User o : users.values()) {
            owner = o.internalId.equals(id) ? o : owner;
        }
        int uploads = 0;
        int listen = 0;
        for (Map<String, Object> s : arr(cat, "ugcSongs")) {
            if (id.equals(str(s, "ugc"))) {
                uploads++;
                listen += num(s, "listen");
            }
        }
        return obj("internalUserID", id, "nickName", owner != null ? owner.profile.get("nickName") : str(x, "name"),
                "headFigureURL", owner != null ? owner.profile.get("headFigureURL") : base + "/img/" + id + ".png",
                "uploadUgcMusicNum", String.valueOf(uploads), "regionCode", owner != null ? owner.profile.get("regionCode") : str(x, "region"),
                "joinUGCTime", x != null ? str(x, "joined") : now().substring(0, 8), "collectionTimes", String.valueOf(favCount(id)),
                "praiseTimes", String.valueOf(praisers(id).size()), "popularity", String.valueOf(x != null ? num(x, "popularity") : listen),
                "relation", relation(id, viewer));
    }

    private Map<String, Object> listInfo(Map<String, Object> l, User u) {
        String id = str(l, "id");
        return obj("coreInfo", obj("listCode", id, "listName", str(l, "name"), "listType", str(l, "listType"),
                        "updateTime", now(), "listDesc", str(l, "desc"), "score", "0", "subListType", str(l, "subListType"), "shareFlag", "1"),
                "picture", pic(id), "contentCount", strings(l.get("songs")).size(), "listenTimes", num(l, "listen"),
                "ownerNick", str(l, "owner"), "relation", relation(id, u));
    }

    /** A user's own playlist in the catalogue list shape (listType 2 music list, subListType 1 user playlist). */
    private Map<String, Object> asList(Playlist p) {
        return obj("id", p.id, "name", p.name, "listType", "2", "subListType", "1", "desc", "", "owner",
                p.owner.profile.get("nickName"), "listen", 0, "songs", p.songs, "_kind", "userlist");
    }

    private Map<String, Object> playListInfo(Playlist p, User u) {
        return obj("playListID", p.id, "playListName", p.name, "contentCount", p.songs.size(), "listenTimes", 0,
                "shareFlag", p.share, "ownerNick", p.owner.profile.get("nickName"),
                "picture", pic(p.songs.isEmpty() ? p.id : p.songs.get(0)), "relation", relation(p.id, u), "subListType", "1");
    }

    private Map<String, Object> anyList(String id) throws Fail {
        Playlist p = userLists.get(id);
        return p != null ? asList(p) : item(id, "list");
    }

    private Map<String, Object> tone(Map<String, Object> t) {
        Map<String, Object> s = byId.get(str(t, "song"));
        Map<String, Object> country = m(arr(cat, "projects").get(0).get("countryInfo"));
        String clip = base + "/media/" + str(t, "song") + ".wav?t=clip";
        return obj("toneCode", str(t, "toneCode"), "toneID", str(t, "toneID"), "category", str(t, "category"),
                "categoryName", str(t, "categoryName"), "price", str(t, "price"), "tonePreListenAddress", clip,
                "tonePath", clip, "tonePreListenPath", clip, "toneNamePath", clip, "toneName", str(s, "name"),
                "singerName", nameOf(str(s, "artist")), "info", str(s, "name"), "status", "1", "relativeTime", "30",
                "enabledDate", str(s, "date"), "clubPrice", str(t, "price"), "clubRelativeTime", "30", "recurrentAmount", "0",
                "album", nameOf(str(s, "album")), "orderTimes", "0",
                "currencyUnit", str(country, "currencyUnit"), "basicMinConversion", str(country, "basicMinConversion"));
    }

    // ---------------------------------------------------------------- system

    private void sysConfig(Call c) throws Fail {
        c.need("clientType");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Object> e : m(cat.get("sysconfig")).entrySet()) {
            Object v = e.getValue();
            list.add(obj("key", e.getKey(), "value", v instanceof Map ? Json.write(v) : v));
        }
        c.out.put("configInfo", list);
    }

    private static File assetsDir() {
        return new File(System.getProperty("music.server.assets", "src/main/assets"));
    }

    /** Each requested type ("clientconfig", "rc-en", "localnotify-en") names the newest matching file in the assets folder. */
    private void resourceInfo(Call c) throws Fail {
        List<String> types = c.list("requestResourceType");
        if (types.isEmpty()) {
            throw new Fail(E_PARAM, "requestResourceType is required");
        }
        String[] files = assetsDir().list();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String type : types) {
            String kind = type.split("-")[0];
            String lang = type.contains("-") ? type.substring(type.indexOf('-') + 1) : null;
            String best = null;
            for (String f : files == null ? new String[0] : files) {
                String[] p = f.replaceAll("_[^_]*$", "").split("-");
                boolean match = p[0].equals(kind) && (lang == null || lang.equals(p[p.length - 1])) && f.contains("_");
                best = match && (best == null || f.compareTo(best) > 0) ? f : best;
            }
            if (best != null) {
                list.add(obj("key", type, "value", base + "/res/" + best));
            }
        }
        c.out.put("resourceInfos", list);
    }

    private void packageProfiles(Call c) throws Fail {
        c.need("clientType");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : arr(cat, "packageProfiles")) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(p);
            r.put("pictureURL", base + "/img/" + str(p, "packageProfileID") + ".png");
            list.add(r);
        }
        c.out.put("packageProfiles", list);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private void checkUpdate(Call c) throws Fail {
        String version = c.need("version");
        Map<String, Object> up = m(cat.get("update"));
        boolean newer = compareVersions(version, str(up, "version")) < 0;
        c.out.put("upgradeType", newer ? num(up, "upgradeType") : 0);
        c.out.put("latestType", newer ? num(up, "latestType") : 0);
        c.out.put("version", newer ? str(up, "version") : version);
        if (newer) {
            String name = str(up, "version") + ".apk";
            c.out.put("path", base + "/apk/" + name);
            c.out.put("description", str(up, "description"));
            c.out.put("appID", str(up, "appID"));
            c.out.put("pkgDigest", hex(sha256(apk(name))));
        }
    }

    /** The update package: not a signed APK, so the app's signature check refuses it. */
    private static byte[] apk(String name) {
        return ("update package " + name + " from the loopback music server").getBytes(UTF8);
    }

    private void gaTrackingId(Call c) throws Fail {
        c.need("clientUUID");
        c.out.put("trackingID", "UA-0000" + Math.abs(c.s("clientUUID").hashCode() % 100) + "-1");
    }

    private void appStatistic(Call c) throws Fail {
        c.need("clientUUID");
        reports.add(c.in);
    }

    private void auditionLog(Call c) throws Fail {
        Map<String, Object> s = item(c.need("musicCode"));
        s.put("listen", num(s, "listen") + 1);
        reports.add(c.in);
    }

    private void checkIp(Call c) throws Fail {
        String ip = c.need("ipAddress");
        for (String prefix : strings(cat.get("blockedIpPrefixes"))) {
            if (ip.startsWith(prefix)) {
                throw new Fail(E_GEO, "service not available in this area");
            }
        }
    }

    private void projectInfo(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : arr(cat, "projects")) {
            if (c.s("appID") == null || c.s("appID").isEmpty() || c.s("appID").equals(str(p, "appID"))) {
                list.add(p);
            }
        }
        c.out.put("projectInfos", list);
    }

    private void msisdn(Call c) throws Fail {
        if (networkPhone == null) {
            throw new Fail(E_NO_MSISDN, "the network gave no phone number");
        }
        c.out.put("account", networkPhone);
    }

    /** Auto login: a fresh code for the network's number, AES/ECB under sha256hex(phone+random+phone)[24,40). */
    private void dynamicCode(Call c) throws Fail {
        String phone = networkPhone;
        if (phone == null) {
            throw new Fail(E_NO_MSISDN, "the network gave no phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String rnd = String.format("%08d", random.nextInt(100000000));
        codes.put(phone, code);
        String key = hex(sha256((phone + rnd + phone).getBytes(UTF8))).substring(24, 40).toLowerCase(Locale.US);
        c.out.put("validCode", aes(code, key, true));
        c.out.put("randomCode", rnd);
        c.out.put("phoneNumber", phone);
    }

    private void cardPayments(Call c) {
        c.out.put("cardPaymentInfos", arr(cat, "cardPayments"));
    }

    private void pushMessages(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : arr(cat, "notices")) {
            list.add(obj("messageID", "N" + str(n, "contentID"), "status", "1", "createTime", now(),
                    "contentMessage", obj("title", str(n, "title"), "commentContent", str(n, "content"), "contentType", str(n, "contentType"),
                            "pushComment", str(n, "content"), "name", str(n, "title")), // the inbox row shows pushComment and name
                    "jumpContent", obj("contentID", str(n, "contentID"), "contentType", str(n, "contentType"))));
        }
        for (Map<String, Object> msg : u.messages) {
            if ("0".equals(msg.get("type"))) {
                list.add(msg);
            }
        }
        c.out.put("noticeMessageInfos", page(c, list));
    }

    private void searchPush(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : arr(cat, "pushMessages")) {
            if (c.s("status") == null || c.s("status").equals(str(p, "status"))) {
                Map<String, Object> r = new LinkedHashMap<String, Object>(p);
                r.put("deviceType", "android");
                r.put("projectID", "1");
                r.put("failCount", "0");
                list.add(r);
            }
        }
        c.out.put("messages", page(c, list));
    }

    private void fcmToken(Call c) throws Fail {
        user(c).fcmToken = c.need("fcmToken");
    }

    private void shortLink(Call c) throws Fail {
        String url = c.need("url");
        String key = Integer.toString(shortLinks.size() + 1000, 36);
        shortLinks.put(key, url);
        c.out.put("shortURL", base + "/s/" + key);
    }

    private void feedback(Call c) throws Fail {
        c.need("content");
        feedback.add(obj("user", c.uid(), "content", c.s("content"), "email", c.s("email"), "time", now()));
    }

    // ---------------------------------------------------------------- login and account

    private void sendCode(Call c) throws Fail {
        String phone = c.uid();
        if (phone == null || !phone.matches("\\+?\\d{6,15}")) {
            throw new Fail(E_PARAM, "invalid phone number");
        }
        int count = codeCounts.containsKey(phone) ? codeCounts.get(phone) : 0;
        if (count >= 10) {
            throw new Fail(E_CODE_LIMIT, "too many validate codes");
        }
        codeCounts.put(phone, count + 1);
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        System.out.println("music server: SMS to " + phone + ": validate code " + codes.get(phone));
    }

    private void checkCode(Call c) throws Fail {
        String phone = c.uid();
        if (phone == null || !c.need("validateCode").equals(codes.get(phone))) {
            throw new Fail(E_AUTH, "invalid validate code");
        }
    }

    /** Phone login takes the code sent to the number (pswType 1); Facebook logins are taken as given (stand-in). */
    private void login(Call c) throws Fail {
        String id = c.uid();
        String type = c.utype();
        String psw = c.s("accountPassword");
        if (id == null || id.isEmpty() || psw == null || psw.isEmpty()) {
            throw new Fail(E_PARAM, "account and password are required");
        }
        User u;
        if ("0".equals(type)) {
            if (!"1".equals(c.s("pswType")) || !psw.equals(codes.get(id))) {
                throw new Fail(E_AUTH, "invalid validate code");
            }
            codes.remove(id);
            u = account(id, "0");
        } else if ("13".equals(type)) {
            if (aes(psw, str(m(cat.get("sysconfig")), "publicsharedsecret"), false) == null) {
                throw new Fail(E_AUTH, "invalid token");
            }
            u = account(id, "13");
        } else if ("10".equals(type)) {
            if (networkPhone == null) {
                throw new Fail(E_NO_MSISDN, "the network gave no phone number");
            }
            u = account(networkPhone, "0");
            users.put(id, u);
            u.ids.put(id, type);
        } else {
            throw new Fail(E_AUTH, "account type not supported");
        }
        c.out.put("SID", session(u));
        c.out.put("internalUserID", u.internalId);
        c.out.put("userID", userId(u));
        c.out.put("phoneNumber", u.phone);
        c.out.put("projectID", c.project);
        validService(c, u);
    }

    private void validService(Call c, User u) {
        if (!u.services.isEmpty()) {
            Map<String, Object> svc = m(u.services.get(0).get("musicServiceInfo"));
            c.out.put("validServiceID", str(svc, "serviceID"));
            c.out.put("validServiceName", str(svc, "serviceName"));
            c.out.put("validServiceDesc", str(svc, "profileDesc"));
        }
    }

    private void logout(Call c) throws Fail {
        user(c).sid = null;
    }

    private void bind(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> bound = c.map("boundAccountInfo");
        String id = str(bound, "id");
        if (id == null || id.isEmpty()) {
            throw new Fail(E_PARAM, "boundAccountInfo is required");
        }
        User other = users.get(id);
        if (other != null && other != u) {
            throw new Fail(E_BOUND, "account already bound to another user");
        }
        if ("0".equals(str(bound, "type"))) {
            if (!String.valueOf(c.s("validateCode")).equals(codes.get(id))) {
                throw new Fail(E_AUTH, "invalid validate code");
            }
            codes.remove(id);
            u.phone = id;
        } else if (c.s("validateCode") == null && c.s("accountPassword") == null) {
            throw new Fail(E_AUTH, "token is required");
        }
        u.ids.put(id, str(bound, "type"));
        users.put(id, u);
        c.out.put("userID", userId(u));
        c.out.put("replaceSID", session(u));
        c.out.put("internalUserID", u.internalId);
        c.out.put("projectID", c.project);
        validService(c, u);
    }

    private void unbind(Call c) throws Fail {
        User u = user(c);
        String type = c.need("unBoundUserType");
        for (Iterator<String> it = u.ids.keySet().iterator(); it.hasNext(); ) {
            String id = it.next();
            boolean isPhone = id.equals(u.phone);
            if (u.ids.size() > 1 && ("0".equals(type) ? isPhone : !isPhone)) {
                it.remove();
                users.remove(id);
                u.phone = isPhone ? null : u.phone;
                return;
            }
        }
        throw new Fail(E_NOT_FOUND, "no account of that type to unbind");
    }

    private void userInfo(Call c) throws Fail {
        c.out.put("userInfos", Collections.singletonList(userInfo(user(c))));
    }

    private void editUser(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> info = c.map("musicUserInfo");
        if (info == null) {
            throw new Fail(E_PARAM, "musicUserInfo is required");
        }
        for (String k : new String[] {"nickName", "sex", "signature", "email", "birthday", "regionCode", "commentPushFlag",
                "pushLikeFlag", "acceptPromoInfo"}) {
            if (info.get(k) != null && !(info.get(k) instanceof Map)) {
                u.profile.put(k, String.valueOf(info.get(k)));
            }
        }
        if (info.get("headFigure") != null) {
            String ext = info.get("headFigureFileType") != null ? String.valueOf(info.get("headFigureFileType")) : "png";
            String name = "avatar-" + u.internalId + "-" + (seq++) + "." + ext;
            blobs.put(name, Base64.getMimeDecoder().decode(String.valueOf(info.get("headFigure"))));
            u.profile.put("headFigureURL", base + "/img/" + name);
        }
    }

    private void userByContent(Call c) throws Fail {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String code : c.list("contentCodes")) {
            String owner = str(item(code), "ugc");
            for (User o : new HashSet<User>(users.values())) {
                if (o.internalId.equals(owner)) {
                    list.add(userInfo(o));
                }
            }
            if (owner != null && byId.containsKey(owner)) {
                list.add(obj("internalUserID", owner, "musicUserInfo", obj("nickName", nameOf(owner),
                        "headFigureURL", base + "/img/" + owner + ".png", "regionCode", str(byId.get(owner), "region"))));
            }
        }
        c.out.put("userInfos", list);
    }

    private void assets(Call c) throws Fail {
        User u = user(c);
        int bought = 0;
        int gifts = 0;
        for (Map<String, Object> p : u.purchases) {
            bought += "4".equals(p.get("operateType")) ? 1 : 0;
            gifts += "3".equals(p.get("operateType")) ? 1 : 0;
        }
        Map<String, Object> all = obj("song", bought, "gift", gifts, "rbt", u.inbox.size(), "cart", 0, "voucher", 0, "credit", u.score);
        List<String> fields = c.list("fields");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            if (fields.isEmpty() || fields.contains(e.getKey())) {
                list.add(obj("key", e.getKey(), "value", String.valueOf(e.getValue())));
            }
        }
        c.out.put("assertNums", list);
    }

    private void secondaryConfirm(Call c) throws Fail {
        user(c);
        String id = c.need("promotionid");
        boolean known = byId.containsKey(id.replaceFirst("^(PR|RBT|RNG|P)", ""));
        for (Map<String, Object> p : arr(cat, "packages")) {
            known |= id.equals(str(p, "serviceID"));
        }
        if (!known) {
            throw new Fail(E_NOT_FOUND, "no product " + id);
        }
        c.out.put("needConfirmed", "1");
        c.out.put("confirmMode", c.s("type") != null ? c.s("type") : "1");
    }

    // ---------------------------------------------------------------- points, lottery, exchange

    private void signIn(Call c) throws Fail {
        User u = user(c);
        String today = now().substring(0, 8);
        if (today.equals(u.lastSign)) {
            throw new Fail(E_SIGNED, "already signed in today");
        }
        String yesterday = time(System.currentTimeMillis() - 86400000L).substring(0, 8);
        u.streak = yesterday.equals(u.lastSign) ? u.streak + 1 : 1;
        u.lastSign = today;
        Map<String, Object> rule = m(cat.get("score"));
        int points = num(rule, "signIn") + num(rule, "streakBonus") * Math.min(u.streak - 1, 5);
        addScore(u, points, "1");
        c.out.put("continuousTimes", String.valueOf(u.streak));
        c.out.put("score", String.valueOf(points));
    }

    private void addScore(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> rules = m(m(cat.get("score")).get("addUserScore"));
        String type = c.need("operateType");
        if (!rules.containsKey(type)) {
            throw new Fail(E_PARAM, "unknown operateType");
        }
        addScore(u, num(rules, type), "4");
        c.out.put("scoreInfo", scoreInfo(u));
    }

    private void scoreLog(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : u.scoreLog) {
            String t = str(e, "operateTime");
            if ((c.s("operateType") == null || c.s("operateType").equals(e.get("operationType")))
                    && (c.s("startTime") == null || t.compareTo(c.s("startTime")) >= 0)
                    && (c.s("endTime") == null || t.compareTo(c.s("endTime")) <= 0)) {
                list.add(e);
            }
        }
        c.out.put("scoreOperationInfos", page(c, list));
    }

    private void lottery(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> lot = m(cat.get("lottery"));
        String today = now().substring(0, 8);
        if (!c.need("activityID").equals(str(lot, "activityID"))) {
            throw new Fail(E_LOTTERY, "no such lottery activity");
        }
        u.lotteryCount = today.equals(u.lotteryDay) ? u.lotteryCount : 0;
        u.lotteryDay = today;
        if (u.lotteryCount >= num(lot, "dailyMax")) {
            throw new Fail(E_LOTTERY, "no lottery chances left today");
        }
        if (u.score < num(lot, "cost")) {
            throw new Fail(E_LOTTERY_POINTS, "not enough points");
        }
        u.lotteryCount++;
        addScore(u, -num(lot, "cost"), "2");
        int total = 0;
        for (Map<String, Object> a : arr(lot, "awards")) {
            total += num(a, "weight");
        }
        int pick = random.nextInt(total);
        for (Map<String, Object> a : arr(lot, "awards")) {
            pick -= num(a, "weight");
            if (pick < 0) {
                if ("1".equals(str(a, "awardType"))) {
                    addScore(u, num(a, "awardValue"), "5");
                }
                c.out.put("awardItem", obj("awardID", str(a, "awardID"), "activityID", str(lot, "activityID"),
                        "awardName", str(a, "awardName"), "prizeName", str(a, "prizeName"), "awardType", str(a, "awardType"),
                        "winMSG", "You won " + str(a, "prizeName"), "awardValue", str(a, "awardValue")));
                return;
            }
        }
    }

    private Map<String, Object> commodity(Map<String, Object> cm, User u) {
        int used = u != null && now().substring(0, 8).equals(u.exchangeDay) && u.exchangedToday.containsKey(str(cm, "commodityID"))
                ? u.exchangedToday.get(str(cm, "commodityID")) : 0;
        return obj("commodityID", str(cm, "commodityID"), "commodityName", str(cm, "commodityName"), "commodityType", str(cm, "commodityType"),
                "commodityValue", str(cm, "commodityValue"), "commodityDesc", str(cm, "commodityName"), "status", "1",
                "pictureInfo", pic(str(cm, "commodityID")), "score", str(cm, "score"), "description", str(cm, "commodityName"),
                "maxNumPerDay", str(cm, "maxNumPerDay"), "usedNumPerDay", String.valueOf(used), "maxNum", "0", "usedNum", "0");
    }

    private void commodities(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cm : arr(cat, "commodities")) {
            if (c.s("commodityID") == null || c.s("commodityID").isEmpty() || c.s("commodityID").equals(str(cm, "commodityID"))) {
                list.add(commodity(cm, viewer(c)));
            }
        }
        c.out.put("commodityInfos", page(c, list));
    }

    private void exchange(Call c) throws Fail {
        User u = user(c);
        String id = c.need("commodityID");
        Map<String, Object> cm = null;
        for (Map<String, Object> x : arr(cat, "commodities")) {
            cm = id.equals(str(x, "commodityID")) ? x : cm;
        }
        if (cm == null) {
            throw new Fail(E_NOT_FOUND, "no commodity " + id);
        }
        boolean song = "3".equals(str(cm, "commodityType"));
        // A song voucher carries the product code of the song chosen; other commodities their own value.
        Map<String, Object> s = song ? byProduct(c.need("commodityValue")) : null;
        if (!song && !str(cm, "commodityValue").equals(c.s("commodityValue"))) {
            throw new Fail(E_PARAM, "commodityValue does not match");
        }
        String today = now().substring(0, 8);
        if (!today.equals(u.exchangeDay)) {
            u.exchangeDay = today;
            u.exchangedToday.clear();
        }
        int used = u.exchangedToday.containsKey(id) ? u.exchangedToday.get(id) : 0;
        if (u.score < num(cm, "score") || used >= num(cm, "maxNumPerDay")) {
            throw new Fail(E_POINTS, u.score < num(cm, "score") ? "not enough points" : "daily exchange limit reached");
        }
        u.exchangedToday.put(id, used + 1);
        addScore(u, -num(cm, "score"), "3");
        if (song) {
            purchase(u, s, 152, "4", null);
        }
        u.exchangeLog.add(0, obj("logID", next("EX"), "userID", userId(u), "commodityID", id,
                "commodityName", song ? str(s, "name") : str(cm, "commodityName"), "commodityType", str(cm, "commodityType"),
                "commodityValue", c.s("commodityValue"), "score", str(cm, "score"),
                "logTime", now()));
    }

    private void exchangeLog(Call c) throws Fail {
        c.out.put("userExchangeLogs", page(c, user(c).exchangeLog));
    }

    private void promotion(Call c) throws Fail {
        Map<String, Object> p = m(cat.get("promotion"));
        int w = Math.min(1024, Math.max(1, c.num("width", 0)));
        int h = Math.min(1024, Math.max(1, c.num("length", 0)));
        if (c.num("width", 0) <= 0 || c.num("length", 0) <= 0) {
            throw new Fail(E_PARAM, "length and width are required");
        }
        c.out.put("defaultFlag", num(p, "defaultFlag"));
        c.out.put("name", str(p, "name"));
        c.out.put("picutureURL", base + "/img/promo-" + w + "x" + h + ".png");
        c.out.put("salesPromotionContent", obj("contentForm", str(p, "contentForm"), "contentID", str(p, "contentID"),
                "operationType", str(p, "operationType")));
    }

    // ---------------------------------------------------------------- praise, comments, messages

    private void praise(Call c) throws Fail {
        User u = user(c);
        boolean add = "2".equals(c.need("command"));
        List<String> failed = new ArrayList<String>();
        for (String code : c.list("contentCodes")) {
            Map<String, Object> comment = findComment(code);
            if (!byId.containsKey(code) && comment == null) {
                failed.add(code);
            } else if (add ? praisers(code).add(u.internalId) : praisers(code).remove(u.internalId)) {
                if (add) {
                    User owner = comment != null ? users.get(str(m(comment.get("userID")), "id")) : uploader(code);
                    message(owner, u, "1", c.s("contentType"), comment != null ? str(comment, "contentID") : code,
                            comment != null ? code : null, nameOf(code), u.profile.get("nickName") + " likes it",
                            comment != null ? str(comment, "commentContent") : null);
                }
            }
        }
        if (!failed.isEmpty() && failed.size() == c.list("contentCodes").size()) {
            throw new Fail(E_NOT_FOUND, "no content " + failed);
        }
        c.out.put("failedContentIDs", failed);
    }

    private User uploader(String code) {
        String owner = str(byId.get(code), "ugc");
        for (User o : users.values()) {
            if (o.internalId.equals(owner)) {
                return o;
            }
        }
        return null;
    }

    private Map<String, Object> findComment(String id) {
        for (List<Map<String, Object>> list : comments.values()) {
            for (Map<String, Object> cm : list) {
                if (id.equals(cm.get("commentID"))) {
                    return cm;
                }
            }
        }
        return null;
    }

    private void addComment(Call c) throws Fail {
        User u = user(c);
        String contentId = c.need("contentID");
        String text = c.need("commentContent");
        String parentId = c.s("parentCommentID");
        Map<String, Object> parent = parentId == null || parentId.isEmpty() ? null : findComment(parentId);
        if (parent == null && !known(contentId)) {
            throw new Fail(E_NOT_FOUND, "no content " + contentId);
        }
        if (parentId != null && !parentId.isEmpty() && parent == null) {
            throw new Fail(E_NOT_FOUND, "no comment " + parentId);
        }
        String id = next("CMT");
        Map<String, Object> cm = obj("commentID", id, "contentType", c.s("contentType"), "contentID", contentId,
                "commentContent", text, "userID", userId(u), "recordTime", now(), "commentScore", c.s("commentScore"),
                "parentCommentID", parentId, "status", "1");
        List<Map<String, Object>> list = comments.get(contentId);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            comments.put(contentId, list);
        }
        list.add(0, cm);
        User to = parent != null ? users.get(str(m(parent.get("userID")), "id")) : uploader(contentId);
        message(to, u, "2", c.s("contentType"), contentId, id, nameOf(contentId), text,
                parent != null ? str(parent, "commentContent") : null);
    }

    private void delComment(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> cm = findComment(c.need("commentID"));
        if (cm == null || !u.ids.containsKey(str(m(cm.get("userID")), "id"))) {
            throw new Fail(E_COMMENT, "no own comment with that id");
        }
        comments.get(str(cm, "contentID")).remove(cm);
    }

    private Map<String, Object> commentInfo(Map<String, Object> cm, User viewer, boolean withParent) {
        User author = users.get(str(m(cm.get("userID")), "id"));
        Map<String, Object> r = new LinkedHashMap<String, Object>(cm);
        r.put("nickName", author != null ? author.profile.get("nickName") : "");
        r.put("headFigureURL", author != null ? author.profile.get("headFigureURL") : "");
        r.put("joinUGCTime", author != null && !author.uploads.isEmpty() ? str(author.uploads.get(0), "createTime") : "");
        r.put("praiseTimes", String.valueOf(praisers(str(cm, "commentID")).size()));
        r.put("userContentRelation", relation(str(cm, "commentID"), viewer));
        Map<String, Object> parent = cm.get("parentCommentID") == null ? null : findComment(str(cm, "parentCommentID"));
        if (withParent && parent != null) {
            r.put("parentComment", commentInfo(parent, viewer, false));
        }
        return r;
    }

    /** Content a comment can be about: catalogue items, playlists, UGC users (app users by internal id) and comments. */
    private boolean known(String id) {
        boolean user = false;
        for (User u : users.values()) {
            user |= u.internalId.equals(id);
        }
        return user || byId.containsKey(id) || userLists.containsKey(id) || findComment(id) != null;
    }

    private void queryComments(Call c) throws Fail {
        String id = c.need("contentID");
        if (!known(id)) {
            throw new Fail(E_NOT_FOUND, "no content " + id);
        }
        List<Map<String, Object>> thread = new ArrayList<Map<String, Object>>();
        Map<String, Object> self = findComment(id);
        if (self != null) {
            // A comment asked for as content: itself, then the replies to it.
            thread.add(self);
            for (Map<String, Object> cm : comments.get(str(self, "contentID"))) {
                if (id.equals(cm.get("parentCommentID"))) {
                    thread.add(cm);
                }
            }
        }
        if (comments.containsKey(id)) {
            thread.addAll(comments.get(id));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int scores = 0;
        int scored = 0;
        for (Map<String, Object> cm : thread) {

            Map<String, Object> r = commentInfo(cm, viewer(c), true);
            r.put("_praise", praisers(str(cm, "commentID")).size());
            list.add(r);
            if (cm.get("commentScore") != null && str(cm, "commentScore").matches("\\d+")) {
                scores += num(cm, "commentScore");
                scored++;
            }
        }
        if ("2".equals(c.s("orderBy"))) {
            sort(list, "_praise", true);
        }
        for (Map<String, Object> r : list) {
            r.remove("_praise");
        }
        c.out.put("avgScore", scored == 0 ? "0" : String.valueOf(scores / scored));
        c.out.put("commentList", page(c, list));
    }

    private void notices(Call c) throws Fail {
        User u = user(c);
        String type = c.need("messageType");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int unread = 0;
        for (Map<String, Object> msg : u.messages) {
            if (type.equals(msg.get("type"))) {
                list.add(msg);
                unread += "0".equals(msg.get("status")) ? 1 : 0;
            }
        }
        c.out.put("unReadNum", unread);
        c.out.put("noticeMessageInfos", page(c, list));
    }

    private void readMessages(Call c) throws Fail {
        User u = user(c);
        List<String> ids = c.list("messageIDs");
        int found = 0;
        for (Map<String, Object> msg : u.messages) {
            if (ids.contains(str(msg, "messageID"))) {
                msg.put("status", "1");
                found++;
            }
        }
        if (found == 0) {
            throw new Fail(E_NOT_FOUND, "no such messages");
        }
    }

    // ---------------------------------------------------------------- favourites and playlists

    private void addFavs(Call c) throws Fail {
        User u = user(c);
        String type = c.need("contentType");
        List<String> failed = new ArrayList<String>();
        for (String id : c.list("contentIDs")) {
            if (!byId.containsKey(id) && !userLists.containsKey(id)) {
                failed.add(id);
            } else if (!isFav(u, id)) {
                u.favs.add(0, obj("keyID", next("FAV"), "contentType", type, "contentID", id, "recordTime", now()));
            }
        }
        if (failed.size() == c.list("contentIDs").size()) {
            throw new Fail(E_NOT_FOUND, "no content " + failed);
        }
        c.out.put("failedContentIDs", failed);
    }

    private void delFavs(Call c) throws Fail {
        User u = user(c);
        List<String> ids = c.list("contentIDs");
        int before = u.favs.size();
        for (Iterator<Map<String, Object>> it = u.favs.iterator(); it.hasNext(); ) {
            if (ids.contains(str(it.next(), "contentID"))) {
                it.remove();
            }
        }
        if (before == u.favs.size()) {
            throw new Fail(E_NOT_FOUND, "not in favourites");
        }
    }

    private void queryFavs(Call c) throws Fail {
        User u = user(c);
        String type = c.need("contentType");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : u.favs) {
            String t = str(f, "contentType");
            if (!type.equals(t) && !("99".equals(type) && ("2".equals(t) || "4".equals(t) || "5".equals(t)))) {
                continue;
            }
            String id = str(f, "contentID");
            Map<String, Object> r = obj("keyID", str(f, "keyID"), "contentType", Integer.valueOf(t), "contentID", id,
                    "recordTime", str(f, "recordTime"));
            Map<String, Object> x = byId.get(id);
            String kind = x == null ? "userlist" : str(x, "_kind");
            if ("userlist".equals(kind)) {
                r.put("musicList", listInfo(asList(userLists.get(id)), u));
            } else if ("list".equals(kind)) {
                r.put("musicList", listInfo(x, u));
            } else if ("album".equals(kind)) {
                r.put("albumInfo", album(x, u));
            } else if ("artist".equals(kind)) {
                r.put("artistInfo", artist(x, u));
            } else if ("ugcuser".equals(kind)) {
                r.put("ugcUserInfo", ugcUser(id, u));
            } else {
                r.put("musicContent", song(x, u));
            }
            list.add(r);
        }
        if ("1".equals(c.s("orderBy")) && "1".equals(c.s("orderType"))) {
            Collections.reverse(list);
        }
        c.out.put("collectionList", page(c, list));
    }

    private Playlist ownList(Call c, User u) throws Fail {
        Playlist p = userLists.get(c.need("playListID"));
        if (p == null) {
            throw new Fail(E_NOT_FOUND, "no playlist " + c.s("playListID"));
        }
        if (p.owner != u) {
            throw new Fail(E_NO_RIGHT, "not your playlist");
        }
        return p;
    }

    private void addList(Call c) throws Fail {
        User u = user(c);
        String name = c.need("playListName");
        for (Playlist p : userLists.values()) {
            if (p.owner == u && p.name.equals(name)) {
                throw new Fail(E_PARAM, "a playlist with that name exists");
            }
        }
        Playlist p = new Playlist(next("4300"), u, name);
        userLists.put(p.id, p);
        c.out.put("playListID", p.id);
    }

    private void delList(Call c) throws Fail {
        userLists.remove(ownList(c, user(c)).id);
    }

    private void editList(Call c) throws Fail {
        Playlist p = ownList(c, user(c));
        if (c.s("newPlayListName") != null && !c.s("newPlayListName").isEmpty()) {
            p.name = c.s("newPlayListName");
        }
        p.share = c.s("shareFlag") != null ? c.s("shareFlag") : p.share;
    }

    private void addListSongs(Call c) throws Fail {
        Playlist p = ownList(c, user(c));
        int added = 0;
        for (String id : c.list("playListContents")) {
            item(id, "song", "mv", "ugc");
            if (!p.songs.contains(id)) {
                p.songs.add(id);
                added++;
            }
        }
        c.out.put("recordNum", String.valueOf(p.songs.size()));
        c.out.put("realAddedCnt", String.valueOf(added));
    }

    private void delListSongs(Call c) throws Fail {
        Playlist p = ownList(c, user(c));
        if (!p.songs.removeAll(c.list("playListContents"))) {
            throw new Fail(E_NOT_FOUND, "songs not in the playlist");
        }
    }

    private void queryLists(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Playlist p : userLists.values()) {
            if (p.owner == u) {
                list.add(playListInfo(p, u));
            }
        }
        c.out.put("playListInfos", page(c, list));
    }

    private void listContents(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String id : c.list("playListIDs")) {
            Playlist p = userLists.get(id);
            if (p == null || (p.owner != u && !"1".equals(p.share))) {
                throw new Fail(p == null ? E_NOT_FOUND : E_NO_RIGHT, "no playlist " + id);
            }
            list.add(obj("recordSum", p.songs.size(), "playListInfo", playListInfo(p, u), "musicContents", songs(p.songs, u)));
        }
        c.out.put("playListContents", list);
    }

    /** Playlists of other owners: queryFlag 2 the catalogue's DJ lists, otherwise users' shared playlists. */
    private void sharedLists(Call c) {
        String id = c.s("playListID") == null ? "" : c.s("playListID");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("2".equals(c.s("queryFlag"))) {
            for (Map<String, Object> l : arr(cat, "lists")) {
                if ("2".equals(str(l, "subListType")) && (id.isEmpty() || id.equals(str(l, "id")))) {
                    list.add(obj("playListID", str(l, "id"), "playListName", str(l, "name"), "contentCount", strings(l.get("songs")).size(),
                            "listenTimes", num(l, "listen"), "shareFlag", "1", "ownerNick", str(l, "owner"), "picture", pic(str(l, "id")),
                            "relation", relation(str(l, "id"), viewer(c)), "subListType", "2"));
                }
            }
        } else {
            for (Playlist p : userLists.values()) {
                if ("1".equals(p.share) && (id.isEmpty() || id.equals(p.id))) {
                    list.add(playListInfo(p, viewer(c)));
                }
            }
        }
        c.out.put("playListInfo", page(c, list));
    }

    // ---------------------------------------------------------------- purchases, subscription, billing stand-in

    /** Records a bought (4), received (3) or given (2) song (152) or ringtone (154), coded as the app asks; x: song or tone. */
    private void purchase(User u, Map<String, Object> x, int type, String operateType, User from) {
        boolean tone = "tone".equals(x.get("_kind"));
        String code = str(x, tone ? "toneCode" : "id");
        u.purchases.add(0, obj("code", code, "userID", userId(u), "operateType", operateType, "musicType", type,
                "provisionCode", "P" + code, "downTime", now(), "transactionID", "TR" + code, "validTime", "20991231235959",
                "validDownTimes", 3, "operatorType", 1, "productCode", prefix(type) + code, "productType", type, "limitTimes", 3,
                "productProvisionCode", "P" + code, "sendUserAccount", from == null ? null : from.id(),
                "sendUserAccountType", 0, "acceptUserAccount", u.id(), "acceptUserAccountType", 0,
                "musicContent", song(tone ? byId.get(str(x, "song")) : x, u)));
    }

    private void purchases(Call c) throws Fail {
        User u = user(c);
        String op = c.s("operateType");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : u.purchases) {
            String t = str(p, "downTime");
            if ((op == null || op.equals(p.get("operateType")))
                    && (c.s("musicType") == null || c.s("musicType").isEmpty() || c.s("musicType").equals(str(p, "musicType")))
                    && (c.s("startTime") == null || t.compareTo(c.s("startTime")) >= 0)
                    && (c.s("endTime") == null || t.compareTo(c.s("endTime")) <= 0)) {
                list.add(p);
            }
        }
        c.out.put("musicdownInfoList", page(c, list));
        c.out.put("albumDownInfoList", new ArrayList<Object>());
    }

    private void albumPurchase(Call c) throws Fail {
        user(c);
        throw new Fail(E_NOT_FOUND, "no album order " + c.s("orderID"));
    }

    private Map<String, Object> service(String id) throws Fail {
        for (Map<String, Object> p : arr(cat, "packages")) {
            if (p.get("serviceID").equals(id)) {
                return p;
            }
        }
        throw new Fail(E_NOT_FOUND, "no package " + id);
    }

    private void userServices(Call c) throws Fail {
        // ownFlag 2 asks for the packages on offer (the catalogue's), any other for the user's own orders.
        List<Map<String, Object>> offered = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : arr(cat, "packages")) {
            offered.add(obj("orderTimes", "0", "expiredStatus", "0", "musicServiceInfo", p));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : "2".equals(c.s("ownFlag")) ? offered : user(c).services) {
            Map<String, Object> info = m(s.get("musicServiceInfo"));
            if ((c.s("serviceID") == null || c.s("serviceID").isEmpty() || c.s("serviceID").equals(info.get("serviceID")))
                    && (c.s("packageStyle") == null || "0".equals(c.s("packageStyle")) || c.s("packageStyle").equals(info.get("packageStyle")))) {
                list.add(s);
            }
        }
        c.out.put("userServiceList", page(c, list));
    }

    private void orderService(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> p = service(c.need("serviceID"));
        if (!u.paid()) {
            throw new Fail(E_UNPAID, "balance not enough");
        }
        long end = System.currentTimeMillis() + 86400000L * num(p, "cycleDays");
        Map<String, Object> s = obj("orderTimes", "1", "expiredStatus", "0", "beginTime", now(), "endTime", time(end),
                "paymentType", "1", "musicServiceInfo", p, "packageOrderID", next("PO"), "sdpSyncState", "0", "reNewStrategy", "1");
        u.services.add(s);
        c.out.put("userServiceList", Collections.singletonList(s));
    }

    private void cancelService(Call c) throws Fail {
        User u = user(c);
        String id = c.need("serviceID");
        for (Iterator<Map<String, Object>> it = u.services.iterator(); it.hasNext(); ) {
            if (id.equals(str(m(it.next().get("musicServiceInfo")), "serviceID"))) {
                it.remove();
                return;
            }
        }
        throw new Fail(E_NOT_FOUND, "package not ordered");
    }

    private void serviceBag(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : arr(cat, "packages")) {
            if ((c.s("serviceID") == null || c.s("serviceID").isEmpty() || c.s("serviceID").equals(p.get("serviceID")))
                    && (c.s("packageStyle") == null || "0".equals(c.s("packageStyle")) || c.s("packageStyle").equals(p.get("packageStyle")))) {
                list.add(p);
            }
        }
        c.out.put("musicServiceInfoList", page(c, list));
    }

    private Map<String, Object> byProduct(String code) throws Fail {
        return item(code.replaceFirst("^(PR|RBT|RNG|P)", ""), "song", "mv", "ugc", "tone");
    }

    private static int productType(String code, Map<String, Object> x) {
        return code.startsWith("RNG") ? 154 : code.startsWith("RBT") || "tone".equals(x.get("_kind")) ? 153 : 152;
    }

    private void price(Call c) throws Fail {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String code : c.list("productCodes")) {
            Map<String, Object> x = byProduct(code);
            boolean tone = "tone".equals(x.get("_kind"));
            Map<String, Object> s = tone ? byId.get(str(x, "song")) : x;
            list.add(obj("key", code, "result", obj("resultCode", OK), "musicProductInfo", product(str(x, tone ? "toneCode" : "id"),
                    str(s, "name"), str(x, "price"), str(s, "date"), productType(code, x), viewer(c))));
        }
        if (list.isEmpty()) {
            throw new Fail(E_PARAM, "productCodes is required");
        }
        c.out.put("queryPriceReturnObjectList", list);
    }

    private void authorize(Call c) throws Fail {
        User u = user(c);
        c.need("operateType");
        if (!u.paid()) {
            throw new Fail(E_UNPAID, "balance not enough");
        }
    }

    private void present(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> s = byProduct(c.need("productCode"));
        List<String> to = c.list("acceptUserID");
        if (to.isEmpty()) {
            throw new Fail(E_PARAM, "acceptUserID is required");
        }
        if (!u.paid()) {
            throw new Fail(E_UNPAID, "balance not enough");
        }
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (String id : to) {
            User r = account(id, "0");
            purchase(r, s, productType(c.s("productCode"), s), "3", u);
            purchase(u, s, productType(c.s("productCode"), s), "2", u);
            u.purchases.get(0).put("acceptUserAccount", r.id());
            results.add(obj("userID", obj("id", id, "type", "0"), "result", obj("resultCode", OK),
                    "transactionList", Collections.singletonList(obj("transactionID", str(r.purchases.get(0), "transactionID"),
                            "provisionCode", str(r.purchases.get(0), "provisionCode")))));
        }
        c.out.put("presentMusicProductResultList", results);
    }

    private void voucher(Call c) throws Fail {
        user(c);
        String code = c.need("voucherCode");
        for (Map<String, Object> v : arr(cat, "vouchers")) {
            if (code.equals(str(v, "code"))) {
                throw new Fail(E_UNPAID, "voucher cannot be charged");
            }
        }
        throw new Fail(E_NOT_FOUND, "invalid voucher");
    }

    /** Play URL: full stream for free songs, owners and paid users; otherwise a 30 s clip. Downloads need a purchase or a package. */
    private void playUrl(Call c) throws Fail {
        List<String> provisions = c.list("provisionCodes");
        if (provisions.isEmpty()) {
            throw new Fail(E_PARAM, "provisionCodes is required");
        }
        String live = provisions.get(0);
        Map<String, Object> x = live.startsWith("LR") ? null : byProduct(live);
        boolean tone = x != null && "tone".equals(x.get("_kind"));
        Map<String, Object> s = tone ? byId.get(str(x, "song")) : x;
        User u = viewer(c);
        boolean owned = x != null && owns(u, str(x, tone ? "toneCode" : "id"));
        boolean paid = u != null && u.paid() && !tone;
        int want = c.num("urlType", 2);
        boolean full = s == null || owned || paid || !tone && "1".equals(str(s, "free")) && !"1".equals(str(s, "club"));
        if (want == 1 && !owned && !paid) {
            throw new Fail(E_UNPAID, "buy it or a package to download it");
        }
        int type = want == 1 ? 1 : full ? 2 : 3;
        String url = base + "/media/" + (s == null ? live : str(s, "id")) + ".wav?t=" + (type == 3 || tone ? "clip" : "full")
                + "&q=" + c.num("qualityType", 1);
        c.out.put("recordSum", 1);
        c.out.put("serverURL", Collections.singletonList(url));
        c.out.put("urlType", Collections.singletonList(String.valueOf(type)));
        c.out.put("tradeID", Collections.singletonList(next("TD")));
        c.out.put("forceMarkeTingFlag", Collections.singletonList(type == 3 ? "1" : "0"));
        if (u != null && !u.services.isEmpty()) {
            c.out.put("serviceIDs", Collections.singletonList(str(m(u.services.get(0).get("musicServiceInfo")), "serviceID")));
        }
    }

    // ---------------------------------------------------------------- catalogue

    private void songs(Call c) throws Fail {
        String type = c.s("musicType");
        List<Map<String, Object>> pool = "2".equals(type) ? arr(cat, "mvs") : allSongs();
        List<String> styles = c.list("musicStyles");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : pool) {
            boolean styleOk = styles.isEmpty() || styles.contains(str(s, "genre"));
            for (String t : strings(s.get("tags"))) {
                styleOk |= styles.contains(t);
            }
            Map<String, Object> artist = byId.get(str(s, "artist"));
            if (styleOk && (c.s("musicCode") == null || c.s("musicCode").isEmpty() || c.list("musicCode").contains(str(s, "id")))
                    && (c.s("artistCode") == null || c.s("artistCode").isEmpty() || c.s("artistCode").equals(str(s, "artist")))
                    && (c.s("artistLetter") == null || c.s("artistLetter").isEmpty() || c.s("artistLetter").equals(str(artist, "letter")))) {
                list.add(s);
            }
        }
        if (c.s("musicCode") != null && !c.s("musicCode").isEmpty() && list.isEmpty()) {
            throw new Fail(E_NOT_FOUND, "no song " + c.s("musicCode"));
        }
        c.out.put("musicContentList", songs(page(c, ordered(list, c.s("orderBy"))), viewer(c)));
    }

    private void songsById(Call c) throws Fail {
        List<Map<String, Object>> list = songs(c.list("musicCodes"), viewer(c));
        if (list.isEmpty()) {
            throw new Fail(E_NOT_FOUND, "no songs " + c.list("musicCodes"));
        }
        c.out.put("musicContentList", list);
    }

    private void artists(Call c) throws Fail {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String id = c.s("artistID");
        if (id != null && !id.isEmpty()) {
            list.add(item(id, "artist"));
        } else {
            for (Map<String, Object> a : arr(cat, "artists")) {
                if (c.s("artistLetter") == null || c.s("artistLetter").isEmpty() || c.s("artistLetter").equalsIgnoreCase(str(a, "letter"))) {
                    list.add(a);
                }
            }
            if ("8".equals(c.s("orderBy"))) {
                list.removeIf(a -> !"1".equals(str(a, "hot")));
            }
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : page(c, list)) {
            out.add(artist(a, viewer(c)));
        }
        c.out.put("artistInfoList", out);
    }

    private void artistsById(Call c) throws Fail {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : c.list("artistIDs")) {
            if ("artist".equals(str(byId.get(id), "_kind"))) {
                out.add(artist(byId.get(id), viewer(c)));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(E_NOT_FOUND, "no artists " + c.list("artistIDs"));
        }
        c.out.put("artistInfoList", out);
    }

    private void albums(Call c) throws Fail {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<String> singers = c.list("albumSingers");
        List<String> styles = c.list("musicStyles");
        if (c.s("albumCode") != null && !c.s("albumCode").isEmpty()) {
            list.add(item(c.s("albumCode"), "album"));
        }
        for (Map<String, Object> a : list.isEmpty() ? arr(cat, "albums") : new ArrayList<Map<String, Object>>()) {
            if ((singers.isEmpty() || singers.contains(str(a, "artist"))) && (styles.isEmpty() || styles.contains(str(a, "genre")))) {
                list.add(a);
            }
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : page(c, ordered(list, c.s("orderBy") == null ? "2" : c.s("orderBy")))) {
            out.add(album(a, viewer(c)));
        }
        c.out.put("albumInfoList", out);
    }

    private void albumSongs(Call c) throws Fail {
        item(c.need("albumCode"), "album");
        c.out.put("musicContents", songs(page(c, songsOf("album", c.s("albumCode"))), viewer(c)));
    }

    private void genres(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : page(c, arr(cat, "genres"))) {
            out.add(obj("genreID", str(g, "id"), "genreName", str(g, "name"), "pictureInfo", pic(str(g, "id"))));
        }
        c.out.put("genreInfoList", out);
    }

    private void categories(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : arr(cat, "genres")) {
            out.add(obj("catalogID", str(g, "id"), "fatherID", "0", "categoryName", str(g, "name"), "pictureInfo", pic(str(g, "id")),
                    "isLeaf", "1", "categoryContentType", c.s("categoryContentType"), "createTime", "20220101000000",
                    "updateTime", now(), "categoryDesc", str(g, "name"), "categoryScore", "0", "listenTimes", "0",
                    "contentCount", String.valueOf(songsOf("genre", str(g, "id")).size())));
        }
        c.out.put("catalogInfoList", page(c, out));
    }

    private void categorySongs(Call c) throws Fail {
        item(c.need("categoryID"), "genre");
        c.out.put("musicContents", songs(page(c, ordered(songsOf("genre", c.s("categoryID")), "1")), viewer(c)));
    }

    private void taxis(Call c) throws Fail {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : arr(cat, "taxis")) {
            if ((c.s("taxisID") == null || c.s("taxisID").isEmpty() || c.s("taxisID").equals(str(t, "id")))
                    && (c.s("contentType") == null || c.s("contentType").isEmpty() || c.s("contentType").equals(str(t, "contentType")))
                    && (c.s("taxisName") == null || has(str(t, "name"), c.s("taxisName").toLowerCase(Locale.US)))) {
                out.add(obj("taxisID", str(t, "id"), "taxisType", str(t, "taxis"), "contentType", str(t, "contentType"),
                        "pictureInfo", pic(str(t, "id")), "createTime", "20240101000000", "updateTime", now(), "listenTimes", "0"));
            }
        }
        if (out.isEmpty() && c.s("taxisID") != null && !c.s("taxisID").isEmpty()) {
            throw new Fail(E_NOT_FOUND, "no taxis " + c.s("taxisID"));
        }
        c.out.put("taxisInfoList", page(c, out));
    }

    private void taxisItems(Call c) throws Fail {
        List<String> items = strings(item(c.need("taxisID"), "taxis").get("items"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < items.size(); i++) {
            out.add(obj("seq", String.valueOf(i + 1), "contentID", items.get(i)));
        }
        c.out.put("contentSeqInfoList", page(c, out));
    }

    /** Songs like the offer (same artist or genre) or, without one, the most played songs the user has not saved. */
    private void recommend(Call c) throws Fail {
        User u = viewer(c);
        String offer = c.s("offerID");
        Map<String, Object> seed = offer == null || offer.isEmpty() ? null : item(offer);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : ordered(arr(cat, "songs"), "1")) {
            boolean like = seed == null ? !isFav(u, str(s, "id"))
                    : !s.equals(seed) && (str(s, "artist").equals(str(seed, "artist")) || str(s, "genre").equals(str(seed, "genre")));
            if (like) {
                list.add(s);
            }
        }
        c.out.put("musicContents", songs(page(c, list), u));
    }

    private void hotWords(Call c) {
        String q = c.s("queryword") == null ? "" : c.s("queryword").toLowerCase(Locale.US);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        int rank = 100;
        for (String w : strings(cat.get("hotWords"))) {
            if (has(w, q)) {
                out.add(obj("keyWord", w, "keyCount", String.valueOf(rank--)));
            }
        }
        c.out.put("contentsInfoList", page(c, out));
    }

    private List<Map<String, Object>> named(String table, String q, boolean byArtist) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> x : arr(cat, table)) {
            if (has(str(x, "name"), q) || byArtist && (has(nameOf(str(x, "artist")), q) || has(nameOf(str(x, "ugc")), q))) {
                r.add(x);
            }
        }
        return r;
    }

    private void suggest(Call c) throws Fail {
        String q = c.need("qryWords").toLowerCase(Locale.US);
        List<Map<String, Object>> hits = named("songs", q, false);
        hits.addAll(named("artists", q, false));
        hits.addAll(named("albums", q, false));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> x : ordered(hits, "1")) {
            out.add(obj("keyWord", str(x, "name"), "keyCount", String.valueOf(num(x, "listen"))));
        }
        c.out.put("contentsInfoList", page(c, out));
    }

    private static int distance(String a, String b) {
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            d[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int prev = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int t = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), prev + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                prev = t;
            }
        }
        return d[b.length()];
    }

    private static List<Map<String, Object>> tagged(List<Map<String, Object>> list, String tag) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> x : list) {
            if (tag == null || strings(x.get("tags")).contains(tag)) {
                r.add(x);
            }
        }
        return r;
    }

    /**
     * Search by name, or by tag (extSearchFields1 "tagID", extKey1 the tag). type 0 all, 1 songs, 2 albums, 3 artists,
     * 4 MVs, 5 playlists, 6 UGC songs, 7 UGC users; sortFileds orders by plays (1) or date (2, 3). With no hit, a word of
     * the catalogue within two edits is searched instead and named as suggestion.
     */
    private void search(Call c) throws Fail {
        String q = c.s("queryword") == null ? "" : c.s("queryword").toLowerCase(Locale.US);
        String tag = "tagID".equals(c.s("extSearchFields1")) && c.s("extKey1") != null && !c.s("extKey1").isEmpty() ? c.s("extKey1") : null;
        // The MV list (VideoDetailActivity) asks for all videos with no word.
        if (q.isEmpty() && tag == null && !"4".equals(c.s("type"))) {
            throw new Fail(E_PARAM, "queryword is required");
        }
        String suggestion = null;
        if (!q.isEmpty() && hits(q) == 0 && q.length() >= 4) {
            for (Map<String, Object> x : byId.values()) {
                for (String word : String.valueOf(x.get("name")).toLowerCase(Locale.US).split("\\W+")) {
                    if (suggestion == null && word.length() >= 3 && distance(q, word) <= 2) {
                        suggestion = word;
                    }
                }
            }
            q = suggestion != null ? suggestion : q;
        }
        User u = viewer(c);
        String sort = c.s("sortFileds");
        List<Map<String, Object>> songs = ordered(tagged(named("songs", q, true), tag), sort);
        List<Map<String, Object>> ugc = ordered(tagged(named("ugcSongs", q, true), tag), sort);
        List<Map<String, Object>> albums = ordered(tag == null ? named("albums", q, true) : new ArrayList<Map<String, Object>>(), sort);
        List<Map<String, Object>> artists = tag == null ? named("artists", q, false) : new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mvs = ordered(tagged(named("mvs", q, true), tag), sort);
        List<Map<String, Object>> lists = ordered(tagged(named("lists", q, false), tag), sort);
        List<Map<String, Object>> people = tag == null ? named("ugcUsers", q, false) : new ArrayList<Map<String, Object>>();
        String type = c.s("type") == null ? "0" : c.s("type");
        int[] sums = {songs.size(), albums.size(), artists.size(), mvs.size(), lists.size(), ugc.size(), people.size()};
        int chosen = type.matches("[1-7]") ? sums[Integer.parseInt(type) - 1] : songs.size() + albums.size() + artists.size()
                + mvs.size() + lists.size() + ugc.size() + people.size();
        if (chosen == 0) {
            throw new Fail(E_NO_RESULT, "no result for " + (tag != null ? "tag " + tag : c.s("queryword")));
        }
        c.out.put("songSum", "6".equals(type) ? sums[5] : sums[0]);
        c.out.put("albumSum", sums[1]);
        c.out.put("singerSum", sums[2]);
        c.out.put("mvSum", sums[3]);
        c.out.put("playListSum", sums[4]);
        c.out.put("musicContentList", songs(page(c, "6".equals(type) ? ugc : songs), u));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : page(c, albums)) {
            out.add(album(a, u));
        }
        c.out.put("albumInfoList", out);
        out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : page(c, artists)) {
            out.add(artist(a, u));
        }
        c.out.put("artistInfoList", out);
        c.out.put("videoContentList", songs(page(c, mvs), u));
        out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : page(c, lists)) {
            out.add(obj("playListID", str(l, "id"), "playListName", str(l, "name"), "playListType", str(l, "listType"),
                    "totalNumbers", strings(l.get("songs")).size(), "playTimes", num(l, "listen"), "ownerNickName", str(l, "owner"),
                    "pictureInfo", pic(str(l, "id")), "subListType", str(l, "subListType")));
        }
        c.out.put("playLists", out);
        out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : page(c, people)) {
            out.add(ugcUser(str(p, "id"), u));
        }
        c.out.put("ugcUserInfoList", out);
        c.out.put("recordSum", chosen);
        c.out.put("suggestion", suggestion);
    }

    private int hits(String q) {
        int n = 0;
        for (String t : new String[] {"songs", "ugcSongs", "albums", "artists", "mvs", "lists", "ugcUsers"}) {
            n += named(t, q, true).size();
        }
        return n;
    }

    /** UGC songs: covers of musicCode, or the songs of the UGC user in userID (an internal id), the caller's own without one. */
    private void ugcSongs(Call c) throws Fail {
        String code = c.s("musicCode");
        if (code != null && !code.isEmpty()) {
            item(code, "song", "ugc");
        }
        User me = users.get(c.uid());
        String owner = me != null ? me.internalId : c.uid();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : arr(cat, "ugcSongs")) {
            if (code != null && !code.isEmpty() ? code.equals(str(s, "cover")) || code.equals(str(s, "id"))
                    : owner == null || owner.equals(str(s, "ugc"))) {
                list.add(s);
            }
        }
        c.out.put("musicContentList", songs(page(c, ordered(list, c.s("orderBy"))), viewer(c)));
    }

    private void deleteUgcSongs(Call c) throws Fail {
        User u = user(c);
        List<String> failed = new ArrayList<String>();
        for (String code : c.list("musicCodes")) {
            Map<String, Object> s = byId.get(code);
            if (s == null || !u.internalId.equals(str(s, "ugc"))) {
                failed.add(code);
                continue;
            }
            arr(cat, "ugcSongs").remove(byId.remove(code));
            u.uploads.removeIf(up -> code.equals(up.get("musicCode")));
        }
        if (failed.size() == c.list("musicCodes").size()) {
            throw new Fail(E_UGC_OWNER, "not your songs: " + failed);
        }
        c.out.put("failedMusicCodes", failed);
    }

    private void ugcUsers(Call c) {
        List<String> ids = c.list("ugcUserIDs");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        Set<String> seen = new HashSet<String>();
        for (Map<String, Object> s : arr(cat, "ugcSongs")) {
            String id = str(s, "ugc");
            if (seen.add(id) && (ids.isEmpty() || ids.contains(id))) {
                Map<String, Object> info = ugcUser(id, viewer(c));
                if (c.s("regionCode") == null || c.s("regionCode").isEmpty() || c.s("regionCode").equals(info.get("regionCode"))) {
                    info.put("_pop", Long.parseLong(str(info, "popularity")));
                    all.add(info);
                }
            }
        }
        sort(all, "2".equals(c.s("orderBy")) ? "joinUGCTime" : "_pop", !"1".equals(c.s("orderType")));
        for (Map<String, Object> x : all) {
            x.remove("_pop");
        }
        c.out.put("ugcUserInfos", page(c, all));
    }

    private void relations(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String code : c.list("contentCodes")) {
            out.add(relation(code, viewer(c)));
        }
        c.out.put("relation", out);
    }

    private void musicLists(Call c) {
        List<String> codes = c.list("listCode");
        String name = c.s("listName") == null ? "" : c.s("listName").toLowerCase(Locale.US);
        List<Map<String, Object>> pool = new ArrayList<Map<String, Object>>(arr(cat, "lists"));
        for (Playlist p : userLists.values()) {
            if ("1".equals(p.share)) {
                pool.add(asList(p));
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : pool) {
            if ((c.s("listType") == null || c.s("listType").isEmpty() || c.s("listType").equals(str(l, "listType")))
                    && (c.s("subListType") == null || c.s("subListType").isEmpty() || c.s("subListType").equals(str(l, "subListType")))
                    && (codes.isEmpty() || codes.contains(str(l, "id"))) && has(str(l, "name"), name)) {
                list.add(l);
            }
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : page(c, "1".equals(c.s("orderBy")) ? ordered(list, "1") : list)) {
            out.add(listInfo(l, viewer(c)));
        }
        c.out.put("total", c.out.remove("recordSum"));
        c.out.put("musicListInfo", out);
    }

    private void listSongs(Call c) throws Fail {
        List<String> codes = c.list("listCode");
        if (codes.isEmpty()) {
            throw new Fail(E_PARAM, "listCode is required");
        }
        Map<String, Object> l = anyList(codes.get(0));
        User u = viewer(c);
        List<String> ids = strings(l.get("songs"));
        List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        List<Object> pageIds = new ArrayList<Object>(page(c, ids));
        for (Object id : pageIds) {
            Map<String, Object> s = byId.get(String.valueOf(id));
            contents.add(obj("code", String.valueOf(id), "orderID", String.valueOf(ids.indexOf(id) + 1), "name", str(s, "name"),
                    "artist", nameOf(str(s, "artist")), "cpName", "Loopback", "drmFlag", "0",
                    "clubExclusiveFlag", s != null && s.containsKey("club") ? str(s, "club") : "0"));
        }
        c.out.put("listInfoEx", Collections.singletonList(obj("total", ids.size(), "list", listInfo(l, u), "contents", contents,
                "musicContents", songs(pageIds, u))));
        c.out.remove("recordSum");
    }

    private Map<String, Object> simple(Object o, User u) {
        if (o instanceof Map) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(m(o));
            r.put("pictureInfo", pic(str(r, "contentID")));
            return r;
        }
        String id = String.valueOf(o);
        Map<String, Object> x = byId.get(id);
        String kind = str(x, "_kind");
        Map<String, Object> r = obj("contentID", id, "contentName", str(x, "name"), "contentDesc", str(x, "desc"),
                "listenTimes", num(x, "listen"), "operationType", "1");
        if ("song".equals(kind) || "mv".equals(kind) || "ugc".equals(kind)) {
            Map<String, Object> s = song(x, u);
            r.put("contentType", "mv".equals(kind) ? 6 : 5);
            r.put("musicContent", s);
            r.put("pictureInfo", s.get("pictureInfo"));
            r.put("operationType", "4");
            return r;
        }
        r.put("contentType", "album".equals(kind) ? 2 : "artist".equals(kind) ? 3 : "3".equals(str(x, "listType")) ? 15 : 1);
        r.put("pictureInfo", pic(id));
        if ("list".equals(kind)) {
            r.put("contentPreview", songs(strings(x.get("songs")).subList(0, Math.min(3, strings(x.get("songs")).size())), u));
        }
        return r;
    }

    private Map<String, Object> column(Map<String, Object> col, User u, boolean withContents) {
        List<?> items = (List<?>) col.get("items");
        // viewCount: how many items the home page shows (all when the catalogue names none); "see all" lists the rest.
        int shown = col.containsKey("viewCount") ? Math.min(num(col, "viewCount"), items.size()) : items.size();
        Map<String, Object> info = obj("columnID", str(col, "id"), "columnName", str(col, "name"), "columnDesc", str(col, "name"),
                "columnType", num(col, "columnType"), "navigationType", 1, "viewType", num(col, "viewType"),
                "viewCount", shown, "createTime", "20240101000000", "updateTime", now(), "orderID", str(col, "id"),
                "status", 1, "picture", pic(str(col, "id")));
        List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        for (Object o : withContents ? items.subList(0, shown) : new ArrayList<Object>()) {
            contents.add(simple(o, u));
        }
        return obj("totalContentCount", items.size(), "columnInfo", info, "contentSimpleInfos", contents);
    }

    private void columns(Call c) throws Fail {
        String page = c.s("pageType") != null && !c.s("pageType").isEmpty() ? str(m(cat.get("pageTypes")), c.s("pageType")) : c.s("pageID");
        Object cols = page == null ? null : m(cat.get("pages")).get(page);
        if (cols == null) {
            throw new Fail(E_NOT_FOUND, "no page " + (page == null ? c.s("pageType") : page));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object col : (List<?>) cols) {
            out.add(column(m(col), viewer(c), true));
        }
        c.out.put("columnInfoExs", out);
    }

    private void columnContents(Call c) throws Fail {
        String id = c.need("columnID");
        for (Object cols : m(cat.get("pages")).values()) {
            for (Object col : (List<?>) cols) {
                if (id.equals(str(m(col), "id"))) {
                    List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                    for (Object o : page(c, (List<?>) m(col).get("items"))) {
                        out.add(simple(o, viewer(c)));
                    }
                    c.out.put("contentSimpleInfos", out);
                    return;
                }
            }
        }
        throw new Fail(E_NOT_FOUND, "no column " + id);
    }

    private void tagCategories(Call c) {
        String name = c.s("tagCategoryName");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tc : arr(cat, "tagCategories")) {
            if (name == null || name.isEmpty() || name.equalsIgnoreCase(str(tc, "name"))) {
                List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : arr(tc, "tags")) {
                    infos.add(obj("tagID", str(t, "id"), "tagCategoryID", str(tc, "id"), "tagName", str(t, "name"), "description", str(t, "name")));
                }
                out.add(obj("tagCategoryID", str(tc, "id"), "tagCategoryName", str(tc, "name"), "description", str(tc, "name"), "tagInfos", infos));
            }
        }
        c.out.put("tagCategoryInfos", page(c, out));
    }

    private void imageAds(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        int order = 1;
        for (Map<String, Object> a : arr(cat, "ads")) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(a);
            r.put("adContentID", str(a, "contentID"));
            r.put("adPicture", base + "/img/" + str(a, "areaADID") + ".png");
            r.put("pictureInfo", pic(str(a, "areaADID")));
            r.put("orderID", String.valueOf(order++));
            r.put("platform", "android");
            r.put("adProvider", c.s("channelID") != null ? c.s("channelID") : "loopback");
            out.add(r);
        }
        c.out.put("areaADInfoList", page(c, out));
    }

    private void liveRadio(Call c) throws Fail {
        String id = c.s("channelID");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : arr(cat, "liveRadios")) {
            if (id == null || id.isEmpty() || id.equals(str(r, "channelID"))) {
                String ch = str(r, "channelID");
                out.add(obj("channelID", ch, "channelName", str(r, "channelName"), "iconURL", base + "/img/" + ch + ".png",
                        "largeIconURL", base + "/img/" + ch + ".png", "channelURL", base + "/media/" + ch + ".wav?t=full",
                        "updateTime", now(), "createTime", "20240101000000"));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(E_NOT_FOUND, "no channel " + id);
        }
        c.out.put("liveRadioInfos", page(c, out));
    }

    // ---------------------------------------------------------------- ringback tones

    private void tones(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : arr(cat, "tones")) {
            Map<String, Object> info = tone(t);
            if ((c.s("toneCode") == null || c.s("toneCode").isEmpty() || c.s("toneCode").equals(info.get("toneCode")))
                    && has(str(info, "toneName"), c.s("toneName") == null ? "" : c.s("toneName").toLowerCase(Locale.US))
                    && has(str(info, "singerName"), c.s("singerName") == null ? "" : c.s("singerName").toLowerCase(Locale.US))) {
                out.add(info);
            }
        }
        c.out.put("toneInfos", page(c, out));
    }

    private void toneColumn(Call c) throws Fail {
        Object codes = m(cat.get("rbtColumns")).get(c.need("columnType"));
        if (codes == null) {
            throw new Fail(E_NOT_FOUND, "no tone column " + c.s("columnType"));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String code : strings(codes)) {
            Map<String, Object> info = tone(byId.get(code));
            info.put("carrierType", "1");
            info.put("columnType", c.s("columnType"));
            info.put("updateTime", now());
            info.put("pictureInfo", pic(str(byId.get(str(byId.get(code), "song")), "album")));
            out.add(info);
        }
        c.out.put("rbtColumnInfoList", page(c, out));
    }

    private void songTone(Call c) throws Fail {
        String code = c.need("musicCode");
        for (Map<String, Object> t : arr(cat, "tones")) {
            if (code.equals(str(t, "song"))) {
                c.out.put("toneInfo", tone(t));
                return;
            }
        }
        throw new Fail(E_NOT_FOUND, "no tone for " + code);
    }

    /** Buying a song, a ringback tone or a ringtone: the billing stand-in charges only paid users. */
    private void orderProduct(Call c) throws Fail {
        User u = user(c);
        String code = c.s("toneCode") != null && !c.s("toneCode").isEmpty() ? c.s("toneCode") : c.need("productCode");
        Map<String, Object> x = byProduct(code);
        int type = productType(code, x);
        if (!u.paid()) {
            throw new Fail(E_UNPAID, "balance not enough");
        }
        String id = str(x, type == 152 ? "id" : "toneCode");
        if (type == 153) {
            Map<String, Object> info = tone(x);
            info.put("personID", next("PT"));
            info.put("downTime", now());
            // An ordered tone is the user's for its relativeTime (days) from the order.
            info.put("availableDateTime", time(System.currentTimeMillis() + 86400000L * num(info, "relativeTime")));
            u.inbox.add(info);
            if ("1".equals(c.s("setTone"))) {
                u.settings.add(obj("settingID", next("SET"), "setType", "1", "timeType", "0", "setTime", now(), "status", "1",
                        "toneCodes", Collections.singletonList(id)));
            }
        } else {
            purchase(u, x, type, "4", null);
        }
        // The file bought, as /media serves it: a song in full, a tone as its song's clip; a caller tune leaves no downloads.
        Map<String, Object> s = type == 152 ? x : byId.get(str(x, "song"));
        byte[] upload = blobs.get(str(s, "id") + ".wav");
        long size = upload != null ? upload.length : 44 + 8000L * (type == 152 ? Math.min(300, num(s, "dur")) : 30);
        c.out.put("url", base + "/media/" + str(s, "id") + ".wav?t=" + (type == 152 ? "full" : "clip"));
        c.out.put("transaction", obj("transactionID", "TR" + id, "provisionCode", "P" + id, "provisionType", String.valueOf(type),
                "relativeValidate", "0", "remainTimes", type == 153 ? 0 : num(u.purchases.get(0), "validDownTimes"),
                "downloadFiles", Collections.singletonList(obj("fileCode", "F" + id + "1", "fileSize", size, "fileType", 1, "qualityType", 1))));
    }

    private void inbox(Call c) throws Fail {
        c.out.put("toneInfos", page(c, user(c).inbox));
        c.out.put("toneBoxInfos", new ArrayList<Object>());
    }

    private void delInbox(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (String id : c.list("personIDList")) {
            boolean removed = false;
            for (Iterator<Map<String, Object>> it = u.inbox.iterator(); it.hasNext(); ) {
                if (id.equals(str(it.next(), "personID"))) {
                    it.remove();
                    removed = true;
                }
            }
            results.add(obj("key", id, "result", obj("resultCode", removed ? OK : E_NOT_FOUND)));
        }
        c.out.put("returnObjects", results);
    }

    private void rbtSettings(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : u.settings) {
            if (c.s("setType") == null || c.s("setType").isEmpty() || c.s("setType").equals(s.get("setType"))) {
                list.add(s);
            }
        }
        c.out.put("settingInfos", page(c, list));
    }

    private void addRbtSetting(Call c) throws Fail {
        User u = user(c);
        List<String> codes = c.list("toneCodes");
        for (String code : codes) {
            boolean owned = false;
            for (Map<String, Object> t : u.inbox) {
                owned |= code.equals(t.get("toneCode"));
            }
            if (!owned) {
                throw new Fail(E_NOT_FOUND, "tone " + code + " is not in your box");
            }
        }
        if (codes.isEmpty()) {
            throw new Fail(E_PARAM, "toneCodes is required");
        }
        String id = next("SET");
        u.settings.add(obj("settingID", id, "setType", "1", "timeType", "0", "setTime", now(), "status", "1", "toneCodes", codes));
        c.out.put("settingId", id);
    }

    private void delRbtSetting(Call c) throws Fail {
        User u = user(c);
        String id = c.need("settingID");
        if (!u.settings.removeIf(s -> id.equals(s.get("settingID")))) {
            throw new Fail(E_NOT_FOUND, "no setting " + id);
        }
    }

    // ---------------------------------------------------------------- UGC uploads

    private void upload(Call c) throws Fail {
        User u = user(c);
        String name = c.need("name");
        byte[] music = c.files.get("musicFile");
        if (music == null || music.length == 0) {
            throw new Fail(E_PARAM, "musicFile is required");
        }
        String code = next("1210");
        List<String> tagIds = c.list("tagIDs");
        Map<String, Object> s = obj("id", code, "name", name, "ugc", u.internalId, "genre", c.s("genre"), "dur", Math.max(1, music.length / 16000),
                "listen", 0, "date", now().substring(0, 8), "lang", c.s("language"), "description", c.s("description"), "tags", tagIds, "free", "1", "price", "0", "_kind", "ugc");
        // Not public before review (setReviewed): only the uploader's processing list (myUploads) shows it.
        byId.put(code, s);
        blobs.put(code + ".wav", music);
        if (c.files.get("pictureFile") != null && c.files.get("pictureFile").length > 0) {
            blobs.put(code + ".png", c.files.get("pictureFile"));
        }
        u.uploads.add(0, obj("uploadID", next("UP"), "userID", userId(u), "userAccount", u.id(), "accountType", u.type, "musicCode", code,
                "ugcName", name, "description", c.s("description"), "language", c.s("language"), "genre", c.s("genre"),
                "tagIDs", c.s("tagIDs"), "operateType", "1", "createTime", now(), "updateTime", now(), "channel", "android",
                "status", "1", "currentUtcTime", now()));
        c.out.put("musicCode", code);
    }

    private void modifyUpload(Call c) throws Fail {
        User u = user(c);
        Map<String, Object> s = item(c.need("musicCode"), "ugc");
        if (!u.internalId.equals(str(s, "ugc"))) {
            throw new Fail(E_UGC_OWNER, "not your upload");
        }
        for (String k : new String[] {"name", "genre", "description", "language"}) {
            if (c.s(k) != null && !c.s(k).isEmpty()) {
                s.put("language".equals(k) ? "lang" : k, c.s(k));
            }
        }
        if (c.s("tagIDs") != null) {
            s.put("tags", c.list("tagIDs"));
        }
        if (c.files.get("pictureFile") != null && c.files.get("pictureFile").length > 0) {
            blobs.put(str(s, "id") + ".png", c.files.get("pictureFile"));
        }
        for (Map<String, Object> up : u.uploads) {
            if (str(s, "id").equals(up.get("musicCode"))) {
                up.put("ugcName", str(s, "name"));
                up.put("operateType", "2");
                up.put("updateTime", now());
            }
        }
    }

    private void myUploads(Call c) throws Fail {
        User u = user(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> up : u.uploads) {
            if ((c.s("operateType") == null || c.s("operateType").isEmpty() || c.s("operateType").equals(up.get("operateType")))
                    && !REVIEWED.equals(up.get("status"))) {
                list.add(up);
            }
        }
        c.out.put("ugcOprInfos", page(c, list));
    }

    private void deleteUploads(Call c) throws Fail {
        User u = user(c);
        for (String id : c.list("uploadIDs")) {
            Map<String, Object> up = null;
            for (Map<String, Object> x : u.uploads) {
                up = id.equals(x.get("uploadID")) ? x : up;
            }
            if (up == null) {
                throw new Fail(E_UGC_OWNER, "upload " + id + " is not yours");
            }
            u.uploads.remove(up);
            arr(cat, "ugcSongs").remove(byId.remove(str(up, "musicCode")));
        }
    }

    // ---------------------------------------------------------------- media

    private void media(HttpExchange ex, String file) throws IOException {
        String code = file.replaceAll("\\..*$", "");
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        byte[] data;
        synchronized (this) {
            Map<String, Object> x = byId.get(code);
            data = blobs.get(code + ".wav");
            if (data == null && x == null && !code.startsWith("LR")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            if (data == null) {
                int seconds = query.contains("t=clip") ? 30 : code.startsWith("LR") ? 120 : Math.min(300, num(x, "dur"));
                data = wav(seconds, 220 + Math.abs(code.hashCode() % 440));
            }
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // HTTP defines a suffix range such as "bytes=-500" as the last 500 bytes. Here it leaves
        // group 1 empty, so the request gets the whole file with 200.
        if (r.find() && !r.group(1).isEmpty()) {
            int from = Integer.parseInt(r.group(1));
            int to = r.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(r.group(2)));
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "audio/wav", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, "audio/wav", java.util.Arrays.copyOfRange(data, from, to + 1));
        } else {
            send(ex, 200, "audio/wav", data);
        }
    }

    /** 8 kHz 8-bit mono PCM: a quiet tone that rises a fifth every two seconds. */
    static byte[] wav(int seconds, int freq) {
        int rate = 8000;
        int n = seconds * rate;
        byte[] b = new byte[44 + n];
        String head = "RIFF....WAVEfmt ";
        System.arraycopy(head.getBytes(LATIN1), 0, b, 0, 16);
        le(b, 4, 36 + n);
        le(b, 16, 16);
        le(b, 20, 1 | (1 << 16));
        le(b, 24, rate);
        le(b, 28, rate);
        le(b, 32, 1 | (8 << 16));
        System.arraycopy("data".getBytes(LATIN1), 0, b, 36, 4);
        le(b, 40, n);
        for (int i = 0; i < n; i++) {
            double f = (i / (2 * rate)) % 2 == 0 ? freq : freq * 1.5;
            b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * f * i / rate));
        }
        return b;
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >>> (8 * i));
        }
    }

    private void lyric(HttpExchange ex, String code) throws IOException {
        StringBuilder lrc = new StringBuilder();
        synchronized (this) {
            Map<String, Object> s = byId.get(code);
            if (s == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            List<String> lines = strings(s.get("lyric"));
            if (lines.isEmpty()) {
                lines = java.util.Arrays.asList(str(s, "name"), "(instrumental)", str(s, "name"));
            }
            lrc.append("[ti:").append(str(s, "name")).append("]\n[ar:").append(nameOf(str(s, "artist"))).append("]\n");
            int step = Math.max(1, num(s, "dur") / (lines.size() + 1));
            for (int i = 0; i < lines.size(); i++) {
                int t = step * (i + 1);
                lrc.append(String.format(Locale.US, "[%02d:%02d.00]%s\n", t / 60, t % 60, lines.get(i)));
            }
        }
        send(ex, 200, "text/plain; charset=UTF-8", lrc.toString().getBytes(UTF8));
    }

    /** A PNG for any picture name: size from "WxH" in the name (promotions) or 96x96, colour from the name. */
    static byte[] png(String name) throws IOException {
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
        boolean sized = size.find();
        int w = sized ? Math.min(1024, Integer.parseInt(size.group(1))) : 96;
        int h = sized ? Math.min(1024, Integer.parseInt(size.group(2))) : 96;
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int shade = (x + y) * 48 / (w + h);
                raw.write(Math.max(0, ((rgb >> 16) & 0xff) - shade));
                raw.write(Math.max(0, ((rgb >> 8) & 0xff) - shade));
                raw.write(Math.max(0, (rgb & 0xff) - shade));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = new byte[13];
        be(ihdr, 0, w);
        be(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void be(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >>> (24 - 8 * i));
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        be(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(LATIN1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be(len, 0, (int) crc.getValue());
        out.write(len);
    }

    // ---------------------------------------------------------------- crypto of the wire format

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    /** AES/ECB/PKCS5 with the key's bytes, hex on the wire (the app's password and code encryption); null when it fails. */
    static String aes(String text, String key, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            if (encrypt) {
                return hex(cipher.doFinal(text.getBytes(UTF8)));
            }
            byte[] in = new byte[text.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(in), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
