/*
 * Robolectric test that the manifest registers exactly one service for the Firebase messaging
 * event, that this service is FirebaseNotificationService, and that it takes a new token and an
 * empty message without throwing.
 */
package com.eldevo.minigames;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationServiceTest {

    @Test
    public void serviceIsRegisteredAndTakesMessagesAndTokens() {
        // setPackage limits the query to this app, so services from other packages can't change
        // the count.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        assertEquals(FirebaseNotificationService.class.getName(), services.get(0).serviceInfo.name);

        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        service.onNewToken("token");
        // An empty Bundle gives a message with no data and no notification; the test passes as
        // long as nothing throws.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
