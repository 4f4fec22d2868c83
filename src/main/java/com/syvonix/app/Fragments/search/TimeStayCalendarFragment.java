/*
 * Shows a Persian calendar page where the user picks an exit date. After inflation, initialize
 * wires the cancel views, sets up the calendar in initCalendar and writes today's month and year
 * into the header. The calendar's month listener keeps that header current as the user pages
 * through months. A tapped day goes to the static interfaceSetDate callback as a year-month-day
 * string, and the fragment then leaves the back stack, so setITimeStayCalendarFragment must be
 * called first.
 */
package com.syvonix.app.Fragments.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.R;

import ir.mirrajabi.persiancalendar.PersianCalendarView;
import ir.mirrajabi.persiancalendar.core.PersianCalendarHandler;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public class TimeStayCalendarFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    /**
     * Static, so all instances share one callback; it is null until setITimeStayCalendarFragment
     * runs.
     */
    public static ISetDate interfaceSetDate;

    private ImageView vImgBack;
    private ImageView vImgBackTop;

    private CustomTextView vTvDateName;
    private FrameLayout vImgNextMonth;
    private FrameLayout vImgPrevious;
    private CustomTextView vTvGoToToday;

    private PersianCalendarView persianCalendarView;
    /**
     * Assigned in initCalendar from the calendar view; it provides month names, number formatting
     * and today's date.
     */
    private PersianCalendarHandler calendar;
    private PersianDate today;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the exit-date layout, but the view ids looked up below are the same as in the
        // entry-date picker.
        rootView = inflater.inflate(R.layout.frg_calendar_date_exit_pick, null);
        initialize();

        return rootView;
    }

    public void initialize() {
        vImgNextMonth = rootView.findViewById(R.id.calendar_fragment_img_next_month);
        vImgPrevious = rootView.findViewById(R.id.calendar_fragment_img_previous_month);
        vTvGoToToday = rootView.findViewById(R.id.calendar_fragment_tv_go_to_today);
        vTvDateName = rootView.findViewById(R.id.calendar_fragment_tv_date_name);

        setAnimationLoadPage();
        // Called after the header views are found, because the month listener it registers writes
        // to vTvDateName.
        initCalendar();
        vImgNextMonth.setOnClickListener(this);
        vImgPrevious.setOnClickListener(this);
        vTvGoToToday.setOnClickListener(this);

        // Relies on initCalendar having set calendar and today; both are null before it runs.
        String monthName = calendar.getMonthName(calendar.getToday());
        String year = calendar.formatNumber(today.getYear());

        // The opening label uses a literal month word, while the month listener later builds the
        // label from R.string.month.
        vTvDateName.setText(monthName + " ماه " + year);

    }

    public void initCalendar() {
        persianCalendarView = rootView.findViewById(R.id.persian_calendar);
        calendar = persianCalendarView.getCalendar();
        today = calendar.getToday();


        calendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onChanged(PersianDate persianDate) {
                // persianDate is the month just shown, so the header follows every calendar move.
                String monthName = calendar.getMonthName(persianDate);
                String year = calendar.formatNumber(persianDate.getYear());
                vTvDateName.setText(monthName + " " + getString(R.string.month) + " " + year);
            }

        });


        persianCalendarView.setOnDayClickedListener(new OnDayClickedListener() {
            @Override
            public void onClick(PersianDate date) {

                // Delivered through setExitDate with unpadded parts, so month 3 and day 7 give a
                // string ending in "-3-7". A null interfaceSetDate throws here.
                interfaceSetDate.setExitDate(date.getYear() + "-" +
                        date.getMonth() + "-" +
                        date.getDayOfMonth());

                // Returns to the screen beneath this one on the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);

        // Only the top cancel image is animated; both cancel views are clickable.
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel ids close the page; the next, previous and today ids move the calendar, and the
        // header changes through the month listener when the calendar reports a new month.
        switch (v.getId()) {
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
            case R.id.calendar_fragment_img_next_month:
                persianCalendarView.goToNextMonth();
                break;
            case R.id.calendar_fragment_img_previous_month:
                persianCalendarView.goToPreviousMonth();
                break;
            case R.id.calendar_fragment_tv_go_to_today:
                persianCalendarView.goToToday();
                break;
        }
    }

    /**
     * Writes the static field from an instance method, so the callback it sets applies to every
     * instance.
     */
    public void setITimeStayCalendarFragment(ISetDate interfaceSetDate) {
        TimeStayCalendarFragment.interfaceSetDate = interfaceSetDate;
    }

    public interface ISetDate {
        void setExitDate(String date);
    }

}
