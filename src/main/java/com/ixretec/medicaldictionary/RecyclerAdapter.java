/*
 * Serves two kinds of RecyclerView, switched by whether data_list is null. With a null list it
 * shows one toggle per theme style and checks the one stored in preferences; a new choice saves
 * that style and recreates the activity so that onCreate applies it. With a list it shows word
 * titles, starts an interstitial ad load on every bind, and on a row click shows the loaded ad
 * before opening DetailActivity with the Word, or opens it straight away if no ad is loaded. It
 * also gives the fast scroller the first letter of each word.
 */
package com.ixretec.medicaldictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.l4digital.fastscroll.FastScroller;

import java.util.ArrayList;
import java.util.Objects;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements FastScroller.SectionIndexer {
    private final Context context;
    /**
     * Remembers the checked toggle so that picking another theme can uncheck it, keeping one
     * button checked at a time.
     */
    ToggleButton selected_theme;
    /**
     * Null means theme mode. MainActivity and WordListFragment clear and refill this list
     * directly, then call notifyDataSetChanged.
     */
    ArrayList<Word> data_list;
    private int[] theme_array;
    /**
     * One field serves all rows: each bind starts a new load, whichever ad loads last replaces it,
     * and a failed load sets it back to null.
     */
    private InterstitialAd mInterstitialAd;

    public RecyclerAdapter(Context context, ArrayList<Word> data_list) {
        this.context = context;
        this.data_list = data_list;
    }

    /**
     * Positions map one-to-one to this array, and the value saved under theme_pref is the style
     * resource id itself, not its index.
     */
    public  RecyclerAdapter(Context context) {                                      //Constructor for Themes RecyclerView
        this.context = context;
        theme_array = new int[]{
                R.style.AppTheme,
                R.style.GreenTheme,
                R.style.RedTheme,
                R.style.PurpleTheme,
                R.style.TealTheme,
                R.style.GreenBlueTheme,
                R.style.BlueGrayTheme,
                R.style.PinkTheme,
                R.style.DarkBlueTheme,
                R.style.DarkYellowTheme,
                R.style.BrownTheme,
                R.style.DarkRedTheme
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; the layout follows the adapter's mode.
        int id = data_list == null ? R.layout.theme_chooser : R.layout.word_list_item;
        View v = LayoutInflater.from(context).inflate(id, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (final ViewHolder holder, final int position) {
        if (data_list == null) {
            // Marks the button whose style matches the saved choice, defaulting to AppTheme as
            // MainActivity does.
            if (theme_array[position] == MainActivity.preferences.getInt(context.getString(R.string.theme_pref), R.style.AppTheme)) {
                holder.color_btn.setChecked(true);
                selected_theme = holder.color_btn;
            }
            // Each button is tinted with its theme's colorPrimary, or white if the style lacks it.
            // mutate gives this row its own drawable state, so the colour filter does not spread
            // to other rows using the same resource. The TypedArray is recycled after its two
            // reads.
            TypedArray a = context.obtainStyledAttributes(theme_array[position], new int[]{R.attr.colorPrimary});
            Drawable main_drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.color_state, null);
            Objects.requireNonNull(main_drawable);
            main_drawable = main_drawable.mutate();
            main_drawable.setColorFilter(a.getColor(0, Color.WHITE), PorterDuff.Mode.SRC_IN);
            holder.color_btn.setBackgroundDrawable(getDrawable(a.getColor(0, Color.WHITE), main_drawable));
            a.recycle();

        } else {
            final Word word = data_list.get(position);
            holder.title.setText(word.getWord());

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(context.getApplicationContext(), initializationStatus -> {});


            AdRequest adRequest = new AdRequest.Builder().build();



            InterstitialAd.load(context.getApplicationContext(),context.getString(R.string.interstital), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });




            ((View) holder.title.getParent()).setOnClickListener(v -> {
                // With an ad loaded, DetailActivity opens only from the callback, after the ad is
                // dismissed or fails to show. The cast requires the adapter to have been built
                // with an Activity context.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) context);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            context.startActivity(
                                    new Intent(context, DetailActivity.class).
                                            putExtra(DetailActivity.EXTRA_DETAILS, word));


                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            context.startActivity(
                                    new Intent(context, DetailActivity.class).
                                            putExtra(DetailActivity.EXTRA_DETAILS, word));



                        }
                    });
                } else

                {
                    // Without a loaded ad, the detail screen opens at once.
                    if(mInterstitialAd==null)
                    context.startActivity(
                            new Intent(context,DetailActivity.class).
                                    putExtra(DetailActivity.EXTRA_DETAILS,word));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // In theme mode the count is the number of theme styles, 12.
        if (data_list == null)
            return theme_array.length;
        return data_list.size();
    }
    @Override
    public CharSequence getSectionText(int position) {
        // Used by the fast scroller bubble; it assumes word mode and a non-empty word.
        return data_list.get(position).getWord().substring(0,1);                                                                    //get first character of word
    }

    /**
     * Which child views are looked up depends on the adapter's mode when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ToggleButton color_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            if (data_list != null) {
                title = itemView.findViewById(R.id.list_title);
            } else {
                color_btn = (ToggleButton) itemView;
                // Only a click that leaves the button checked saves anything. getAdapterPosition
                // maps the row back to its style, and recreate restarts the activity so that
                // MainActivity.onCreate reads the new theme_pref before inflating.
                color_btn.setOnClickListener(v -> {
                    if (color_btn.isChecked()) {
                        if (selected_theme != null)
                            selected_theme.setChecked(false);
                        selected_theme = color_btn;
                        MainActivity.preferences
                                .edit()
                                .putInt(context.getString(R.string.theme_pref), theme_array[getAdapterPosition()])
                                .apply();
                        ((Activity) context).recreate();
                    }
                });
            }
        }
    }
    /**
     * Builds the button background: in the checked state the check icon is drawn on top of the
     * colour layer, otherwise only the colour shows. The checked state is added before the empty
     * state set because a StateListDrawable uses the first entry that matches, and the empty set
     * matches every state.
     */
    Drawable getDrawable(int color_code, Drawable main_drawable){

        Drawable check_drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_check_black_24dp,null);
        StateListDrawable sl_drawable = new StateListDrawable();
        LayerDrawable final_drawable = new LayerDrawable(new Drawable[]{main_drawable,check_drawable});
        sl_drawable.addState(new int[]{android.R.attr.state_checked},final_drawable);
        sl_drawable.addState(new int[]{},main_drawable);

        return sl_drawable;

    }
}
