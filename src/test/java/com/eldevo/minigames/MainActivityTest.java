/*
 * Robolectric tests of MainActivity's game list. They cover the built-in list when no remote
 * config is readable or the device is offline, and a remote list that is stored, shown and opened,
 * either in PlayGameActivity or as a browser view. They also cover a notification intent that goes
 * straight to its game. Each test launches through Start.launch and reads rows through
 * Start.names. ShadowFirebaseAnalytics records analytics calls and is cleared before each test.
 * The remoteconfig.url property is cleared after each test, so one test's remote list cannot reach
 * the next.
 */
package com.eldevo.minigames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        ShadowFirebaseAnalytics.calls.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.url");
    }

    /**
     * Reads "key_games" directly; null means nothing was ever saved, which differs from an empty
     * string.
     */
    private static String storedGames() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("key_games", null);
    }

    @Test
    public void startWithoutRemoteConfigShowsBuiltInGamesAndBanner() {
        // Seeds an empty stored list. With no remoteconfig.url the stub fetch fails, so the 12
        // built-in games show and the stored value stays empty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_games", "").commit();
        MainActivity activity = Start.launch(null);

        assertEquals(12, Start.names(activity).size());
        assertEquals("Minesweeper", Start.names(activity).get(0));
        assertEquals("", storedGames());
        assertTrue(activity.<AdView>findViewById(R.id.adView).isLoading());
        assertTrue(ShadowFirebaseAnalytics.calls.contains("screen MenuScreen"));
    }

    @Test
    public void remoteConfigListIsStoredShownAndOpened() throws Exception {
        File file = File.createTempFile("remote", ".json");
        // The remote value under games is itself a JSON string, so the list sits as text inside
        // the outer object; org.json accepts the single quotes.
        Files.writeString(file.toPath(), "{'games': \"{'games': [{'name': 'Chess', 'url': 'https://example.com/chess'},"
                + " {'name': 'Maps', 'url': 'https://example.com/maps', 'openExternal': true}]}\"}");
        // A file: URL lets the stub read the config from disk.
        System.setProperty("remoteconfig.url", file.toURI().toString());
        MainActivity activity = Start.launch(null);

        assertEquals(Arrays.asList("Chess", "Maps"), Start.names(activity));
        assertTrue(storedGames().contains("Chess"));

        LinearLayout rows = activity.findViewById(R.id.lytGamesList);
        // Chess has no openExternal, so it is false, and its row starts PlayGameActivity with the
        // Game as extra and fromNotification false.
        rows.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://example.com/chess", ((Game) play.getSerializableExtra("game")).getUrl());
        assertFalse(play.getBooleanExtra("fromNotification", true));

        // Maps sets openExternal, so its row sends an ACTION_VIEW intent for its URL instead.
        rows.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/maps", view.getDataString());

        // A second activity is created and destroyed and the looper drained, so teardown and
        // queued work run without throwing.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineStoresAndShowsBuiltInGames() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes MyApplication.isNetworkAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Start.launch(null);

        // While offline, the built-in list string MainActivity.games is written to preferences
        // unchanged.
        assertEquals(MainActivity.games, storedGames());
        assertEquals(12, Start.names(activity).size());
    }

    @Test
    public void notificationOpensItsGameAndCloses() {
        // Every extra is a string, openExternal included. The test expects a Game built from them
        // with isOpenExternal false, passed on with fromNotification true, and MainActivity
        // finishing itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("name", "Pinball")
                .putExtra("url", "https://cdn.htmlgames.com/Pinball")
                .putExtra("openExternal", "false")
                .putExtra("orientation", "landscape");
        MainActivity activity = Start.launch(intent);

        Intent play = shadowOf(activity).getNextStartedActivity();
        Game game = (Game) play.getSerializableExtra("game");
        assertEquals("Pinball", game.getName());
        assertEquals("landscape", game.getOrientation());
        assertFalse(game.isOpenExternal());
        assertTrue(play.getBooleanExtra("fromNotification", false));
        assertTrue(activity.isFinishing());
    }
}
