/*
 * Robolectric tests drive the playlist feature end to end through its screens: the home tab, the
 * name dialog, the playlist screen with its list, gallery, options menu and repeat and shuffle
 * buttons, the add-songs screen, and the player. Each test starts with openTab, which stores the
 * HomeActivity controller in the home field that later helpers read. The app's started activities
 * are only queued here, so next takes the oldest queued intent, checks its target and builds that
 * activity, and intents must be consumed in the order they were started. swipe and assertLooks
 * check how the gallery snaps and scales its items, and songEnds moves the looper clock past a
 * song's length to test what the player does when a song finishes.
 */
package com.pelnotra.mp3player.foldermusicplayernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.AddtoPlaylist;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.HomeActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Playlist;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.TracksFragment;
import com.pelnotra.mp3player.foldermusicplayernew.widget.GalleryRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Set by openTab; create, songs and the tab checks all read it, so every test must call
     * openTab first.
     */
    private ActivityController<HomeActivity> home;

    @Test
    public void createOpensPlaylistAndTabListsIt() throws Exception {
        openTab();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.emptyplaylist).getVisibility());
        Playlist playlist = create("My Songs");
        // The typed name comes back without its space, so the tests expect names to be stored with
        // spaces dropped.
        assertEquals("MySongs", text(playlist, R.id.listname));
        assertEquals(View.VISIBLE, playlist.findViewById(R.id.emptylist).getVisibility());
        // The tab is expected to reload its list on resume, so pausing and resuming is what makes
        // the new playlist appear.
        home.pause().resume();
        idle();
        assertEquals(View.GONE, home.get().findViewById(R.id.emptyplaylist).getVisibility());
        View row = row(home.get(), R.id.popularrecyclerview, 0);
        assertEquals("MySongs", ((TextView) row.findViewById(R.id.playlist_name)).getText().toString());
        row.findViewById(R.id.openlist).performClick();
        assertEquals("MySongs", text(next(Playlist.class), R.id.listname));
    }

    @Test
    public void addSongsShowsThemInListAndGallery() throws Exception {
        openTab();
        // Rows 0 and 2 of the add screen are picked and row 1 is skipped, so the list must keep
        // the picked songs in order and leave the other out.
        Playlist playlist = withSongs("Road", 0, 2);
        assertEquals(View.GONE, playlist.findViewById(R.id.emptylist).getVisibility());
        assertEquals(name(songs().get(0)), rowText(playlist, 0));
        assertEquals(name(songs().get(2)), rowText(playlist, 1));
        assertEquals(2, ((RecyclerView) playlist.findViewById(R.id.galleryrecyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void playOpensPlayerOnCentredGallerySong() throws Exception {
        openTab();
        Playlist playlist = withSongs("Road", 0, 1, 2);
        GalleryRecyclerView gallery = playlist.findViewById(R.id.galleryrecyclerview);
        swipe(gallery, 1f);
        assertLooks(gallery, 1, 1f, 1f);
        // Items beside the centre are expected at 0.6 scale and 0.7 alpha, within assertLooks'
        // 0.02 tolerance.
        assertLooks(gallery, 0, 0.6f, 0.7f);
        assertLooks(gallery, 2, 0.6f, 0.7f);
        Intent intent = play(playlist);
        assertEquals(1, intent.getIntExtra("pos", -1));
        // The player gets the whole playlist, not just the centred song, and pos indexes into it.
        assertEquals(sub(0, 1, 2), intent.getStringArrayListExtra("music"));
        player(intent);
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
        assertPlaying(1);
    }

    @Test
    public void tabCountsTheSongsOfEachPlaylist() throws Exception {
        openTab();
        withSongs("Road", 0, 2);
        create("Mix");
        home.pause().resume();
        idle();
        // Rows follow creation order: Road, holding songs 0 and 2, then the empty Mix.
        assertEquals("2tracks", text(row(home.get(), R.id.popularrecyclerview, 0), R.id.playlist_tracks));
        assertEquals("0tracks", text(row(home.get(), R.id.popularrecyclerview, 1), R.id.playlist_tracks));
    }

    @Test
    public void deleteDropsPlaylistFromTab() throws Exception {
        openTab();
        Playlist playlist = create("Road");
        menu(playlist, R.id.delete);
        assertTrue(playlist.isFinishing());
        home.pause().resume();
        idle();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.emptyplaylist).getVisibility());
        assertEquals(0, ((RecyclerView) home.get().findViewById(R.id.popularrecyclerview)).getAdapter().getItemCount());
        // A name freed by delete can be created again and opens normally.
        assertEquals("Road", text(create("Road"), R.id.listname));
    }

    @Test
    public void databaseRenamesAndInsertsNames() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.create_table("Old");
        db.insertdata("Old", "a.mp3");
        db.ALTER_table("Old", "New");
        db.update("New", "Old");
        db.insert_data("Other");
        // MusicPlayer is read as the table of playlist names; after the rename and the second
        // insert it must list New then Other, with no row named Old.
        assertEquals(List.of("New", "Other"), rows(db.view_data("MusicPlayer")));
        // The renamed table keeps the song row inserted before the rename.
        assertEquals(List.of("a.mp3"), rows(db.view_data("New")));
    }

    @Test
    public void dialogRefusesBadNamesWithTheirErrors() throws Exception {
        openTab();
        home.get().findViewById(R.id.create_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.playlistname);
        // Each pair is an input and the error it must raise; " 1 Mix" expects the digit error, so
        // leading spaces are expected to be skipped before the digit check, and "  " counts as
        // empty.
        String[][] cases = {{"", "Enter Item Name"}, {"7up", "Numbere not Allow at First"},
                {"A", "Capital not Allow"}, {" 1 Mix", "Numbere not Allow at First"}, {"  ", "Enter Item Name"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            // Clearing the error first stops a stale error from the previous case passing the next
            // assertion.
            field.setError(null);
            dialog.findViewById(R.id.createplaylist).performClick();
            // The input is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], String.valueOf(field.getError()));
            assertTrue(dialog.isShowing());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, rows(new MyDatabase(home.get()).view_data("MusicPlayer")).size());
        field.setText("Ab");
        dialog.findViewById(R.id.createplaylist).performClick();
        assertEquals("Ab", next(Playlist.class).getIntent().getStringExtra("playlistname"));
    }

    @Test
    public void repeatOnLoopsTheSongInThePlayer() throws Exception {
        openTab();
        Playlist playlist = withSongs("Road", 0, 1);
        // Repeat is switched on in the playlist screen before play, and the player must carry it
        // over.
        playlist.findViewById(R.id.repeat).performClick();
        MusicPlayActivity player = player(play(playlist));
        assertNotNull(((ImageView) player.findViewById(R.id.repeat)).getColorFilter());
        assertNull(((ImageView) player.findViewById(R.id.random)).getColorFilter());
        songEnds();
        assertPlaying(0);
        assertTrue(MusicPlayActivity.mediaPlayer.isLooping());
    }

    @Test
    public void shuffleOnShowsInPlayerAndGoesOnAfterTheLastSong() throws Exception {
        openTab();
        Playlist playlist = withSongs("Road", 0, 1);
        // Shuffle on, then the gallery is moved to song 1, the last of two.
        playlist.findViewById(R.id.random).performClick();
        swipe(playlist.findViewById(R.id.galleryrecyclerview), 1f);
        Intent intent = play(playlist);
        assertEquals(1, intent.getIntExtra("pos", -1));
        MusicPlayActivity player = player(intent);
        assertNotNull(((ImageView) player.findViewById(R.id.random)).getColorFilter());
        assertNull(((ImageView) player.findViewById(R.id.repeat)).getColorFilter());
        // With shuffle on, playback goes on after the last song ends.
        songEnds();
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void togglingTwiceLeavesThePlayerInOrder() throws Exception {
        openTab();
        Playlist playlist = withSongs("Road", 0, 1);
        // Each button is clicked twice, so both should end up off.
        for (int id : new int[] {R.id.random, R.id.random, R.id.repeat, R.id.repeat}) playlist.findViewById(id).performClick();
        MusicPlayActivity player = player(play(playlist));
        assertNull(((ImageView) player.findViewById(R.id.random)).getColorFilter());
        assertNull(((ImageView) player.findViewById(R.id.repeat)).getColorFilter());
        songEnds();
        // With both off, the end of song 0 moves on to song 1 without looping.
        assertPlaying(1);
        assertFalse(MusicPlayActivity.mediaPlayer.isLooping());
    }

    @Test
    public void galleryStartsOnFirstSongAndSnapsToTheNearest() throws Exception {
        openTab();
        Playlist playlist = withSongs("Road", 0, 1, 2);
        GalleryRecyclerView gallery = playlist.findViewById(R.id.galleryrecyclerview);
        assertLooks(gallery, 0, 1f, 1f);
        assertLooks(gallery, 1, 0.6f, 0.7f);
        assertEquals(0, play(playlist).getIntExtra("pos", -1));
        // A drag of 1.7 widths from song 0 stops between songs 1 and 2, nearer 2, so the snap
        // settles on song 2.
        swipe(gallery, 1.7f);
        assertLooks(gallery, 2, 1f, 1f);
        assertEquals(2, play(playlist).getIntExtra("pos", -1));
        // A 0.4-width drag back from song 2 stops at 1.6, nearer 2 than 1, so the snap returns to
        // song 2.
        swipe(gallery, -0.4f);
        assertLooks(gallery, 2, 1f, 1f);
        assertEquals(2, play(playlist).getIntExtra("pos", -1));
    }

    private void openTab() throws Exception {
        Device.install(Device.music());
        // setup runs create, start and resume before the playlist tab is clicked; idle then runs
        // the work the click posted.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.playlist).performClick();
        idle();
    }

    private Playlist create(String name) {
        // The dialog is taken as the latest one shown; next then requires that the create button
        // started a Playlist.
        home.get().findViewById(R.id.create_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlistname)).setText(name);
        dialog.findViewById(R.id.createplaylist).performClick();
        return next(Playlist.class);
    }

    private Playlist withSongs(String name, int... rows) {
        menu(create(name), R.id.add);
        AddtoPlaylist add = next(AddtoPlaylist.class);
        // Row positions are compared by index with songs(); a position that gets no view holder
        // after row's layout fails here.
        for (int i : rows) row(add, R.id.addtolist, i).findViewById(R.id.add_to_list).performClick();
        add.findViewById(R.id.listsave).performClick();
        // Saving starts a fresh Playlist screen, and that new instance is returned rather than the
        // one create opened.
        return next(Playlist.class);
    }

    private void menu(Activity activity, int item) {
        activity.findViewById(R.id.list_more_option).performClick();
        idle();
        // androidx PopupMenu shows a PopupWindow holding a list of its items (ShadowPopupMenu misses it).
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int i = 0;
        while (((MenuItem) list.getAdapter().getItem(i)).getItemId() != item) i++;
        // The item view is passed as null and the position doubles as the row id.
        list.performItemClick(null, i, i);
        idle();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Removes the oldest started intent from the queue; null means nothing was started and
        // fails the assert.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with that intent so the activity sees its extras, such as the playlist name.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // A slow drag by the given number of item widths, then the snap settles.
    private static void swipe(GalleryRecyclerView gallery, float items) {
        // Every item is taken to be as wide as child 0; for 1.7 items of 300 pixels, dx is 510, so
        // each of the 20 moves adds 25.5 pixels.
        float dx = items * gallery.getChildAt(0).getWidth();
        long t = SystemClock.uptimeMillis();
        float x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Moves are 500 ms apart, spreading the drag over 10 seconds and keeping its speed
            // low.
            gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500L, MotionEvent.ACTION_MOVE, x - dx * i / 20, y, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10500, MotionEvent.ACTION_UP, x - dx, y, 0));
        // Two seconds of looper time let the snap scroll and the scale and alpha updates finish
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void assertLooks(GalleryRecyclerView gallery, int position, float scale, float alpha) {
        // Only laid-out positions have a view; any other gives null and fails on getScaleX.
        View item = gallery.getLayoutManager().findViewByPosition(position);
        assertEquals("scale " + position, scale, item.getScaleX(), 0.02f);
        assertEquals("alpha " + position, alpha, item.getAlpha(), 0.02f);
    }

    private static Intent play(Activity playlist) {
        // Returns the intent without launching the player, so pos and music can be checked first;
        // it is null if play started nothing.
        playlist.findViewById(R.id.play).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertPlaying(int song) {
        // mediaPlayer is static on MusicPlayActivity, so this reads the player of whichever screen
        // set it last.
        assertEquals(DataSource.toDataSource(songs().get(song)), shadowOf(MusicPlayActivity.mediaPlayer).getDataSource());
    }

    private static MusicPlayActivity player(Intent intent) {
        return Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
    }

    private static void songEnds() {
        // Moves the looper clock 50 ms past the current song's duration so its completion and what
        // follows it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MusicPlayActivity.mediaPlayer.getDuration() + 50));
    }

    private static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Exact 1080 by 1920 specs give the list a fixed viewport, and holders exist only for rows
        // laid out in it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity activity, int position) {
        return ((TextView) row(activity, R.id.list, position).findViewById(R.id.list_song_name)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> songs() {
        return TracksFragment.getsongs(home.get());
    }

    private ArrayList<String> sub(int... rows) {
        ArrayList<String> out = new ArrayList<>();
        for (int i : rows) out.add(songs().get(i));
        return out;
    }

    private static String name(String path) {
        // A path with no slash gives -1 from lastIndexOf, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static List<String> rows(Cursor cursor) {
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) out.add(cursor.getString(0));
        cursor.close();
        return out;
    }

    private static void idle() {
        // Runs tasks already due without moving the looper clock; delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
