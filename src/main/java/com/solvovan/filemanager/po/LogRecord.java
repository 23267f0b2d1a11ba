/*
 * Parses one activity-manager event line from the system log into a timestamp in milliseconds, a
 * package name, an activity name and a numeric tag for the lifecycle event. All parsing happens in
 * the constructor; the setters only overwrite the parsed values. A line that does not match the
 * expected layout makes the constructor throw StringIndexOutOfBoundsException or
 * NumberFormatException.
 */
package com.solvovan.filemanager.po;

import java.util.Calendar;
import java.util.Date;

/**
 * 从系统日志提取的每条日志记录封装成这样的一个对象
 */
public class LogRecord {
    private String packagename;
    private long time;
    private int tag;
    private String activityname;

    /**
     * Event names compared exactly against the text between "am_" and '(' in the log line.
     */
    private static final String CREATE = "am_create_activity";
    private static final String RESTART = "am_restart_activity";
    private static final String RESUME = "am_resume_activity";
    private static final String PAUSE = "am_pause_activity";
    private static final String DESTROY = "am_destroy_activity";

    public static final int TAG_CREATE = 1;
    public static final int TAG_RESTART = 2;
    public static final int TAG_RESUME = 3;
    public static final int TAG_PAUSE = 4;
    public static final int TAG_DESTROY = 5;
    /**
     * Used for any event name that matches none of the five names above.
     */
    public static final int TAG_UNDEFINE = 0;

    /**
     * The line must start with an 18-character "MM-dd HH:mm:ss.SSS" timestamp, and the event text
     * must come after it.
     */
    public LogRecord(String log){
        // 前18个字符是时间戳：MM-dd HH:mm:ss.SSS
        String month = log.substring(0,18).substring(0, 2);
        // Calendar months are zero-based, so "03" becomes 2, which is March.
        int m = Integer.parseInt(month) - 1;
        String days = log.substring(0,18).substring(3, 5);
        int d = Integer.parseInt(days);

        String hours = log.substring(0,18).substring(6, 8);
        int h = Integer.parseInt(hours);
        String minutes = log.substring(0,18).substring(9, 11);
        int minute = Integer.parseInt(minutes);
        String seconds = log.substring(0,18).substring(12, 14);
        int s = Integer.parseInt(seconds);
        String milsec = log.substring(0,18).substring(15, 18);
        int ms = Integer.parseInt(milsec);
        Calendar calender = Calendar.getInstance();
        // The log timestamp has no year, so the current date supplies the year; only the month
        // through millisecond fields are overwritten.
        calender.setTime(new Date());
        calender.set(Calendar.MONTH, m);
        calender.set(Calendar.DAY_OF_MONTH, d);
        calender.set(Calendar.HOUR_OF_DAY, h);
        calender.set(Calendar.MINUTE, minute);
        calender.set(Calendar.SECOND, s);
        calender.set(Calendar.MILLISECOND, ms);
        // For example, "03-15 10:20:30.123" gives 15 March of the current year at 10:20:30.123 in
        // the device's time zone.
        time = calender.getTimeInMillis();
        // 标签名在 "am_" 与 '(' 之间，包名在 '/' 前最后一个 ',' 之后，Activity 名在 '/' 与 ']' 之间
        String tagname =  log.substring((log.indexOf("am_",18)),
                (log.indexOf('(', log.indexOf("am_",18)))).trim();
        // For a line ending in "am_resume_activity( 12): [0,7,a.b.c/.Main]", the tag name is
        // "am_resume_activity", the package is the text after the last ',' before '/', "a.b.c",
        // and the activity is ".Main", the text from after '/' to ']'.
        packagename = log.substring(
                (log.lastIndexOf(',', log.indexOf('/', log.indexOf('(', log.indexOf("am_",18))))+1),
                (log.indexOf('/', log.indexOf('(', log.indexOf("am_",18))))).trim();
        activityname = log.substring((log.indexOf('/', log.indexOf('(', log.indexOf("am_",18))))+1,
                (log.indexOf(']', log.indexOf('/', log.indexOf('(', log.indexOf("am_",18)))))).trim();
        // An exact, case-sensitive match chooses the tag; the "am_resume_activity" example gives
        // TAG_RESUME, which is 3.
        if(tagname.equals(CREATE)){
            tag = TAG_CREATE;
        }else if(tagname.equals(DESTROY)){
            tag = TAG_DESTROY;
        }else if(tagname.equals(PAUSE)){
            tag = TAG_PAUSE;
        }else if(tagname.equals(RESTART)){
            tag = TAG_RESTART;
        }else if(tagname.equals(RESUME)){
            tag = TAG_RESUME;
        }else{
            tag = TAG_UNDEFINE;
        }
    }
    public String getPackagename() {
        return packagename;
    }
    public long getTime() {
        return time;
    }
    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public int getTag() {
        return tag;
    }
    public void setTag(int tag) {
        this.tag = tag;
    }
    public String getActivityname() {
        return activityname;
    }
    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }


}
