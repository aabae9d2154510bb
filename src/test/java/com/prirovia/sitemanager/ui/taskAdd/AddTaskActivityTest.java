/*
 * Drives the add-task form under Robolectric. open() starts the screen for project "p1", and
 * fill() types a complete, valid task and picks its two dates through the date dialog. Each test
 * then clicks the add button and calls idle() before it checks the result intent, the record
 * stored under the project's task key, or the error on each input layout. The helpers are static
 * so other screen tests, such as the update-task test, can reuse them. Each test builds its own
 * activities, so the tests share no screen between them.
 */
package com.prirovia.sitemanager.ui.taskAdd;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AddTaskActivityTest {

    /** Picks a day in the date dialog that the field opens. */
    public static void pick(Activity activity, int field, int year, int month, int day) {
        // Clicking the field is what opens the dialog, so this must happen before
        // TestSupport.pickDate chooses the day in it.
        activity.findViewById(field).performClick();
        TestSupport.pickDate(year, month, day);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * The "PROJECT_ID" extra must match the "p1" the tests read back through getTaskRef and
     * compare with getProject_id(). idle() lets work started during setup finish before the form
     * is touched.
     */
    static AddTaskActivity open() {
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class,
                new Intent().putExtra("PROJECT_ID", "p1")).setup().get();
        idle();
        return activity;
    }

    /**
     * Every value passes the form's checks: 20 Jan is after 6 Jan, and 120 and 35.5 are numbers
     * above 0.
     */
    static void fill(AddTaskActivity activity) {
        type(activity, R.id.et_task_name, "Piling");
        type(activity, R.id.et_task_vol_of_work, "120");
        type(activity, R.id.et_unit_rate, "35.5");
        type(activity, R.id.unit, "m3");
        pick(activity, R.id.et_start_date, 2020, Calendar.JANUARY, 6);
        pick(activity, R.id.et_finished_date, 2020, Calendar.JANUARY, 20);
    }

    @Test
    public void addTaskSavesItAndKeepsTheUnit() {
        AddTaskActivity activity = open();
        fill(activity);
        // The picked day shows as a two-digit day, a short month and the year, so 6 January 2020
        // becomes "06 Jan 2020".
        assertEquals("06 Jan 2020", ((EditText) activity.findViewById(R.id.et_start_date)).getText().toString());

        activity.findViewById(R.id.btn_add).performClick();
        idle();

        assertTrue(activity.isFinishing());
        // The activity returns the saved task under "TASK". Its id is the key the record is read
        // back from.
        Task returned = (Task) shadowOf(activity).getResultIntent().getSerializableExtra("TASK");
        Task saved = read(new MyDatabaseRef().getTaskRef("p1").child(returned.getTask_id())).getValue(Task.class);
        assertEquals("Piling", saved.getTask_name());
        assertEquals(120, saved.getTask_volume_of_works(), 0);
        assertEquals(35.5, saved.getTask_unit_rate(), 0);
        assertEquals("p1", saved.getProject_id());
        // Only the day of month is compared, using the default time zone of
        // Calendar.getInstance().
        Calendar finish = Calendar.getInstance();
        finish.setTimeInMillis(saved.getTask_finished_date());
        assertEquals(20, finish.get(Calendar.DAY_OF_MONTH));
        // A freshly opened form offers "m3" as its first unit suggestion. This shows the unit
        // typed before the save was kept beyond that screen.
        AutoCompleteTextView unit = open().findViewById(R.id.unit);
        assertEquals("m3", unit.getAdapter().getItem(0));
    }

    @Test
    public void taskPageAddsTheSavedTask() {
        // The fab opens the add screen for a result. The test builds the add screen from that very
        // intent, so it gets whatever extras the list passes.
        Intent intent = new Intent().putExtra("project", com.prirovia.sitemanager.ui.task.TaskActivityTest.project());
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        idle();
        tasks.findViewById(R.id.fab_add).performClick();
        Intent started = shadowOf(tasks).getNextStartedActivityForResult().intent;
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class, started).setup().get();
        fill(activity);
        activity.findViewById(R.id.btn_add).performClick();
        idle();

        // Robolectric does not deliver results on its own, so receiveResult hands the add screen's
        // result intent back to the list as RESULT_OK.
        shadowOf(tasks).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The tabs are filled again off the main thread, so the test waits for them.
        TestSupport.idleUntil(() -> texts(tasks.findViewById(R.id.viewpager)).contains("Piling"));
        // The check is repeated so the test fails if the wait ends without "Piling" showing.
        assertTrue(texts(tasks.findViewById(R.id.viewpager)).contains("Piling"));
    }

    /**
     * Returns null when the layout shows no error.
     */
    static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void formFlagsTheFirstFaultyField() {
        AddTaskActivity activity = open();
        // Each pair is an input layout and its field, in the order the form checks them. Each
        // click flags the first empty field, which the loop then fills with the value at the same
        // index, so the next click reaches the next field.
        int[][] steps = {
                {R.id.ti_task_name, R.id.et_task_name}, {R.id.ti_task_vol_of_work, R.id.et_task_vol_of_work},
                {R.id.ti_unit_rate, R.id.et_unit_rate}, {R.id.ti_unit, R.id.unit}};
        String[] values = {"Piling", "12", "0.5", "m3"};
        for (int i = 0; i < steps.length; i++) {
            activity.findViewById(R.id.btn_add).performClick();
            assertTrue(error(activity, steps[i][0]) != null);
            type(activity, steps[i][1], values[i]);
        }
        // "twelve" is not empty, so this checks the number rule separately from the empty-field
        // rule.
        type(activity, R.id.et_task_vol_of_work, "twelve");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("Volume of Works must be a Number above 0", error(activity, R.id.ti_task_vol_of_work));
        type(activity, R.id.et_task_vol_of_work, "12");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("Select the Start Date", error(activity, R.id.ti_start_date));
        // Once the volume is fixed, its earlier error is cleared even though another field now
        // fails.
        assertNull(error(activity, R.id.ti_task_vol_of_work));
        pick(activity, R.id.et_start_date, 2020, Calendar.JANUARY, 6);
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("Select the Finish Date", error(activity, R.id.ti_finished_date));
        // 5 Jan is one day before the 6 Jan start, which reaches the last check.
        pick(activity, R.id.et_finished_date, 2020, Calendar.JANUARY, 5);
        activity.findViewById(R.id.btn_add).performClick();
        idle();

        assertEquals("Finish Date is before the Start Date", error(activity, R.id.ti_finished_date));
        // A refused form stays open and writes nothing under the project's tasks.
        assertFalse(activity.isFinishing());
        assertFalse(read(new MyDatabaseRef().getTaskRef("p1")).exists());
    }
}
