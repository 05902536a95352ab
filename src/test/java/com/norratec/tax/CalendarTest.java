/*
 * Drives the tax calendar screen in Robolectric. One test checks that exactly one levy day is
 * marked in each month of the current year and in January of the next, reached by paging forward
 * and then back. The other checks month rollover, that a background stays with its date, and that
 * taps on neighbouring-month days change the month.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratec.tax.activitys.Gzfw_ZqrlActivity;
import com.norratec.tax.views.CustomCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tax calendar: levy dates from the server, and the calendar's rules. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private static TextView day(CustomCalendar calendar, int row, int col) {
        // Child 0 is the week-title row, so grid row r is child r + 1.
        return (TextView) ((LinearLayout) calendar.getChildAt(row + 1)).getChildAt(col);
    }

    /** The days of the shown month marked red: each is a weekday from the 15th on, the levy day. */
    private static int marked(CustomCalendar calendar) {
        int marked = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                TextView day = day(calendar, row, col);
                int date = Integer.parseInt(day.getText().toString());
                // Rows 1-3 always hold the shown month; row 0 holds it only below 8 and rows 4-5
                // only above 20, so 29 and 30 in row 0 or 9 in row 5 are skipped.
                boolean inMonth = row > 0 && row < 4 || row == 0 && date < 8 || row >= 4 && date > 20;
                if (inMonth && day.getCurrentTextColor() == Color.RED) {
                    marked++;
                    // Column 0 is Sunday, so columns 1-5 are weekdays.
                    assertTrue(date >= 15 && date <= 17 && col > 0 && col < 6);
                    assertNotNull(day.getBackground());
                }
            }
        }
        return marked;
    }

    @Test
    public void levyDatesOfEveryShownYearAreMarked() {
        Host.deviceWithServer();
        Gzfw_ZqrlActivity activity = Robolectric.setupActivity(Gzfw_ZqrlActivity.class);
        TextView explain = activity.findViewById(R.id.zsrq_tv_levyExplain);
        Host.waitFor(() -> explain.getText().length() > 0);
        CustomCalendar calendar = activity.findViewById(R.id.popupwindow_calendar);
        TextView title = activity.findViewById(R.id.popupwindow_calendar_month);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(1, marked(calendar));
        // Pages forward until the year changes, ending on January of next year.
        while (calendar.getCalendarYear() == year) {
            activity.findViewById(R.id.popupwindow_calendar_next_month).performClick();
        }
        assertEquals((year + 1) + "年1月", title.getText().toString());
        // Polls instead of asserting at once, unlike the months of the current year checked below.
        Host.waitFor(() -> marked(calendar) == 1);
        for (int month = 12; month >= 1; month--) {
            activity.findViewById(R.id.popupwindow_calendar_last_month).performClick();
            assertEquals(year + "年" + month + "月", title.getText().toString());
            assertEquals(1, marked(calendar));
        }
    }

    @Test
    public void monthsRollOverYearsAndTapsOnNeighbouringDaysMove() {
        Host.deviceWithServer();
        Gzfw_ZqrlActivity activity = Robolectric.setupActivity(Gzfw_ZqrlActivity.class);
        CustomCalendar calendar = activity.findViewById(R.id.popupwindow_calendar);
        TextView title = activity.findViewById(R.id.popupwindow_calendar_month);
        calendar.showCalendar(2026, 12);
        String[] tapped = new String[1];
        calendar.setCalendarDayBgColor("2026-12-15", R.drawable.calendar_date_focused);
        calendar.nextMonth();
        assertEquals(2027, calendar.getCalendarYear());
        assertEquals(1, calendar.getCalendarMonth());
        assertEquals("2027年1月", title.getText().toString());
        calendar.lastMonth();
        assertEquals("2026年12月", title.getText().toString());
        // The grid opens on 29 November, so 15 December is offset 16, at row 2 column 2; its
        // background survived the trip to January and back.
        assertNotNull(day(calendar, 2, 2).getBackground());
        assertNull(day(calendar, 2, 3).getBackground());

        // December 2026 starts on a Tuesday: the grid opens with 29 and 30 November
        assertEquals("29", day(calendar, 0, 0).getText().toString());
        assertEquals("1", day(calendar, 0, 2).getText().toString());
        // Offset 41 is 9 January 2027, since 31 December is offset 32.
        assertEquals("9", day(calendar, 5, 6).getText().toString());
        // Tapping 20 December moves the focus background off 15 December, as the next two
        // assertions show.
        day(calendar, 3, 0).performClick();
        assertNotNull(day(calendar, 3, 0).getBackground());
        assertNull(day(calendar, 2, 2).getBackground());
        day(calendar, 5, 6).performClick();
        assertEquals("2027年1月", title.getText().toString());
        // January 2027 starts on a Friday, so its first cell is 27 December.
        day(calendar, 0, 0).performClick();
        assertEquals("2026年12月", title.getText().toString());
        activity.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        assertEquals("2026年11月", title.getText().toString());
        // 1 November 2026 is a Sunday, so the grid opens on the 1st itself.
        calendar.setOnCalendarClickListener((row, col, date) -> tapped[0] = date);
        day(calendar, 0, 0).performClick();
        assertEquals("2026-11-01", tapped[0]);
    }
}
