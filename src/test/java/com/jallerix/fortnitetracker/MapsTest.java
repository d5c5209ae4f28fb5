/*
 * Robolectric tests open the challenge and loot maps from Home's Maps tab, then check which
 * markers are placed, how the filter list adds and removes them, that tapping a marker stores and
 * shows its screenshot, and how ZoomLayout pans, pinches and double-taps. Marker positions are
 * compared as sorted "x,y" centre strings built by placed and points, so the order of the marker
 * views does not matter. Gestures are MotionEvents built by drag, pinch and doubleTap and sent
 * straight to the ZoomLayout by send; settle then runs the main looper for 1 s so one gesture
 * never runs into the next. Background loading goes through the shared InteractorQueue, which
 * drainInteractors waits out.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.LocalStorage.LocalStorage;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekDescriptionEntity;
import com.jallerix.fortnitetracker.Interactor.GetMarkerInfoInteractor;
import com.jallerix.fortnitetracker.Modules.Home.View.Fragments.HomeLeaderboardFragment;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap.ChallengeMapActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.LootMap.LootMapActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.Zoom.ZoomLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The challenge map, the loot map and their ZoomLayout, opened from Home's Maps tab against the stub server
 * (chests_challenges.json: newest season10 weeks 1-3; chests_markers.json; chests_marker_types.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * Marker centres per challenge week as placed returns them; WEEK3 is the newest, the only week
     * shown when the map opens.
     */
    private static final String[] WEEK1 = {"400,548", "900,1448", "1600,848"};
    private static final String[] WEEK2 = {"1400,1248", "1800,1748"};
    private static final String[] WEEK3 = {"1100,348", "250,1598"};
    /**
     * Loot marker centres per type: chest is shown at start, ammo once its row is ticked.
     */
    private static final String[] CHEST = {"512,748", "1024,1348", "1500,398", "300,1648"};
    private static final String[] AMMO = {"700,948", "1300,1548", "1900,648"};

    @Test
    public void challengeMapShowsNewestWeekAndMarkerScreenshotWithDescription() throws Exception {
        Activity map = open(R.id.challengesBtn, ChallengeMapActivity.class);
        // Only the newest week is placed at first, while the filter lists all three weeks.
        assertEquals(points(WEEK3), placed(map));
        assertEquals("week1\nweek2\nweek3\n", Ui.text(showFilter(map, 3)));
        // Descriptions arrive through the interactor queue; waiting them out means the tap below
        // finds one to show.
        drainInteractors();

        tapMarker(map, "1100,348");
        Ui.waitFor(() -> screenshotShown(map));
        assertEquals(View.VISIBLE, map.findViewById(R.id.markerInfo).getVisibility());
        assertEquals("Find the hidden letter on the hill", ((TextView) map.findViewById(R.id.textInfo)).getText().toString());
        // The screenshot and the map image must each be saved under Content/Map exactly as the
        // stub server sent them.
        assertServed("img/1100_1700.png", "Screenshots/1100_1700");
        assertServed("img/map_s10.png", "map_s10.png");
    }

    @Test
    public void failedChallengeScreenshotCollapsesItsAreaAndKeepsTheDescription() throws Exception {
        Activity map = open(R.id.challengesBtn, ChallengeMapActivity.class);
        drainInteractors();
        View shot = map.findViewById(R.id.screenshot);
        // The stub server fails this one image only while the try block is open.
        try (AutoCloseable ignored = StubServer.failing("img/250_450.png")) {
            tapMarker(map, "250,1598");
            // A failed screenshot shows as its area collapsing to height 0.
            Ui.waitFor(() -> shot.getLayoutParams().height == 0);
        }
        // The progress bar collapses with it, while the description text is still filled in.
        assertEquals(0, map.findViewById(R.id.imageProgressBar).getLayoutParams().height);
        assertEquals("Dance on top of the clock tower", ((TextView) map.findViewById(R.id.textInfo)).getText().toString());
    }

    @Test
    public void weekListAddsAndRemovesExactlyEachWeeksMarkers() {
        Activity map = open(R.id.challengesBtn, ChallengeMapActivity.class);
        showFilter(map, 3);
        // Ticking week1 adds its three points and ticking week2 its two; unticking week3, which is
        // on at start, removes its two, and each row's colour follows its state.
        assertEquals(points(WEEK3, WEEK1), toggle(map, 0, R.color.playerColor));
        assertEquals(points(WEEK3, WEEK1, WEEK2), toggle(map, 1, R.color.playerColor));
        assertEquals(points(WEEK1, WEEK2), toggle(map, 2, R.color.leaderBoardBorderColor));
        RecyclerView list = map.findViewById(R.id.rvLootFilter);
        // Rebinding every row after the toggles must keep each row's colour: weeks 1 and 2 on,
        // week 3 off.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(R.color.playerColor, R.color.playerColor, R.color.leaderBoardBorderColor), colors(list));
        // Unticking weeks 1 and 2 as well leaves no marker at all.
        toggle(map, 0, R.color.leaderBoardBorderColor);
        assertEquals(points(), toggle(map, 1, R.color.leaderBoardBorderColor));
    }

    /** The filter rows' colours, as the color resources they show. */
    private static List<Integer> colors(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int shown = ((ColorDrawable) list.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor();
            // Any colour other than playerColor is reported as leaderBoardBorderColor, so only the
            // on or off state is compared.
            out.add(shown == list.getResources().getColor(R.color.playerColor) ? R.color.playerColor : R.color.leaderBoardBorderColor);
        }
        return out;
    }

    @Test
    public void anEmptyWeekDescriptionFileIsReportedOnlyAsAnError() throws Exception {
        StubServer.ensureRunning();
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // The week description file is emptied on disk and written back in finally, so later tests
        // find it whole even if this one fails.
        Path file = StubServer.data("challengesMap.json");
        byte[] original = Files.readAllBytes(file);
        Files.write(file, new byte[0]);
        try {
            // The interactor runs directly, outside any screen, and its output only records which
            // callback fired.
            InteractorQueue.shared.perform(new GetMarkerInfoInteractor(new GetMarkerInfoInteractor.GetMarkerInfoInteractorOutput() {
                @Override
                public void GetMarkerInfoInteractorOutput_success(ArrayList<ChallengeWeekDescriptionEntity> info) {
                    calls.add("success");
                }

                @Override
                public void GetMarkerInfoInteractorOutput_error() {
                    calls.add("error");
                }
            }));
            // First the queue, then the main looper, so a result handed over to the main thread
            // has arrived before the check.
            drainInteractors();
            shadowOf(getMainLooper()).idle();
        } finally {
            Files.write(file, original);
        }
        // Exactly one call, the error; a success, even with an empty list, or a second call fails
        // the test.
        assertEquals(Collections.singletonList("error"), calls);
    }

    @Test
    public void lootMapShowsFirstTypeAndMarkerScreenshot() throws Exception {
        Activity map = open(R.id.lootBtn, LootMapActivity.class);
        assertEquals(points(CHEST), placed(map));
        // Four loot types in this order, so row 3 is vending.
        assertEquals("chest\nammo\nsupply\nvending\n", Ui.text(showFilter(map, 4)));

        tapMarker(map, "512,748");
        Ui.waitFor(() -> screenshotShown(map));
        assertEquals(View.VISIBLE, map.findViewById(R.id.markerInfo).getVisibility());
        assertServed("img/512_1300.png", "Screenshots/512_1300");
        assertServed("img/map_s10.png", "map_s10.png");
    }

    @Test
    public void typeListAddsAndRemovesExactlyThatTypesMarkers() {
        Activity map = open(R.id.lootBtn, LootMapActivity.class);
        showFilter(map, 4);
        // Ammo on, chest off, vending on with its single marker at 1200,798, ammo off and vending
        // off, which leaves none.
        assertEquals(points(CHEST, AMMO), toggle(map, 1, R.color.playerColor));
        assertEquals(points(AMMO), toggle(map, 0, R.color.leaderBoardBorderColor));
        assertEquals(points(AMMO, new String[]{"1200,798"}), toggle(map, 3, R.color.playerColor));
        toggle(map, 1, R.color.leaderBoardBorderColor);
        assertEquals(points(), toggle(map, 3, R.color.leaderBoardBorderColor));
    }

    @Test
    public void panAndPinchMoveMapAndMarkersTogether() {
        Activity map = open(R.id.challengesBtn, ChallengeMapActivity.class);
        ZoomLayout zoom = map.findViewById(R.id.frame);
        View image = map.findViewById(R.id.map);
        View marker = marker(map, "1100,348");
        List<String> events = new ArrayList<>();
        zoom.addOnPanListener(new ZoomLayout.OnPanListener() {
            @Override
            public void onPanBegin(ZoomLayout view) {
                events.add("begin");
            }

            @Override
            public void onPan(ZoomLayout view) {
                events.add("pan");
            }

            @Override
            public void onPanEnd(ZoomLayout view) {
                events.add("end");
            }
        });
        View filter = showFilter(map, 3);

        // Four MOVE events give four pans between begin and end, and the pan hides the filter
        // panel.
        drag(zoom, -200, -100);
        assertEquals(Arrays.asList("begin", "pan", "pan", "pan", "pan", "end"), events);
        assertEquals(View.GONE, filter.getVisibility());
        // The map moves by exactly the drag, and so does the marker, whose top-left corner is its
        // centre 1100,348 less 15 on each axis.
        assertArrayEquals(new int[]{-200, -100}, location(image));
        assertArrayEquals(new int[]{1085 - 200, 333 - 100}, location(marker));

        // Fingers go 80, then 100, then 150 px from the middle; the asserted 1.5 equals 150 / 100,
        // the last two spreads.
        pinch(zoom, 80, 100, 150);
        assertEquals(1.5f, zoom.getScale(), 0.001f);
        int[] origin = location(image);
        int[] at = location(marker);
        // Measured from the map image's corner, the marker's offset must be its unscaled offset
        // times 1.5, within 1 px.
        assertEquals(1085 * 1.5, at[0] - origin[0], 1);
        assertEquals(333 * 1.5, at[1] - origin[1], 1);
    }

    @Test
    public void zoomStaysWithinMinAndMaxAndDoubleTapSwitchesBetweenThem() {
        Activity map = open(R.id.lootBtn, LootMapActivity.class);
        ZoomLayout zoom = map.findViewById(R.id.frame);
        View content = zoom.getChildAt(0);
        // Three pinches of 1.5 would reach 1.5^3 = 3.375, but the scale stops at 3.
        for (int i = 0; i < 3; i++) {
            pinch(zoom, 80, 100, 150);
        }
        assertEquals(3f, zoom.getScale(), 0f);
        // Pinching in by 87/130 three times from 3 gives about 3 × 0.669^3 ≈ 0.9, which stops at
        // 1.
        for (int i = 0; i < 3; i++) {
            pinch(zoom, 150, 130, 87);
        }
        assertEquals(1f, zoom.getScale(), 0f);
        assertEquals(1f, content.getScaleX(), 0f);

        // A double tap at (100,120) zooms to 3 about that point: translations of 100 - 300 = -200
        // and 120 - 360 = -240 keep it under the finger.
        doubleTap(zoom, 100, 120);
        assertEquals(3f, content.getScaleX(), 0f);
        assertEquals(100 - 100 * 3, content.getTranslationX(), 0.5f);
        assertEquals(120 - 120 * 3, content.getTranslationY(), 0.5f);
        // A second double tap at the same spot returns to scale 1.
        doubleTap(zoom, 100, 120);
        assertEquals(1f, content.getScaleX(), 0f);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletMapStartsAtHalfScaleAndDoubleTapReturnsThere() {
        Activity map = open(R.id.lootBtn, LootMapActivity.class);
        ZoomLayout zoom = map.findViewById(R.id.frame);
        // Lets the map settle first; on the large layout the starting scale is 0.5.
        settle();
        assertEquals(0.5f, zoom.getScale(), 0f);
        doubleTap(zoom, 100, 120);
        assertEquals(3f, zoom.getScale(), 0f);
        doubleTap(zoom, 100, 120);
        // Here the second double tap returns to the starting 0.5, not to 1.
        assertEquals(0.5f, zoom.getScale(), 0f);
    }

    private static Activity open(int button, Class<? extends Activity> type) {
        // Every map test reaches the stub server through here, so it is started first.
        StubServer.ensureRunning();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mapsButton).performClick();
        // The Maps tab's buttons live in the fragment tagged leaderboardFragment, reached through
        // its root view.
        HomeLeaderboardFragment maps = (HomeLeaderboardFragment) home.getSupportFragmentManager().findFragmentByTag("leaderboardFragment");
        maps.rootView.findViewById(button).performClick();
        Activity map = Ui.follow(type);
        ImageView image = map.findViewById(R.id.map);
        // Returns only once the map image is set and at least one marker is placed, the state
        // every map test starts from.
        Ui.waitFor(() -> image.getDrawable() != null && !placed(map).isEmpty());
        return map;
    }

    /** Waits until the interactors queued so far (the challenge descriptions) have handed their result over. */
    private static void drainInteractors() {
        AtomicBoolean done = new AtomicBoolean();
        // Queues a job that only sets a flag; the wait ends once the queue has reached and run it.
        InteractorQueue.shared.perform(new Interactor() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        Ui.waitFor(done::get);
    }

    private static View showFilter(Activity map, int rows) {
        map.findViewById(R.id.filterButton).performClick();
        RecyclerView list = map.findViewById(R.id.rvLootFilter);
        // Waits for exactly the expected row count: 3 weeks on the challenge map, 4 loot types on
        // the loot map.
        Ui.waitFor(() -> list.getChildCount() == rows);
        // Returns the whole filter panel, whose text lists the rows and whose visibility the pan
        // test checks.
        return map.findViewById(R.id.rl_filter);
    }

    private static List<String> toggle(Activity map, int row, int color) {
        RecyclerView list = map.findViewById(R.id.rvLootFilter);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        item.performClick();
        // Lets the click's updates land before the row colour and the markers are read.
        shadowOf(getMainLooper()).idle();
        // playerColor marks a row as on and leaderBoardBorderColor as off.
        assertEquals(map.getResources().getColor(color), ((ColorDrawable) item.getBackground()).getColor());
        return placed(map);
    }

    private static List<String> placed(Activity map) {
        RelativeLayout markers = map.findViewById(R.id.markerContainer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) markers.getChildAt(i).getLayoutParams();
            // The centre comes from the layout margins the map set, not from the laid-out position
            // that placedInOrder reads.
            out.add((params.leftMargin + params.width / 2) + "," + (params.topMargin + params.height / 2));
        }
        // Sorted, so a comparison with points ignores the order in which the marker views were
        // added.
        Collections.sort(out);
        return out;
    }

    /**
     * Joins and sorts the groups the same way as placed, so points() with no groups stands for a
     * map with no markers.
     */
    private static List<String> points(String[]... groups) {
        List<String> out = new ArrayList<>();
        for (String[] group : groups) {
            out.addAll(Arrays.asList(group));
        }
        Collections.sort(out);
        return out;
    }

    private static View marker(Activity map, String point) {
        RelativeLayout markers = map.findViewById(R.id.markerContainer);
        // Indexes line up because placedInOrder keeps child order; an unknown point gives -1 and
        // so a null view.
        return markers.getChildAt(placedInOrder(markers).indexOf(point));
    }

    private static List<String> placedInOrder(RelativeLayout markers) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            View view = markers.getChildAt(i);
            // Adds 15 to the laid-out left and top to reach the centre, the same 15 that tapMarker
            // and the pan test use.
            out.add((view.getLeft() + 15) + "," + (view.getTop() + 15));
        }
        return out;
    }

    private static boolean screenshotShown(Activity map) {
        Drawable shot = ((ImageView) map.findViewById(R.id.screenshot)).getDrawable();
        // A screenshot counts as shown only once the ImageView holds a drawable with a bitmap.
        return shot instanceof BitmapDrawable && ((BitmapDrawable) shot).getBitmap() != null;
    }

    /** The image the app stored at Content/Map/path is the stub server's file. */
    private static void assertServed(String file, String path) throws Exception {
        // "Content/Map/Screenshots/1100_1700" splits into the folders Content, Map and Screenshots
        // and the name 1100_1700.
        List<String> dirs = new ArrayList<>(Arrays.asList(("Content/Map/" + path).split("/")));
        String name = dirs.remove(dirs.size() - 1);
        assertArrayEquals(Files.readAllBytes(StubServer.data(file)), LocalStorage.shared.load(dirs.toArray(new String[0]), name));
    }

    /** The view's top-left corner on screen, relative to the ZoomLayout, after the layout's moves and scaling. */
    private static int[] location(View view) {
        View zoom = view.getRootView().findViewById(R.id.frame);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        zoom.getLocationInWindow(origin);
        // Both corners are window coordinates, so their difference is relative to the ZoomLayout.
        return new int[]{at[0] - origin[0], at[1] - origin[1]};
    }

    /** Pans the map in strokes no longer than the layout until the marker sits in its middle, then taps it. */
    private static void tapMarker(Activity map, String point) {
        ZoomLayout zoom = map.findViewById(R.id.frame);
        View marker = marker(map, point);
        float w = zoom.getWidth() / 2f;
        float h = zoom.getHeight() / 2f;
        // At most ten strokes, each the distance from the marker's centre to the layout's middle,
        // cut to half the layout on each axis.
        for (int i = 0; i < 10; i++) {
            int[] at = location(marker);
            float dx = w - at[0] - 15;
            float dy = h - at[1] - 15;
            // Within 3 px in total, the marker counts as centred.
            if (Math.abs(dx) + Math.abs(dy) < 3) {
                break;
            }
            drag(zoom, Math.max(-w, Math.min(w, dx)), Math.max(-h, Math.min(h, dy)));
        }
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the middle, where the marker now sits, make a single tap.
        send(zoom, t, t, MotionEvent.ACTION_DOWN, w, h);
        send(zoom, t, t + 50, MotionEvent.ACTION_UP, w, h);
        settle();
    }

    private static void drag(ZoomLayout zoom, float dx, float dy) {
        // Starts half the stroke before the middle so it stays centred: dx = -200 starts 100 px
        // right of centre and ends 100 px left.
        float x = zoom.getWidth() / 2f - dx / 2;
        float y = zoom.getHeight() / 2f - dy / 2;
        long t = SystemClock.uptimeMillis();
        send(zoom, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Four MOVE events at quarters of the stroke, 10 ms apart, then the UP at 50 ms.
        for (int i = 1; i <= 4; i++) {
            send(zoom, t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        send(zoom, t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy);
        settle();
    }

    /** Two fingers on a horizontal line through the middle, each this far from it: at start, after a first move, at the end. */
    private static void pinch(ZoomLayout zoom, float start, float next, float end) {
        float x = zoom.getWidth() / 2f;
        float y = zoom.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers sit at x - d and x + d, so their spread is twice each distance given.
        send(zoom, t, t, MotionEvent.ACTION_DOWN, x - start, y);
        send(zoom, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, x - start, y, x + start, y);
        send(zoom, t, t + 20, MotionEvent.ACTION_MOVE, x - next, y, x + next, y);
        send(zoom, t, t + 30, MotionEvent.ACTION_MOVE, x - end, y, x + end, y);
        send(zoom, t, t + 40, MotionEvent.ACTION_POINTER_UP | second, x - end, y, x + end, y);
        send(zoom, t, t + 50, MotionEvent.ACTION_UP, x - end, y);
        settle();
    }

    private static void doubleTap(ZoomLayout zoom, float x, float y) {
        long t = SystemClock.uptimeMillis();
        send(zoom, t, t, MotionEvent.ACTION_DOWN, x, y);
        send(zoom, t, t + 50, MotionEvent.ACTION_UP, x, y);
        // Handles the first tap before the second one starts 100 ms later, inside the double-tap
        // gap.
        shadowOf(getMainLooper()).idle();
        send(zoom, t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y);
        send(zoom, t + 100, t + 150, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Lets animations and the gesture detector's pending tap run out, so the next gesture starts fresh. */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void send(ZoomLayout zoom, long down, long time, int action, float... xy) {
        // Each pointer takes two values from xy, x then y, and pointer ids run 0, 1 in that order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Precision 1, no meta or button state and a touchscreen source; the event goes straight
        // to the ZoomLayout rather than through the window.
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
