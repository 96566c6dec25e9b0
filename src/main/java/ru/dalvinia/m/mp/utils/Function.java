/*
 * Static helpers for debug logging, for turning yyyy-MM-dd HH:mm:ss timestamps into display text,
 * for rounding, and for formatting durations as HH:MM. Each date helper creates its parser and
 * formatter per call and returns an empty string when parsing fails.
 */
package ru.dalvinia.m.mp.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Function {


    public static void addLog(String text) {
        // Both overloads log at debug level under the tag XML.
        Log.d("XML", text);
    }

    public static void addLog(int text) {
        Log.d("XML", String.valueOf(text));
    }


    public static String getDateFormatUser(String dt) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // MMMM renders the full month name in the device's default locale.
        DateFormat dfConvert = new SimpleDateFormat("dd MMMM");

        Date d;
        String s = "";
        try {
            // Input that does not match the pattern makes this return an empty string instead of
            // throwing.
            d = df.parse(dt);
        } catch (Exception ex) {
            return "";
        }
        if (d != null) {
            s = dfConvert.format(d);
        }
        return s;
    }

    public static String getDate(String dt) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dfConvert = new SimpleDateFormat("dd.MM.yyyy");

        Date d;
        String s = "";
        try {
            d = df.parse(dt);
        } catch (Exception ex) {
            return "";
        }
        if (d != null) {
            s = dfConvert.format(d);
        }
        return s;
    }

    public static float round2(float number, int scale) {
        int pow = 10;
        // For scale of 1 or more, pow ends at 10 to the power scale. For example, 1.236 with scale
        // 2 gives pow 100 and tmp 123.6; the fraction 0.6 is at least 0.5, so 124.6 truncates to
        // 124, giving 1.24.
        for (int i = 1; i < scale; i++) {
            pow *= 10;
        }
        float tmp = number * pow;
        return ((float) ((int) ((tmp - (int) tmp) >= 0.5f ? tmp + 1 : tmp))) / pow;
    }


    public static String getTime(String dt) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dfConvertTime = new SimpleDateFormat("HH:mm:ss");

        Date d;
        String s = "";
        try {
            d = df.parse(dt);
        } catch (Exception ex) {
            return "";
        }
        if (d != null) {
            s = dfConvertTime.format(d);
        }
        return s;
    }


    double formatDouble(double d, int dz) {
        double dd = Math.pow(10, dz);
        // With 3.14159 and dz 2, scaling gives 314.159, which rounds to 314, so the result is
        // 3.14.
        double r = Math.round(d * dd) / dd;
        return r;
    }

    double formatFloat(float d, int dz) {
        double dd = Math.pow(10, dz);
        double r = Math.round(d * dd) / dd;
        return r;
    }

    public static String getNameTime(int cntSec) {
        String res = "";

        // Input is seconds: 3725 gives 62 minutes, hour 1 and minute 2, shown as 01:02.
        int cntMinutes = cntSec / 60;
        int hour = cntMinutes / 60;
        if (hour < 10)
            res += "0" + String.valueOf(hour);
        else
            res += String.valueOf(hour);

        int minutes = cntMinutes % 60;
        if (minutes < 10)
            res += ":0" + String.valueOf(minutes);
        else
            res += ":" + String.valueOf(minutes);
        return res;
    }

    public static String getNameTime(float cntSec) {
        String res = "";

        // This overload treats its argument as minutes and drops the fraction: 125.7 becomes 125,
        // shown as 02:05.
        int cntMinutes = (int) cntSec;
        int hour = cntMinutes / 60;
        if (hour < 10)
            res += "0" + String.valueOf(hour);
        else
            res += String.valueOf(hour);

        int minutes = cntMinutes % 60;
        if (minutes < 10)
            res += ":0" + String.valueOf(minutes);
        else
            res += ":" + String.valueOf(minutes);
        return res;
    }
}
