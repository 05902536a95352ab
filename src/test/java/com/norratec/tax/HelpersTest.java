/*
 * Exercises the helpers that screens and fragments share, using an AboutActivity as the concrete
 * TaxActivity and the local test server that Host.deviceWithServer starts. setUp prepares the
 * device state and a fresh activity before each test. The action bar, toast, dialog and fragment
 * checks then act on that activity and read the results back through Robolectric shadows. The JSON
 * checks run on plain values. The last test waits on real HTTP round trips by pumping the main
 * looper in Host.waitFor until the callbacks have stored their results.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norratec.tax.activitys.AboutActivity;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.asynctasks.GetMsgCountTask;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.norratec.tax.fragments.TaxFragment;
import com.norratec.tax.model.TaxAreaInfo;
import com.norratec.util.AlertUtils;
import com.norratec.util.DeviceFunction;
import com.norratec.util.JsonUtil;
import com.norratec.util.ToastUtlis;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the code offers its callers: TaxActivity's bar, toast and dialogs, TaxFragment, the utils. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The application returned by Host.deviceWithServer, with its server.url setting pointed at
     * the local test server; the fragment test compares it by identity.
     */
    private TaxApplication app;
    /**
     * An AboutActivity is used wherever a TaxActivity is needed, since the tests call
     * TaxActivity's own methods on it.
     */
    private TaxActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is created, so network state, permissions, device id and server
        // address are already in place when it starts.
        app = Host.deviceWithServer();
        activity = Robolectric.setupActivity(AboutActivity.class);
    }

    /**
     * Looks views up inside the action bar's custom view, so it works only after initActionBar has
     * installed that view.
     */
    private View bar(int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    @Test
    public void actionBarShowsButtonsTitleAndProgress() {
        // A one-element array lets the lambda record the click, because a captured local must be
        // effectively final.
        boolean[] clicked = new boolean[1];
        // Passes a left image, a title, a right-button text, a null fourth argument and a
        // right-button listener; the asserts expect the image button shown and the left text
        // button gone when an image is given.
        activity.initActionBar(R.drawable.back, "通知公告", "刷新", null, v -> clicked[0] = true);
        assertEquals("通知公告", ((TextView) bar(R.id.actionbar_custom_center_txtv)).getText().toString());
        assertEquals(View.VISIBLE, bar(R.id.actionbar_custom_left_imgbtn).getVisibility());
        assertEquals(View.GONE, bar(R.id.actionbar_custom_left_btn).getVisibility());
        assertEquals("刷新", ((TextView) bar(R.id.actionbar_custom_right_btn)).getText().toString());
        bar(R.id.actionbar_custom_right_btn).performClick();
        assertTrue(clicked[0]);
        activity.setActionBarTitle("详情");
        assertEquals("详情", ((TextView) bar(R.id.actionbar_custom_center_txtv)).getText().toString());
        // While refreshing, the progress bar takes the right button's place, and false brings the
        // button back.
        activity.setProgressBarVisibilityFroRefreshing(true);
        assertEquals(View.GONE, bar(R.id.actionbar_custom_right_btn).getVisibility());
        assertEquals(View.VISIBLE, bar(R.id.actionbar_custom_progressbar).getVisibility());
        activity.setProgressBarVisibilityFroRefreshing(false);
        assertEquals(View.VISIBLE, bar(R.id.actionbar_custom_right_btn).getVisibility());

        // With nulls, the left button and the right divider go INVISIBLE rather than GONE, and the
        // right button stops taking clicks.
        activity.initActionBar(null, "关于", null, null, null);
        assertEquals(View.INVISIBLE, bar(R.id.actionbar_custom_left_imgbtn).getVisibility());
        assertEquals(View.INVISIBLE, bar(R.id.actionbar_custom_divider_right).getVisibility());
        assertFalse(bar(R.id.actionbar_custom_right_btn).isClickable());
    }

    @Test
    public void toastsAndDialogs() {
        activity.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ToastUtlis.showNoNetworkToast(activity);
        assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());

        activity.jsAlert("请填写纳税人识别号");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请填写纳税人识别号", shadowOf(dialog).getMessage().toString());
        // The no-network dialog's negative button is expected to open the system settings screen.
        activity.showNoNetworkDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click is handled through the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // An alert is shown on an activity that is then destroyed, so the next alert must not stay
        // bound to it.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        AlertUtils.alert(first.get(), "提示", "确定提交？");
        first.pause().stop().destroy();
        Activity other = Robolectric.setupActivity(Activity.class);
        AlertUtils.alert(other, "提示", "确定提交？");
        AlertDialog shared = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context wraps the activity it was built from, so unwrapping it shows that
        // the new alert belongs to other and not to the destroyed activity.
        assertSame(other, ((ContextWrapper) shared.getContext()).getBaseContext());
        assertEquals("确定提交？", shadowOf(shared).getMessage().toString());
        AlertUtils.jsAlert(other, "提交成功");
        assertEquals("提交成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clicking the negative button on the dialog first got from alert opens settings, so the
        // test expects alert, jsAlert and showNoNetworkDialog to reuse one dialog object per
        // activity.
        AlertUtils.showNoNetworkDialog(other);
        shared.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(other).getNextStartedActivity().getAction());

        // The SMS intent carries the number in an smsto: URI and the text in the sms_body extra.
        DeviceFunction.sendMsg("12366", "咨询", activity);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:12366"), sms.getData());
        assertEquals("咨询", sms.getStringExtra("sms_body"));
    }

    @Test
    public void fragmentWorksOnlyInATaxActivity() {
        TaxFragment fragment = new TaxFragment();
        // commitNow attaches the fragment at once, so its helpers can be called on the next line.
        activity.getFragmentManager().beginTransaction().add(fragment, "tax").commitNow();
        assertSame(app, fragment.getApp());
        // Expected to read the device id that Host set on the telephony shadow.
        assertEquals(Host.DEVICE_ID, fragment.getIMEI());
        // The sid given here travels in the started intent, where StartTest.sid reads it back.
        fragment.jump2WebActivity(new Intent(), "1001");
        assertEquals("1001", StartTest.sid(shadowOf(activity).getNextStartedActivity()));
        // Leaving the app is expected to start the home screen.
        fragment.exitApp();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        Activity plain = Robolectric.setupActivity(Activity.class);
        try {
            // Attaching the fragment to a plain Activity must fail during commitNow with an
            // IllegalStateException that names TaxActivity.
            plain.getFragmentManager().beginTransaction().add(new TaxFragment(), "tax").commitNow();
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("TaxActivity"));
        }
    }

    @Test
    public void jsonUtilConvertsMapsBeansAndArrays() throws Exception {
        // Numbers come back as strings, 2 as "2" and 2.5 as "2.5", and the map's printed order
        // follows the JSON's key order.
        Map<String, String> map = JsonUtil.JSONObjectToMap("{\"name\":\"南昌\",\"count\":2,\"rate\":2.5}");
        assertEquals("{name=南昌, count=2, rate=2.5}", map.toString());
        try {
            // A boolean value is rejected with a JSONException that names the key.
            JsonUtil.JSONObjectToMap("{\"ok\":true}");
            fail();
        } catch (JSONException expected) {
            assertEquals("Bad type for key :ok", expected.getMessage());
        }
        // A LinkedHashMap keeps the key order fixed for the string comparison, and the null-valued
        // entry is expected to be left out of the JSON.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("areaCode", "01");
        params.put("gone", null);
        assertEquals("{\"areaCode\":\"01\"}", JsonUtil.MapToJSON(params));
        TaxAreaInfo office = new TaxAreaInfo("九江市办税服务厅", "浔阳路8号", "0792-1234501");
        JSONObject bean = new JSONObject(JsonUtil.BeanToJSON(office));
        assertEquals("浔阳路8号", bean.getString("address"));
        assertEquals("0792-1234501", bean.getString("consultTel"));
        assertEquals("九江市办税服务厅", new org.json.JSONArray(JsonUtil.BeanArrayToJSON(new Object[] {office}))
                .getJSONObject(0).getString("name"));
        // Each plain array element becomes an object under the key foodid, so 3 and 7 give two
        // one-key objects.
        assertEquals("[{\"foodid\":3},{\"foodid\":7}]", JsonUtil.ArrayToJSON(new Object[] {3, 7}));
    }

    @Test
    public void msgCountTaskAndPostReachTheServer() {
        String[] count = new String[1];
        // The count comes back on the main thread, so waitFor idles the looper until the callback
        // has stored it; "2" is what the test server reports for this user.
        new GetMsgCountTask(result -> count[0] = result, app.getEncryptUrlBySid("1021")).execute();
        Host.waitFor(() -> count[0] != null);
        assertEquals("2", count[0]);

        String[] answer = new String[1];
        RequestParams params = new RequestParams();
        params.put("levyYear", "2030");
        // The post goes to the server's getLevyDate action with levyYear in the form, and the
        // reply is expected to list months with their levy days.
        new TaxRequestUtils(activity).post("getLevyDate", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }
        });
        Host.waitFor(() -> answer[0] != null);
        assertTrue(answer[0].contains("{\"month\":\"6\",\"levyDay\":\"17\"}"));
        assertTrue(answer[0].contains("{\"month\":\"9\",\"levyDay\":\"16\"}"));
    }
}
