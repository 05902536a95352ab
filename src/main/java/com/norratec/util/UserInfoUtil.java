package com.norratec.util;

import android.util.Pair;

import com.norratec.conf.SysConf;
import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.views.WebViewNoUI;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the unread-message count in the static BsfwActivity.MSG_COUNT and the user id in the app's
 * system settings under SysConf.USER_ID. updateUserInfoCache loads a page without UI for the
 * message-count sid. It passes the JSON result to updateUnreadMsgCountAndUserId, which stores or
 * resets both values, then refreshes the count display on the UI thread.
 */
public class UserInfoUtil {
    public static void resetUnreadMsgCount() {
        BsfwActivity.MSG_COUNT = "0";
    }

    public static void updateUnreadMsgCount(String msgCount) {
        BsfwActivity.MSG_COUNT = msgCount;
    }

    public static void resetUserId(BsfwActivity ctx) {
        // A reset stores null as the user id rather than removing the setting.
        updateUserId(ctx, null);
    }

    public static void updateUserId(BsfwActivity ctx, String userId) {
        ctx.getApp().putSysSetting(SysConf.USER_ID, userId);
    }

    public static void resetUnreadMsgCountAndUserId(BsfwActivity ctx) {
        resetUnreadMsgCount();
        resetUserId(ctx);
    }

    public static Pair<String, String> updateUnreadMsgCountAndUserId(BsfwActivity ctx, JSONObject object) {
        String count = null;
        String userId = null;

        try {
            // getString throws when the key is missing, and the catch then skips the remaining
            // steps: a missing "count" changes neither value, while a missing user id leaves the
            // count already updated.
            count = object.getString("count");
            // A JSON null is read back as the text "null", so it is treated like a blank count and
            // resets the count to "0"; a null user id likewise resets the user id.
            if (StringUtils.isNotBlank(count) && !count.equals("null")) {
                updateUnreadMsgCount(count);
            }
            else {
                resetUnreadMsgCount();
            }
            userId = object.getString(SysConf.USER_ID);
            if (StringUtils.isNotBlank(userId) && !userId.equals("null")) {
                updateUserId(ctx, userId);
            }
            else {
                resetUserId(ctx);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The pair holds the raw strings read, including the text "null", not the values stored; a
        // field that was never read stays null.
        return Pair.create(count, userId);
    }

    public static String getUserId(TaxActivity ctx) {
        // Returns null when no user id has been stored.
        return ctx.getApp().getSysSetting(SysConf.USER_ID, null);
    }

    public static void updateUserInfoCache(final BsfwActivity ctx) {
        WebViewNoUI webViewNoUI = new WebViewNoUI(ctx, null);
        webViewNoUI.setGetWebViewNoUIDataListener(new WebViewNoUI.GetWebViewNoUIDataListener() {
            @Override
            public void getJsonData(JSONObject object) {
                UserInfoUtil.updateUnreadMsgCountAndUserId(ctx, object);
                // The stored values change inside the callback, but showMsgCount is posted through
                // runOnUiThread so the view is touched only on the UI thread.
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ctx.showMsgCount();
                    }
                });
            }
        });
        webViewNoUI.loadNoUIWeb(ctx, ctx.getApp().getEncryptUrlBySid(SysConf.GET_MSG_COUNT_SID));
    }
}
