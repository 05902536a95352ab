/*
 * Opens the file named by the filePath extra through the intent FileUtils builds, showing a toast
 * when the type is unknown or no app can take the intent; the activity finishes on each path.
 */
package com.norratec.tax.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norratec.util.FileUtils;

import java.io.File;

/**
 * 用于打开某些类型的文件
 * 
 */
public class OpenFileActivity extends TaxActivity
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Intent intent = getIntent();
		String filePath = intent.getStringExtra( "filePath" );
		
		// filePath must be present, because new File throws NullPointerException for a null path.
		File file = new File( filePath );
		openFile(file);
	}
	
	
	/** 
     * 打开文件
     * @param f 
     */  
	private void openFile( File f )
	{
		Intent intent = FileUtils.getFileUtils().createOpenFileIntent( f, this );
		if (intent.hasExtra("unKnownApp"))
		{
			//未知的文件类型
			Toast.makeText( this, "未知的文件类型", Toast.LENGTH_SHORT ).show();
			
		}
		else{
			try {
				startActivity( intent);
				finish();
			} catch (Throwable e) {
				Log.e( "Ssb error:", "open file failed", e);
				Toast.makeText( this, "缺少打开此文件的应用", Toast.LENGTH_SHORT ).show();
			}
		}
		finish();
	}  

}
