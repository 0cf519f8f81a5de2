/*
 * Shows either the new-word form or the settings screen, chosen by isNewWord, which the creator
 * must set before the view is built. The settings screen fills its colour list with a
 * RecyclerAdapter in theme mode.
 */
package com.ixretec.medicaldictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

public class NewWordFragment extends Fragment {
    TextInputEditText word_input,meaning_input;
    /**
     * Defaults to false, so a fragment created without setting it shows settings.
     */
    boolean isNewWord= false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (isNewWord){
            view = inflater.inflate(R.layout.fragment_new_word, container, false);
        }
        else{
            view =  inflater.inflate(R.layout.layout_settings,container,false);
            setSettings(view);
        }
        return view;
    }
    /**
     * The one-argument RecyclerAdapter constructor leaves the word list null, which makes the
     * adapter show theme buttons.
     */
    void setSettings(View v){
        RecyclerView colors_list = v.findViewById(R.id.colors);
        colors_list.setAdapter(new RecyclerAdapter(getContext()));
    }
}
