/*
 * Robolectric tests of comparing two players. The first searches FrostByte on pc, types NovaBlade
 * on ps4 and checks the names, the win counts and which cells are green, then toggles between
 * season and all-time stats. The second reaches the same comparison by picking NovaBlade from
 * favourites. Both end by toggling while players.json fails. The third rewrites the stub's
 * platform list, requests a refresh, then removes the player fragment and posts the refresh event;
 * it passes as long as that post throws nothing.
 */
package com.jallerix.fortnitetracker;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Modules.Comparator.View.PlayerStatsComparedActivity;
import com.jallerix.fortnitetracker.Modules.Favorites.View.FavoritesActivity;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.SearchPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.jallerix.fortnitetracker.PlayerSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CompareTest {

    /**
     * Eight win cells, in pairs per mode (solo, duo, squad, all) for the two players. The expected
     * strings below follow this order.
     */
    private static final int[] WINS = {R.id.tv_solo_wins_value1, R.id.tv_solo_wins_value2, R.id.tv_duo_wins_value,
            R.id.tv_duo_wins_value2, R.id.tv_squad_wins_value, R.id.tv_squad_wins_value2, R.id.tv_all_wins_value,
            R.id.tv_all_wins_value2};
    /**
     * Expected all-time wins in WINS order. The green checks below fall on the higher of a pair:
     * 57 over 32 for solo, and 136 over 45 for duo.
     */
    private static final String ALL_TIME = "32 57 136 45 88 12 256 114";

    @Test
    public void compareWithATypedPlayerAndToggleSeason() throws Exception {
        SearchPlayerActivity search = compareScreen(PlayerSteps.home());
        ((EditText) search.findViewById(R.id.textView4)).setText("NovaBlade");
        PlayerSteps.pick(search.findViewById(R.id.spinner3), "ps4");
        search.findViewById(R.id.compareButton).performClick();
        PlayerStatsComparedActivity compared = PlayerSteps.next(PlayerStatsComparedActivity.class);
        // The expected names and platforms are upper-cased and joined by single spaces.
        assertEquals("FROSTBYTE PC NOVABLADE PS4",
                text(compared, R.id.tv_userName1, R.id.tv_platform1, R.id.tv_userName2, R.id.tv_platform2));
        assertEquals(ALL_TIME, text(compared, WINS));
        int green = compared.getResources().getColor(R.color.green);
        assertEquals(green, color(compared, R.id.tv_solo_wins_value2));
        assertNotEquals(green, color(compared, R.id.tv_solo_wins_value1));
        assertEquals(green, color(compared, R.id.tv_duo_wins_value));
        assertNotEquals(green, color(compared, R.id.tv_duo_wins_value2));

        Button toggle = compared.findViewById(R.id.toggleSeasonButton);
        // In all-time mode the second player's solo top-25 cell is green. After the toggle the
        // first player's is.
        assertEquals(green, color(compared, R.id.tv_solo_top25_value2));
        toggle.performClick();
        // Season wins are lower than all-time wins in every cell. While season stats are shown,
        // the button reads "Current season".
        Ui.waitFor(() -> text(compared, WINS).equals("8 16 21 7 7 4 36 27"));
        assertEquals("Current season", toggle.getText().toString());
        assertEquals(green, color(compared, R.id.tv_solo_top25_value));
        assertNotEquals(green, color(compared, R.id.tv_solo_top25_value2));
        toggle.performClick();
        Ui.waitFor(() -> text(compared, WINS).equals(ALL_TIME));
        assertEquals("All time", toggle.getText().toString());
        toggle.performClick();
        // The third toggle returns to season stats, recognised by the first cell "8 ", before the
        // failing toggle.
        Ui.waitFor(() -> text(compared, WINS).startsWith("8 "));
        noSeasonDataOnNextToggle(compared);
    }

    @Test
    public void compareWithAFavourite() throws Exception {
        HomeActivity home = PlayerSteps.home();
        // The favourite is added directly through FavoriteManager before the compare screen opens.
        FavoriteManager.shared.addToFavorites(new UserEntity("cb8bef4a4ce60678e74e2e997386dc9b", "NovaBlade", "ps4"));
        compareScreen(home).findViewById(R.id.favoriteButton).performClick();
        FavoritesActivity favourites = PlayerSteps.next(FavoritesActivity.class);
        // The edit button stays hidden when favourites is opened from the compare flow.
        assertFalse(favourites.findViewById(R.id.editButton).isShown());
        RecyclerView list = favourites.findViewById(R.id.rvFavorites);
        PlayerSteps.rows(list);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        PlayerStatsComparedActivity compared = PlayerSteps.next(PlayerStatsComparedActivity.class);
        assertEquals("FROSTBYTE PC NOVABLADE PS4",
                text(compared, R.id.tv_userName1, R.id.tv_platform1, R.id.tv_userName2, R.id.tv_platform2));
        assertEquals(ALL_TIME, text(compared, WINS));
        noSeasonDataOnNextToggle(compared);
    }

    @Test
    public void platformRefreshReachesOnlyALiveCompareScreen() throws Exception {
        SearchPlayerActivity search = compareScreen(PlayerSteps.home());
        Spinner platforms = search.findViewById(R.id.spinner3);
        Path setup = StubServer.data("setup.json");
        byte[] original = Files.readAllBytes(setup);
        // Four platforms are written, and the spinner is then expected to hold five entries, one
        // more than the platforms.
        Files.write(setup, "{\"platforms\": [\"pc\", \"ps4\", \"xb1\", \"switch\"]}".getBytes(StandardCharsets.UTF_8));
        try {
            DataManager.shared.requestPlatforms();
            Ui.waitFor(() -> platforms.getAdapter().getCount() == 5);
        } finally {
            // Restored in finally, so the stub file is back even if the refresh check throws.
            Files.write(setup, original);
        }
        Fragment fragment = search.getSupportFragmentManager().findFragmentByTag("playerFragment");
        // commitNow removes the fragment synchronously, so the event posted next reaches a screen
        // without it.
        search.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        EventManager.shared.post(DataManager.PlatformsRefreshedEvent, null);
    }

    private static void noSeasonDataOnNextToggle(PlayerStatsComparedActivity compared) throws Exception {
        Button toggle = compared.findViewById(R.id.toggleSeasonButton);
        // The failing handle is closed when the block ends, whether or not the check inside
        // succeeds.
        try (AutoCloseable down = StubServer.failing("players.json")) {
            toggle.performClick();
            // A season fetch that fails hides the toggle. The error text and the hidden progress
            // bar are checked after the block.
            Ui.waitFor(() -> toggle.getVisibility() == View.GONE);
        }
        assertEquals("No data for this season", text(compared, R.id.errorTextView));
        assertFalse(compared.findViewById(R.id.progressBar).isShown());
    }

    private static SearchPlayerActivity compareScreen(HomeActivity home) {
        // Searching FrostByte on pc and pressing compare opens the search screen for the second
        // player.
        PlayerSteps.search(home, "FrostByte", "pc").findViewById(R.id.compareButton).performClick();
        return PlayerSteps.next(SearchPlayerActivity.class);
    }

    private static int color(PlayerStatsComparedActivity compared, int id) {
        // Reads the colour currently applied, which the tests compare with R.color.green.
        return ((TextView) compared.findViewById(id)).getCurrentTextColor();
    }
}
