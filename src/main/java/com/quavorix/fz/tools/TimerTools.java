/*
 * Date helpers that parse and format fixed patterns, find ages and day, week and month starts, and
 * phrase a time as a relative text label. Each method builds its own Calendar or SimpleDateFormat,
 * so calls share no formatter state. The relative-label methods cut both times to seconds,
 * subtract, and bucket the difference into minutes, hours, days, 30-day months and 360-day years
 * with truncating division.
 */
package com.quavorix.fz.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimerTools {

    public static Date toDate(long time) {
        return new Date(time);
    }

    /**
     * Turns each T into a space so text with a T between date and time parses. Trailing text such
     * as fractional seconds is ignored, and unparseable input returns null.
     */
    public static Date toDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(str.replaceAll("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }




    /**
     * Whole years from birthDay to now, one less while this year's birthday is still ahead: born
     * on day 10 of a month and checked on day 9 of that month ten years later gives 9. A future
     * birthDay throws IllegalArgumentException.
     */
    public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        // The current fields must be read before cal is reset to birthDay; in the other order,
        // birthDay would be compared with itself.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }


    /**
     * Locale.US keeps digits and separators fixed whatever the device language.
     */
    public static String getStringDate(Date date, DateType type) {
        SimpleDateFormat formatter = new SimpleDateFormat(type.format, Locale.US);
        return formatter.format(date);
    }

    /**
     * Formats today shifted by offset days, negative for the past, with Calendar.add carrying into
     * month and year; unlike getStringDate, it uses the default locale.
     */
    public static String getDayOffDate(int offset, DateType type) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        SimpleDateFormat format = new SimpleDateFormat(type.format);
        return format.format(calendar.getTime());
    }

    public static long getDayInit(long time) {
        // Cuts to midnight in UTC+8. For example, 90,000,000 ms (09:00 on day 2 there) gives
        // 57,600,000.
        return time - (time + 60 * 60 * 8 * 1000) % (60 * 60 * 24 * 1000);
    }

    public static long getWeekInit(long time) {
        // The epoch fell on a Thursday. Adding 3 days and 8 hours before the week modulo puts the
        // cut on Monday 00:00 in UTC+8. The 604,800,000 ms week still fits in an int.
        return time - (time + 60 * 60 * 80 * 1000) % (60 * 60 * 24 * 7 * 1000);
    }

    /**
     * Local midnight on the 1st of the month that lies month months back. Date normalizes a
     * negative month into the prior year, so month 2 in January gives the 1st of November.
     */
    public static long getMonthInit(int month) {
        Date date = new Date(System.currentTimeMillis());
        return new Date(date.getYear(), date.getMonth() - month, 1).getTime();
    }

    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int weak = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday-first 1..7 to Monday-first 1..7: Monday's 2 becomes 1 and
        // Sunday's 1 becomes 7.
        weak = weak == Calendar.SUNDAY ? 7 : weak - 1;
        return weak;
    }

    /**
     * Labels a future yyyy-MM-dd HH:mm:ss time, parsed in the default time zone, by how far ahead
     * it is. Past times get the ended label, and unparseable text is returned as is.
     */
    public static String datestrToStrAfter(String datestr) {
        String info;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestr;
        }
        long fen_out = date.getTime() / 1000;
        long fen_now = System.currentTimeMillis() / 1000;
        long fen = fen_out - fen_now;
        if (fen < 0) {
            info = "已结束";
            return info;
        } else if (fen < 60 & fen >= 0) {
            info = "即将结束";
            return info;
        } else if (fen >= 60 & fen < 3600) {
            fen /= 60;
            info = fen + "分钟后";
            return info;
        } else if (fen >= 3600 & fen < 60 * 60 * 24) {
            fen /= 3600;
            info = fen + "小时后";
            return info;
        } else if (fen >= 60 * 60 * 24 & fen < 60 * 60 * 24 * 30) {
            // Truncating division: 90,000 s is 25 hours, which gives 1 day. The month bucket
            // starts at 2,592,000 s and the year bucket at 31,104,000 s.
            fen /= 3600;
            fen /= 24;
            info = fen + "天后";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 & fen < 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            info = fen + "个月后";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            fen /= 12;
            info = fen + "年后";
            return info;
        } else {
            info = "很久很久以后";
            return info;
        }
    }

    /**
     * 获取几分钟之前、几小时之前、几天之前
     */
    public static String datestrToStr(String datestr) {
        String info;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestr;
        }
        long fen_out = date.getTime() / 1000;
        long fen_now = System.currentTimeMillis() / 1000;
        // The subtraction is reversed from datestrToStrAfter: a positive fen means the time is
        // past, and any future time falls into the just-now label.
        long fen = fen_now - fen_out;
        if (fen < 0) {
            info = "刚刚";
            return info;
        } else if (fen < 60 & fen >= 0) {
            info = "刚刚";
            return info;
        } else if (fen >= 60 & fen < 3600) {
            fen /= 60;
            info = fen + "分钟前";
            return info;
        } else if (fen >= 3600 & fen < 60 * 60 * 24) {
            fen /= 3600;
            info = fen + "小时前";
            return info;
        } else if (fen >= 60 * 60 * 24 & fen < 60 * 60 * 24 * 30) {
            fen /= 3600;
            fen /= 24;
            info = fen + "天前";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 & fen < 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            info = fen + "个月前";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            fen /= 12;
            info = fen + "年前";
            return info;
        } else {
            info = "很久很久以前";
            return info;
        }

    }



    /**
     * Same buckets and labels as the String overload, but fed epoch milliseconds directly, so no
     * parsing or time zone is involved: 7,200,000 ms ago gives 2 hours.
     */
    public static String datestrToStr(Long millis) {
        String info;
        Date date = new Date(millis);
        long fen_out = date.getTime() / 1000;
        long fen_now = System.currentTimeMillis() / 1000;
        long fen = fen_now - fen_out;
        if (fen < 0) {
            info = "刚刚";
            return info;
        } else if (fen < 60 & fen >= 0) {
            info = "刚刚";
            return info;
        } else if (fen >= 60 & fen < 3600) {
            fen /= 60;
            info = fen + "分钟前";
            return info;
        } else if (fen >= 3600 & fen < 60 * 60 * 24) {
            fen /= 3600;
            info = fen + "小时前";
            return info;
        } else if (fen >= 60 * 60 * 24 & fen < 60 * 60 * 24 * 30) {
            fen /= 3600;
            fen /= 24;
            info = fen + "天前";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 & fen < 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            info = fen + "个月前";
            return info;
        } else if (fen >= 60 * 60 * 24 * 30 * 12) {
            fen /= 3600;
            fen /= 24;
            fen /= 30;
            fen /= 12;
            info = fen + "年前";
            return info;
        } else {
            info = "很久很久以前";
            return info;
        }
    }

    /**
     * Returns 23:59:59.000 of the day before date, in the default time zone, whatever time of day
     * date had.
     */
    public static Date preDayLastHours(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // hour -1 rolls back into the previous day
        cal.set(Calendar.HOUR_OF_DAY, -1);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public enum DateType {
        YYMMDD("yyyy-MM-dd"),
        HHMMSS("HH:mm:ss"),
        YYMMSS("yyyy-MM-dd HH:mm:ss");

        private String format;

        DateType(String format) {
            this.format = format;
        }
    }

}
