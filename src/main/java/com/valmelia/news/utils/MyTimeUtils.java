/*
 * Converts between millisecond timestamps, formatted date strings and display text for dates,
 * weekdays and elapsed time. Parsing and formatting methods build a fresh SimpleDateFormat from a
 * pattern on each call, while StringData and GetBeforeDate read Calendar fields and write them
 * into the shared static fields before building their result. Failed parses are printed or logged
 * and become 0, an empty string, the input itself or the current time, depending on the method.
 */
package com.valmelia.news.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyTimeUtils {
    /**
     * Scratch values shared by StringData and GetBeforeDate; each of these calls overwrites them
     * before reading them.
     */
    private static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;
    private static String mWeek;
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_DATE2=new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE3=new SimpleDateFormat("HH:mm");

    private MyTimeUtils() {
        // Thrown so the class cannot be instantiated, even through reflection; callers use its
        // static methods.
        throw new AssertionError();
    }


    /**
     * 字符串形式的日期转化为日期初始化标准
     *
     * @param dateFormatStr ：想要转化的日期格式
     * @return SimpleDateFormat
     */
    private static SimpleDateFormat getSimpleDateFormat(String dateFormatStr) {
        // The pattern is applied with the device's default locale and time zone.
        return new SimpleDateFormat(dateFormatStr);
    }

    /**
     * 将毫秒未单位的时间转化为字符串日期
     *
     * @param timeInMillis : 从1970.1.1.0开始的毫秒计数
     * @param dateFormatStr ：想要转化的日期格式
     * @return String
     */
    public static String getTime(long timeInMillis, String dateFormatStr) {

        // The device's default time zone decides the text: getTime(0, "yyyy-MM-dd") gives
        // "1970-01-01" when that zone is UTC.
        return getSimpleDateFormat(dateFormatStr).format(new Date(timeInMillis));
    }


    /**
     * 获取当前时间的毫秒值
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间的字符串
     *
     * @param dateFormatStr
     * @return
     */
    public static String getCurrentTimeInString(String dateFormatStr) {
        return getTime(getCurrentTimeInLong(), dateFormatStr);
    }
    /**
     * 获取对应日期的毫秒值
     *
     * @param timeStr
     * @return
     */
    public static long getTimeInLong(String timeStr, String dateFormatStr) {
        SimpleDateFormat sdf = getSimpleDateFormat(dateFormatStr);
        Date d = null;
        try {
            // parse reads from the start of timeStr and may stop before trailing text; a mismatch
            // throws ParseException and leaves d null.
            d = sdf.parse(timeStr);
        } catch (ParseException e) {
            Log.i("OTH", "时间格式转换异常");
            e.printStackTrace();
        }
        // A string that does not parse gives 0, as getEndTime gives "" for one.
        return d == null ? 0 : d.getTime();
    }


    /**
     * 日期、星期的格式化
     *
     * @return String
     */
    public static String StringData() {
        Calendar c = Calendar.getInstance();
        // Fields are read in UTC+8 whatever the device zone is, so near midnight the date can
        // differ from the local date.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // WEEK_OF_MONTH depends on the first day of week and minimal days taken from the default
        // locale.
        mWeek = String.valueOf(c.get(Calendar.WEEK_OF_MONTH));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value is replaced by its
        // Chinese weekday character.
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        // Month and day are not zero-padded here, so month 3 and day 5 appear as 3 and 5.
        return mYear + "年" + mMonth + "月" + mDay + "日" + "第" + mWeek + "周"
                + "/星期" + mWay;
    }

    public static void GetWeekTime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int start = calendar.getFirstDayOfWeek();
        int end = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // Prints one date for each value from getFirstDayOfWeek up to, but not including,
        // getMaximum(DAY_OF_WEEK), which is 7, with each one set within the current week.
        for (int i = start; i < end; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, i);
            System.out.println(calendar.getTime());
        }
    }

    /**
     * 说明 : 从给定日期起向前获取7天的日期字符串数组(月、日、星期)
     *
     * @param time 格式为 yyyy-MM-dd HH:mm:ss
     * @return String[][]
     */

    @SuppressLint("SimpleDateFormat")
    public String[][] GetBeforeDate(String time) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            // If time does not parse, the exception is printed and c stays at the current moment,
            // so the seven rows count back from now.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Row 0 is the given date and row 6 is six days earlier; each row holds {month, day,
        // weekday}.
        String[][] mWeekdates = new String[7][];
        for (int i = 0; i < 7; i++) {

            String[] mWeekdate = new String[3];
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
            // Pads to two digits, so month 3 becomes "03" and day 9 becomes "09".
            if(mMonth.length()<2){
                mMonth="0"+mMonth;
            }
            mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if(mDay.length()<2){
                mDay="0"+mDay;
            }
            // The weekday is read before the step back, so row i describes the date i days before
            // time.
            mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
            // From a Tuesday start, rows 0 to 6 are Tuesday, Monday, and so on back to Wednesday.
            c.setTimeInMillis(c.getTimeInMillis() - (long) 1 * 24 * 60 * 60 * 1000);

            if ("1".equals(mWay)) {
                mWay = "日";
            } else if ("2".equals(mWay)) {
                mWay = "一";
            } else if ("3".equals(mWay)) {
                mWay = "二";
            } else if ("4".equals(mWay)) {
                mWay = "三";
            } else if ("5".equals(mWay)) {
                mWay = "四";
            } else if ("6".equals(mWay)) {
                mWay = "五";
            } else if ("7".equals(mWay)) {
                mWay = "六";
            }

            System.out.println(mMonth + "." + mDay + "星期" + mWay);

            mWeekdate[0] = mMonth;
            mWeekdate[1] = mDay;
            mWeekdate[2] = mWay;

            mWeekdates[i] = mWeekdate;
        }

        return mWeekdates;
    }

    /**
     * 将starttime开始加上duration秒后的时间戳输出
     *
     * @param starttime
     * @param duration 单位为：秒
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String getEndTime(String starttime, long duration) {
        String endTimed = "";
        try {
            Calendar c = Calendar.getInstance();
            // Parsing and formatting both use the default zone, so a start ending 23:59:30 with
            // duration 60 rolls over to 00:00:30 of the next day.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(starttime));
            // A negative duration moves the time earlier.
            Date date = new Date(c.getTimeInMillis() + (long) 1000 * duration);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            endTimed = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return endTimed;
    }


    /**
     * 将结束时间向前推移miao秒，结果晚于开始时间时返回推移后的时间，否则返回开始时间
     */
    public static String ChangeTimeStr(String start ,String end ,int miao ) {
        try {
            // Both strings must be 14 digits, year through second, with no separators.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            long starttime = startDate.getTime();
            long endtime = endDate.getTime();


            // With end 12:00:10 and miao 30, newTime is 11:59:40; if start is 11:59:50, newTime is
            // not later, so start comes back unchanged.
            long newTime = endtime - miao*1000;
            if (newTime>starttime){
                start=sdf.format(new Date(newTime));
            }
        } catch (ParseException e) {
            Log.i("OTH", "结束时间向前推移异常");
            e.printStackTrace();
            // If either string fails to parse, the result is an empty string rather than start.
            start="";
        }

        return start;

    }

    /**
     * Takes characters 8 to 13 of a compact yyyyMMddHHmmss string, so a string ending in 235959
     * gives 23:59:59; input shorter than 14 characters throws StringIndexOutOfBoundsException.
     */
    public static String getTimeHHMMSS(String time) {
        String hour = time.substring(8, 10);
        String minute = time.substring(10, 12);
        String second = time.substring(12, 14);
        return hour + ":" + minute + ":" + second;
    }

    /*
 * 将时间字符串转为距今的间隔描述
 */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeJG(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date timeDate = null;
        try {
            timeDate = sdf.parse(timeStr);
        } catch (ParseException e) {
            MyLogUtils.i("获取间隔时间错误");
            // A time in another form is shown as the server gave it.
            return timeStr;
        }
        long releaseTime = timeDate.getTime();
        long nowTime = System.currentTimeMillis();
        // Math.abs makes future times read the same as past ones, so a time five minutes ahead
        // also gives 5分钟前.
        long jgTime = Math.abs(nowTime - releaseTime);
        String s;
        // Each bucket truncates to whole units: 59 seconds gives 刚刚, 119 seconds gives 1分钟前, and 3
        // hours 59 minutes gives 3小时前.
        if (jgTime < 60000) {
            s = "刚刚";
        } else if (jgTime >= 60000 && jgTime < 60*60*1000) {
            int min = (int) (jgTime / 60000);
            s = min+"分钟前";
        } else if (jgTime >= 60*60*1000 && jgTime < 24*60*60*1000) {
            int hour = (int) (jgTime / (60*60*1000));
            s = hour+"小时前";
        } else if (jgTime >= 24*60*60*1000 && jgTime < 30L*24*60*60*1000) {
            int day = (int) (jgTime / (24*60*60*1000));
            s = day+"天前";
        } else if (jgTime >= 30L*24*60*60*1000 && jgTime < 12L*30*24*60*60*1000) {
            int month = (int) (jgTime / (30L*24*60*60*1000));
            s = month+"个月前";
        } else {
            int year = (int) (jgTime / (12L*30*24*60*60*1000));
            s = year+"年前";
        }

        return s;
    }

}
