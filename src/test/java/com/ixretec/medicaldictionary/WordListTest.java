/*
 * Drives MainActivity's list tabs: dictionary browsing with fast scroll, search, history and
 * favourites with their clear dialogs, and returning to the dictionary from the toolbar. The
 * static helpers frame and answer are shared with DetailTest and SettingsTest. Table contents are
 * changed straight through MainActivity.dbManager, and the list is then reloaded by a tab tap or a
 * lifecycle pass.
 */
package com.ixretec.medicaldictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.l4digital.fastscroll.FastScroller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Toolbar toolbar;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        toolbar = main.findViewById(R.id.toolbar);
        frame();
    }

    static void frame() {
        // Moves the main looper's clock forward 100 ms, running posted layout and scroll work that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private WordListFragment list() {
        return (WordListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
        frame();
    }

    /** Answers the dialog on screen: android.R.id.button1 is its positive button, button2 its negative one. */
    static void answer(int button) {
        // Always answers the most recent dialog shown.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        frame();
    }

    private void clear(int button) {
        // Taps the clear button, then answers the confirm dialog it opens.
        main.findViewById(R.id.clear_btn).performClick();
        answer(button);
    }

    @Test
    public void browsesEveryWordWithFastScrollAndBackToTop() {
        assertEquals("DICTIONARY", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.nav_search).isVisible());
        // The dictionary list is a FastScroller holding all 19 words, Abdomen first.
        FastScroller view = (FastScroller) list().word_view;
        assertEquals(19, view.getAdapter().getItemCount());
        assertEquals("Abdomen", ((TextView) view.getChildAt(0).findViewById(R.id.list_title)).getText().toString());

        view.scrollBy(0, 500);
        int first = list().manager.findFirstVisibleItemPosition();
        assertTrue(first > 0);
        // The scroll bubble shows the first letter of the first visible word.
        assertEquals(list().adapter.data_list.get(first).getWord().substring(0, 1), view.getBubbleText().toString());

        main.findViewById(R.id.scrollToTop).performClick();
        frame();
        assertEquals(0, list().manager.findFirstVisibleItemPosition());
    }

    @Test
    public void searchesWordsOrMeaningsAndAnEmptyQueryListsAll() {
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.nav_search).getActionView();
        // Submit is false, so the list filters as the text changes.
        search.setQuery("card", false);
        assertEquals(List.of("Cardiac", "Cardiology", "Cardiomyopathy"), DBManagerTest.words(list().adapter.data_list));
        search.setQuery("Ü", false);
        assertEquals(List.of("Urticaria"), DBManagerTest.words(list().adapter.data_list));
        search.setQuery("", false);
        // The empty query's full reload needs a frame before all 19 rows are back.
        frame();
        assertEquals(19, list().adapter.getItemCount());
    }

    @Test
    public void historyListsNewestFirstAndClearsAfterConfirm() {
        // The nav_add_word tab shows History. Search is hidden there, and an empty table shows the
        // "No data found" text.
        tab(R.id.nav_add_word);
        assertEquals("History", toolbar.getTitle().toString());
        assertFalse(toolbar.getMenu().findItem(R.id.nav_search).isVisible());
        TextView noData = main.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", noData.getText().toString());

        MainActivity.dbManager.addTo(1, true);
        MainActivity.dbManager.addTo(3, true);
        // Tapping the tab again reloads the list. Ids 1 then 3 come back newest first, as Anemia,
        // Abdomen.
        tab(R.id.nav_add_word);
        assertEquals(List.of("Anemia", "Abdomen"), DBManagerTest.words(list().adapter.data_list));
        // Negative keeps both rows; positive empties the table and the list and hides the clear
        // button.
        clear(android.R.id.button2);
        assertEquals(2, MainActivity.dbManager.getWords(true, 0).size());
        clear(android.R.id.button1);
        assertEquals(0, MainActivity.dbManager.getWords(true, 0).size());
        assertEquals(0, list().adapter.getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.clear_btn).getVisibility());
    }

    @Test
    public void favouritesReloadOnStartAndClearAfterConfirm() {
        tab(R.id.nav_fav);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());

        MainActivity.dbManager.addTo(2, false);
        MainActivity.dbManager.addTo(5, false);
        // A stop and restart reloads favourites from the table, so rows added behind the list
        // appear.
        controller.pause().stop().restart().start().resume();
        assertEquals(List.of("Allergy", "Bronchitis"), DBManagerTest.words(list().adapter.data_list));
        assertEquals(View.GONE, main.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear_btn).getVisibility());

        clear(android.R.id.button1);
        assertFalse(MainActivity.dbManager.checkFav(2));
        MainActivity.dbManager.addTo(2, false);
        tab(R.id.nav_fav);
        // The row removed behind the list's back is gone after the restart, which shows the empty
        // text and hides the clear button.
        MainActivity.dbManager.removeFrom(2, false);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clear_btn).getVisibility());
    }

    @Test
    public void aToolbarItemGoesBackToTheDictionary() {
        tab(R.id.nav_fav);
        // Choosing the search item while on favourites goes back to the dictionary list, type
        // TYPE_NONE.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.nav_search));
        frame();
        assertEquals("DICTIONARY", toolbar.getTitle().toString());
        assertEquals(WordListFragment.TYPE_NONE, list().type);
    }
}
