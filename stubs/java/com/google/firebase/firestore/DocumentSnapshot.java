// Stand-in for Firebase Firestore's DocumentSnapshot: one document as read from the in-memory store (no registry serves Firebase).
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copy(data);
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    // Fills a new bean through its public one-argument setters: field "xxx" goes to setXxx(..).
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                if (key.isEmpty()) {
                    continue;
                }
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        Class<?> type = method.getParameterTypes()[0];
                        Object value = convert(entry.getValue(), type);
                        if (value != null || (entry.getValue() == null && !type.isPrimitive())) {
                            method.invoke(bean, value);
                            break;
                        }
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map document " + id + " to " + valueType.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        // A primitive parameter type never matches, since isInstance is false for primitive
        // classes, so a stored Long skips an int setter; Firestore's mapper converts whole numbers
        // for int and long setters.
        return type.isInstance(value) ? value : null;
    }
}
