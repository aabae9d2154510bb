/*
 * Exercises the project share screen for Bob on Ann's project p1. Ticking read boxes reveals write
 * boxes, and Share writes a ProjectPermission under Bob's shared projects and a SharedUser under
 * the project. Bob then sees the project on his home page with only the readable areas. Database
 * rules set in a test make the rights write fail, and a share with no read area stores nothing.
 */
package com.prirovia.sitemanager.ui.sharedProject;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.ui.main.home.shareProject.SharedProjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a project: the permission rules and the other user's Shared Project page. */
@RunWith(RobolectricTestRunner.class)
public class ProjectShareActivityTest {

    private final MyDatabaseRef database = new MyDatabaseRef();
    private FirebaseUser bob;
    private ProjectShareActivity activity;

    /**
     * Bob's User is read back from the database after sign up and passed as the USER extra, as the
     * search screen passes it; Ann owns p1, so Bob is the other user.
     */
    @Before
    public void ownerSharesWithBob() {
        bob = TestSupport.signUp("bob@site.com", "Bob", "Bob Co");
        User user = read(database.getUserRef().child(bob.getUid())).getValue(User.class);
        Project project = new Project();
        project.setId("p1");
        project.setUid(TestSupport.signUp("ann@site.com", "Ann", "Ann Co").getUid());
        project.setProject_name("Tower");
        database.getProjectRef().child("p1").setValue(project);
        activity = Robolectric.buildActivity(ProjectShareActivity.class, new Intent().putExtra("USER", user)
                .putExtra("PROJECT_ID", "p1").putExtra("PROJECT_NAME", "Tower")).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** A read box shows its write box; Share stores the rights on both sides; Bob sees the areas. */
    @Test
    public void shareShowsProjectWithReadableAreasOnOtherUsersPage() {
        assertEquals(View.GONE, view(R.id.ckb_finance_permission).getVisibility());
        view(R.id.ckb_finance).performClick();
        assertEquals(View.VISIBLE, view(R.id.ckb_finance_permission).getVisibility());
        view(R.id.ckb_finance_permission).performClick();
        // Store gets only its read box, so it should come back readable but not writable.
        view(R.id.ckb_store).performClick();
        view(R.id.share).performClick();
        idle();

        assertTrue(activity.isFinishing());
        ProjectPermission permission = read(database.getSharedProjectRef(bob.getUid()).child("p1")).getValue(ProjectPermission.class);
        assertEquals("p1", permission.getProjectId());
        // The six values are activity read, finance read and write, store read and write, and
        // isEnable: finance fully, store read only, access on.
        assertEquals("0 1 1 1 0 1", permission.getActivityRead() + " " + permission.getFinanceRead() + " "
                + permission.getFinanceWrite() + " " + permission.getStoreRead() + " "
                + permission.getStoreWrite() + " " + permission.getIsEnable());
        assertEquals(1, read(database.getSharedUserRef("p1").child(bob.getUid())).getValue(SharedUser.class).getIsEnable());

        // Signing in as Bob makes the main screen load his own shared projects, so the row below
        // comes from the rights just written.
        TestSupport.signIn("bob@site.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View row = TestSupport.homePage(main, SharedProjectFragment.class).getChildAt(0);
        assertEquals("Tower", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Activity and employee were given no read right, so both stay gone.
        int[] labels = {R.id.activity, R.id.finance, R.id.store, R.id.employee};
        int[] shown = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(shown[i], row.findViewById(labels[i]).getVisibility());
        }
        // The permission travels with the project, so the finance screen can tell from it that Bob
        // may write.
        row.findViewById(R.id.finance).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FinanceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tower", ((Project) intent.getSerializableExtra("project")).getProject_name());
        assertEquals(1, ((ProjectPermission) intent.getSerializableExtra("PROJECT_PERMISSION")).getFinanceWrite());
    }

    /** A refused rights write is told, registers Bob nowhere and keeps the screen for another try. */
    @Test
    public void refusedShareIsToldAndStoresNothing() {
        // These rules allow reads everywhere and writes only under shared_users, so the rights
        // write under Bob's shared projects is refused while a shared_users write would not be.
        // The empty shared_users node below therefore shows that the screen does not write there
        // once the rights write fails.
        TestSupport.rules("{\"rules\": {\".read\": true, \"shared_users\": {\".write\": true}}}");
        view(R.id.ckb_finance).performClick();
        view(R.id.share).performClick();
        idle();

        assertFalse(activity.isFinishing());
        // The database's refusal text is what the toast shows.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(read(database.getSharedUserRef("p1")).exists());
    }

    /** Unticking a read box hides and clears its write box; a share with no read box is refused. */
    @Test
    public void shareWithNoReadAreaIsRefused() {
        // Ticking activity, then its write box, then unticking activity leaves no read area at
        // all.
        view(R.id.ckb_activity).performClick();
        view(R.id.ckb_activity_permission).performClick();
        view(R.id.ckb_activity).performClick();
        assertEquals(View.GONE, view(R.id.ckb_activity_permission).getVisibility());
        assertFalse(((CheckBox) view(R.id.ckb_activity_permission)).isChecked());
        view(R.id.share).performClick();
        idle();

        assertFalse(activity.isFinishing());
        // Neither side of the share is written, and the screen stays open.
        assertFalse(read(database.getSharedProjectRef(bob.getUid())).exists());
        assertFalse(read(database.getSharedUserRef("p1")).exists());
    }
}
