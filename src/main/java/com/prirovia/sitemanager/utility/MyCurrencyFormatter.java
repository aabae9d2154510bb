/*
 * Formats chart values as currency labels, using a pattern with grouping and at most one decimal.
 */
package com.prirovia.sitemanager.utility;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;

/**
 * Chart values as the currency, a space and the value, e.g. "Tk 1,500.5".
 */
public class MyCurrencyFormatter implements IValueFormatter {
    private final String currency;
    /**
     * Decimals are rounded to one place and a trailing zero is dropped, e.g. 1234.56 gives
     * "1,234.6" and 20.0 gives "20". Separators follow the default locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.#");

    public MyCurrencyFormatter(String currency) {
        this.currency = currency;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return currency + " " + format.format(value);
    }
}
