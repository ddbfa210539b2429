/*
 * Drives the main screen's menus and dialogs: the side drawer's items, the store link with its web
 * fallback, the rating prompt counted over launches, and the exit dialog that stops playback. The
 * helpers at the end reach the same handlers a user would: menu items run through the menu itself,
 * dialog buttons are clicked and the main looper idled so dismissal runs, and the prompt's stars
 * are set and reported as a user change.
 */
package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainMenuTest extends AppHost {
    /**
     * The app's store page as a market link; several paths below are expected to open exactly
     * this.
     */
    private static final String STORE = "market://details?id=com.bravolor.qoshiqlari";

    @Test
    public void sideMenuOpensAndEachItemDoesItsOwnThing() {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.more).performClick();
        // The drawer slides in over several frames, so it is settled before checking that the more
        // button opened it.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // items and links are parallel arrays: each item must start a VIEW intent for the link at
        // the same index.
        int[] items = {R.id.other, R.id.part1, R.id.part2, R.id.part3, R.id.part4, R.id.privacy, R.id.rate};
        String[] links = {main.getString(R.string.linktoacc), main.getString(R.string.part1),
                main.getString(R.string.part2), main.getString(R.string.part3), main.getString(R.string.part4),
                "https://channel.example/apps", STORE};
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
        }
        // Choosing the items also shuts the drawer, which is settled again before checking.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(main, R.id.sharee);
        assertTrue(sharedText().endsWith(main.getString(R.string.linktoapp)));
        select(main, R.id.about);
        // The about dialog's neutral button opens the app link.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.linktoapp), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensTheWebStorePageWhenNoAppTakesTheMarketLink() {
        String web = "http://play.google.com/store/apps/details?id=com.bravolor.qoshiqlari";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web page has a handler here; with checkActivities on, Robolectric throws when
        // nothing resolves an intent, so the market link fails and the app must fall back to the
        // web address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        MainActivity main = main();
        select(main, R.id.rate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptFromTheSeventhLaunchCanWaitAndSendsAHighRatingToTheStore() {
        // Launches one to six show no prompt; the count carries across the MainActivity instances
        // built in this test, and the seventh shows it.
        for (int launch = 1; launch <= 6; launch++) {
            main();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        main();
        android.app.AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button only postpones: the dialog closes, and the eighth launch asks again.
        later.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isShowing());

        main();
        rate(ShadowAlertDialog.getLatestAlertDialog(), 5);
        assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLowRatingGoesToTheNegativeReviewAndEndsThePrompt() {
        for (int launch = 1; launch <= 7; launch++) {
            main();
        }
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // One star closes the prompt without opening anything, and a further launch shows no new
        // dialog, so the latest one is still this prompt.
        rate(prompt, 1);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        main();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backAsksBeforeExitingAndYesStopsPlayback() {
        MainActivity main = main();
        main.findViewById(R.id.control).performClick();
        ServiceController<BackgroundService> service = runStartedService();

        main.onBackPressed();
        // Negative just dismisses and neutral opens the store, neither finishing the activity;
        // only positive finishes it and stops the service.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service by hand plays the system's part after the stop request, after
        // which isPlaying must be false.
        service.destroy();
        assertFalse(BackgroundService.isPlaying);
    }

    private static void select(MainActivity main, int item) {
        NavigationView menu = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the item's selection handler without drawing the menu.
        menu.getMenu().performIdentifierAction(item, 0);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the dialog's posted dismissal and any work it triggers run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric never draws, so the drawer's slide is stepped frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames give about 960 ms of simulated time, with computeScroll advancing the
        // slide after each.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** A tap on the prompt's stars. */
    private static void rate(android.app.AlertDialog prompt, int stars) {
        RatingBar bar = find(prompt.getWindow().getDecorView());
        bar.setRating(stars);
        // setRating alone reports fromUser as false, so the listener is called directly with true
        // to act like a tap.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    private static RatingBar find(View view) {
        // Depth-first search of the view tree; the first RatingBar found is returned, or null if
        // there is none.
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
