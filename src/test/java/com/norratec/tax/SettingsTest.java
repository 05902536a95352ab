/*
 * Drives the gear popup on GzfwActivity, the update check, the About and welcome screens, and
 * UpdateService's download. The update check runs against local test servers that offer chosen
 * versions and force flags. tapSetting opens the popup and clicks the row whose title matches, and
 * the tests read the resulting started activity, service, toast or dialog from Robolectric's
 * shadows. setUp stamps the last update check with the current time, so the check on start is not
 * yet due unless a test moves it back; the forced-update test gets its prompt without doing so.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norratec.tax.activitys.AboutActivity;
import com.norratec.tax.activitys.GzfwActivity;
import com.norratec.tax.activitys.Setting_WelcomeActivity;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.services.UpdateService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings popup, the update check and download, About and the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application from Host.deviceWithServer; some tests switch its server.url setting to
     * servers that offer other versions.
     */
    private TaxApplication app;

    @Before
    public void setUp() {
        app = Host.deviceWithServer();
        app.putSysSetting("checkUpdateLastTime", System.currentTimeMillis());
    }

    /** Opens the popup from the gear and taps the item with this title. */
    private static void tapSetting(TaxActivity activity, String title) {
        activity.findViewById(R.id.top_img_setting).performClick();
        // The popup is read from the application shadow as the latest one shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.setting_pop_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter so its title can be read, then clicked with
            // its index as both position and id.
            View item = list.getAdapter().getView(i, null, list);
            if (((TextView) item.findViewById(R.id.setting_list_item_tvTitle)).getText().toString().equals(title)) {
                list.performItemClick(item, i, i);
                // A tap is expected to close the popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        // Reached only when no row has the title, and names the missing one.
        throw new AssertionError(title);
    }

    private static GzfwActivity gzfw() {
        return Robolectric.setupActivity(GzfwActivity.class);
    }

    @Test
    public void itemsOpenTheirPagesAndScreens() {
        GzfwActivity activity = gzfw();
        tapSetting(activity, "用户信息");
        // The first two items open modules 4001 and 4002 as web pages.
        assertEquals("4001", StartTest.sid(shadowOf(activity).getNextStartedActivity()));
        tapSetting(activity, "帮助");
        assertEquals("4002", StartTest.sid(shadowOf(activity).getNextStartedActivity()));
        // Logout opens module 5999 and sets isLogout.
        tapSetting(activity, "注销");
        assertEquals("5999", StartTest.sid(shadowOf(activity).getNextStartedActivity()));
        assertTrue(app.getSysSetting("isLogout", false));

        tapSetting(activity, "欢迎页");
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(Setting_WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Setting_WelcomeActivity pages = Robolectric.buildActivity(Setting_WelcomeActivity.class, welcome).setup().get();
        // The welcome screen is expected to page through three views, and its back button finishes
        // it.
        assertEquals(3, ((ViewPager) pages.findViewById(R.id.new_feature_vp)).getAdapter().getCount());
        pages.findViewById(R.id.imgv_back).performClick();
        assertTrue(pages.isFinishing());

        tapSetting(activity, "关于");
        Intent about = shadowOf(activity).getNextStartedActivity();
        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // About shows the version, and tapping the hotline starts an intent with the hotline's
        // tel: URI.
        assertEquals("当前版本:1.0", ((TextView) aboutPage.findViewById(R.id.about_version)).getText().toString());
        aboutPage.findViewById(R.id.about_service_hotline).performClick();
        assertEquals(Uri.parse("tel:4000000000"), shadowOf(aboutPage).getNextStartedActivity().getData());
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        GzfwActivity activity = gzfw();
        // A file in a subdirectory checks that clearing reaches nested content, with a success
        // toast afterwards.
        File cached = new File(app.getCacheDir(), "web/page.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        tapSetting(activity, "清除缓存");
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateOffersTheNewVersionOrSaysLatest() {
        GzfwActivity activity = gzfw();
        // The default test server offers 1.1, newer than the 1.0 that About shows, so a dialog
        // offers it.
        tapSetting(activity, "检查更新");
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 (1.1)", shadowOf(offer).getMessage().toString());
        // Accepting starts UpdateService with the server's APK address; idling the looper lets the
        // click's work run first.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals(Host.server() + "files/tax.apk", update.getStringExtra("downloadUrl"));

        // A server offering 1.0 matches the installed version, so only a toast follows.
        app.putSysSetting("server.url", Host.server("1.0", "0"));
        tapSetting(activity, "检查更新");
        Host.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // an older version with more parts, compared part by part
        app.putSysSetting("server.url", Host.server("0.9.9", "1"));
        // 0.9.9 with the force flag still counts as older, so the flag alone brings no prompt.
        tapSetting(activity, "检查更新");
        Host.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsOfferedOnResumeAtMostOnceADay() {
        // 25 hours back is more than a full day, so the check on start is due.
        app.putSysSetting("checkUpdateLastTime", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        ActivityController<GzfwActivity> screen = Robolectric.buildActivity(GzfwActivity.class).setup();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", shadowOf(offer).getTitle().toString());
        offer.dismiss();
        // A pause and resume right afterwards must not ask again; 1.5 s is allowed for a reply,
        // and the latest dialog must still be the dismissed one.
        screen.pause().resume();
        long answered = System.currentTimeMillis() + 1500;
        Host.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateAsksAtOnceAndLeavesTheApp() {
        app.putSysSetting("server.url", Host.server("0.9.9", "1"));
        gzfw();
        // An older forced version gives no dialog and clears hasNewVersion.
        Host.waitFor(() -> !app.getSysSetting("hasNewVersion", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Server 1.2 with the flag asks as soon as the screen starts, in a dialog that cannot be
        // cancelled.
        app.putSysSetting("server.url", Host.server("1.2", "1"));
        GzfwActivity activity = gzfw();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 (1.2), 请立即更新，否则无法使用该软件!", shadowOf(ask).getMessage().toString());
        assertFalse(shadowOf(ask).isCancelable());
        // Its negative button starts the download with forceFlag 1, finishes the activity and goes
        // to the home screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals("1", update.getStringExtra("forceFlag"));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateServiceDownloadsTheApkAndOffersToInstall() {
        // The service gets a download folder under external storage, the version and the APK
        // address.
        Intent update = new Intent(app, UpdateService.class).putExtra("downloadDir", "Download/示例应用")
                .putExtra("version", "1.1").putExtra("downloadUrl", Host.server() + "files/tax.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content intent becomes an install ACTION_VIEW once the download
        // ends, so the test waits for that.
        Host.waitFor(() -> Intent.ACTION_VIEW.equals(
                shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getAction()));
        Notification done = shadowOf(notifications).getNotification(0);
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved under the given folder with a fixed file name, and it must be over
        // 10000 bytes.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/示例应用/掌上税务.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 10000);
        // A finished download clears hasNewVersion, and the service stops itself.
        assertFalse(app.getSysSetting("hasNewVersion", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
