package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: a plain View that keeps the data, axes and
 * formatters it is given and draws the axis labels and grid; LineChart and BarChart draw the data
 * on it. Where fewer x units are visible than the data spans, a horizontal drag scrolls. There is
 * no zoom, highlight or animation.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float scrollX;
    private float maxScrollX;
    private float lastTouchX;

    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float dp;
    protected final RectF content = new RectF();
    private float xStart;
    private float xScale;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(T data) {
        this.data = data;
        scrollX = 0;
        invalidate();
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The stand-in draws the data at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** At most this many x units are shown at once; a horizontal drag reaches the rest. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        // The limit is kept and applied at every draw, so calling this before setData works here.
        // MPAndroidChart turns it into a zoom limit from the x range held at the time of the call.
        visibleXRangeMaximum = maxXRange;
    }

    /** Room, in x units, left on each side of the outermost entries. */
    protected abstract float xPadding();

    /** Draws the data sets inside content, through toPixelX and toPixelY. */
    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        return content.left + (x - xStart) * xScale - scrollX;
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Readies the paint for value labels in the data's size and typeface. */
    protected void valuePaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * dp);
        paint.setTypeface(data.getValueTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(null);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        // Both start at zero, so unless an axis minimum is set the y range always takes in zero,
        // and negative data gets a fixed tenth of the range below it. MPAndroidChart instead
        // follows the data's own lowest and highest values and pads both ends by the axis's space
        // percentages.
        float dataMin = 0, dataMax = 0;
        for (int s = 0; data != null && s < data.getDataSets().size(); s++) {
            IDataSet<? extends Entry> set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                dataMin = Math.min(dataMin, e.getY());
                dataMax = Math.max(dataMax, e.getY());
            }
        }
        if (xMin > xMax) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float pad = xMin == xMax ? Math.max(xPadding(), 0.5f) : xPadding();
        xStart = xMin - pad;
        float xRange = xMax - xMin + 2 * pad;
        // One axis's minimum and top space set the range for both sides here; in MPAndroidChart
        // each y axis keeps its own range.
        YAxis axis = axisLeft.isEnabled() ? axisLeft : axisRight;
        yMin = Float.isNaN(axis.getAxisMinimum()) ? dataMin : axis.getAxisMinimum();
        yMax = dataMax > yMin ? dataMax : yMin + 1;
        float yRange = yMax - yMin;
        yMax += yRange * axis.getSpaceTop() / 100f;
        if (yMin < 0 && Float.isNaN(axis.getAxisMinimum())) {
            yMin -= yRange * 0.1f;
        }

        List<Float> xValues = new ArrayList<>();
        List<String> xLabels = new ArrayList<>();
        float visibleRange = Math.min(xRange, visibleXRangeMaximum);
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float step = granularity * Math.max(1, (float) Math.ceil(visibleRange / (granularity * xAxis.getLabelCount())));
        float labelWidth = 0;
        for (float x = xMin; x <= xMax; x += step) {
            xValues.add(x);
            xLabels.add(xAxis.getFormattedLabel(x));
            labelWidth = Math.max(labelWidth, paint.measureText(xLabels.get(xLabels.size() - 1)));
        }
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float labelBand = (float) (Math.abs(Math.sin(angle)) * labelWidth + Math.abs(Math.cos(angle)) * paint.getTextSize()) + 4 * dp;
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;

        content.set(16 * dp, 16 * dp, getWidth() - 16 * dp, getHeight() - 8 * dp);
        if (xAxis.isEnabled()) {
            if (xAtBottom) content.bottom -= labelBand;
            else content.top += labelBand;
        }
        content.left += yLabelsWidth(axisLeft);
        content.right -= yLabelsWidth(axisRight);
        xScale = content.width() / visibleRange;
        maxScrollX = Math.max(0, xRange * xScale - content.width());
        scrollX = Math.min(scrollX, maxScrollX);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, -1);
        drawYAxis(canvas, axisRight, content.right, 1);

        canvas.save();
        if (maxScrollX > 0) {
            canvas.clipRect(content.left, 0, content.right, getHeight());
        }
        if (xAxis.isEnabled()) {
            float bandTop = xAtBottom ? content.bottom + 4 * dp : content.top - labelBand;
            for (int i = 0; i < xValues.size(); i++) {
                float px = toPixelX(xValues.get(i));
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                if (angle == 0) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xLabels.get(i), px, bandTop + paint.getTextSize(), paint);
                } else {
                    canvas.save();
                    canvas.rotate(xAxis.getLabelRotationAngle(), px, bandTop);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(xLabels.get(i), px, bandTop + paint.getTextSize() / 3, paint);
                    canvas.restore();
                }
            }
        }
        drawData(canvas);
        canvas.restore();
    }

    private float yLabelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(yLabelValue(axis, i))));
        }
        return width + 4 * dp;
    }

    private float yLabelValue(YAxis axis, int i) {
        return yMin + i * (yMax - yMin) / Math.max(1, axis.getLabelCount() - 1);
    }

    /** Side -1 draws the axis at the left edge x, side 1 at the right edge. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, int side) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = yLabelValue(axis, i);
            float py = toPixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign((side < 0) == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float gap = (outside ? 2 : -2) * dp * side;
                canvas.drawText(axis.getFormattedLabel(value), x + gap, py + paint.getTextSize() / 3, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            canvas.drawLine(content.left, toPixelY(0), content.right, toPixelY(0), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxScrollX <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The view moves one for one with the finger and stops as soon as it lifts;
            // MPAndroidChart also keeps scrolling for a while after a fling.
            scrollX = Math.max(0, Math.min(maxScrollX, scrollX + lastTouchX - event.getX()));
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
