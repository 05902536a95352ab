/*
 * Holds process-wide app state. On creation it reads the package version, builds a prefixed app
 * version string, creates a Handler, and opens two private SharedPreferences files. The typed
 * putSysSetting/getSysSetting pairs store values in the setInfo file, which also supplies the
 * server URL used for web links. The remaining methods wrap ConnectivityManager for network checks
 * and build a URL carrying a Base64-encoded, dot-free parameter string. The settings methods need
 * onCreate to have run first, because that is where the preferences are opened.
 */
package com.norratec.tax.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.norratec.conf.SysConf;
import com.norratec.util.DeviceInfo;

public class TaxApplication extends Application implements SysConf {

    public static final String USER_INFO = "userInfo";
    public static final String SET_INFO = "setInfo";
    public static final String TAX_ANDROID_UA_PREFIX = "SSB_";


    private String versionName;
    private String appVer;
    private int versionCode;

    /**
     * Created in onCreate, which runs on the main thread, so runnables posted here run on the main
     * thread.
     */
    public Handler handler;

    private SharedPreferences userInfoSharePreferences;
    private SharedPreferences appSetSharePreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
        initCache();
    }

    private void initApp() {
        try {
            // If the lookup throws, versionName and appVer stay null and versionCode stays 0.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For example, version name "2.1" gives "SSB_2.1".
            appVer = TAX_ANDROID_UA_PREFIX + versionName;

            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Ssb error", e.getMessage());
        }
        handler = new Handler();
    }

    private void initCache() {
        userInfoSharePreferences = this.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        appSetSharePreferences = this.getSharedPreferences(SET_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 保存系统内部参数
     */
    public final void putSysSetting(String settingKey, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getSysSetting already sees the new value.
        appSetSharePreferences.edit().putString(settingKey, value).apply();
    }

    /**
     * 获取系统内部参数
     *
     * @return 获取的参数值，如果为空，返回默认值
     */
    public final String getSysSetting(String settingKey, String defaultValue) {
        return appSetSharePreferences.getString(settingKey, defaultValue);
    }

    /**
     * 获取应用版本号
     */
    public String getVersion() {
        return this.versionName;
    }

    /**
     * 服务器上的版本是否比当前版本新: 逐段比较点分隔的数字, 缺少的段按0算
     */
    public boolean isNewerVersion(String version) {
        String[] current = getVersion().split("\\.");
        String[] server = version.split("\\.");
        // Segments are compared as numbers, so "1.10" is newer than "1.9". For example, current
        // "1.2" against server "1.2.1" reaches i=2 with c=0 and s=1 and returns true. Each segment
        // must parse as an int, or NumberFormatException is thrown.
        for (int i = 0; i < Math.max(current.length, server.length); i++) {
            int c = i < current.length ? Integer.parseInt(current[i]) : 0;
            int s = i < server.length ? Integer.parseInt(server[i]) : 0;
            if (c != s) {
                return c < s;
            }
        }
        // Equal segment lists count as not newer, including padded ones such as "1.0" and "1.0.0".
        return false;
    }

    /**
     * 获取应用版本码
     */
    public int getVersionCode() {
        return this.versionCode;
    }


    public String getAppVer() {
        return appVer;
    }

    public final void putSysSetting(String settingKey, boolean value) {
        appSetSharePreferences.edit().putBoolean(settingKey, value).apply();
    }

    public final boolean getSysSetting(String settingKey, boolean defaultValue) {
        return appSetSharePreferences.getBoolean(settingKey, defaultValue);
    }

    public final void putSysSetting(String settingKey, int value) {
        appSetSharePreferences.edit().putInt(settingKey, value).apply();
    }

    public final int getSysSetting(String settingKey, int defaultValue) {
        return appSetSharePreferences.getInt(settingKey, defaultValue);
    }

    public final void putSysSetting(String settingKey, long value) {
        appSetSharePreferences.edit().putLong(settingKey, value).apply();
    }

    public final long getSysSetting(String settingKey, long defaultValue) {
        return appSetSharePreferences.getLong(settingKey, defaultValue);
    }

    /**
     * 退出程序
     */
    public void exit(boolean isFullExit) {
        System.exit(0);
    }

    /**
     * 是否有网络
     */
    public boolean hasNetwork() {
        return getActiveNetworkInfo() != null;
    }


    public boolean isWifiConnected() {

        // False when no network is active; otherwise true only for the Wi-Fi type.
        return (getActiveNetworkInfo() != null && getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
    }


    public boolean isMobileDataConnected() {
        return (getActiveNetworkInfo() != null && getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 获取当前活跃的网络链接
     */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获得当前已经连接的接入点
     *
     * @return 接入点
     */
    public String getAccessPoint() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? "" : info.getExtraInfo();
    }

    /**
     * 将sid和其他信息Base64编码后拼接到地址返回
     */
    public String getEncryptUrlBySid(String sid) {
        // The "server.url" setting overrides BASE_URL once a value has been stored.
        String baseUrl = getSysSetting("server.url", BASE_URL) + WEB_SUB_PATH + PARAMS;
        String skey = "YOUR_SERVER_KEY";

        // Fields are joined in a fixed order (sid, device IMEI, APP_TYPE, version name, key), each
        // separated by URL_SEPERATOR.
        String sbstr = sid + URL_SEPERATOR + DeviceInfo.getIMEI(this) + URL_SEPERATOR + APP_TYPE + URL_SEPERATOR + getVersion()
                + URL_SEPERATOR + skey;
        // NO_WRAP keeps the output on one line. Uri.encode then escapes any '+', '/' and '=' that
        // Base64 produces, so the value survives as part of the URL.
        String temp = Base64.encodeToString(sbstr.getBytes(), Base64.NO_WRAP);

        return baseUrl + Uri.encode(temp);
    }
}
