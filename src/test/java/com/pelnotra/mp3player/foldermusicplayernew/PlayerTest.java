/*
 * Robolectric tests of playback as seen from MusicPlayActivity, the home screen's bottom bar, the
 * media notification, the sleep timer, the equalizer, shuffle and repeat. Each test begins with
 * open(), which builds HomeActivity, taps a Tracks row's play button and builds the player from
 * the intent it starts; back() then closes the player and puts Home in front again. Which track is
 * loaded is read by now(), matching the shadow MediaPlayer's data source against the order from
 * TracksFragment.getsongs. Playback time moves with the main looper's fake clock, while tick()
 * sleeps in real time so Timer threads can post their updates. The static
 * MusicPlayActivity.mediaPlayer is shared by every screen and is read once per test into mp.
 */
package com.pelnotra.mp3player.foldermusicplayernew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Equalizer_Activity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.HomeActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.TracksFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Services.OnClearFromRecentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Expected titles by file name; untitled.mp3 is absent, so checks fall back to "" on the home
     * bar and "Name" on the player screen.
     */
    private static final Map<String, String> TITLES = Map.of("road.mp3", "Open Road", "night.mp3", "Night Drive",
            "blue.mp3", "Blue Hour", "rain.mp3", "Rain Song", "encore.mp3", "Encore");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once when the test instance is built; every assertion about playback goes through this
     * reference.
     */
    private final MediaPlayer mp = MusicPlayActivity.mediaPlayer;
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * Controllers are kept so back() and later steps can drive each screen's lifecycle directly.
     */
    private ActivityController<HomeActivity> home;
    private ActivityController<MusicPlayActivity> player;
    private List<String> songs;

    private MusicPlayActivity open(String file) throws Exception {
        // The index is computed lazily because songs is only known once open() has loaded Home.
        return open(() -> index(file));
    }

    /** Home, then a tap on the chosen Tracks row; returns the player it starts. */
    private MusicPlayActivity open(IntSupplier choice) throws Exception {
        Device.install(Device.music());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(0);
        // This order defines every index used by index(), file() and now().
        songs = TracksFragment.getsongs(app);
        RecyclerView rows = home.get().findViewById(R.id.recyclerview);
        // A height spec of 0 is UNSPECIFIED, so the list measures to its full content height and
        // the layout below attaches every row, letting findViewHolderForAdapterPosition reach any
        // index.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        int at = choice.getAsInt();
        View row = rows.findViewHolderForAdapterPosition(at).itemView;
        // Guards that the adapter order matches getsongs before the chosen row is played.
        assertEquals(file(at), ((TextView) row.findViewById(R.id.song_name)).getText().toString());
        row.findViewById(R.id.play_sound).performClick();
        // Home is paused and stopped as if the player had covered it; back() later restarts it.
        home.pause().stop();
        return play(shadowOf(app).getNextStartedActivity());
    }

    private MusicPlayActivity play(Intent intent) {
        player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup();
        return player.get();
    }

    /** The player's back button, then Home in front again. */
    private HomeActivity back() {
        click(player.get(), R.id.backbtn);
        // The player is destroyed before Home resumes, matching the order in which the real
        // screens would change.
        player.pause().stop().destroy();
        home.restart().resume();
        idle(0);
        return home.get();
    }

    private int index(String file) {
        for (int i = 0; i < songs.size(); i++) if (file(i).equals(file)) return i;
        throw new AssertionError(file);
    }

    private String file(int i) {
        return new File(songs.get(i)).getName();
    }

    /** Index of the track the player has loaded. */
    private int now() {
        // Converts each path to a DataSource so it can be compared with the shadow's; gives -1
        // when the loaded source is not in the list.
        return songs.stream().map(DataSource::toDataSource).toList().indexOf(shadowOf(mp).getDataSource());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Advances the fake clock by millis and runs every task due by then; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the screens' real-time Timers post a tick, then runs it. */
    private static void tick() throws InterruptedException {
        // 1200 ms of wall time, after which the idle runs the tick the Timer posted to the main
        // thread.
        Thread.sleep(1200);
        idle(0);
    }

    /** The player's menu, then the item titled title in the popup's list. */
    private void menu(MusicPlayActivity p, String title) {
        click(p, R.id.more_play_option);
        // Items are matched by their toString(), and the click passes the attached child, position
        // and id as a real tap would.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle(0);
                return;
            }
        }
        throw new AssertionError(title);
    }

    private Notification notification() {
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be posted at any time; a second one would fail every check
        // that reads it.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private String title() {
        return (String) notification().extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    /**
     * Actions 0, 1 and 2 are previous, play and next; with suffix "1" the expected names become
     * "actionprevious1", "actionplay1" and "actionnext1".
     */
    private void assertActions(String suffix) {
        String[] names = {"actionprevious", "actionplay", "actionnext"};
        for (int i = 0; i < names.length; i++) {
            Intent sent = shadowOf(notification().actions[i].actionIntent).getSavedIntent();
            assertEquals("TRACKS_TRACKS", sent.getAction());
            assertEquals(names[i] + suffix, sent.getStringExtra("actionname"));
        }
    }

    private void press(int i) throws Exception {
        // Sends the pending intent as the notification button would, then idles so its receiver
        // runs.
        notification().actions[i].actionIntent.send();
        idle(0);
    }

    @Test
    public void playerPlaysTheTappedSongAndHomeBarShowsItAfterBack() throws Exception {
        MusicPlayActivity p = open("blue.mp3");
        assertEquals(index("blue.mp3"), now());
        assertTrue(mp.isPlaying());
        assertEquals("Blue Hour", text(p, R.id.songname));
        assertEquals("Mina Cole", text(p, R.id.songartist));
        // Plays 400 ms so the pause below happens at a position still shown as "0:00".
        idle(400);
        click(p, R.id.play);
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.ic_play, icon(p, R.id.play));
        // A further second while paused must not move the start timer; the end timer shows the
        // file's one-second length.
        idle(1000);
        assertEquals("0:00", text(p, R.id.starttimer));
        assertEquals("0:01", text(p, R.id.endtimer));
        tick();
        // The wave shows progress as a percent of duration, matched within half a percent.
        assertEquals(100f * mp.getCurrentPosition() / mp.getDuration(), MusicPlayActivity.mAudioWaveView.getProgress(), 0.5f);
        View wave = p.findViewById(R.id.wave);
        // A 1000-pixel-wide wave makes the touch at x=750 a three-quarter seek, checked within 2
        // ms.
        wave.layout(0, 0, 1000, 80);
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 750, 40, 0));
        idle(0);
        assertEquals(mp.getDuration() * 3 / 4, mp.getCurrentPosition(), 2);
        click(p, R.id.play);
        assertTrue(mp.isPlaying());
        HomeActivity h = back();
        assertTrue(mp.isPlaying());
        assertEquals(index("blue.mp3"), now());
        assertEquals(View.VISIBLE, h.findViewById(R.id.playbottom).getVisibility());
        assertEquals("Blue Hour", text(h, R.id.play_song_name));
        assertEquals("Mina Cole", text(h, R.id.play_song_artist_name));
    }

    @Test
    public void homeBarPlaysPausesSkipsFollowsAndReopensThePlayer() throws Exception {
        open("night.mp3");
        HomeActivity h = back();
        // Next wraps with the modulo, so the last track's next is index 0.
        int at = index("night.mp3"), next = (at + 1) % songs.size();
        click(h, R.id.play_song);
        assertFalse(mp.isPlaying());
        click(h, R.id.play_song);
        assertTrue(mp.isPlaying());
        click(h, R.id.next_song);
        assertEquals(next, now());
        assertEquals(TITLES.getOrDefault(file(next), ""), text(h, R.id.play_song_name));
        click(h, R.id.previous_song);
        assertEquals(at, now());
        assertEquals("Night Drive", text(h, R.id.play_song_name));
        // Enough playing time for the bar's tick to find a non-zero position.
        idle(600);
        tick();
        SeekBar bar = h.findViewById(R.id.seekbar);
        assertTrue(bar.getProgress() > 0);
        // The seek bar holds the percent played, within one point of rounding.
        assertEquals(100 * mp.getCurrentPosition() / mp.getDuration(), bar.getProgress(), 1);
        click(h, R.id.play_music);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The home bar reopens the player with the full song list in getsongs order.
        assertEquals(songs, intent.getStringArrayListExtra("music"));
        MusicPlayActivity p = play(intent);
        assertEquals(at, now());
        assertEquals("Night Drive", text(p, R.id.songname));
    }

    @Test
    public void songEndingWhileHomeIsInFrontMovesHomeBarOn() throws Exception {
        open("rain.mp3");
        HomeActivity h = back();
        int next = (index("rain.mp3") + 1) % songs.size();
        // Fifty milliseconds past the end lets completion advance to the next track while Home is
        // in front.
        idle(mp.getDuration() + 50);
        assertEquals(next, now());
        assertEquals(TITLES.getOrDefault(file(next), ""), text(h, R.id.play_song_name));
        click(h, R.id.next_song);
        // The bar's own next continues from the track completion moved to.
        assertEquals((next + 1) % songs.size(), now());
    }

    @Test
    public void notificationFollowsPlaybackItsButtonsDriveTheScreenInFrontAndRecentsClearIt() throws Exception {
        MusicPlayActivity p = open("rain.mp3");
        int at = index("rain.mp3"), next = (at + 1) % songs.size();
        assertEquals("Rain Song", title());
        assertEquals("Mina Cole", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the player in front, the action names carry no suffix.
        assertActions("");
        press(1);
        assertFalse(mp.isPlaying());
        // The play action's icon switches to ic_play once playback is paused.
        assertEquals(R.drawable.ic_play, notification().actions[1].getIcon().getResId());
        press(1);
        assertTrue(mp.isPlaying());
        press(2);
        assertEquals(next, now());
        assertEquals(TITLES.get(file(next)), title());
        press(0);
        assertEquals(at, now());
        assertEquals("Rain Song", text(p, R.id.songname));
        HomeActivity h = back();
        // With Home in front, each action name gains the suffix "1", and the presses below drive
        // Home's bar.
        assertActions("1");
        press(1);
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.ic_play, icon(h, R.id.play_song));
        press(2);
        assertTrue(mp.isPlaying());
        assertEquals(next, now());
        press(0);
        assertEquals(at, now());
        assertEquals("Rain Song", text(h, R.id.play_song_name));

        // The service started earlier is built from its own start intent; removing the task must
        // clear the notification and stop the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());
        Service service = Robolectric.buildService(OnClearFromRecentService.class, started).create().get();
        service.onTaskRemoved(null);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sleepTimerPausesPlaybackWhenEachChoiceIsUp() throws Exception {
        MusicPlayActivity p = open("encore.mp3");
        int[] ids = {R.id.fivemin, R.id.onezeromin, R.id.onefivemin, R.id.twozeromin, R.id.threezeromin, R.id.oneh};
        int[] minutes = {5, 10, 15, 20, 30, 60};
        for (int i = 0; i < ids.length; i++) {
            // A previous round ended paused, so playback is resumed before each new timer is
            // chosen.
            if (!mp.isPlaying()) click(p, R.id.play);
            menu(p, "Sleep timer");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            // One second short of the chosen time it must still be playing, and two seconds later
            // paused; for five minutes that is 299000 ms, then 301000 ms.
            idle(minutes[i] * 60_000L - 1000);
            assertTrue(minutes[i] + " min", mp.isPlaying());
            idle(2000);
            assertFalse(minutes[i] + " min", mp.isPlaying());
            assertEquals(R.drawable.ic_play, icon(p, R.id.play));
        }
    }

    @Test
    public void equalizerOpensWhilePlayingAppliesItsSettingsAndShowsThemAgain() throws Exception {
        MusicPlayActivity p = open("road.mp3");
        click(p, R.id.play);
        menu(p, "Equalizer");
        // With playback paused, the equalizer refuses to open and shows a toast instead.
        assertEquals("First Play Song", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        click(p, R.id.play);
        menu(p, "Equalizer");
        ActivityController<Equalizer_Activity> eq = Robolectric.buildActivity(Equalizer_Activity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        int[] bands = {R.id.band1, R.id.band2, R.id.band3, R.id.band4, R.id.band5};
        // Bands get 10, 20, 30, 40 and 50, so each one's value is distinct and a mix-up would
        // show.
        for (int i = 0; i < bands.length; i++) ((SeekBar) eq.get().findViewById(bands[i])).setProgress(10 * (i + 1));
        ((SeekBar) eq.get().findViewById(R.id.bassboost)).setProgress(600);
        ((Spinner) eq.get().findViewById(R.id.reverb)).setSelection(PresetReverb.PRESET_LARGEHALL);
        idle(0);
        // The static effects are read through reflection to prove the settings reached the audio
        // effects, not just the views.
        assertEquals(600, ((BassBoost) effect("bassBoost")).getRoundedStrength());
        assertEquals(PresetReverb.PRESET_LARGEHALL, ((PresetReverb) effect("presetReverb")).getPreset());
        eq.pause().stop().destroy();

        // Reopening must restore every band, the bass boost and the reverb preset from what was
        // set before.
        menu(p, "Equalizer");
        Equalizer_Activity again = Robolectric.buildActivity(Equalizer_Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < bands.length; i++) assertEquals(10 * (i + 1), ((SeekBar) again.findViewById(bands[i])).getProgress());
        assertEquals(600, ((SeekBar) again.findViewById(R.id.bassboost)).getProgress());
        assertEquals(PresetReverb.PRESET_LARGEHALL, ((Spinner) again.findViewById(R.id.reverb)).getSelectedItemPosition());
    }

    /** Equalizer_Activity's static effect of that name (package-private). */
    private static Object effect(String name) throws Exception {
        // The field is static, so get(null) reads it without an instance.
        java.lang.reflect.Field field = Equalizer_Activity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void nextAndPreviousWrapAtTheEndsInPlayerAndHomeBar() throws Exception {
        // Starts on the last track so next must wrap to 0 and previous wrap back.
        MusicPlayActivity p = open(() -> songs.size() - 1);
        int last = songs.size() - 1;
        click(p, R.id.next);
        assertEquals(0, now());
        click(p, R.id.previous);
        assertEquals(last, now());
        HomeActivity h = back();
        click(h, R.id.next_song);
        assertEquals(0, now());
        click(h, R.id.previous_song);
        assertEquals(last, now());
    }

    /** Taps next (in shuffle) until the last track, each time landing on a later one. */
    private void shuffleToLast(MusicPlayActivity p) {
        // Loops until the last index; each next must land strictly later, so the loop always ends,
        // and the static pos and the shown title must agree with it.
        for (int before = now(); before < songs.size() - 1; before = now()) {
            click(p, R.id.next);
            assertTrue(now() > before);
            assertEquals(now(), MusicPlayActivity.pos);
            assertEquals(TITLES.getOrDefault(file(now()), "Name"), text(p, R.id.songname));
        }
    }

    @Test
    public void shufflePlaysOnlyLaterSongsAndStartsOverAfterTheLast() throws Exception {
        MusicPlayActivity p = open(() -> 0);
        click(p, R.id.random);
        shuffleToLast(p);
        // After the last track, shuffle's next restarts at 0 and keeps playing.
        click(p, R.id.next);
        assertTrue(mp.isPlaying());
        assertEquals(0, now());
        shuffleToLast(p);
        HomeActivity h = back();
        click(h, R.id.next_song);
        assertTrue(mp.isPlaying());
        assertEquals(0, now());
    }

    @Test
    public void repeatLoopsTheSongUntilTurnedOffAndIsKeptForTheNextOpening() throws Exception {
        MusicPlayActivity p = open("blue.mp3");
        int at = index("blue.mp3");
        click(p, R.id.repeat);
        // Three full durations stay on the same track because completion repeats it.
        idle(3L * mp.getDuration());
        assertEquals(at, now());
        assertTrue(mp.isPlaying());
        HomeActivity h = back();
        // With repeat on, the home bar's next also keeps the same track.
        click(h, R.id.next_song);
        assertEquals(at, now());
        click(h, R.id.play_music);
        p = play(shadowOf(app).getNextStartedActivity());
        // The reopened player keeps repeat on, so the track still loops.
        idle(3L * mp.getDuration());
        assertEquals(at, now());
        click(p, R.id.repeat);
        // Once repeat is off, one duration plus 10 ms moves to the following track.
        idle(mp.getDuration() + 10);
        assertEquals((at + 1) % songs.size(), now());
    }

    /** Pauses with play, then taps next: playback goes on and play shows the pause icon. */
    private void pauseThenNext(Activity screen, int play, int next) {
        click(screen, play);
        assertFalse(mp.isPlaying());
        click(screen, next);
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(screen, play));
    }

    @Test
    public void nextFromPauseShowsPauseInShuffleAndRepeat() throws Exception {
        MusicPlayActivity p = open(() -> 0);
        click(p, R.id.random);
        pauseThenNext(p, R.id.play, R.id.next);
        click(p, R.id.random);
        click(p, R.id.repeat);
        pauseThenNext(p, R.id.play, R.id.next);
        HomeActivity h = back();
        pauseThenNext(h, R.id.play_song, R.id.next_song);
        // Shuffle is switched on for the home bar by writing the "random" flag straight into the
        // "music" preferences.
        app.getSharedPreferences("music", 0).edit().putBoolean("random", true).commit();
        pauseThenNext(h, R.id.play_song, R.id.next_song);
    }

    @Test
    public void notificationActionMovesOneTrackAfterTheScreensAreReopened() throws Exception {
        open("rain.mp3");
        int at = index("rain.mp3");
        // Reopens the player from the home bar so the notification targets the new screens.
        click(back(), R.id.play_music);
        play(shadowOf(app).getNextStartedActivity());
        press(2);
        assertEquals((at + 1) % songs.size(), now());
        back();
        // Recreating Home must leave exactly one receiver, so previous moves back a single track
        // and pos follows it.
        home.recreate();
        idle(0);
        press(0);
        assertEquals(at, now());
        assertEquals(at, MusicPlayActivity.pos);
    }

    @Test
    public void screensStopTheirTimersWhenLeft() throws Exception {
        // Threads alive before the test are excluded, so only timers the screens start are
        // counted.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        open("road.mp3");
        back();
        for (int i = 0; i < 3; i++) home.pause().resume();
        long timers = 0;
        for (int i = 0; i < 100; i++) {
            // java.util.Timer names its threads "Timer-" followed by a number; polling up to 100
            // times 20 ms waits for stopped timers to end.
            timers = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().startsWith("Timer-") && t.isAlive() && !before.contains(t)).count();
            if (timers == 1) break;
            Thread.sleep(20);
        }
        assertEquals("the Timer of Home in front", 1, timers);
    }

    @Test
    public void aSongDeletedFromStorageShowsPlaceholdersAndTheNextPlays() throws Exception {
        MusicPlayActivity p = open("blue.mp3");
        int at = index("blue.mp3"), after = (at + 2) % songs.size();
        // The next track's file is deleted after the list was loaded, so the player reaches a path
        // it cannot read.
        String gone = songs.get((at + 1) % songs.size());
        Device.delete(gone);
        click(p, R.id.next);
        // The unreadable track shows the "Name" placeholder; one more next must reach the track
        // after it and play.
        assertEquals("Name", text(p, R.id.songname));
        click(p, R.id.next);
        assertEquals(after, now());
        assertTrue(mp.isPlaying());
        HomeActivity h = back();
        click(h, R.id.previous_song);
        assertEquals("Name", text(h, R.id.play_song_name));
        click(h, R.id.play_song);
        // The notification shows "Unknown" as its text for the deleted track.
        assertEquals("Unknown", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        click(h, R.id.play_music);
        p = play(shadowOf(app).getNextStartedActivity());
        assertEquals("Name", text(p, R.id.songname));
        // Two taps turn repeat on and off again, so next below moves on normally.
        click(p, R.id.repeat);
        click(p, R.id.repeat);
        click(p, R.id.next);
        assertEquals(after, now());
        assertTrue(mp.isPlaying());
    }

    @Test
    public void milliSecondsToTimerShowsMinutesAndPaddedSeconds() throws Exception {
        MusicPlayActivity p = open("road.mp3");
        // Minutes and zero-padded seconds, truncated: 9999 ms is "0:09" and 3599999 ms is "59:59".
        assertEquals("0:00", p.milliSecondsToTimer(0));
        assertEquals("0:09", p.milliSecondsToTimer(9999));
        assertEquals("1:05", p.milliSecondsToTimer(65000));
        assertEquals("59:59", p.milliSecondsToTimer(3599999));
        // From an hour up, hours lead and minutes are not padded: 3725000 ms is 1 h 2 min 5 s,
        // "1:2:05".
        assertEquals("1:2:05", p.milliSecondsToTimer(3725000));
    }
}
