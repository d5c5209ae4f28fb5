/*
 * Robolectric tests for the four Extras screens against the stub server. open starts Home, presses
 * Extras and then a button in the extras fragment, and returns the screen it launched. row, rows,
 * image and text read list rows, bitmaps and labels once the conditions they check hold. The tests
 * cover news lists and details including rotation, store cells and image reuse, weapon categories
 * with detail and compare, cosmetics search, and the failure toast of each screen.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.View.CosmeticsActivity;
import com.jallerix.fortnitetracker.Modules.Extras.News.View.NewsListActivity;
import com.jallerix.fortnitetracker.Modules.Extras.Store.Presenter.StorePresenter;
import com.jallerix.fortnitetracker.Modules.Extras.Store.View.StoreActivity;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.View.WeaponsActivity;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 4: news, store, weapons and cosmetics, each opened from Home's Extras tab against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    @Before
    public void setUp() {
        // Static counters are reset so each test starts from zero.
        StubServer.ensureRunning();
        CoreApplication.AD_COUNTER = 0;
        StorePresenter.retryStore = 0;
    }

    static <T extends Activity> T open(int button, Class<T> type) {
        // setup() drives Home through create, start and resume, so the Extras fragment exists
        // after the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.extraButton).performClick();
        home.getSupportFragmentManager().findFragmentByTag("extraFragment").getView().findViewById(button).performClick();
        return Ui.follow(type);
    }

    static View row(RecyclerView rv, int position) {
        // The adapter must be set and hold more than position items; the scroll then brings that
        // row into view so a view holder exists for it.
        Ui.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rows(RecyclerView rv) {
        // Row 0 is requested first, so the item count is read only after the list has data. An
        // empty list therefore never passes.
        row(rv, 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each row's text ends in a newline, as the expected strings show.
            out.append(Ui.text(row(rv, i)));
        }
        return out.toString();
    }

    static Bitmap image(View view, int id) {
        ImageView image = view.findViewById(id);
        // Only a BitmapDrawable counts, so a placeholder of another drawable type does not satisfy
        // the check.
        Ui.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListOpensAnItemAndBackReturnsToTheList() {
        NewsListActivity news = open(R.id.newsBtn, NewsListActivity.class);
        RecyclerView list = news.findViewById(R.id.rvNews);
        assertEquals("Season 10 is live\nLimited mode: Sniper Duel\nPatch notes 10.20\n", rows(list));

        row(list, 1).performClick();
        Ui.waitFor(() -> news.getSupportFragmentManager().findFragmentByTag("newsDetailFragment") != null);
        View detail = news.getSupportFragmentManager().findFragmentByTag("newsDetailFragment").getView();
        assertEquals("Limited mode: Sniper Duel", text(detail, R.id.newsTitle));
        assertEquals("Only sniper rifles drop in this weekend's limited mode. Squads of two.", text(detail, R.id.textDescrpition));
        image(detail, R.id.newsImage);
        // While the detail fragment is shown, the list is hidden.
        assertFalse(list.isShown());

        detail.findViewById(R.id.backButton).performClick();
        Ui.waitFor(() -> news.getSupportFragmentManager().findFragmentByTag("newsDetailFragment") == null);
        assertTrue(list.isShown());
        // Back removes the detail fragment but leaves the activity open.
        assertFalse(news.isFinishing());
    }

    @Test
    public void anOpenNewsItemSurvivesRotation() {
        StubServer.ensureRunning();
        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class).setup();
        row(controller.get().findViewById(R.id.rvNews), 1).performClick();
        Ui.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("newsDetailFragment") != null);
        // recreate() simulates a configuration change. The detail fragment is then looked up by
        // tag at once, so it must be restored by the fragment manager.
        controller.recreate();
        View detail = controller.get().getSupportFragmentManager().findFragmentByTag("newsDetailFragment").getView();
        assertEquals("Limited mode: Sniper Duel", text(detail, R.id.newsTitle));
        image(detail, R.id.newsImage);
    }

    @Test
    public void storeShowsFeaturedAndDailyCells() {
        StoreActivity store = open(R.id.storeBtn, StoreActivity.class);
        RecyclerView featured = store.findViewById(R.id.rvFeatured);
        RecyclerView daily = store.findViewById(R.id.rvDaily);
        // Featured order is Midnight Raven, Crimson Knight, Storm Scout, Trail Blazer and Paper
        // Glider. Each row gives the name and then the price.
        assertEquals("Midnight Raven\n2000\nCrimson Knight\n1500\nStorm Scout\n1200\nTrail Blazer\n800\nPaper Glider\n500\n",
                rows(featured));
        assertEquals("Golden Llama\n2000\nNeon Dancer\n1200\nArctic Pick\n800\nDesert Wrap\n500\nSmiley Spray\n200\n",
                rows(daily));
        // Image loading is checked for the last featured cell and the first daily cell.
        image(row(featured, 4), R.id.imageItem);
        image(row(daily, 0), R.id.imageItem);
    }

    @Test
    public void aReusedStoreCellDropsTheImageItShowedBefore() throws Exception {
        // The two failing images belong to featured positions 3 and 4.
        try (AutoCloseable trail = StubServer.failing("img/store_trail_blazer.png");
             AutoCloseable paper = StubServer.failing("img/store_paper_glider.png")) {
            StoreActivity store = open(R.id.storeBtn, StoreActivity.class);
            RecyclerView featured = store.findViewById(R.id.rvFeatured);
            // With no view cache, rows that scroll away return to the recycled pool and are
            // rebound, so positions 3 and 4 may reuse the cells that showed rows 0 and 1.
            featured.setItemViewCacheSize(0);
            image(row(featured, 0), R.id.imageItem);
            image(row(featured, 1), R.id.imageItem);
            for (int position = 3; position <= 4; position++) {
                View cell = row(featured, position);
                Ui.waitFor(() -> true);
                Drawable shown = ((ImageView) cell.findViewById(R.id.imageItem)).getDrawable();
                // A reused cell whose new image failed must show nothing rather than the bitmap of
                // the row it showed before.
                assertTrue(shown == null || ((BitmapDrawable) shown).getBitmap() == null);
            }
        }
    }

    @Test
    public void weaponsByCategoryDetailAndCompareShowEachWeaponsOwnImage() {
        WeaponsActivity weapons = open(R.id.weaponsBtn, WeaponsActivity.class);
        int[] lists = {R.id.rvAssaultRiffle, R.id.rvExplosive, R.id.rvPistol, R.id.rvShotgun, R.id.rvSniper, R.id.rvSubmachineGun};
        String[] names = {"Assault Rifle\nBurst Rifle\n", "Grenade Launcher\nRocket Launcher\n", "Pistol\nRevolver\n",
                "Pump Shotgun\nTactical Shotgun\n", "Bolt Sniper\nHunting Rifle\n", "Compact SMG\nTactical SMG\n"};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(names[i], rows(weapons.findViewById(lists[i])));
        }

        row(weapons.findViewById(R.id.rvAssaultRiffle), 0).performClick();
        View detail = detailOf(weapons);
        assertEquals("Assault Rifle", text(detail, R.id.weaponTitle));
        // The expected DPS equals damage times fire rate: 33.0 × 5.5 = 181.5.
        assertEquals("DPS\n181.5\nDamage\n33.0\nHeadshot damage\n66.0\nFire rate\n5.5\nMagazine size\n30\nRange\n2560\n"
                + "Durability\n40\nReload time\n2.2\nAmmo cost\n1\nImpact\n65\n", rows(detail.findViewById(R.id.rvWeaponData)));
        image(detail, R.id.weaponImage);

        // Compare opens a second WeaponsActivity in which the other weapon is picked.
        detail.findViewById(R.id.compareButton).performClick();
        WeaponsActivity compare = Ui.follow(WeaponsActivity.class);
        row(compare.findViewById(R.id.rvPistol), 0).performClick();
        View both = detailOf(compare);
        assertEquals("Assault Rifle", text(both, R.id.weaponTitle));
        assertEquals("Pistol", text(both, R.id.weaponTitle2));
        // A compare row puts the label between the two weapons' values: 181.5 for the assault
        // rifle and 162.4 for the pistol.
        assertEquals("181.5\nDPS\n162.4\n", Ui.text(row(both.findViewById(R.id.rvWeaponData), 0)));
        Bitmap first = image(both, R.id.weaponImage);
        Bitmap second = image(both, R.id.weaponImage2);
        // Different pixels show that each side loaded its own image, not a shared bitmap.
        assertNotEquals(first.getPixel(1, 1), second.getPixel(1, 1));
        File cache = new File(compare.getFilesDir(), "Content");
        // Downloaded images are stored under filesDir/Content, each in a file named after its
        // weapon.
        assertTrue(new File(cache, "Assault Rifle").isFile());
        assertTrue(new File(cache, "Pistol").isFile());
    }

    private static View detailOf(WeaponsActivity activity) {
        // The fragment is found by tag first, and its view must then exist before it is returned.
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("weaponDetailFragment") != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("weaponDetailFragment");
        Ui.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    @Test
    public void cosmeticsSearchNarrowsAsTheUserTypesAndClosingBringsBackAll() {
        CosmeticsActivity cosmetics = open(R.id.cosmeticsBtn, CosmeticsActivity.class);
        RecyclerView grid = cosmetics.findViewById(R.id.rvCosmetics);
        assertEquals("Night Ranger\nOutfit\n2000 V-Bucks\nLegendary\n", Ui.text(row(grid, 0)));
        image(row(grid, 0), R.id.imageItem);
        String all = rows(grid);
        // Eight cosmetics before any search.
        assertEquals(8, grid.getAdapter().getItemCount());

        cosmetics.findViewById(R.id.searchButton).performClick();
        TextView search = cosmetics.findViewById(R.id.et_search);
        assertTrue(search.isShown());
        String ember = "Ember Knight\nOutfit\n1500 V-Bucks\nEpic\n";
        String lantern = "Lantern Pack\nBack bling\nBattle Pass tier 40\nEpic\n";
        search.append("Ep");
        // "Ep" matches three cosmetics: Ember Knight and Lantern Pack through "Epic", and Disco
        // Step through "Step". The matches show that the search ignores case and looks beyond the
        // name.
        Ui.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(ember + "Disco Step\nEmote\n500 V-Bucks\nUncommon\n" + lantern, rows(grid));
        search.append("ic");
        // "Epic" drops Disco Step, whose fields contain "ep" but not "epic".
        Ui.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(ember + lantern, rows(grid));
        // The presenter searches the trimmed text, and the grid follows it.
        search.setText(" lantern");
        Ui.waitFor(() -> rows(grid).equals(lantern));

        cosmetics.findViewById(R.id.closeSearch).performClick();
        // Closing the search restores all eight items in their original order and hides the field.
        Ui.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertFalse(search.isShown());
        assertEquals(all, rows(grid));
    }

    @Test
    public void eachScreenShowsItsOwnFailureAndCloses() throws Exception {
        // Each Extras screen is checked with its own JSON feed failing and its own toast text.
        failure(R.id.newsBtn, NewsListActivity.class, "news.json", "FAILED TO OBTAIN NEWS FROM SERVER");
        failure(R.id.storeBtn, StoreActivity.class, "store.json", "FAILED TO OBTAIN STORE FROM SERVER");
        failure(R.id.weaponsBtn, WeaponsActivity.class, "weapons.json", "FAILED TO OBTAIN WEAPONS FROM SERVER");
        failure(R.id.cosmeticsBtn, CosmeticsActivity.class, "cosmetics.json", "FAILED TO OBTAIN COSMETICS FROM SERVER");
    }

    private static void failure(int button, Class<? extends Activity> type, String file, String message) throws Exception {
        try (AutoCloseable off = StubServer.failing(file)) {
            Activity screen = open(button, type);
            // A screen whose feed fails closes itself after showing its toast.
            Ui.waitFor(screen::isFinishing);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }
}
