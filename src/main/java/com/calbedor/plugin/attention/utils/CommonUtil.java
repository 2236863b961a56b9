/*
 * Static helpers for number and view-count text, relative time labels, click debouncing, version
 * lookup and date and timestamp conversion. Relative labels parse a seconds-precision string with
 * one shared SimpleDateFormat and compare it with the current time. Both click checks share one
 * lastClickTime, so a call to either one moves the window for the other. The version name is
 * cached after the first lookup through the plugin context that gives a non-empty value.
 */
package com.calbedor.plugin.attention.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.net.BaseServant;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /**
     * Divides num by unitNum and prints the result with savePoint decimals, treating a negative
     * savePoint as 0. For example, 12345 with 1, "w" and 10000 gives "1.2w".
     */
    public static String numConvertFormat(long num, int savePoint, String unit, float unitNum) {
        float numFloat = (float) num / unitNum;
        String reg = "%." + (savePoint < 0 ? 0 : savePoint) + "f";
        return String.format(reg, numFloat) + unit;
    }

    public static void releaseRequest(BaseServant servant) {
        if (servant != null) {
            servant.cancel();
        }
    }

    /**
     * Shared by fromToday2 and transferLongToDate, so both use the same pattern and the device's
     * default time zone.
     */
    private static SimpleDateFormat df = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    //（3分钟前，3-26）
    public static String fromToday2 (String timestr) {
        // Null or empty input, or a string that fails to parse, gives an empty string.
        if (TextUtils.isEmpty(timestr))
            return "";
        Date date;
        try {
            date = df.parse(timestr);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return transferDateToString(date);
    }

    @NonNull
    private static String transferDateToString(Date date) {
        long ONE_MINUTE = 60;
        long ONE_HOUR = 60 * ONE_MINUTE;
        long ONE_DAY = 24 * ONE_HOUR;
        // A "year" here is 360 days, so the last branch can only be reached for a date in the same
        // calendar year that is more than 360 days old.
        long ONE_YEAR = 360 * ONE_DAY;
        String datetime = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date nowDate = new Date();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(nowDate);

        // 完全传人的时间
        int year_ = calendar.get(Calendar.YEAR);
        int yearNow = calendarNow.get(Calendar.YEAR);
        // A different calendar year always prints the full date without zero padding, such as
        // 2018-3-5, even if it was only minutes ago.
        if (year_ != yearNow) {
            int month = calendar.get(Calendar.MONTH) + 1; // 0-11
            int day = calendar.get(Calendar.DAY_OF_MONTH); // 1-31
            return year_ + "-" + month + "-" + day;
        } else {
            // Works in whole seconds. A future date makes ago negative, so it falls into the first
            // branch.
            long time = date.getTime() / 1000;
            long now = nowDate.getTime() / 1000;
            long ago = now - time;
            if (ago <= 10) {//第一个
                datetime = "刚刚";
            } else if (ago <= 60) {
                datetime = ago  + "秒前";
            } else if (ago <= ONE_HOUR) {
                datetime = ago / ONE_MINUTE  + "分钟前";
            } else if (ago <= ONE_DAY) {
                datetime = ago / ONE_HOUR  + "小时前";
            } else if (ago <= ONE_YEAR) { //第二个
                int month = calendar.get(Calendar.MONTH) + 1;
                int day_ = calendar.get(Calendar.DAY_OF_MONTH);
                // ago is already more than one day here. For example, 200000 s gives 2 whole days,
                // so "2天前" is returned; from seven days on, the month-day form is used instead.
                if (ago / ONE_DAY < 7) {
                    return  ago / ONE_DAY  + "天前";
                }
                datetime = month + "-" + day_;
            } else {//第三个
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datetime = year + "-" + month + "-" + day;
            }
        }
        return datetime;
    }

    private static long lastClickTime;

    /**
     * 是否是连续点击
     * <p>
     * 1s内连续点击属于
     *
     * @return
     */
    public static boolean isFastDoubleClick() {

        // A gap of 0 ms counts as a new click. A fast click does not update lastClickTime, so the
        // window is measured from the last click that was let through.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        int space = 1000;
        if (0 < timeD && timeD < space) {
            return true;
        }
        lastClickTime = time;
        return false;

    }
    /**
     * Same check with a 500 ms window, sharing lastClickTime with isFastDoubleClick.
     */
    public static boolean isFastDoubleClick_500() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        int space = 500;
        if (0 < timeD && timeD < space) {
            return true;
        }
        lastClickTime = time;
        return false;

    }
    private static String currentVersionCode;

    public static String getVersionCode(){
        // Returns the package's versionName. A failure stores an empty string, so the next call
        // tries the lookup again.
        if(!TextUtils.isEmpty(currentVersionCode)){
            return currentVersionCode;
        }else {
            try {
                String name = PluginContext.getInstance().getContext().getPackageName();
                PackageManager manager = PluginContext.getInstance().getContext().getPackageManager();
                //getPackageInfo 的第二个参数含义是，以 flag 的形式，指定返回的 ApplicationInfo 参数，所提供的普通信息之外的一些额外信息。
                PackageInfo info = manager.getPackageInfo(name, PackageManager.GET_CONFIGURATIONS);
                currentVersionCode = info.versionName;
            } catch (Exception e) {
                currentVersionCode = "";
            }
            return currentVersionCode;
        }
    }
    /**
     * Below 10000 the raw count is printed. Otherwise the count is divided by 10000 and rounded
     * half-up to one decimal, so 12340 gives "1.2万浏览" and exactly 10000 gives "1.0万浏览".
     */
    public static String intChange2Str(int number){
        String str;
        if(number < 10000){
           str = number + "浏览";
        }else{
           double num = number / 10000.0;
            double f1 = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        str = f1+"万浏览";
        }
        return str;
    }
    /**
     * long类型时间格式化
     */
    public static String transferLongToDate(Long millSec) throws Exception {
        // A null argument throws on unboxing before any formatting.
        Date date = new Date(millSec);
        return df.format(date);
    }
    /**
     * Parses in GMT+8 whatever the device's zone is. A ParseException gives 0, but other
     * exceptions, such as an invalid pattern, propagate.
     */
    public static long dateToUnixTimestamp(String date, String dateFormat) {
        long timestamp = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat(dateFormat, Locale.CHINA);
            sd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            timestamp = sd.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
    public static String longToString(String dateFormat, long millSec) {
        // Uses the device's default time zone and locale, unlike dateToUnixTimestamp.
        SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);
        Date date= new Date(millSec);
        return sdf.format(date);
    }

    public static boolean is818(){
        boolean r = false;

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (year == 2019){
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, hence the +1.
            if (month + 1 == 8) {
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                if (date == 18) {
                    int time = calendar.get(Calendar.HOUR_OF_DAY);
                    // True only from hour 19 through hour 23 of the one matching day, by the
                    // device's clock and zone.
                    if (time >= 19 && time <= 23){
                        r =  true;
                    }
                }
            }
        }

        return r;
    }
}
