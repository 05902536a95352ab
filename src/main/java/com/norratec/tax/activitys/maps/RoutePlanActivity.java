/*
 * Shows a destination and a title taken from the starting intent, and passes a route to that
 * destination to an installed map app as a geo: view intent. The two buttons differ only in the
 * mode value they append.
 */
package com.norratec.tax.activitys.maps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.TaxActivity;

/**
 * 路线规划：从我的位置到办税厅的驾车或公交路线交给设备上的地图应用
 */
public class RoutePlanActivity extends TaxActivity {

	private String destination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		Intent intent = getIntent();
		destination = intent.getStringExtra("END_CITY_NAME") + intent.getStringExtra("REAL_MAP_NAME");
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("MAP_NAME"));
		((TextView) findViewById(R.id.end)).setText(destination);
		findViewById(R.id.drive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				route("driving");
			}
		});
		findViewById(R.id.transit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				route("transit");
			}
		});
	}

	public void back(View view) {
		finish();
	}

	private void route(String mode) {
		// Uri.encode escapes spaces and the query's reserved characters in the destination, so the
		// name cannot split the q parameter from the mode.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:0,0?q=" + Uri.encode(destination) + "&mode=" + mode));
		// Without a matching app, startActivity would throw ActivityNotFoundException, so a toast
		// is shown instead.
		if (intent.resolveActivity(getPackageManager()) == null) {
			toast("没有可用的地图应用");
		} else {
			startActivity(intent);
		}
	}
}
