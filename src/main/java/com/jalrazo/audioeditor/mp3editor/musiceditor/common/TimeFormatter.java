/*
 * Turns milliseconds into mm:ss, or HH:mm:ss once an hour is reached. For example, 125000 gives
 * 02:05 and 3725000 gives 01:02:05.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    public static String formatDuration(int time) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(time);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(time) % 60);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(time) % 60);
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

}
