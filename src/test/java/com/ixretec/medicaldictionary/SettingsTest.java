/*
 * Opens the settings tab of MainActivity and drives its rows through visible button text. It
 * covers theme choice, the store and share intents, the About and Contact rows, and the dialogs
 * shown on back. Theme and rating state live in MainActivity.preferences, and one test reads them
 * after the activity has been recreated. The started helper takes intents in the order they were
 * launched.
 */
package com.ixretec.medicaldictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The store page that the rate row, the share text and the rate-now button all use.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ixretec.medicaldictionary";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        WordListTest.frame();
        main.findViewById(R.id.nav_settings).performClick();
        WordListTest.frame();
    }

    private static int primary(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // Reads colorPrimary from the context's current theme, or 0 when it is not set.
        return a.getColor(0, 0);
    }

    private Intent started() {
        // Each call removes and returns the next intent this activity started, so calls must
        // follow the order of the clicks.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pickingAThemeSavesItAndRecreatesInIt() {
        RecyclerView colors = main.findViewById(R.id.colors);
        assertEquals(12, colors.getAdapter().getItemCount());
        // Twelve theme buttons are shown, and the first one is checked when no theme has been
        // saved.
        assertTrue(((ToggleButton) colors.getChildAt(0)).isChecked());
        assertFalse(((ToggleButton) colors.getChildAt(2)).isChecked());

        colors.getChildAt(2).performClick();
        WordListTest.frame();
        // The third button saves RedTheme under the "theme" key and recreates the activity.
        assertEquals(R.style.RedTheme, MainActivity.preferences.getInt("theme", 0));
        // The controller now holds the recreated instance, so main is fetched again before reading
        // its theme.
        main = controller.get();
        assertEquals(0xFFE53935, primary(main));
        Intent word = new Intent(main, DetailActivity.class).putExtra(DetailActivity.EXTRA_DETAILS, MainActivity.dbManager.getWordById(1));
        // DetailActivity, opened with word id 1 as its extra, also applies the saved theme.
        assertEquals(0xFFE53935, primary(Robolectric.buildActivity(DetailActivity.class, word).setup().get()));
    }

    @Test
    public void settingsRowsOpenHistoryStorePagesShareAboutAndMail() {
        DetailTest.click(main.getWindow(), "Rate the app");
        assertEquals(STORE, started().getDataString());
        DetailTest.click(main.getWindow(), "More apps");
        assertEquals("https://play.google.com/store/apps/developer?id=developer", started().getDataString());
        DetailTest.click(main.getWindow(), "Share the app");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        DetailTest.click(main.getWindow(), "About");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        DetailTest.click(about.getWindow(), "OK");
        assertFalse(about.isShowing());

        DetailTest.click(main.getWindow(), "Contact");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // From here on startActivity fails when no app handles the intent, so the second Contact
        // tap shows the no-email toast.
        shadowOf(main.getApplication()).checkActivities(true);
        DetailTest.click(main.getWindow(), "Contact");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

        DetailTest.click(main.getWindow(), "History");
        assertEquals("History", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        // The History row swaps in the history list and changes the title.
        assertEquals(WordListFragment.TYPE_HISTORY, ((WordListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)).type);
    }

    @Test
    public void exitOnTheRateDialogClosesTheApp() {
        // While is_rated is false, back shows the rate dialog; choosing Exit finishes without
        // setting the flag.
        main.onBackPressed();
        DetailTest.click(ShadowDialog.getLatestDialog().getWindow(), "Exit");
        assertTrue(main.isFinishing());
        assertFalse(MainActivity.preferences.getBoolean("is_rated", false));
    }

    @Test
    public void backAsksToRateFirstThenToClose() {
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Rate now stores is_rated and opens the store page, so the next back press shows a plain
        // close prompt.
        exit.findViewById(R.id.rate_now).performClick();
        assertTrue(MainActivity.preferences.getBoolean("is_rated", false));
        assertEquals(STORE, started().getDataString());

        main.onBackPressed();
        // Negative keeps the app open, positive finishes it.
        WordListTest.answer(android.R.id.button2);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        WordListTest.answer(android.R.id.button1);
        assertTrue(main.isFinishing());
    }
}
