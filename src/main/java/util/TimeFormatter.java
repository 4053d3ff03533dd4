/*
 * Formats a count of seconds as zero-padded minutes and seconds, e.g. 75 gives 01:15.
 */
package util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * 秒数转为 mm:ss
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
