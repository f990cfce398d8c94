// Stand-in for Firebase Firestore's FirebaseFirestore: an in-memory document store (no registry serves Firebase).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // collection name -> document id -> fields; ids kept sorted, the order Firestore returns them in
    static final Map<String, TreeMap<String, Map<String, Object>>> STORE = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    // Stores (or, with null, removes) one document, then lets the snapshot listeners see the change.
    static void put(String collection, String id, Map<String, Object> data) {
        synchronized (STORE) {
            TreeMap<String, Map<String, Object>> docs = STORE.computeIfAbsent(collection, k -> new TreeMap<>());
            if (data == null) {
                docs.remove(id);
            } else {
                docs.put(id, copy(data));
            }
        }
        Query.notifyListeners();
    }

    static Map<String, Object> read(String collection, String id) {
        synchronized (STORE) {
            TreeMap<String, Map<String, Object>> docs = STORE.get(collection);
            Map<String, Object> data = docs == null ? null : docs.get(id);
            return data == null ? null : copy(data);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, ?> data) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            out.put(entry.getKey(), value instanceof Map ? copy((Map<String, ?>) value) : value);
        }
        return out;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // A real gms Task, completed on the main looper as the SDK does.
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
