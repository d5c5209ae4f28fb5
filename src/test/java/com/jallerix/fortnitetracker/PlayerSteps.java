/*
 * Shared steps for the player tests: starting the stub server and the home screen, running a
 * search, following started activities, and reading screen text.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps the player tests share: Home with its platforms loaded, a search, the next screen, a list's rows. */
final class PlayerSteps {

    private PlayerSteps() {
    }

    static HomeActivity home() {
        StubServer.ensureRunning();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Spinner platforms = home.findViewById(R.id.spinner3);
        // The platform spinner counts as loaded once it holds more than one entry; search() needs
        // it loaded to pick a platform.
        Ui.waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() > 1);
        return home;
    }

    static PlayerStatsActivity search(HomeActivity home, String name, String platform) {
        ((EditText) home.findViewById(R.id.textView4)).setText(name);
        pick(home.findViewById(R.id.spinner3), platform);
        // searchButton is a static field of HomeActivity, so the click goes to the button held
        // there, not to one looked up in home.
        HomeActivity.searchButton.performClick();
        return next(PlayerStatsActivity.class);
    }

    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                // The condition already holds, so any wait here comes only from Ui.waitFor itself
                // after the selection changes.
                Ui.waitFor(() -> true);
                return;
            }
        }
        // Reached when no entry's toString matches. With duplicate entries, the first match is
        // selected.
        throw new AssertionError("no " + item + " in the spinner");
    }

    static <T extends Activity> T next(Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so Ui.follow can still take it.
        Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Ui.follow(type);
    }

    static String text(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A space is added only once out holds text, so there is no leading space. Two ids
            // reading FROSTBYTE and PC give FROSTBYTE PC.
            out.append(out.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    static String rows(RecyclerView list) {
        Ui.waitFor(() -> list.getChildCount() > 0);
        // Line breaks between cells become spaces, so a whole list compares as one line of rank,
        // name and value.
        return Ui.text(list).replace('\n', ' ').trim();
    }
}
