/*
 * Runs DownloadManager against a loopback HttpServer that serves one fixed 50000-byte body in
 * three ways: whole, as a 404, and from a Range offset. setUp gives the global Context a database
 * and a TaskManager(2) before it creates the manager. Each test adds or resumes an item built by
 * item, then waits on the Recorder's events. The asserts read the file on disk and the item's
 * stored state through getItemByForeignKey.
 */
package com.huawei.softclient.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.tep.component.task.TaskManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * DownloadManager fetches over the tep HTTP client from a loopback server into a temporary file, renames it to the
 * item's final path and keeps the item's state in its database table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    /**
     * Filled from Random(7) in startServer, so every run serves the same bytes.
     */
    static final byte[] BODY = new byte[50000];
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        new Random(7).nextBytes(BODY);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The content length is sent, so the client can learn the total of 50000.
        server.createContext("/song.mp3", ex -> {
            ex.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(BODY); }
        });
        // A 404 with no body, which the client must report as a failure.
        server.createContext("/gone.mp3", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.createContext("/part.mp3", ex -> {
            // Keeps only the digits of the Range header, so "bytes=20000-" gives 20000.
            int from = Integer.parseInt(ex.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            // Answers 206 with the rest of the body, e.g. 30000 bytes starting at offset 20000.
            ex.sendResponseHeaders(206, BODY.length - from);
            try (OutputStream out = ex.getResponseBody()) { out.write(BODY, from, BODY.length - from); }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * A database named download.db at version 1 with no mapped classes, handed to the global
     * Context in setUp.
     */
    static class Db extends SqliteDatabaseFacade {
        Db(Context context) { super(context, "download.db", null, 1); }
        @Override protected Class<?>[] supportedORMappingClasses() { return new Class<?>[0]; }
    }

    Application app;
    DownloadManager manager;
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The global Context gets its database and download task manager before the
        // DownloadManager is created.
        com.huawei.softclient.common.global.Context.init(app, new Db(app));
        com.huawei.softclient.common.global.Context.getInstance().setDownloadTaskManager(new TaskManager(2));
        manager = new DownloadManager(app);
    }

    /**
     * Each item downloads to the target path plus ".tmp" first; its name doubles as the foreign
     * key used to look it up.
     */
    DownloadItem item(String name, File target) {
        DownloadItem item = new DownloadItem();
        item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
        item.setDownloadPath(target.getAbsolutePath());
        item.setTempPath(target.getAbsolutePath() + ".tmp");
        item.setName(name);
        item.setForeignKey(name);
        item.setDownloadType(1);
        return item;
    }

    @Test
    public void fileArrivesAtItsFinalPath() throws Exception {
        File target = new File(app.getFilesDir(), "music/song.mp3");
        // addItem returns a value above 0 when the item is accepted.
        assertTrue(manager.addItem(item("song.mp3", target), new Recorder(), null) > 0);
        await("complete");
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // The temp file is gone once the download is renamed to its final path.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        DownloadItem stored = manager.getItemByForeignKey("song.mp3");
        assertEquals(Integer.valueOf(DownloadState.COMPLETED), stored.getState());
        // The stored size equals the whole 50000 bytes.
        assertEquals(Long.valueOf(BODY.length), stored.getDownloadedSize());
    }

    @Test
    public void notFoundReportsFailure() throws Exception {
        File target = new File(app.getFilesDir(), "music/gone.mp3");
        assertTrue(manager.addItem(item("gone.mp3", target), new Recorder(), null) > 0);
        // onConnError passes the HTTP status as its code, which the Recorder stores as "error404".
        await("error404");
        // Nothing reaches the final path when the download fails.
        assertFalse(target.exists());
        assertEquals(Integer.valueOf(DownloadState.ERROR), manager.getItemByForeignKey("gone.mp3").getState());
    }

    @Test
    public void resumeFromTheStoredSizeRewritesALongerPartialFile() throws Exception {
        File target = new File(app.getFilesDir(), "music/part.mp3");
        DownloadItem item = item("part.mp3", target);
        String url = item.getUrl();
        // prepareItem is given no listener; the fields set below then describe a download that is
        // already 20000 bytes in.
        assertTrue(manager.prepareItem(item, null, null) > 0);
        // A pause between two progress saves leaves more bytes on disk than the stored size.
        target.getParentFile().mkdirs();
        // Leaves 30000 bytes on disk, 10000 more than the stored 20000.
        Files.write(new File(item.getTempPath()).toPath(), Arrays.copyOf(BODY, 30000));
        item.setUrl(url);
        item.setDownloadedSize(20000L);
        item.setTotalSize((long) BODY.length);
        // Resuming from 20000 asks for the rest with a Range header; the final file equals BODY
        // only if the 10000 extra bytes are overwritten rather than appended to.
        assertTrue(manager.resumeItem(item, new Recorder(), null));
        await("complete");
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    /**
     * Idles the main looper and then sleeps 25 ms, for at most 200 turns.
     */
    void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(event + " not reported; got " + events, events.contains(event));
    }

    /**
     * Records only state changes; progress is ignored.
     */
    class Recorder implements DownloadStateChangeListener {
        @Override public void onProgress(DownloadItem item) { }
        @Override public void onComplete(DownloadItem item) { events.add("complete"); }
        @Override public void onWait(DownloadItem item) { events.add("wait"); }
        @Override public void onPause(DownloadItem item) { events.add("pause"); }
        @Override public void onCancel(DownloadItem item) { events.add("cancel"); }
        @Override public void onFirstProcess(DownloadItem item) { }
        @Override public void onConnError(DownloadItem item, int code, String msg) { events.add("error" + code); }
    }
}
