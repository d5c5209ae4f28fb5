/*
 * Robolectric tests of the splash timing, Home's three tabs, the player search and the remember
 * checkbox, run on a 360x640 dp screen with native graphics. Each test starts the stub server and
 * keeps the application's shadow, whose record of started activities shows whether a screen was
 * opened. Searches go through the search helper, which waits through platforms for the server's
 * list before choosing a spinner entry. assertShown checks which tab buttons are visible by view
 * id, and assertInWindow checks that a view really covers part of the window.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.Loading.LoadingActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: the splash, Home's tabs, the player search and the remembered player, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Shadow of the application; its queue of started activity intents tells each test whether a
     * screen was opened, and which.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Started before every test because the platform list and the player lookups come from the
        // stub server.
        StubServer.ensureRunning();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashHandsOverToHomeAfter1800msWithPlatformsFromServer() {
        Robolectric.buildActivity(LoadingActivity.class).create();
        // One millisecond short of 1800 ms nothing may have started yet; the next millisecond must
        // start Home.
        ShadowLooper.idleMainLooper(1799, TimeUnit.MILLISECONDS);
        assertNull(app.peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        HomeActivity home = Ui.follow(HomeActivity.class);
        // The spinner's first entry is the placeholder, followed by the platforms the server sent.
        assertEquals(Arrays.asList("Select platform", "pc", "ps4", "xb1"), platforms(home));
        // Home opens on the player tab alone.
        assertShown(home, true, R.id.spinner3, R.id.textView4, R.id.searchButton);
        assertShown(home, false, R.id.challengesBtn, R.id.lootBtn, R.id.newsBtn, R.id.cosmeticsBtn);
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        // The splash runs through its whole lifecycle to destroy before its 1800 ms pass, and
        // idling a full 2 s afterwards must still start nothing.
        Robolectric.buildActivity(LoadingActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsOwnButtons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mapsButton).performClick();
        assertShown(home, true, R.id.challengesBtn, R.id.lootBtn);
        assertShown(home, false, R.id.spinner3, R.id.searchButton, R.id.newsBtn);
        home.findViewById(R.id.extraButton).performClick();
        assertShown(home, true, R.id.newsBtn, R.id.storeBtn, R.id.dancesBtn, R.id.weaponsBtn, R.id.cosmeticsBtn);
        assertShown(home, false, R.id.lootBtn, R.id.spinner3, R.id.searchButton);
        home.findViewById(R.id.playerButton).performClick();
        assertShown(home, true, R.id.spinner3, R.id.textView4, R.id.checkBox, R.id.favoriteButton, R.id.searchButton);
        assertShown(home, false, R.id.lootBtn, R.id.newsBtn);
    }

    @Test
    public void searchingAKnownPlayerOpensTheirStats() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        search(home, "LlamaKing", "ps4");
        // Waits until the search has started an activity, which needs the stub server's reply.
        Ui.waitFor(() -> app.peekNextStartedActivity() != null);
        PlayerStatsActivity stats = Ui.follow(PlayerStatsActivity.class);
        assertEquals("LLAMAKING", PlayerSteps.text(stats, R.id.tv_userName));
        assertEquals("154", PlayerSteps.text(stats, R.id.tv_solo_wins_value));
        assertEquals("3774", PlayerSteps.text(stats, R.id.tv_solo_kills_value));
    }

    @Test
    public void emptyOrUnknownNameShowsWrongUsername() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View error = home.findViewById(R.id.errorLayout);
        View searchButton = home.findViewById(R.id.searchButton);
        // Waiting for the server's platforms first makes index 1 the first real platform, pc,
        // instead of selecting in an empty adapter.
        platforms(home);
        ((Spinner) home.findViewById(R.id.spinner3)).setSelection(1);
        // Only the platform is chosen; the name field is left empty.
        searchButton.performClick();
        // No request: the message is there at once, inside the window, and the button is back.
        assertInWindow(error);
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        assertEquals("Wrong username", Ui.text(error).trim());
        // After 2000 ms of main-looper time the message must be gone again.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(error.isShown());

        // An unknown name does send a request: the button hides while it runs and comes back
        // together with the error.
        search(home, "NoSuchPlayer", "pc");
        assertEquals(View.INVISIBLE, searchButton.getVisibility());
        Ui.waitFor(error::isShown);
        assertInWindow(error);
        assertEquals("Wrong username", Ui.text(error).trim());
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        // Neither failed search may open the stats screen.
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void rememberedNameAndPlatformComeBackOnNextStart() {
        // Each server platform is tried once, so every spinner position besides the placeholder
        // must be restored.
        String[][] players = {{"Kestrel", "pc"}, {"LlamaKing", "ps4"}, {"RiverFox", "xb1"}};
        for (String[] player : players) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Ticks the remember box before searching, so the next Home can fill the fields in.
            home.findViewById(R.id.checkBox).performClick();
            search(home, player[0], player[1]);
            Ui.waitFor(() -> app.peekNextStartedActivity() != null);
            // Takes the started intent off the queue so the next round's wait sees only its own
            // search.
            app.getNextStartedActivity();

            // A new Home instance must read the name and platform back by itself.
            HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
            platforms(next);
            assertEquals(player[0], PlayerSteps.text(next, R.id.textView4));
            assertEquals(player[1], ((Spinner) next.findViewById(R.id.spinner3)).getSelectedItem());
        }
    }

    /** Types the name, picks the platform in the spinner once the server's list is there, and taps search. */
    private static void search(HomeActivity home, String name, String platform) {
        Spinner spinner = home.findViewById(R.id.spinner3);
        ((EditText) home.findViewById(R.id.textView4)).setText(name);
        // indexOf gives -1 for a platform the server did not list.
        spinner.setSelection(platforms(home).indexOf(platform));
        // Runs the work the spinner selection posted before the tap reads it.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.searchButton).performClick();
    }

    private static List<String> platforms(Activity home) {
        Spinner spinner = home.findViewById(R.id.spinner3);
        // The wait needs more than one entry, so a list holding only the first entry does not
        // count as loaded.
        Ui.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private static void assertInWindow(View view) {
        // Lets pending layout and posted work run first, so visibility and position are current.
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        // Shown alone is not enough: the view's rectangle clipped to the window must also be
        // non-empty.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(visible) && !visible.isEmpty());
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            // The view's resource name is the failure message, naming the view that broke; isShown
            // also checks every ancestor, so a button inside a hidden tab reads false.
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }
}
