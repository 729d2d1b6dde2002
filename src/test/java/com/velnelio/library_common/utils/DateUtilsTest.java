/*
 * Checks DateUtils' unpadded date for today and its spelling of second and millisecond counts as
 * durations.
 */
package com.velnelio.library_common.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** DateUtils' date parts and durations. */
public class DateUtilsTest {

    @Test
    public void datePartsAndDurations() {
        DateUtils.calendar.add(Calendar.DAY_OF_MONTH, -3); // the class was loaded three days ago
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), DateUtils.getDate());
        assertEquals("1小时0分5秒", DateUtils.secondToTime(3605));
        assertEquals("2分5秒", DateUtils.secondToTime(125));
        assertEquals("59秒", DateUtils.secondToTime(59));
        // 90061999 ms is 90061 s, or 25 h 1 min 1 s; the last 999 ms are dropped and hours run
        // past 24.
        assertEquals("25:01:01", DateUtils.getFormatHMS(90061999));
    }
}
