/*
 * Exercises CreationActivity, which lists saved results with one ViewPager tab per tool folder and
 * an ad row at the top of each list. saved() writes a 2048-byte file and registers a 3 s duration
 * with Robolectric's metadata retriever and media player shadows, so rows and details show a
 * length for it. open() starts the activity with a FROM code that picks the first tab shown;
 * list() switches tabs and waits for that tab's adapter to fill; menuItem() opens a row's
 * CreationMoreDialog, clicks one entry and returns the dialog that entry opened. The tests cover
 * tab layout and folder scanning, play, details, share and delete, and setting a file as ringtone,
 * alarm or notification sound with and without the write-settings grant.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter.CreationPagerAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view.CreationMoreDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.view.AudioPlayDialog;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A saved result of 3 s, as the list reads it. */
    private File saved(String dir, String name) throws Exception {
        File file = new File(dir, name);
        // Needed when the folder does not exist yet, such as the "/Audio" subfolder used below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 bytes is what the rows show as "2.00KB" (2048 / 1024 = 2.00).
            out.write(new byte[2048]);
        }
        // 3000 ms is what the rows show as "00:03".
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The same 3000 ms duration for the player, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    private CreationActivity open(int from) {
        // The FROM code decides which tab is current; 10013 opens tab 11 below.
        return Robolectric.buildActivity(CreationActivity.class, new Intent(app, CreationActivity.class).putExtra("FROM", from)).setup().get();
    }

    /** The list of one tab, once loaded: an ad row and then the files. */
    private ListView list(CreationActivity activity, int tab) {
        ViewPager pager = activity.findViewById(com.deb.jump.R.id.group_divider);
        // Selects the tab first so its fragment has a view to look the list up in.
        pager.setCurrentItem(tab);
        final ListView list = ((CreationPagerAdapter) pager.getAdapter()).getFragment(tab).getView().findViewById(com.deb.jump.R.id.action_mode_bar);
        // Waiting for a count above 0 works even for an empty folder, because the ad row is always
        // there.
        assertTrue(TestMedia.idleUntil(() -> list.getAdapter().getCount() > 0, 5000));
        return list;
    }

    private View row(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so any
        // position can be checked whether or not it is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private Dialog menuItem(ListView list, int position, int item) {
        // Clicking the row's title view opens the menu dialog.
        row(list, position).findViewById(com.deb.jump.R.id.title).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof CreationMoreDialog);
        menu.findViewById(item).performClick();
        // The menu closes itself once an entry is clicked; the latest dialog is then whatever that
        // entry opened.
        assertFalse(menu.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachToolHasATabListingItsOwnOutputFolder() throws Exception {
        saved(FileUtils.getOutputDir(10013), "muted.mp3");
        // A file in a subfolder of a tool's folder is still listed on that tool's tab (tab 6
        // below).
        saved(FileUtils.getOutputDir(10008) + "/Audio", "tagged.m4a");
        List<Runnable> scans = new ArrayList<>();
        // Folder scans are collected instead of run, so the loading state can be seen before any
        // list fills.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        CreationActivity activity = open(10013);
        ViewPager pager = activity.findViewById(com.deb.jump.R.id.group_divider);
        // While a tab scans its folder, the loading panel shows and the empty one does not.
        View page = ((CreationPagerAdapter) pager.getAdapter()).getFragment(11).getView();
        assertEquals(View.VISIBLE, page.findViewById(com.deb.jump.R.id.normal).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.deb.jump.R.id.tabMode).getVisibility());
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The normal executor is put back before the held scans run, so any work they start is not
        // caught again.
        scans.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        // Thirteen tabs, one per tool folder.
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals(11, pager.getCurrentItem());
        assertEquals("Mute", pager.getAdapter().getPageTitle(11));

        ListView mute = list(activity, 11);
        // 2 = the ad row plus muted.mp3.
        assertEquals(2, mute.getAdapter().getCount());
        View row = row(mute, 1);
        assertEquals("muted", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        // Size, duration and the upper-cased extension, separated by three spaces.
        assertEquals("2.00KB   00:03   MP3", ((TextView) row.findViewById(com.deb.jump.R.id.invisible)).getText().toString());

        ListView tag = list(activity, 6);
        assertEquals("tagged", ((TextView) row(tag, 1).findViewById(R.id.title_view)).getText().toString());
        // Tab 0's folder has no files in this test, so only the ad row is left.
        assertEquals(1, list(activity, 0).getAdapter().getCount());
    }

    @Test
    public void aRowPlaysAndItsMenuShowsDetailsSharesAndDeletes() throws Exception {
        String dir = FileUtils.getOutputDir(10002);
        File first = saved(dir, "first.mp3");
        File second = saved(dir, "second.mp3");
        CreationActivity activity = open(10002);
        ListView list = list(activity, 0);
        // The ad row plus both files; the order of the two files is not fixed, so firstRow works
        // out which row holds "first".
        assertEquals(3, list.getAdapter().getCount());
        int firstRow = "first".equals(((TextView) row(list, 1).findViewById(R.id.title_view)).getText().toString()) ? 1 : 2;

        row(list, firstRow).findViewById(R.id.play_view).performClick();
        // Clicking play opens the player dialog, which is dismissed so the next menu becomes the
        // latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AudioPlayDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Dialog details = menuItem(list, firstRow, com.deb.jump.R.id.italic);
        String text = ((TextView) details.findViewById(R.id.content_view)).getText().toString();
        assertTrue(text.contains("Duration: 00:03") && text.contains("Size: 2.00KB") && text.contains(first.getAbsolutePath()));
        // The details dialog only has an OK button.
        assertEquals(View.GONE, details.findViewById(R.id.cancel_view).getVisibility());
        details.findViewById(R.id.ok_view).performClick();

        menuItem(list, firstRow, R.id.share_view);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete asks first; No keeps the file.
        menuItem(list, firstRow, com.deb.jump.R.id.info).findViewById(R.id.cancel_view).performClick();
        assertTrue(first.exists());
        menuItem(list, firstRow, com.deb.jump.R.id.info).findViewById(R.id.ok_view).performClick();
        // Runs the main-looper work the deletion posted before the file and the list are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        // One row fewer: the ad row plus second.mp3.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("Deleted"));

        // This menu entry also asks first, then deletes without blocking, so the test waits up to
        // 5 s for the file to go.
        menuItem(list, 1, com.deb.jump.R.id.image).findViewById(R.id.ok_view).performClick();
        assertTrue(TestMedia.idleUntil(() -> !second.exists(), 5000));
        // Only the ad row is left.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void setAsRingtoneAlarmOrNotificationNeedsTheWriteSettingsGrant() throws Exception {
        // The media store as a device has it: deleting no rows is no error.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            private int rows;

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return "audio/mpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Each insert gets the next row id (1, 2, 3), so every media store row made by the
                // loop below has its own Uri.
                return ContentUris.withAppendedId(uri, ++rows);
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        File file = saved(FileUtils.getOutputDir(10010), "reversed.mp3");
        // Code 10010 opens tab 8, which lists reversed.mp3.
        CreationActivity activity = open(10010);
        ListView list = list(activity, 8);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED takes the write-settings grant away before the first try.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        menuItem(list, 1, R.id.set_as_ringtone_and_more_view).findViewById(R.id.ringtone_view).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_write_settings), ((TextView) notice.findViewById(R.id.message_view)).getText().toString());
        // Without the grant nothing is written to the media store.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        notice.findViewById(R.id.ok_view).performClick();
        // OK on the notice sends the user to the system screen for the write-settings grant.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The ringtone setting stays untouched while the grant is missing.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // items, types, flags and toasts are parallel arrays: index i ties a menu entry to its
        // RingtoneManager type, its media store flag and its toast.
        int[] items = {R.id.ringtone_view, com.deb.jump.R.id.accessibility_custom_action_3, R.id.notification_view};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION};
        String[] toasts = {"Set as ringtone", "Set as alarm", "Set as notification sound"};
        for (int i = 0; i < items.length; i++) {
            menuItem(list, 1, R.id.set_as_ringtone_and_more_view).findViewById(items[i]).performClick();
            // Insert statements pile up across passes, so the i-th one belongs to the i-th entry.
            ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(i);
            ContentValues values = insert.getContentValues();
            assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals("reversed", values.getAsString(MediaStore.MediaColumns.TITLE));
            assertTrue(values.getAsBoolean(flags[i]));
            // The new default Uri is the media store Uri for the file's path with the inserted
            // row's id added, hence startsWith instead of equals.
            assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, types[i]).toString().startsWith(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()).toString()));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
