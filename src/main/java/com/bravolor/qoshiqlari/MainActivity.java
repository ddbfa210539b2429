/*
 * Shows the song list and a mini player, and lets the user browse, play, share, rate and exit the
 * app. `setupdata` fills one list of `MusicModel` rows, and an `Adapter` draws it in the
 * `RecyclerView`. The mini player has no direct link to playback. It polls static fields of
 * `BackgroundService` once a second and calls that service's static pause and resume methods.
 * Banner and interstitial ads load in `onCreate`. A back press shows the interstitial if it is
 * ready, then the exit dialog; confirming that dialog stops the service before the activity
 * finishes.
 */
package com.bravolor.qoshiqlari;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two review listener interfaces so the rating dialog built in `onCreate` can pass
 * this activity as both its negative and its positive callback.
 */
public class MainActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener{

    /**
     * Rows for the song list, filled by `setupdata` before the adapter is created; their order is
     * the order shown on screen.
     */
    private List<MusicModel> musicModels;
    private RecyclerView recyclerView;
    private TextView song_name;
    private ImageView control;
    /**
     * Animated image beside the play button; the code swaps it between `giff` while playing and
     * `gif_stopped` while paused.
     */
    private ImageView con;
    private ImageView more;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Created when the activity is constructed on the main thread, so everything posted to it runs
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Held in a field so that `onDestroy` can remove the same instance that keeps re-posting
     * itself.
     */
    private Runnable runnable;
    private AdView mAdView;
    /**
     * Loaded in `onCreate` so that a back press can show it at once; it is reloaded each time it
     * is closed.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The ad unit id comes from a string resource, so changing the unit needs no code change.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        song_name = findViewById(R.id.song_name);
        control = findViewById(R.id.control);
        con = findViewById(R.id.con);
        recyclerView = findViewById(R.id.all_song_recycler);
        musicModels = new ArrayList<>();
        // Must run before the adapter is built on the next lines, so the list the adapter receives
        // already holds every song.
        setupdata();
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        Adapter adapter = new Adapter(musicModels, getApplicationContext());
        recyclerView.setAdapter(adapter);

        more= findViewById(R.id.more);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        song_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the player without extras. `PlayerActivity` then passes no arguments to
                // its fragment, and that fragment shows whatever it does by default.
                startActivity(new Intent(getApplicationContext(),PlayerActivity.class));
            }
        });

        // Built on every `onCreate`. The library decides from the count given to `showAfter`
        // whether the dialog actually appears, and it reports the chosen rating back through this
        // activity.
        new FiveStarsDialog(this,"feedback@mail.example")
                .setRateText("   Dasturni baholang va fikrlaringizni biz bilan o'rtoqlashing:")
                .setTitle("Doxxim ijodi yoqadimi?")
                .setForceMode(true)
                .setUpperBound(1)
                .setNegativeReviewListener(MainActivity.this)
                .setReviewListener(MainActivity.this)
                .showAfter(7);


        // Refreshes the mini player from the service state every second
        runnable = new Runnable() {
            @Override
            public void run() {
                // Only a non-empty name replaces the label, so before any track has started the
                // label keeps its layout text instead of being blanked.
                if (!BackgroundService.audio_name.isEmpty()){
                    song_name.setText(BackgroundService.audio_name);
                }
                if (BackgroundService.isPlaying){
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    con.setImageResource(R.drawable.giff);
                    // The play card is only ever made visible here, once playback has been seen;
                    // nothing in this class hides it again.
                    findViewById(R.id.play_card).setVisibility(View.VISIBLE);
                }else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    con.setImageDrawable(getResources().getDrawable(R.drawable.gif_stopped));
                }
                // Re-posting itself keeps the poll going about once per second; the loop stops
                // only when `onDestroy` removes it.
                handler.postDelayed(this,1000);
            }
        };
        // The first run is delayed as well, so the mini player may show stale state for up to one
        // second after launch.
        handler.postDelayed(runnable,1000);

        // Sets the icons right away instead of waiting up to a second for the next poll, so the
        // button feels immediate.
        findViewById(R.id.control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (BackgroundService.isPlaying){
                    BackgroundService.pauseAudio();
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    con.setImageResource(R.drawable.gif_stopped);
                }else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    con.setImageResource(R.drawable.giff);
                    // No track is loaded (none yet, or the service was stopped), so pressing play
                    // starts the service with a default track rather than resuming.
                    if (BackgroundService.mediaPlayer == null){
                        Intent intent = new Intent(getApplicationContext(),BackgroundService.class);
                        intent.putExtra("file", R.raw.audio_1);
                        intent.putExtra("name","Arazlaringda");
                        startService(intent);
                    }else {
                        BackgroundService.resumeAudio();
                    }
                }
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses `Gravity.LEFT`, so the drawer must be attached to the left edge in the
                // layout or `openDrawer` will not find it.
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Closes the drawer before any item runs, so it is already shut when the user
                // comes back from a browser or chooser.
                drawerLayout.closeDrawers();

                // Returning true marks the tap as handled. The `default` branch returns false for
                // ids this switch does not know.
                switch(item.getItemId()){
                    case R.id.other:

                        // Each link case opens a URL from a string resource in whatever app
                        // handles `ACTION_VIEW` for it; links change through resources, not code.
                        Intent intent7 = new Intent(Intent.ACTION_VIEW);
                        intent7.setData(Uri.parse(getString(R.string.linktoacc)));
                        startActivity(intent7);

                        return true;

                    case R.id.part1:

                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(getString(R.string.part1)));
                        startActivity(intent1);

                        return true;

                    case R.id.part2:

                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(getString(R.string.part2)));
                        startActivity(intent2);

                        return true;

                    case R.id.part3:

                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setData(Uri.parse(getString(R.string.part3)));
                        startActivity(intent3);

                        return true;
                    case R.id.part4:

                        Intent intent4 = new Intent(Intent.ACTION_VIEW);
                        intent4.setData(Uri.parse(getString(R.string.part4)));
                        startActivity(intent4);

                        return true;

                    case R.id.sharee:

                        shareapp();

                        return true;

                    case R.id.privacy:

                        privacyPolicy();

                        return true;


                    case R.id.rate:

                        ratetheapp();

                        return true;

                    case R.id.about:

                       about_dialoge();

                        return true;

                    default:
                        return false;
                }
            }
        });

    }

    /**
     * Each row holds a title, an artist, a display duration as `mm:ss` text and a raw audio
     * resource. For example, the third row pairs a 03:55 label with `R.raw.audio_1`. Rows appear
     * on screen in the order they are added, which is not the order of the resource numbers.
     */
    private void setupdata() {

        musicModels.add(new MusicModel("Yuragim sen deya (new)","Doxxim","03:15", R.raw.audio_18));
        musicModels.add(new MusicModel("Kechiring ona","Doxxim","03:05", R.raw.audio_19));
        musicModels.add(new MusicModel("Arazlaringda","Doxxim","03:55", R.raw.audio_1));
        musicModels.add(new MusicModel("Bevafo Nishoni","Doxxim","03:15", R.raw.audio_2));
        musicModels.add(new MusicModel("Chiroyligim Gulim","Doxxim","04:34", R.raw.audio_3));
        musicModels.add(new MusicModel("Eslama Meni","Doxxim","03:08", R.raw.audio_4));
        musicModels.add(new MusicModel("Hayotim kino","Doxxim","04:03", R.raw.audio_5));
        musicModels.add(new MusicModel("Kechir Allox","Doxxim","02:54", R.raw.audio_6));
        musicModels.add(new MusicModel("Ko'changdaman (ft. ElyoR)","Doxxim","04:27", R.raw.audio_7));
        musicModels.add(new MusicModel("Pinhonam","Doxxim","03:45", R.raw.audio_8));
        musicModels.add(new MusicModel("Yillar o'tib (new)","Doxxim","03:14", R.raw.audio_9));
        musicModels.add(new MusicModel("Qurboningman","Doxxim","03:22", R.raw.audio_10));
        musicModels.add(new MusicModel("Sen Kabi (18+)","Doxxim","03:14", R.raw.audio_11));
        musicModels.add(new MusicModel("Sevaman Hamon","Doxxim","03:17", R.raw.audio_12));
        musicModels.add(new MusicModel("Sevgimiz Tamom","Doxxim","04:21", R.raw.audio_13));
        musicModels.add(new MusicModel("Kuz Ertagi (new)","Doxxim","03:36", R.raw.audio_14));
        musicModels.add(new MusicModel("U Ketdi","Doxxim","04:16", R.raw.audio_15));
        musicModels.add(new MusicModel("U Men uchun","Doxxim","02:44", R.raw.audio_16));
        musicModels.add(new MusicModel("Yiglamagin","Doxxim","04:22", R.raw.audio_17));

    }

