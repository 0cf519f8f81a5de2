/*
 * Checks the start path: the splash screen starts MainActivity after more than two seconds but
 * within four, and that screen then lists all 19 words from the bundled script.
 */
package com.ixretec.medicaldictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStartsMainActivityShowingTheWords() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After two seconds nothing has been started yet; two more seconds are enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Runs the pending main-thread tasks so the list is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.word_list);
        assertEquals(19, list.getAdapter().getItemCount());
    }
}
