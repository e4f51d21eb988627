/*
 * Receives Firebase Cloud Messaging callbacks for incoming messages and refreshed tokens, passing
 * both straight to the base service with no handling of its own.
 */
package com.eldevo.minigames;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
