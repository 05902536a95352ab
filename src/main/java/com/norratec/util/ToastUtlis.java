package com.norratec.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shares one Toast across calls: the first call creates it, and later calls change its text and
 * show it again, so a new message replaces the current one instead of queuing.
 */
public class ToastUtlis {
    private static Toast toast = null;

    public static void toast(Activity activity, String message) {
        if (!activity.isFinishing()) {
            if (toast == null) {
                // The application context keeps the cached toast from holding on to the activity.
                toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
            else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    public static void showNoNetworkToast(Activity activity) {
        toast(activity, "没有可用网络");
    }
}
