package com.velnelio.library_common.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** C: DateUtils' date parts and durations. */
public class DateUtilsTest {

    @Test
    public void datePartsAndDurations() {
        DateUtils.calendar.set(2025, Calendar.MARCH, 5);
        assertEquals("2025-3-5", DateUtils.getDate());
        assertEquals("1小时0分5秒", DateUtils.secondToTime(3605));
        assertEquals("2分5秒", DateUtils.secondToTime(125));
        assertEquals("59秒", DateUtils.secondToTime(59));
        assertEquals("25:01:01", DateUtils.getFormatHMS(90061999));
    }
}
