/*
 * Rejects any call within 3000 ms of the last accepted one; only accepted calls move the stored
 * time, and the check runs under a class lock.
 */
package app.util;

import android.os.SystemClock;

public class ClickGuard {

    public static long lastClickTime = -1;

    public static boolean isFastRepeat() {

        synchronized (ClickGuard.class) {

            long now = SystemClock.elapsedRealtime();

            long diff = now - lastClickTime;

            if (diff < 3000) {

                return true;

            }

            lastClickTime = now;

            return false;

        }

    }

}
