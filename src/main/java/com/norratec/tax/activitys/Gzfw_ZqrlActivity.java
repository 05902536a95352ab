/*
 * Shows a month calendar, fetches the levy days of each year it shows from the server, highlights
 * and marks them, and shows a reminder line when the visible month or the tapped day holds a
 * marked date. marks collects every fetched date as a zero-padded year-month-day string across all
 * loaded years, levyYears records which years were already requested, and date keeps the last
 * tapped day. A month change reported by the calendar reaches the date-changed listener, which
 * refreshes the header, requests the year if needed and recomputes the reminder.
 */
package com.norratec.tax.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.asynctasks.TaxRequestUtils;
import com.norratec.tax.views.CustomCalendar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gzfw_ZqrlActivity extends TaxActivity {

	/**
	 * 展示日历的View
	 */
	private CustomCalendar calendar = null;
	/**
	 * 展示日历上方的月份TextView
	 */
	private TextView calendarMonth;
	/**
	 * 点击日期后的日期
	 */
	private String date = null;
	/**
	 * 缴款提醒
	 */
	private TextView levyExplain;
	/**
	 * 标注日期列表集合
	 */
	List<String> marks = new ArrayList<String>();
	/**
	 * 已请求征期数据的年份
	 */
	private Set<Integer> levyYears = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zqrl);

		// initView must run first because the later calls use the views it looks up;
		// setCalendarData reads the year and month the calendar starts on.
		initView();
		setCalendarData();
		setListeners();
		
		//从网络加载征期日历
		loadLevyInfoFromServer();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("征期日历");
		
		calendarMonth = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (CustomCalendar) findViewById(R.id.popupwindow_calendar);
		levyExplain = (TextView) findViewById(R.id.zsrq_tv_levyExplain);
		
		findViewById(R.id.imgv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置日历的年月日数据
	 */
	private void setCalendarData() {

		calendarMonth.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		if (date != null) {
			// The year is the text before the first hyphen and the month the text between the
			// first and last hyphen, so a stored date of the form year-03-day gives month 3.
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			calendarMonth.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}
	}

	/**
	 * 从网络加载所有征期数据
	 */
	
	private void loadLevyInfoFromServer(){
		final int year = calendar.getCalendarYear();
		// Each year the calendar shows is requested once; the marks of every year stay.
		if (!levyYears.add(year)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("levyYear", String.valueOf(year));
		
		new TaxRequestUtils(this).get(LEVY_INFO, params, new TaxRequestUtils.TaxRequestSuccessHandler() {
			
			@Override
			public void handleSuccess(JSONObject response) throws JSONException {
				// The response must hold an array under reData whose items carry month and levyDay
				// as strings; a missing key throws JSONException and a non-string value a
				// ClassCastException.
				JSONArray array = response.getJSONArray("reData");
				
				for(int i=0;i<array.length();i++){
					JSONObject object = (JSONObject)array.get(i);
					
					String month = (String)object.get("month");
					// Zero padding turns month "3" and day "7" into "03" and "07", so the date
					// reads year-03-07, the same form the prefix checks below and in the listeners
					// compare against.
					month = String.format("%02d", Integer.parseInt(month));
					
					String levyDay = (String)object.get("levyDay");
					levyDay = String.format("%02d", Integer.parseInt(levyDay));
					// This local date shadows the field, so the last tapped date is not changed
					// here.
					String date = year+"-"+month+"-"+levyDay;
					
					if(!marks.contains(date)){
						marks.add(date);
					}
					
					calendar.setCalendarDayBgColor(date,
							R.drawable.calendar_date_focused);

					// Only sets the reminder when a fetched date lies in the month now shown; it
					// never clears the text.
					if(date.startsWith(calendar.getCalendarYear()+"-"+String.format("%02d", calendar.getCalendarMonth()))){
						levyExplain.setText("本月申报日期截止时间为\"标注日期\", 请在此之前完成申报，如逾期缴款将会产生滞纳金");
					}
				}
				calendar.addMarks(marks, 0);
			}
		});
	}
	
	/**
	 * 设置日历的监听事件
	 */
	private void setListeners() {

		// 点击日历监听器
		calendar.setOnCalendarClickListener(new CustomCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

				// A tap on a day of the previous or next month moves the calendar instead of
				// selecting it; shown 1 and tapped 12 gives 1 - 12 = -11, so lastMonth runs, while
				// shown 12 and tapped 1 fails the first test and gives 1 - 12 = -11 in the second,
				// so nextMonth runs.
				if (calendar.getCalendarMonth() - month == 1//跨年跳转
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					// 清除当前所有背景颜色
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					// Stored so setCalendarData can re-highlight this day; the reminder then
					// depends only on whether this exact day is marked.
					date = dateFormat;

					if(marks.contains(date)){
						levyExplain.setText("本月申报日期截止时间为\"标注日期\", 请在此之前完成申报，如逾期缴款将会产生滞纳金");
					}else{
						levyExplain.setText("");	
					}
				}
			}
		});

		// 监听所选中的日期变化
		calendar.setOnCalendarDateChangedListener(new CustomCalendar.OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, int month) {
				calendarMonth.setText(year + "年" + month + "月");
				// The fetch uses the calendar's own current year, not the year argument, to decide
				// whether to request.
				loadLevyInfoFromServer();
				// Builds a zero-padded prefix, so month 3 becomes "<year>-03", matching how marks
				// were built. If no mark falls in this month, the reminder text is cleared.
				String yearMonth = year+"-"+String.format("%02d", month);
				levyExplain.setText("");

				for (String d : marks) {
					if(d.startsWith(yearMonth)){
						levyExplain.setText("本月申报日期截止时间为\"标注日期\", 请在此之前完成申报，如逾期缴款将会产生滞纳金");
					}
				}
				
			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						calendar.lastMonth();
					}
				});

		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						calendar.nextMonth();

					}
				});
	}
}
