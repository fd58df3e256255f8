/*
 * Checks a store's business hours and delivery hours against each other, using the StoreInfo
 * cached under "storeinfo". Both check methods format their hour and minute arguments as a
 * zero-padded "HH:mm~HH:mm" string. They pass it with the cached range to
 * compareBusinessTimeAndDeliveryTime, which turns each end into a double through
 * changeTimeString2Double and decides containment. If no StoreInfo is cached, or its time field is
 * empty, both checks return true.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;

import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.my.StoreInfo;

/**
 * Checks time ranges written as "HH:mm~HH:mm", where an end below the start means the range runs past
 * midnight.
 */
public class BusinessUtil {

    /**
     * 检查营业时间是否包容门店的每一段配送时间，起止相同视为全天营业
     *
     * @param context
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     * @return
     */
    public static boolean checkBusinessTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // An equal start and end means an all-day range, so it passes before the cache is read.
        if (startHour == endHour && startMinute == endMinute) {
            return true;
        }
        StoreInfo info = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        if (info != null) {
            String sendTime = info.getSend_time();
            if (!StringUtill.isEmpty(sendTime)) {
                // For example 9, 5, 22, 0 gives "09:05~22:00".
                String t = String.format("%02d:%02d~%02d:%02d", startHour, startMinute, endHour, endMinute);
                // Stored delivery periods are separated by ";" and use "," between start and end.
                // Each period is rewritten into the "~" form before the comparison.
                if (sendTime.contains(";")) {
                    boolean isRight = true;
                    //每一段配送时间都要比较，不短路
                    for (String period : sendTime.split(";")) {
                        // The result stays true only if every period fits.
                        // "10:00,12:00;17:00,20:00" is checked as "10:00~12:00" and then
                        // "17:00~20:00".
                        isRight = compareBusinessTimeAndDeliveryTime(t, period.replace(",", "~")) & isRight;
                    }
                    return isRight;
                }
                return compareBusinessTimeAndDeliveryTime(t, sendTime.replace(",", "~"));
            }
        }
        return true;
    }

    /**
     * 检查配送时间是否是在营业时间之内
     *
     * @param context
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     * @return
     */
    public static boolean checkDeliveryTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        boolean isRight = true;
        //注意这里是获取门店信息里的营业时间
        StoreInfo info = (StoreInfo) ACache.get(BApplication.getInstance()).getAsObject("storeinfo");
        if (info != null) {
            //还需要将配送时间转化成String类型
            String s = info.getBusiness_time();
            if (!StringUtill.isEmpty(s)) {
                String t = String.format("%02d:%02d~%02d:%02d", startHour, startMinute, endHour, endMinute); //比较式子
                // Here the roles are reversed: the cached business time is the container and the
                // argument range is the delivery time that must fit inside it.
                isRight = compareBusinessTimeAndDeliveryTime(s, t);
            }
        }
        return isRight;
    }


    /**
     * 比较营业时间是否能包容配送时间
     *
     * @param bTime 营业时间例如为12:00~14:00 0:00~24:00 10:00~1:00
     * @param dTime 配送时间
     * @return
     */
    public static boolean compareBusinessTimeAndDeliveryTime(String bTime, String dTime) {
        boolean result = false;

        // Both strings must also contain "~" with text after it, otherwise reading index [1]
        // throws ArrayIndexOutOfBoundsException.
        if (StringUtill.isEmpty(bTime) || StringUtill.isEmpty(dTime)) {
            return result;
        }

        //bTime 的时间处理
        String bTime1 = bTime.split("~")[0];
        String bTime2 = bTime.split("~")[1];
        //dTIme 的时间处理
        String dTime1 = dTime.split("~")[0];
        String dTime2 = dTime.split("~")[1];

        if (StringUtill.isEmpty(bTime1) || StringUtill.isEmpty(bTime2) || StringUtill.isEmpty(dTime1) || StringUtill.isEmpty(dTime2)) {
            return result;
        }

        // "12:30" becomes 12.30, so minutes act as hundredths. The order still holds for two-digit
        // minutes: 12.05 < 12.30.
        double bT1 = changeTimeString2Double(bTime1);
        double bT2 = changeTimeString2Double(bTime2);
        double dT1 = changeTimeString2Double(dTime1);
        double dT2 = changeTimeString2Double(dTime2);

        //0:00-24:00的比较法则
        if (bT1 == bT2) {
            return true;
        }

        //10:00~14:00 的比较法则
        if (bT1 < bT2) {
            if (dT1 < dT2) {
                if (bT1 <= dT1 && bT2 >= dT2) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        //12:00-1:30 的比较法则
        else if (bT1 > bT2) {
            if (dT1 != dT2) {
                if (dT1 < dT2) { //11:30 ~ 12:25
                    if (bT1 <= dT1 || bT2 >= dT2) {
                        result = true;
                    }
                } else { //11:30 ~ 9:25
                    // An overnight delivery range must start no earlier and end no later than the
                    // business range: 23:00~1:00 passes within 22:00~2:00.
                    if (bT1 <= dT1 && bT2 >= dT2) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 将时间格式的string转成double类型 例12:00~14:30 0:01~23:59
     *
     * @param s
     * @return
     */
    public static double changeTimeString2Double(String s) {
        // -1 is returned when there is no colon. Text that is not numeric after the replacement
        // makes Double.valueOf throw NumberFormatException.
        double d = -1;
        if (!StringUtill.isEmpty(s) && s.contains(":")) {
            s = s.replace(":", ".");
            d = Double.valueOf(s);
        }
        return d;
    }

}
