package com.google.firebase.messaging;

import com.google.firebase.StandInApp;
import com.google.gson.reflect.TypeToken;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. There is no push server; the topics
 * subscribed to are kept in firebase-topics.json in the app's files folder.
 */
public class FirebaseMessaging {

    private static final String FILE = "firebase-topics.json";

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public void subscribeToTopic(String topic) {
        Set<String> topics = StandInApp.load(FILE, new TypeToken<TreeSet<String>>() { }.getType());
        if (topics == null) {
            topics = new TreeSet<>();
        }
        topics.add(topic);
        StandInApp.save(FILE, topics);
    }
}
