/*
 * Shows one dictionary entry taken from the launching intent and lets the user bookmark it, delete
 * it, share it as plain text or hear it read aloud, with an adaptive banner ad below. It relies on
 * the static preferences and dbManager held by MainActivity, which must be set before this screen
 * starts. Opening the screen records the word in history. The isFav flag mirrors the favourites
 * table and picks the heart icon, and toggleFav keeps the two in step. The speech engine is
 * created in onCreate, silenced in onStop and shut down in onDestroy.
 */
package com.ixretec.medicaldictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;

public class DetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_meaning;
    TextView txt_word;
    Word word;
    ImageView fav_btn;
    boolean isFav;
    TextToSpeech tts;
    /**
     * Key under which the launching intent must carry a serializable Word; onCreate reads it and
     * uses its id straight away.
     */
    static String EXTRA_DETAILS = "details";
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with the saved style;
        // AppTheme is the fallback when no preference is stored.
        setTheme(MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initTts();
        word = (Word) getIntent().getSerializableExtra(EXTRA_DETAILS);
        // Read once here; after this only toggleFav changes the flag, so it stays in step with the
        // favourites table as long as no other screen edits that row meanwhile.
        isFav = MainActivity.dbManager.checkFav(word.getId());

        txt_meaning = findViewById(R.id.txt_meaning);
        txt_word = findViewById(R.id.txt_word);
        fav_btn = findViewById(R.id.fav_btn);

        txt_word.setText(word.getWord());
        // The meaning is stored as HTML and shown as styled spans; shareWord sends the raw stored
        // string, while speak reads the rendered text.
        txt_meaning.setText(Html.fromHtml(word.getMeaning()), TextView.BufferType.SPANNABLE);
        if (isFav) {
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }

        // Each opening inserts a fresh history row without checking for an existing one, so a word
        // viewed twice has two rows and is listed twice, newest first.
        MainActivity.dbManager.addTo(word.getId(), true);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_konuici));
        adContainerView.addView(adView);
        loadBanner();
    }

    /**
     * The branch uses the old flag value, so the flag is flipped only after the table and icon are
     * updated.
     */
    public void toggleFav(View view) {
        if (isFav) {
            MainActivity.dbManager.removeFrom(word.getId(), false);
            fav_btn.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            MainActivity.dbManager.addTo(word.getId(), false);
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        isFav = !isFav;
    }

    public void removeWord(final View view) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(R.string.delete_word_title)
                .setMessage(R.string.delete_word_msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Deletes the word's favourite and history rows, then the dictionary row, and
                    // goes back because this entry no longer exists.
                    MainActivity.dbManager.removeWord(word.getId());

                    dialog.cancel();
                    onBackPressed();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    public void shareWord(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // Builds a labelled text of the form word label, word, blank line, meaning label, meaning.
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.word) + "\n" + word.getWord() + "\n\n" + getString(R.string.meaning) + "\n" + word.getMeaning());
        i.setType("text/plain");
        startActivity(i);
    }

    private void initTts() {
        tts = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                // The US locale is set once the engine reports SUCCESS, to check that it is
                // supported. speak sets it again before each word.
                int result = tts.setLanguage(Locale.US);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), R.string.not_supported, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void speak(View view) {

        // QUEUE_FLUSH drops any earlier speech. The word is spoken first in the US locale, then
        // the meaning is queued after it in the tts_locale language.
        tts.setLanguage(Locale.US);
        tts.speak(txt_word.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        tts.setLanguage(new Locale(getString(R.string.tts_locale)));
        tts.speak(txt_meaning.getText().toString(), TextToSpeech.QUEUE_ADD, null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Speech stops whenever the activity stops; the engine is kept for when it comes back.
        tts.stop();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Releases the engine; tts must not be used after this.
        tts.shutdown();
        super.onDestroy();
    }

    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, since the banner is requested at this size.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density, e.g. 1080 px at density 2.625 gives 411 dp,
        // which sizes the anchored adaptive banner for the current orientation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