    /**
     * Opens a fixed web page with `ACTION_VIEW`; unlike the string resources used by the drawer
     * links, this address is written in the code.
     */
    private void privacyPolicy(){

        Intent intent6 = new Intent(Intent.ACTION_VIEW);
        intent6.setData(Uri.parse("https://channel.example/apps"));
        startActivity(intent6);

    }




    /**
     * The shared text is the `artist_name` string, a fixed sentence, a newline and the `linktoapp`
     * string. The chooser lets the user pick the target app.
     */
    private void shareapp(){

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/*");
        myIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.artist_name)+"ning - eng xit qo'shiqlari va matnlari to'plamini yuklab oling!\n"+getString(R.string.linktoapp));
        startActivity(Intent.createChooser(myIntent, "Ulashish:"));


    }



    private void ratetheapp(){

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket2);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }


    }


    /**
     * Shows the app description; "Yopish" just closes the dialog, and "Baholash" opens the
     * `linktoapp` URL directly rather than going through `ratetheapp`.
     */
    private void about_dialoge(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("To\u02bcplam haqida:");

        builder.setMessage("Ushbu dasturda Doxxim ning eng xit qo\u02bcshiqlari joy olgan!" +
                "\n\n" +
                "To'plamni baholashni aslo unutmang :)\n\n" +
                "Qo\u02bcshiqlari kammi? Sizga yoqqan qo\u02bcshiq yo\u02bcqmi? Albatta Baholash menyusi orqali - Google Playda yozib qoldiring!");

        builder.setPositiveButton("Yopish",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setNeutralButton("Baholash", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent5 = new Intent(Intent.ACTION_VIEW);
                intent5.setData(Uri.parse(getString(R.string.linktoapp)));
                startActivity(intent5);
            }
        });

        builder.create().show();
    }

