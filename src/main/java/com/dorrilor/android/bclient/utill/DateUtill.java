/*
 * Shifts dates held as yyyy-MM-dd strings by parsing them into a Calendar, adding days and
 * formatting again. Each call makes a fresh SimpleDateFormat, since that class is not thread-safe.
 * Unparseable input throws IllegalArgumentException with the input as the message.
 */
package com.dorrilor.android.bclient.utill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtill {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getDate() {
        return format().format(new Date());
    }

    public static String getSpecifiedDayBefore(String day) {
        return addDays(day, -1);
    }

    /**
     * 后一天；晚于今天时返回null
     */
    public static String getSpecifiedDayAfter(String day) {
        String next = addDays(day, 1);
        // Comparing the strings works because zero-padded yyyy-MM-dd sorts in date order, so
        // tomorrow and later give null.
        return next.compareTo(getDate()) > 0 ? null : next;
    }

    private static String addDays(String day, int n) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format().parse(day));
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
        c.add(Calendar.DAY_OF_MONTH, n);
        return format().format(c.getTime());
    }
}
