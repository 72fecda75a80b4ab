package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging, whose servers can't be reached here. Only the members
 * the app calls; nothing is sent anywhere, so no push message ever arrives.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