    @Override
    public void onReview(int rating) {

    }

    @Override
    public void onNegativeReview(int rating) {

    }

    /**
     * The handler keeps a reference to the runnable, and the runnable refers to this activity.
     * Removing it stops the poll from touching views of a destroyed activity and lets the activity
     * be freed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /**
     * If an interstitial is ready it is shown first, and the listener below opens the exit dialog
     * once the ad closes. Otherwise the exit dialog opens at once.
     */
    @Override
    public void onBackPressed() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else {

            exit_dialoge();

        }

        // Registered after `show()` is called, which still works because the close happens later,
        // when the user dismisses the ad. Each back press replaces the previous listener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so a new one is requested right away for
                // the next back press.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                exit_dialoge();

            }
        });

    }

    /**
     * Asks before leaving, since leaving also stops playback. "Yo'q" only closes the dialog, and
     * "Baholash" reuses `ratetheapp`.
     */
    private void exit_dialoge(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Rostdan chiqishni hohlaysizmi? Qo\u02bcshiq to\u02bcxtaydi?");

        builder.setPositiveButton("Ha", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The service is stopped before `finish()`, because the service would otherwise
                // keep playing after the activity is gone.
                stopService(new Intent(getApplicationContext(), BackgroundService.class));
                finish();
            }
        });

        builder.setNegativeButton("Yo\u02bcq", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });



        builder.setNeutralButton("Baholash", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ratetheapp();
            }
          });
    builder.create().show();

    }


}
