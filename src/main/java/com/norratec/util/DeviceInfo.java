/*
 * Static reads from a Context: the telephony device id, and the display's current width and height
 * in pixels, which swap with screen rotation.
 */
package com.norratec.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * 设备号(IMEI)
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
