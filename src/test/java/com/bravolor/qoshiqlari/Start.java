package com.bravolor.qoshiqlari;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric (run with: mvn -q test -Dtest=Start): launches Splash, lets
 * its second pass, opens the MainActivity it asked for and prints each row of the song list.
 */
public class Start extends AppHost {
    @Test
    public void start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        tick();
        // getNextStartedActivity gives the Intent Splash started, or null if none, so MainActivity
        // gets the same extras Splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        for (String row : rows(main)) {
            System.out.println(row);
        }
    }
}
