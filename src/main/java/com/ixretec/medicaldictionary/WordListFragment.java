/*
 * Lists dictionary words, history or favourites according to type, which the creator sets before
 * the view is made, and loads the first page from the static MainActivity.dbManager into a
 * RecyclerAdapter. History and favourites get a clear button behind a confirmation dialog, or a
 * no-data message when empty. MainActivity's search writes into adapter and word_view directly,
 * and favourites are reloaded in every onStart.
 */
package com.ixretec.medicaldictionary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class WordListFragment extends Fragment {
    /**
     * Any type without a case in populateList, such as TYPE_SETTINGS, makes it return null.
     */
    static final int TYPE_NONE = 0,
            TYPE_HISTORY = 1,
            TYPE_FAV = 2,
            TYPE_SETTINGS = 3;
    /**
     * Read in onCreateView, clearData, populateList and onStart; when never set it stays 0, which
     * is TYPE_NONE.
     */
    int type;
    RecyclerAdapter adapter;
    LinearLayoutManager manager;
    RecyclerView word_view;

    FloatingActionButton scrollToTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_word_list,container,false);
        scrollToTop = v.findViewById(R.id.scrollToTop);
        // The lambda reads manager only when clicked, after the assignment below has run.
        scrollToTop.setOnClickListener(view -> manager.scrollToPosition(0));

        word_view = v.findViewById(R.id.word_list);
        // The cast relies on the layout giving word_list a LinearLayoutManager.
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        adapter = new RecyclerAdapter(getContext(),populateList(0));
        word_view.setAdapter(adapter);


        FloatingActionButton clear_btn = v.findViewById(R.id.clear_btn);

        // The dictionary list never offers clearing; the other types show the clear button when
        // rows exist and the no-data text otherwise.
        if(type != TYPE_NONE){
            if (adapter.getItemCount()>0){
                clear_btn.setVisibility(View.VISIBLE);
                clear_btn.setOnClickListener(this::clearData);
            }
            else{
                TextView no_data =  v.findViewById(R.id.no_data);
                no_data.setText(R.string.no_data_found);
                no_data.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }
    private void clearData(final View view) {
        // Builds a title such as the clear label, a space, then the history name; any type other
        // than history is named as favourites.
        String type_name = " " + getString(type == TYPE_HISTORY ? R.string.settings_history : R.string.favourite);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // clearTable(true) empties history and false empties favourites. The in-memory
                // list is then cleared to match, and the clear button passed in as view is hidden.
                MainActivity.dbManager.clearTable(type == TYPE_HISTORY);
                adapter.data_list.clear();
                adapter.notifyDataSetChanged();
                view.setVisibility(View.GONE);
            } else
                dialog.cancel();
        };
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.clear) + type_name)
                .setPositiveButton(R.string.clear,listener)
                .setNegativeButton(R.string.cancel,listener)
                .show();
    }


    private void toggleScroller(boolean show){
        if(show)
            scrollToTop.setVisibility(View.VISIBLE);
        else
            scrollToTop.setVisibility(View.GONE);
    }
    /**
     * offset is handed to DBManager unchanged. History and favourites use the two-argument
     * getWords, and the dictionary uses the one-argument form.
     */
    ArrayList<Word> populateList(int offset) {
        switch (type) {
            case TYPE_HISTORY:
                return MainActivity.dbManager.getWords(true,offset);
            case TYPE_FAV:
                return MainActivity.dbManager.getWords(false,offset);
            case TYPE_NONE:
                return MainActivity.dbManager.getWords(offset);
            default:
                return null;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Only favourites are reloaded here, so changes made on another screen show when the
        // fragment starts again. The old list is emptied before the adapter is pointed at the new
        // one.
        if (type == TYPE_FAV){
            adapter.data_list.clear();
            adapter.data_list = populateList(0);
            adapter.notifyDataSetChanged();
            toggleScroller(adapter.data_list.size() != 0);                                                  //if favourite list is empty don't show scroll to top button
            // The clear button and the no-data text follow the reloaded list.
            View clear_btn = requireView().findViewById(R.id.clear_btn);
            clear_btn.setVisibility(adapter.data_list.size() != 0 ? View.VISIBLE : View.GONE);
            clear_btn.setOnClickListener(this::clearData);
            TextView no_data = requireView().findViewById(R.id.no_data);
            no_data.setText(R.string.no_data_found);
            no_data.setVisibility(adapter.data_list.size() != 0 ? View.GONE : View.VISIBLE);
        }
    }
}
