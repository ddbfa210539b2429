/*
 * Checks what the app shows as it starts: the splash hands over to the main screen only once a
 * full second has passed, the main list binds every song row in a fixed order, and both the main
 * screen and the player hold an ad banner view.
 */
package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class LaunchTest extends AppHost {

    @Test
    public void splashOpensTheMainScreenAfterOneSecond() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling 900 ms, just under the delay, must leave no activity started and the splash still
        // open; the next 100 ms reach the one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void songListShowsTheNineteenSongsInOrder() {
        // Each row is built by AppHost.rows as title, album and duration joined by bars, so a
        // change to any field or to the order fails here.
        assertEquals(Arrays.asList(
                "Yuragim sen deya (new) | Doxxim | 03:15", "Kechiring ona | Doxxim | 03:05",
                "Arazlaringda | Doxxim | 03:55", "Bevafo Nishoni | Doxxim | 03:15",
                "Chiroyligim Gulim | Doxxim | 04:34", "Eslama Meni | Doxxim | 03:08",
                "Hayotim kino | Doxxim | 04:03", "Kechir Allox | Doxxim | 02:54",
                "Ko'changdaman (ft. ElyoR) | Doxxim | 04:27", "Pinhonam | Doxxim | 03:45",
                "Yillar o'tib (new) | Doxxim | 03:14", "Qurboningman | Doxxim | 03:22",
                "Sen Kabi (18+) | Doxxim | 03:14", "Sevaman Hamon | Doxxim | 03:17",
                "Sevgimiz Tamom | Doxxim | 04:21", "Kuz Ertagi (new) | Doxxim | 03:36",
                "U Ketdi | Doxxim | 04:16", "U Men uchun | Doxxim | 02:44",
                "Yiglamagin | Doxxim | 04:22"), rows(main()));
    }

    @Test
    public void bothScreensRequestTheirBanner() {
        MainActivity main = main();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        // The player is reached through openPlayerPlaying, so its layout is checked while the
        // default song plays.
        assertTrue(openPlayerPlaying(main).findViewById(R.id.adView) instanceof AdView);
    }
}
