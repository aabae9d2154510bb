package com.google.firebase.database;

import com.google.firebase.StandInApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase realtime database's Query: the children of a place in the stand-in
 * database (see FirebaseDatabase), ordered by one child's value as Firebase orders values (ties by
 * key) and kept from a value on (startAt) or at one value (equalTo).
 */
public class Query {

    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object bound;
    private final boolean exact;

    Query(FirebaseDatabase db, String path, String orderBy, Object bound, boolean exact) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.bound = bound;
        this.exact = exact;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, null, false);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, true);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, value, true);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, false);
    }

    /** The data as it is now, once, or the error if refused. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (FirebaseDatabase.allowed(path, ".read")) {
            StandInApp.post(() -> listener.onDataChange(snapshot()));
        } else {
            StandInApp.post(() -> listener.onCancelled(new DatabaseError("Permission denied")));
        }
    }

    /** Hands the data to the listener now and after each change, until it is removed. */
    public void addValueEventListener(ValueEventListener listener) {
        if (FirebaseDatabase.allowed(path, ".read")) {
            db.listen(this, listener);
        } else {
            StandInApp.post(() -> listener.onCancelled(new DatabaseError("Permission denied")));
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        db.stop(listener);
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = db.read(path);
        if (orderBy == null) {
            return new DataSnapshot(value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                int c = bound == null ? 0 : Values.compare(field(child.getValue()), bound);
                if (exact ? c == 0 : c >= 0) {
                    children.add(child);
                }
            }
        }
        // The map is sorted by key, and the sort is stable, so ties stay in key order.
        children.sort((x, y) -> Values.compare(field(x.getValue()), field(y.getValue())));
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(result.isEmpty() ? null : result);
    }

    private Object field(Object child) {
        for (String key : FirebaseDatabase.keys(orderBy)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return child;
    }
}
