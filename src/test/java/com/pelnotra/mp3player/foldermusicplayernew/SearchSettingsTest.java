/*
 * Robolectric tests of the home screen's search, the dark-theme switch and the rate-us dialog,
 * driven through the app's screens as a user would. launch replays a cold start through the splash
 * screen into a new HomeActivity, taking down the previous one, and the app's preferences persist
 * between launches within a test, so the dialog tests count launches across calls. The shadow
 * application's queue of started intents is read in order by launch and by the assertions.
 */
package com.pelnotra.mp3player.foldermusicplayernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.HomeActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.SlapshActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.TracksFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        Device.install(Device.music());
        // Cleared so getLatestDialog stays null until this test shows a dialog.
        ShadowDialog.reset();
    }

    @Test
    public void searchFiltersByPathAndPlaysTheResults() throws Exception {
        HomeActivity activity = launch();
        // The query has spaces and capitals; finding the two rock songs means the search is
        // expected to trim it and ignore case.
        RecyclerView list = search(activity, "  ROCK/ ", 2);
        List<String> rock = songsWith("/rock/");
        // Compared as sets because row order is not checked here.
        assertEquals(Set.of("road.mp3", "night.mp3"), new HashSet<>(shown(list)));
        row(list, 1).findViewById(R.id.play).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the filtered list in getsongs order, and pos indexes that list.
        assertEquals(rock, intent.getStringArrayListExtra("music"));
        assertEquals(1, intent.getIntExtra("pos", -1));
    }

    @Test
    public void unfilteredOrClearedListPlaysWithAllSongs() throws Exception {
        HomeActivity activity = launch();
        // A null text only opens the search; all six songs show unfiltered.
        RecyclerView list = search(activity, null, 6);
        row(list, 2).findViewById(R.id.play).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(TracksFragment.getsongs(activity), intent.getStringArrayListExtra("music"));
        search(activity, "jazz/", 3);
        // Clearing the text after a filter must bring back all six, and play then passes the full
        // list.
        list = search(activity, "", 6);
        row(list, 0).findViewById(R.id.play).performClick();
        assertEquals(TracksFragment.getsongs(activity), app.getNextStartedActivity().getStringArrayListExtra("music"));
    }

    @Test
    public void darkThemeSwitchStoresNightAndRedrawsEveryScreen() throws Exception {
        HomeActivity activity = launch();
        assertFalse(light(activity));
        activity.findViewById(R.id.settings).performClick();
        idle();
        SwitchCompat nightswitch = activity.findViewById(R.id.nightswitch);
        assertTrue(nightswitch.isChecked());
        nightswitch.performClick();
        idle();
        // Turning the switch off stores "0" under "night" in the "demo" preferences.
        assertEquals("0", activity.getSharedPreferences("demo", Context.MODE_PRIVATE).getString("night", null));
        // The home screen is recreated, so the controller now holds a new, light instance.
        assertNotSame(activity, home.get());
        assertTrue(light(home.get()));
        // A fresh launch reads the stored choice and comes up light with the switch off.
        HomeActivity again = launch();
        assertTrue(light(again));
        again.findViewById(R.id.settings).performClick();
        idle();
        nightswitch = again.findViewById(R.id.nightswitch);
        assertFalse(nightswitch.isChecked());
        nightswitch.performClick();
        idle();
        assertEquals("1", again.getSharedPreferences("demo", Context.MODE_PRIVATE).getString("night", null));
        assertFalse(light(home.get()));
    }

    @Test
    public void rateUsShowsFromSecondLaunchAndRateOpensTheStoreOnce() throws Exception {
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_us_accept_btn).performClick();
        Intent store = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Accepting opens the store page for this package and closes the dialog.
        assertEquals("market://details?id=com.pelnotra.mp3player.foldermusicplayernew", store.getDataString());
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterAsksAgainTwoLaunchesOnAndNoThanksStopsAsking() throws Exception {
        launch();
        launch();
        // Later is pressed on the second launch; the third launch then shows nothing and the
        // fourth asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_us_neutral_btn).performClick();
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_us_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private HomeActivity launch() throws Exception {
        // Only one home screen is alive at a time; the old one is taken down first.
        if (home != null) home.pause().stop().destroy();
        ActivityController<SlapshActivity> splash = Robolectric.buildActivity(SlapshActivity.class).setup();
        // Two seconds of looper time let the splash screen's delayed work come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = null;
        // Polls up to 40 times, sleeping 100 ms of real time each, about 4 seconds in all; the
        // sleeps give other threads time to post, and each idle runs what they posted.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = app.getNextStartedActivity();
        }
        assertNotNull(next);
        splash.pause().stop().destroy();
        // The component of next is not checked; whatever the splash started is built as
        // HomeActivity with its extras.
        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle();
        return home.get();
    }

    private RecyclerView search(HomeActivity activity, String text, int count) throws Exception {
        // The search field exists only after the search button is clicked, so the button is
        // clicked only when it is missing.
        if (activity.findViewById(R.id.searchtext) == null) {
            activity.findViewById(R.id.search).performClick();
            idle();
        }
        RecyclerView list = activity.findViewById(R.id.searchrecyclerview);
        if (text != null) {
            ((EditText) activity.findViewById(R.id.searchtext)).setText(text);
            // Filtering may finish later, so this waits up to 100 rounds of 20 ms for the expected
            // count; if it never comes, the assert below fails.
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.text_view1)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> songsWith(String part) {
        List<String> found = new ArrayList<>();
        for (String path : TracksFragment.getsongs(RuntimeEnvironment.getApplication())) {
            // The path is lower-cased before matching, so part must be given in lower case.
            if (path.toLowerCase().contains(part)) found.add(path);
        }
        return found;
    }

    private static boolean light(Activity activity) {
        TypedValue value = new TypedValue();
        // isLightTheme resolves to nonzero only for a light theme; an attribute that does not
        // resolve leaves data at 0, which gives false.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
