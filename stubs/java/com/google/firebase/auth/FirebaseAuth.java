package com.google.firebase.auth;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.StandInApp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth: a plain sign-in kept by the app itself. It
 * keeps e-mail and password accounts and the signed-in account in firebase-auth.json in the app's
 * files folder. There is no mail server, so an account's e-mail counts as verified; there is no
 * Google account either, so a Google credential never signs in. Tasks are play-services-tasks
 * Tasks, completed on the main thread.
 */
public class FirebaseAuth {

    private static final String FILE = "firebase-auth.json";
    private static FirebaseAuth instance;

    private final Application app;
    private final Accounts accounts;

    /** What the file holds: the accounts by e-mail, and the e-mail of the one signed in. */
    private static class Accounts {
        Map<String, Account> byEmail = new HashMap<>();
        String current;
    }

    private static class Account {
        String uid;
        String password;
    }

    private FirebaseAuth(Application app) {
        this.app = app;
        Accounts saved = StandInApp.load(FILE, Accounts.class);
        accounts = saved != null ? saved : new Accounts();
    }

    public static synchronized FirebaseAuth getInstance() {
        Application app = StandInApp.application();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        String email = accounts.current;
        return email == null ? null : new FirebaseUser(accounts.byEmail.get(email).uid, email);
    }

    /**
     * Makes the account of a new e-mail and signs it in; a known e-mail is signed in when its
     * password matches.
     */
    public Task<Object> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        Account account = accounts.byEmail.get(key);
        if (account == null) {
            account = new Account();
            account.uid = UUID.randomUUID().toString().replace("-", "");
            account.password = password;
            accounts.byEmail.put(key, account);
        } else if (!account.password.equals(password)) {
            return complete(null, new Exception("The password is invalid for " + key));
        }
        accounts.current = key;
        StandInApp.save(FILE, accounts);
        return complete(getCurrentUser(), null);
    }

    /** No Google account exists here, so it fails. */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        return complete(null, new Exception("No Google account is available here"));
    }

    public void signOut() {
        accounts.current = null;
        StandInApp.save(FILE, accounts);
    }

    private static Task<Object> complete(Object result, Exception failure) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        StandInApp.complete(source, result, failure);
        return source.getTask();
    }
}
