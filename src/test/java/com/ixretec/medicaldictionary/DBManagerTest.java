/*
 * Checks DBManager against the database built from the bundled word list. It covers paging, the
 * history and favourite tables, deleting a word together with its rows, and search. Two tests
 * change static settings (DBManager.LIMIT and MainActivity.isSecond) and set them back afterwards.
 * Every test assumes it starts with history and favourites empty.
 */
package com.ixretec.medicaldictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    /**
     * Built once per test from the Robolectric application, so the database is opened through that
     * context.
     */
    private final DBManager db = new DBManager(RuntimeEnvironment.getApplication());

    /**
     * Turns Word objects into their word strings, keeping the order, so assertions can compare
     * plain lists.
     */
    static List<String> words(List<Word> list) {
        List<String> words = new ArrayList<>();
        for (Word w : list)
            words.add(w.getWord());
        return words;
    }

    @Test
    public void pagesTheDictionaryByOffsetAndLimit() {
        int limit = DBManager.LIMIT;
        // LIMIT is the static page size. It is set back in finally so a failed assertion cannot
        // leave other tests with the wrong size.
        DBManager.LIMIT = 2;
        try {
            assertEquals(List.of("Abdomen", "Allergy"), words(db.getWords(0)));
            // The argument is a row offset, not a page number: with limit 2, offset 5 skips five
            // rows and returns the sixth and seventh words.
            assertEquals(List.of("Cardiac", "Cardiology"), words(db.getWords(5)));
        } finally {
            DBManager.LIMIT = limit;
        }
    }

    @Test
    public void historyIsNewestFirstAndFavouritesAreCheckedById() {
        // Ids 3, 1, 1 are added in that order. History keeps duplicates and lists the newest
        // first, which gives Abdomen, Abdomen, Anemia.
        db.addTo(3, true);
        db.addTo(1, true);
        db.addTo(1, true);
        assertEquals(List.of("Abdomen", "Abdomen", "Anemia"), words(db.getWords(true, 0)));
        // Removing id 1 drops both of its history rows.
        db.removeFrom(1, true);
        assertEquals(List.of("Anemia"), words(db.getWords(true, 0)));

        db.addTo(2, false);
        assertTrue(db.checkFav(2));
        assertFalse(db.checkFav(1));
        assertEquals(List.of("Allergy"), words(db.getWords(false, 0)));
        db.removeFrom(2, false);
        assertFalse(db.checkFav(2));
    }

    @Test
    public void removeWordDropsItsHistoryAndFavouriteRows() {
        db.addTo(4, true);
        db.addTo(4, false);
        db.addTo(5, true);
        // Deleting word 4 must also drop its history and favourite rows; only the history row for
        // id 5 survives.
        db.removeWord(4);
        assertNull(db.getWordById(4));
        assertFalse(db.checkFav(4));
        assertEquals(List.of("Bronchitis"), words(db.getWords(true, 0)));
    }

    @Test
    public void searchMatchesTheStartOfTheWordOrOfTheMeaning() {
        // The static isSecond flag switches what the search looks at. It is set to false again at
        // the end so later tests start from the default.
        MainActivity.isSecond = false;
        assertEquals(List.of("Cardiac", "Cardiology", "Cardiomyopathy"), words(db.getSearchResult("card")));
        // A text from the middle of a word finds nothing, so matches count only at the start.
        assertEquals(List.of(), words(db.getSearchResult("ardi")));
        MainActivity.isSecond = true;
        assertEquals(List.of("Diabetes", "Strabismus"), words(db.getSearchResult("Ş")));
        MainActivity.isSecond = false;
    }
}
