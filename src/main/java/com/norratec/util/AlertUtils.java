/*
 * Shows modal alert dialogs on an Activity and keeps one cached dialog per kind in static fields.
 * The shorter alert overloads pass nulls down to the four-argument alert. That alert either builds
 * and shows a fresh dialog through initAlertDialog or reuses the cached one by resetting its
 * buttons, title and message and showing it again. jsAlert follows the same pattern with a single
 * dismiss button and no title. Every public path does nothing when the activity is finishing.
 */
package com.norratec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class AlertUtils {
    /**
     * alert() and jsAlert() each reuse a dialog of their own while the same activity calls, and
     * swap its buttons, title and message; a call from another activity builds a new one there.
     */
    private static AlertDialog alertDialog;
    private static AlertDialog jsAlertDialog;

    public static void alert(Activity activity, String message) {
        alert(activity, null, message);
    }

    public static void jsAlert(Activity activity, final String msg) {
        if (!activity.isFinishing()) {
            // A dialog is built only when none is cached or the cached one belongs to another
            // activity; Builder.show() already displays it, so this branch needs no separate
            // show() call.
            if (jsAlertDialog == null || jsAlertDialog.getOwnerActivity() != activity) {
                jsAlertDialog = initJsAlertDialog(activity, null, msg);
                jsAlertDialog.setOwnerActivity(activity);
            }
            else {
                jsAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // On reuse only the message changes; the title stays as it was at creation, which
                // is null.
                jsAlertDialog.setMessage(msg);
                jsAlertDialog.show();
            }
        }
    }

    public static void alert(Activity activity, String title, String message) {
        alert(activity, title, message, null);
    }

    public static void alert(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            // The owner check relies on setOwnerActivity being called right after creation;
            // without it getOwnerActivity() would not match and a new dialog would be built on
            // every call.
            if (alertDialog == null || alertDialog.getOwnerActivity() != activity) {
                alertDialog = initAlertDialog(activity, title, message, listener);
                alertDialog.setOwnerActivity(activity);
            }
            else {
                // The caller's listener, possibly null, goes on the negative button labelled "确定".
                // AlertDialog dismisses after any button click, so with null that button only
                // closes the dialog.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", listener);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.setMessage(message);
                // The title can be null, for example when it comes from the two-argument alert.
                alertDialog.setTitle(title);
                alertDialog.show();
            }
        }
    }

    private static AlertDialog initJsAlertDialog(Activity activity, String title, String message) {
        // show() returns the dialog it created and displayed, which the caller caches.
        return new AlertDialog.Builder(activity)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setTitle(title)
                .setMessage(message).show();
    }

    private static AlertDialog initAlertDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setNegativeButton("确定", listener)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title)
                .setMessage(message).show();
    }

    public static void showNoNetworkDialog(final Activity activity) {
        // The listener sits on the "确定" button and opens the system settings screen, and the
        // dialog closes as usual.
        alert(activity, "网络错误", "抱歉！没有发现可用的数据网络，请查看您的网络设置。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }
}
