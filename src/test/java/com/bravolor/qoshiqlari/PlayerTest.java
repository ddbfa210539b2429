/*
 * Exercises the player screen against BackgroundService's static player: opening it with or
 * without a loaded song, the shown times and seek bar, play and pause, next and previous under the
 * three modes, the saved repeat and shuffle choice, the lyrics and share dialogs, volume and back.
 * Most tests reach the screen through openPlayerPlaying so the default song is already playing,
 * and tick advances the one-second refresh before texts are read.
 */
package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

public class PlayerTest extends AppHost {

    @Test
    public void openingThePlayerStartsTheDefaultTrackOrResumesTheLastOne() {
        MainActivity main = main();
        main.findViewById(R.id.song_name).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        // The player hosts playerFragment in main_content, and starting it with nothing loaded
        // requests the service with the default song.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof playerFragment);
        runStartedService();
        assertEquals("Arazlaringda", BackgroundService.audio_name);

        // With a paused player already loaded, reopening the screen resumes that player rather
        // than starting the service again.
        BackgroundService.pauseAudio();
        Robolectric.buildActivity(PlayerActivity.class, open).setup();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playerScreenShowsTheSongAndItsTimesAndControlsPlayback() {
        PlayerActivity player = openPlayerPlaying(main());
        tick();
        assertEquals("Arazlaringda", text(player, R.id.song));
        // SONG_MS is 700000 ms, so the duration reads 700 s as 11:40 and the seek bar's max is in
        // milliseconds; after one tick the current time is 00:01.
        assertEquals("11:40", text(player, R.id.duration));
        assertEquals("00:01", text(player, R.id.current_time));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        assertEquals(SONG_MS, seekBar.getMax());

        ImageView play = player.findViewById(R.id.pla);
        play.performClick();
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, drawn(play));

        // Seek positions in seconds and the expected mm:ss texts, paired by index; for example 605
        // s is 10 minutes 5 seconds, shown as 10:05.
        int[] seconds = {65, 70, 605, 675};
        String[] shown = {"01:05", "01:10", "10:05", "11:15"};
        for (int i = 0; i < seconds.length; i++) {
            seekBar.setProgress(seconds[i] * 1000);
            // The seek is applied when tracking stops, so onStopTrackingTouch is called after
            // setting progress, as a released drag would.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            tick();
            assertEquals(shown[i], text(player, R.id.current_time));
        }

        play.performClick();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, drawn(play));
    }

    @Test
    public void aClosedPlayerStopsRefreshing() {
        main().findViewById(R.id.control).performClick();
        runStartedService();
        // Built without an intent, so the screen shows whatever the service already plays.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        TextView song = player.get().findViewById(R.id.song);
        tick();
        // After the activity is torn down, a change of audio_name and another second must leave
        // the old text alone, so the refresh has to stop with the screen.
        player.pause().stop().destroy();
        BackgroundService.audio_name = "Pinhonam";
        tick();
        assertEquals("Arazlaringda", song.getText().toString());
    }

    @Test
    public void nextAndPreviousFollowTheRepeatMode() {
        PlayerActivity player = openPlayerPlaying(main());
        BackgroundService.audio_name = "Yuragim sen deya (new)";
        // In the default all mode, previous from the first song wraps to the last, and next wraps
        // back.
        player.findViewById(R.id.previous).performClick();
        assertEquals("Yiglamagin", BackgroundService.audio_name);
        player.findViewById(R.id.next).performClick();
        assertEquals("Yuragim sen deya (new)", BackgroundService.audio_name);
        player.findViewById(R.id.next).performClick();
        assertEquals("Kechiring ona", BackgroundService.audio_name);

        // imageView2 switches to repeat-one, where next and previous restart the same song on a
        // new MediaPlayer; the raw source asserted is that song's resource.
        player.findViewById(R.id.imageView2).performClick();
        MediaPlayer before = BackgroundService.mediaPlayer;
        player.findViewById(R.id.next).performClick();
        player.findViewById(R.id.previous).performClick();
        assertEquals("Kechiring ona", BackgroundService.audio_name);
        assertNotSame(before, BackgroundService.mediaPlayer);
        assertEquals(R.raw.audio_19, shadowOf(BackgroundService.mediaPlayer).getSourceResId());

        player.findViewById(R.id.imageView3).performClick();
        // imageView3 turns on shuffle; twenty alternating presses must always land on a valid
        // position and keep playing.
        for (int i = 0; i < 20; i++) {
            player.findViewById(i % 2 == 0 ? R.id.next : R.id.previous).performClick();
            assertTrue(BackgroundService.getPos() >= 0);
            assertTrue(BackgroundService.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void repeatAndShuffleModesAreSavedAndShown() {
        PrefManager prefs = new PrefManager(app);
        // A fresh install reports all.
        assertEquals("all", prefs.getRepeatMode());
        PlayerActivity player = openPlayerPlaying(main());
        ImageView repeat = player.findViewById(R.id.imageView2);
        ImageView shuffle = player.findViewById(R.id.imageView3);
        assertEquals(R.drawable.repeat1, drawn(repeat));

        // Each repeat press toggles between one and all, swapping the icon.
        repeat.performClick();
        assertEquals("one", prefs.getRepeatMode());
        assertEquals(R.drawable.repeat_one1, drawn(repeat));
        repeat.performClick();
        assertEquals("all", prefs.getRepeatMode());

        shuffle.performClick();
        assertEquals("shuffle", prefs.getRepeatMode());
        assertEquals(R.drawable.shuffle1, drawn(shuffle));
        // Repeat and shuffle share one saved mode, so a new player reads shuffle back with the
        // repeat icon unlit; pressing repeat there restores all and unlights shuffle.
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertEquals(R.drawable.repeat, drawn(again.findViewById(R.id.imageView2)));
        assertEquals(R.drawable.shuffle1, drawn(again.findViewById(R.id.imageView3)));
        again.findViewById(R.id.imageView2).performClick();
        assertEquals("all", prefs.getRepeatMode());
        assertEquals(R.drawable.shuffle, drawn(again.findViewById(R.id.imageView3)));
    }

    @Test
    public void lyricsShowTheCurrentSongsTextAndShareIt() {
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.layrics).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Arazlaringda", text(dialog.getWindow().getDecorView(), R.id.title));
        // The lyrics text comes from the audio2 string resource for this song.
        assertEquals(app.getString(R.string.audio2), text(dialog.getWindow().getDecorView(), R.id.ly));

        // The neutral button shares the lyrics and the positive one closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharedText().contains("Arazlaringda"));
        player.findViewById(R.id.layrics).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersTheArtistTheSongAndTheAppLink() {
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.share).performClick();
        String text = sharedText();
        // The shared text starts with the artist, names the song and ends with the app link.
        assertTrue(text.startsWith("Doxxim"));
        assertTrue(text.contains("Arazlaringda"));
        assertTrue(text.endsWith(app.getString(R.string.linktoapp)));
    }

    @Test
    @Config(shadows = MusicVolume.class)
    public void volumeRaisesOneStep() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        openPlayerPlaying(main()).findViewById(R.id.volume).performClick();
        // One press raises the music stream by one step, from 5 to 6.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backFinishesThePlayer() {
        PlayerActivity player = openPlayerPlaying(main());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /**
     * The host hands adjustVolume to a media session service that it does not run; this lets it
     * act on the music stream that is playing, as a device does.
     */
    @Implements(AudioManager.class)
    public static class MusicVolume extends ShadowAudioManager {
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // Forwards to adjustStreamVolume on STREAM_MUSIC so the direction changes the music
            // stream's level under the test.
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }
}
