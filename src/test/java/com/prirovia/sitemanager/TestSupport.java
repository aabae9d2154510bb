package com.prirovia.sitemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.StandInApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import reportserver.ReportServer;

/** Shared helpers of the Robolectric tests. */
public final class TestSupport {

    private static String reportServer;

    private TestSupport() {
    }

    /**
     * Starts the report server stand-in once on a free loopback port and points the app at it.
     * FileProvider keeps the storage roots it has seen, and each test has storage of its own, so
     * they are forgotten for the export to open its file.
     */
    public static String startReportServer() throws IOException {
        if (reportServer == null) {
            reportServer = "http://127.0.0.1:" + ReportServer.start(0).getAddress().getPort();
        }
        System.setProperty("sitemanager.api", reportServer);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return reportServer;
    }

    /** Runs what waits on the main thread: the stand-ins post their callbacks there. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the auth stand-in (a new e-mail makes the account) and returns the user. */
    public static FirebaseUser signIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Gives the database stand-in security rules, as the Firebase console does for the server: for
     * example {"rules": {".read": true, "stores": {".write": true}}} refuses every write but those
     * to stores.
     */
    public static void rules(String json) {
        try {
            java.nio.file.Files.write(StandInApp.file("firebase-database.rules.json").toPath(),
                    json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a node or query once, as the app's own reads do. */
    public static DataSnapshot read(Query query) {
        DataSnapshot[] snapshot = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return snapshot[0];
    }

    /** The texts of the shown TextViews (buttons and fields too) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The list laid out on a phone-sized screen, so that its adapter's rows are its children. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Signs in and keeps the user's record as the login screen does, with a name and company. */
    public static FirebaseUser signUp(String email, String name, String company) {
        FirebaseUser firebaseUser = signIn(email);
        User user = new User(firebaseUser);
        user.setName(name);
        user.setCompanyName(company);
        new MyDatabaseRef().getUserRef().child(firebaseUser.getUid()).setValue(user);
        return firebaseUser;
    }

    /** The list of one home page (My Project or Shared Project) of MainActivity, laid out. */
    public static RecyclerView homePage(MainActivity activity, Class<? extends Fragment> page) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return laidOut(f.getView().findViewById(R.id.rv_project));
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Runs the main thread until done holds (at most 5 s): RxJava's io thread posts results there. */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        idleUntil(done, 5);
    }

    /** Runs the main thread until done holds, for at most the given seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Picks a day in the date dialog shown last and presses its OK. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
