/*
 * Walks the app from its launcher activity through each activity that a screen starts, then
 * reports on the screen where the chain stops. Robolectric starts nothing on its own, so each
 * started Intent is turned back into its class by name and built with that Intent. The main looper
 * is drained after each build so that posted callbacks run. The e-mail property is used at most
 * once, on the first login screen reached. The final screen's decor view is both read for texts
 * and drawn into a bitmap.
 */
package com.prirovia.sitemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.prirovia.sitemanager.ui.login.LoginActivity;
import com.prirovia.sitemanager.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): runs the launcher under Robolectric, follows the activities that it
 * starts, prints the texts of the screen it ends on and saves a screenshot to target/start.png.
 * With -Dstart.email=... that user signs in on the login screen (a new e-mail makes the account).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // An empty value means no sign-in. The same property is read again at the end to decide
        // whether the closing check applies.
        String email = System.getProperty("start.email", "");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        Intent next;
        // getNextStartedActivity hands each started Intent over once, so the loop stops when the
        // newest screen has started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // The class is found by the component's name. This unchecked cast is why the method
            // suppresses warnings.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, next).setup().get();
            TestSupport.idle();
            if (activity instanceof LoginActivity && !email.isEmpty()) {
                ((EditText) activity.findViewById(R.id.et_email)).setText(email);
                ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
                activity.findViewById(R.id.sign_in).performClick();
                // Cleared so that only the first login screen is filled in; any later one is
                // passed through untouched.
                email = "";
                TestSupport.idle();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the laid-out size of the decor view. Native graphics mode lets the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is read again because email was cleared inside the loop. A run with no
        // e-mail must stop on the login screen.
        if (System.getProperty("start.email", "").isEmpty()) {
            assertEquals(LoginActivity.class, activity.getClass());
        }
    }
}
