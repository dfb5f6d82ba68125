package com.music.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.elrotec.framework.foundation.Framework;
import com.huawei.musiclogic.localserver.bean.CryptType;
import com.huawei.musiclogic.localserver.bean.ServerConfig;
import com.huawei.musiclogic.localserver.local.AESFileReader;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.crypto.StreamCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

/**
 * The plugin framework's start calls the app back, which starts the local play server; the
 * server plays an AES-encrypted cache file decrypted; a tracked event reaches the Google Analytics tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {
    @Before
    public void appStarted() throws Exception {
        // quit() kills the process by its pid; Robolectric's is 0, which would be the whole process group.
        ShadowProcess.setPid(99999999);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApplication);
        // MusicApplication.onCreate began Framework.init. Listeners are told in order: once this one hears,
        // the app's own has started the local play server.
        final boolean[] inited = new boolean[1];
        Framework.getInstance().init(RuntimeEnvironment.getApplication(), success -> inited[0] = true);
        for (int i = 0; i < 250 && !inited[0]; i++) {
            // The start hops between worker threads and the main looper: run the looper until it calls back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("Framework.init never called back", inited[0]);
    }

    @Test
    public void playServerStartedByFrameworkServesAnAesCacheFileDecrypted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] plain = new byte[10000];
        new Random(7).nextBytes(plain);
        File cached = new File(app.getCacheDir(), "song.ec");
        writeAsCache(cached, plain);

        HttpURLConnection played = get(playUrl(cached.getAbsolutePath(), plain.length, CryptType.aes));
        assertEquals(200, played.getResponseCode());
        assertArrayEquals(plain, readAll(played.getInputStream()));

        // A plain local file's URL (no crypt): the AES reader would wait for a cache file still downloading.
        File missing = new File(app.getCacheDir(), "missing.mp3");
        HttpURLConnection absent = get(playUrl(missing.getAbsolutePath(), -1, null));
        assertEquals(500, absent.getResponseCode());
    }

    @Test
    public void anAesCacheFileOfUnknownSizeIsServedDecrypted() throws Exception {
        byte[] plain = new byte[10000];
        new Random(9).nextBytes(plain);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nosize.ec");
        writeAsCache(cached, plain);

        HttpURLConnection played = get(playUrl(cached.getAbsolutePath(), -1, CryptType.aes));
        assertEquals(200, played.getResponseCode());
        assertArrayEquals(plain, readAll(played.getInputStream()));
    }

    @Test
    public void aDownloadedDrmFileOfUnknownSizeIsServedDecrypted() throws Exception {
        // The DRM message as the server sends it: rights, then the audio after its Content-length line.
        byte[] audio = new byte[10000];
        new Random(11).nextBytes(audio);
        audio[0] = 'X';
        String head = "--b\r\nContent-Type: application/vnd.oma.drm.rights+xml\r\n\r\n<o-ex:rights></o-ex:rights>\r\n"
            + "--b\r\nContent-Type: audio/mpeg\r\nContent-length: " + audio.length + "\r\n\r\n";
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(head.getBytes("UTF-8"));
        message.write(audio);
        // Stored as DrmDownloadTask stores it: through CipherFileManager's stream, keyed by the phone number.
        GlobalDataStore.getInstance().saveString("key_phonenum", "13800000000", true, true);
        File dm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.dm");
        FileOutputStream out = new FileOutputStream(dm);
        out.write(readAll(CipherFileManager.getInstance().createCipherInputStream(new ByteArrayInputStream(message.toByteArray()))));
        out.close();

        HttpURLConnection played = get(playUrl(dm.getAbsolutePath(), -1, CryptType.drm));
        assertEquals(200, played.getResponseCode());
        assertArrayEquals(audio, readAll(played.getInputStream()));
    }

    @Test
    public void aTrackedEventReachesTheGoogleTracker() throws Exception {
        // GA is on in the app's settings (res/raw/system); a later start finds the tracking id ApplicationLogic stored.
        GlobalDataStore.getInstance().saveString("ga_tracking_id", "UA-0000-1");
        GaTool.init();

        GaTool.submitEventWithLabel("Play Song", "click", "song1");

        String hits = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
            if (item.type == Log.INFO) {
                hits += item.msg + "\n";
            }
        }
        assertTrue(hits, hits.contains("&ec=playsong") && hits.contains("&ea=click") && hits.contains("&el=song1"));
    }

    /** The URL as GetRemoteUrlSupport.callbackUrl builds it on ServerConfig's play server URL. */
    private static String playUrl(String path, long size, CryptType crypt) throws Exception {
        String url = ServerConfig.getInstance().getPlayServerUrl() + "path=" + URLEncoder.encode(path, "utf-8")
            + "&size=" + size;
        return crypt == null ? url : url + "&crypt=" + crypt.getValue();
    }

    /** The cache file as OfflineDownloadTask writes it: the 20-byte header, then 8192-byte blocks each encrypted. */
    private static void writeAsCache(File file, byte[] plain) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] header = new byte[20];
            header[0] = AESFileReader.MC_HEADER[0];
            header[1] = AESFileReader.MC_HEADER[1];
            header[2] = AESFileReader.ENCRYPT_TYPE_AES;
            header[3] = AESFileReader.FILE_TYPE[0];
            out.write(header);
            for (int at = 0; at < plain.length; at += 8192) {
                int length = Math.min(8192, plain.length - at);
                byte[] block = Arrays.copyOf(Arrays.copyOfRange(plain, at, at + length), 8192);
                out.write(StreamCipher.getCipher(true).encrypt(block), 0, length);
            }
        } finally {
            out.close();
        }
    }

    private static HttpURLConnection get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
