package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaunchTest extends AppHost {

    @Test
    public void splashOpensTheMainScreenAfterOneSecond() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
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
        RecyclerView list = main().findViewById(R.id.all_song_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            assertEquals("Doxxim", text(row.itemView, R.id.album));
            rows.add(text(row.itemView, R.id.title) + " " + text(row.itemView, R.id.duration));
        }
        assertEquals(Arrays.asList("Yuragim sen deya (new) 03:15", "Kechiring ona 03:05",
                "Arazlaringda 03:55", "Bevafo Nishoni 03:15", "Chiroyligim Gulim 04:34",
                "Eslama Meni 03:08", "Hayotim kino 04:03", "Kechir Allox 02:54",
                "Ko'changdaman (ft. ElyoR) 04:27", "Pinhonam 03:45", "Yillar o'tib (new) 03:14",
                "Qurboningman 03:22", "Sen Kabi (18+) 03:14", "Sevaman Hamon 03:17",
                "Sevgimiz Tamom 04:21", "Kuz Ertagi (new) 03:36", "U Ketdi 04:16",
                "U Men uchun 02:44", "Yiglamagin 04:22"), rows);
    }

    @Test
    public void bothScreensRequestTheirBanner() {
        MainActivity main = main();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertTrue(openPlayerPlaying(main).findViewById(R.id.adView) instanceof AdView);
    }
}
