/*
 * Opens the camera while the screen is resumed, feeds every preview frame to a ZXing reader, and
 * returns the first decoded text to the caller before finishing. The camera is released in
 * onPause. The preview surface and the camera can become ready in either order, so each path binds
 * them if the other is already there.
 */
package com.norratec.tax.activitys.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norratec.tax.R;
import com.norratec.tax.activitys.TaxActivity;

import java.io.IOException;

/**
 * 扫码界面：从相机预览帧中识别二维码或条码，识别后以 "scanResult" 返回结果
 */
@SuppressWarnings("deprecation")
public class ScanningActivity extends TaxActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_moa_scaning);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no argument opens the first back-facing camera; any failure here,
			// including a camera held elsewhere, ends in the toast instead of a crash.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			if (surfaceHolder != null) {
				camera.setPreviewDisplay(surfaceHolder);
			}
			camera.startPreview();
		} catch (Exception e) {
			Log.e(APP_ERROR_LABEL, "open camera failed", e);
			toast("无法打开相机");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping so no further frames reach onPreviewFrame
			// once the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Only the luminance plane is read: in the default NV21 preview format it is the first
		// width times height bytes of data, covering the whole frame here.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("scanResult", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 本帧中没有可识别的码，等待下一帧
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e(APP_ERROR_LABEL, "camera preview failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}
}
