/*
 * Covers my messages, the unread count, logout after a long stay in the background, and crash
 * reports, against the local test server. RecordingWebView replaces WebView's shadow so that every
 * WebView that loads a URL is kept. noUiLoading finds the hidden WebViewNoUI for a given module
 * sid among them, and pageText plays the page by fetching its text over HTTP and handing it to the
 * view's HTMLOUT interface. The crash test runs in a separate JVM because the crash ends the
 * process it happens in.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.norratec.tax.activitys.AboutActivity;
import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.activitys.Bsfw_WdxxActivity;
import com.norratec.tax.activitys.WebActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.views.WebViewNoUI;
import com.norratec.util.UserInfoUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** My messages, the unread count, logout after a long stay in the background, crash reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessagesTest.RecordingWebView.class)
public class MessagesTest {

    /** Keeps the WebViews that load a page, so that a test can play the part of the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Shared by every shadow instance and read inside waitFor's checks; setUp clears it so
         * that views from an earlier test cannot match.
         */
        static final List<WebView> loading = Collections.synchronizedList(new ArrayList<>());
        /**
         * Robolectric fills this with the WebView this shadow belongs to.
         */
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Calling super keeps the last loaded URL recorded, which noUiLoading and the tests
            // read back.
            super.loadUrl(url);
            loading.add(real);
        }
    }

    private TaxApplication app;

    @Before
    public void setUp() {
        app = Host.deviceWithServer();
        RecordingWebView.loading.clear();
    }

    /**
     * The module sid is the first !-separated field of the decoded params query value.
     */
    private static String sid(String url) {
        return Host.params(url)[0];
    }

    /** The WebViewNoUI that loads this module, once its ping has come back. */
    private static WebViewNoUI noUiLoading(String sid) {
        // A one-element array lets the lambda hand the match back out.
        WebViewNoUI[] found = new WebViewNoUI[1];
        Host.waitFor(() -> {
            // Iterates a copy, since loads may add to the list while it is being scanned.
            for (WebView view : new ArrayList<>(RecordingWebView.loading)) {
                String url = shadowOf(view).getLastLoadedUrl();
                // Only encrypted module URLs carry params=, which Host.params needs; if several
                // views match, the last one in the list wins.
                if (view instanceof WebViewNoUI && url.contains("params=") && sid(url).equals(sid)) {
                    found[0] = (WebViewNoUI) view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Stands in for the page: hands the text of the stand-in's page to the HTMLOUT interface. */
    private static void pageText(WebView view) throws Exception {
        // Jsoup fetches the same URL from the test server, and only the body's text is passed on.
        String text = Jsoup.connect(shadowOf(view).getLastLoadedUrl()).get().body().text();
        Object htmlOut = shadowOf(view).getJavascriptInterface("HTMLOUT");
        // parseHtml is looked up by name and made accessible, since the interface object's class
        // need not be public.
        Method parse = htmlOut.getClass().getMethod("parseHtml", String.class);
        parse.setAccessible(true);
        parse.invoke(htmlOut, text);
    }

    @Test
    public void messageListDetailAndBack() {
        Bsfw_WdxxActivity activity = Robolectric.setupActivity(Bsfw_WdxxActivity.class);
        WebView list = activity.findViewById(R.id.wdzs_jsxx_webView);
        // The message list page is expected to load module 1021.
        assertEquals("1021", sid(shadowOf(list).getLastLoadedUrl()));
        View detail = activity.findViewById(R.id.wdzs_jsxx_detail_parent);
        assertEquals(View.GONE, detail.getVisibility());

        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, "neng://msginfo?msgid=M03&userno=U1001");
        // The detail is fetched from the server, so the test waits for it to appear.
        Host.waitFor(() -> detail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("系统升级公告", ((TextView) activity.findViewById(R.id.wdzs_jsxx_title)).getText().toString());
        assertEquals("信息中心", ((TextView) activity.findViewById(R.id.wdzs_jsxx_name)).getText().toString());
        assertEquals("2026-11-20", ((TextView) activity.findViewById(R.id.wdzs_jsxx_publishDate)).getText().toString());
        assertEquals("系统将于周六凌晨升级。", ((TextView) activity.findViewById(R.id.wdzs_jsxx_content)).getText().toString());

        View back = activity.findViewById(R.id.imgv_back);
        // Back with the detail open returns to the list instead of finishing.
        back.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, detail.getVisibility());
        // An unknown message id gives a toast and leaves the list in place, so the next back
        // finishes the activity.
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, "neng://msginfo?msgid=M04&userno=U1001");
        Host.waitFor(() -> "没有找到该消息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadCountAndUserIdSyncOnStart() throws Exception {
        // MSG_COUNT is static and outlives a test, so it is reset before the screen reads it.
        BsfwActivity.MSG_COUNT = "0";
        BsfwActivity activity = Robolectric.setupActivity(BsfwActivity.class);
        GridView grid = activity.findViewById(R.id.ggfw_gridv);
        boolean[] redrawn = new boolean[1];
        // The observer shows when the grid adapter is notified of new data after the count
        // arrives.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // The count comes from module 8020, loaded in a hidden WebViewNoUI; feeding it its page
        // text stores the user id and the count.
        pageText(noUiLoading("8020"));
        Host.waitFor(() -> redrawn[0]);
        assertEquals("U1001", app.getSysSetting("userId", null));
        assertEquals("2", BsfwActivity.MSG_COUNT);
        // Grid position 17 carries the message badge, and getView reads MSG_COUNT afresh on each
        // call.
        TextView tips = grid.getAdapter().getView(17, null, grid).findViewById(R.id.grid_item_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("2", tips.getText().toString());
        BsfwActivity.MSG_COUNT = "120";
        // Counts above 99 show as 99+.
        assertEquals("99+", ((TextView) grid.getAdapter().getView(17, null, grid).findViewById(R.id.grid_item_tips)).getText().toString());
        BsfwActivity.MSG_COUNT = "0";
        assertEquals(View.GONE, grid.getAdapter().getView(17, null, grid).findViewById(R.id.grid_item_tips).getVisibility());
        // a logged-out session's JSON null user id leaves no user
        UserInfoUtil.updateUnreadMsgCountAndUserId(activity, new JSONObject("{\"count\":\"0\",\"userId\":null}"));
        // The JSON null is expected to remove the stored user id rather than store a placeholder.
        assertNull(app.getSysSetting("userId", null));
    }

    @Test
    public void longStayInBackgroundLogsOutAndPagesReload() throws Exception {
        // another registered device, so that its logout leaves the other tests' user logged in
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        // The module URL goes to WebActivity in the url extra.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class,
                new android.content.Intent().putExtra("url", app.getEncryptUrlBySid("1002"))).setup();
        WebView webView = page.get().findViewById(R.id.webView);
        String moduleUrl = app.getEncryptUrlBySid("1002");
        Host.waitFor(() -> moduleUrl.equals(shadowOf(webView).getLastLoadedUrl()));
        // Moving to page2 gives the later reload something to change back from.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Host.server() + "wbServer/page2");

        // Reports the app's own process as cached, so the stop is seen as going to the background
        // and isGoingBG is set.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        page.pause().stop();
        assertTrue(app.getSysSetting("isGoingBG", false));
        // Moving goingBgTime back fakes the time spent in the background; 200 s is expected to
        // keep the session.
        app.putSysSetting("goingBgTime", System.currentTimeMillis() - 200 * 1000L);
        page.restart().start().resume();
        // 150 s in the foreground later, the stop is 350 s ago; another screen's resume does not log out
        app.putSysSetting("goingBgTime", System.currentTimeMillis() - 350 * 1000L);
        // A resume on another screen must not log out, even though the stop now looks 350 s old.
        Robolectric.setupActivity(AboutActivity.class);
        assertFalse(app.getSysSetting("isLogout", false));

        page.pause().stop();
        // 301 s is expected to cross the limit, which this test places between 200 and 301
        // seconds.
        app.putSysSetting("goingBgTime", System.currentTimeMillis() - 301 * 1000L);
        page.restart().start().resume();
        assertFalse(app.getSysSetting("isGoingBG", true));
        assertFalse(app.getSysSetting("isLogout", true));
        // Instead of setting the flags, the resume clears both and loads logout module 5999 in a
        // hidden view; once its text is handed back, the web view reloads the module URL.
        WebViewNoUI logout = noUiLoading("5999");
        pageText(logout);
        Host.waitFor(() -> moduleUrl.equals(shadowOf(webView).getLastLoadedUrl()));
        // The server then reports an empty user id for this device.
        assertEquals("{\"reData\":{\"count\":\"0\",\"userId\":\"\"}}",
                Jsoup.connect(app.getEncryptUrlBySid("8020")).get().body().text());
    }

    @Test
    public void crashIsReportedToADatedFileAndTheAppEnds() throws Exception {
        File dir = Files.createTempDirectory("crash").toFile();
        String java = System.getProperty("java.home") + "/bin/java";
        // The child JVM gets this test's class path and crash.storage set to the temp directory,
        // and it runs CrashChild under JUnitCore; exit code 0 is expected.
        Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false", "-Dcrash.storage=" + dir,
                "org.junit.runner.JUnitCore", CrashChild.class.getName()).inheritIO().start();
        assertEquals(0, child.waitFor());
        // Exactly one report is expected, named by date and time down to milliseconds.
        File[] reports = new File(dir, "com.norratec/ssb/crash-report").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d{3}\\.log"));
        // milliseconds, not the seconds again
        assertTrue(Integer.parseInt(reports[0].getName().substring(20, 23)) >= 100);
        // The report holds the thrown exception's text.
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("IllegalStateException: boom"));
    }
}
