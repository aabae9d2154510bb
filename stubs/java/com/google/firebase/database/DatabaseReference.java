package com.google.firebase.database;

import com.google.firebase.StandInApp;

import java.security.SecureRandom;

/**
 * Stand-in for the Firebase realtime database's DatabaseReference: a place in the stand-in
 * database (see FirebaseDatabase), where values are read (as a Query), written and removed.
 */
public class DatabaseReference extends Query {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastTime;

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, false);
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child with a new unique key; keys made later sort after it. */
    public DatabaseReference push() {
        return child(pushKey());
    }

    /** Null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Null removes the value, and a place left with no children goes too. */
    public void setValue(Object value) {
        if (FirebaseDatabase.allowed(path, ".write")) {
            db.write(path, value);
        }
    }

    /** Writes the value, then tells the listener on the main thread, with the error if refused. */
    public void setValue(Object value, CompletionListener listener) {
        DatabaseError error = FirebaseDatabase.allowed(path, ".write")
                ? null : new DatabaseError("Permission denied");
        if (error == null) {
            db.write(path, value);
        }
        StandInApp.post(() -> listener.onComplete(error, this));
    }

    /** The stand-in database is always in step. */
    public void keepSynced(boolean keepSynced) {
    }

    /** 8 characters of time, then 12 random ones, counted up within one millisecond. */
    private static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastTime) {
            int i = lastRandom.length - 1;
            for (; lastRandom[i] == PUSH_CHARS.length() - 1; i--) {
                lastRandom[i] = 0;
            }
            lastRandom[i]++;
        } else {
            lastTime = now;
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++, now /= PUSH_CHARS.length()) {
            key.insert(0, PUSH_CHARS.charAt((int) (now % PUSH_CHARS.length())));
        }
        for (int r : lastRandom) {
            key.append(PUSH_CHARS.charAt(r));
        }
        return key.toString();
    }
}
