/*
 * Checks playback through BackgroundService's static state: which track a row tap or the mini
 * player starts, pause and resume, moving on when a song ends, the foreground notification's
 * actions, and the service stopping itself when restarted with no intent. Most tests start
 * playback by a click and then run the service that click requested through runStartedService.
 */
package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PlaybackTest extends AppHost {

    @Test
    public void tappingARowPlaysItAndShowsTheMiniPlayer() {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.all_song_recycler);
        // Child 3 is the fourth row, whose song plays raw audio_2, while the default track at list
        // position 2 is audio_1, so raw numbering does not follow the list index.
        list.getChildAt(3).findViewById(R.id.layout).performClick();

        ServiceController<BackgroundService> service = runStartedService();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertTrue(BackgroundService.isPlaying);
        assertEquals(R.raw.audio_2, BackgroundService.audio_file);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's remote view is inflated into a throwaway parent so its title text can
        // be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Bevafo Nishoni", text(shown, R.id.title));

        // The mini player stays hidden until the once-a-second refresh runs; tick advances one
        // second so it then shows the song and the pause icon.
        assertEquals(View.GONE, main.findViewById(R.id.play_card).getVisibility());
        tick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_card).getVisibility());
        assertEquals("Bevafo Nishoni", text(main, R.id.song_name));
        assertEquals(R.drawable.pause, drawn(main.findViewById(R.id.control)));
    }

    @Test
    public void miniPlayerStartsTheDefaultTrackThenPausesAndResumes() {
        MainActivity main = main();
        ImageView control = main.findViewById(R.id.control);
        control.performClick();
        runStartedService();
        assertEquals(R.raw.audio_1, BackgroundService.audio_file);
        assertEquals("Arazlaringda", BackgroundService.audio_name);
        assertEquals(2, BackgroundService.getPos());

        // Pausing and resuming act on the existing MediaPlayer directly, so no new service start
        // is expected.
        control.performClick();
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        tick();
        assertEquals(R.drawable.play, drawn(control));
        assertEquals(R.drawable.gif_stopped, drawn(main.findViewById(R.id.con)));

        control.performClick();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aSongThatEndsStartsTheNextOneWrappingToTheFirst() {
        main().findViewById(R.id.control).performClick();
        runStartedService();
        // Firing the completion listener moves from position 2 to 3, the next song in list order.
        shadowOf(BackgroundService.mediaPlayer).invokeCompletionListener();
        assertEquals("Bevafo Nishoni", BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());

        // The current song is changed by writing audio_name, so the next track follows from the
        // name; after the last song the first one plays and the position is 0.
        BackgroundService.audio_name = "Yiglamagin";
        shadowOf(BackgroundService.mediaPlayer).invokeCompletionListener();
        assertEquals("Yuragim sen deya (new)", BackgroundService.audio_name);
        assertEquals(0, BackgroundService.getPos());
    }

    @Test
    public void aRestartWithoutAnIntentStopsTheService() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // A null intent, as on a system restart, returns START_NOT_STICKY and the service stops
        // itself.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 2));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationStopsTheServiceAndOpensThePlayer() {
        MainActivity main = main();
        main.findViewById(R.id.control).performClick();
        ServiceController<BackgroundService> service = runStartedService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();

        // The content intent opens the player carrying the playing raw id under the file extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        tick();
        assertEquals("Arazlaringda", text(player, R.id.song));
        assertEquals(R.raw.audio_1, open.getIntExtra("file", 0));

        // The cancel button in the notification view stops the service; destroying it then clears
        // mediaPlayer and isPlaying.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackgroundService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertFalse(BackgroundService.isPlaying);
        assertNull(BackgroundService.mediaPlayer);

        // With mediaPlayer null, both the mini player and a player opened without extras start the
        // service again from scratch.
        main.findViewById(R.id.control).performClick();
        service = runStartedService();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        service.destroy();
        Robolectric.buildActivity(PlayerActivity.class).setup();
        runStartedService();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }
}
