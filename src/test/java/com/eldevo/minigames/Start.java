/*
 * Test-side launcher for MainActivity, used by the other tests and also runnable alone to print
 * the shown game names. launch runs the activity through setup and then drains the main looper, so
 * posted work has run before callers read the list. names reads each row's tvGameName text in
 * display order.
 */
package com.eldevo.minigames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app here, MainActivity under Robolectric, and prints the games it shows: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Without idling, work posted during startup could still be pending and the list could be
        // read too early.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> names(MainActivity activity) {
        LinearLayout list = activity.findViewById(R.id.lytGamesList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child of lytGamesList must hold a tvGameName view; a child without one throws
            // NullPointerException.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvGameName)).getText().toString());
        }
        return names;
    }

    @Test
    public void start() {
        System.out.println(String.join("\n", names(launch(null))));
    }
}
