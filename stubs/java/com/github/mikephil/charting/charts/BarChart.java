package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart's BarChart: a bar per entry from zero to its value, in the colour
 * that its set's getColor(index) gives, with the value written above the bar (below a negative
 * one) or inside its end.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light bar behind each bar, over the whole height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = data.getBarWidth() / 2;
        float base = toPixelY(Math.max(yMin, Math.min(0, yMax)));
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = toPixelX(entry.getX() - halfWidth);
                float right = toPixelX(entry.getX() + halfWidth);
                float end = toPixelY(entry.getY());
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(base, end), right, Math.max(base, end), paint);
                if (set.isDrawValuesEnabled()) {
                    valuePaint();
                    boolean up = entry.getY() >= 0;
                    float offset = drawValueAboveBar == up ? -4 * dp : 4 * dp + paint.getTextSize();
                    // The stub picks dark grey above the bar and white inside it. MPAndroidChart
                    // takes the value colour from the data set, black by default, in both cases.
                    paint.setColor(drawValueAboveBar ? Color.DKGRAY : Color.WHITE);
                    String text = data.getValueFormatter().getFormattedValue(entry.getY(), entry, s);
                    canvas.drawText(text, (left + right) / 2, end + offset, paint);
                }
            }
        }
    }
}
