/*
 * Shows a Persian calendar page where the user picks an entry date. onCreateView inflates the
 * layout, and initialize looks up the header views, wires the two cancel views, builds the
 * calendar through initCalendar and writes the first month label. Month changes reported by the
 * calendar flow back through its month listener, which rewrites that label. A tapped day is sent
 * as a year-month-day string to the callback held in the static interfaceSetDate, and the fragment
 * then pops itself off the back stack, so setICalendarFragment has to run before any day is
 * tapped.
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

public class CalendarFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    /**
     * Static, so every CalendarFragment instance shares it and the last setICalendarFragment call
     * wins; it stays null until that call.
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
     * Taken from the view in initCalendar; it supplies month names, localized number formatting
     * and today's date.
     */
    private PersianCalendarHandler calendar;
    private PersianDate today;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because every later findViewById runs against this inflated view.
        rootView = inflater.inflate(R.layout.frg_calendar_date_pick, null);
        initialize();

        return rootView;
    }

    public void initialize() {
        vImgNextMonth = rootView.findViewById(R.id.calendar_fragment_img_next_month);
        vImgPrevious = rootView.findViewById(R.id.calendar_fragment_img_previous_month);
        vTvGoToToday = rootView.findViewById(R.id.calendar_fragment_tv_go_to_today);
        vTvDateName = rootView.findViewById(R.id.calendar_fragment_tv_date_name);
        setAnimationLoadPage();
        // vTvDateName is already looked up at this point, which matters because the month listener
        // registered in initCalendar writes into it.
        initCalendar();
        vImgNextMonth.setOnClickListener(this);
        vImgPrevious.setOnClickListener(this);
        vTvGoToToday.setOnClickListener(this);

        // Must come after initCalendar, which assigns calendar and today; before that call both
        // fields are null.
        String monthName = calendar.getMonthName(calendar.getToday());
        String year = calendar.formatNumber(today.getYear());

        // The first label joins a literal month word between name and year, while later updates
        // from the month listener use the R.string.month resource instead.
        vTvDateName.setText(monthName + " ماه " + year);
    }

    public void initCalendar() {
        persianCalendarView = rootView.findViewById(R.id.persian_calendar);
        calendar = persianCalendarView.getCalendar();
        today = calendar.getToday();

        calendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onChanged(PersianDate persianDate) {
                // persianDate is the month now on display, so the label follows the arrows and the
                // today link.
                String monthName = calendar.getMonthName(persianDate);
                String year = calendar.formatNumber(persianDate.getYear());
                vTvDateName.setText(monthName + " " + getString(R.string.month) + " " + year);
            }

        });


        persianCalendarView.setOnDayClickedListener(new OnDayClickedListener() {
            @Override
            public void onClick(PersianDate date) {
                // Parts are joined with dashes and no zero padding, so month 3 and day 7 end the
                // string in "-3-7". Throws a NullPointerException if interfaceSetDate was never
                // set.
                interfaceSetDate.setEnterDate(date.getYear() + "-" +
                        date.getMonth() + "-" +
                        date.getDayOfMonth());
                // Removes the top back stack entry, returning to the screen that opened the
                // picker.
                getFragmentManager().popBackStack();
            }
        });

    }

    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);

        // Only the top cancel image fades in; both cancel views close the page through onClick.
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cancel ids pop the back stack, and the three navigation ids move the calendar; the
        // header text is rewritten only when the calendar reports a month change to the listener.
        switch (v.getId()) {
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            case R.id.calendar_fragment_img_next_month:
                persianCalendarView.goToNextMonth();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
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
     * An instance method that writes the static field, so the callback it sets applies to every
     * instance.
     */
    public void setICalendarFragment(ISetDate interfaceSetDate) {
        CalendarFragment.interfaceSetDate = interfaceSetDate;
    }

    public interface ISetDate {
        void setEnterDate(String date);
    }

}
