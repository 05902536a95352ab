/*
 * Base fragment that may only live inside a TaxActivity. onAttach checks and caches the host
 * activity and its TaxApplication and installs a crash handler. The other methods delegate through
 * those cached references for network checks, IMEI lookup, opening module pages in WebActivity and
 * sending the user to the home screen.
 */
package com.norratec.tax.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.norratec.conf.SysConf;
import com.norratec.exception.DefaultExceptionHandler;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.activitys.WebActivity;
import com.norratec.tax.application.TaxApplication;
import com.norratec.tax.constant.Constant;
import com.norratec.util.DeviceInfo;

public class TaxFragment extends Fragment implements SysConf, Constant {

	private TaxActivity activity;
	private TaxApplication app;
	protected ActionBar actionBar;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fail fast at attach time, so later casts and delegations can rely on the host type.
		if (!(activity instanceof TaxActivity)) {
			throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a TaxActivity.");
		}
		this.activity = (TaxActivity) activity;
		this.app = (TaxApplication) activity.getApplication();
		// This sets the process-wide default handler, replacing any earlier one, and every attach
		// installs a fresh instance.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(app));
	}
	
	/**
	 * app and activity are null until onAttach runs, so these helpers must only be called after
	 * attachment.
	 */
	public TaxApplication getApp(){
		return app;
	}
	
	public boolean hasNetwork() {
		return app.hasNetwork();
	}
	protected boolean hasNoNetwork() {
		return !app.hasNetwork();
	}
	public String getIMEI(){
		return DeviceInfo.getIMEI(activity);
	}
	public void jump2WebActivity(Intent intent, String mc) {
		// The caller supplies the intent, possibly with other extras such as a title; only the
		// module code mc is turned into the target address by the application.
		intent.putExtra("url", app.getEncryptUrlBySid(mc));
		intent.setClass(activity, WebActivity.class);
		startActivity(intent);
	}
    /**
     * This brings the launcher to the front instead of finishing activities, so the app's task
     * stays alive in the background.
     */
    public void exitApp() {
		  Intent intent = new Intent(Intent.ACTION_MAIN);
		  intent.addCategory(Intent.CATEGORY_HOME);
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  startActivity(intent);
    }

}
