/*
 * Counts the difference in calendar days in the default time zone.
 */
package com.zenvavia.jmsmk.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * date2 比 date1 晚几个自然日（按本地日历，不看时分秒）
     */
    public static int differentDays(Date date1, Date date2) {
        return (int) (localDayNumber(date2) - localDayNumber(date1));
    }

    private static long localDayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding the zone and DST offsets in effect at that date makes floorDiv split days at
        // local midnight, so 23:30 and 00:30 the next day differ by 1.
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // floorDiv keeps dates before 1970 on the right day, where plain division would round
        // toward zero.
        return Math.floorDiv(date.getTime() + offset, DAY_MILLIS);
    }
}
