/*
 * Parses an HH:mm:ss.SS string into milliseconds using only the hour, minute and second fields, so
 * "00:01:02.50" gives 62000; unparseable input returns -1.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeParser {

    public static int toMillis(String string) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
            Date date = format.parse(string);
            return ((date.getHours() * 3600) + (date.getMinutes() * 60) + date.getSeconds()) * 1000;
        } catch (Exception e) {
            CrashReporter.log(e);
        }
        return -1;
    }

}
