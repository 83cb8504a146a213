/*
 * Checks AppUtils.convertDate and isSameDay on times built in the default time zone, so the
 * expected days hold wherever the test runs.
 */
package com.ralrovo.statussaver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrovo.statussaver.AppTest;

import org.junit.Test;

import java.util.Calendar;

/** The dates of the story and history screens. */
public class AppUtilsTest extends AppTest {

    /** A local time of the default time zone, as a string of epoch milliseconds. */
    private static String at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's milliseconds and other fields, so each call gives
        // exactly the second asked for.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return Long.toString(calendar.getTimeInMillis());
    }

    @Test
    public void convertDateSaysTodayOrDayWithMixedMonthNameAndYear() {
        assertEquals("Today", AppUtils.convertDate(Long.toString(System.currentTimeMillis())));
        // Month names are mixed: full for March and June, three letters for January and four for
        // September, and the day always has two digits.
        assertEquals("05 March 2023", AppUtils.convertDate(at(2023, Calendar.MARCH, 5, 12, 0, 0)));
        assertEquals("09 Jan 2021", AppUtils.convertDate(at(2021, Calendar.JANUARY, 9, 0, 0, 1)));
        assertEquals("30 Sept 2020", AppUtils.convertDate(at(2020, Calendar.SEPTEMBER, 30, 23, 59, 59)));
        assertEquals("01 June 2019", AppUtils.convertDate(at(2019, Calendar.JUNE, 1, 8, 0, 0)));
    }

    @Test
    public void isSameDayComparesLocalCalendarDays() {
        assertTrue(AppUtils.isSameDay(at(2023, Calendar.MARCH, 5, 0, 0, 0), at(2023, Calendar.MARCH, 5, 23, 59, 59)));
        // One second across midnight makes a different day.
        assertFalse(AppUtils.isSameDay(at(2023, Calendar.MARCH, 5, 23, 59, 59), at(2023, Calendar.MARCH, 6, 0, 0, 0)));
        // Day 60 of both years.
        assertFalse(AppUtils.isSameDay(at(2022, Calendar.MARCH, 1, 10, 0, 0), at(2023, Calendar.MARCH, 1, 10, 0, 0)));
    }

    @Test(expected = NumberFormatException.class)
    public void convertDateOfNonNumericTimeThrows() {
        // The string is parsed as a number, with no fallback for words.
        AppUtils.convertDate("yesterday");
    }
}
