package com.bravolor.qoshiqlari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the host's part (media lengths for Robolectric's MediaPlayer, running the
 * service that the app started) and a reset of BackgroundService's static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * 700000 ms is 700 s, so the player shows its length as "11:40".
     */
    static final int SONG_MS = 700000;
    Application app;

    @Before
    public void resetHost() {
        app = RuntimeEnvironment.getApplication();
        // Every data source gets the same length, SONG_MS, and no preparation delay, so tracks are
        // ready as soon as they are set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // BackgroundService keeps its player state in static fields, which outlive one test.
        // Resetting them stops a player or title from one test leaking into the next.
        BackgroundService.mediaPlayer = null;
        BackgroundService.audio_name = "";
        BackgroundService.isPlaying = false;
    }

    /** Runs the service from the start intent that the app sent last, as the system would. */
    ServiceController<BackgroundService> runStartedService() {
        // Taking the intent removes it from the queue, so each call runs the next start request in
        // order.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
    }

    /** Starts playback the way the mini player does with nothing loaded, and opens the player. */
    PlayerActivity openPlayerPlaying(MainActivity main) {
        // The service is run before the player opens, so the player finds a track already playing
        // instead of starting one.
        main.findViewById(R.id.control).performClick();
        runStartedService();
        main.findViewById(R.id.song_name).performClick();
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Each row of the song list as it is bound: "title | album | duration". */
    static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.all_song_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder is bound for each index, so rows not laid out on screen are read too.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(text(row.itemView, R.id.title) + " | " + text(row.itemView, R.id.album) + " | "
                    + text(row.itemView, R.id.duration));
        }
        return rows;
    }

    static void tick() {
        // One second of main-looper time lets posted UI refreshes run. With a track playing, the
        // shown position moves to "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int drawn(ImageView view) {
        // The resource id the image was loaded from, so tests can tell which icon is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text that a share chooser started last offers. */
    String sharedText() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the text is read from that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
