/*
 * Opens MainActivity for a newly signed-up owner and drives the home page: its header and two
 * tabbed pages, the add and edit project form with its date pickers and field checks, project
 * deletion, and a project row's links to the area screens. It also covers how shared-project lists
 * stop following changes or ignore late answers. Actions go through clicks on real views, each
 * followed by an idle. Results are read back from the project, account, task and sharing nodes of
 * the database, and from the rows of the own-project list. Dialogs are found by their fragment
 * tags in whichever manager holds them.
 */
package com.prirovia.sitemanager.ui.main.home;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.employee.EmployeeActivity;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.ui.main.home.ownProject.OwnProjectFragment;
import com.prirovia.sitemanager.ui.main.home.shareProject.SharedProjectFragment;
import com.prirovia.sitemanager.ui.store.StoreActivity;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.viewHolder.SharedProjectHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen and the owner's projects, through MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Field ids in form order; FIELDS[i] and LAYOUTS[i] are the same field, so the validation loop
     * and fill both depend on the two arrays keeping this order.
     */
    private static final int[] FIELDS = {R.id.et_project_name, R.id.et_project_location,
            R.id.et_project_description, R.id.et_start_date, R.id.et_completion_date};
    private static final int[] LAYOUTS = {R.id.ti_project_name, R.id.ti_project_location,
            R.id.ti_project_description, R.id.ti_start_date, R.id.ti_completion_date};

    /**
     * One reference helper serves every seed write and read-back in a test.
     */
    private final MyDatabaseRef database = new MyDatabaseRef();
    private String uid;
    private MainActivity activity;

    @Before
    public void signUpAndOpenHome() {
        // Sign-up is given a name and a company but no description, and the header checks below
        // depend on that.
        uid = TestSupport.signUp("ann@site.com", "Ann", "Ann Builders").getUid();
        // Each test starts from this activity with the home page already in the main container.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Home shows the company, or the prompt for what is missing, and two pages. */
    @Test
    public void headerAndPagesWithAddButtonOnFirstPageOnly() {
        assertEquals("Ann Builders", ((TextView) activity.findViewById(R.id.tv_company_name)).getText());
        // With no company description, the header shows the prompt to update it from the
        // navigation drawer.
        assertEquals(activity.getString(R.string.update_from_nav),
                ((TextView) activity.findViewById(R.id.tv_company_desc)).getText());
        assertEquals(Arrays.asList("My\nProject", "Shared\nProject"), texts(activity.findViewById(R.id.indicator)));
        View add = activity.findViewById(R.id.fab_add);
        ViewPager pager = activity.findViewById(R.id.materialup_viewpager);
        // Page 1 is Shared Project; the add button hides there and comes back on page 0.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, add.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    /** Add makes a project and its Cash account; a second Add makes another project. */
    @Test
    public void addProjectWithPickedDates() {
        Dialog dialog = openAdd();
        // The two date fields are left null here so the pickers fill them.
        fill(dialog, "Tower", "Dhaka", "Ten floors", null, null);
        // DatePicker months count from 0, so month 2 is March and 0 is January, giving "05 Mar
        // 2024" and "10 Jan 2025".
        assertEquals("05 Mar 2024", pickDate(dialog, R.id.et_start_date, 2024, 2, 5));
        assertEquals("10 Jan 2025", pickDate(dialog, R.id.et_completion_date, 2025, 0, 10));
        save(dialog);

        assertFalse(dialog.isShowing());
        Project project = onlyProject();
        assertEquals(uid, project.getUid());
        assertEquals("10 Jan 2025", project.getCompletion_date());
        // insert_time is set by the save, not by the form.
        assertTrue(project.getInsert_time() > 0);
        DataSnapshot accounts = read(database.getAccountRef(project.getId()));
        // The first child under the new project's account node is the Cash account made with it.
        Account cash = accounts.getChildren().iterator().next().getValue(Account.class);
        assertEquals("Cash", cash.getAccount_name());
        // The account is stored under its own account_id key.
        assertTrue(read(database.getAccountRef(project.getId()).child(cash.getAccount_id())).exists());
        assertEquals("Tower", rowText(0, R.id.name));

        dialog = openAdd();
        // A second open shows an empty form with the Save label, so the form keeps nothing from
        // the last project.
        assertEquals("", text(dialog, R.id.et_project_name));
        assertEquals(activity.getString(R.string.save), text(dialog, R.id.save));
        fill(dialog, "Bridge", "Khulna", "Two spans", "01 Apr 2024", "01 Apr 2026");
        save(dialog);
        assertEquals(2, projects().size());
    }

    /** Save shows the first empty field's error (codes 1 to 5, in form order) and stores nothing. */
    @Test
    public void validationMarksEachEmptyFieldInTurn() {
        Dialog dialog = openAdd();
        // values[i] fills FIELDS[i] once that field's error has been checked.
        String[] values = {"Tower", "Dhaka", "Ten floors", "05 Mar 2024", "10 Jan 2025"};
        // Each pass saves with fields 0 to i-1 filled, so field i is the first empty one: pass 0
        // marks the name, pass 1 the location, and so on to pass 4 and the completion date.
        for (int i = 0; i < FIELDS.length; i++) {
            save(dialog);
            for (int j = 0; j < LAYOUTS.length; j++) {
                TextInputLayout layout = dialog.findViewById(LAYOUTS[j]);
                // Exactly one layout carries the error text; every other layout must have none.
                assertEquals(j == i ? "Empty Value Not Allowed" : null,
                        layout.getError() == null ? null : layout.getError().toString());
            }
            assertTrue(dialog.findViewById(FIELDS[i]).hasFocus());
            // Nothing reaches the project node while any field is empty.
            assertNull(read(database.getProjectRef()).getValue());
            ((EditText) dialog.findViewById(FIELDS[i])).setText(values[i]);
        }
        // With all five fields filled, the same save stores one project.
        save(dialog);
        assertEquals(1, projects().size());
    }

    /** The row's edit icon opens the filled form; Update saves the same project. */
    @Test
    public void editProject() {
        addProject("Tower");
        String id = onlyProject().getId();
        row(0).findViewById(R.id.edit).performClick();
        idle();
        // The edit form sits in the child manager of home's first child fragment, under tag
        // "UPDATE", unlike the add form in the activity's manager.
        Dialog dialog = dialog(home().getChildFragmentManager().getFragments().get(0).getChildFragmentManager(), "UPDATE");
        assertEquals("Tower", text(dialog, R.id.et_project_name));
        assertEquals(activity.getString(R.string.update), text(dialog, R.id.save));
        ((EditText) dialog.findViewById(R.id.et_project_name)).setText("Tower B");
        save(dialog);

        Project project = onlyProject();
        // Update keeps the project id, so it changes the stored record rather than adding one.
        assertEquals(id, project.getId());
        assertEquals("Tower B", project.getProject_name());
        assertEquals("Tower B", rowText(0, R.id.name));
    }

    /** The delete icon asks first; Delete removes the project and its nodes. */
    @Test
    public void deleteProject() {
        addProject("Tower");
        String id = onlyProject().getId();
        // A task, a share to another uid, and that uid's shared-user entry are seeded so the
        // delete can be checked to clear each node.
        database.getTaskRef(id).push().setValue("a task");
        database.getSharedProjectRef("bob").child(id).setValue(new ProjectPermission(id, 1, 0, 0, 0, 0, 0, 0, 0, 1));
        database.getSharedUserRef(id).child("bob").setValue(new SharedUser("bob", 1));
        row(0).findViewById(R.id.delete).performClick();
        idle();
        // The delete confirmation lives in home's own child manager under tag "DELETE".
        Dialog dialog = dialog(home().getChildFragmentManager(), "DELETE");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Do You really want to delete this Project ?"));
        dialog.findViewById(R.id.delete).performClick();
        idle();

        assertTrue(projects().isEmpty());
        assertFalse(read(database.getAccountRef(id)).exists());
        assertFalse(read(database.getTaskRef(id)).exists());
        assertFalse(read(database.getSharedUserRef(id)).exists());
        // The other user's shared-project node held only this project, so the whole node must be
        // gone.
        assertFalse(read(database.getSharedProjectRef("bob")).exists());
        assertEquals("Delete Project Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, projectList().getAdapter().getItemCount());
    }

    /** Once home goes (another drawer page), its Shared Project page no longer follows the list. */
    @Test
    public void leftHomeStopsFollowingSharedProjects() {
        RecyclerView.Adapter<?> shared = TestSupport.homePage(activity, SharedProjectFragment.class).getAdapter();
        // Removing home directly stands for picking another drawer page; the adapter taken above
        // stays in hand for the check.
        activity.getSupportFragmentManager().beginTransaction().remove(home()).commitNow();
        // A new share for this uid would add a row if the page still listened.
        database.getSharedProjectRef(uid).child("p9").setValue(new ProjectPermission("p9", 1, 0, 0, 0, 0, 0, 0, 0, 1));
        idle();
        assertEquals(0, shared.getItemCount());
    }

    /** A shared row bound again before its first project's answer comes shows only the new one. */
    @Test
    public void aReboundSharedRowShowsOnlyItsOwnProject() {
        Project tower = new Project();
        tower.setProject_name("Tower");
        database.getProjectRef().child("p1").setValue(tower);
        SharedProjectHolder holder = new SharedProjectHolder(android.view.LayoutInflater.from(activity)
                .inflate(R.layout.single_shared_project_new, null));
        // p1 exists as "Tower" and p2 has no record, so the name must stay empty even when p1's
        // answer arrives after the second bind.
        holder.bindProject(new ProjectPermission("p1", 1, 0, 0, 0, 0, 0, 0, 0, 1));
        holder.bindProject(new ProjectPermission("p2", 1, 0, 0, 0, 0, 0, 0, 0, 1));
        idle();
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
    }

    /** A row opens on a tap, and its four labels open the area screens with the project. */
    @Test
    public void projectRowShowsProjectAndOpensAreas() {
        addProject("Tower");
        View row = row(0);
        // Tapping the folding cell unfolds it, so the detail texts become part of the row.
        row.findViewById(R.id.folding_cell).performClick();
        idle();
        assertEquals(Arrays.asList("Tower", "Dhaka", "Ten floors", "05 Mar 2024", "10 Jan 2025",
                "Activity", "Finance", "Store", "Employee"), texts(row));

        int[] labels = {R.id.activity, R.id.finance, R.id.store, R.id.employee};
        Class<?>[] screens = {TaskActivity.class, FinanceActivity.class, StoreActivity.class, EmployeeActivity.class};
        for (int i = 0; i < labels.length; i++) {
            row.findViewById(labels[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("Tower", ((Project) intent.getSerializableExtra("project")).getProject_name());
            // Own projects carry the permission extra with a null value.
            assertTrue(intent.hasExtra("PROJECT_PERMISSION"));
            assertNull(intent.getSerializableExtra("PROJECT_PERMISSION"));
        }
    }

    private Dialog openAdd() {
        activity.findViewById(R.id.fab_add).performClick();
        idle();
        // The add form is a dialog fragment on the activity's manager under tag "HHHHHHHH".
        return dialog(activity.getSupportFragmentManager(), "HHHHHHHH");
    }

    private void addProject(String name) {
        Dialog dialog = openAdd();
        // Location, description and dates are fixed, so only the name differs between projects.
        fill(dialog, name, "Dhaka", "Ten floors", "05 Mar 2024", "10 Jan 2025");
        save(dialog);
    }

    private static void fill(Dialog dialog, String... values) {
        // Values map by position onto FIELDS; a null skips its field, and fewer values leave the
        // remaining fields untouched.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) dialog.findViewById(FIELDS[i])).setText(values[i]);
            }
        }
    }

    /** Focus on a date field opens the picker; OK writes the picked day into the field. */
    private String pickDate(Dialog dialog, int field, int year, int month, int day) {
        // Focus alone opens the picker, with no click needed.
        dialog.findViewById(field).requestFocus();
        idle();
        // The picker is a dialog fragment under tag "FFFF" in the activity's manager.
        Dialog picker = dialog(activity.getSupportFragmentManager(), "FFFF");
        ((DatePicker) picker.findViewById(R.id.dialog_date_datePicker)).updateDate(year, month, day);
        picker.findViewById(R.id.ok).performClick();
        idle();
        // Returns the field text after OK, as the form formatted it.
        return text(dialog, field);
    }

    private static void save(Dialog dialog) {
        dialog.findViewById(R.id.save).performClick();
        idle();
    }

    private static Dialog dialog(FragmentManager fragments, String tag) {
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<Project> projects() {
        List<Project> projects = new ArrayList<>();
        // Reads every child of the project node, whatever its owner.
        for (DataSnapshot child : read(database.getProjectRef()).getChildren()) {
            projects.add(child.getValue(Project.class));
        }
        return projects;
    }

    private Project onlyProject() {
        List<Project> projects = projects();
        // Fails the test unless exactly one project is stored.
        assertEquals(1, projects.size());
        return projects.get(0);
    }

    private Fragment home() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private RecyclerView projectList() {
        // homePage finds the RecyclerView of the own-project page inside home.
        return TestSupport.homePage(activity, OwnProjectFragment.class);
    }

    private View row(int position) {
        // The row must already be laid out at that position, or there is no holder to read.
        return projectList().findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
