// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree (no registry serves Firebase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // child("a/b") makes one key "a/b" here, whereas Firebase splits it into the nested nodes
        // a and b.
        String[] longer = Arrays.copyOf(path, path.length + 1);
        longer[path.length] = pathString;
        return new DatabaseReference(database, longer);
    }

    // Writes at once (null removes the node) and completes the task on the main looper.
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (path.length == 0) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll((Map<String, Object>) DataSnapshot.copy(value));
                }
            } else if (value == null) {
                node.remove(path[path.length - 1]);
            } else {
                // Non-map values are kept as the given objects, whereas Firebase serializes beans
                // into child nodes and reads whole numbers back as Long.
                node.put(path[path.length - 1], DataSnapshot.copy(value));
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(null));
        return source.getTask();
    }

    // Reads the node as it is now and reports it once, on the main looper.
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value;
        synchronized (database) {
            value = database.root;
            for (String key : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
            value = DataSnapshot.copy(value);
        }
        String key = path.length == 0 ? null : path[path.length - 1];
        DataSnapshot snapshot = new DataSnapshot(key, value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
