/*
 * Drives the player stats screen under Robolectric. Each test starts from the home screen,
 * searches one player on one platform through PlayerSteps, and checks what the resulting screen
 * shows and what it starts. The numbers come from the stub server's player data, so the same
 * values recur across tests: 32, 136 and 88 all-time solo, duo and squad wins with 256 in total,
 * and 8, 21, 7 and 36 for the current season. Clicks are followed by Ui.waitFor conditions or
 * main-looper idling before asserting, and started intents are read back through Ui.nextStarted.
 */
package com.jallerix.fortnitetracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.jallerix.coreaar.KissRater.KissRateActivity;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.Modules.Ranking.View.RankingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.jallerix.fortnitetracker.PlayerSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerStatsTest {

    /**
     * text() reads these in order, so the joined string gives solo, duo and squad wins, then
     * all-modes wins, then the solo kd value. The fourth figure is the sum of the first three, for
     * example 32 + 136 + 88 = 256.
     */
    private static final int[] NUMBERS = {R.id.tv_solo_wins_value, R.id.tv_duo_wins_value, R.id.tv_squad_wins_value,
            R.id.tv_all_wins_value, R.id.tv_solo_kd_value};

    @Test
    public void statsShowTheFourModesExpandARowAndToggleSeason() throws Exception {
        PlayerStatsActivity stats = PlayerSteps.search(PlayerSteps.home(), "FrostByte", "pc");
        assertEquals("FROSTBYTE PC", text(stats, R.id.tv_userName, R.id.tv_platform));
        assertEquals("32 136 88 256 2.53", text(stats, NUMBERS));
        // killsPerMin is not among the displayed values, so it is checked in the JSON carried by
        // the launching intent's playerstats extra. The delta of 0 demands exactly 0.29.
        JSONObject solo = new JSONObject(stats.getIntent().getStringExtra("playerstats")).getJSONObject("group").getJSONObject("solo");
        assertEquals(0.29, solo.getDouble("killsPerMin"), 0);

        View duo = stats.findViewById(R.id.ll_duo_stats);
        // Row details start hidden. isShown below is true only once the view and all its ancestors
        // are visible.
        assertEquals(View.GONE, duo.getVisibility());
        open(stats, R.id.rl_duo);
        assertTrue(duo.isShown());
        assertTrue(stats.findViewById(R.id.shareTextDuo).isShown());

        Button toggle = stats.findViewById(R.id.toggleSeasonButton);
        // After each click the label names the figures now on screen. The first click loads the
        // season set (8 + 21 + 7 = 36) and reads Current season; the second returns to all time.
        toggle.performClick();
        Ui.waitFor(() -> text(stats, NUMBERS).equals("8 21 7 36 1.81"));
        assertEquals("Current season", toggle.getText().toString());
        toggle.performClick();
        Ui.waitFor(() -> text(stats, NUMBERS).equals("32 136 88 256 2.53"));
        assertEquals("All time", toggle.getText().toString());
    }

    @Test
    public void toggleErrorShowsNoSeasonDataAndHidesTheToggle() throws Exception {
        PlayerStatsActivity stats = PlayerSteps.search(PlayerSteps.home(), "FrostByte", "pc");
        Button toggle = stats.findViewById(R.id.toggleSeasonButton);
        toggle.performClick();
        // Matching only the leading solo value is enough to know the season set has arrived before
        // the server is made to fail.
        Ui.waitFor(() -> text(stats, NUMBERS).startsWith("8 "));
        // Inside this block players.json fetches fail, and closing it restores them, so the switch
        // back to all time fails.
        try (AutoCloseable down = StubServer.failing("players.json")) {
            toggle.performClick();
            Ui.waitFor(() -> toggle.getVisibility() == View.GONE);
        }
        assertEquals("No data for this season", text(stats, R.id.errorTextView));
        assertTrue(stats.findViewById(R.id.errorLayout).isShown());
        assertFalse(stats.findViewById(R.id.progressBar).isShown());
        // The failed load leaves the season figures on screen rather than clearing them.
        assertEquals("8 21 7 36 1.81", text(stats, NUMBERS));
    }

    @Test
    public void favouriteLabelFollowsAddAndRemove() {
        PlayerStatsActivity stats = PlayerSteps.search(PlayerSteps.home(), "FrostByte", "pc");
        // Built with the id, name and platform of the searched player, so FavoriteManager can be
        // asked directly whether this player is stored.
        UserEntity frost = new UserEntity("7ca151ae060933c5677c6f53f6927066", "FrostByte", "pc");
        assertEquals("Add to favorites", text(stats, R.id.addToFavorites));
        // The same row both adds and removes; the second click leaves the player unfavorited
        // again.
        stats.findViewById(R.id.rl_deleteFav).performClick();
        assertEquals("Remove from favorites", text(stats, R.id.addToFavorites));
        assertTrue(FavoriteManager.shared.isFavorite(frost));
        stats.findViewById(R.id.rl_deleteFav).performClick();
        assertEquals("Add to favorites", text(stats, R.id.addToFavorites));
        assertFalse(FavoriteManager.shared.isFavorite(frost));
    }

    @Test
    public void ratingPromptOpensOnTheThirdRowAndStoresARating() {
        PlayerStatsActivity stats = PlayerSteps.search(PlayerSteps.home(), "FrostByte", "pc");
        // Two expanded rows start nothing; the third expanded row launches the rating activity.
        open(stats, R.id.rl_solo);
        open(stats, R.id.rl_duo);
        assertNull(Ui.nextStarted());
        open(stats, R.id.rl_squad);
        Intent prompt = Ui.nextStarted();
        assertEquals(KissRateActivity.class.getName(), prompt.getComponent().getClassName());

        // The prompt leaves a positive long under KissRate. Overwriting it with 1 gives a marker
        // that shows whether the later button writes anything.
        SharedPreferences prefs = stats.getSharedPreferences("KissRate", 0);
        assertTrue(prefs.getLong("KissRate", 0) > 0);
        prefs.edit().putLong("KissRate", 1).apply();
        // Later opens nothing and keeps the 1. Rating opens the store page and stores a value no
        // earlier than the time read just before.
        rate(stats, prompt, R.id.kissLaterButton, null);
        assertEquals(1, prefs.getLong("KissRate", 0));
        long before = System.currentTimeMillis();
        rate(stats, prompt, R.id.kissRateButton, STORE_PAGE);
        assertTrue(prefs.getLong("KissRate", 0) >= before);
    }

    @Test
    public void shareAStatsRowAndTheRankingAsImages() throws Exception {
        HomeActivity home = PlayerSteps.home();
        PlayerStatsActivity stats = PlayerSteps.search(home, "FrostByte", "pc");
        // The row is expanded before sharing, and the shared image must match the row's size as
        // laid out at that point.
        open(stats, R.id.rl_solo);
        stats.findViewById(R.id.shareTextSolo).performClick();
        assertSharedImageOf(stats.findViewById(R.id.rl_solo));

        // textView8 on the same home screen leads to the ranking. rows() waits for entries to
        // appear before the share button is pressed.
        home.findViewById(R.id.textView8).performClick();
        RankingActivity ranking = PlayerSteps.next(RankingActivity.class);
        PlayerSteps.rows(ranking.findViewById(R.id.rvRanking));
        ranking.findViewById(R.id.shareButton).performClick();
        assertSharedImageOf(ranking.findViewById(R.id.capturable));
    }

    /**
     * Clicks a row and runs the main looper 300 ms ahead, so delayed work posted by the click
     * completes before anything is asserted.
     */
    private static void open(PlayerStatsActivity stats, int row) {
        stats.findViewById(row).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Action, one space, then data string: the same form rate() builds from the started intent.
     */
    static final String STORE_PAGE = "android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.jallerix.fortnitetracker";

    /** Answers the prompt with button, checks what it opened (null for nothing), and hands its result back. */
    private static void rate(PlayerStatsActivity stats, Intent prompt, int button, String opened) {
        // The prompt is built from the very intent the stats screen started.
        KissRateActivity rate = Robolectric.buildActivity(KissRateActivity.class, prompt).setup().get();
        rate.findViewById(button).performClick();
        Intent started = Ui.nextStarted();
        // Null when the button started nothing; otherwise action and data are joined by one space
        // and compared with opened.
        assertEquals(opened, started == null ? null : started.getAction() + " " + started.getDataString());
        assertTrue(rate.isFinishing());
        // Hands the prompt's result code and data back to the stats screen as its activity result.
        shadowOf(stats).receiveResult(prompt, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
    }

    /**
     * Checks for a chooser wrapping an ACTION_SEND of a PNG whose stream URI has the app's file
     * provider authority and starts with shared_images. The file named by the URI's last segment
     * is read from the external cache directory and must decode to the view's exact width and
     * height.
     */
    private static void assertSharedImageOf(View view) throws Exception {
        Intent chooser = Ui.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jallerix.fortnitetracker.fileprovider", image.getAuthority());
        assertEquals("shared_images", image.getPathSegments().get(0));
        Bitmap bitmap = BitmapFactory.decodeFile(new File(view.getContext().getExternalCacheDir(), image.getLastPathSegment()).getPath());
        assertEquals(view.getWidth() + "x" + view.getHeight(), bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
