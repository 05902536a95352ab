/*
 * Gives its subclass activities shared behaviour: a reused toast, two cached alert dialogs, a
 * per-call dialog for page confirm and prompt requests, a custom action bar, network checks and
 * navigation helpers. initActionBar inflates the bar and stores the left and right parameters,
 * which setProgressBarVisibilityFroRefreshing later reads, so it must run before any action bar
 * setter. When no process of the app is in the foreground, onStop writes IS_COMING_BG and
 * GOING_BG_TIME into the application's settings. onResume reads them back and calls logoutBg once
 * the gap exceeds GOING_BG_2_LOGOUT_INTERVAL_VALUE seconds.
 */
package com.norratec.tax.activitys;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norratec.conf.SysConf;
import com.norratec.exception.DefaultExceptionHandler;
import com.norratec.tax.R;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.constant.Constant;
import com.norratec.tax.views.WebViewNoUI;
import com.norratec.util.DeviceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base activity with a shared toast, reusable alert dialogs, a custom action bar and a logout
 * after a long stay in the background.
 */
public class TaxActivity extends Activity implements SysConf, Constant {
	private Toast toast = null;
	/**
	 * Each of these is built and shown on first use, by alert() and jsAlert() respectively, then
	 * reconfigured and shown again on later calls.
	 */
	private AlertDialog alertDialog;
	private AlertDialog jsAlertDialog;

