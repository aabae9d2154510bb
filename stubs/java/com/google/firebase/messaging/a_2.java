package com.google.firebase.messaging;

import com.google.firebase.StandInApp;
import com.google.gson.reflect.TypeToken;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the app calls it `a_2`). There is no
 * push server; the topics subscribed to are kept in firebase-topics.json in the app's files folder.
 */
public class a_2 {

    private static final String FILE = "firebase-topics.json";

    private a_2() {
    }

    /** getInstance */
    public static a_2 a() {
        return new a_2();
    }

    /** subscribeToTopic */
    public void a(String topic) {
        Set<String> topics = StandInApp.load(FILE, new TypeToken<TreeSet<String>>() { }.getType());
        if (topics == null) {
            topics = new TreeSet<>();
        }
        topics.add(topic);
        StandInApp.save(FILE, topics);
    }
}
