package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norratec.tax.activitys.OpenFileActivity;
import com.norratec.tax.activitys.WebActivity;
import com.norratec.tax.activitys.scan.ScanningActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.services.DownloadFileService;
import com.norratec.tax.views.datepicker.WheelView;
import com.norratec.util.FileUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The module web page: loading, back, alerts, file download and opening, date picker, scan. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private TaxApplication app;
    private String server;

    @Before
    public void setUp() {
        // Each test fetches its application and server base URL anew. server serves as a prefix,
        // so paths are built by plain concatenation, such as server + "wbServer/page2".
        app = Host.deviceWithServer();
        server = Host.server();
    }

    private WebActivity open(String sid) {
        // The url extra is the encrypted module URL that the grid screens also produce; setup
        // drives the activity through create, start and resume before it is returned.
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", app.getEncryptUrlBySid(sid))
                .putExtra("title", "税务公告");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static void waitForUrl(WebView webView, String prefix) {
        // String.valueOf turns a URL not yet loaded (null) into "null", so the check stays false
        // instead of throwing until a matching URL has loaded.
        Host.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
    }

    @Test
    public void pageLoadsAfterPingOrShowsWrongPage() {
        WebActivity activity = open("1002");
        WebView webView = webView(activity);
        waitForUrl(webView, app.getEncryptUrlBySid("1002"));
        // The first load must be the encrypted URL itself, which sits under
        // wbServer/doServer?params= on the server.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server + "wbServer/doServer?params="));

        // With server.url pointed at Host.nowhere(), a newly opened WebActivity must end on the
        // bundled wrong.html asset instead.
        app.putSysSetting("server.url", Host.nowhere());
        waitForUrl(webView(open("1002")), "file:///android_asset/wrong.html");
    }

    @Test
    public void alertsShowAndBackWalksHistoryThenClosesFromLogin() {
        WebActivity activity = open("1002");
        WebView webView = webView(activity);
        waitForUrl(webView, server);
        // The JsResult objects are built through ReflectionHelpers with a receiver that ignores
        // every notification, so the tests read the outcome straight from the result object.
        ReflectionHelpers.ClassParameter<JsResult.ResultReceiver> none =
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, r -> { });
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, none);
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, server, "保存成功", result);
        assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JsResult confirm = ReflectionHelpers.callConstructor(JsResult.class, none);
        shadowOf(webView).getWebChromeClient().onJsConfirm(webView, server, "确定提交？", confirm);
        // Pressing the confirm dialog's negative-slot button, then idling the main looper so its
        // click runs, must leave the JsResult confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.getResult());
        JsPromptResult prompt = ReflectionHelpers.callConstructor(JsPromptResult.class, none);
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, server, "备注", "无", prompt);
        assertEquals("备注", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Accepting the prompt the same way must return the default text 无 unchanged, since
        // nothing was typed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无", prompt.getStringResult());
        // Each loaded URL is pushed into the shadow's history by hand so that going back has
        // entries to walk. With doServer and then page2 in history, back must return to doServer
        // and keep the activity open.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, server + "wbServer/page2");
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        activity.onBackPressed();
        assertEquals(false, activity.isFinishing());
        assertTrue(webView.getUrl().startsWith(server + "wbServer/doServer"));
        // Once the login page has finished loading, the header reads 登录, and back from there
        // finishes the activity instead of walking history.
        client.shouldOverrideUrlLoading(webView, server + "system/login");
        shadowOf(webView).pushEntryToHistory(server + "system/login");
        client.onPageFinished(webView, server + "system/login");
        assertEquals("登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileLinkDownloadsAndOpens() throws Exception {
        WebActivity activity = open("1002");
        WebView webView = webView(activity);
        // A link to a file under files/ is not loaded in the page; it starts DownloadFileService
        // with the file's name as fileName.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server + "files/guide.pdf");
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("guide.pdf", download.getStringExtra("fileName"));

        // The service is created and started by hand with start id 1. Its notification is found by
        // the hash code of the downloadUrl extra, and the test waits until that notification's
        // content intent carries filePath before treating the download as done.
        Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = download.getStringExtra("downloadUrl").hashCode();
        Host.waitFor(() -> {
            Notification n = shadowOf(notifications).getNotification(id);
            return n != null && shadowOf(n.contentIntent).getSavedIntent().hasExtra("filePath");
        });
        // The file must land non-empty under Download/TaxFiles on external storage, and the
        // notification's intent must point at that same absolute path.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/TaxFiles/guide.pdf");
        assertTrue(file.length() > 0);
        Intent open = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(file.getAbsolutePath(), open.getStringExtra("filePath"));

        // OpenFileActivity turns the path into an ACTION_VIEW intent whose MIME type follows the
        // extension, here .pdf to application/pdf. A .html path instead gives the 未知的文件类型 toast.
        OpenFileActivity opener = Robolectric.buildActivity(OpenFileActivity.class, open).setup().get();
        Intent view = shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());

        Robolectric.buildActivity(OpenFileActivity.class, new Intent().putExtra("filePath", "/tmp/a.html")).setup();
        assertEquals("未知的文件类型", ShadowToast.getTextOfLatestToast());

        // a file the server does not have: the notification stays and tells of the failure
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server + "files/missing.pdf");
        Intent missing = shadowOf(activity).getNextStartedService();
        // Start id 2 keeps this run apart from the first. Its notification's contentView is
        // inflated so the title text can be read, and that text must be the failure message.
        Robolectric.buildService(DownloadFileService.class, missing).create().startCommand(0, 2);
        int missingId = missing.getStringExtra("downloadUrl").hashCode();
        Host.waitFor(() -> {
            Notification n = shadowOf(notifications).getNotification(missingId);
            return n != null && "此文件不存在,无法下载,下载失败".equals(((TextView) n.contentView.apply(app, null)
                    .findViewById(R.id.update_item_notificationTitle)).getText().toString());
        });
    }

    @Test
    public void datePickerHandsDateBackToPage() {
        WebActivity activity = open("1002");
        WebView webView = webView(activity);
        // The text after ? names the page input that receives the date, so the JavaScript call
        // later targets startDate.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "neng://showDateView?startDate");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = dialog.findViewById(R.id.year);
        WheelView month = dialog.findViewById(R.id.month);
        WheelView day = dialog.findViewById(R.id.day);
        // Wheel indexes are offsets: the year wheel starts at 1900 and months count from 0. So
        // index 2024 - 1900 with month 1 is February 2024, and the day wheel must hold 29 entries;
        // switching to 2025 cuts it to 28.
        year.setCurrentItem(2024 - 1900);
        month.setCurrentItem(1);
        assertEquals(29, day.getAdapter().getItemsCount());
        year.setCurrentItem(2025 - 1900);
        assertEquals(28, day.getAdapter().getItemsCount());
        // Day index 27 is the 28th, which gives 2025-02-28 in the call to getDateValue.
        day.setCurrentItem(27);
        // the whole dialog fits the default screen: 确定 is shown and can be tapped
        shadowOf(Looper.getMainLooper()).idle();
        View ok = dialog.findViewById(R.id.web_pop_date_btn_ok);
        assertTrue(ok.isShown() && ok.getHeight() > 0);
        ok.performClick();
        waitForUrl(webView, "javascript:getDateValue('startDate','2025-02-28')");
    }

    @Test
    public void scanHandsInvoiceTextBackToPage() throws Exception {
        WebActivity activity = open("1002");
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "neng://showFpcxView");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());

        ActivityController<ScanningActivity> scanner = Robolectric.buildActivity(ScanningActivity.class, scan).setup();
        // The scanner's private camera field is read by reflection to reach the shadow camera and
        // its preview size.
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("144031900111,00612345", BarcodeFormat.QR_CODE, 200, 200);
        // The frame is sized as YUV 4:2:0, width*height*3/2 bytes, for example 460800 bytes for a
        // 640x480 preview. Only the luma plane is filled: the 200x200 QR code sits in the top-left
        // with dark modules as 0 and every other pixel as 255, while the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < 200 && y < 200 && code.get(x, y) ? 0 : 255);
            }
        }
        // Delivering the frame must make the scanner decode it and set RESULT_OK with the decoded
        // text under scanResult.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
        Intent result = shadowOf(scanner.get()).getResultIntent();
        assertEquals("144031900111,00612345", result.getStringExtra("scanResult"));

        // The result is handed back to WebActivity by hand, and the page must then receive the
        // text through getFpcxValue.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        waitForUrl(webView, "javascript:getFpcxValue('144031900111,00612345')");
    }
}
