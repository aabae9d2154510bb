package com.prirovia.sitemanager.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts, Bengali digits, the e-mail check and a few view and bitmap sizes.
 */
public class MyUtil {

    /**
     * Day text such as "05 Mar 2019": one text per day (it keys per-day groups), read back by
     * getDate and by Date(String). English month names keep it parseable in any locale.
     */
    private static final String DATE_FORMAT = "dd MMM yyyy";

    public static String getStringDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    public static Date getDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(date);
    }

    /**
     * The first millisecond of the day of time.
     */
    public static long getBeginingTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the day of time.
     */
    public static long getEndingTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getBeginingTime(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Month text such as "March 2019".
     */
    public static String getMonthYear(Date date) {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * Replaces the digits 0-9 with Bengali digits; other characters stay.
     */
    public static String convertToBangla(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) ('\u09e6' + (c - '0')) : c);
        }
        return builder.toString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The height the view takes with all of its content at its current width (any width before
     * it is laid out), whatever height it has now.
     */
    public static int getFullHeight(View view) {
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The screen's width (x) and height (y) in pixels.
     */
    public static Point getScreenDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
