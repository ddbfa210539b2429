/*
 * A player screen that drives a playback service only through BackgroundService's static fields
 * and methods, and keeps no track state of its own apart from a play/pause flag. onCreateView
 * builds a local playlist, wires the buttons and starts or resumes playback. It then starts a
 * handler loop that copies the title, duration and position into the views every second until
 * onDestroyView stops it. Repeat and shuffle state lives in PrefManager. Setting a ringtone runs
 * in order: write-settings check, storage permissions, optional interstitial ad, then saveas
 * copies the current raw track to external storage and registers it with MediaStore.
 */
package com.bravolor.qoshiqlari;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Reads the current title, file, position and timing from BackgroundService on every use, so
 * changes made by the service itself show up here.
 */
public class playerFragment extends Fragment {
    private static final String TAG ="playerFragment" ;
    private SeekBar seekBar;
    private TextView song_name,current_time,duration;
    private ImageView play, next, previous,layrics ,repeat,shuffle;
    /**
     * Raw resource id taken from the "file" argument; it is replaced by the default track when no
     * player exists yet.
     */
    int file;
    /**
     * Song title from the "name" argument; onCreateView stores it through prefManager.setSongName.
     */
    String name;
    /**
     * A single ad serves the lyrics, share and ringtone buttons. Each button replaces its
     * listener, so whichever listener was set last decides what runs when the ad closes.
     */
    private InterstitialAd mInterstitialAd;
    private List<MusicModel> song_list;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * request.
     */
    private static final int PERMISSION_CODE=13821;
    String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Folder where saveas writes ringtone copies. It is computed once, at field initialisation,
     * from the external storage root.
     */
    String path =exStoragePath+"/media/Doxxim qo'shiqlari/";
    /**
     * Local play/pause flag for the play button. It starts true in onCreateView and only the play
     * button flips it.
     */
    private Boolean isPlaying=false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and the
     * refresh runnable runs there.
     */
    private Handler handler2=new Handler();
    private Runnable runnable;
    private Boolean isTotalSet = false;
    /**
     * names and links are filled in step from song_list, so the same index gives a track's title
     * and its raw id.
     */
    private List<String> names;
    private List<Integer> links;
    PrefManager prefManager;
    private File dir ;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_fragment, container, false);

        // Arguments are optional. Without them name stays null and file stays 0 unless the
        // default-track branch below sets them.
        Bundle args = getArguments();
        if (args != null) {
            name=args.getString("name");
            file=args.getInt("file");
        }
        // The first ad load starts here, so an ad may already be loaded by the time a button needs
        // one.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        play=view.findViewById(R.id.pla);
        next=view.findViewById(R.id.next);
        previous=view.findViewById(R.id.previous);
        song_name=view.findViewById(R.id.song);
        current_time=view.findViewById(R.id.current_time);
        duration=view.findViewById(R.id.duration);
        seekBar=view.findViewById(R.id.seekBar);
        layrics=view.findViewById(R.id.layrics);
        repeat=view.findViewById(R.id.imageView2);
        shuffle=view.findViewById(R.id.imageView3);
        prefManager = new PrefManager(getActivity());
        song_list=new ArrayList<>();

        // Puts the title view in the selected state so that a marquee-style title can scroll.
        song_name.setSelected(true);

        links=new ArrayList<>();
        names=new ArrayList<>();

        // Must run before the loop because it fills song_list. Its order sets the indices, e.g.
        // index 2 is "Arazlaringda" with R.raw.audio_1.
        setupdata();
        for (MusicModel song : song_list) {
            links.add(song.getMusic_file());
            names.add(song.getName());
        }
        layrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    // Replaces an earlier share or ringtone listener, which must not run when this
                    // ad closes.
                    mInterstitialAd.setAdListener(new AdListener() {});
                    mInterstitialAd.show();
                }else{
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                // The service's position indexes names directly. The dialog is built in both
                // branches, whether or not an ad was shown.
                int pos= BackgroundService.getPos();
                dialoge(pos,names.get(pos));
            }
        });
        view.findViewById(R.id.volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap raises the volume by one step on the stream the system treats as
                // active, and FLAG_PLAY_SOUND plays the feedback tone.
                AudioManager am =
                        (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                am.adjustVolume(AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND);
            }
        });
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded ad defers the chooser to onAdClosed below; otherwise the chooser opens
                // immediately. The listener is installed in both branches and stays on the ad
                // until another button replaces it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+BackgroundService.audio_name);

                    shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.artist_name)+"ning - "+BackgroundService.audio_name+" qo\u02bcshig\u02bcini eshitmoqdaman:\n\n"+getString(R.string.artist_name)+"ning eng xit qo\u02bcshiqlari va text lari to\u02bcplamini yuklab oling! \n"+getString(R.string.linktoapp));
                    startActivity(Intent.createChooser(shareIntent, "Jo\u02bcnatish:"));
                }
                // After the ad is closed, open the share chooser
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Starts a new load as soon as the ad closes so that a later tap can show
                        // an ad again.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+BackgroundService.audio_name);

                        shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.artist_name)+"ning - "+BackgroundService.audio_name+" qo\u02bcshig\u02bcini eshitmoqdaman:\n\n"+getString(R.string.artist_name)+"ning eng xit qo\u02bcshiqlari va text lari to\u02bcplamini yuklab oling! \n"+getString(R.string.linktoapp));
                        startActivity(Intent.createChooser(shareIntent, "Jo\u02bcnatish:"));
                    }
                });
            }
        });
        view.findViewById(R.id.setAsRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First link of the ringtone chain: getSystemPemission, then
                // checkAndRequestPermissions, then the ad or saveas.
                getSystemPemission();


            }
        });
        // Three stored modes set the icons: "all", "one", and any other value, which gets the
        // unhighlighted repeat icon and the highlighted shuffle icon.
        if (prefManager.getRepeatMode().equals("all")){
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat1));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
        }else if(prefManager.getRepeatMode().equals("one")){
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat_one1));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
        }else {
            repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
            shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle1));
        }

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat cycles only between "all" and "one". From "shuffle" the first tap sets
                // "all", because "shuffle" fails the "all" test.
                if (prefManager.getRepeatMode().equals("all")){
                    prefManager.setRepeatMode("one");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat_one1));
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                }else {
                    prefManager.setRepeatMode("all");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat1));
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                }
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Always sets "shuffle", so tapping it again changes nothing. Only the repeat
                    // button leaves shuffle mode.
                    prefManager.setRepeatMode("shuffle");
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
                    shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle1));
            }
        });


        // The pause icon and the flag are set before checking the service, on the assumption that
        // playback will be running.
        isPlaying=true;
        play.setImageDrawable(getResources().getDrawable(R.drawable.pause));

        // When nothing is playing and no track is loaded (none yet, or the service was stopped),
        // the service starts with a default track; otherwise it resumes the last one. isPlaying
        // and the pause icon are set regardless of this outcome.
        if(!BackgroundService.isPlaying){
            if(BackgroundService.mediaPlayer == null){
                file=R.raw.audio_1;
                name="Arazlaringda";
                playAudio(R.raw.audio_1,"Arazlaringda");
            }else
            BackgroundService.resumeAudio();
        }
        // Stores the argument name or the default. If the service was already playing, the service
        // may be on a different track.
        prefManager.setSongName(name);
        // Refreshes title, duration and progress once per second
        runnable= new Runnable() {
            @Override
            public void run() {
                // Reading the static name on each tick means that next, previous or the service's
                // own advance shows within a second.
                song_name.setText(BackgroundService.audio_name);
                try {
                    int duration=BackgroundService.getDuration();
                    // getDuration is treated as seconds, e.g. 215 gives "3:35". Seconds are
                    // zero-padded, so 185 shows as "3:05".
                    int mins=duration/60;
                    int secs=duration%60;
                    playerFragment.this.duration.setText(mins+":"+(secs<10?"0":"")+secs);
                    // The bar works in thousandths of the duration unit, e.g. 215 gives a max of
                    // 215000. Progress uses the same scale, so the ratio matches.
                    seekBar.setMax(BackgroundService.getDuration()*1000);
                    isTotalSet=true;
                }catch (Exception e){
                    Log.d(TAG, "onCreateView: "+e.getMessage());
                }
                try {
                    // The position uses the same unit as the duration, but both parts are padded
                    // here: 65 shows "01:05" and 605 shows "10:05".
                    int currentTime=BackgroundService.getCurrentPosition();
                    int mins2=currentTime/60;
                    int secs2=currentTime%60;
                    if(mins2<10&&secs2<10) {
                        current_time.setText("0" + mins2 + ":0" + secs2);
                    }else if (mins2<10){
                        current_time.setText("0" + mins2 + ":" + secs2);
                    }else if(secs2<10){
                        current_time.setText(mins2 + ":0" + secs2);
                    }else {
                        current_time.setText(mins2 + ":" + secs2);
                    }
                    seekBar.setProgress(currentTime*1000);
                }catch (Exception e){
                    Log.d(TAG, "run: "+e.getMessage());
                }
                // The runnable re-posts itself, so the title, times and bar refresh every second;
                // onDestroyView removes it.
                handler2.postDelayed(this,1000);
            }
        };
        // The first refresh runs after one second, so the views show their layout defaults until
        // then.
        handler2.postDelayed(runnable,1000);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service changes track, and the title and times catch up on the next refresh
                // tick. The play icon is left as it is.
                BackgroundService.nextt();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the local flag is checked, so the icon and the service call always change
                // together.
                if (isPlaying){
                    isPlaying=false;
                    play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    BackgroundService.pauseAudio();
                }else{
                    isPlaying=true;
                    BackgroundService.resumeAudio();
                    play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackgroundService.prevv();
            }
        });



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: "+progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch: "+seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: "+seekBar.getProgress());
                // Seeks only when the finger lifts, passing the bar value in its ×1000 scale
                // rather than seeking on every drag step.
                BackgroundService.seekTo(seekBar.getProgress());
            }
        });

        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-reposting loop. Without this it would keep updating views of a destroyed
        // layout and keep the fragment reachable.
        handler2.removeCallbacks(runnable);
    }

    /**
     * Insertion order is the playlist order that the names and links indices follow. The duration
     * strings are only passed to MusicModel here.
     */
    private void setupdata() {

        song_list.add(new MusicModel("Yuragim sen deya (new)", "Doxxim", "03:15", R.raw.audio_18));



        song_list.add(new MusicModel("Kechiring ona", "Doxxim", "03:05", R.raw.audio_19));

        song_list.add(new MusicModel("Arazlaringda", "Doxxim", "03:55", R.raw.audio_1));

        song_list.add(new MusicModel("Bevafo Nishoni", "Doxxim", "03:15", R.raw.audio_2));

        song_list.add(new MusicModel("Chiroyligim Gulim", "Doxxim", "04:34", R.raw.audio_3));

        song_list.add(new MusicModel("Eslama Meni", "Doxxim", "03:08", R.raw.audio_4));

        song_list.add(new MusicModel("Hayotim kino", "Doxxim", "04:03", R.raw.audio_5));

        song_list.add(new MusicModel("Kechir Allox", "Doxxim", "02:54", R.raw.audio_6));

        song_list.add(new MusicModel("Ko'changdaman (ft. ElyoR)", "Doxxim", "04:27", R.raw.audio_7));

        song_list.add(new MusicModel("Pinhonam", "Doxxim", "03:45", R.raw.audio_8));

        song_list.add(new MusicModel("Yillar o'tib (new)", "Doxxim", "03:14", R.raw.audio_9));

        song_list.add(new MusicModel("Qurboningman", "Doxxim", "03:22", R.raw.audio_10));

        song_list.add(new MusicModel("Sen Kabi (18+)", "Doxxim", "03:14", R.raw.audio_11));

        song_list.add(new MusicModel("Sevaman Hamon", "Doxxim", "03:17", R.raw.audio_12));

        song_list.add(new MusicModel("Sevgimiz Tamom", "Doxxim", "04:21", R.raw.audio_13));

        song_list.add(new MusicModel("Kuz Ertagi (new)", "Doxxim", "03:36", R.raw.audio_14));

        song_list.add(new MusicModel("U Ketdi", "Doxxim", "04:16", R.raw.audio_15));

        song_list.add(new MusicModel("U Men uchun", "Doxxim", "02:44", R.raw.audio_16));

        song_list.add(new MusicModel("Yiglamagin", "Doxxim", "04:22", R.raw.audio_17));





    }


    /**
     * The track travels as the "file" and "name" extras. startService delivers a new intent to a
     * running service instead of creating another one.
     */
    private void playAudio(int audioFile, String name) {
        Log.d(TAG, "playAudio: "+audioFile);
        Intent intent=new Intent(getContext(), BackgroundService.class);
        intent.putExtra("file",audioFile);
        intent.putExtra("name",name);
        getActivity().startService(intent);

    }

    // Shows the lyrics stored in the string resource "audio<position>"
    private void dialoge(int position, String s) {
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.lyrics_fragment, null);
        TextView title = dialogLayout.findViewById(R.id.title);
        TextView ly = dialogLayout.findViewById(R.id.ly);
        title.setText(s);
        // Position 0 looks up "audio0". getIdentifier returns 0 when no such string exists, and
        // getString(0) then throws Resources.NotFoundException.
        String aud="audio"+position;
        String pack=getActivity().getPackageName();
        int resId=getResources().getIdentifier(aud, "string", pack);

        ly.setText(getResources().getString(resId));
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        // Lets the back key or a tap outside the dialog close it, as well as the close button.
        builder.setCancelable(true);
        builder.setPositiveButton("Yopish", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The shared text names the service's current track, not the title passed in as s.
        builder.setNeutralButton("Jo'natish", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.artist_name)+"ning - "+BackgroundService.audio_name+" qo\u02bcshig\u02bcining matnini o'qimoqdaman!\n\n"+getString(R.string.artist_name)+"ning eng xit qo\u02bcshiqlari va matnlari to\u02bcplamini yuklab oling: \n"+getString(R.string.linktoapp));
                startActivity(Intent.createChooser(share,"Jo\u02bcnatish:"));
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    // Copies the current track to external storage and sets it as the default ringtone
    public boolean saveas() {
        // A random int suffix keeps repeated saves of the same track from reusing a filename. The
        // value can be negative, e.g. "…Pinhonam-123.mp3".
        Random random = new Random();
        int n = random.nextInt();
        Resources res = getActivity().getResources();
        // audio_file is the raw resource id of the track the service currently holds.
        InputStream in_s = res.openRawResource(BackgroundService.audio_file);

        byte[] b;
        try {
            // The buffer is sized by available() and filled with one read call.
            b = new byte[in_s.available()];
            in_s.read(b);
            in_s.close();
        } catch (IOException e) {
            Log.d(TAG, "saveas: "+e.getMessage());
            return false;

        }
        String filename=getString(R.string.artist_name)+" - "+BackgroundService.audio_name+n+".mp3";
        // mkdirs creates any missing parents too. If it fails, the FileOutputStream below reports
        // FileNotFoundException.
        if(!new File(path).exists()){
            new File(path).mkdirs();
        }
        // try-with-resources closes the stream on the success path and on both failure paths.
        try (FileOutputStream output = new  FileOutputStream(path+filename)) {
            output.write(b);
            output.flush();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "saveas:File not found "+e.getMessage());
            Toast.makeText(getActivity(), "Ringtone ga o\u02bcrnatilmadi!", Toast.LENGTH_SHORT).show();
            return false;
        } catch (IOException e) {
            Log.d(TAG, "saveas:io exception "+e.getMessage());
            Toast.makeText(getActivity(), "Ringtone ga o\u02bcrnatilmadi!", Toast.LENGTH_SHORT).show();
            return false;
        }

        File file = new File(path,filename);

        // The capacity of 4 is only a hint; the map grows to hold the nine values put below.
        ContentValues values = new ContentValues(4);

        long current = System.currentTimeMillis();
        // DATA is the full path, TITLE is the whole filename including the random suffix, and
        // DATE_ADDED is in seconds, e.g. 1000000 ms gives 1000.
        values.put(MediaStore.MediaColumns.DATA, path+filename);
        values.put(MediaStore.MediaColumns.TITLE, filename);
        values.put(MediaStore.MediaColumns.DATE_ADDED, (int) (current / 1000));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
        // Flags the entry as a ringtone only, not a notification, alarm or music track.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath picks the internal or external audio table from the path; a path
        // under external storage gets the external table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri newUri = getActivity().getContentResolver().insert(uri, values);
     // Needs the write-settings grant that getSystemPemission checks first. A failed insert gives
     // null, which would clear the default ringtone.
     if (newUri == null) {
         Toast.makeText(getActivity(), "Ringtone ga o\u02bcrnatilmadi!", Toast.LENGTH_SHORT).show();
         return false;
     }
     // This writes to Settings.System, which is why the flow starts by checking
     // Settings.System.canWrite.
     RingtoneManager.setActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_RINGTONE,newUri);
        Toast.makeText(getActivity(), "Ringtone ga o\u02bcrnatildi!", Toast.LENGTH_SHORT).show();
        return true;
    }
    /**
     * Returns false after requesting any missing permission; onRequestPermissionsResult then
     * repeats the ad-or-save step. Returns true once the save flow has started.
     */
    private boolean checkAndRequestPermissions() {
        final int check_write = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int check_read = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (check_write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (check_read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_CODE);
            return false;
        }
        // A loaded ad defers saveas to onAdClosed; otherwise saveas runs at once. The listener
        // below is installed in both branches.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else{
            saveas();
        }
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                saveas();
            }
        });

        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE:
                // Both permissions start as granted, so any permission missing from the result
                // arrays keeps that value. Real results then overwrite them. An empty grantResults
                // (a cancelled request) does nothing.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Both permissions must be granted. Otherwise explain offers to ask again.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }else{
                            saveas();
                        }
                        mInterstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                saveas();
                            }
                        });
                    } else {
                        // The dialog's Yes button calls checkAndRequestPermissions again, which
                        // requests only the permissions still missing.
                        explain("You need to give some mandatory permissions to continue. Do you want to give permission?");
                    }
                }
                break;
        }
    }
    private void explain(String msg) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        checkAndRequestPermissions();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        paramDialogInterface.cancel();
                    }
                });
        dialog.show();
    }
/**
 * When canWrite is false, it opens the write-settings screen for this package and returns. Nothing
 * resumes the chain afterwards, so the ringtone button must be tapped again.
 */
private void getSystemPemission(){
    if(!Settings.System.canWrite(getActivity())){
        Intent intent=new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
        startActivity(intent);
    }else{
        checkAndRequestPermissions();
    }



}
}
