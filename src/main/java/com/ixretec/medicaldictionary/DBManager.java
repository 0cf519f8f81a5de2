package com.ixretec.medicaldictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Random;

/**
 * Wraps the dictionary, history and favourites tables in the database held by DBAdapter. The
 * constructor opens that database, so an instance can be queried right away.
 */
public class DBManager {
    static final String TABLE_HISTORY = "tblHistory";
    static final String TABLE_DICTONARY = "tblDictionary";
    static final String TABLE_FAVS = "tblFav";
    static final String COL_MEANING = "Meaning";
    static final String COL_ID = "Id";
    static final String COL_IS_USER = "is_user_added";
    static final String COL_WORD = "Word";
    private static final String COL_WORD_ID = "word_id";
    private DBAdapter adapter;
    static int LIMIT = 150000;

    public DBManager(Context context)
    {
        adapter = new DBAdapter(context);
        adapter.openDataBase();
    }
    ArrayList<Word> getWords(int offset) {
        // SQLite LIMIT in "offset,count" form. For example, offset 0 gives "0,150000", which is up
        // to 150000 rows starting at the first.
        String limitString = offset + "," + LIMIT;
        Cursor cr = adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, null, limitString);
        return listFromCursor(cr);
    }
    /**
     * Closes the cursor once every row has been read, so callers must not use it afterwards.
     */
    ArrayList<Word> listFromCursor(Cursor cursor) {
        ArrayList<Word> recordsList = new ArrayList<Word>();
        while (cursor.moveToNext()) {

            Word w = new Word();

            w.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
            w.setWord(cursor.getString(cursor.getColumnIndex(COL_WORD)));
            w.setMeaning(cursor.getString(cursor.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cursor.getInt(cursor.getColumnIndex(COL_IS_USER))==1);

            recordsList.add(w);
        }
        cursor.close();
        return recordsList;
    }

    /**
     * Gets the list of {@link Word} objects
     *
     * @param isHistory Whether to get recently viewed words or the Saved words
     * @param offset for limiting results at a time , pass the offset for getting the next page
     */
    ArrayList<Word> getWords(boolean isHistory,int offset) {
        Cursor cr;

        String table;
        String sort;
        String key;
        ArrayList<Word> words = new ArrayList<Word>();

        if (isHistory) {
            table = TABLE_HISTORY;
            // Higher Id rows were inserted later, so the newest history entries come first.
            sort = "Id desc";// sort by recent
            // History rows store the word id in word_id, while favourite rows store it in Id.
            key = COL_WORD_ID;
        } else {
            table = TABLE_FAVS;
            sort = null;
            key = COL_ID;
        }
        // LIMIT the database search

        String limitString = offset + "," + LIMIT;

        cr = adapter.db.query(table, null, null, null, null, null, sort, limitString);

        while (cr.moveToNext()) {
            int id = cr.getInt(cr.getColumnIndex(key));
            // Each row costs one more query. The list gets a null entry when no dictionary row has
            // that id.
            Word w = getWordById(id);
            words.add(w);

        }
        cr.close();
        return words;
    }
    ArrayList<Word> getSearchResult(String query) {
        String field;
        if(MainActivity.isSecond){
            field=COL_MEANING;
        }
        else{
            // With isSecond set, the search runs on meanings; otherwise it runs on lowercased
            // words. Both are prefix matches, so "card" matches "cardiac".
            field="lower("+COL_WORD+")";
        }
        return listFromCursor(adapter.db.query(TABLE_DICTONARY, null, field + " like ?", new String[]{query + "%"}, null, null, null, null));
    }


    Word getWordById(int id) {
        Word w = null;
        Cursor cr = adapter.db.query(TABLE_DICTONARY, null, COL_ID + "=?", new String[]{id + ""}, null, null, null);
        if (cr.moveToNext()) {
            w = new Word();
            w.setId(cr.getInt(cr.getColumnIndex(COL_ID)));
            w.setWord(cr.getString(cr.getColumnIndex(COL_WORD)));
            w.setMeaning(cr.getString(cr.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cr.getInt(cr.getColumnIndex(COL_IS_USER))==1);
        }
        cr.close();
        return w;
    }
    long addNewWord(Word word) {
        ContentValues cv = new ContentValues();
        cv.put(COL_WORD, word.getWord());
        cv.put(COL_MEANING, word.getMeaning());
        // Marks the row as user-added. insert returns the new row id, or -1 on failure.
        cv.put(COL_IS_USER, 1);
        return adapter.db.insert(TABLE_DICTONARY, null, cv);

    }

    /**
     * Removes word form Dictonary
     *
     * @param id of the word
     */
    void removeWord(int id) {
        // History and favourite rows that point to this id are cleared before the word row itself
        // is deleted.
        removeFrom(id, true);
        removeFrom(id, false);
        adapter.db.delete(TABLE_DICTONARY, COL_ID + "=?", new String[]{id + ""});
    }


    /**
     * Add word to fav or history table
     *
     * @param id      the word's id
     * @param isHistory whether to addTo to Fav or History table
     */
    void addTo(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, true, id);
    }

    /**
     * Removes word from fav or history table
     *
     * @param id      the word's id
     * @param isHistory weather to removeFrom from Fav or History table
     */
    void removeFrom(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, false, id);
    }

    /**
     * Adding inserts a new row on every call, and nothing stops duplicates. Removing deletes every
     * row with that id.
     */
    private void manageHistoryFavs(boolean isHistory, boolean add, int id) {
        String table, col;
        if (!isHistory) {
            table = TABLE_FAVS;
            col = COL_ID;
        } else {
            table = TABLE_HISTORY;
            col = COL_WORD_ID;
        }

        if (add) {
            ContentValues cv = new ContentValues();
            cv.put(col, id);
            adapter.db.insert(table, null, cv);

        } else {
            adapter.db.delete(table, col + "=?", new String[]{id + ""});
        }
    }

    /**
     * @param id The queried word's Id
     * @return  Whether the queried word is bookmarked or not
     */
    boolean checkFav(int id) {

        Cursor c = adapter.db.query(TABLE_FAVS, null, COL_ID + "=?", new String[]{id + ""}, null, null, null);
        boolean isFav = c.moveToNext();
        c.close();
        return isFav;
    }

    /**
     * Clear the table depending on the id's fav or his
     *
     * @param isHistory  whether to clear the his or favorite table
     */
    void clearTable(boolean isHistory) {

        String s = isHistory ? TABLE_HISTORY : TABLE_FAVS;
        adapter.db.delete(s, null, null);
    }

    int getRandomNumber(int limit) {
        return new Random().nextInt(limit);
    }

    int getDictonarySize() {
        Cursor c = adapter.db.query(TABLE_DICTONARY, new String[]{COL_ID}, null, null, null, null, null);
        int size = c.getCount();
        c.close();
        return size;
    }

    ArrayList getQuizQuestion() {
        ArrayList q = new ArrayList();

        int randomId = getRandomNumber(getDictonarySize());
        q.add(getWordById(randomId));
        for (int i = 0; i < 3; i++) {
            int n = getRandomNumber(getDictonarySize());
            if (n == randomId) {
                n = getRandomNumber(getDictonarySize());
            }
        }
        return q;
    }

    ArrayList<Word> getQuiz() {

        // Four random rows, or fewer if the table holds fewer than four.
        return listFromCursor(adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, "random()", "4"));
    }

}
