/*
 * Date and duration helpers built on the default-zone Calendar and SimpleDateFormat. Day
 * boundaries come from getDayStartMillis and getTodayStartMillis, which zero the hour, minute,
 * second and millisecond fields; isSameDay, isToday and formatSmartTime compare against those
 * starts. formatRelativeTime first normalizes both inputs with toMillis, so second and millisecond
 * timestamps can be mixed, and filterRecentTime keeps only its results that are under a day old.
 * The other methods split a millisecond or second count into hour, minute and second text.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 一天，毫秒值 */
    public static final long oneDayMillis = 24 * 3600 * 1000L;
    public static final long oneSecondMillis = 1000L;

    public static final long oneMinuteMillis = 60 * oneSecondMillis;
    public static final long oneHourMillis = 60 * oneMinuteMillis;

    public static final long fifteenDaysMillis = 15 * oneDayMillis;
    public static final long ninetyDaysMillis = 90 * oneDayMillis;

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // The fields are cleared on a calendar set to now in the default zone, so the result is
        // the local midnight that starts today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化 时间分类显示
     *
     * @param createdAt
     * @return
     */
    public static String formatSmartTime(long createdAt) {
        Calendar createdCal = Calendar.getInstance();
        createdCal.setTimeInMillis(createdAt);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());

        String dateFormat;

        // Both instants are first moved to their local day starts, so the difference is a whole
        // number of days, and rounding absorbs days that are 23 or 25 hours long. 0 means today
        // and -1 yesterday; any other value, future days included, falls through to the year
        // check.
        long dayDiff = Math.round((getDayStartMillis(createdAt) - getDayStartMillis(currentCal.getTimeInMillis())) / (double) oneDayMillis);

        if (dayDiff == 0) {
            dateFormat = "今天HH:mm";
        } else if (dayDiff == -1) {
            dateFormat = "昨天HH:mm";
        } else if (createdCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
            // Within the same year the month, day and time are shown; other years show the full
            // date with no time.
            dateFormat = "M-dd HH:mm";
        } else {
            dateFormat = "yyyy年MM月dd日";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat,
                                                                 Locale.getDefault());

        // format takes the long boxed as a Number and reads it as epoch milliseconds.
        return simpleDateFormat.format(createdAt);
    }

    /**
     * 判断两个时间是否在同一天
     *
     * @param dayMillis1
     * @param dayMillis2
     * @return
     */
    public static boolean isSameDay(long dayMillis1, long dayMillis2) {
        if (dayMillis1 == dayMillis2) {
            return true;
        }

        long startDay1 = getDayStartMillis(dayMillis1);

        // The second instant must lie in the half-open window [start of the first day, start + 24
        // hours); the window is a fixed 24 hours long, not the next local midnight.
        if (dayMillis2 < startDay1 || dayMillis2 >= startDay1 + oneDayMillis) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 格式化时长（分/秒）
     *
     * @param durationMillis 毫秒
     * @return
     */
    public static String formatDuration(long durationMillis) {
        // Example: 3,725,000 ms gives 3,725 seconds, ms = 5 (the seconds remainder) and m = 62,
        // then h = 1 and m = 2, producing "1时02分05秒". With no hours, 125,000 ms gives "02分05秒".
        int second = (int) (durationMillis / 1000);
        int ms = second % 60;

        int m = second / 60;
        int h = 0;

        if (m > 60) {
            h = m / 60;
            m = m % 60;
        }

        String timeStr;

        if (h > 0) {
            timeStr = String.format("%d时%02d分%02d秒", h, m, ms);
        } else {
            timeStr = String.format("%02d分%02d秒", m, ms);
        }

        return timeStr;
    }

    public static String formatHms(long durationMillis) {
        // Example: 3,725,000 ms gives h = 1, tempDuration = 125,000, m = 2 and s = 5, so the
        // result is "01:02:05". Hours are not capped, and values of 10 or more are printed without
        // padding.
        int h = (int) (durationMillis / oneHourMillis);
        long tempDuration = durationMillis - h * oneHourMillis;
        int m = (int) (tempDuration / oneMinuteMillis);

        int s = (int) ((tempDuration - m * oneMinuteMillis) / oneSecondMillis);

        String hText = h < 10 ? "0" + h : h + "";
        String mText = m < 10 ? "0" + m : m + "";
        String sText = s < 10 ? "0" + s : "" + s;

        return hText + ":" + mText + ":" + sText;
    }

    public static String formatMinuteSecond(long durationMillis) {
        // Minutes are not folded into hours: 3,725,000 ms gives "62:05".
        int m = (int) (durationMillis / oneMinuteMillis);
        int s = (int) ((durationMillis - m * oneMinuteMillis) / oneSecondMillis);

        String mText = m < 10 ? "0" + m : m + "";
        String sText = s < 10 ? "0" + s : "" + s;

        return mText + ":" + sText;
    }

    /**
     * 格式化日期
     *
     * @param date 毫秒
     * @return
     */
    public static String formatDate(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String formatDateTime(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    public static long getNextHourMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: 10:37:12 is cut down to 10:00:00 and then moved one hour ahead to 11:00:00. An
        // instant that is already exactly on the hour still moves a full hour ahead.
        return calendar.getTimeInMillis() + oneHourMillis;
    }

    public static long getDayStartMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        // 恢复时间
        calendar.setTime(new Date(timeInMillis));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 判断是否当天
     *
     * @param timeInMillis
     * @return
     */
    public static boolean isToday(long timeInMillis) {
        long todayStartMillis = getTodayStartMillis();

        return timeInMillis >= todayStartMillis
               && timeInMillis < todayStartMillis + oneDayMillis;
    }

    public static String[] splitDuration(long durationMillis) {
        // The same split as formatDuration, but all three parts are returned as zero-padded
        // strings, including hours when they are zero: 125,000 ms gives ["00", "02", "05"].
        long second = durationMillis / 1000;

        long ms = second % 60;
        long m = second / 60;
        long h = 0;

        if (m > 60) {
            h = m / 60;
            m = m % 60;
        }

        return new String[]{String.format("%02d", h),
                String.format("%02d", m), String.format("%02d", ms)};
    }

    /**
     * Takes seconds, not milliseconds: 125 gives "02:05" and 3,725 gives "01:02:05".
     */
    public static String formatClock(long second) {
        long s = second % 60;
        long m = second / 60;
        long h = 0;

        if (m > 60) {
            h = m / 60;
            m = m % 60;
        }

        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * 格式化为相对当前的时间
     *
     * @param time 目标时间
     * @param now 当前时间
     * @return
     */
    public static String formatRelativeTime(long time, long now) {
        // A zero in either argument is treated as absent and yields an empty string.
        if (time == 0 || now == 0) {
            return "";
        }

        time = toMillis(time);
        now = toMillis(now);

        if (now >= time) {
            // Differences under one second are raised to 1, so a time equal to now still takes the
            // elapsed branch.
            int diff = Math.max(1, (int) ((now - time) / 1000));
            String timeStr;

            // Examples in seconds: 45 gives "刚刚", 125 gives "2分钟前", 7,200 gives "2小时前" and 90,000
            // gives "1天前"; three days or more show only month and day.
            if (diff <= 60) {
                timeStr = "刚刚";
            } else if (diff < 60 * 60) {
                int minute = (int) Math.max(1, Math.floor(diff / 60));
                timeStr = minute + "分钟前";
            } else if (diff < 60 * 60 * 24) {
                int hour = (int) Math.floor(diff / (60 * 60));

                timeStr = hour + "小时前";
            } else if (diff > 60 * 60 * 24 && diff < 60 * 60 * 24 * 3) {
                int day = (int) Math.floor(diff / (60 * 60 * 24));
                timeStr = day + "天前";
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
                timeStr = formatter.format(time);
            }

            return timeStr;
        } else {
            // Future times: within the same year and month, a day-of-year gap of 0 shows the today
            // label and a gap of 1 the tomorrow label; everything else shows month, day and time.
            Calendar createdCal = Calendar.getInstance();
            createdCal.setTimeInMillis(time);

            Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(now);

            String dateFormat;

            if (createdCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) && createdCal.get(Calendar.MONTH) == targetCal.get(Calendar.MONTH)) {
                int dayOfYear = createdCal.get(Calendar.DAY_OF_YEAR) - targetCal.get(Calendar.DAY_OF_YEAR);

                if (dayOfYear == 0) {
                    dateFormat = "今天HH:mm";
                } else if (dayOfYear == 1) {
                    dateFormat = "明天HH:mm";
                } else {
                    dateFormat = "M-dd HH:mm";
                }
            } else {
                dateFormat = "M-dd HH:mm";
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());

            return simpleDateFormat.format(time);
        }
    }

    public static String filterRecentTime(long creationTime, long now) {
        String relativeTime = formatRelativeTime(creationTime, now);

        // Only the second-, minute- and hour-level labels are kept; day labels, formatted dates
        // and the empty result all map to "".
        if (relativeTime.contains("刚刚") || relativeTime.contains("分钟前") || relativeTime
            .contains("小时前")) {
            return relativeTime;
        } else {
            return "";
        }
    }

    public static boolean isMidnight() {
        Calendar calendar = Calendar.getInstance();

        // True for the whole minute 00:00 in the default zone.
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0;
    }

    public static long toMillis(long millis) {
        // Values above 10,000,000,000, or below zero, are taken as milliseconds; other values are
        // treated as seconds and multiplied by 1000, so 5,000,000,000 becomes 5,000,000,000,000.
        return isMillisTimestamp(millis) ? millis : 1000 * millis;
    }

    public static boolean isMillisTimestamp(long timestamp) {
        return timestamp > 10000000000L || timestamp < 0;
    }

    /**
     * 格式化时间：自定义格式
     *
     * @param millis
     * @param pattern 如："yyyy-MM-dd HH:mm"
     * @return
     */
    public static String formatWithPattern(long millis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(millis);
    }
}
