/*
 * Robolectric tests of PlayGameActivity. It takes the Game from the "game" extra and loads it into
 * a JavaScript- and DOM-storage-enabled WebView, sets orientation, logs analytics and loads an
 * interstitial. Downloads go to a viewer, leaving needs confirmation, and a missing game ends in a
 * toast and finish. The LoadedInterstitial shadow makes every interstitial report loaded and
 * records show(), so the exit path can be checked. Both that flag and the analytics record are
 * static, which is why setUp resets them before each test.
 */
package com.eldevo.minigames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseAnalytics.class, PlayGameActivityTest.LoadedInterstitial.class})
public class PlayGameActivityTest {

    /** An interstitial that has loaded, and records that it was shown. */
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitial {
        /**
         * Static, so it is shared across instances and tests; setUp resets it.
         */
        static boolean shown;

        @Implementation
        protected boolean isLoaded() {
            // Always true, so MyActivity.showInterstitialAd never skips show() in these tests.
            return true;
        }

        @Implementation
        protected void show() {
            shown = true;
        }
    }

    @Before
    public void setUp() {
        ShadowFirebaseAnalytics.calls.clear();
        LoadedInterstitial.shown = false;
    }

    // Builds a Tennis game with the given orientation and runs the activity through create, start
    // and resume via setup, with the Game as a Serializable extra.
    private static PlayGameActivity play(String orientation, boolean fromNotification) {
        Game game = new Game();
        game.setName("Tennis");
        game.setUrl("https://cdn.htmlgames.com/Tennis");
        game.setOrientation(orientation);
        Intent intent = new Intent().putExtra("game", game).putExtra("fromNotification", fromNotification);
        return Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
    }

    @Test
    public void gameLoadsInWebViewWithAnalyticsAndInterstitial() {
        PlayGameActivity activity = play("landscape", false);

        WebView webView = activity.findViewById(R.id.mWebView);
        assertEquals("https://cdn.htmlgames.com/Tennis", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(ShadowFirebaseAnalytics.calls.contains("screen GameScreen"));
        assertTrue(ShadowFirebaseAnalytics.calls.contains("Play Tennis"));
        assertTrue(activity.mInterstitialAd.isLoading());

        // A null orientation falls back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play(null, false).getRequestedOrientation());
    }

    @Test
    public void downloadOpensItsUrl() {
        PlayGameActivity activity = play("portrait", false);
        WebView webView = activity.findViewById(R.id.mWebView);

        // Fires the WebView's download listener as the engine would; the test checks only that the
        // URL reaches an ACTION_VIEW intent.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/file.zip", "", "", "application/zip", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/file.zip", intent.getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndReturnsToListAfterNotification() {
        PlayGameActivity activity = play("portrait", false);

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_confirmation_message), shadowOf(dialog).getMessage().toString());
        // Negative keeps the game open and shows no ad.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Button clicks post their work to the main looper; idling runs it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(LoadedInterstitial.shown);

        activity.onBackPressed();
        // Positive shows the interstitial and finishes. Without a notification nothing new is
        // started, because the list activity is still underneath.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(LoadedInterstitial.shown);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opened from a notification there is no list below, so leaving starts MainActivity.
        activity = play("portrait", true);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noGameShowsToastAndCloses() {
        // With no extras, the activity toasts its fixed message and finishes.
        PlayGameActivity activity = Robolectric.buildActivity(PlayGameActivity.class).setup().get();

        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
