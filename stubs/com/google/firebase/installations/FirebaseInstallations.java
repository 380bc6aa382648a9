// Stand-in for Firebase Installations (com.google.firebase:firebase-installations). The real SDK
// needs a FirebaseApp configured from a Firebase project (google_app_id and friends) that this
// project does not have, and it registers the id with Google's servers. This stand-in keeps the
// same contract locally: one random installation id, made on first use and kept for the process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstallations {

    private static FirebaseInstallations instance;

    private String id;

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) instance = new FirebaseInstallations();
        return instance;
    }

    /** A 22-character URL-safe id from 16 random bytes, the form the real ids have. */
    public synchronized Task<String> getId() {
        if (id == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return Task.success(id);
    }
}
