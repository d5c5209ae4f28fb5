/*
 * Robolectric tests of the favourites list reached from Home's favourites button: opening a
 * favourite's stats, removing ticked rows in edit mode, a second tap while stats load, ticks
 * staying with their player while rows are reused, and a quoted name read back. Every test starts
 * Home through PlayerSteps, may add players straight through the shared FavoriteManager, and then
 * opens the list through the favourites helper at the end. The tests expect the list to start with
 * four players (ninja, Twitch_Svennoss, AlexRamiGaming, TSM_Myth), so an added player lands at
 * adapter position 4. Calling FavoriteManager.initialize() again before an assert checks the
 * favourites as a fresh initialisation leaves them.
 */
package com.jallerix.fortnitetracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Modules.Favorites.View.FavoritesActivity;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallerix.fortnitetracker.PlayerSteps.rows;
import static com.jallerix.fortnitetracker.PlayerSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aFavouriteOpensItsStats() {
        HomeActivity home = PlayerSteps.home();
        FavoriteManager.shared.addToFavorites(new UserEntity("cb8bef4a4ce60678e74e2e997386dc9b", "NovaBlade", "ps4"));
        RecyclerView list = favourites(home).findViewById(R.id.rvFavorites);
        // Added after the four starting favourites, NovaBlade is the last row, which is why the
        // row at position 4 is tapped next.
        assertTrue(rows(list).endsWith("NovaBlade ps4"));
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        PlayerStatsActivity stats = PlayerSteps.next(PlayerStatsActivity.class);
        assertEquals("NOVABLADE PS4", text(stats, R.id.tv_userName, R.id.tv_platform));
        // The expected total wins are the sum of the three modes: 57 + 45 + 12 = 114.
        assertEquals("57 45 12 114", text(stats, R.id.tv_solo_wins_value, R.id.tv_duo_wins_value,
                R.id.tv_squad_wins_value, R.id.tv_all_wins_value));
    }

    @Test
    public void editModeRemovesEveryTickedFavourite() {
        FavoritesActivity favourites = favourites(PlayerSteps.home());
        RecyclerView list = favourites.findViewById(R.id.rvFavorites);
        assertEquals("ninja pc Twitch_Svennoss pc AlexRamiGaming ps4 TSM_Myth ps4", rows(list));
        favourites.findViewById(R.id.editButton).performClick();
        // Waits after entering edit mode until a view holder exists at position 2, the farther of
        // the two rows ticked next.
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_checkBox).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cell_checkBox).performClick();
        // Ticking rows 0 and 2 removes ninja and AlexRamiGaming, leaving the other two in their
        // first order.
        favourites.findViewById(R.id.removeButton).performClick();
        assertEquals("Twitch_Svennoss pc TSM_Myth ps4", rows(list));
        // Re-initialising shows that the removal was kept and not only shown: two players are
        // left, with TSM_Myth second.
        FavoriteManager.initialize();
        assertEquals(2, FavoriteManager.shared.getFavorites().size());
        assertEquals("TSM_Myth", FavoriteManager.shared.getFavorites().get(1).getUserName());
    }

    @Test
    public void aSecondTapWhileStatsLoadKeepsTheFirstPlayer() {
        HomeActivity home = PlayerSteps.home();
        FavoriteManager.shared.addToFavorites(new UserEntity("cb8bef4a4ce60678e74e2e997386dc9b", "NovaBlade", "ps4"));
        RecyclerView list = favourites(home).findViewById(R.id.rvFavorites);
        rows(list);
        // NovaBlade is tapped first and ninja straight after, before the stats screen is followed;
        // the stats shown must still be NovaBlade's.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PlayerStatsActivity stats = PlayerSteps.next(PlayerStatsActivity.class);
        assertEquals("NOVABLADE PS4", text(stats, R.id.tv_userName, R.id.tv_platform));
    }

    @Test
    public void aTickStaysWithItsPlayerWhenRowsAreReused() {
        HomeActivity home = PlayerSteps.home();
        // Twenty extra players make 24 rows, more than fit on screen, so scrolling reuses row
        // views.
        for (int i = 0; i < 20; i++) {
            FavoriteManager.shared.addToFavorites(new UserEntity("id" + i, "Player" + i, "pc"));
        }
        FavoritesActivity favourites = favourites(home);
        RecyclerView list = favourites.findViewById(R.id.rvFavorites);
        favourites.findViewById(R.id.editButton).performClick();
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_checkBox).performClick();
        // Thirty scrolls of 60 px each (1800 px in all) move the ticked first row off screen; at
        // every step each attached row's checkbox must be ticked only if that row shows adapter
        // position 0.
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 60);
            Ui.waitFor(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean first = list.getChildAdapterPosition(row) == 0;
                assertEquals(first, ((CheckBox) row.findViewById(R.id.cell_checkBox)).isChecked());
            }
        }
        favourites.findViewById(R.id.removeButton).performClick();
        // Only ninja was ticked, so 24 - 1 = 23 remain and Twitch_Svennoss moves to the front.
        assertEquals(23, FavoriteManager.shared.getFavorites().size());
        assertEquals("Twitch_Svennoss", FavoriteManager.shared.getFavorites().get(0).getUserName());
    }

    @Test
    public void aNameWithQuotesSurvivesARestart() {
        PlayerSteps.home();
        FavoriteManager.shared.addToFavorites(new UserEntity("cb8bef4a4ce60678e74e2e997386dc9b", "Nova \"Blade\"", "ps4"));
        FavoriteManager.initialize();
        // Four starting favourites plus this one make five, and the name at index 4 must come back
        // with its quotes.
        assertEquals(5, FavoriteManager.shared.getFavorites().size());
        assertEquals("Nova \"Blade\"", FavoriteManager.shared.getFavorites().get(4).getUserName());
    }

    /**
     * Taps Home's favourites button and returns the FavoritesActivity this starts, as
     * PlayerSteps.next hands it back.
     */
    private static FavoritesActivity favourites(HomeActivity home) {
        home.findViewById(R.id.favoriteButton).performClick();
        return PlayerSteps.next(FavoritesActivity.class);
    }
}
