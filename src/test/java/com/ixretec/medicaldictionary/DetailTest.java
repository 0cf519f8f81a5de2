/*
 * Drives DetailActivity the way a user reaches it: the setup starts MainActivity, taps the second
 * row (Allergy, id 2) and opens the intent that tap starts. The tests check the shown word and its
 * HTML meaning, the favourite toggle, the delete dialog, sharing, text-to-speech and the banner
 * width. Each result is read back through MainActivity.dbManager. The click helper here is also
 * used by SettingsTest.
 */
package com.ixretec.medicaldictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private MainActivity main;
    private DetailActivity detail;

    @Before
    public void openAllergy() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the list lay out first, so its row views exist when getChildAt is called.
        WordListTest.frame();
        RecyclerView list = main.findViewById(R.id.word_list);
        // Row index 1 is Allergy, whose id 2 the favourite and delete tests check.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Clicks the button with this text, as a user would. */
    static void click(Window window, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the string, ignoring case. If nothing matches,
        // get(0) throws and the test fails.
        window.getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        WordListTest.frame();
    }

    private int heart() {
        // Compares drawables by the resource id they were created from, not by their pixels.
        return shadowOf(((ImageView) detail.findViewById(R.id.fav_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheWordAndItsHtmlMeaningAndRecordsHistory() {
        assertEquals("Allergy", ((TextView) detail.findViewById(R.id.txt_word)).getText().toString());
        String meaning = ((TextView) detail.findViewById(R.id.txt_meaning)).getText().toString();
        // The HTML meaning is rendered, so its line-break tag shows up as a newline and, as the
        // next line checks, no tag is left.
        assertTrue(meaning, meaning.startsWith("Alerji\nBağışıklık sisteminin"));
        assertFalse(meaning.contains("<"));
        // Opening the detail screen adds exactly one history row.
        assertEquals(List.of("Allergy"), DBManagerTest.words(MainActivity.dbManager.getWords(true, 0)));
    }

    @Test
    public void favouriteTogglesTheTableAndTheHeart() {
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart());
        detail.findViewById(R.id.fav_btn).performClick();
        assertTrue(MainActivity.dbManager.checkFav(2));
        assertEquals(R.drawable.ic_favorite_black_24dp, heart());

        // Rebuilds the screen with the same intent to prove the heart is read from the favourites
        // table, not carried over in the old view.
        detail = Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup().get();
        assertEquals(R.drawable.ic_favorite_black_24dp, heart());
        detail.findViewById(R.id.fav_btn).performClick();
        assertFalse(MainActivity.dbManager.checkFav(2));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart());
    }

    @Test
    public void deleteAsksAndOnOkRemovesTheWordWithItsRows() {
        // Marks the word as a favourite first, so the delete must also remove a favourite row.
        detail.findViewById(R.id.fav_btn).performClick();
        click(detail.getWindow(), "Delete");
        // The negative button cancels, leaving the word in place and the screen open.
        WordListTest.answer(android.R.id.button2);
        assertNotNull(MainActivity.dbManager.getWordById(2));
        assertFalse(detail.isFinishing());

        click(detail.getWindow(), "Delete");
        WordListTest.answer(android.R.id.button1);
        assertNull(MainActivity.dbManager.getWordById(2));
        assertFalse(MainActivity.dbManager.checkFav(2));
        // The history row added when the screen opened is removed along with the word.
        assertEquals(0, MainActivity.dbManager.getWords(true, 0).size());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sharesTheWordAndItsMeaningAsText() {
        click(detail.getWindow(), "Share");
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the stored meaning with its raw HTML, unlike the rendered
        // TextView.
        assertTrue(text, text.startsWith("Word\nAllergy\n\nMeaning\nAlerji<br>"));
    }

    @Test
    public void speaksTheWordThenTheMeaningInTheTtsLocale() {
        ShadowTextToSpeech tts = shadowOf(detail.tts);
        // The test fires onInit itself with SUCCESS; the expected toast is the activity's answer
        // to the language check here.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("This language is not supported", ShadowToast.getTextOfLatestToast());

        click(detail.getWindow(), "Speak");
        String meaning = ((TextView) detail.findViewById(R.id.txt_meaning)).getText().toString();
        assertEquals(List.of("Allergy", meaning), tts.getSpokenTextList());
        // QUEUE_ADD puts the meaning after the word instead of cutting the word off. The last
        // language set is Turkish.
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
        assertEquals(new Locale("tr"), tts.getCurrentLanguage());
    }

    @Test
    public void speaksTheWordInEnglishEachTimeAlsoAfterComingBack() {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup();
        List<String> spoken = new ArrayList<>();
        // Replaces the engine with one that logs the current locale and the first line of each
        // text it speaks successfully.
        controller.get().tts = new TextToSpeech(detail, null) {
            @Override
            public int speak(String text, int queueMode, HashMap<String, String> params) {
                if (super.speak(text, queueMode, params) == SUCCESS)
                    spoken.add(shadowOf(this).getCurrentLanguage() + " " + text.split("\n")[0]);
                return SUCCESS;
            }
        };
        // The log fills up only if the activity keeps using the engine assigned above through this
        // stop-and-restart cycle.
        controller.pause().stop().restart().start().resume();
        click(controller.get().getWindow(), "Speak");
        click(controller.get().getWindow(), "Speak");
        // Each Speak sets en_US for the word, then tr for the meaning, so two taps give four
        // entries.
        assertEquals(List.of("en_US Allergy", "tr Alerji", "en_US Allergy", "tr Alerji"), spoken);
    }

    @Test
    public void bothScreensHoldABannerAsWideAsTheScreenInDp() {
        DisplayMetrics metrics = detail.getResources().getDisplayMetrics();
        for (Activity activity : new Activity[]{main, detail}) {
            AdView banner = (AdView) ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
            // The width is in dp and truncated, for example 1080 px at density 2.625 gives 411.
            assertEquals((int) (metrics.widthPixels / metrics.density), banner.getAdSize().getWidth());
        }
    }
}
