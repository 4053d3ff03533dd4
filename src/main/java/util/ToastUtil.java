/*
 * Shows a short toast, with the AppManager instance as its context.
 */
package util;

import android.widget.Toast;

import com.gxguoding.encounter.base.AppManager;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AppManager.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
