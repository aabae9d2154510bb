package com.google.firebase.database;

import android.app.Application;

import com.google.firebase.StandInApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for FirebaseDatabase: the database itself, kept in the app's process in place of the
 * Firebase server. It holds one tree of plain values (see Values), saves it after each write to
 * firebase-database.json in the app's files folder, and posts every callback to the main thread.
 * Each application (each Robolectric test) gets its own instance. Like the server, it keeps
 * security rules: with no firebase-database.rules.json in the files folder everyone may read and
 * write; with one, a read or write is allowed only where a ".read" or ".write" of true stands at
 * its place or above it ("$name" keys match any child), and is otherwise refused with
 * "Permission denied".
 */
public class FirebaseDatabase {

    private static final String FILE = "firebase-database.json";
    private static final String RULES = "firebase-database.rules.json";
    private static FirebaseDatabase instance;

    private final Application app;
    private Object root;
    private final List<Live> live = new ArrayList<>();

    private FirebaseDatabase(Application app) {
        this.app = app;
        root = Values.plain(StandInApp.<JsonElement>load(FILE, JsonElement.class));
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application app = StandInApp.application();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /** This database is its own server, so its data is always kept. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** The root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** Whether the rules allow this kind of access (".read" or ".write") at the path. */
    static boolean allowed(String path, String kind) {
        JsonObject rules = StandInApp.load(RULES, JsonObject.class);
        JsonElement node = rules == null ? null : rules.get("rules");
        if (rules == null || granted(node, kind)) {
            return true;
        }
        for (String key : keys(path)) {
            JsonElement child = null;
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                if (e.getKey().equals(key) || child == null && e.getKey().startsWith("$")) {
                    child = e.getValue();
                }
            }
            if (child == null) {
                return false;
            }
            node = child;
            if (granted(node, kind)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(JsonElement node, String kind) {
        return node != null && node.isJsonObject() && node.getAsJsonObject().has(kind)
                && node.getAsJsonObject().get(kind).getAsBoolean();
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Writes a value (null removes it) and tells the live listeners above and below it. */
    synchronized void write(String path, Object value) {
        root = put(root, keys(path), 0, Values.plain(value));
        StandInApp.save(FILE, root);
        for (Live l : live) {
            String p = l.query.path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/")
                    || path.startsWith(p + "/")) {
                StandInApp.post(l);
            }
        }
    }

    /** The node with the value set below it; maps on the way are copied, so snapshots stay. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>(Values.KEYS);
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Live l = new Live(query, listener);
        live.add(l);
        StandInApp.post(l);
    }

    synchronized void stop(ValueEventListener listener) {
        live.removeIf(l -> l.listener == listener);
    }

    private synchronized boolean listening(Live l) {
        return live.contains(l);
    }

    /** A live listener; each run hands it the query's data as it is then. */
    private final class Live implements Runnable {
        final Query query;
        final ValueEventListener listener;

        Live(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listening(this)) {
                listener.onDataChange(query.snapshot());
            }
        }
    }
}
