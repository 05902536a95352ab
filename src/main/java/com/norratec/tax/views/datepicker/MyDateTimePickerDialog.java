/*
 * Builds year and month wheels, a day wheel whose length follows them, and a 24-hour TimePicker,
 * all preset to now. Wheel indexes are offsets from each range's start. OK converts them to year,
 * month 1-12 and day, passes these with hour and minute to the listener, then closes.
 */
package com.norratec.tax.views.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.norratec.tax.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框：年、月、日滚轮和时分选择，确定后回调 onDateTimeSet(年, 月1-12, 日, 时, 分)
 */
public class MyDateTimePickerDialog extends Dialog implements OnWheelChangedListener {

	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private TimePicker timePicker;
	private OnDateTimeSetListener onDateTimeSetListener;

	public MyDateTimePickerDialog(Context context, OnDateTimeSetListener listener) {
		super(context);
		this.onDateTimeSetListener = listener;
		setTitle("选择日期");
		setContentView(R.layout.web_pop_select_date);

		Calendar now = Calendar.getInstance();
		wvYear = (WheelView) findViewById(R.id.year);
		wvMonth = (WheelView) findViewById(R.id.month);
		wvDay = (WheelView) findViewById(R.id.day);
		timePicker = (TimePicker) findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);

		wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		// The index is the offset from START_YEAR, e.g. 2026 is item 126.
		wvYear.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
		wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
		// Calendar.MONTH is already 0-based, matching the index into the 1-12 wheel.
		wvMonth.setCurrentItem(now.get(Calendar.MONTH));
		// Year and month must be set first, and the day adapter must exist before its item is
		// chosen.
		updateDays();
		wvDay.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		wvYear.addChangingListener(this);
		wvMonth.addChangingListener(this);

		findViewById(R.id.web_pop_date_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDateTimeSetListener.onDateTimeSet(getYear(), getMonth(), wvDay.getCurrentItem() + 1,
						timePicker.getHour(), timePicker.getMinute());
				dismiss();
			}
		});
		findViewById(R.id.web_pop_date_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	/**
	 * 日滚轮的天数随所选年月变化(28到31天)
	 */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(getYear(), getMonth() - 1, 1);
		// getActualMaximum gives 29 for February 2024 and 28 for February 2023; WheelView keeps
		// the chosen day but clamps it, e.g. day 31 becomes 30 on switching to April.
		wvDay.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private int getYear() {
		return START_YEAR + wvYear.getCurrentItem();
	}

	private int getMonth() {
		return wvMonth.getCurrentItem() + 1;
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}
}
