// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: hands out this install's token; no pushes arrive (no registry serves Firebase).
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    // The same token for the whole process, delivered on the main looper.
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(TOKEN));
        return source.getTask();
    }

    public void setAutoInitEnabled(boolean enabled) {
    }
}
