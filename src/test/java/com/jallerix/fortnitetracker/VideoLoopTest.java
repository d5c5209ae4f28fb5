/*
 * Robolectric tests of the video loop screen, opened from Home's Extras tab against the stub
 * server. They check the list rows, which clip URL a tapped row plays, and that playback jumps
 * back to a fixed start position. They also cover recreation, pause and destroy, the rating screen
 * that interrupts the 15th entry, and an unknown video id. play() is the shared step: it taps a
 * row and waits until the video view's URI changes. The last test calls the extraction
 * interactor's completion callback directly through a subclass.
 */
package com.jallerix.fortnitetracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.KissRater.KissRateActivity;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractor;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Objects;

import at.huber.youtubeExtractor.Format;
import at.huber.youtubeExtractor.YtFile;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: the dance and challenge video loops, opened from Home's Extras tab against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLoopTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        // Resets the static ad counter, which keeps its value between tests in the same JVM, so
        // that each test starts counting entries from zero.
        CoreApplication.AD_COUNTER = 0;
    }

    private static RecyclerView list(VideoLooperPlayer player) {
        return player.findViewById(R.id.rvVideos);
    }

    private static ShadowVideoView video(VideoLooperPlayer player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    /**
     * Remembers the current URI and waits until the view holds another one, so it works both for
     * the first tap, when the URI is null, and for later taps. Tapping a row whose clip is already
     * loaded never changes the URI, and waitFor then fails after 20 seconds.
     */
    private static String play(VideoLooperPlayer player, int position) {
        String before = video(player).getVideoURIString();
        ExtrasTest.row(list(player), position).performClick();
        Ui.waitFor(() -> !Objects.equals(video(player).getVideoURIString(), before));
        return video(player).getVideoURIString();
    }

    @Test
    public void danceLoopsTheTappedClipsMp4At360() {
        VideoLooperPlayer player = ExtrasTest.open(R.id.dancesBtn, VideoLooperPlayer.class);
        assertEquals("Select an emote\n", Ui.text(player.findViewById(R.id.ll_select)));
        assertEquals("1. Disco Fever\n", Ui.text(ExtrasTest.row(list(player), 0)));
        assertEquals("16. Victory Lap\n", Ui.text(ExtrasTest.row(list(player), 15)));

        // Row 1 is the second clip, dance02. The stub builds stream URLs as id_height.ext, and
        // 360p mp4 is the format the interactor picks (see theLastMp4At360IsPlayed).
        assertEquals("https://content.example/videos/dance02_360.mp4", play(player, 1));
        VideoView view = player.findViewById(R.id.videoView);
        assertTrue(view.isShown());
        // Playback starts at 2500 ms. Seeking to 6500 and then letting 4100 ms of looper time pass
        // must bring it back to 2500, which shows the loop restarts.
        assertEquals(2500, view.getCurrentPosition());
        view.seekTo(6500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(2500, view.getCurrentPosition());
    }

    @Test
    public void theLoopSurvivesRotationTapsPauseAndItStopsWithTheScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.extraButton).performClick();
        home.getSupportFragmentManager().findFragmentByTag("extraFragment").getView().findViewById(R.id.dancesBtn).performClick();
        // Builds the player from the intent that the Extras tap started, then recreates it as a
        // rotation would. The fresh instance from controller.get() is the one that must play the
        // tapped clip.
        ActivityController<VideoLooperPlayer> controller = Robolectric.buildActivity(VideoLooperPlayer.class, Ui.nextStarted()).setup();
        controller.recreate();
        VideoLooperPlayer player = controller.get();
        assertEquals("https://content.example/videos/dance02_360.mp4", play(player, 1));
        VideoView view = player.findViewById(R.id.videoView);
        assertTrue(view.isPlaying());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap on the video, which must pause
        // it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(view.isPlaying());

        // While the activity is paused, the 4.1 s that would otherwise trigger the jump must not
        // finish the screen. After resume, the same wait brings the position back to 2500.
        controller.pause();
        view.seekTo(6500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertFalse(player.isFinishing());
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(2500, view.getCurrentPosition());

        // After destroy and ten more seconds, the looper must report Duration.ZERO as its next
        // task time, i.e. no loop task is still scheduled.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void challengesLoopWithTheirOwnTitleAndSize() {
        VideoLooperPlayer player = ExtrasTest.open(R.id.challengesBtn, VideoLooperPlayer.class);
        assertEquals("Select a challenge\n", Ui.text(player.findViewById(R.id.ll_select)));
        assertEquals("3. Week 2: Dance at the crossroads\n", Ui.text(ExtrasTest.row(list(player), 2)));
        assertEquals("https://content.example/videos/chall03_360.mp4", play(player, 2));
        VideoView view = player.findViewById(R.id.videoView);
        // Challenge clips restart at 7000 ms instead of 2500. The view spans the full screen width
        // and a third of the screen height.
        assertEquals(7000, view.getCurrentPosition());
        assertEquals(CoreApplication.SCREEN_WIDTH_PX, view.getLayoutParams().width);
        assertEquals(CoreApplication.SCREEN_HEIGHT_PX / 3, view.getLayoutParams().height);
    }

    @Test
    public void fromThe15thEntryTheRatingScreenOpensUntilTheUserRates() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("KissRate", Context.MODE_PRIVATE);
        // Stores a rating time six days in the past. With it, the test expects the rating screen
        // on the 15th entry (row 14), while the 14th (row 13) plays directly.
        long stale = System.currentTimeMillis() - 6L * 24 * 3600 * 1000;
        prefs.edit().putLong("KissRate", stale).apply();
        VideoLooperPlayer player = ExtrasTest.open(R.id.dancesBtn, VideoLooperPlayer.class);
        assertEquals("https://content.example/videos/dance14_360.mp4", play(player, 13));

        ExtrasTest.row(list(player), 14).performClick();
        // Choosing later starts nothing and leaves the stored time as it was, so the next tap on
        // the same row asks again.
        answerRating(player, R.id.kissLaterButton);
        assertNull(Ui.nextStarted());
        assertEquals(stale, prefs.getLong("KissRate", 0));

        long before = System.currentTimeMillis();
        ExtrasTest.row(list(player), 14).performClick();
        // Choosing rate opens the store page and stores the current time. After that the same row
        // plays without another prompt.
        answerRating(player, R.id.kissRateButton);
        Intent store = Ui.nextStarted();
        assertEquals(PlayerStatsTest.STORE_PAGE, store.getAction() + " " + store.getDataString());
        assertTrue(prefs.getLong("KissRate", 0) >= before);

        assertEquals("https://content.example/videos/dance15_360.mp4", play(player, 14));
        assertNull(Ui.nextStarted());
    }

    /**
     * Takes the started rating activity, taps the given button, checks that it finished, and hands
     * its result code and intent back to the player as an activity result.
     */
    private static void answerRating(VideoLooperPlayer player, int button) {
        KissRateActivity kiss = Ui.follow(KissRateActivity.class);
        kiss.findViewById(button).performClick();
        assertTrue(kiss.isFinishing());
        shadowOf(player).receiveResult(kiss.getIntent(), shadowOf(kiss).getResultCode(), shadowOf(kiss).getResultIntent());
    }

    @Test
    public void anUnknownVideoIdLeavesTheListUsable() throws Exception {
        // Renames dance01 in the server's data copy, which the server reads on every request, so
        // the first row's lookup gets the server's 404. The finally block restores the file so
        // later tests in the same JVM see the original data.
        Path dances = StubServer.data("dances.json");
        byte[] original = Files.readAllBytes(dances);
        Files.write(dances, new String(original, UTF_8).replace("\"dance01\"", "\"unknown01\"").getBytes(UTF_8));
        try {
            VideoLooperPlayer player = ExtrasTest.open(R.id.dancesBtn, VideoLooperPlayer.class);
            ExtrasTest.row(list(player), 0).performClick();
            // A tap while the failed lookup is still in flight is dropped, so the user taps again.
            Ui.waitFor(() -> {
                // The tap on row 3 is repeated at every poll until a URI is set, and that URI must
                // be row 3's clip.
                ExtrasTest.row(list(player), 3).performClick();
                return video(player).getVideoURIString() != null;
            });
            assertEquals("https://content.example/videos/dance04_360.mp4", video(player).getVideoURIString());
            assertFalse(player.isFinishing());
        } finally {
            Files.write(dances, original);
        }
    }

    @Test
    public void theLastMp4At360IsPlayed() {
        // Feeds the completion callback a hand-made set of formats. SparseArray keeps keys in
        // order 18, 134, 137, 243, and of the two 360p mp4 entries the later one (key 134,
        // "mp4-360-b") must win. Once both are removed, only 1080p mp4 and 360p webm are left, and
        // the output must get an error.
        String[] result = new String[1];
        ExtractVideoInteractorOutput output = new ExtractVideoInteractorOutput() {
            @Override
            public void ExtractVideoInteractorOutput_Success(String url) {
                result[0] = url;
            }

            @Override
            public void ExtractVideoInteractorOutput_Error() {
                result[0] = "error";
            }
        };
        SparseArray<YtFile> files = new SparseArray<>();
        files.put(137, new YtFile(new Format("mp4", 1080), "mp4-1080"));
        files.put(134, new YtFile(new Format("mp4", 360), "mp4-360-b"));
        files.put(18, new YtFile(new Format("mp4", 360), "mp4-360-a"));
        files.put(243, new YtFile(new Format("webm", 360), "webm-360"));
        new Extractor(output).complete(files);
        // waitFor runs the main looper until one of the two output methods has been called.
        Ui.waitFor(() -> result[0] != null);
        assertEquals("mp4-360-b", result[0]);

        files.remove(134);
        files.remove(18);
        result[0] = null;
        new Extractor(output).complete(files);
        Ui.waitFor(() -> result[0] != null);
        assertEquals("error", result[0]);
    }

    /**
     * Exposes the interactor's completion callback, so a test can hand it formats without any
     * extraction over the network. The second argument is passed as null.
     */
    private static class Extractor extends ExtractVideoInteractor {
        Extractor(ExtractVideoInteractorOutput output) {
            super(RuntimeEnvironment.getApplication(), output);
        }

        void complete(SparseArray<YtFile> files) {
            onExtractionComplete(files, null);
        }
    }
}
