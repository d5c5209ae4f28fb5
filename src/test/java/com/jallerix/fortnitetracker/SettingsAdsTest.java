/*
 * Tests the settings and more-apps screens, the remove-ads dialog, the paid no-ads state, the
 * text-ad popup and the interstitial counter in CoreApplication.AD_COUNTER. setUp resets that
 * static counter and routes every AsyncTask through a counting executor, so tests can tell how
 * many text-ad fetches were started and how many finished. Screens are built with Robolectric and
 * followed through Ui.follow. Dialogs are read from the shadows' latest-dialog records and started
 * intents from Ui.nextStarted. Connectivity, the locale and stub failures are changed in place and
 * put back before each test ends.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.KissRater.KissRateFeedbackActivity;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.TextAds.TextDialog;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.MoreApps.View.MoreAppsActivity;
import com.jallerix.fortnitetracker.Modules.Settings.View.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: settings, more apps, remove-ads, the text-ad popup and the interstitial counter. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdsTest {

    /**
     * The share text must end with this store link, after one space.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.jallerix.fortnitetracker";

    /** Text-ad requests: the popup's fetch is the app's only AsyncTask. */
    private final AtomicInteger textAdRequests = new AtomicInteger();
    /**
     * Incremented only once a fetch has run to its end on the pool, unlike textAdRequests, which
     * counts submissions.
     */
    private final AtomicInteger textAdAnswers = new AtomicInteger();

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        // A static field lives on between tests, so it is reset before each one.
        CoreApplication.AD_COUNTER = 0;
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            textAdRequests.incrementAndGet();
            // Tasks still run on the real thread pool, so fetches stay asynchronous.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                task.run();
                textAdAnswers.incrementAndGet();
            });
        });
    }

    @Test
    public void settingsSharesFeedbackPrivacyAndBack() {
        SettingsActivity settings = open(home(), R.id.settingsButton, SettingsActivity.class);

        settings.findViewById(R.id.shareButton).performClick();
        Intent chooser = Ui.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the settingsShareText resource, one space, then the store link.
        assertEquals(settings.getString(R.string.settingsShareText) + " " + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        Activity feedback = open(settings, R.id.feedbackButton, KissRateFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.kissFeedbackText)).setText("Please add season 6");
        // Sending starts a chooser whose inner intent carries the typed text, and it closes the
        // feedback screen.
        feedback.findViewById(R.id.kissFeedbackSend).performClick();
        Intent sent = Ui.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        assertEquals("Please add season 6", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());

        settings.findViewById(R.id.ll_privacy).performClick();
        Intent privacy = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens the URL held in the privacy_policy_url string resource.
        assertEquals(settings.getString(R.string.privacy_policy_url), privacy.getDataString());

        settings.findViewById(R.id.backButton).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void moreAppsLoadsThePageAndBackCloses() {
        MoreAppsActivity more = open(home(), R.id.moreAppsButton, MoreAppsActivity.class);
        // The web view's last loaded URL carries this app's package as its id parameter.
        assertEquals("https://moreapps.example/mcpub/android_ban.php?id=com.jallerix.fortnitetracker",
                shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadedUrl());
        more.findViewById(R.id.backButton).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void removeAdsDialogFromBannerAndSettingsLeavesAdsWhenUnpaid() {
        HomeActivity home = home();
        List<String> purchaseErrors = new ArrayList<>();
        // Records each purchase error event, so the positive button below counts as done once one
        // arrives.
        EventManager.shared.subscribeTo(PurchaseManager.ErrorPurchaseNoAdsEvent, (event, data) -> purchaseErrors.add(event));

        AlertDialog dialog = removeAdsDialog(home, R.id.btn_close_ads);
        // Negative dismisses the dialog once the looper runs, and the ads stay visible.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertAds(home, true);

        dialog = removeAdsDialog(home, R.id.btn_close_ads);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The purchase attempt ends in an error event here. The dialog is gone, isNoAdsPurchased
        // stays false and the ads stay.
        Ui.waitFor(() -> !purchaseErrors.isEmpty());
        assertFalse(dialog.isShowing());
        assertFalse(PurchaseManager.shared.isNoAdsPurchased());
        assertAds(home, true);

        SettingsActivity settings = open(home, R.id.settingsButton, SettingsActivity.class);
        AlertDialog fromSettings = removeAdsDialog(settings, R.id.noAdsButton);
        // Settings builds its own dialog instance with the same title and message.
        assertNotSame(dialog, fromSettings);
        fromSettings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(fromSettings.isShowing());
        assertAds(settings, true);
    }

    @Test
    public void paidStateHidesAdsAtOnceAndLaterAndStopsPopupsAndInterstitials() {
        // Starting at 4, creating home raises the counter to 5, the point from which an
        // interstitial is due.
        CoreApplication.AD_COUNTER = 4;
        HomeActivity home = home();
        assertEquals(5, CoreApplication.AD_COUNTER);
        // That home creation started exactly one text-ad fetch.
        assertEquals(1, textAdRequests.get());
        assertAds(home, true);

        // Marking the no-ads product as bought hides the banner and its close button on the home
        // screen already open.
        PurchaseManager.shared.purchaseSuccessful("fornitetracker.noads");
        assertAds(home, false);

        // With the counter at 5 and no interstitial made, these screens must still open.
        assertAds(open(home, R.id.settingsButton, SettingsActivity.class), false);
        assertAds(open(home, R.id.moreAppsButton, MoreAppsActivity.class), false);
        // A freshly created home is also ad-free.
        assertAds(home(), false);
        ShadowLooper.idleMainLooper();
        // Neither the counter nor the fetch count moved after the purchase: none of the screens
        // created since then counted a visit or asked for a popup.
        assertEquals(5, CoreApplication.AD_COUNTER);
        assertEquals(1, textAdRequests.get());
    }

    @Test
    public void textAdShowsTheStubPopupOnlyOnlineAndItsButtonsWork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network, creating home starts no text-ad fetch. The saved network info is
        // then put back.
        connectivity.setActiveNetworkInfo(null);
        home();
        assertEquals(0, textAdRequests.get());
        connectivity.setActiveNetworkInfo(online);

        home();
        // null as previous accepts the first TextDialog that appears.
        Dialog popup = textAd(null);
        assertEquals("Try Map Helper", text(popup, R.id.tv_title));
        assertEquals("Our new app marks every chest on the map.", text(popup, R.id.tv_description));
        assertEquals("Open", text(popup, R.id.tv_button_ok));
        assertEquals("Not now", text(popup, R.id.tv_button_cancel));
        popup.findViewById(R.id.ll_ok).performClick();
        Intent link = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Ok opens the advertised app's page and closes the popup.
        assertEquals("https://moreapps.example/mcpub/android_ban.php?id=com.jallerix.maphelper", link.getDataString());
        assertFalse(popup.isShowing());

        home();
        // Passing the first popup makes the wait require a newly created dialog.
        Dialog next = textAd(popup);
        next.findViewById(R.id.ll_cancel).performClick();
        assertFalse(next.isShowing());
        // Cancel only dismisses; nothing is started.
        assertNull(Ui.nextStarted());
    }

    @Test
    public void textAdIsSpanishOnlyForSpanishAndAFailedFetchShowsNothing() throws Exception {
        Locale locale = Locale.getDefault();
        // A locale other than Spanish still gets the English text. The default locale is
        // process-wide, so finally restores it.
        Locale.setDefault(new Locale("id"));
        try {
            home();
            assertEquals("Try Map Helper", text(textAd(null), R.id.tv_title));
        } finally {
            Locale.setDefault(locale);
        }
        // The popup just shown stays the latest dialog unless the failing fetch creates another.
        Dialog shown = ShadowDialog.getLatestDialog();
        try (AutoCloseable down = StubServer.failing("textads.json")) {
            home();
            // Two fetches have finished: the one from the previous home and the one that failed.
            Ui.waitFor(() -> textAdAnswers.get() == 2);
        }
        // Idling twice lets any result posted to the main thread run before checking that no new
        // dialog appeared.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialIsDueFromTheFifthVisitAndCounterResetsOnlyWhenShown() throws Exception {
        CoreApplication.AD_COUNTER = 3;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Each screen created counts one visit: home takes 3 to 4, settings via the click 4 to 5,
        // and another settings 5 to 6. With no loaded ad, the counter keeps climbing past 5.
        assertEquals(4, CoreApplication.AD_COUNTER);
        open(controller.get(), R.id.settingsButton, SettingsActivity.class);
        assertEquals(5, CoreApplication.AD_COUNTER);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(6, CoreApplication.AD_COUNTER);

        LoadedAd loaded = new LoadedAd();
        // The private adMob field is replaced with one that reports a loaded ad, so resuming home
        // can show it.
        Field adMob = HomeActivity.class.getDeclaredField("adMob");
        adMob.setAccessible(true);
        adMob.set(controller.get(), loaded);
        // Pausing and resuming runs the check again. With the counter at 6 and a loaded ad, the
        // interstitial is shown once and the counter drops to 0.
        controller.pause().resume();
        assertEquals(1, loaded.shown);
        assertEquals(0, CoreApplication.AD_COUNTER);
    }

    /** An interstitial that has loaded, which the stand-in never does. */
    static class LoadedAd extends AdMob {
        /**
         * Counts calls to showAdInterstitial, which here does nothing else.
         */
        int shown;

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public void showAdInterstitial() {
            shown++;
        }
    }

    /**
     * Builds home without waiting for the platform list, unlike PlayerSteps.home.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks button on from and returns the activity of type that the click started.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        return Ui.follow(type);
    }

    private static AlertDialog removeAdsDialog(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // The latest alert dialog is taken as the one the click opened; its title and message
        // identify it as the remove-ads prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Remove ads", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to remove all ads?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static Dialog textAd(Dialog previous) {
        // previous excludes a popup already seen; null accepts any TextDialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextDialog && ShadowDialog.getLatestDialog() != previous);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * isShown also needs every ancestor visible, so a hidden container counts as no ads. The
     * banner and its close button must both match shown.
     */
    private static void assertAds(Activity activity, boolean shown) {
        assertEquals(shown, activity.findViewById(R.id.layout_ad).isShown());
        assertEquals(shown, activity.findViewById(R.id.btn_close_ads).isShown());
    }
}
