package com.norratec.tax;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norratec.tax.application.TaxApplication;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part: the device's state under Robolectric, and the tax server's stand-in. */
public class Host {

    public static final String DEVICE_ID = "860000000000001";

    /** Connected network, mounted storage, a device id, the manifest's permissions, the server. */
    public static TaxApplication device(String serverUrl) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        TaxApplication taxApp = (TaxApplication) app;
        taxApp.putSysSetting("server.url", serverUrl);
        return taxApp;
    }

    /** The device with the stand-in server, started once per run as a process on a free port. */
    public static TaxApplication deviceWithServer() {
        return device(server());
    }

    public static String server() {
        return server("1.1", "0");
    }

    /** A stand-in that offers this version and force flag, started once per run. */
    public static synchronized String server(String version, String forceFlag) {
        String key = "stub.url." + version + "." + forceFlag;
        String url = System.getProperty(key);
        if (url != null) {
            return url;
        }
        url = nowhere();
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process process = new ProcessBuilder(java, "stubs/TaxServer.java", url.split(":")[2].split("/")[0],
                    version, forceFlag).redirectErrorStream(true).redirectOutput(new File("target/" + key + ".log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 300 && !answers(url + "server/testPing"); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(key, url);
        return url;
    }

    /** The parts sid!sysGuid!appType!appVer!key of an encrypted module URL. */
    public static String[] params(String url) {
        return new String(Base64.getDecoder().decode(Uri.parse(url).getQueryParameter("params"))).split("!");
    }

    /** A server address on this machine where nothing listens. */
    public static String nowhere() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/appServer/";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, as the app's background work comes back. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
