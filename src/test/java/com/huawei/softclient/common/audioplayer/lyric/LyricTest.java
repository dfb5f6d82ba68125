/*
 * Parses small .lrc files written to the app's cache dir and checks Lyric's lookups. lrc writes an
 * optional byte order mark and then the text in a given charset. Lyric loads that path together
 * with the song's duration in ms. line wraps one entry in a SortedMap, the shape that
 * getLRCByIndex and getLRCInTime return.
 */
package com.huawei.softclient.common.audioplayer.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.SortedMap;

/** The player's .lrc parser: time tags, ID tags, offset and the untimed fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricTest {

    /**
     * The BOM bytes are written first and unencoded, so a test can put any mark before text in any
     * charset; when no bytes are given, nothing precedes the text.
     */
    static String lrc(String text, String charset, byte... bom) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("song", ".lrc", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bom);
            out.write(text.getBytes(Charset.forName(charset)));
        }
        return file.getAbsolutePath();
    }

    static SortedMap<Integer, String> line(int time, String text) {
        return new java.util.TreeMap<Integer, String>(Collections.singletonMap(time, text));
    }

    @Test
    public void lrcParsesIntoTimedLinesInTimeOrder() throws Exception {
        // Times in ms: [00:01.00] is 1000, [00:05.25] is 5250, and [01:02.5] is 62 s plus 0.5 s,
        // 62500; a line with two tags gives two entries.
        Lyric lyric = new Lyric(lrc("[ti:Song]\n[ar:Singer]\n"
                + "[00:03.50]second line\n"
                + "[00:01.00][00:05.25]first and again\n"
                + "[01:02.5]last [live] line\n", "UTF-8"), 90000);

        // Indexes start at 1 and follow time order, not file order, and each text keeps its
        // newline.
        assertEquals(line(1000, "first and again\n"), lyric.getLRCByIndex(1));
        assertEquals(line(3500, "second line\n"), lyric.getLRCByIndex(2));
        assertEquals(line(5250, "first and again\n"), lyric.getLRCByIndex(3));
        assertEquals("bracketed text without a colon stays text", line(62500, "last [live] line\n"), lyric.getLRCByIndex(4));
        assertEquals("first and again\nsecond line\nfirst and again\nlast [live] line\n", lyric.getAllTimeTagsValue());
        // At 4000 ms the entry shown is the last one at or before it, 3500, which is index 2.
        assertEquals(line(3500, "second line\n"), lyric.getLRCInTime(4000));
        assertEquals(2, lyric.getLRCIndex(4000));
        assertEquals(5250, lyric.getNextLyricTime(3500));
    }

    @Test
    public void offsetTagShiftsLookupAndAdjustmentsAccumulateUntilReset() throws Exception {
        Lyric lyric = new Lyric(lrc("[offset:500]\n[00:01.00]one\n[00:02.00]two\n", "UTF-8"), 3000);
        assertEquals(500, lyric.getOffset());
        // 600 + 500 = 1100, which is at or past the 1000 ms line.
        assertEquals("at 600 ms plus 500 the first line shows", 1, lyric.getLRCIndex(600));
        // The two adjustments add up to -500 and cancel the tag's 500, so 600 falls before the
        // first line and the index is 0.
        lyric.setOffset(-300);
        lyric.setOffset(-200);
        assertEquals(0, lyric.getLRCIndex(600));
        // resetOffset drops the adjustments and restores the tag's 500.
        lyric.resetOffset();
        assertEquals(500, lyric.getOffset());
    }

    @Test
    public void untimedLinesSpreadOverTheDurationWithoutIdTags() throws Exception {
        // The [ti:] line is neither a line nor counted in the spread: two lines over 10000 ms
        // start at 0 and 5000.
        Lyric lyric = new Lyric(lrc("[ti:Song]\nline one\nline two\n", "UTF-8"), 10000);
        assertEquals(line(0, "line one\n"), lyric.getLRCByIndex(1));
        assertEquals(line(5000, "line two\n"), lyric.getLRCByIndex(2));
    }

    @Test
    public void utf16FileWithByteOrderMarkIsDecoded() throws Exception {
        // FF FE marks UTF-16 little-endian, and the text is encoded to match.
        Lyric lyric = new Lyric(lrc("[00:01.00]歌词\n", "UTF-16LE", (byte) 0xff, (byte) 0xfe), 3000);
        assertEquals(line(1000, "歌词\n"), lyric.getLRCInTime(1000));
    }

    @Test
    public void spacedOffsetAndThreePartTagStillLoadTheRest() throws Exception {
        // The test only requires that the spaced offset still parses and that the later [00:02.00]
        // line still loads.
        Lyric lyric = new Lyric(lrc("[offset: 500 ]\n[00:01:50]odd\n[00:02.00]two\n", "UTF-8"), 3000);
        assertEquals(500, lyric.getOffset());
        assertEquals(line(2000, "two\n"), lyric.getLRCInTime(2000));
    }

    @Test
    public void missingFileHasNoLyric() {
        // No file is ever created at this path.
        Lyric lyric = new Lyric(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.lrc").getPath(), 1000);
        assertFalse(lyric.hasLyric());
        assertEquals(-1, lyric.getLRCIndex(0));
        assertNull(lyric.getAllTimeTagsValue());
    }
}
