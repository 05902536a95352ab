/*
 * Builds a week-title row and a fixed 6 by 7 grid of day cells once; showCalendar then refills the
 * cells for a month and records each cell's yyyy-MM-dd string in dates. Backgrounds and marks live
 * in maps keyed by those strings, and refreshDays reapplies them to whatever dates are shown, so
 * they survive month changes. Clicks report the cell's current date to the click listener, and
 * each month shown is reported to the date-changed listener.
 */
package com.norratec.tax.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：星期标题下6行7列的日期，首尾行含相邻月份的日期。日期格式为 yyyy-MM-dd；
 * 日期的背景和标注跟随日期，换月后仍保留。
 */
public class CustomCalendar extends LinearLayout {

	/**
	 * Six rows hold any month: one starting on Saturday with 31 days needs 6 + 31 = 37 cells, more
	 * than five rows.
	 */
	private static final int ROWS = 6, COLS = 7;
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int MARK_COLOR = Color.RED;

	private int calendarYear;
	private int calendarMonth;
	private final TextView[][] dayViews = new TextView[ROWS][COLS];
	private final String[][] dates = new String[ROWS][COLS];
	/**
	 * Values are drawable resource ids passed to setBackgroundResource, not colours.
	 */
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public CustomCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout titleRow = createRow();
		for (String title : WEEK_TITLES) {
			titleRow.addView(createCell(title));
		}
		for (int row = 0; row < ROWS; row++) {
			LinearLayout dayRow = createRow();
			for (int col = 0; col < COLS; col++) {
				// Final copies for the listener; it reads dates at click time, so it reports
				// whatever date the cell shows then.
				final int r = row, c = col;
				TextView dayView = createCell("");
				dayView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
						}
					}
				});
				dayViews[row][col] = dayView;
				dayRow.addView(dayView);
			}
		}
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based while showCalendar takes 1-12.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private LinearLayout createRow() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView createCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 16, 0, 16);
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/**
	 * @return 1-12
	 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 显示year年month月(1-12)
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar day = Calendar.getInstance();
		// clear() drops the current time of day, leaving midnight of the 1st.
		day.clear();
		day.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this steps back to the Sunday on or
		// before the 1st: December 2026 starts on Tuesday (3), adds 1 - 3 = -2 and opens on 29
		// November.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				dates[row][col] = String.format("%04d-%02d-%02d", day.get(Calendar.YEAR),
						day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
				TextView dayView = dayViews[row][col];
				dayView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// The tag records whether the cell lies in the shown month; refreshDays uses it
				// for the text colour.
				dayView.setTag(day.get(Calendar.MONTH) + 1 == month);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshDays();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	public void lastMonth() {
		// January steps back to December of the previous year; nextMonth mirrors this for
		// December.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * 设置某天(yyyy-MM-dd)的背景
	 */
	public void setCalendarDayBgColor(String date, int drawableId) {
		// A later call for the same date replaces the earlier drawable; dates outside the shown
		// month are kept and appear when that month is shown.
		dayBgColors.put(date, drawableId);
		refreshDays();
	}

	public void removeAllBgColor() {
		dayBgColors.clear();
		refreshDays();
	}

	/**
	 * 标注日期：日期文字变为红色，id不为0时显示在日期下方
	 */
	public void addMarks(List<String> markDates, int id) {
		// An id of 0 still turns the date red without a drawable; nothing in this class removes
		// marks.
		for (String date : markDates) {
			marks.put(date, id);
		}
		refreshDays();
	}

	private void refreshDays() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView dayView = dayViews[row][col];
				Integer bg = dayBgColors.get(dates[row][col]);
				dayView.setBackgroundResource(bg == null ? 0 : bg);
				Integer mark = marks.get(dates[row][col]);
				dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
				if (mark != null) {
					dayView.setTextColor(MARK_COLOR);
				} else {
					dayView.setTextColor((Boolean) dayView.getTag() ? Color.BLACK : Color.LTGRAY);
				}
			}
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String date);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
