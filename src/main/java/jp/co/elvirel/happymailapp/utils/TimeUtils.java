/*
 * Formats and compares dates and times as strings. Methods that take string parts pass them
 * through StringUtils.changeStrtoHankaku, parse them with Integer.parseInt and zero-pad them with
 * a "00" DecimalFormat. Methods without input read the clock through Calendar.getInstance() in the
 * device's default zone. getStringCurrentTime instead formats in a fixed GMT+9 zone through one
 * lazily built, shared SimpleDateFormat. checkBefore parses two strings with getStringToDate and
 * compares the dates.
 */
package jp.co.elvirel.happymailapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.elvirel.happymailapp.R;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    /**
     * Built on the first getStringCurrentTime call and reused after that. Its zone is GMT+9 rather
     * than the device default.
     */
    private static SimpleDateFormat mSimpleDateFormat;

    public static String getStringCurrentTime(long aTime) {
        if (mSimpleDateFormat == null){
            mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        }
        Date date = new Date(aTime);

        return mSimpleDateFormat.format(date);
    }

    /**
     * Hour and minute are zero-padded, but strSecond is appended as given, with no padding or
     * conversion. Example: ("9","5","7",true) → "09:05:7". A non-numeric hour or minute makes
     * parseInt throw NumberFormatException.
     */
    public static String getNowTimeTohhmm(String strHour,String strMinute,String strSecond, boolean isNeedSecond){
        DecimalFormat df = new DecimalFormat("00");

        strHour = StringUtils.changeStrtoHankaku(strHour);
        strMinute = StringUtils.changeStrtoHankaku(strMinute);

        String str = df.format(Integer.parseInt(strHour)) + ":" + df.format(Integer.parseInt(strMinute));

        if(isNeedSecond) {
            str = str +  ":" + strSecond;
        }
        return str;
    }

    public static String getDateToyyyymmdd(Context context,String strYear, String strMonth, String strDay, boolean isNeedWeek, boolean isNeedUnitString){
        DecimalFormat df = new DecimalFormat("00");

        // 半角化
        strYear = StringUtils.changeStrtoHankaku(strYear);
        strMonth = StringUtils.changeStrtoHankaku(strMonth);
        strDay = StringUtils.changeStrtoHankaku(strDay);

        // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7), with index 0
        // empty, so DAY_OF_WEEK can index it directly. The names follow the default locale.
        DateFormatSymbols dfs = new DateFormatSymbols();
        final String[] days_of_week = dfs.getShortWeekdays();


        // Calendar is lenient by default, so parts out of range roll over. Month 13 becomes
        // January of the next year, and day 31 in a 30-day month becomes the 1st of the next
        // month, which changes the weekday shown.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(strYear));
        calendar.set(Calendar.MONTH, Integer.parseInt(strMonth) - 1); //カレンダーの月は0から数える.0だと1月になる.
        calendar.set(Calendar.DATE, Integer.parseInt(strDay));

        String str = "";

        // Only month and day are padded (3 → "03"). The year is printed as the converted input.
        strMonth = df.format(Integer.parseInt(strMonth));
        strDay = df.format(Integer.parseInt(strDay));

        if(isNeedUnitString){
            str = strYear + context.getString(R.string.unit_year)+strMonth+ context.getString(R.string.unit_month)+strDay+context.getString(R.string.unit_day);
        } else{
            str = strYear + "/" + strMonth + "/" + strDay;
        }


        // Adds a leading space and a trailing space around the bracket; getDateTommdd's weekday
        // text has neither.
        if(isNeedWeek){
            str = str + " (" + days_of_week[calendar.get(calendar.DAY_OF_WEEK)] +") ";
        }

        return str;
    }

    /**
     * Same parsing and rollover as getDateToyyyymmdd. The year is left out of the text but still
     * decides the weekday.
     */
    public static String getDateTommdd(Context context, String strYear, String strMonth, String strDay, boolean isNeedWeek, boolean isNeedUnitString){
        DecimalFormat df = new DecimalFormat("00");

        // 半角化
        strYear = StringUtils.changeStrtoHankaku(strYear);
        strMonth = StringUtils.changeStrtoHankaku(strMonth);
        strDay = StringUtils.changeStrtoHankaku(strDay);

        DateFormatSymbols dfs = new DateFormatSymbols();
        final String[] days_of_week = dfs.getShortWeekdays();


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(strYear));
        calendar.set(Calendar.MONTH, Integer.parseInt(strMonth) - 1); //カレンダーの月は0から数える.0だと1月になる.
        calendar.set(Calendar.DATE, Integer.parseInt(strDay));

        String str = "";

        strMonth = df.format(Integer.parseInt(strMonth));
        strDay = df.format(Integer.parseInt(strDay));

        if(isNeedUnitString){
            str = strMonth + context.getString(R.string.unit_month) + strDay + context.getString(R.string.unit_day);
        } else{
            str = strMonth + "/" + strDay;
        }


        if(isNeedWeek){
            str = str + "(" + days_of_week[calendar.get(calendar.DAY_OF_WEEK)] +")";
        }

        return str;
    }

    public static int calcuNowTimeMinute(){
        Calendar calendar = Calendar.getInstance();

        // Minutes since local midnight, 0 to 1439. Example: 13:45 → 13*60+45 = 825.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    public static int calcuNowTimeSecond(){
        Calendar calendar = Calendar.getInstance();

        // Seconds since local midnight, 0 to 86399. Example: 13:45:30 → 825*60+30 = 49530.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * 現在時間をhhmmss形式で取得する
     */
    public static String getNowTimehhmmss(boolean isNeedColon,boolean isNeedMissionSecond){
        // All fields come from one Calendar snapshot, so they cannot straddle a second boundary.
        Calendar calendar = Calendar.getInstance();
        DecimalFormat df = new DecimalFormat("00");
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milli = calendar.get(Calendar.MILLISECOND);

        String sHour = df.format(hour);
        String sMinute = df.format(minute);
        String sSecond = df.format(second);
        // The "000" pattern always gives three digits. Example: 7 → "007", 345 → "345".
        String sMilli = new DecimalFormat("000").format(milli);

        String str = "";

        if(isNeedColon){
            str = sHour + ":" + sMinute + ":" + sSecond;
        } else {
            str = sHour + sMinute + sSecond;
        }

        // Example: 9:05:07.042 gives "09:05:07:042" with colons and "090507042" without.
        if(isNeedMissionSecond){
            if(isNeedColon){
                str = str + ":" + sMilli;
            } else {
                str = str + sMilli;
            }
        }

        return str;
    }

    /**
     * 本日の日付を m/d形式で取得する
     */
    public static String getTodayStrmmdd(boolean isNeedSlash){
        Calendar calendar = Calendar.getInstance();
        DecimalFormat df = new DecimalFormat("00");
        // Calendar.MONTH counts from 0, so 1 is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String sMonth = df.format(month);
        String sDay = df.format(day);

        String str;
        if(isNeedSlash){
            str = sMonth + "/" + sDay;
        } else {
            str = sMonth + sDay;
        }
        return str;
    }

    /**
     * 本日の日付を Y/m/d形式で取得する
     */
    public static String getTodayStryyyymmdd(boolean isNeedSlash){
        Calendar calendar = Calendar.getInstance();
        DecimalFormat df = new DecimalFormat("00");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String sYear = String.valueOf(year);
        String sMonth = df.format(month);
        String sDay = df.format(day);

        String str;
        if(isNeedSlash){
            str = sYear + "/" + sMonth + "/" + sDay;
        } else {
            str = sYear + sMonth + sDay;
        }
        return str;
    }

    /*----------------------------------------------------------
	 * 日付変換
	 *----------------------------------------------------------*/
    public static Date getStringToDate(String str, String format) {
        // Locale.US makes month and weekday names in the pattern parse as English whatever the
        // device locale; the zone is the device default. On failure the ParseException is printed
        // and null is returned.
        SimpleDateFormat sl = new SimpleDateFormat(format,
                java.util.Locale.US);
        Date date = null;
        try {
            date = sl.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }
    public static String getFrontday(String tanormal ,int count) {

        return "";
    }

    public static boolean checkBefore(String Aymd, String BYmd,
                                      String dateFormat) throws ParseException {
        // An unparseable string gives null here, and the comparison below then throws
        // NullPointerException. Otherwise the result is true when A is the same instant as B or
        // later, and false when A is earlier.
        Date a = getStringToDate(Aymd, dateFormat);
        Date b = getStringToDate(BYmd, dateFormat);

        // 日付値 A と B の比較
        if (a.compareTo(b) == 0) { // A と B が同じ日付を指す場合
            return true;
        } else if (b.before(a)) { // 日付 A が B より後のときは true
            return true;
        } else { // 日付 A が B より前のときは false
            return false;
        }

    }
}
