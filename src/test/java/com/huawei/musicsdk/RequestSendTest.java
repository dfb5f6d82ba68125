/*
 * Sends SDK requests through BaseRequest.send() to a JDK HttpServer on a free loopback port. The
 * server's handler records the request's method, path, headers and body, sets ETag "e1" on every
 * reply, and answers 304 with no body when If-None-Match carries that tag; otherwise it returns
 * JSON whose resultCode comes from answerCode. setUp points GlobalConfig at that port before each
 * test, and the shared callback turns each outcome into a string in events. Callbacks are posted
 * to the main looper, so awaitEvents idles that looper while it polls.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.myrbt.addsetting.AddSettingReq;
import com.huawei.musicsdk.request.sysconf.adduserauditionlog.AddUserAuditionLogReq;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDReq;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDRsp;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.sdk.SdkInitializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** BaseRequest.send() against a loopback server: wire format, callbacks and the ETag cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSendTest {
    /**
     * The path GetGATrackingIDReq posts to under the configured server URL, as the first test
     * asserts.
     */
    private static final String ACTION = "/pe/restservices/saes_appserver/LogManage/getGATrackingID";

    /**
     * Synchronized because events is written by callbacks and read by the polling test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    /**
     * The volatile fields are written on the server's handler thread and read on the test thread.
     */
    private volatile String answerCode = "00000000";
    private volatile String seenMethod;
    private volatile String seenPath;
    private volatile String seenBody;
    private volatile Headers seenHeaders;

    private final BaseCallback callback = new BaseCallback() {
        public void onServerSuccess(BaseRequest r) {
            // Builds strings such as "success 200 main", or "success 304 cache main" when a cached
            // answer is delivered on the main looper.
            events.add("success " + r.getResponse().getHttpCode() + (r.getResponse().isFromCache() ? " cache" : "")
                    + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
        }

        public void onServerError(BaseRequest r) {
            events.add("serverError " + r.getResponse().getResultCode());
        }

        public void onConnError(BaseRequest r) {
            events.add("connError");
        }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 makes the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                seenMethod = ex.getRequestMethod();
                seenPath = ex.getRequestURI().getPath();
                seenHeaders = ex.getRequestHeaders();
                seenBody = read(ex.getRequestBody());
                ex.getResponseHeaders().add("ETag", "\"e1\"");
                // Only the exact quoted tag gets a 304; -1 as the length means the response has no
                // body.
                if ("\"e1\"".equals(seenHeaders.getFirst("If-None-Match"))) {
                    ex.sendResponseHeaders(304, -1);
                } else {
                    // With the default answerCode the body is
                    // {"result":{"resultCode":"00000000","resultMessage":"m"},"trackingID":"UA-1"};
                    // any other code produces onServerError.
                    byte[] out = ("{\"result\":{\"resultCode\":\"" + answerCode
                            + "\",\"resultMessage\":\"m\"},\"trackingID\":\"UA-1\"}").getBytes("UTF-8");
                    ex.sendResponseHeaders(200, out.length);
                    ex.getResponseBody().write(out);
                }
                ex.close();
            }
        });
        server.start();

        // As MusicApplication.onCreate and LogicCenter.init set the SDK up.
        Application app = RuntimeEnvironment.getApplication();
        SdkInitializer.getInstance().init(new Handler(Looper.getMainLooper()), app, 4);
        GlobalConfig config = GlobalConfig.getInstance();
        config.setContext(app);
        // The URL is built from the port the server actually bound, so tests can run in parallel
        // without a fixed port.
        config.setOseServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
        config.setKeepAlive(true);
        config.refreshHttpClient(app.getFilesDir().getAbsolutePath() + File.separator);
        config.setClientUuid("uuid-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Callbacks are asked for on the main thread, so awaitEvents must idle the main looper before
     * they run. cacheStrategy 0 is used for plain sends and 1 for the ETag test.
     */
    private GetGATrackingIDReq send(int cacheStrategy) {
        GetGATrackingIDReq req = new GetGATrackingIDReq(this, callback);
        req.setClientUUID("uuid-1");
        req.setCallbackOnMainThread(true);
        req.setCacheStrategy(cacheStrategy);
        req.send();
        return req;
    }

    private void awaitEvents(int count) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, each running the callbacks posted to the main
        // looper.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count must match exactly, so an unexpected extra callback fails the test as well as
        // a missing one.
        assertEquals(events.toString(), count, events.size());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void successReachesServerWithHeadersAndBody() throws Exception {
        GetGATrackingIDReq req = send(0);
        awaitEvents(1);

        assertEquals("success 200 main", events.get(0));
        assertEquals("UA-1", ((GetGATrackingIDRsp) req.getResponse()).getTrackingID());
        assertEquals("POST", seenMethod);
        assertEquals(ACTION, seenPath);
        assertEquals(req.getHttpBody(), seenBody);
        assertEquals("uuid-1", new JSONObject(seenBody).getString("clientUUID"));
        assertEquals("application/json", seenHeaders.getFirst("Content-Type"));
        assertEquals("en_US", seenHeaders.getFirst("lang"));
        assertEquals("uuid-1", seenHeaders.getFirst("x-trace-uuid"));
        // The flow id is the client UUID, a '#', then 17 digits.
        assertTrue(seenHeaders.getFirst("x-trace-flowid").matches("uuid-1#\\d{17}"));
        assertEquals(req.getHttpHeader().get("x-hw-user-agent"), seenHeaders.getFirst("x-hw-user-agent"));
        assertNotNull(seenHeaders.getFirst("Authorization"));
        assertEquals(req.getHttpHeader().get("Authorization"), seenHeaders.getFirst("Authorization"));
    }

    @Test
    public void otherResultCodeGivesServerError() throws Exception {
        // The handler reads answerCode for each request, so setting it before send changes only
        // this test's answer.
        answerCode = "12345";
        send(0);
        awaitEvents(1);
        assertEquals("serverError 12345", events.get(0));
    }

    @Test
    public void refusedConnectionGivesConnError() throws Exception {
        // With the server stopped before sending, the connection is refused and only onConnError
        // fires.
        server.stop(0);
        send(0);
        awaitEvents(1);
        assertEquals("connError", events.get(0));
    }

    @Test
    public void etagCacheAnswers304FromStoredBody() throws Exception {
        // The first send gets a 200 with ETag "e1", which strategy 1 stores along with the body.
        send(1);
        awaitEvents(1);

        GetGATrackingIDReq again = send(1);
        // The second send produces two events, so three are awaited in total: a success from the
        // stored copy, then the 304 that the tag triggers.
        awaitEvents(3);
        assertEquals("\"e1\"", seenHeaders.getFirst("If-None-Match"));
        assertTrue(events.get(1), events.get(1).startsWith("success") && events.get(1).endsWith("cache main"));
        assertEquals("success 304 cache main", events.get(2));
        // A 304 has no body, so these values can only come from the stored first response.
        assertEquals("00000000", again.getResponse().getResultCode());
        assertEquals("UA-1", ((GetGATrackingIDRsp) again.getResponse()).getTrackingID());
    }

    @Test
    public void addSettingSendsToneBoxDescriptionAndOverlayFlag() throws Exception {
        AddSettingReq req = new AddSettingReq(this, callback);
        Vector<String> codes = new Vector<String>();
        codes.add("T1");
        req.setToneCodes(codes);
        req.setToneBoxID("BOX-1");
        req.setDescription("d");
        req.setOverlayFlag("0");
        req.send();
        awaitEvents(1);

        // Each setter's value must appear under its own key in the posted JSON.
        JSONObject body = new JSONObject(seenBody);
        assertEquals("T1", body.getJSONArray("toneCodes").getString(0));
        assertEquals("BOX-1", body.getString("toneBoxID"));
        assertEquals("d", body.getString("description"));
        assertEquals("0", body.getString("overlayFlag"));
    }

    @Test
    public void auditionLogSendsPhoneUA() throws Exception {
        AddUserAuditionLogReq req = new AddUserAuditionLogReq(this, callback);
        req.setMusicCode("M1");
        req.setPhoneUA("UA-phone");
        req.send();
        awaitEvents(1);

        // The body is read back as JSON, so this checks the key name as well as the value.
        assertEquals("UA-phone", new JSONObject(seenBody).getString("phoneUA"));
    }
}
