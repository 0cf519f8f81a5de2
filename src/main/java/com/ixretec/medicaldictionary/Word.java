/*
 * A plain value object for one dictionary entry, filled through its setters and read through its
 * getters.
 */
package com.ixretec.medicaldictionary;

import java.io.Serializable;

/**
 * One row of tblDictionary. Serializable, since DetailActivity receives it as an intent extra.
 */
public class Word implements Serializable {
    /**
     * Row id, which DBManager's id-based calls (getWordById, addTo, checkFav) take to find this
     * entry.
     */
    private int id;
    private String word;
    private String meaning;
    private boolean userAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
