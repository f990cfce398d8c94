// Stand-in for Firebase Firestore's Query: filters, orders and limits documents of the in-memory store (no registry serves Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    // One snapshot listener, with the result it was last told about.
    private static final class Watch {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<Object> seen;

        Watch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private static final List<Watch> WATCHES = new ArrayList<>();

    final String collection;
    // each filter: {field, "==" | ">=" | "<=", value}
    private final List<Object[]> filters;
    // each order: {field, Direction}
    private final List<Object[]> orders;
    private final long limit;

    Query(String collection) {
        this(collection, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(String collection, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, op, value});
        return new Query(collection, more, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[] {field, direction});
        return new Query(collection, filters, more, limit);
    }

    /**
     * Any value is accepted here, and a negative one means no limit in run(), whereas Firestore
     * rejects a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(collection, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.complete(new QuerySnapshot(run()), null);
    }

    // Reports the current result on the main looper at once, and again after each write that changes it, until removed.
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(this, listener);
        List<QueryDocumentSnapshot> result = run();
        synchronized (WATCHES) {
            watch.seen = signature(result);
            WATCHES.add(watch);
        }
        FirebaseFirestore.post(() -> listener.onEvent(new QuerySnapshot(result), null));
        return () -> {
            synchronized (WATCHES) {
                WATCHES.remove(watch);
            }
        };
    }

    static void notifyListeners() {
        List<Watch> watches;
        synchronized (WATCHES) {
            watches = new ArrayList<>(WATCHES);
        }
        for (Watch watch : watches) {
            List<QueryDocumentSnapshot> result = watch.query.run();
            List<Object> now = signature(result);
            synchronized (WATCHES) {
                if (now.equals(watch.seen)) {
                    continue;
                }
                watch.seen = now;
            }
            FirebaseFirestore.post(() -> watch.listener.onEvent(new QuerySnapshot(result), null));
        }
    }

    private static List<Object> signature(List<QueryDocumentSnapshot> result) {
        List<Object> out = new ArrayList<>();
        for (QueryDocumentSnapshot document : result) {
            out.add(Arrays.asList(document.getId(), document.getData()));
        }
        return out;
    }

    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (FirebaseFirestore.STORE) {
            Map<String, Map<String, Object>> docs = FirebaseFirestore.STORE.get(collection);
            if (docs != null) {
                for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                    if (matches(doc.getValue())) {
                        out.add(new QueryDocumentSnapshot(doc.getKey(), FirebaseFirestore.copy(doc.getValue())));
                    }
                }
            }
        }
        Comparator<QueryDocumentSnapshot> order = (x, y) -> 0;
        for (Object[] o : orders) {
            String field = (String) o[0];
            Comparator<QueryDocumentSnapshot> byField = (x, y) -> compare(x.get(field), y.get(field));
            order = order.thenComparing(o[1] == Direction.DESCENDING ? byField.reversed() : byField);
        }
        out.sort(order);
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            Object value = data.get((String) f[0]);
            // A null on either side makes the filter fail, so whereEqualTo(field, null) matches
            // nothing here, whereas Firestore's equality filter with null matches documents whose
            // field holds null.
            if (value == null || f[2] == null || rank(value) != rank(f[2])) {
                return false;
            }
            int c = compare(value, f[2]);
            if ("==".equals(f[1]) ? c != 0 : ">=".equals(f[1]) ? c < 0 : c > 0) {
                return false;
            }
        }
        // Firestore leaves out documents that lack an ordered field.
        for (Object[] o : orders) {
            if (!data.containsKey((String) o[0])) {
                return false;
            }
        }
        return true;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        // Every other type, Timestamp included, ranks above strings here and is compared by
        // toString(), whereas Firestore orders timestamps before strings and compares them by
        // time.
        return value instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) {
            return byRank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return a == null || a.equals(b) ? 0 : a.toString().compareTo(b.toString());
    }
}
