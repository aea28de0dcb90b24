/*
 * Drives MainActivity under Robolectric against a local HTTP server that serves song files from a
 * temporary folder. A test stores bytes at a row's link path with serve, then taps the row and
 * picks a list item with choose. It then calls finish, which waits for the queued download and
 * runs its main-thread work. Last, it checks the saved file, the toast, the row's bar and icon,
 * the resolver's inserts and the system settings. Each test gets a fresh folder and server, and
 * tearDown stops the server.
 */
package com.welmezo.sk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.SongServer;

/**
 * Start, save, cancel and set as tone, run from MainActivity's rows and choice list against the
 * song server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public TemporaryFolder songs=new TemporaryFolder();
    private SongServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must exist before any download starts. It listens on the port named by the
        // http.proxyPort setting.
        server=new SongServer(songs.getRoot());
        activity=Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping frees the port, so the next test's server can bind to it.
        server.stop();
    }

    @Test
    public void startListsGenreZeroTitlesWithIdleRows() {
        LinearLayout list=activity.findViewById(R.id.list);
        // Genre 0 has 25 titles, so rows 0 and 24 are the ends checked below.
        assertEquals(25,list.getChildCount());
        assertEquals("Shri Shani Dev Kathaa",title(0));
        assertEquals("Shri Shigna Pur Ki Mahimaa",title(24));
        for(int i=0;i<25;i++){
            assertEquals(activity.getString(Lists.audio_display[0][i]),title(i));
            assertEquals(View.INVISIBLE,bar(i).getVisibility());
            assertEquals(R.drawable.download_small,shadowOf(button(i).getDrawable()).getCreatedFromResId());
        }
        button(0).performClick();
        // The first tap on an idle row opens the four-item choice list.
        assertEquals(4,ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void saveDownloadsTheRowsSong() throws Exception {
        // The first and the last row check that each row's index reaches its own link and save
        // name.
        for(int i : new int[]{0,24}){
            byte[] served=serve(i);
            choose(i,0);
            finish();
            assertArrayEquals(served,Files.readAllBytes(saved(i).toPath()));
            assertEquals(activity.getString(R.string.dwnld_comp)+activity.getString(R.string.dir_name),ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE,bar(i).getVisibility());
            assertEquals(R.drawable.download_small,shadowOf(button(i).getDrawable()).getCreatedFromResId());
        }
        // Row 5 is never served, so the server answers 404, and the test expects err_saved and no
        // file.
        choose(5,0);
        finish();
        assertEquals(activity.getString(R.string.err_saved),ShadowToast.getTextOfLatestToast());
        assertFalse(saved(5).exists());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePart() throws Exception {
        // The latch holds the handler after the first half of the song until the cancel tap.
        CountDownLatch tapped=new CountDownLatch(1);
        // HttpServer picks the longest matching context, so this handler takes row 2's path over
        // the server's catch-all context.
        server.http.createContext(new URL(Lists.audio_links[0][2]).getPath(),exchange -> {
            // It announces 4096 bytes but sends 2048 first, so the download is still running when
            // cancel is tapped.
            exchange.sendResponseHeaders(200,4096);
            OutputStream out=exchange.getResponseBody();
            try{
                out.write(new byte[2048]);
                out.flush();
                tapped.await();
                out.write(new byte[2048]);
            }catch(Exception e){
                // the app closed the connection
            }
            exchange.close();
        });
        choose(2,0);
        assertEquals(View.VISIBLE,bar(2).getVisibility());
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel,shadowOf(button(2).getDrawable()).getCreatedFromResId());
        // The bar is visible, so this tap only sets stopDwnld.
        button(2).performClick();
        assertTrue(MainActivity.stopDwnld);
        // This lets the handler write the rest of the song, or fail to if the app has closed the
        // connection.
        tapped.countDown();
        finish();
        assertFalse(saved(2).exists());
        assertEquals(activity.getString(R.string.cancelled),ShadowToast.getTextOfLatestToast());
        // The task clears the flag when it ends, so the next download starts uncancelled.
        assertFalse(MainActivity.stopDwnld);
    }

    @Test
    public void setAsToneMakesTheNewMediaStoreRowTheDefault() throws Exception {
        String[] settings={Settings.System.RINGTONE,Settings.System.NOTIFICATION_SOUND,Settings.System.ALARM_ALERT};
        String[] flags={MediaStore.Audio.Media.IS_RINGTONE,MediaStore.Audio.Media.IS_NOTIFICATION,MediaStore.Audio.Media.IS_ALARM};
        int[] messages={R.string.ring_set_saved,R.string.sms_set_saved,R.string.alarm_set_saved};
        ShadowContentResolver resolver=shadowOf(activity.getContentResolver());
        // Choice c uses row c and list item c+1, for example choice 2 gives row 2 and Alarm.
        for(int choice=0;choice<3;choice++){
            serve(choice);
            choose(choice,choice+1);
            finish();
            // Inserts add up over the loop, so entry choice is this pass's insert.
            ShadowContentResolver.InsertStatement insert=resolver.getInsertStatements().get(choice);
            ContentValues values=insert.getContentValues();
            assertEquals(saved(choice).getAbsolutePath(),values.getAsString(MediaStore.MediaColumns.DATA));
            // Only the chosen tone's flag may be true. For example, choice 1 expects
            // IS_NOTIFICATION true and the other two false.
            for(int flag=0;flag<3;flag++)
                assertEquals(flag==choice,values.getAsBoolean(flags[flag]));
            // Robolectric's plain resolver numbers the rows it inserts from 1
            assertEquals(ContentUris.withAppendedId(insert.getUri(),choice+1).toString(),Settings.System.getString(activity.getContentResolver(),settings[choice]));
            assertEquals(activity.getString(messages[choice])+activity.getString(R.string.dir_name),ShadowToast.getTextOfLatestToast());
        }
    }

    // Error and edge paths of the download and the tone setting

    @Test
    public void failureIsReportedEvenWhenCancelWasAsked() throws Exception {
        // Row 7 is never served, so this download fails.
        choose(7,0);
        // Cancel is tapped while the bar is visible, before the failure arrives.
        button(7).performClick();
        assertTrue(MainActivity.stopDwnld);
        finish();
        // The error toast is expected, not the cancelled one.
        assertEquals(activity.getString(R.string.err_saved),ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.stopDwnld);
    }

    @Test
    public void choiceOutsideZeroToTwoSavesAndToastsNothing() throws Exception {
        byte[] served=serve(3);
        // The task is built by hand with choice 3 because the list never yields it: which-1 is at
        // most 2.
        new SaveToSDTask(activity,0,3,bar(3),true,button(3),3).execute();
        finish();
        assertArrayEquals(served,Files.readAllBytes(saved(3).toPath()));
        assertEquals(0,ShadowToast.shownToastCount());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void refusedMediaStoreInsertToastsErrRingSet() throws Exception {
        // This MediaStore provider refuses every insert with a SecurityException, so the tone step
        // fails after the save.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri,String[] projection,String selection,String[] args,String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri,ContentValues values) { throw new SecurityException("refused"); }
            @Override public int delete(Uri uri,String selection,String[] args) { return 0; }
            @Override public int update(Uri uri,ContentValues values,String selection,String[] args) { return 0; }
        });
        serve(4);
        choose(4,1);
        finish();
        assertEquals(activity.getString(R.string.err_ring_set),ShadowToast.getTextOfLatestToast());
        // The refused insert must leave the ringtone setting unset.
        assertNull(Settings.System.getString(activity.getContentResolver(),Settings.System.RINGTONE));
    }

    private String title(int i) {
        return ((TextView)row(i).findViewById(R.id.title)).getText().toString();
    }

    private ProgressBar bar(int i) {
        return row(i).findViewById(R.id.progress);
    }

    private ImageButton button(int i) {
        return row(i).findViewById(R.id.download);
    }

    private View row(int i) {
        return ((LinearLayout)activity.findViewById(R.id.list)).getChildAt(i);
    }

    /** Puts a song of random bytes where the server serves row i's link from. */
    private byte[] serve(int i) throws Exception {
        byte[] bytes=new byte[5000];
        // Seeding with i makes each row's bytes repeatable and different from the other rows'.
        new Random(i).nextBytes(bytes);
        // The file sits at the link's URL path under the same root, so the server's path lookup
        // finds it.
        File file=new File(songs.getRoot(),new URL(Lists.audio_links[0][i]).getPath());
        // Link paths have folders, which must exist before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(),bytes);
        return bytes;
    }

    private File saved(int i) {
        // A row's song is expected at external storage, then dir_name, then the row's entry in
        // audio_save_name[0].
        return new File(Environment.getExternalStorageDirectory(),activity.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[0][i]);
    }

    /** Taps row i's button and picks item which of the choice list. */
    private void choose(int i,int which) {
        button(i).performClick();
        // Clicking the item runs the dialog listener that MainActivity.choose set, which starts
        // the task.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Waits for the queued download, then runs its onPostExecute on the main looper. */
    private static void finish() throws Exception {
        // AsyncTask's serial executor runs one task at a time in order, so this empty task
        // completes only after the download's background work.
        FutureTask<Void> after=new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        // The 20-second cap turns a hung download into a TimeoutException instead of a stuck test.
        after.get(20,TimeUnit.SECONDS);
        // Running the main looper delivers the task's posted result, so its toast and view changes
        // are in place for the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
