/*
 * Drives the UGC and MV screens under Robolectric against a local MusicServer, which is started
 * once for the class and stopped after the last test. Each test starts from Screens.newTest and
 * ends with MusicScreensTest's cleanup. A test reaches its screen as a user would: from a home
 * entry, the My hub or a list activity it builds, following each started activity with
 * AppStartTest.next. The helpers sign in through AccountLogic, upload directly through
 * MyMusicManager, answer the camera, crop and file-chooser intents with files they write, and tap
 * views or pop-up menu rows by their visible text. Server answers arrive on app threads, so checks
 * poll with Screens.await, and Screens.show captures a screen and returns its texts.
 */
package com.music.base.ui.music;

import static com.music.base.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.mymusic.bean.MyMusicParams;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.tep.component.net.http.HttpCallback;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.musicshow.UGCEditMySongActivity;
import com.music.base.ui.musicshow.UGCHomeActivity;
import com.music.base.ui.musicshow.UGCSongsRankActivity;
import com.music.base.ui.musicshow.UGCUploadSongActivity;
import com.music.base.ui.mymusic.MyMusicScreensTest;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.ui.mymusic.ugc.MyUploadedSongsActivity;
import com.music.base.util.PictureUtil;
import com.music.server.MusicServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MV player, and the UGC ranks, user page, upload and edit, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class UgcScreensTest {
    /**
     * The upload and comment tests both sign in with this number, and the upload test expects it
     * to hold exactly one upload.
     */
    private static final String PHONE = "2348000000018";
    /** An uploader of their own, so that the upload test's counts stay as they are whichever test runs first. */
    private static final String EDITOR = "2348000000118";

    /**
     * The server lives for the whole class, so uploads, review marks and comments made by one test
     * are still there for the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    @Before
    public void noProcessToKill() throws Exception {
        // Runs before every test, so each test starts from the state Screens.newTest sets up.
        Screens.newTest();
    }

    @After
    public void leaveNothingBehind() throws Exception {
        // Reuses MusicScreensTest's teardown through a throwaway instance, so both classes leave
        // the app in the same state.
        new MusicScreensTest().leaveNothingBehind();
    }

    /** The UGC home as the home page's "ugc" entry opens it, then its rank column's "more". */
    private static Activity openRank() throws Exception {
        // The entry must open UGCHomeActivity. Waiting for the "UGC Rank" text means the rank
        // column is on screen before its "more" is tapped.
        final Activity home = HomeScreensTest.openEntry("Music Show");
        assertTrue(home instanceof UGCHomeActivity);
        assertTrue(Screens.await(() -> Screens.texts(home).contains("UGC Rank")));
        home.findViewById(R.id.home_more_text).performClick();
        // The activity the home started is the rank page, which must be UGCSongsRankActivity for
        // the caller.
        Activity rank = AppStartTest.next(home);
        assertTrue(rank instanceof UGCSongsRankActivity);
        return rank;
    }

    /** Taps the first view that shows the text, where it or a view around it listens for taps. */
    private static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    /**
     * Searches from the given root, so it also works on views outside an activity's decor view.
     */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        assertTrue("nothing shows " + text, view != null);
        // Climbs from the view that shows the text to the nearest parent with a click listener,
        // because row text views often do not listen themselves. If no view up to the window root
        // listens, the cast of the root's non-View parent throws and the test fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The phone login as LoginActivity makes it. */
    static void signIn(String phone) throws Exception {
        // Uses the same AccountLogic singleton the screens read, so later screens see this
        // session.
        AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        // One Answer serves both requests. Each await blocks until the request in flight has been
        // answered.
        MusicScreensTest.Answer answer = new MusicScreensTest.Answer();
        // The code must be requested first: MusicServer.sentCode reads the code the server sent
        // for this number, and loginByPhone uses it.
        account.sendValidateCode(new TaskRequest("LoginActivity", answer), phone, LoginScene.login);
        answer.await();
        account.loginByPhone(new TaskRequest("LoginActivity", answer), phone, MusicServer.sentCode(phone));
        answer.await();
    }

    /** The person taps the picture, takes a photo with the camera and crops it: the two screens' answers. */
    public static void takePhoto(Activity screen, int pictureId) throws Exception {
        // Earlier screens' starts are done with.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            continue;
        }
        // With the old requests drained, the next started-for-result intent is the camera's.
        screen.findViewById(pictureId).performClick();
        // The picture tap opens a pop-up menu. Its "Take a photo" row starts the camera.
        tapMenu("Take a photo");
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 400x400 solid-colour JPEG is written to PictureUtil.getPhotoFile() before the camera
        // result is delivered, so the file exists when the screen handles RESULT_OK.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 80, 40));
        FileOutputStream out = new FileOutputStream(PictureUtil.getPhotoFile());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Delivering the camera result makes the screen start the crop intent, which is checked
        // next.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent must carry the photo's Uri and a read grant. Without the grant, a crop
        // app in another process could not open the file.
        assertNotNull("the crop screen got no picture", crop.intent.getData());
        assertTrue("the crop screen may not read the picture",
            (crop.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The crop answer returns the picture as a 260x260 bitmap in the "data" extra, scaled from
        // the same photo.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
            new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 260, 260, false)));
    }

    /** Taps the item of the pop-up menu on screen that shows the text. */
    private static void tapMenu(String text) {
        // The menu is the most recent dialog's list. Idling for 100 ms lets the list lay out its
        // rows before their children are searched.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_listview);
        Screens.idle(100);
        // Only laid-out rows are searched. Every row showing the text is clicked, and the method
        // does not fail when none matches.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (find(menu.getChildAt(i), text) != null) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
    }

    /** The signed-in user's song sent as the upload screen sends it: the default UGC tag (ugctagid) and the genre Covers. */
    private static void uploadSong(String name) throws Exception {
        // Fills the parameters the upload screen would send. The tag string is passed through as
        // given.
        MyMusicParams params = new MyMusicParams();
        params.setName(name);
        params.setDescription("Recorded at home.");
        params.setTagIDs("8301|8301");
        // The cover is a three-byte file in the app cache. Only its path is sent with the upload.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[] {1, 2, 3});
        // A one-element array lets both the anonymous Handler and the await lambda share the flag.
        final boolean[] done = new boolean[1];
        MyMusicManager myMusic = (MyMusicManager) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic);
        // The Handler is on the main looper, so its messages are handled only when that looper
        // runs during the await.
        myMusic.uploadBytes(new HttpCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The |= keeps the flag true once ON_FINISH has arrived, even if other messages
                // follow.
                done[0] |= msg.what == IHttpCallback.ON_FINISH;
            }
        }), params, new byte[64000], cover.getPath());
        // Fails if no ON_FINISH message was handled before Screens.await gave up.
        assertTrue("upload not answered", Screens.await(() -> done[0]));
    }

    /** The row's "more" menu on My uploaded songs, then its Edit item; the edit screen once its genres are in. */
    private static Activity openEdit(final Activity mine, final String title) throws Exception {
        // The failure message lists the screen's texts, to show what was listed instead.
        assertTrue(title + " not listed: " + Screens.texts(mine), Screens.await(() -> Screens.texts(mine).contains(title)));
        ListView rows = (ListView) mine.findViewById(R.id.list);
        // Opens the "more" menu of every visible row showing the title. tapMenu then picks Edit in
        // the latest dialog.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), title) != null) {
                rows.getChildAt(i).findViewById(R.id.item_music_more_layout).performClick();
            }
        }
        tapMenu("Edit");
        final Activity edit = AppStartTest.next(mine);
        assertTrue(edit instanceof UGCEditMySongActivity);
        // Returns only once the genre field has text, so callers read the loaded genre rather than
        // an empty field.
        assertTrue(Screens.await(() -> ((TextView) edit.findViewById(R.id.genre_edit)).getText().length() > 0));
        return edit;
    }

    /** The file the person picks in the chooser the upload screen opens. */
    private static void pickSong(Activity upload, String name) throws Exception {
        // Tapping the file field opens the chooser. The test then answers it with a 64000-byte
        // file in the cache, passed back as a file Uri.
        upload.findViewById(R.id.song_file_edit).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
        File mp3 = new File(upload.getCacheDir(), name);
        byte[] sound = new byte[64000];
        Arrays.fill(sound, (byte) 7);
        Files.write(mp3.toPath(), sound);
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
    }

    @Test
    public void aSongUploadedFromTheUploadScreenIsProcessingOnTheServer() throws Exception {
        // The device has its storage in place (the camera entry needs it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Signing in first gives the upload list and upload screen a session.
        signIn(PHONE);
        // As MyActivity's "my uploads" row opens the list; its title-bar icon opens the upload screen.
        Screens.awaitAppThreads();
        // setup() takes the list through create, start and resume, as opening it from MyActivity
        // would.
        ActivityController<MyUploadedSongsActivity> list = Robolectric.buildActivity(MyUploadedSongsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MyUploadedSongsActivity.class)).setup();
        final Activity mine = list.get();
        // The result is not asserted. This only gives the first, empty load time to finish before
        // the title-bar icon is tapped.
        Screens.await(() -> Screens.texts(mine).contains("No uploaded songs"));
        mine.findViewById(R.id.title_right_icon).performClick();
        final Activity upload = AppStartTest.next(mine);
        assertTrue(upload instanceof UGCUploadSongActivity);
        // Step 1: cover, file, name; language and genre come preselected (the genre from the server's UGC tags).
        assertTrue(Screens.await(() -> ((TextView) upload.findViewById(R.id.genre_edit)).getText().length() > 0));
        // Answers the camera and crop intents for the cover field.
        takePhoto(upload, R.id.ugc_song_cover_pic_layout);
        pickSong(upload, "kitchen-jam.mp3");
        ((EditText) upload.findViewById(R.id.song_name_edit)).setText("Kitchen Jam");
        Screens.show(upload, "ugc-4-upload-song");
        // The second step uses the same activity, so its description, terms and button are found
        // on upload.
        upload.findViewById(R.id.next_btn).performClick();
        // Step 2: a description and the terms.
        ((EditText) upload.findViewById(R.id.desc_edit)).setText("Recorded at home.");
        ((CheckBox) upload.findViewById(R.id.terms_checkbox)).setChecked(true);
        // With a complete profile, this step's button reads Submit, and its click sends the upload
        // checked below.
        upload.findViewById(R.id.desc_next_btn).performClick();
        // The signed-in user's profile is complete: the second step submits the upload.
        assertEquals("Submit", ((TextView) upload.findViewById(R.id.desc_next_btn)).getText().toString());
        // The success message shows in a dialog. The check polls until the latest dialog's window
        // contains the message.
        assertTrue("no success message", Screens.await(() -> ShadowDialog.getLatestDialog() != null
            && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            "Your song has been uploaded. It will appear after review.") != null));
        Screens.show(upload, "ugc-5-uploaded");
        // Back on the list, the processing tab shows the song the server now holds; until reviewed, it is not published.
        upload.finish();
        // Pausing and resuming the list makes it fetch again, as returning from the upload screen
        // would.
        list.pause().resume();
        // The counts 1 and 0 hold only if this account uploaded nothing before. The edit test uses
        // EDITOR so that it never adds to these counts.
        final List<String> processing = Arrays.asList("Processing (1)", "Uploaded (0)");
        assertTrue(Screens.await(() -> Screens.texts(mine).containsAll(processing)));
        tapText(mine, "Processing (1)");
        // The result is kept and asserted after Screens.show, so the capture is taken even when
        // the song is missing.
        boolean ok = Screens.await(() -> Screens.texts(mine).contains("Kitchen Jam"));
        Screens.show(mine, "ugc-6-processing");
        assertTrue("not shown: " + Screens.texts(mine), ok);
    }

    @Test
    public void anEditedUploadIsListedUnderItsNewTitleAndKeepsWhatWasSaved() throws Exception {
        // EDITOR's upload is made through MyMusicManager, not the upload screen, so this test does
        // not depend on the upload steps.
        signIn(EDITOR);
        uploadSong("Sunday Demo");
        // EDITOR's uploads are marked reviewed on the server before the list is opened.
        MusicServer.setReviewed(EDITOR);
        // The "My" hub's "My uploaded songs" row.
        Activity hub = MyMusicScreensTest.openMy().get();
        MyMusicScreensTest.tap(hub, "My uploaded songs");
        // The array lets the await lambda keep the first intent the hub starts.
        final Intent[] opened = new Intent[1];
        assertTrue(Screens.await(() -> (opened[0] = shadowOf(hub).getNextStartedActivity()) != null));
        assertEquals(MyUploadedSongsActivity.class.getName(), opened[0].getComponent().getClassName());
        Screens.awaitAppThreads();
        // The list is built from the hub's own intent, so it gets whatever extras the hub put in
        // it.
        ActivityController<MyUploadedSongsActivity> list = Robolectric.buildActivity(MyUploadedSongsActivity.class, opened[0]).setup();
        final Activity mine = list.get();
        Activity edit = openEdit(mine, "Sunday Demo");
        // The genre shown must be Covers, the genre uploadSong sent.
        assertEquals("Covers", ((TextView) edit.findViewById(R.id.genre_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.song_name_edit)).setText("Sunday Demo (Live)");
        ((EditText) edit.findViewById(R.id.desc_edit)).setText("Played live after the service.");
        // The genre drop-down: Campaign.
        edit.findViewById(R.id.genre_edit).performClick();
        // The genre drop-down is a PopupWindow, reached through the application shadow's latest
        // popup.
        ListView genres = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.listview);
        // Walks the adapter rather than the visible children, so a genre below the fold is still
        // found. Clicking by position needs no row view, hence the null.
        for (int i = 0; i < genres.getAdapter().getCount(); i++) {
            if ("Campaign".equals(((NamePair) genres.getAdapter().getItem(i)).getName())) {
                genres.performItemClick(null, i, i);
            }
        }
        Screens.show(edit, "ugc-7-edit");
        // The title-bar icon saves. The await then requires the edit screen to finish.
        edit.findViewById(R.id.title_right_icon).performClick();
        assertTrue("the edit screen did not close on saving", Screens.await(edit::isFinishing));
        // Back on the list, which asks the server again.
        list.pause().resume();
        boolean ok = Screens.await(() -> Screens.texts(mine).contains("Sunday Demo (Live)"));
        List<String> texts = Screens.show(mine, "ugc-8-edited");
        assertTrue("not shown: " + texts, ok);
        // Texts are matched whole, so "Sunday Demo (Live)" does not count as "Sunday Demo". The
        // old title must be gone entirely.
        assertFalse(texts.contains("Sunday Demo"));
        // Opened again, the edit screen shows what the server now holds.
        Activity again = openEdit(mine, "Sunday Demo (Live)");
        assertEquals("Played live after the service.", ((TextView) again.findViewById(R.id.desc_edit)).getText().toString());
        assertEquals("Campaign", ((TextView) again.findViewById(R.id.genre_edit)).getText().toString());
    }

    @Test
    public void theRankPageListsTheServersUgcRank() throws Exception {
        // No sign-in is needed: the rank is read as a signed-out user.
        final Activity rank = openRank();
        // The rank 42000003 holds the uploads in the server's order, with their uploaders.
        final List<String> shown = Arrays.asList("Lagoon Sunrise (Cover)", "Bedroom Beat", "Choir at Home",
            "KemiCovers", "StudioTunde");
        // Passes only when all five texts, songs and uploaders alike, are shown together.
        boolean ok = Screens.await(() -> Screens.texts(rank).containsAll(shown));
        List<String> texts = Screens.show(rank, "ugc-2-rank");
        assertTrue(shown + " not all shown: " + texts, ok);
        // Both texts were checked above, so neither indexOf is -1. The first title must come above
        // the second.
        assertTrue(texts.indexOf("Lagoon Sunrise (Cover)") < texts.indexOf("Bedroom Beat"));
    }

    @Test
    public void anUploaderOnTheRankOpensTheirPageWithTheirSongs() throws Exception {
        final Activity rank = openRank();
        assertTrue(Screens.await(() -> Screens.texts(rank).contains("StudioTunde")));
        // A song's play count (the line under its uploader's name) opens the uploader's page.
        tapText(rank, "1,200");
        final Activity page = AppStartTest.next(rank);
        assertTrue(page instanceof MyPageActivity);
        final List<String> songs = Arrays.asList("KemiCovers", "Lagoon Sunrise (Cover)", "Choir at Home");
        boolean ok = Screens.await(() -> Screens.texts(page).containsAll(songs));
        List<String> texts = Screens.show(page, "ugc-3-user-page");
        assertTrue(songs + " not all shown: " + texts, ok);
        // "Bedroom Beat" appears on the rank but must not appear on this uploader's page.
        assertFalse(texts.contains("Bedroom Beat"));
    }

    @Test
    public void aCommentSentFromAUsersPageIsListedOnItsCommentsTab() throws Exception {
        // Signs in first, as sending the comment below needs a session.
        signIn(PHONE);
        final Activity rank = openRank();
        assertTrue(Screens.await(() -> Screens.texts(rank).contains("StudioTunde")));
        tapText(rank, "1,200");
        final Activity page = AppStartTest.next(rank);
        assertTrue(page instanceof MyPageActivity);
        page.findViewById(R.id.ugc_userinfo_comments_tab_layout).performClick();
        final EditText input = (EditText) page.findViewById(R.id.comment_edit);
        assertTrue("no comment input", Screens.await(() -> input.isShown()));
        // A tap on the input brings the keyboard up, which leaves the window (so the page) shorter.
        input.requestFocus();
        View window = page.findViewById(android.R.id.content);
        // A bottom padding of 250 px shortens the content area. The wait below expects
        // comment_foot_lay to show once the input has focus and the content is shorter.
        window.setPadding(0, 0, 0, 250);
        boolean opened = Screens.await(() -> page.findViewById(R.id.comment_foot_lay).isShown());
        Screens.show(page, "27-user-page-comment-input");
        assertTrue("the input did not open", opened);
        input.setText("Lovely covers, more please");
        page.findViewById(R.id.comment_send).performClick();
        // Removing the padding restores the full height. The wait then requires the comment to be
        // listed and the input footer to be hidden again.
        window.setPadding(0, 0, 0, 0);
        boolean listed = Screens.await(() -> Screens.texts(page).contains("Lovely covers, more please")
            && !page.findViewById(R.id.comment_foot_lay).isShown());
        Screens.show(page, "27-user-page-comments");
        assertTrue("the comment is not listed", listed);
    }

    @Test
    public void anMvFromTheListPlaysTheServersVideo() throws Exception {
        final List<String> played = new ArrayList<String>();
        // The provider records each data source the player is given, read through reflection. It
        // reports a 175000 ms duration with a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.<String>getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(175000, 10);
        });
        // The home page's "mv" entry.
        final Activity list = HomeScreensTest.openEntry("Videos");
        assertTrue(list instanceof VideoDetailActivity);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("Neon Streets (Video)")));
        MusicScreensTest.tapRow((ViewGroup) list.findViewById(R.id.content_detail_listview), "Neon Streets (Video)");
        final Activity player = AppStartTest.next(list);
        assertTrue(player instanceof PlayerMVActivity);
        // Passes once the player has been given at least one data source.
        boolean ok = Screens.await(() -> !played.isEmpty());
        List<String> texts = Screens.show(player, "mv-2-player");
        assertTrue("nothing played", ok);
        // The first data source must be the server's media URL for the tapped video; the message
        // shows the source actually played.
        assertTrue(played.get(0), played.get(0).startsWith(MusicServer.baseUrl() + "/media/15000001"));
        assertTrue(texts.contains("Neon Streets (Video)"));
    }
}
