package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the Firebase realtime database stand-in: the plain values that its tree holds (maps
 * sorted by key, strings, Long or Double numbers, booleans) and the orders Firebase gives them.
 * Objects become plain values by their fields (Gson), and lists become maps keyed "0", "1", ...
 */
final class Values {

    static final Gson GSON = new Gson();

    /** Keys that are 32-bit integers come first, in numeric order; then the others, as text. */
    static final Comparator<String> KEYS = (x, y) -> {
        Integer a = index(x);
        Integer b = index(y);
        if (a != null && b != null) {
            return a.compareTo(b);
        }
        return a != null ? -1 : b != null ? 1 : x.compareTo(y);
    };

    private Values() {
    }

    /** The plain value of an object, or null when it holds nothing (no children left). */
    static Object plain(Object value) {
        return plain(GSON.toJsonTree(value));
    }

    static Object plain(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            return p.isNumber() ? number(p.getAsNumber()) : p.getAsString();
        }
        Map<String, Object> map = new TreeMap<>(KEYS);
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                put(map, String.valueOf(i), plain(json.getAsJsonArray().get(i)));
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                put(map, e.getKey(), plain(e.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** Whole numbers are kept as Long, the others as Double. */
    private static Number number(Number n) {
        double d = n.doubleValue();
        return d == Math.rint(d) && Math.abs(d) < 1e18 ? (Number) Long.valueOf(n.longValue()) : (Number) d;
    }

    /** A copy in which maps keyed like an array ("0", "1", ... with few gaps) are lists again. */
    @SuppressWarnings("unchecked")
    static Object withLists(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = (Map<String, Object>) value;
        int max = -1;
        for (String key : map.keySet()) {
            Integer i = index(key);
            max = i == null || i < 0 ? Integer.MAX_VALUE : Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(withLists(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new TreeMap<>(KEYS);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            copy.put(e.getKey(), withLists(e.getValue()));
        }
        return copy;
    }

    /** null, then false, true, numbers, strings and last maps, as Firebase orders child values. */
    static int compare(Object x, Object y) {
        int rank = Integer.compare(rank(x), rank(y));
        if (rank != 0) {
            return rank;
        }
        if (x instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return x instanceof String ? ((String) x).compareTo((String) y) : 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        return v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    private static Integer index(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }
}
