/*
 * Static helpers for activities: a connectivity check, plus thin wrappers that send screen names
 * and events to Firebase Analytics.
 */
package com.eldevo.minigames;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, as the offline test sets up, and that counts as
        // offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return null != networkInfo && networkInfo.isConnected();
    }

    public static void setScreen(Activity activity, String screenName) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
    }

    /**
     * The value goes under ITEM_NAME; the tests expect PlayGameActivity to log event "Play" with
     * the game's name.
     */
    public static void logEvent(Activity activity, String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
        FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
    }
}
