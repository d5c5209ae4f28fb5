/*
 * Checks the ranking screen and the two ranking interactors against the stub server. The screen
 * tests reach the ranking from home and wait for the default list. They then change a spinner or
 * the season toggle and compare the rows as one line. The last test prepends players to the stub's
 * players.json, calls the season and historical interactors directly and collects their output
 * through Kept. The file is written back in a finally block.
 */
package com.jallerix.fortnitetracker;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.RankingEntity;
import com.jallerix.fortnitetracker.Interactor.GetHistoricalRankingInteractor;
import com.jallerix.fortnitetracker.Interactor.GetSeasonRankingInteractor;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.Modules.Ranking.View.RankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import static com.jallerix.fortnitetracker.PlayerSteps.rows;
import static com.jallerix.fortnitetracker.PlayerSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void rankingFollowsModeFieldAndPlatform() {
        RankingActivity ranking = tops();
        RecyclerView list = ranking.findViewById(R.id.rvRanking);
        pick(ranking, R.id.soloSpinner, "Duo");
        // Only the mode spinner changed, so the rows now show duo values in the same field.
        Ui.waitFor(() -> rows(list).equals("1 Pixel Wolf 34 2 FrostByte 21 3 Kestrel 6"));
        pick(ranking, R.id.winsSpinner, "Win %");
        // Win % values are printed with a space before the percent sign.
        Ui.waitFor(() -> rows(list).equals("1 Pixel Wolf 9.42 % 2 FrostByte 5.74 % 3 Kestrel 1.63 %"));
        pick(ranking, R.id.platformSpinner, "Ps4");
        // Another platform gives a different set of players, not just new values.
        Ui.waitFor(() -> rows(list).equals("1 NovaBlade 10.14 % 2 LlamaKing 7.46 % 3 quietstorm 4.9 %"));
    }

    @Test
    public void allTimeToggleAndARowOpensThatPlayersStats() throws Exception {
        RankingActivity ranking = tops();
        RecyclerView list = ranking.findViewById(R.id.rvRanking);
        // The first click shows all time and labels the button All time; the second returns to the
        // season list and Current season.
        ranking.findViewById(R.id.toggleSeasonButton).performClick();
        Ui.waitFor(() -> rows(list).equals("1 Pixel Wolf 88 2 FrostByte 32 3 Kestrel 19"));
        assertEquals("All time", text(ranking, R.id.toggleSeasonButton));
        ranking.findViewById(R.id.toggleSeasonButton).performClick();
        Ui.waitFor(() -> rows(list).equals("1 Pixel Wolf 10 2 FrostByte 8 3 Kestrel 4"));
        assertEquals("Current season", text(ranking, R.id.toggleSeasonButton));

        // While players.json fails, each action waits only for loading to end (progress bar
        // hidden, mode spinner enabled again), since the list content is not asserted.
        try (AutoCloseable down = StubServer.failing("players.json")) {
            ranking.findViewById(R.id.toggleSeasonButton).performClick();
            Ui.waitFor(() -> !ranking.findViewById(R.id.progressBar).isShown() && ranking.findViewById(R.id.soloSpinner).isEnabled());
            ranking.findViewById(R.id.toggleSeasonButton).performClick();
            Ui.waitFor(() -> !ranking.findViewById(R.id.progressBar).isShown() && ranking.findViewById(R.id.soloSpinner).isEnabled());
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Ui.waitFor(() -> !ranking.findViewById(R.id.progressBar).isShown() && ranking.findViewById(R.id.soloSpinner).isEnabled());
        }
        // The row click made during the failure started no activity.
        assertNull(Ui.nextStarted());
        // Position 1 is the second row. With the server back, it opens that player's stats with 32
        // solo and 256 total wins.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerStatsActivity stats = PlayerSteps.next(PlayerStatsActivity.class);
        assertEquals("FROSTBYTE PC 32 256", text(stats, R.id.tv_userName, R.id.tv_platform, R.id.tv_solo_wins_value,
                R.id.tv_all_wins_value));
    }

    @Test
    public void aRepeatedNameAfterASkippedEntryKeepsOnlyTheNewerAccount() throws Exception {
        Path players = StubServer.data("players.json");
        String original = new String(Files.readAllBytes(players), StandardCharsets.UTF_8);
        // Ace and Ghost share account a1, and Twin appears under t1 and then t2; month sets each
        // entry's creation date. The expected output drops Ghost and keeps only the later Twin,
        // t2.
        String extra = player("Ace", "a1", 1, 50) + player("Ghost", "a1", 2, 40) + player("Twin", "t1", 1, 30)
                + player("Twin", "t2", 3, 20);
        // replaceFirst takes a regex, so the bracket is escaped. The new entries go right after
        // the first opening bracket, ahead of the existing ones.
        Files.write(players, original.replaceFirst("\\[", "[" + extra).getBytes(StandardCharsets.UTF_8));
        try {
            Kept season = new Kept();
            // The interactors are asked for platform zz, which every added entry uses, and the
            // solo_wins field.
            assertEquals("Ace a1, Twin t2", season.of(new GetSeasonRankingInteractor(season, "zz", "solo_wins")));
            Kept allTime = new Kept();
            assertEquals("Ace a1, Twin t2", allTime.of(new GetHistoricalRankingInteractor(allTime, "zz", "solo_wins")));
        } finally {
            // Writes the original bytes back even when an assertion fails, so other tests read
            // unchanged data.
            Files.write(players, original.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static RankingActivity tops() {
        PlayerSteps.home().findViewById(R.id.textView8).performClick();
        RankingActivity ranking = PlayerSteps.next(RankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.rvRanking);
        // Requiring the default season solo list and a hidden progress bar keeps later clicks from
        // overlapping a load still running.
        Ui.waitFor(() -> rows(list).equals("1 Pixel Wolf 10 2 FrostByte 8 3 Kestrel 4")
                && !ranking.findViewById(R.id.progressBar).isShown());
        return ranking;
    }

    private static void pick(RankingActivity ranking, int spinner, String item) {
        PlayerSteps.pick((Spinner) ranking.findViewById(spinner), item);
    }

    private static String player(String name, String id, int month, int wins) {
        // Season and all time carry the same numbers, so both interactors get identical input.
        String numbers = "{\"solo\": {\"wins\": " + wins + "}}";
        // The month follows a literal 0, so only 1 to 9 form a two-digit month. The trailing comma
        // and newline let the entry sit before others in the array.
        return "{\"accountId\": \"" + id + "\", \"username\": \"" + name + "\", \"platform\": \"zz\", \"created_at\": \"2018-0"
                + month + "-01T00:00:00.000Z\", \"season\": " + numbers + ", \"alltime\": " + numbers + "},\n";
    }

    /**
     * Receives the output of both interactor kinds as text in kept. kept is never cleared, so each
     * instance serves one run.
     */
    private static class Kept implements GetSeasonRankingInteractor.GetSeasonRankingInteractorOutput,
            GetHistoricalRankingInteractor.GetHistoricalRankingInteractorOutput {
        String kept;

        String of(Interactor interactor) {
            interactor.run();
            // An error sets kept to error, so a failed fetch ends the wait and shows up as an
            // assertion mismatch.
            Ui.waitFor(() -> kept != null);
            return kept;
        }

        private void keep(ArrayList<RankingEntity> rankings) {
            StringBuilder out = new StringBuilder();
            for (RankingEntity entity : rankings) {
                // Each entry is written as name and account id, with entries joined by commas,
                // e.g. Ace a1, Twin t2.
                out.append(out.length() > 0 ? ", " : "").append(entity.getUserName()).append(' ').append(entity.getAccountId());
            }
            kept = out.toString();
        }

        @Override
        public void GetSeasonRankingInteractorOutput_Success(ArrayList<RankingEntity> rankings) {
            keep(rankings);
        }

        @Override
        public void GetSeasonRankingInteractorOutput_Error() {
            kept = "error";
        }

        @Override
        public void GetHistoricalRankingInteractorOutput_Success(ArrayList<RankingEntity> rankings) {
            keep(rankings);
        }

        @Override
        public void GetHistoricalRankingInteractorOutput_Error() {
            kept = "error";
        }
    }
}
