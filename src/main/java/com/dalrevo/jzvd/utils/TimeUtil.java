/*
 * Formats a duration in seconds as mm:ss, or as hh:mm:ss from one hour up, with two-digit fields.
 */
package com.dalrevo.jzvd.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeUtil {
    public static NumberFormat format = new DecimalFormat("00");
    public static String showRecordTime(double seconds){
        // Fractions are truncated, so 3725.9 becomes 3725 and then "01:02:05". Exactly 86400 gives
        // "24:00:00", and negatives give an empty string.
        long sec1 = (int) seconds;
        if(sec1>86400){
            return ">1天";
        }
        long hour = 0,minute = 0,second = 0;
        if(sec1>=0){
            hour =  sec1/3600;
            minute =  (sec1%3600)/60;
            second =  sec1%60;
            if(hour>0){
                return format.format(hour)+":"+format.format(minute)+":"+format.format(second);
            }else {
                return format.format(minute)+":"+format.format(second);
            }
        }
        return "";
    }
}
