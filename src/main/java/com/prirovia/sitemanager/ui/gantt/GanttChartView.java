/*
 * Draws a task timeline: a header with the first and last dates, then for each task a row line, a
 * shortened name in the left label column and a bar placed on a shared time axis. setTasks only
 * stores the list; refresh computes the axis bounds first and last from all tasks and asks for a
 * new layout and redraw. onDraw and x read those bounds, so refresh must run after the list
 * changes. The view's height follows the task count through onMeasure.
 */
package com.prirovia.sitemanager.ui.gantt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Gantt chart drawn as plain shapes: one row per task with its name, and a bar from the start
 * of its first day to the end of its last day on a time axis that spans all the tasks. The part
 * of the bar that is done (volume done of volume of works) is filled in another colour.
 */
public class GanttChartView extends View implements GanttCallback.Refreshable {

    private List<Task> tasks = new ArrayList<>();
    /**
     * Axis bounds in epoch milliseconds: first is the earliest task start, and last is one past
     * the latest task end, so last itself is exclusive.
     */
    private long first, last;

    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Sizes in dp converted to pixels; at density 2 a row is 80 px, the header 48 px and the label
     * column 240 px.
     */
    private final float rowHeight = 40 * density, headerHeight = 24 * density, labelWidth = 120 * density;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private final Paint donePaint = new Paint();
    private final Paint linePaint = new Paint();

    public GanttChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(ContextCompat.getColor(context, R.color.task_chart_text));
        textPaint.setTextSize(12 * density);
        barPaint.setColor(ContextCompat.getColor(context, R.color.task_bar));
        donePaint.setColor(ContextCompat.getColor(context, R.color.task_bar_done));
        linePaint.setColor(ContextCompat.getColor(context, R.color.task_chart_line));
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    /**
     * Takes the time axis from the tasks' first start to their last finish, then lays out and
     * draws again.
     */
    @Override
    public void refresh() {
        // Starting at the extreme values means the first task always replaces both bounds.
        first = Long.MAX_VALUE;
        last = Long.MIN_VALUE;
        for (Task task : tasks) {
            first = Math.min(first, MyUtil.getBeginingTime(task.getTask_start_date()));
            // The +1 makes last exclusive, one past the ending time, matching how the bar ends are
            // drawn in onDraw.
            last = Math.max(last, MyUtil.getEndingTime(task.getTask_finished_date()) + 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 with 3 tasks the height is 48 + 3 × 80 = 288 px, resolved
        // against the parent's limit.
        int height = (int) (headerHeight + tasks.size() * rowHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tasks.isEmpty()) return;
        // The bars use only the width to the right of the label column.
        float chartWidth = getWidth() - labelWidth;
        float textSize = textPaint.getTextSize();
        canvas.drawText(MyUtil.getStringDate(new Date(first)), labelWidth, textSize, textPaint);
        // last - 1 turns the exclusive bound back into the final moment, so the label shows the
        // last day itself.
        String end = MyUtil.getStringDate(new Date(last - 1));
        canvas.drawText(end, getWidth() - textPaint.measureText(end), textSize, textPaint);
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            float top = headerHeight + i * rowHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            // The name is cut with an ellipsis to the label width minus one text size, which
            // leaves a gap before the bars.
            CharSequence name = TextUtils.ellipsize(task.getTask_name(), textPaint, labelWidth - textSize, TextUtils.TruncateAt.END);
            // A baseline at the row's middle plus half the text size roughly centres the text
            // vertically in the row.
            canvas.drawText(name, 0, name.length(), 0, top + (rowHeight + textSize) / 2, textPaint);
            float left = labelWidth + x(MyUtil.getBeginingTime(task.getTask_start_date()), chartWidth);
            float right = labelWidth + x(MyUtil.getEndingTime(task.getTask_finished_date()) + 1, chartWidth);
            // Fraction done, capped at 1: 30 of 40 fills three quarters of the bar, and 50 of 40
            // fills all of it.
            float done = (float) Math.min(1, task.getTask_volume_of_work_done() / task.getTask_volume_of_works());
            // The bar fills the middle half of the row, from a quarter to three quarters of its
            // height; the done part is drawn over its left end.
            canvas.drawRect(left, top + rowHeight / 4, right, top + rowHeight * 3 / 4, barPaint);
            canvas.drawRect(left, top + rowHeight / 4, left + (right - left) * done, top + rowHeight * 3 / 4, donePaint);
        }
    }

    /**
     * Linear map of a time onto the chart width: with first = 0, last = 10 days and a width of 300
     * px, day 5 lands at 150 px.
     */
    private float x(long time, float chartWidth) {
        return (float) (time - first) / (last - first) * chartWidth;
    }
}
