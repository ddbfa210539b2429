/*
 * Plays bundled raw audio tracks through one static MediaPlayer, so other classes pause, resume,
 * seek and skip by calling static methods without binding. onStartCommand reads a track's name and
 * resource id, stops current playback, on Android O and later goes foreground with a custom
 * notification, then calls setup. setup attaches the completion listener to every new player. The
 * listener, nextt and prevv choose the next track from the parallel names/files lists by the
 * repeat mode in PrefManager. The current track is found by looking up audio_name in names.
 */
package com.bravolor.qoshiqlari;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundService extends Service {

    private static final String TAG = "BackgroundService";


    public static RemoteViews views;
    /**
     * Application context stored by onStartCommand. The listener, nextt and prevv pass it to
     * setup, so they work only after a start command has run.
     */
    public static Context context;
    public static PrefManager prefManager;
    private static NotificationCompat.Builder notification;

    /**
     * Resource id received by the last start command. Track changes made by the listener, nextt or
     * prevv update audio_name but not this field.
     */
    public static int audio_file;
    public static String audio_name = "";
    public static Boolean isPlaying = false;
    /**
     * Id of the foreground notification; ID below is the notification channel id.
     */
    public static final int UniqueId = 1823;
    public static final String ID = "12234";
    public static NotificationManager notificationManager;


    public static MediaPlayer mediaPlayer;


    /**
     * names.get(i) titles files.get(i). Both lists are filled in the same order by setupdata in
     * onCreate.
     */
    private static List<String> names;
    private static List<Integer> files;


    // on playback completion
    public static MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // indexOf returns -1 when audio_name is not in names.
            int current = names.indexOf(audio_name);
            Log.d(TAG, "onCompletion: " + audio_name);
            Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
            Log.d(TAG, "onCompletion:current " + current);
            // Any mode other than "one", "all" or "shuffle" matches no branch, so playback simply
            // ends.
            if (prefManager.getRepeatMode().equals("one")) {
                setup(context, files.get(current));
                audio_name = names.get(current);
            } else if (prefManager.getRepeatMode().equals("all")) {
                // With 19 tracks, finishing index 18 sets current to -1, so index 0 plays next.
                if (current == (names.size() - 1))
                    current = -1;
                setup(context, files.get(current + 1));
                audio_name = names.get(current + 1);
            } else if (prefManager.getRepeatMode().equals("shuffle")) {
                Random rand = new Random();
                // The pick runs from 0 to size-1 and may repeat the track that just ended.
                int value = rand.nextInt(names.size());
                setup(context, files.get(value));
                audio_name = names.get(value);
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any start command, so the listener can read the repeat mode.
        prefManager = new PrefManager(getApplicationContext());
        names = new ArrayList<>();
        files = new ArrayList<>();
        setupdata();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart passes a null intent and no track, so there is nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Bundle data = intent.getExtras();
        // Releases the previous player before the new track starts, so tapping another row
        // replaces playback instead of overlapping it.
        stopAudio();
        context = getApplicationContext();
        String name = data.getString("name");
        audio_name = name;
        audio_file = data.getInt("file");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.buildNotification(name);
            // Binds the service to the notification built just above. That notification already
            // carries the new name and file.
            startForeground(UniqueId, notification.build());
        }

        setup(getApplicationContext(), audio_file);
        // After the system kills the service it may recreate it with a null intent, which the
        // check above handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopAudio();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; clients use the static members instead.
        return null;
    }


    /**
     * Stops and releases any existing player first, then MediaPlayer.create builds and prepares a
     * new one. Attaching the listener here makes every track chain into the next when it ends. A
     * failure while starting is only logged, and isPlaying keeps its previous value.
     */
    public static void setup(Context context, int audioFile) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.d(TAG, "setup: ");
        mediaPlayer = MediaPlayer.create(context, audioFile);
        try {
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            Log.d(TAG, "playAudio: " + e.getMessage());
        }
    }

    /**
     * The null check makes repeated calls harmless, as when onDestroy follows an earlier stop.
     */
    public static void stopAudio() {
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Manual skip using the same mode rules as the completion listener. In "one" mode it restarts
     * the current track rather than advancing.
     */
    public static void nextt() {
        int current = names.indexOf(audio_name);
        Log.d(TAG, "onCompletion: " + audio_name);
        Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
        Log.d(TAG, "onCompletion:current " + current);
        if (prefManager.getRepeatMode().equals("one")) {
            setup(context, files.get(current));
            audio_name = names.get(current);
        } else if (prefManager.getRepeatMode().equals("all")) {
            if (current == (names.size() - 1))
                current = -1;
            setup(context, files.get(current + 1));
            audio_name = names.get(current + 1);
        } else if (prefManager.getRepeatMode().equals("shuffle")) {
            Random rand = new Random();
            int value = rand.nextInt(names.size());
            setup(context, files.get(value));
            audio_name = names.get(value);
        }

    }

    public static void prevv() {
        int current = names.indexOf(audio_name);
        Log.d(TAG, "onCompletion: " + audio_name);
        Log.d(TAG, "onCompletion: " + prefManager.getRepeatMode());
        Log.d(TAG, "onCompletion:current " + current);
        if (prefManager.getRepeatMode().equals("one")) {
            setup(context, files.get(current));
            audio_name = names.get(current);
        } else if (prefManager.getRepeatMode().equals("all")) {
            // wrap around to the last track
            if (current == 0)
                current = names.size();
            // With 19 tracks and current at 0, current becomes 19, so index 18 plays.
            setup(context, files.get(current - 1));
            audio_name = names.get(current - 1);
        } else if (prefManager.getRepeatMode().equals("shuffle")) {
            Random rand = new Random();
            int value = rand.nextInt(names.size());
            setup(context, files.get(value));
            audio_name = names.get(value);
        }

    }

    /**
     * Requires a live player: after setup and before stopAudio.
     */
    public static void pauseAudio() {
        mediaPlayer.pause();
        isPlaying = false;
    }

    public static void resumeAudio() {
        mediaPlayer.start();
        isPlaying = true;
    }

    public static int getDuration() {
        // Whole seconds, truncated: a 215,900 ms track gives 215.
        return (mediaPlayer.getDuration() / 1000);
    }

    public static int getCurrentPosition() {
        return (mediaPlayer.getCurrentPosition() / 1000);
    }

    public static int getPos() {
        return names.indexOf(audio_name);
    }

    /**
     * MediaPlayer.seekTo takes milliseconds, while getCurrentPosition reports seconds.
     */
    public static void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    /**
     * Builds the notification with a custom view showing the title. Its cancel button broadcasts
     * to StopServiceReciver, and tapping it opens PlayerActivity. Request codes 2 and 902 keep the
     * two PendingIntents apart. FLAG_UPDATE_CURRENT replaces an existing intent's extras, so
     * PlayerActivity gets the latest track. On O and later it registers a low-importance channel
     * under ID; registering an existing channel again has no effect.
     */
    private void buildNotification(String audioName) {
        notification = new NotificationCompat.Builder(this, ID);
        // stop service
        Intent i = new Intent(getApplicationContext(), StopServiceReciver.class);
        PendingIntent pi = PendingIntent.getBroadcast(
                getApplicationContext(), 2, i, PendingIntent.FLAG_UPDATE_CURRENT
        );

        // start activity
        Intent j = new Intent(getApplicationContext(), PlayerActivity.class);
        // onStartCommand sets audio_name and audio_file before calling this method, so these
        // extras describe the new track.
        j.putExtra("name", audio_name);
        j.putExtra("file", audio_file);
        PendingIntent intent = PendingIntent.getActivity(
                getApplicationContext(), 902, j, PendingIntent.FLAG_UPDATE_CURRENT
        );
        views = new RemoteViews(getPackageName(), R.layout.noti_layout);
        views.setTextViewText(R.id.title, audioName);

        notification.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setCustomContentView(views)
                .setContentIntent(intent)
                .setSound(null)
                .setWhen(System.currentTimeMillis());


        views.setOnClickPendingIntent(R.id.cancel, pi);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(ID, "Channel human readable title",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification.setChannelId(ID);
        }

    }

    /**
     * Each position here must match the same position in the files list below. A new track must be
     * added to both lists at the same index.
     */
    private void setupdata() {
        names.add("Yuragim sen deya (new)");
        names.add("Kechiring ona");
        names.add("Arazlaringda");
        names.add("Bevafo Nishoni");
        names.add("Chiroyligim Gulim");
        names.add("Eslama Meni");
        names.add("Hayotim kino");
        names.add("Kechir Allox");
        names.add("Ko'changdaman (ft. ElyoR)");
        names.add("Pinhonam");
        names.add("Yillar o'tib (new)");
        names.add("Qurboningman");
        names.add("Sen Kabi (18+)");
        names.add("Sevaman Hamon");
        names.add("Sevgimiz Tamom");
        names.add("Kuz Ertagi (new)");
        names.add("U Ketdi");
        names.add("U Men uchun");
        names.add("Yiglamagin");


        files.add(R.raw.audio_18);
        files.add(R.raw.audio_19);
        files.add(R.raw.audio_1);
        files.add(R.raw.audio_2);
        files.add(R.raw.audio_3);
        files.add(R.raw.audio_4);
        files.add(R.raw.audio_5);
        files.add(R.raw.audio_6);
        files.add(R.raw.audio_7);
        files.add(R.raw.audio_8);
        files.add(R.raw.audio_9);
        files.add(R.raw.audio_10);
        files.add(R.raw.audio_11);
        files.add(R.raw.audio_12);
        files.add(R.raw.audio_13);
        files.add(R.raw.audio_14);
        files.add(R.raw.audio_15);
        files.add(R.raw.audio_16);
        files.add(R.raw.audio_17);

    }


}
