/*
 * Small stand-in for the persian-calendar-view library (ir.mirrajabi.persiancalendar), written
 * for this app, with only the members the app calls (CalendarFragment, TimeStayCalendarFragment):
 * a month grid of the Solar Hijri calendar, seven columns from Saturday on the right to Friday on
 * the left, today marked. Each day is a clickable TextView whose text is its day number in
 * Persian digits (PersianCalendarHandler.formatNumber). The calendar arithmetic is done by
 * com.github.mfathi91.time.PersianDate.
 */
package ir.mirrajabi.persiancalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;

import ir.mirrajabi.persiancalendar.core.PersianCalendarHandler;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public class PersianCalendarView extends LinearLayout {

    /** Initials of Saturday to Friday. */
    private static final String[] WEEK_DAYS = {"ش", "ی", "د", "س", "چ", "پ", "ج"};
    private static final int WEEKS = 6;

    private final PersianCalendarHandler calendar = new PersianCalendarHandler();
    private final LinearLayout[] weekRows = new LinearLayout[WEEKS];
    private final TextView[][] cells = new TextView[WEEKS][7];
    private OnDayClickedListener onDayClickedListener;
    /** First day of the month shown. */
    private com.github.mfathi91.time.PersianDate shownMonth;

    public PersianCalendarView(Context context) {
        this(context, null);
    }

    public PersianCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(newRow());
        for (int column = 0; column < 7; column++) {
            TextView label = newCell();
            label.setText(WEEK_DAYS[column]);
            label.setTextColor(Color.GRAY);
            addCell((LinearLayout) getChildAt(0), label);
        }
        for (int week = 0; week < WEEKS; week++) {
            weekRows[week] = newRow();
            addView(weekRows[week]);
            for (int column = 0; column < 7; column++) {
                cells[week][column] = newCell();
                addCell(weekRows[week], cells[week][column]);
            }
        }
        PersianDate today = calendar.getToday();
        showMonth(com.github.mfathi91.time.PersianDate.of(today.getYear(), today.getMonth(), 1));
    }

    public PersianCalendarHandler getCalendar() {
        return calendar;
    }

    public void setOnDayClickedListener(OnDayClickedListener listener) {
        onDayClickedListener = listener;
    }

    public void goToNextMonth() {
        changeMonth(shownMonth.plusMonths(1));
    }

    public void goToPreviousMonth() {
        changeMonth(shownMonth.plusMonths(-1));
    }

    public void goToToday() {
        PersianDate today = calendar.getToday();
        changeMonth(com.github.mfathi91.time.PersianDate.of(today.getYear(), today.getMonth(), 1));
    }

    private void changeMonth(com.github.mfathi91.time.PersianDate firstDay) {
        showMonth(firstDay);
        OnMonthChangedListener listener = calendar.getOnMonthChangedListener();
        if (listener != null) {
            listener.onChanged(new PersianDate(firstDay.getYear(), firstDay.getMonthValue(), 1));
        }
    }

    /** Fills the grid with the month that starts on firstDay. */
    private void showMonth(com.github.mfathi91.time.PersianDate firstDay) {
        shownMonth = firstDay;
        PersianDate today = calendar.getToday();
        // Column 0 is Saturday: DayOfWeek counts Monday as 1, so Saturday is 6.
        int offset = (firstDay.getDayOfWeek().getValue() - DayOfWeek.SATURDAY.getValue() + 7) % 7;
        int length = firstDay.lengthOfMonth();
        for (int week = 0; week < WEEKS; week++) {
            weekRows[week].setVisibility(week * 7 < offset + length ? VISIBLE : GONE);
            for (int column = 0; column < 7; column++) {
                int day = week * 7 + column - offset + 1;
                TextView cell = cells[week][column];
                if (day < 1 || day > length) {
                    cell.setText("");
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    cell.setBackgroundDrawable(null);
                    continue;
                }
                final PersianDate date = new PersianDate(firstDay.getYear(), firstDay.getMonthValue(), day);
                cell.setText(calendar.formatNumber(day));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDayClickedListener != null) {
                            onDayClickedListener.onClick(date);
                        }
                    }
                });
                boolean isToday = date.getYear() == today.getYear() && date.getMonth() == today.getMonth()
                        && day == today.getDayOfMonth();
                markToday(cell, isToday);
            }
        }
    }

    private void markToday(TextView cell, boolean isToday) {
        if (isToday) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            cell.setBackgroundDrawable(circle);
            cell.setTextColor(Color.WHITE);
            cell.setTypeface(null, Typeface.BOLD);
        } else {
            cell.setBackgroundDrawable(null);
            cell.setTextColor(Color.BLACK);
            cell.setTypeface(null, Typeface.NORMAL);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Each cell is inserted at the front, so Saturday ends up on the right; the row stays
        // left to right so that an app laid out right to left does not flip it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            row.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private static void addCell(LinearLayout row, TextView cell) {
        row.addView(cell, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
