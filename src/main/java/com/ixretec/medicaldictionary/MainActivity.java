/*
 * Hosts the dictionary's main screen. It applies the saved theme, opens the database and
 * preferences as static fields that the fragments and adapter read, and swaps fragments into
 * fragment_layout when a bottom navigation item is picked. Text typed in the toolbar search box is
 * run through DBManager and written straight into the current WordListFragment's adapter list. It
 * also sizes and loads a banner ad, shows an exit or rating dialog on back press, and serves the
 * click handlers for sharing, rating, contact and about. The theme must be set before the layout
 * is inflated, so onCreate reads preferences first.
 */
package com.ixretec.medicaldictionary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept as fields so onDestroy can dismiss whichever dialog is still open.
     */
    Dialog exitDialog,aboutDialog;
    /**
     * Static so WordListFragment can reach the database as MainActivity.dbManager; each onCreate
     * replaces it with a new instance.
     */
    static DBManager dbManager;

    /**
     * Static so RecyclerAdapter can read and write the theme choice without holding a reference to
     * this activity.
     */
    static SharedPreferences preferences;

    private AdView adView;
    /**
     * Set by the search listener from the first character of the query, and reset to false when
     * the query is emptied.
     */
    public static boolean isSecond;
    /**
     * Counts how many times the search box was emptied; it is loaded in onCreate and written back
     * in onStop, so it survives restarts.
     */
    int search_count;
    static int ad_count;
    private FrameLayout adContainerView;

    Toolbar toolbar;

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of AppTheme applies on first launch, before a theme has been picked in
        // settings.
        preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref),R.style.AppTheme);
        search_count = preferences.getInt(getString(R.string.search_count),0);
        // setTheme has to run before setContentView, otherwise the views are inflated with the
        // manifest theme and the saved choice is not used.
        setTheme(theme);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created before any fragment is attached, since the fragments query the database in
        // onCreateView.
        dbManager = new DBManager(this);
        bottomNavigationView = findViewById(R.id.bottom_menu);

        disableShiftMode(bottomNavigationView);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // The AdView is built in code and added to the container; loadBanner then gives it an
        // adaptive size, which must be set before loadAd is called.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_anasayfa));
        adContainerView.addView(adView);


        loadBanner();

        // Every selection builds a fresh fragment. By default it is a dictionary WordListFragment
        // of type TYPE_NONE; the settings item swaps in a NewWordFragment with isNewWord false,
        // which inflates the settings layout. The dictionary tab shows the upper-cased nav title
        // and the search action, and every other tab shows its own title and hides search.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            Fragment fragment = new WordListFragment();
            if(item.getItemId() == R.id.nav_dictionary) {
                    toolbar.setTitle(getString(R.string.nav_title).toUpperCase());
                    toolbar.getMenu().findItem(R.id.nav_search).setVisible(true);
            } else {
                toolbar.setTitle(item.getTitle());
                toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
            }
            int item_id = item.getItemId();
            int list_type = WordListFragment.TYPE_NONE;
            if (item_id == R.id.nav_add_word) {                                                     //add_word navigation id
                list_type = WordListFragment.TYPE_HISTORY;
            } else if (item_id == R.id.nav_fav) {                                                   //favorite navigation id
                list_type =  WordListFragment.TYPE_FAV;
            } else if (item_id == R.id.nav_settings) {
                fragment = new NewWordFragment();
                ((NewWordFragment)fragment).isNewWord = false;
            }
            // The type is set before the transaction commits because WordListFragment reads it in
            // onCreateView to pick which rows to load.
            if(fragment instanceof WordListFragment)
                ((WordListFragment)fragment).type =  list_type;
            FragmentManager fragment_manager = getSupportFragmentManager();
            fragment_manager.beginTransaction().replace(R.id.fragment_layout,fragment).commit();
            return true;
        });

        // Turns off saving of the bottom bar's view state, so after a recreate, such as the one a
        // theme change triggers, its selection is not restored from the saved bundle.
        bottomNavigationView.setSaveEnabled(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu,menu);
        final MenuItem search_item = menu.findItem(R.id.nav_search);
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) search_item.getActionView();
        TextView text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);                 //set search TextView hint text
        text.setHintTextColor(Color.WHITE);
        text.setTextColor(Color.WHITE);
        ImageView clearButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        clearButton.setColorFilter(Color.WHITE);
        // Search acts on text changes only; onQueryTextSubmit returns false, so a submit falls
        // back to the SearchView's default handling.
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Once more than ten clears have been counted, the next text change resets the
                // counter and is passed on unhandled, so the list is not updated for that change.
                if (search_count> 10){
                    search_count = 0;
                    return false;
                }

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                // Results only go into a WordListFragment; when settings is showing, the text is
                // ignored but the listener still reports it as handled.
                if(fragment instanceof WordListFragment) {
                    WordListFragment wList = (WordListFragment) fragment;

                    // The current adapter list is cleared and refilled in place, so the same
                    // fragment and adapter are reused, and the view is scrolled back to the first
                    // result.
                    if (newText.length() > 0) {
                        // For example "ç" upper-cases to "Ç", code 0xC7, which is above 'z' (0x7A)
                        // and gives true, while "a" becomes "A" (0x41) and gives false.
                        isSecond = newText.toUpperCase().charAt(0) > 'z';           //first char beyond 'z' marks a non-Latin query
                        wList.adapter.data_list.clear();
                        wList.adapter.data_list.addAll(dbManager.getSearchResult(newText));
                        wList.adapter.notifyDataSetChanged();
                        wList.word_view.scrollToPosition(0);
                    }else{
                        isSecond = false;
                        findViewById(R.id.nav_dictionary).performClick();
                        search_count++;
                    }
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setShifting(false);
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                    View icon = item.findViewById(R.id.icon);
                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    // 30 dp is turned into pixels through the screen density, for example 60 px at
                    // density 2.0; the height copies the width to keep the icons square.
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,displayMetrics);
                    layoutParams.height = layoutParams.width;
                    icon.setLayoutParams(layoutParams);
                }

            } catch (Exception ignored) {

            }

    }
    /**
     * Any toolbar item first clicks the dictionary tab, so the dictionary list is showing before
     * the item is handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.findViewById(R.id.nav_dictionary).performClick();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each time the options menu is prepared, the dictionary tab is clicked, which replaces the
     * current fragment with a new dictionary list.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.findViewById(R.id.nav_dictionary).performClick();
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // apply writes the counter asynchronously, so onStop does not wait on disk.
        preferences.edit().putInt(getString(R.string.search_count),search_count).apply();
    }
    /**
     * Users who have tapped rate now get a yes/no close prompt, where yes ends every activity in
     * the task through finishAffinity; everyone else gets the custom exit_dialog layout.
     */
    @Override
        public void onBackPressed() {

            if(preferences.getBoolean(getString(R.string.is_rated),false)) {

                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        finishAffinity();
                    else dialog.dismiss();
                };
                new AlertDialog.Builder(this)
                        .setTitle(R.string.close_app)
                        .setMessage(R.string.close_msg)
                        .setPositiveButton(R.string.yes, listener)
                        .setNegativeButton(R.string.no,listener)
                        .show();
            }
            else {
                exitDialog = new Dialog(this);
                View view = getLayoutInflater().inflate(R.layout.exit_dialog, null, false);
                exitDialog.setContentView(view);
                exitDialog.show();
            }

    }
    /**
     * Opens the developer's store page, with the developer id taken from the MORE_APP_LINK string
     * resource.
     */
    public  void moreApps(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getString(R.string.MORE_APP_LINK)));
        startActivity(intent);


    }
    /**
     * The rate_now view stores is_rated as true before opening the store listing, which switches
     * later back presses to the plain close prompt; any other view that calls this closes the app.
     */
    public void rateApp(View view){
        if (view.getId() == R.id.rate_now) {
            preferences.edit().putBoolean(getString(R.string.is_rated), true).apply();
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
            );
        } else {
            finishAffinity();
        }
    }
    /**
     * Opens the same store listing as rateApp but leaves is_rated untouched.
     */
    public void rateMyApp(View view){

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(intent);
    }
    /**
     * For example 16 dp at density 3.0 gives 48 px; any fraction is dropped by the int cast.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * The share message is joined to the store link with no separator, so any spacing has to be in
     * share_app_msg itself.
     */
    public void shareApp(View view) {
            String shareBody = getString(R.string.share_app_msg) + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
    }
    public void about(View view) {

        aboutDialog = new Dialog(this);
        View about_view = getLayoutInflater().inflate(R.layout.about, null, false);
        aboutDialog.setContentView(about_view);
        aboutDialog.show();
    }
    /**
     * Precondition: about must have run first, since aboutDialog is only set there.
     */
    public  void  aboutclose(View view){
        aboutDialog.dismiss();
    }
    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The recipient,
     * subject and body come from string resources, and a toast is shown when no app can handle the
     * intent.
     */
    public void contact(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.email_to)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_konu));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_govde));
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the history list directly, without changing the selected bottom navigation item.
     */
    public void showHistory(View view) {

        WordListFragment history_list = new WordListFragment();
        history_list.type = WordListFragment.TYPE_HISTORY;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,history_list).commit();
        toolbar.setTitle(R.string.settings_history);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Dismissing any open dialog here keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitDialog!=null){
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (aboutDialog!=null){
            aboutDialog.dismiss();
            aboutDialog = null;
        }
    }
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Get adaptive ad size and return for setting on the ad view.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, for example 1080 px at
     * density 2.625 gives 411 dp after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float  adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
