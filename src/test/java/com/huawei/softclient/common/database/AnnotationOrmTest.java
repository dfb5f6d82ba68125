/*
 * Maps PresentInfo to SQLite through PresentDb, a SqliteDatabaseFacade that lists it as its one
 * mapped class. The first test inserts two beans, then queries and updates by example. The second
 * writes a version 1 schema with the raw SQLiteDatabase API, opens PresentDb at version 2, and
 * checks the old rows, a new column and the bean's second table.
 */
package com.huawei.softclient.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.softclient.common.database.sqlite.ISQLiteDBAutoUpgradeAdapter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's annotated bean PresentInfo (@Table with two table names, @PrimaryKey, @Column) goes through
 * SqliteDatabaseFacade and the AnnotationORMapper into real SQLite and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnotationOrmTest {

    /** A database that maps PresentInfo, as the carriers' MusicDatabaseFacade subclasses do. */
    static class PresentDb extends SqliteDatabaseFacade implements ISQLiteDBAutoUpgradeAdapter {
        /**
         * Uses the same file name as the raw database in the upgrade test, so PresentDb opens that
         * file; the version passed decides whether an upgrade runs.
         */
        PresentDb(Context context, int version) { super(context, "present.db", null, version); }
        @Override protected Class<?>[] supportedORMappingClasses() { return new Class<?>[]{PresentInfo.class}; }
    }

    /**
     * Fields not set stay null, and null fields take no part, either as a condition or as a new
     * value.
     */
    static PresentInfo present(String id, String musicId, Integer type) {
        PresentInfo p = new PresentInfo();
        p.setPresentId(id);
        p.setMusicid(musicId);
        p.setPresentType(type);
        return p;
    }

    @Test
    public void beanIsInsertedQueriedAndUpdated() {
        PresentDb db = new PresentDb(RuntimeEnvironment.getApplication(), 1);
        PresentInfo first = present("p1", "m1", PresentInfo.RRESENT_TYPE_FULL_TRACK);
        first.setToneType(PresentInfo.TONE_TYPE_HIGH_QUALITY);
        // insert returns a value above 0 on success.
        assertTrue(db.insert(first) > 0);
        assertTrue(db.insert(present("p2", "m1", PresentInfo.RRESENT_TYPE_RINGTONE)) > 0);

        // Non-null fields of the example are the condition.
        PresentInfo[] ringtones = db.query(present(null, "m1", PresentInfo.RRESENT_TYPE_RINGTONE), PresentInfo.class);
        assertEquals(1, ringtones.length);
        assertEquals("p2", ringtones[0].getPresentId());
        // p2 never had a tone type, so it reads back as null.
        assertNull(ringtones[0].getToneType());

        // Only the non-null fields of the new value are written, to every row matching the condition.
        PresentInfo bought = new PresentInfo();
        bought.setPurchasestatus("1");
        // The condition is musicId "m1", which both rows have, so 2 rows change.
        assertEquals(2, db.update(bought, present(null, "m1", null)));
        PresentInfo back = db.queryByPk(PresentInfo.class, "p1");
        assertEquals("1", back.getPurchasestatus());
        // Fields that were null in the new value keep their stored values.
        assertEquals(Integer.valueOf(PresentInfo.TONE_TYPE_HIGH_QUALITY), back.getToneType());
        assertEquals(Integer.valueOf(PresentInfo.RRESENT_TYPE_FULL_TRACK), back.getPresentType());
        db.close();
    }

    @Test
    public void upgradeAddsMissingColumnsAndTablesAndKeepsRows() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("present.db", Context.MODE_PRIVATE, null);
        // The old table has only two columns; toneType and presentType are missing.
        old.execSQL("CREATE TABLE music_cache_present_table (presentId TEXT PRIMARY KEY, musicId TEXT)");
        old.execSQL("INSERT INTO music_cache_present_table VALUES (?, ?)", new Object[]{"p0", "m0"});
        // Version 1 is below PresentDb's 2, so opening PresentDb runs its upgrade.
        old.setVersion(1);
        old.close();

        PresentDb db = new PresentDb(app, 2);
        PresentInfo p = present("p1", "m1", PresentInfo.RRESENT_TYPE_FULL_TRACK);
        p.setToneType(PresentInfo.TONE_TYPE_STANDAR_QUALITY);
        assertTrue(db.insert(p) > 0);
        // Reading the tone type back needs the column that the upgrade added.
        assertEquals(Integer.valueOf(PresentInfo.TONE_TYPE_STANDAR_QUALITY), db.queryByPk(PresentInfo.class, "p1").getToneType());
        // The row written before the upgrade is still there.
        assertEquals("m0", db.queryByPk(PresentInfo.class, "p0").getMusicid());
        // The bean's second table did not exist before the upgrade.
        assertTrue(db.insert(p, PresentInfo.MY_PRESENT_PLAYLIST_TABLE_NAME) > 0);
        db.close();
    }
}
