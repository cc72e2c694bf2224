/*
 * Formats seconds as minutes and tenths of a second, so 125.3 becomes "2:05.3".
 */
package com.quavitec.ringtone.maker.utils;

public class FormatUtils {

    public static String formatSeconds(double seconds) {
        int minutes = (int) seconds / 60;
        seconds -= minutes * 60;
        return String.format("%01d:%04.1f", minutes, seconds);
    }

}
