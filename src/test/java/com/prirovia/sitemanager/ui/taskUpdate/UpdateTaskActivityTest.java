/*
 * Opens the edit-task screen with a Task passed under "TASK". The first test checks that saving
 * writes the edited fields back under the task's own id in project "p1", leaves the unedited
 * fields as they were, and returns the updated task. The second test checks that a volume below
 * the work already done is refused. That test also reads the stored record afterwards and expects
 * its volume to be unchanged.
 */
package com.prirovia.sitemanager.ui.taskUpdate;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.ui.task.TaskActivityTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.taskAdd.AddTaskActivityTest;
import com.prirovia.sitemanager.utility.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskActivityTest {

    static UpdateTaskActivity open(Task task) {
        UpdateTaskActivity activity = Robolectric.buildActivity(UpdateTaskActivity.class,
                new Intent().putExtra("TASK", task)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void editTaskWritesItOverItsKey() {
        Calendar start = Calendar.getInstance();
        // Sets midnight on 6 Jan, and the end date is five days of 86400000 ms later. The
        // milliseconds of the current time remain, which the date-text check ignores.
        start.set(2020, Calendar.JANUARY, 6, 0, 0, 0);
        Task piling = task("Piling", start.getTimeInMillis(), start.getTimeInMillis() + 5 * 86400000L, 10, 4, 2);
        UpdateTaskActivity activity = open(piling);
        // The stored volume of 10 is shown in the field as its double text, "10.0".
        assertEquals("10.0", ((EditText) activity.findViewById(R.id.et_task_vol_of_work)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_task_name)).setText("Deep piling");
        ((EditText) activity.findViewById(R.id.et_task_vol_of_work)).setText("14");
        // Only the finish date is picked again, so the start date must come through the save as it
        // was loaded.
        AddTaskActivityTest.pick(activity, R.id.et_finished_date, 2020, Calendar.FEBRUARY, 1);
        activity.findViewById(R.id.btn_add).performClick();
        idle();

        assertTrue(activity.isFinishing());
        Task saved = read(new MyDatabaseRef().getTaskRef("p1").child(piling.getTask_id())).getValue(Task.class);
        assertEquals("Deep piling", saved.getTask_name());
        assertEquals(14, saved.getTask_volume_of_works(), 0);
        // The work done (the fifth argument to task(), 4) is not on the form, and it must survive
        // the overwrite.
        assertEquals(4, saved.getTask_volume_of_work_done(), 0);
        assertEquals("06 Jan 2020", MyUtil.getStringDate(new Date(saved.getTask_start_date())));
        assertEquals("01 Feb 2020", MyUtil.getStringDate(new Date(saved.getTask_finished_date())));
        Task returned = (Task) shadowOf(activity).getResultIntent().getSerializableExtra("TASK");
        assertEquals("Deep piling", returned.getTask_name());
    }

    @Test
    public void volumeMayNotFallBelowTheWorkDone() {
        // As the first test shows, the volume is 10 and the work done is 4, so a volume of 3 falls
        // below the work done.
        Task piling = task("Piling", 0, 86400000L, 10, 4, 2);
        UpdateTaskActivity activity = open(piling);

        ((EditText) activity.findViewById(R.id.et_task_vol_of_work)).setText("3");
        activity.findViewById(R.id.btn_add).performClick();
        idle();

        assertEquals("Volume of Works is less than the Work Done",
                ((TextInputLayout) activity.findViewById(R.id.ti_task_vol_of_work)).getError());
        assertFalse(activity.isFinishing());
        // The refused edit leaves the stored volume at 10.
        assertEquals(10, read(new MyDatabaseRef().getTaskRef("p1").child(piling.getTask_id())).getValue(Task.class)
                .getTask_volume_of_works(), 0);
    }
}
