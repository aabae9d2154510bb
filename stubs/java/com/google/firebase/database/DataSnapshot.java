package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase realtime database's DataSnapshot: a value read from the stand-in
 * database (see FirebaseDatabase) at one moment, with its children in key order or in a query's
 * order.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public boolean exists() {
        return value != null;
    }

    /** A Map, List, String, Long, Double or Boolean, or null when nothing is there. */
    public Object getValue() {
        return Values.withLists(value);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** The value as an object of the class, filled by its fields (names as the child names). */
    public <T> T getValue(Class<T> valueType) {
        Object plain = getValue();
        if (plain == null || valueType.isInstance(plain)) {
            return valueType.cast(plain);
        }
        return Values.GSON.fromJson(Values.GSON.toJsonTree(plain), valueType);
    }
}
