package com.norratec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.activitys.WebActivity;

import java.io.File;

/**
 * Device helpers: placing a call, opening an SMS composer with prefilled text, and deleting the
 * app cache directory.
 */
public class DeviceFunction {
    public static void callPhone(String phoneNumber, TaxActivity activity) {
        Intent intent = new Intent();
        // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    public static void sendMsg(String msgReceiver, String content, TaxActivity activity) {
        Uri uri = Uri.parse("smsto:" + msgReceiver);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The "sms_body" extra prefills the message text in the SMS app.
        sendIntent.putExtra("sms_body", content);
        activity.startActivity(sendIntent);
    }

    public static void clearWebViewCache(Context ctx) {
        File cacheDir = ctx.getCacheDir();

        if (cacheDir.exists()) {
            FileUtils.deleteFile(cacheDir);
        }
        // The confirmation toast is skipped when the context is a WebActivity.
        if (!(ctx instanceof WebActivity)) {
            Toast.makeText(ctx, "缓存清除成功", Toast.LENGTH_SHORT).show();
        }
    }
}
