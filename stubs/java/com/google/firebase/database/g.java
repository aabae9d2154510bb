package com.google.firebase.database;

import android.app.Application;

import com.google.firebase.StandInApp;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for FirebaseDatabase (the app calls it `g`): the database itself, kept in the app's
 * process in place of the Firebase server. It holds one tree of plain values (see Values), saves
 * it after each write to firebase-database.json in the app's files folder, and posts every
 * callback to the main thread. Each application (each Robolectric test) gets its own instance.
 */
public class g {

    private static final String FILE = "firebase-database.json";
    private static g instance;

    private final Application app;
    private Object root;
    private final List<Live> live = new ArrayList<>();

    private g(Application app) {
        this.app = app;
        root = Values.plain(StandInApp.<JsonElement>load(FILE, JsonElement.class));
    }

    /** getInstance */
    public static synchronized g a() {
        Application app = StandInApp.application();
        if (instance == null || instance.app != app) {
            instance = new g(app);
        }
        return instance;
    }

    /** setPersistenceEnabled: this database is its own server, so its data is always kept. */
    public void a(boolean enabled) {
    }

    /** getReference: the root. */
    public DatabaseReference b() {
        return new DatabaseReference(this, "");
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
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
