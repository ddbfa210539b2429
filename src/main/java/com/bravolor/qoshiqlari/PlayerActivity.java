/*
 * Hosts the player screen: it loads a banner ad and puts a `playerFragment` into `main_content`.
 * When the launching intent has extras, it copies `name`, `album` and `file` into a new bundle as
 * the fragment's arguments. A missing `file` key is read as 0.
 */
package com.bravolor.qoshiqlari;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayerActivity extends AppCompatActivity {
    private AdView mAdView;

    String name;
    int file;
    FrameLayout frameLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Bundle bundle = getIntent().getExtras();
        frameLayout = findViewById(R.id.main_content);


        playerFragment playerFragment = new playerFragment();
        if (bundle != null){
            Bundle bundle1 =  new Bundle();
            bundle1.putString("name",bundle.getString("name"));
            bundle1.putString("album",bundle.getString("album"));
            bundle1.putInt("file",bundle.getInt("file"));
            playerFragment.setArguments(bundle1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The transaction is added to the back stack; `onBackPressed` below finishes the activity
        // directly, so back never pops this fragment and leaves the container empty.
        transaction.replace(R.id.main_content,playerFragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {

        finish();

    }
}
