/*
 * Catches any uncaught throwable, logs it, writes its stack trace to a timestamped .log file, then
 * asks the application to exit.
 */
package com.norratec.exception;

import android.util.Log;

import com.norratec.tax.application.TaxApplication;
import com.norratec.util.CommonUtils;
import com.norratec.util.FileUtils;

import java.io.File;
import java.io.PrintWriter;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private TaxApplication taxApplication;

	public DefaultExceptionHandler(TaxApplication taxApplication) {
		this.taxApplication = taxApplication;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			String dateStr = CommonUtils.FormatDateFromLongToString(System.currentTimeMillis(),
					"yyyy-MM-dd HH:mm:ss:SSS");
			String fileName = dateStr + ".log";
			// The pattern yyyy-MM-dd HH:mm:ss:SSS becomes yyyy_MM_dd_HH_mm_ss_SSS.log, removing
			// spaces and colons from the file name.
			fileName = fileName.replace(" ", "_").replace("-", "_").replace(":", "_");
			String fileDir = taxApplication.getSysSetting("crash.report.dir", "com.norratec/ssb/crash-report");

			PrintWriter printWriter = null;
			try {

				Log.e("ssb.log", "ssb error", ex);

				File file = FileUtils.createFile(fileDir, fileName);

				printWriter = new PrintWriter(file);
				ex.printStackTrace(printWriter);
			} catch (Exception err) {
				Log.e("ssb.log", "crash report IOException", err);
			} finally {
				// Null when file creation failed; closing flushes the trace to disk.
				if (printWriter != null) {
					printWriter.close();
				}

			}

		}

		// Reached even for a null throwable or a failed report.
		taxApplication.exit(true);
	}

}
