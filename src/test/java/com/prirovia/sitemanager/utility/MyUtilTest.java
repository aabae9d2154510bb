/*
 * Checks MyUtil's date helpers, its digit conversion and its email check. In the date test,
 * 15:30:10 on 5 March 2019 is turned into the day's text. That text, parsed by MyUtil.getDate or
 * by the deprecated Date(String) constructor, gives back the day's getBeginingTime value. Every
 * instant from begin to end prints as the same text, and end + 1 is already the next day's
 * beginning.
 */
package com.prirovia.sitemanager.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class MyUtilTest {

    @Test
    @SuppressWarnings("deprecation")
    public void dateTextIsOneKeyPerDayAndParsesBack() throws Exception {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2019, Calendar.MARCH, 5, 15, 30, 10);
        long time = afternoon.getTimeInMillis();
        long begin = MyUtil.getBeginingTime(time);
        long end = MyUtil.getEndingTime(time);

        String text = MyUtil.getStringDate(new Date(time));
        assertEquals(begin, MyUtil.getDate(text).getTime());
        assertEquals(begin, new Date(text).getTime());
        assertEquals(text, MyUtil.getStringDate(new Date(begin)));
        assertEquals(text, MyUtil.getStringDate(new Date(end)));
        assertNotEquals(text, MyUtil.getStringDate(new Date(end + 1)));
        assertEquals(end + 1, MyUtil.getBeginingTime(end + 1));
    }

    @Test
    public void digitsBecomeBengaliDigits() {
        // Only the digits change to Bengali digits. The '.', '-', the space and the letters pass
        // through as they are.
        assertEquals("\u09e7\u09eb\u09e6\u09ef.\u09e6", MyUtil.convertToBangla("1509.0"));
        assertEquals("-\u09e8 Tk", MyUtil.convertToBangla("-2 Tk"));
    }

    @Test
    public void emailCheck() {
        assertTrue(MyUtil.isValidEmail("site.manager@example.com"));
        // An address is refused if it has no domain, contains a space, or has no '@' part.
        assertFalse(MyUtil.isValidEmail("site.manager@"));
        assertFalse(MyUtil.isValidEmail("site manager@example.com"));
        assertFalse(MyUtil.isValidEmail("example.com"));
    }
}
