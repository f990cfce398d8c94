// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory tree (no registry serves Firebase).
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path, value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    // MainActivity cuts the value out of this text: "DataSnapshot { key = gender, value = Pria }".
    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            out.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return out;
    }
}
