/*
 * Robolectric tests that drive the splash screen, the home tabs and the grouped list screens
 * through their views, then check what those views start and store. Most tests call home(), which
 * runs Device.install(Device.music()), builds HomeActivity and idles the main looper. list() then
 * lays out the first RecyclerView at a fixed size, so rows can be found by their first TextView
 * and tapped. Each tap's started intent is popped from the shadow application and either built
 * into the next screen or checked as a player launch. Results are compared with the "song"
 * preference, a Gson list of paths, and with the "Favorites" table read through MyDatabase.
 */
package com.pelnotra.mp3player.foldermusicplayernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.AddtoPlaylist;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.AlbumList;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Artistlist;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.FolderListActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Genreslist;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.HomeActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.SlapshActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Positions given to tab(), which clicks the child at that index under R.id.tab_layout; tests
     * that click no tab work on the list home() shows first.
     */
    private static final int FAVORITES = 1, ARTISTS = 2, ALBUMS = 3, GENRES = 4, FOLDER = 5;

    @Test
    public void startOpensHomeAfterItsTimersWhenPermitted() throws Exception {
        Device.install(Device.music());
        Robolectric.buildActivity(SlapshActivity.class).setup();
        // The looper's fake clock covers Handler delays, the real sleep covers timers that count
        // wall time, and the final idle runs whatever those timers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        idle();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksAndClosesOnDenial() {
        // Denied before the splash is built, so its permission check already sees the permission
        // missing.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SlapshActivity splash = Robolectric.buildActivity(SlapshActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String[] perms = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(perms));
        // Request code 1 and a single denial are fed straight into the callback, the same way the
        // framework would report the user's answer.
        splash.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tracksListsEveryMp3AndPlaysTheTappedOne() throws Exception {
        RecyclerView tracks = list(home());
        // Sorted because these tests check which tracks are listed, not the order the list uses.
        assertEquals(List.of("blue.mp3", "encore.mp3", "night.mp3", "rain.mp3", "road.mp3", "untitled.mp3"), sorted(names(tracks)));
        List<String> saved = savedSongs();
        // The saved preference must hold one path per listed row, including encore.mp3 from the
        // nested Jazz/Live folder.
        assertEquals(sorted(names(tracks)), sorted(saved.stream().map(p -> new File(p).getName()).toList()));
        assertTrue(saved.contains(path("Jazz/Live/encore.mp3")));
        row(tracks, "blue.mp3").findViewById(R.id.song_img).performClick();
        // "pos" is an index into the saved path list, not the row's position on screen; for
        // example, if Jazz/blue.mp3 is third in the preference, the image tap must send 2.
        assertEquals(saved.indexOf(path("Jazz/blue.mp3")), started().getIntExtra("pos", -1));
        tap(tracks, "night.mp3");
        Intent intent = started();
        // The whole saved list goes to the player in its stored order, so "pos" and "music" stay
        // consistent with each other.
        assertEquals(saved, intent.getStringArrayListExtra("music"));
        assertPlays(intent, "Night Drive");
    }

    @Test
    public void favouriteHeartAddsAndTheFavoritesTabRemoves() throws Exception {
        Activity home = home();
        View heart = heart(row(list(home), "rain.mp3"));
        heart.performClick();
        // ic_likedark marks a favourite and ic_likelight a non-favourite throughout these tests.
        assertEquals(R.drawable.ic_likedark, icon(heart));
        assertEquals(List.of(path("Jazz/rain.mp3")), favourites());
        tab(home, FAVORITES);
        assertEquals(List.of("rain.mp3"), names(list(home)));
        // In the Favorites tab, un-hearting a row must remove it from the list at once as well as
        // from the table.
        heart(row(list(home), "rain.mp3")).performClick();
        assertEquals(List.of(), names(list(home)));
        assertEquals(List.of(), favourites());
    }

    @Test
    public void shareSendsTheFileThroughTheAppsFileProvider() throws Exception {
        menu(row(list(home()), "road.mp3"), "Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the file's Uri travels inside
        // that intent as EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelnotra.mp3player.foldermusicplayernew.provider", uri.getAuthority());
        // A null projection still returns DISPLAY_NAME, which proves the provider resolves the Uri
        // back to the shared file.
        try (Cursor file = app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("road.mp3", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void artistsListEachOnceAndOpenTheirSongs() throws Exception {
        // Comparing the whole sorted list catches duplicates: an artist listed twice would add a
        // second entry and fail the check.
        group(ARTISTS, List.of("(Unknown)", "Mina Cole", "The Drivers"), "Mina Cole", List.of("blue.mp3", "encore.mp3", "rain.mp3"), "encore.mp3", "Encore");
    }

    @Test
    public void albumsListEachOnceAndOpenTheirSongs() throws Exception {
        group(ALBUMS, List.of("Highway", "Late Set", "Live at Eight", "Unknown"), "Late Set", List.of("blue.mp3", "rain.mp3"), "rain.mp3", "Rain Song");
    }

    @Test
    public void genresListEachOnceAndOpenTheirSongs() throws Exception {
        group(GENRES, List.of("(Unknown)", "Jazz", "Rock"), "Rock", List.of("night.mp3", "road.mp3"), "road.mp3", "Open Road");
    }

    @Test
    public void foldersListEachOnceAndOpenTheirOwnSongsOnly() throws Exception {
        // The storage root's own directory name is listed among the folders alongside Jazz, Live
        // and Rock.
        List<String> folders = sorted(List.of("Jazz", "Live", "Rock", Environment.getExternalStorageDirectory().getName()));
        // Jazz must list only blue and rain; encore.mp3 sits in Jazz/Live and belongs to the Live
        // folder only.
        group(FOLDER, folders, "Jazz", List.of("blue.mp3", "rain.mp3"), "blue.mp3", "Blue Hour");
    }

    @Test
    public void genreSongHeartTogglesTheFavoritesTable() throws Exception {
        Activity home = home();
        tab(home, GENRES);
        // Genre song rows use their own heart id, genres_like_song, which heart() also matches.
        View heart = heart(row(list(open(list(home), "Rock")), "road.mp3"));
        heart.performClick();
        assertEquals(R.drawable.ic_likedark, icon(heart));
        assertEquals(List.of(path("Rock/road.mp3")), favourites());
        heart.performClick();
        assertEquals(R.drawable.ic_likelight, icon(heart));
        assertEquals(List.of(), favourites());
    }

    @Test
    public void untaggedTracksGroupUnderTheLabelsTheirScreensMatch() throws Exception {
        Activity home = home();
        // Each tab is paired with the label its group screen filters on; the spelling differs
        // between albums and the other two tabs.
        Object[][] cases = {{ARTISTS, "(Unknown)"}, {ALBUMS, "Unknown"}, {GENRES, "(Unknown)"}};
        for (Object[] c : cases) {
            tab(home, (Integer) c[0]);
            assertEquals(List.of("untitled.mp3"), names(list(open(list(home), (String) c[1]))));
        }
    }

    @Test
    public void favouriteMenuTogglesAgainstTheTableAndTheHeartFollows() throws Exception {
        RecyclerView tracks = list(home());
        View road = row(tracks, "road.mp3"), blue = row(tracks, "blue.mp3");
        // menu() returns the titles shown before the pick, so the first call proves a
        // non-favourite row offers "Add to Favorite".
        assertEquals(List.of("Add to Favorite", "Share"), menu(road, "Add to Favorite"));
        assertEquals(List.of("Add to Favorite", "Share"), menu(blue, "Add to Favorite"));
        assertEquals(R.drawable.ic_likedark, icon(heart(road)));
        // After the add, the same row's menu must offer the remove item, and the heart must turn
        // light again after it.
        assertEquals(List.of("Remove to Favorite", "Share"), menu(road, "Remove to Favorite"));
        assertEquals(R.drawable.ic_likelight, icon(heart(road)));
        assertEquals(List.of(path("Jazz/blue.mp3")), favourites());
        // blue was added through the menu, so its heart must read the table and remove the entry
        // rather than add a second one.
        heart(blue).performClick();
        assertEquals(R.drawable.ic_likelight, icon(heart(blue)));
        assertEquals(List.of(), favourites());
    }

    @Test
    public void favoritesTabDropsAnyRowByHeartOrMenu() throws Exception {
        Activity home = home();
        // Three favourites are added from the tracks list; the Favorites tab then shows them in
        // whatever order it uses, hence the sort below.
        for (String name : List.of("road.mp3", "blue.mp3", "rain.mp3")) heart(row(list(home), name)).performClick();
        tab(home, FAVORITES);
        heart(row(list(home), "road.mp3")).performClick();
        assertEquals(List.of("blue.mp3", "rain.mp3"), sorted(names(list(home))));
        menu(row(list(home), "rain.mp3"), "Remove to Favorite");
        assertEquals(List.of("blue.mp3"), names(list(home)));
        assertEquals(List.of(path("Jazz/blue.mp3")), favourites());
    }

    @Test
    public void heartsStayTrueWhenRowsAreReusedWhileScrolling() throws Exception {
        RecyclerView tracks = list(home());
        List<String> names = names(tracks);
        for (String name : names.subList(0, 3)) heart(row(tracks, name)).performClick();
        // The viewport is one row tall and each scroll moves one row, so almost every step rebinds
        // a recycled view to a different song.
        int height = tracks.getChildAt(0).getHeight();
        // Twelve steps: six rows down, then six back up, so rows are rebound in both directions.
        for (int step = 0; step < 12; step++) {
            layout(tracks, height);
            for (int i = 0; i < tracks.getChildCount(); i++) {
                View row = tracks.getChildAt(i);
                // Only the first three names from the initial list were hearted; any reused row
                // that still showed an old icon would fail here, with the row's text as the
                // message.
                assertEquals(text(row), names.indexOf(text(row)) < 3 ? R.drawable.ic_likedark : R.drawable.ic_likelight, icon(heart(row)));
            }
            tracks.scrollBy(0, step < 6 ? height : -height);
        }
    }

    @Test
    public void listScreensOpenEmptyBeforeAnySongListIsSaved() throws Exception {
        // Each screen reads its group name from its own extra key, used here as spelled.
        Object[][] screens = {{AddtoPlaylist.class, "playname"}, {AlbumList.class, "albumname"}, {Artistlist.class, "artistname"},
                {Genreslist.class, "genresname"}, {FolderListActivity.class, "foldarname"}};
        for (Object[] s : screens) {
            Activity screen = build(new Intent(app(), (Class<?>) s[0]).putExtra((String) s[1], "Jazz"));
            // No "song" preference exists yet in this test, so each adapter must be set but hold
            // no items.
            assertEquals(0, list(screen).getAdapter().getItemCount());
            if (screen instanceof AddtoPlaylist) assertEquals(View.VISIBLE, screen.findViewById(R.id.textempty).getVisibility());
        }
    }

    @Test
    public void unreadableSongCountsAsUntaggedOnTheListScreens() throws Exception {
        Device.install(Device.music());
        String road = path("Rock/road.mp3"), night = path("Rock/night.mp3");
        // The deleted file stays in the saved list, so the screens must cope with a path they
        // cannot read.
        Device.delete(night);
        // commit() writes synchronously, so the screens built below read the new list.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("song", new Gson().toJson(List.of(road, night))).commit();
        Object[][] cases = {{Artistlist.class, "artistname", "The Drivers", "(Unknown)"},
                {AlbumList.class, "albumname", "Highway", "Unknown"}, {Genreslist.class, "genresname", "Rock", "(Unknown)"}};
        for (Object[] c : cases) {
            Intent tagged = new Intent(app(), (Class<?>) c[0]).putExtra((String) c[1], (String) c[2]);
            assertEquals(List.of("road.mp3"), names(list(build(tagged))));
            // A copy of the intent with only the group extra swapped makes the deleted song show
            // up under the untagged label.
            assertEquals(List.of("night.mp3"), names(list(build(new Intent(tagged).putExtra((String) c[1], (String) c[3])))));
        }
    }

    /**
     * Shared body of the per-tab tests: open a tab, check its sorted group names, open one group,
     * check its sorted songs, then tap one and check the player's title.
     */
    private static void group(int tab, List<String> groups, String group, List<String> songs, String song, String title) throws Exception {
        Activity home = home();
        tab(home, tab);
        assertEquals(groups, sorted(names(list(home))));
        RecyclerView screen = list(open(list(home), group));
        assertEquals(songs, sorted(names(screen)));
        tap(screen, song);
        assertPlays(started(), title);
    }

    /**
     * setup() runs create, start, resume and makes the window visible; the idle afterwards runs
     * whatever loading work was posted during setup.
     */
    private static Activity home() throws Exception {
        Device.install(Device.music());
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Clicks the direct child at that position and idles so the chosen tab's list is in place
     * before the caller looks for it.
     */
    private static void tab(Activity home, int position) {
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        idle();
    }

    /** Taps the named row and builds the screen it starts, waiting for its loading task. */
    private static Activity open(RecyclerView list, String name) throws Exception {
        tap(list, name);
        // started() pops the intent the tap produced, so the tap must start an activity or the
        // lookup fails.
        return build(started());
    }

    /**
     * The activity class comes from the intent's component name, and the polling loop waits up to
     * 200 rounds of 10 ms, about two seconds, for the first RecyclerView to get an adapter, idling
     * each round so results posted by the loading work are applied.
     */
    private static Activity build(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 200 && find(screen.getWindow().getDecorView(), RecyclerView.class).getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return screen;
    }

    private static void assertPlays(Intent intent, String title) {
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        // no setup(): idling never ends, the player's Handler reposting a runnable with 0 delay
        Activity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).create().start().postCreate(null).resume().get();
        // mediaPlayer is static on MusicPlayActivity, so playback is read from the class rather
        // than from the built activity.
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(title, ((TextView) player.findViewById(R.id.songname)).getText().toString());
    }

    /** Opens the row's "more" menu, taps the item titled pick, and returns the titles shown. */
    private static List<String> menu(View row, String pick) {
        // Tracks rows and favourites rows use different ids for their "more" button; whichever
        // comes first is clicked.
        first(row, v -> v.getId() == R.id.more_option || v.getId() == R.id.fav_more_option).performClick();
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] roots = windows.getViewRootNames();
        // The popup opens in its own window; the last root name is taken as the newest window, and
        // its first ListView holds the menu.
        ListView popup = find(windows.getRootView(roots[roots.length - 1]), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getCount(); i++) titles.add(((MenuItem) popup.getItemAtPosition(i)).getTitle().toString());
        assertTrue(pick + " in " + titles, titles.contains(pick));
        // Clicks by index with no child view, which is enough for the popup's item click listener.
        popup.performItemClick(null, titles.indexOf(pick), 0);
        idle();
        return titles;
    }

    /**
     * Lays the list out 1080 by 4000 so that the rows the tests need are attached children;
     * names() and row() only see attached children.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull("no list", list);
        layout(list, 4000);
        return list;
    }

    /**
     * Exact measure specs force the given size, so the caller controls how many rows are attached.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The first text of each row on screen. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i)));
        return names;
    }

    /**
     * Matches the row's first TextView exactly and fails the test with the missing name instead of
     * returning null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /**
     * Clicks the first clickable view in depth-first order, which is the row itself if the row is
     * clickable.
     */
    private static void tap(RecyclerView list, String name) {
        first(row(list, name), View::isClickable).performClick();
        idle();
    }

    /**
     * The first TextView found depth-first, so a row's label is whichever TextView comes first in
     * its layout.
     */
    private static String text(View row) {
        return find(row, TextView.class).getText().toString();
    }

    /**
     * Returns null when nothing matches, since casting null succeeds.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /**
     * Depth-first, parent before children: the view itself is tested first, a non-group that fails
     * gives null, otherwise children are searched in index order. For example, a row holding an
     * ImageView then a TextView yields the TextView when searching for TextView.
     */
    private static View first(View view, Predicate<View> wanted) {
        if (wanted.test(view) || !(view instanceof ViewGroup)) return wanted.test(view) ? view : null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Tracks, favourites and genre rows each use their own heart id.
     */
    private static View heart(View row) {
        return first(row, v -> v.getId() == R.id.like_song || v.getId() == R.id.fav_like_song || v.getId() == R.id.genres_like_song);
    }

    /**
     * The shadow records which resource the drawable was inflated from, so icons are compared as
     * R.drawable ids.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Column 0 of each row is taken as the stored path, in cursor order.
     */
    private static List<String> favourites() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = new MyDatabase(app()).view_data("Favorites")) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
        }
        return paths;
    }

    /**
     * Gson returns null when the preference is missing.
     */
    private static List<String> savedSongs() {
        String json = PreferenceManager.getDefaultSharedPreferences(app()).getString("song", null);
        return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    private static String path(String relative) {
        return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
    }

    /**
     * Sorts a copy in natural order and leaves the caller's list unchanged.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one started intent, so calls must follow the order in which the starts
     * happened.
     */
    private static Intent started() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }
}
