/*
 * Robolectric shadow that turns FirebaseAnalytics screen and event calls into strings in a static
 * list, so tests can check entries such as "screen MenuScreen" or "Play Tennis".
 */
package com.eldevo.minigames;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records what the app hands to Firebase Analytics. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    /**
     * Static and shared by every test; each test class clears it in setUp.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        calls.add("screen " + screenName);
    }

    @Implementation
    protected void logEvent(String name, Bundle params) {
        // Only ITEM_NAME is kept; when it is missing, the entry reads "name null".
        calls.add(name + " " + params.getString(FirebaseAnalytics.Param.ITEM_NAME));
    }
}
