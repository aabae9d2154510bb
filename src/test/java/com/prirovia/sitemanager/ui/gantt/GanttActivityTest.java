/*
 * Checks the Gantt chart by drawing it on a Robolectric canvas and reading back the rectangles it
 * drew, and checks the empty state when no task list is passed. Tasks are placed in January 2020
 * with ten units of work, so the done value sets their progress in tenths.
 */
package com.prirovia.sitemanager.ui.gantt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GanttActivityTest {

    static Task task(String name, int startDay, int finishDay, double done) {
        Calendar date = Calendar.getInstance();
        Task task = new Task();
        task.setTask_name(name);
        // Start at 15:00 and finish at 09:00 both fall inside their days, and the expected bars
        // only line up if the chart counts whole days.
        date.set(2020, Calendar.JANUARY, startDay, 15, 0);
        task.setTask_start_date(date.getTimeInMillis());
        date.set(2020, Calendar.JANUARY, finishDay, 9, 0);
        task.setTask_finished_date(date.getTimeInMillis());
        task.setTask_volume_of_works(10);
        task.setTask_volume_of_work_done(done);
        return task;
    }

    static GanttActivity open(ArrayList<Task> tasks) {
        Intent intent = new Intent().putExtra("DATA", tasks).putExtra("PROJECT_NAME", "Tower A");
        return Robolectric.buildActivity(GanttActivity.class, intent).setup().get();
    }

    /** The axis runs from the first start day to the last finish day; the label column is 120 px. */
    @Test
    public void oneBarPerTaskFromStartToFinishWithItsProgress() {
        ArrayList<Task> tasks = new ArrayList<>();
        tasks.add(task("Piling", 1, 2, 5));
        tasks.add(task("Footing", 3, 4, 10));
        View chart = open(tasks).findViewById(R.id.gantt_chart);
        // The width is fixed at 1000 px and the chart chooses its own height; the bitmap is then
        // sized to match.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        chart.layout(0, 0, 1000, chart.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888));

        chart.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(4, drawn.getRectPaintHistoryCount());
        // Four days over 1000 − 120 = 880 px gives 220 px a day. Each task draws its bar, then its
        // progress. Piling covers days 1–2, so its bar runs 120 to 560, and 5 of 10 done fills it
        // to 340. Footing covers days 3–4, so its bar runs 560 to 1000 and is full.
        float[][] expected = {{120, 560}, {120, 340}, {560, 1000}, {560, 1000}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], drawn.getDrawnRect(i).left, 1);
            assertEquals(expected[i][1], drawn.getDrawnRect(i).right, 1);
        }
        // The second task's bar starts 20 px below the bottom of the first task's bar.
        assertEquals(drawn.getDrawnRect(0).bottom, drawn.getDrawnRect(2).top - 20, 1);
    }

    @Test
    public void noTasksShowsWhyTheChartIsEmpty() {
        // With a null DATA extra the empty view is shown instead of bars.
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.empty).getVisibility());
    }
}
