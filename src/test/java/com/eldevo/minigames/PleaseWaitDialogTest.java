/*
 * Tests PleaseWaitDialog: the constructor title shows in R.id.title, and show(text) replaces it.
 * An empty string leaves the old title, and dismissProperties leaves the dialog cancelable.
 */
package com.eldevo.minigames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PleaseWaitDialogTest {

    @Test
    public void showsAndRetitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PleaseWaitDialog dialog = new PleaseWaitDialog(activity, "Loading");
        dialog.show();
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("Loading", title.getText().toString());

        dialog.show("Saving");
        assertEquals("Saving", title.getText().toString());
        // Empty text is ignored, so the title stays "Saving".
        dialog.show("");
        assertEquals("Saving", title.getText().toString());

        dialog.dismissProperties();
        assertTrue(shadowOf(dialog).isCancelable());
    }
}
