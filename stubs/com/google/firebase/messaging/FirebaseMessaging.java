// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging). The real SDK needs
// a FirebaseApp configured from a Firebase project (google_app_id and friends), which this project
// does not have, and registers the device with Google's push servers at start. Without that
// service no token can be had, so the token request fails the way FCM reports a missing service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Task.failure(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