	public TaxApplication app;
	public Button actionBarLeftBtn;
	public Button actionBarRightBtn;
	public ImageButton actionBarLeftImgbtn;
	public ImageButton actionBarRightImgbtn;
	public ProgressBar actionBarRefreshProgressBar;
	private TextView actionBarCenterTitle;
	private TextView txtvActionBarLeftDivider;
	private TextView txtvActionBarRightDivider;
	/**
	 * Kept from initActionBar so that setProgressBarVisibilityFroRefreshing knows whether the
	 * right slot holds an image button or a text button.
	 */
	private Object leftBtnParams;
	private Object rightBtnParams;
	protected ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (TaxApplication) getApplication();
		// This runs in every subclass's onCreate, so each new activity installs a fresh
		// DefaultExceptionHandler as the process-wide handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(app));

	}

	public TaxApplication getApp() {
		return app;
	}
	
	public void initActionBar(Object leftBtnParams, String actionBarTitle, Object rightBtnParams,
            View.OnClickListener onClickListenerLeftBtn, View.OnClickListener onClickListenerRightBtn) {
        this.leftBtnParams = leftBtnParams;
        this.rightBtnParams = rightBtnParams;
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached through setCustomView; every call replaces the
        // previous bar view and rebinds all the view fields below.
        View actionBarView = inflater.inflate(R.layout.action_bar_custom_view, null);
        // The action bar is looked up only while none is cached, so the theme must provide one, or
        // getActionBar returns null and setCustomView fails.
        if (actionBar == null) {
            actionBar = getActionBar();
        }
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // 1.获取控件
        actionBarLeftBtn = (Button) actionBarView.findViewById(R.id.actionbar_custom_left_btn);
        actionBarRightBtn = (Button) actionBarView.findViewById(R.id.actionbar_custom_right_btn);
        actionBarLeftImgbtn = (ImageButton) actionBarView.findViewById(R.id.actionbar_custom_left_imgbtn);
        actionBarRightImgbtn = (ImageButton) actionBarView.findViewById(R.id.actionbar_custom_right_imgbtn);
        actionBarCenterTitle = (TextView) actionBarView.findViewById(R.id.actionbar_custom_center_txtv);
        txtvActionBarLeftDivider = (TextView) actionBarView.findViewById(R.id.actionbar_custom_divider_left);
        txtvActionBarRightDivider = (TextView) actionBarView.findViewById(R.id.actionbar_custom_divider_right);
        actionBarRefreshProgressBar = (ProgressBar) actionBarView.findViewById(R.id.actionbar_custom_progressbar);
        // 2.设置参数:标题文字在bar中间,标题文字,左右按钮的图标、文字等
        actionBarCenterTitle.setGravity(Gravity.CENTER);
        // The title and button setters use the view fields assigned just above, so they must run
        // last.
        setActionBarTitle(actionBarTitle);
        setActionBarBtn(leftBtnParams, rightBtnParams, onClickListenerLeftBtn, onClickListenerRightBtn);
    }

    public void setActionBarTitle(String title) {
        actionBarCenterTitle.setText(title);
    }

    private void setActionBarBtn(
                                 Object leftBtnParams,// 可以为Integer类型的图片或String类型的文字
                                 Object rightBtnParams,// 可以为Integer类型的图片或String类型的文字
                                 View.OnClickListener onClickListenerLeftBtn,
                                 View.OnClickListener onClickListenerRightBtn) {
        // 1.设置左右按钮的图标、文字、点击事件
        setActionBarLeftBtn(leftBtnParams, onClickListenerLeftBtn);
        setActionBarRightBtn(rightBtnParams, onClickListenerRightBtn);
        // 2.设置左右按钮的可点击性(如果没有设置图标或文字,则设置为不可点击的)
        setActionBarBtnClickable(leftBtnParams, rightBtnParams);
    }

    /**
     * This must follow the listener setup, because View.setOnClickListener makes a view clickable;
     * only this later call keeps a null side unclickable. The text button and image button on each
     * side share one flag.
     */
    private void setActionBarBtnClickable(Object leftBtnParams, Object rightBtnParams) {
        actionBarLeftBtn.setClickable(leftBtnParams != null);
        actionBarLeftImgbtn.setClickable(leftBtnParams != null);// 不为空则可点击
        actionBarRightBtn.setClickable(rightBtnParams != null);
        actionBarRightImgbtn.setClickable(rightBtnParams != null);
    }

    /**
     * An Integer is used as a drawable resource and a String as button text, and the unused button
     * is set GONE so it takes no room. A value of any other type leaves the views unchanged.
     */
    private void setActionBarRightBtn(Object rightBtnParams, View.OnClickListener onClickListenerRightBtn) {
        if (rightBtnParams instanceof Integer) {
            actionBarRightBtn.setVisibility(View.GONE);
            actionBarRightImgbtn.setVisibility(View.VISIBLE);
            actionBarRightImgbtn.setImageResource((int) rightBtnParams);
            actionBarRightImgbtn.setOnClickListener(onClickListenerRightBtn);
        } else if (rightBtnParams instanceof String) {
            actionBarRightImgbtn.setVisibility(View.GONE);
            actionBarRightBtn.setVisibility(View.VISIBLE);
            actionBarRightBtn.setText((String) rightBtnParams);
            actionBarRightBtn.setOnClickListener(onClickListenerRightBtn);
        } else if (rightBtnParams == null) {
            actionBarRightImgbtn.setImageResource(R.drawable.file_icon_transparent);//避免空按钮被补位拉伸占据位置
            // INVISIBLE, unlike GONE, keeps the empty controls' space in the layout.
            actionBarRightBtn.setVisibility(View.INVISIBLE);
            actionBarRightImgbtn.setVisibility(View.INVISIBLE);
            txtvActionBarRightDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Follows the same rules as the right side, except that a null value sets no transparent
     * image.
     */
    private void setActionBarLeftBtn(Object leftBtnParams, View.OnClickListener onClickListenerLeftBtn) {
        if (leftBtnParams instanceof Integer) {
            actionBarLeftBtn.setVisibility(View.GONE);
            actionBarLeftImgbtn.setVisibility(View.VISIBLE);
            actionBarLeftImgbtn.setImageResource((int) leftBtnParams);
            actionBarLeftImgbtn.setOnClickListener(onClickListenerLeftBtn);
        } else if (leftBtnParams instanceof String) {
            actionBarLeftImgbtn.setVisibility(View.GONE);
            actionBarLeftBtn.setVisibility(View.VISIBLE);
            actionBarLeftBtn.setText((String) leftBtnParams);
            actionBarLeftBtn.setOnClickListener(onClickListenerLeftBtn);
        } else if (leftBtnParams == null) {// 为空则隐藏控件
            actionBarLeftBtn.setVisibility(View.INVISIBLE);
            actionBarLeftImgbtn.setVisibility(View.INVISIBLE);
            txtvActionBarLeftDivider.setVisibility(View.INVISIBLE);
        }
    }

    //根据flag的值在刷新过程中用进度条替代右侧按钮
    public void setProgressBarVisibilityFroRefreshing(boolean flag) {
        // Example: with a String right parameter and flag true, the text button becomes GONE and
        // the progress bar VISIBLE; flag false reverses both. With a null parameter only the
        // progress bar changes.
        if (rightBtnParams instanceof String) {
            actionBarRightBtn.setVisibility(flag ? View.GONE : View.VISIBLE);
        } else if (rightBtnParams instanceof Integer) {
            actionBarRightImgbtn.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
        actionBarRefreshProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
	
	/**
	 * toast
	 * @param msg 显示消息
	 */
	public void toast(String msg) {
		// Skipped while the activity is finishing, so a closing screen shows no toast.
		if (!isFinishing()) {
			// One Toast is created and then reused, so a new message replaces the text on screen
			// instead of queuing another toast.
			if (toast == null) {
				toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		} 
	}
	
	/**
	 * alert default title
	 * @param msg 显示的消息内容
	 */
	public void alert(String msg) {
		alert(null, msg);
	}
	
	/**
	 * 专门用于js显示 alert 信息
	 * @param msg
	 */
	public void jsAlert(String msg) {
		if (!isFinishing()) {
			// A dialog of its own, with no title and no 取消 button, apart from alert()'s.
			if (jsAlertDialog == null) {
				// Builder.show() both creates and displays the dialog, so the first call needs no
				// separate show().
				jsAlertDialog = initJsAlertDialog(null, msg);
			} else {
				// Later calls replace the button listener and the message on the cached dialog;
				// its title stays null from creation.
				jsAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialogInterface, int i) {
	                    dialogInterface.dismiss();
	                }
	            });
				jsAlertDialog.setMessage(msg);
				jsAlertDialog.show();
			}
		} 
	}
	
	/**
	 * 专门用于js的 confirm 和 prompt: 确定 answers the page (a prompt with the typed text); 取消
	 * or closing the dialog cancels it.
	 */
	public void jsConfirm(String msg, String defaultValue, final JsResult result) {
		// The input field is made on every call but attached only for a prompt, where its text
		// becomes the answer.
		final EditText input = new EditText(this);
		input.setText(defaultValue);
		new AlertDialog.Builder(this)
			.setMessage(msg)
			.setView(result instanceof JsPromptResult ? input : null)
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (result instanceof JsPromptResult) {
						((JsPromptResult) result).confirm(input.getText().toString());
					} else {
						result.confirm();
					}
				}
			})
			.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			}).show();
	}
	
	/**
	 * alert
	 * @param title 
	 * @param msg 显示的消息内容
	 */
	public void alert(String title, String msg) {
		// A null listener gives 确定 no action beyond the dialog's own dismissal after a button
		// click.
		alert(title, msg, null);
	}
	
	
	public void alert(String title, String msg, DialogInterface.OnClickListener listener) {
		if (!isFinishing()) {
			// The first call builds and shows the dialog. Later calls reset both buttons, the
			// message and the title on the cached instance, so omitting a title after a titled
			// call shows no title.
			if (alertDialog == null) {
				alertDialog = initAlertDialog(title, msg, listener);
			} else {
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", listener);//确认按钮的业务逻辑外部指定
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {//取消按钮的业务逻辑都默认写为消除对话框
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
				alertDialog.setMessage(msg);
				alertDialog.setTitle(title);
				alertDialog.show();
			}
		} 
	}
	
	/**
	 * Its only caller, jsAlert, always passes a null title.
	 */
	private AlertDialog initJsAlertDialog(String title, String msg) {
        return new AlertDialog.Builder(this)
            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            })
            .setTitle(title)
            .setMessage(msg).show();
    }
	
	/**
	 * The listener given here stays on 确定 until a later alert() call replaces it through
	 * setButton.
	 */
	private AlertDialog initAlertDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(this)
            .setNegativeButton("确定", listener)//确认按钮的业务逻辑外部指定
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {//取消按钮的业务逻辑都默认写为消除对话框
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setTitle(title)
            .setMessage(msg).show();
    }
	
	/**
	 * 无网络连接弹出对话框
	 */
	public void showNoNetworkDialog() {
		// 确定 opens the system settings screen; 取消 only closes the dialog.
		alert("网络错误", "抱歉！没有发现可用的数据网络，请查看您的网络设置。", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));//打开系统设置
            }
        });
	}
	
	public void showNoNetworkToast() {
		toast("没有可用网络");
	}
	
	public boolean hasNetwork() {
		return app.hasNetwork();
	}
	
	protected boolean hasNoNetwork() {
		return !app.hasNetwork();
	}
	
	public String getIMEI() {
		return DeviceInfo.getIMEI(this);
	}
	
	public void jump2WebActivity(Intent intent, String mc) {
		// The caller's intent keeps its own extras; only the url extra, taken from
		// app.getEncryptUrlBySid for mc, and the target class are set here.
		intent.putExtra("url", app.getEncryptUrlBySid(mc));
		intent.setClass(this, WebActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 软退出应用程序
	 */
	public void exitApp() {
		// Brings the home screen forward without finishing any activity, so the app only moves to
		// the background and onStop's background check then runs.
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//应用在后台超过5分钟则注销
		if (app.getSysSetting(IS_COMING_BG, false) && app.getSysSetting(GOING_BG_TIME, -1L) != -1) {
			// Example: with an interval of 300 seconds the limit is 300000 ms. A stop at time T
			// and a resume at T + 300001 ms logs out; a resume at exactly T + 300000 ms does not,
			// because the test is strictly greater.
			if ((System.currentTimeMillis() - app.getSysSetting(GOING_BG_TIME, -1L)) > TimeUnit.SECONDS.toMillis(GOING_BG_2_LOGOUT_INTERVAL_VALUE)) {
				logoutBg();
			}
			// Cleared on every return, so a later resume measures only from the next stop.
			app.putSysSetting(IS_COMING_BG, false);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//应用进入后台时记录状态和时间
		if (!isAppOnForeground()) {
			app.putSysSetting(IS_COMING_BG, true);
			app.putSysSetting(GOING_BG_TIME, System.currentTimeMillis());
		} 
 	}
	
	/**
	 * 判断网络是否有效
	 * 
	 * @param mContext
	 * @return
	 */
	public boolean connectionNetState(Context mContext) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		// With no active network the result is false; otherwise that network's isAvailable()
		// decides it.
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}
	
	 private boolean isAppOnForeground() {
	        // Returns a list of application processes that are running on the
	        // device
	        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
	                Context.ACTIVITY_SERVICE);
	        String packageName = getApplicationContext().getPackageName();

	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        // A null process list counts as background, so onStop then records the background
	        // time.
	        if (appProcesses == null)
	            return false;

	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	            // The name of the process that this object is associated with.
	            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	                return true;
	            }
	        }
	        return false;
	    }
	 
	 /**
	  * 手机在后台退出账户
	  */
	 @SuppressLint("SetJavaScriptEnabled")
	private void logoutBg() {
		 //登录出账户
		 try {
			 // WebViewNoUI loads the logout URL without showing a view. IS_LOGOUT is set only if
			 // creating the view and starting the load throw nothing, since an exception skips
			 // straight to the catch.
			 WebViewNoUI wv = new WebViewNoUI(this,null);
			 //调用退出的接口
			 wv.loadNoUIWeb(this, app.getEncryptUrlBySid(LOGOUT)); 
			 app.putSysSetting(IS_LOGOUT, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	

}
