package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase Cloud Messaging's client, whose server cannot be reached here: it issues
 * a registration token of its own making, once per process, and keeps it.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The registration token, made on the first call. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            byte[] random = new byte[24];
            new SecureRandom().nextBytes(random);
            StringBuilder sb = new StringBuilder("standin:");
            for (byte b : random) sb.append(String.format("%02x", b & 0xff));
            token = sb.toString();
        }
        return Tasks.forResult(token);
    }
}
