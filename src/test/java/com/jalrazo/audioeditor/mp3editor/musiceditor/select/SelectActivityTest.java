/*
 * Robolectric tests for the picker screen. Each test installs MediaRows so the picker reads rows
 * added by the test, then starts it with a "FROM" code through start. The test object subscribes
 * to the default EventBus and collects every event into events. In these tests, codes 1xxxx start
 * the matching tool and finish, while codes 2xxxx post an event for the tool that is already open
 * and finish without starting anything. The list, tap, fragment and position helpers reach into
 * the pager pages and idle the main looper so loads and clicks finish before each check.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.AdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.ConvertActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.MergeActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event.MixSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.FragmentListPagerAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.SelectedAudioAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.SplitActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.event.SplitAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.VideoToAudioActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openintents.filemanager.FileListAdapter;
import org.openintents.filemanager.files.FileHolder;
import org.openintents.filemanager.lists.SimpleFileListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    private MediaRows media;
    /**
     * Every event seen on the bus while the test runs, in the order it was posted.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object makes the bus deliver events of any type here.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Installed before any activity starts, so its first query reaches this provider.
        media = MediaRows.install();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the bus from keeping this test object alive into the next test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void audioTabListsTheStoreAndATapOpensTheToolForTheCode() {
        media.add("Music", "one.mp3", 3000);
        media.add("Music", "two.m4a", 4000);
        SelectActivity activity = start(10009).get();
        // list waits until the load has filled the list.
        ListView list = list(activity);

        // The first row is the ad slot; the tracks follow with their format from the extension.
        assertTrue(list.getAdapter().getItem(0) instanceof AdLoaderHolder);
        // Position 1 is one.mp3 and position 2 is two.m4a; the format is the upper-cased
        // extension.
        assertEquals("M4A", ((AudioTrack) list.getAdapter().getItem(2)).getFormat());
        // Position 1 is the first track, so the tool started must receive "one".
        tap(list, 1);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("one", ((AudioTrack) next.getSerializableExtra("AUDIO")).getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioRowPreviewPlaysAndStops() {
        media.add("Music", "one.mp3", 3000);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // 10002 opens the audio tab; the track at position 1 is the one previewed.
        ListView list = list(start(10002).get());
        AudioTrack track = (AudioTrack) list.getAdapter().getItem(1);

        // A fresh row view is built for the click, as the list itself is not laid out in the test.
        list.getAdapter().getView(1, null, list).findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The track's type changes from 1 to 2 while it plays, and the adapter reads it to pick
        // which button to show.
        assertEquals(2, track.getType());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Built again to see the state the adapter now reflects after the play.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.playing_view).getVisibility());

        row.findViewById(R.id.playing_view).performClick();
        assertEquals(1, track.getType());
        // Stopping the preview releases the player, which leaves the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void picksForAnOpenToolArePostedAndAdRowsAndMissingFilesAreNot() {
        media.add("Music", "one.mp3", 3000);
        // The row stays in the store while its file is removed from disk.
        new File(media.add("Music", "gone.mp3", 3000).getPath()).delete();
        media.add("Music", "silent.mp3", 0);
        SelectActivity activity = start(20009).get();
        ListView list = list(activity);
        // Two rows, the ad and "one": the row with no file and the row with 0 duration are both
        // left out.
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the ad row must neither post a pick nor close the picker.
        tap(list, 0);
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());

        tap(list, 1);
        assertEquals("one", ((SplitAudioEvent) events.get(0)).getAudio().getTitle());
        // Code 20009 posts the pick instead of starting a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyStoreShowsTheEmptyState() {
        SelectActivity activity = start(10002).get();
        // The tabMode view from another library's resources serves as the empty panel here.
        View empty = fragment(activity, SelectAudioFragment.class).getView().findViewById(com.deb.jump.R.id.tabMode);
        assertTrue(TestMedia.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void videoTabListsVideosAndATapOpensVideoToAudioOrPostsThePick() {
        media.add("Movies", "clip.mp4", 5000);
        media.add("Music", "one.mp3", 3000);
        List<Runnable> loads = new ArrayList<>();
        // Runnables handed to AsyncTask are only stored, so the video load stays pending while the
        // panels are checked.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        SelectActivity activity = start(10005).get();
        // While the videos load, the loading panel shows and the empty one does not.
        View page = fragment(activity, SelectVideoFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(com.deb.jump.R.id.normal).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.deb.jump.R.id.tabMode).getVisibility());
        // Restores the normal executor, then runs the held loads on the thread pool.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loads.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        assertEquals(getString(R.string.select_video_title), text(activity, R.id.title_view));
        ListView list = list(activity);
        // The ad row plus the one video; the mp3 row belongs to the audio list.
        assertEquals(2, list.getAdapter().getCount());
        tap(list, 1);
        // This start is read from the activity's shadow rather than the application's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoToAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MP4", ((VideoItem) next.getSerializableExtra("VIDEO")).getFormat());
        assertTrue(activity.isFinishing());

        // A second picker with 20005 hands the same video to the already-open tool.
        SelectActivity forOpenTool = start(20005).get();
        tap(list(forOpenTool), 1);
        // The first collected event is the pick from this second picker, since the first picker
        // posted none.
        assertEquals("clip", ((SelectedAudioHolder) events.get(0)).getVideo().getTitle());
        assertTrue(forOpenTool.isFinishing());
    }

    @Test
    public void fileBrowserOpensFoldersGoesUpOnBackAndHandsAPickedFileOn() {
        media.add("Music", "one.mp3", 3000);
        // This file exists only on disk, not in the store, so only the browser can reach it.
        MediaRows.file("Music/Old", "two.mp3", 4000);
        SelectActivity activity = start(10004).get();
        ((ViewPager) activity.findViewById(R.id.select_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The browser's list fragment is a child of FileBrowserFragment, found by its tag.
        SimpleFileListFragment files = (SimpleFileListFragment) fragment(activity, FileBrowserFragment.class)
                .getChildFragmentManager().findFragmentByTag("ListFragment");

        // Opens Music and then its Old subfolder, one tap per level.
        tap(files.getListView(), position(files, "Music"));
        tap(files.getListView(), position(files, "Old"));
        assertTrue(position(files, "two.mp3") > 0);
        // Back returns true while the browser can still go up, so the key is used and the picker
        // stays open.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(position(files, "one.mp3") > 0);
        assertFalse(activity.isFinishing());

        tap(files.getListView(), position(files, "one.mp3"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
        AudioTrack track = (AudioTrack) next.getSerializableExtra("AUDIO");
        assertEquals("one", track.getTitle());
        // Format, title and duration all come from the picked file, the duration from the metadata
        // that MediaRows.file registered.
        assertEquals("MP3", track.getFormat());
        assertEquals(3000, track.getDuration());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtTheTopFolderIsNotSwallowedAndOtherFilesAreRefused() {
        // A text file in the storage root, the folder the browser shows first.
        MediaRows.file("", "notes.txt", 0);
        SelectActivity activity = start(10004).get();
        ((ViewPager) activity.findViewById(R.id.select_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        SimpleFileListFragment files = (SimpleFileListFragment) fragment(activity, FileBrowserFragment.class)
                .getChildFragmentManager().findFragmentByTag("ListFragment");

        // At the top folder back returns false, leaving the key to the system.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        tap(files.getListView(), position(files, "notes.txt"));
        assertEquals(getString(R.string.select_file_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mergePicksGatherWithTheNextCountAndOpenMergeInThePanelOrder() {
        media.add("Music", "one.mp3", 3000);
        media.add("Music", "two.mp3", 4000);
        SelectActivity activity = start(10003).get();
        ListView list = list(activity);
        TextView next = activity.findViewById(R.id.next_view);
        // The Next button shows only for the merge code, 10003.
        assertEquals(View.VISIBLE, next.getVisibility());

        tap(list, 1);
        // The label carries the count of picks so far.
        assertEquals("Next(1)", next.getText().toString());
        next.performClick();
        // One pick is refused with a toast, and the picker stays open.
        assertEquals(getString(R.string.select_merge_requires_two_audio), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        tap(list, 2);
        assertEquals("Next(2)", next.getText().toString());
        // The panel's RecyclerView sits under an id from another library's resources.
        RecyclerView panel = fragment(activity, AudioSelectedFragment.class).getView()
                .findViewById(com.deb.jump.R.id.action_mode_close_button);
        assertEquals(2, panel.getAdapter().getItemCount());
        // A drag in the panel reorders the selection that Next hands on.
        new SelectedAudioAdapter(activity).onMoveItem(1, 0);
        next.performClick();

        Intent merge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MergeActivity.class.getName(), merge.getComponent().getClassName());
        // Merge receives the whole ordered list under "AUDIO_LIST".
        List<?> tracks = (List<?>) merge.getSerializableExtra("AUDIO_LIST");
        assertEquals("two", ((AudioTrack) tracks.get(0)).getTitle());
        assertEquals(2, tracks.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mixPicksArePostedToTheOpenMixScreenInALaterPickerToo() {
        media.add("Music", "one.mp3", 3000);
        media.add("Music", "two.mp3", 4000);
        // A picker closed earlier must not still hear the picks of the next one.
        ActivityController<SelectActivity> earlier = start(10006);
        // The panel is taken before destroy so its registration can be checked after.
        AudioSelectedFragment earlierPanel = fragment(earlier.get(), AudioSelectedFragment.class);
        earlier.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(earlier.get()));
        assertFalse(EventBus.getDefault().isRegistered(earlierPanel));
        // 20006 means the mix screen is already open, so Next posts rather than starts.
        SelectActivity activity = start(20006).get();
        ListView list = list(activity);
        tap(list, 1);
        tap(list, 2);
        ((TextView) activity.findViewById(R.id.next_view)).performClick();

        // The last event is the MixSelection carrying both picks.
        assertEquals(2, ((MixSelection) events.get(events.size() - 1)).getAudioList().size());
        assertTrue(activity.isFinishing());
    }

    private ActivityController<SelectActivity> start(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class);
        intent.putExtra("FROM", from);
        // setup() runs create, start and resume, so the pages are attached before the test looks
        // them up.
        return Robolectric.buildActivity(SelectActivity.class, intent).setup();
    }

    private static <T extends Fragment> T fragment(SelectActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type; none found fails the test with the
        // type's simple name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The gallery's list once its load has filled it. */
    private static ListView list(SelectActivity activity) {
        ViewPager pager = activity.findViewById(R.id.select_view_pager);
        // The gallery is page 0. A video fragment holds its list under video_list_view, any other
        // page under action_mode_bar.
        Fragment page = ((FragmentListPagerAdapter) pager.getAdapter()).getFragments().get(0);
        ListView list = (ListView) (page instanceof SelectVideoFragment
                ? page.getView().findViewById(R.id.video_list_view)
                : page.getView().findViewById(com.deb.jump.R.id.action_mode_bar));
        // The list turns visible once loading ends; the wait gives up at 5000 and fails the test.
        assertTrue(TestMedia.idleUntil(() -> list.getVisibility() == View.VISIBLE, 5000));
        return list;
    }

    private static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view is passed with the adapter's position and id, as a real tap would be.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        // Idling runs what the tap posted to the main looper before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(SimpleFileListFragment files, String name) {
        // Searches rows in order, skipping holders with no file. It returns -1 when the name is
        // absent, which a later tap would then fail on.
        FileListAdapter adapter = (FileListAdapter) files.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FileHolder holder = adapter.getFileHolder(i);
            if (holder.getFile() != null && holder.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(SelectActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
