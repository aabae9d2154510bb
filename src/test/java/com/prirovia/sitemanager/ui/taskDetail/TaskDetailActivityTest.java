/*
 * Checks that tapping a row on the task list opens the detail screen with that task's name in the
 * toolbar and its work done grouped into one row per day, with the amounts summed. Before each
 * test RxJava's io scheduler is replaced by trampoline, so the grouping runs at once on the
 * calling thread. It is reset after each test so later tests get the normal schedulers back.
 */
package com.prirovia.sitemanager.ui.taskDetail;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.texts;
import static com.prirovia.sitemanager.ui.task.TaskActivityTest.task;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.ui.task.TaskActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    @Before
    public void groupAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Stores a WorkDone for the task under a new push key in project "p1", dated on the given
     * January 2020 day and hour. Calendar.set leaves the seconds and milliseconds of the current
     * time in place.
     */
    static void workDone(Task task, int day, int hour, double amount) {
        Calendar date = Calendar.getInstance();
        date.set(2020, Calendar.JANUARY, day, hour, 0);
        WorkDone workDone = new WorkDone(task.getTask_id(), amount);
        workDone.setDate(date.getTimeInMillis());
        new MyDatabaseRef().getWorkDoneRef("p1").push().setValue(workDone);
    }

    @Test
    public void selectingATaskShowsItsWorkDonePerDay() {
        long now = System.currentTimeMillis();
        Task piling = task("Piling", now, now + TaskActivityTest.DAY, 10, 6.5, 2);
        Task footing = task("Footing", now, now + TaskActivityTest.DAY, 10, 4, 2);
        // Piling's 3 on 5 Jan and its 2 + 1.5 = 3.5 on 6 Jan (the 23:00 entry still counts on the
        // 6th) are the expected rows, in day order even though they were written out of order.
        // Footing's 4 is left out because it belongs to another task.
        workDone(piling, 6, 9, 2);
        workDone(piling, 5, 17, 3);
        workDone(footing, 5, 10, 4);
        workDone(piling, 6, 23, 1.5);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class,
                new Intent().putExtra("project", TaskActivityTest.project())).setup().get();
        idle();
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        // The list of tasks lives in the view of the pager's first fragment.
        RecyclerView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_tasks);

        // The toolbar check below only holds if the first row is Piling.
        rows.getChildAt(0).performClick();
        // The detail screen is built from the intent the row click started, so it gets the extras
        // the list sends.
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        idle();

        assertEquals(Arrays.asList("Piling", "Tower A"), texts(detail.findViewById(R.id.toolbar)));
        assertEquals(Arrays.asList("05 Jan 2020", "3.0", "06 Jan 2020", "3.5"), texts(detail.findViewById(R.id.rv_workdone)));
    }
}
