/*
 * Checks the shared-user list of project p1, whose rows each carry a switch for that user's
 * access. Shares are written directly on both sides, under the user's shared projects and under
 * the project's shared users. The access helper reads both isEnable values back, so a test can see
 * that a switch changes both sides or neither.
 */
package com.prirovia.sitemanager.ui.sharedUser;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.ui.main.home.shareProject.SharedProjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A project's users: each row's switch turns that user's access on or off. */
@RunWith(RobolectricTestRunner.class)
public class SharedUserActivityTest {

    private final MyDatabaseRef database = new MyDatabaseRef();

    /** Shared as SharePresenter shares, with access on (1) or off (0). */
    private void share(String uid, int enabled) {
        // The permission is written first and the SharedUser second; both carry the same access
        // flag.
        database.getSharedProjectRef(uid).child("p1")
                .setValue(new ProjectPermission("p1", 1, 0, 0, 0, 0, 0, 0, 0, enabled));
        database.getSharedUserRef("p1").child(uid).setValue(new SharedUser(uid, enabled));
    }

    /** The user's isEnable under the project, then under the user's shared projects. */
    private String access(String uid) {
        // Gives a text such as 1/1 or 0/0, so one comparison checks that both sides agree.
        return read(database.getSharedUserRef("p1").child(uid).child("isEnable")).getValue() + "/"
                + read(database.getSharedProjectRef(uid).child("p1").child("isEnable")).getValue();
    }

    private RecyclerView openUsers() {
        SharedUserActivity activity = Robolectric.buildActivity(SharedUserActivity.class,
                new Intent().putExtra("PROJECT_ID", "p1")).setup().get();
        // Waits for the project's shared users to load before the list is read.
        idle();
        return activity.findViewById(R.id.rv_user);
    }

    @Test
    public void switchTurnsAccessOffAndProjectLeavesUsersSharedPage() {
        String bob = TestSupport.signUp("bob@site.com", "Bob", "Bob Co").getUid();
        share(bob, 1);
        // Ann signs up but is not shared, so the list must hold Bob alone.
        TestSupport.signUp("ann@site.com", "Ann", "Ann Co");
        RecyclerView users = openUsers();
        assertEquals(Arrays.asList("Bob", "Bob Co"), texts(users));
        Switch access = users.getChildAt(0).findViewById(R.id.user_switch);
        assertTrue(access.isChecked());
        // Clicking the switch turns access off; 0/0 shows that both sides were updated.
        access.performClick();
        idle();
        assertEquals("0/0", access(bob));

        TestSupport.signIn("bob@site.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With isEnable 0 the project is left out of Bob's Shared Project page, though its rights
        // entry still exists.
        assertEquals(0, TestSupport.homePage(main, SharedProjectFragment.class).getAdapter().getItemCount());
    }

    /** A row the list reuses for another user leaves the user it showed before as it was. */
    @Test
    public void scrollingLeavesEveryUsersAccess() {
        List<String> uids = new ArrayList<>();
        List<String> before = new ArrayList<>();
        // Ten users, the even ones shared with access off and the odd ones with it on, so reused
        // rows alternate between checked and unchecked switches.
        for (int i = 0; i < 10; i++) {
            uids.add(TestSupport.signUp("u" + i + "@site.com", "U" + i, "Co").getUid());
            share(uids.get(i), i % 2);
            before.add(access(uids.get(i)));
        }
        RecyclerView users = openUsers();
        // Scrolling far down and back makes the list rebind reused rows to other users; if binding
        // a row fired its switch listener, some stored flag would change.
        users.scrollBy(0, 3000);
        idle();
        users.scrollBy(0, -3000);
        idle();
        List<String> after = new ArrayList<>();
        for (String uid : uids) {
            after.add(access(uid));
        }
        assertEquals(before, after);
    }
}
