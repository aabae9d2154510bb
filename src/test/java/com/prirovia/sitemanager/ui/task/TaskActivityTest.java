/*
 * Exercises the task screen of project p1 under Robolectric against the database reached through
 * MyDatabaseRef. Tasks are written first with task(), the activity is opened with an optional
 * ProjectPermission, and ViewPager pages are read as TaskListFragments. The tests cover the
 * summary header, which page each task lands on from its dates and done volume, read-only
 * permission, delete with confirmation, edit through UpdateTaskActivity, recording work done, the
 * Gantt hand-off and the spreadsheet export. Several tests narrow access with TestSupport.rules
 * and check that a refused read or write leaves the data and rows unchanged and shows "Permission
 * denied". The io scheduler is swapped for trampoline before each test and RxJava reset after.
 */
package com.prirovia.sitemanager.ui.task;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.gantt.GanttActivity;
import com.prirovia.sitemanager.ui.task.action.TaskListFragment;
import com.prirovia.sitemanager.ui.taskUpdate.UpdateTaskActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The h2000dp qualifier gives a very tall screen, so every task row is laid out. names() and row()
 * read child views, which exist only for laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskActivityTest {

    /**
     * Milliseconds in one day, used to place task dates relative to now.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /** The pages filter on an io thread; here that runs at once, and the rows arrive on idle(). */
    @Before
    public void filterAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Clears the scheduler handler so it does not leak into other test classes run later in
        // the same process.
        RxJavaPlugins.reset();
    }

    /** A task of project p1, written to the database as the add screen writes it. */
    public static Task task(String name, long start, long finish, double works, double done, double rate) {
        Task task = new Task();
        // The key comes from push() before anything is written, so task_id matches the child the
        // task is stored under.
        task.setTask_id(new MyDatabaseRef().getTaskRef("p1").push().getKey());
        task.setProject_id("p1");
        task.setTask_name(name);
        task.setUnit("m3");
        task.setTask_start_date(start);
        task.setTask_finished_date(finish);
        task.setTask_volume_of_works(works);
        task.setTask_volume_of_work_done(done);
        task.setTask_unit_rate(rate);
        // The task is written under its own id and also returned, so tests can compare ids or
        // reuse the object.
        new MyDatabaseRef().getTaskRef("p1").child(task.getTask_id()).setValue(task);
        return task;
    }

    public static Project project() {
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Tower A");
        return project;
    }

    /**
     * With a null permission the rows offer Edit and Delete, as seeTasksWithSummary asserts. The
     * idle lets the first task load arrive.
     */
    static TaskActivity open(ProjectPermission permission) {
        Intent intent = new Intent().putExtra("project", project()).putExtra("PROJECT_PERMISSION", permission);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static TaskListFragment page(TaskActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        idle();
        // The caller reads this fragment's view, so the adapter must hand back the instance the
        // pager shows.
        return (TaskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    static List<String> names(TaskListFragment page) {
        RecyclerView rows = page.getView().findViewById(R.id.rv_tasks);
        // Sized by the laid-out child rows, so it reflects only what is on screen.
        String[] names = new String[rows.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    static View row(TaskListFragment page, int index) {
        return ((RecyclerView) page.getView().findViewById(R.id.rv_tasks)).getChildAt(index);
    }

    @Test
    public void seeTasksWithSummary() {
        long now = System.currentTimeMillis();
        // Piling: volume 10, done 5, rate 2. Footing: volume 1, done 1, rate 10.
        task("Piling", now - 3 * DAY, now + 3 * DAY, 10, 5, 2);
        task("Footing", now - 9 * DAY, now - 2 * DAY, 1, 1, 10);

        List<String> shown = texts(page(open(null), 0).getView());

        // value (5*2 + 1*10) / (10*2 + 1*10), progress (0.5 + 1) / 2
        assertEquals(Arrays.asList("Value Done: 66.67%", "Progress: 75.00%", "Tasks: 2", "Footing"), shown.subList(0, 4));
        // "5.0 / 10.0 m3" is Piling's done over its volume with its unit, and "50%" is its own
        // progress.
        assertTrue(shown.containsAll(Arrays.asList("Piling", "5.0 / 10.0 m3", "50%", "Edit", "Delete")));
    }

    @Test
    public void recreatedScreenWithWorkDoneOpenShowsItsTasks() {
        long now = System.currentTimeMillis();
        task("Piling", now, now + DAY, 10, 0, 2);
        Intent intent = new Intent().putExtra("project", project());
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class, intent).setup();
        idle();
        // Opens the work-done dialog before the recreate, so the new activity has to load its
        // tasks with that dialog restored.
        controller.get().findViewById(R.id.fab_add_workdone).performClick();
        idle();
        TaskActivity activity = controller.recreate().get();
        idle();

        assertEquals(Collections.singletonList("Piling"), names(page(activity, 0)));
    }

    @Test
    public void pageOfATaskFollowsItsDatesAndDoneVolume() {
        long now = System.currentTimeMillis();
        // Finished yesterday with 9 of 10 done, so it is expired. "Done late" has the same dates
        // but all 10 done.
        task("Expired", now - 9 * DAY, now - DAY, 10, 9, 1);
        task("Done late", now - 8 * DAY, now - DAY, 10, 10, 1);
        task("Ends today", now - 7 * DAY, now, 10, 0, 1);
        task("Starts today", now, now + DAY, 10, 3, 1);
        task("Starts tomorrow", now + DAY, now + 5 * DAY, 10, 0, 1);
        TaskActivity activity = open(null);

        // Page 0 lists all five tasks.
        assertEquals(5, names(page(activity, 0)).size());
        // Page 1 holds tasks running now: "Ends today" finishes at now and "Starts today" starts
        // at now.
        assertEquals(Arrays.asList("Ends today", "Starts today"), names(page(activity, 1)));
        // Page 2 adds the task that has not started yet. Completed and expired tasks are left out.
        assertEquals(Arrays.asList("Ends today", "Starts today", "Starts tomorrow"), names(page(activity, 2)));
        // Page 3 holds completed tasks, with done equal to volume.
        assertEquals(Collections.singletonList("Done late"), names(page(activity, 3)));
        // Page 4 holds tasks past their finish date and not complete.
        assertEquals(Collections.singletonList("Expired"), names(page(activity, 4)));
    }

    @Test
    public void readOnlySharedProjectOffersNoChanges() {
        long now = System.currentTimeMillis();
        task("Piling", now, now + DAY, 10, 0, 2);
        ProjectPermission permission = new ProjectPermission("p1", 1, 0, 0, 0, 0, 0, 0, 0, 1);
        TaskActivity activity = open(permission);

        List<String> shown = texts(page(activity, 0).getView());
        assertTrue(shown.contains("Piling"));
        assertFalse(shown.contains("Edit"));
        assertFalse(shown.contains("Delete"));
        // Neither add button is offered under this permission.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_add_workdone).getVisibility());
    }

    @Test
    public void emptyProjectShowsZeroSummary() {
        TaskActivity activity = open(null);

        // No tasks gives 0.00% and a count of 0 rather than a failed division.
        assertEquals(Arrays.asList("Value Done: 0.00%", "Progress: 0.00%", "Tasks: 0"), texts(page(activity, 0).getView()));
        // The work-done button is hidden while the project has no tasks.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_add_workdone).getVisibility());
    }

    @Test
    public void deleteTaskAfterConfirmation() {
        long now = System.currentTimeMillis();
        task("Piling", now, now + DAY, 10, 0, 2);
        Task footing = task("Footing", now + DAY, now + 2 * DAY, 10, 0, 2);
        TaskActivity activity = open(null);
        TaskListFragment page = page(activity, 0);

        // Row 1 is Footing, which starts a day after Piling.
        row(page, 1).findViewById(R.id.delete).performClick();
        idle();
        // The confirmation is a child fragment of the page, under the tag "ConfirmDelete".
        DialogFragment confirm = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ConfirmDelete");
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains("Do You Really want to Delete this Task"));
        confirm.getDialog().findViewById(R.id.delete).performClick();
        idle();

        // The task record is gone from the database, and the list and count both shrink to Piling
        // alone.
        assertNull(read(new MyDatabaseRef().getTaskRef("p1").child(footing.getTask_id())).getValue());
        assertEquals(Collections.singletonList("Piling"), names(page));
        assertTrue(texts(page.getView()).contains("Tasks: 1"));
        assertFalse(confirm.isAdded());
    }

    @Test
    public void refusedDeleteKeepsTheTask() {
        long now = System.currentTimeMillis();
        task("Piling", now, now + DAY, 10, 0, 2);
        // These rules allow reading only, so the delete write is refused.
        TestSupport.rules("{\"rules\": {\".read\": true}}");
        TaskActivity activity = open(null);
        TaskListFragment page = page(activity, 0);

        row(page, 0).findViewById(R.id.delete).performClick();
        idle();
        ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("ConfirmDelete")).getDialog().findViewById(R.id.delete).performClick();
        idle();

        assertEquals(Collections.singletonList("Piling"), names(page));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The progress dialog is dismissed on failure as well.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void editOpensTheUpdateScreenAndItsResultReplacesTheRow() {
        long now = System.currentTimeMillis();
        Task piling = task("Piling", now, now + DAY, 10, 0, 2);
        TaskActivity activity = open(null);
        TaskListFragment page = page(activity, 0);

        row(page, 0).findViewById(R.id.edit).performClick();
        // The edit is started for a result and carries the task under "TASK".
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdateTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(piling.getTask_id(), ((Task) started.getSerializableExtra("TASK")).getTask_id());

        piling.setTask_name("Deep piling");
        // -1 is Activity.RESULT_OK. The returned task has the same id, so it replaces its row
        // rather than adding one.
        shadowOf(activity).receiveResult(started, -1, new Intent().putExtra("TASK", piling));
        idle();
        assertEquals(Collections.singletonList("Deep piling"), names(page));
    }

    static DialogFragment openWorkDone(TaskActivity activity, String volume) {
        activity.findViewById(R.id.fab_add_workdone).performClick();
        idle();
        // The dialog lives in the activity's fragment manager under "Workdone". It is returned so
        // the caller can check whether it closed.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Workdone");
        ((EditText) dialog.getDialog().findViewById(R.id.vol_of_work_done)).setText(volume);
        dialog.getDialog().findViewById(R.id.save).performClick();
        idle();
        return dialog;
    }

    @Test
    public void recordWorkDone() {
        long now = System.currentTimeMillis();
        // 4 of 10 done, so entering 6 brings it to exactly 10.
        Task piling = task("Piling", now - DAY, now + DAY, 10, 4, 2);
        TaskActivity activity = open(null);

        DialogFragment dialog = openWorkDone(activity, "6");

        // A successful save closes the dialog.
        assertFalse(dialog.isAdded());
        assertEquals(10, ((Number) read(new MyDatabaseRef().getTaskRef("p1").child(piling.getTask_id()).child("task_volume_of_work_done")).getValue()).intValue());
        // A single WorkDone entry is recorded, with the task's id and the amount 6.
        WorkDone workDone = read(new MyDatabaseRef().getWorkDoneRef("p1")).getChildren().iterator().next().getValue(WorkDone.class);
        assertEquals(piling.getTask_id(), workDone.getTask_id());
        assertEquals(6.0, workDone.getAmount(), 0);
        // With 10 of 10 done the task moves to the completed page, which reads 100%.
        assertEquals(Collections.singletonList("Piling"), names(page(activity, 3)));
        assertTrue(texts(page(activity, 3).getView()).contains("Progress: 100.00%"));
    }

    @Test
    public void workDoneIsRefusedWhenZeroOrPastTheVolume() {
        long now = System.currentTimeMillis();
        task("Piling", now - DAY, now + DAY, 10, 4, 2);
        TaskActivity activity = open(null);

        // A zero volume is refused in the dialog. The expected message keeps its trailing space.
        DialogFragment dialog = openWorkDone(activity, "0");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Volume of Workdone should not Empty or 0 "));
        ((EditText) dialog.getDialog().findViewById(R.id.vol_of_work_done)).setText("6.5");
        dialog.getDialog().findViewById(R.id.save).performClick();
        idle();

        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Volume of Workdone Exceed Volume of Works"));
        // Neither refusal writes a work-done entry.
        assertFalse(read(new MyDatabaseRef().getWorkDoneRef("p1")).exists());
    }

    /** A refused entry leaves the total; a refused total is not shown as saved. */
    @Test
    public void refusedWorkDoneIsNotCounted() {
        long now = System.currentTimeMillis();
        Task piling = task("Piling", now - DAY, now + DAY, 10, 4, 2);
        // Tasks are writable but work_dones are not. The entry is refused, so the total stays at
        // 4.
        TestSupport.rules("{\"rules\": {\".read\": true, \"tasks\": {\".write\": true}}}");
        TaskActivity activity = open(null);

        DialogFragment dialog = openWorkDone(activity, "6");
        assertEquals(4, ((Number) read(new MyDatabaseRef().getTaskRef("p1").child(piling.getTask_id()).child("task_volume_of_work_done")).getValue()).intValue());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // Now the entry may be written but the task total may not. The dialog stays open and the
        // row still shows 4.0.
        TestSupport.rules("{\"rules\": {\".read\": true, \"work_dones\": {\".write\": true}}}");
        dialog.getDialog().findViewById(R.id.save).performClick();
        idle();
        assertTrue(dialog.isAdded());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(texts(page(activity, 0).getView()).contains("4.0 / 10.0 m3"));
    }

    /** A reload gives the activity new instances of the tasks while the dialog holds the old ones. */
    @Test
    public void workDoneOnATaskReloadedMeanwhileUpdatesItsRow() {
        long now = System.currentTimeMillis();
        Task piling = task("Piling", now - DAY, now + DAY, 10, 4, 2);
        TaskActivity activity = open(null);
        activity.findViewById(R.id.fab_add_workdone).performClick();
        idle();
        // Reloads the list with the test's own Task object, a different instance from the one the
        // dialog holds.
        activity.showTaskList(new ArrayList<>(Collections.singletonList(piling)));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Workdone");
        ((EditText) dialog.getDialog().findViewById(R.id.vol_of_work_done)).setText("1");
        dialog.getDialog().findViewById(R.id.save).performClick();
        idle();

        // 4 + 1 = 5 shows up in the reloaded row.
        assertTrue(texts(page(activity, 0).getView()).contains("5.0 / 10.0 m3"));
    }

    @Test
    public void ganttButtonHandsTheTasksOn() {
        long now = System.currentTimeMillis();
        task("Piling", now, now + DAY, 10, 0, 2);
        TaskActivity activity = open(null);

        activity.findViewById(R.id.fab_gantt_chart).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GanttActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Tower A", started.getStringExtra("PROJECT_NAME"));
        // The task list is handed over as a serializable "DATA" extra, along with the project
        // name.
        assertEquals("Piling", ((List<Task>) started.getSerializableExtra("DATA")).get(0).getTask_name());
    }

    @Test
    public void exportSavesTheReportOfTasksAndWorkDone() throws Exception {
        TestSupport.startReportServer();
        long now = System.currentTimeMillis();
        task("Piling", now - DAY, now + DAY, 10, 4, 2);
        TaskActivity activity = open(null);
        // Records 3 of work done before the export so the Work Done sheet has a row.
        openWorkDone(activity, "3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.findViewById(R.id.download).performClick();
        // The export goes under the external storage directory, in a folder named after the
        // project.
        File file = new File(Environment.getExternalStorageDirectory(), "Site Manager/Task/Tower A/tasks.xlsx");
        // The wait is given an allowance of 30 because the export takes longer than a plain load.
        TestSupport.idleUntil(file::exists, 30);

        assertTrue(file.exists());
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet tasks = workbook.getSheet("Tasks");
            assertEquals("Piling", tasks.getRow(2).getCell(0).getStringCellValue());
            // 7.0 matches Piling's done volume after the export: 4 + 3.
            assertEquals(7.0, tasks.getRow(2).getCell(3).getNumericCellValue(), 0);
            assertEquals("Piling", workbook.getSheet("Work Done").getRow(1).getCell(0).getStringCellValue());
            // The Work Done sheet holds the 3 just recorded.
            assertEquals(3.0, workbook.getSheet("Work Done").getRow(1).getCell(2).getNumericCellValue(), 0);
        }
    }

    @Test
    public void exportTellsWhenWorkDoneCannotBeRead() {
        long now = System.currentTimeMillis();
        task("Piling", now - DAY, now + DAY, 10, 4, 2);
        // Only tasks are readable, so the export's read of the work done is refused after the
        // tasks load.
        TestSupport.rules("{\"rules\": {\"tasks\": {\".read\": true}}}");
        TaskActivity activity = open(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.findViewById(R.id.download).performClick();
        idle();

        // On that failure the progress dialog is dismissed and a toast explains the refusal.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }
}
