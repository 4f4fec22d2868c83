/*
 * Collects a city, a check-in date and a night count, each from a picker fragment added on top of
 * this one that reports back through setCity, setEnterDate or setTimeStay. The values live in
 * fields, so a rebuilt view shows them again. Submitting without a city only shows a toast;
 * otherwise it puts the values into a bundle, pops itself and opens SearchResult in
 * dashboard_frame with a back-stack entry.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Fragments.search.CalendarFragment;
import com.syvonix.app.Fragments.search.CityPickFragment;
import com.syvonix.app.Fragments.search.TimeStayFragment;
import com.syvonix.app.Fragments.searchResult.SearchResult;
import com.syvonix.app.R;

import java.util.Locale;

import saman.zamani.persiandate.PersianDate;

/**
 * The search form: a city, the check-in date and the nights, each from its picker. Its submit
 * opens the free hotels of that city from that date.
 */
public class SearchFragment extends CoreFragment implements View.OnClickListener, CityPickFragment.ISetCity, CalendarFragment.ISetDate, TimeStayFragment.ISetTimeStay {

    /**
     * Month name resources in calendar order, indexed by month - 1 in setEnterDate, so a month
     * outside 1 to 12 throws.
     */
    private static final int[] MONTHS = {R.string.month_farvardin, R.string.month_ordibehesht, R.string.month_khordad,
            R.string.month_tir, R.string.month_mordad, R.string.month_shahrivar, R.string.month_mehr, R.string.month_aban,
            R.string.month_azar, R.string.month_dey, R.string.month_bahman, R.string.month_esfand};

    private View rootView;
    private CustomTextView vTvCity;
    private CustomTextView vTvDate;
    private CustomTextView vTvNumberOfNights;
    private String cityName;
    private String cityNameEnglish;
    private String selectedDate;
    private String dateShown;
    private int nights;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_search, null);
        rootView.findViewById(R.id.cancel_action).setOnClickListener(this);
        View vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBackTop.setOnClickListener(this);
        rootView.findViewById(R.id.frg_search_btn_search).setOnClickListener(this);
        vTvCity = rootView.findViewById(R.id.frg_search_tv_city);
        vTvDate = rootView.findViewById(R.id.frg_search_tv_date);
        vTvNumberOfNights = rootView.findViewById(R.id.frg_search_tv_number_of_nights);
        vTvCity.setOnClickListener(this);
        vTvDate.setOnClickListener(this);
        vTvNumberOfNights.setOnClickListener(this);

        if (cityName != null) vTvCity.setText(cityName);
        // On the first build, today's Solar Hijri date from PersianDate is passed to setEnterDate
        // in the same year-month-day shape the calendar uses.
        if (selectedDate == null) {
            PersianDate today = new PersianDate();
            setEnterDate(today.getShYear() + "-" + today.getShMonth() + "-" + today.getShDay());
        } else {
            vTvDate.setText(dateShown);
        }
        // A nights value of 0 means this instance has no choice yet, so the count saved by
        // TimeStayFragment is used instead.
        setTimeStay(nights == 0 ? getSelectedItemTimeStay(getContext()) : nights);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
            case R.id.frg_search_tv_city:
                CityPickFragment cityPickFragment = new CityPickFragment();
                cityPickFragment.setICityPickFragment(this);
                ((Activity) getActivity()).addFragment_in_fragment(cityPickFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_search_tv_date:
                CalendarFragment calendarFragment = new CalendarFragment();
                calendarFragment.setICalendarFragment(this);
                ((Activity) getActivity()).addFragment_in_fragment(calendarFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_search_tv_number_of_nights:
                TimeStayFragment timeStayFragment = new TimeStayFragment();
                timeStayFragment.setITimeStayFragment(this);
                ((Activity) getActivity()).addFragment_in_fragment(timeStayFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_search_btn_search:
                // The English city name is what the search sends, so the submit stops here without
                // it; the date and nights always have values after onCreateView.
                if (cityNameEnglish == null) {
                    Toast.makeText(getContext(), getString(R.string.choose_city), Toast.LENGTH_SHORT).show();
                    break;
                }
                SearchResult searchResult = new SearchResult();
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_CITY_NAME, cityNameEnglish);
                bundle.putString(Constant.KEY_SEND_DATA_FRAGMENT, cityName);
                // The same selectedDate goes under both KEY_SEARCH and KEY_SEND_DATE_SELECTED, and
                // the nights go as a string.
                bundle.putString(Constant.KEY_SEARCH, selectedDate);
                bundle.putString(Constant.KEY_SEND_DATE_SELECTED, selectedDate);
                bundle.putString(Constant.KEY_NUMBER_NIGHTS, String.valueOf(nights));
                bundle.putString(Constant.KEY_SEND_ACTIVITY, "");
                searchResult.setArguments(bundle);
                // The form pops its own back-stack entry before SearchResult is added with a new
                // one.
                getFragmentManager().popBackStack();
                ((Activity) getActivity()).addFragment(searchResult, R.id.dashboard_frame, true);
                break;
        }
    }

    @Override
    public void setCity(String cityName, String cityNameEnglish) {
        this.cityName = cityName;
        // The view is updated right away; the picker sits on top of this fragment, so its view
        // still exists when the callback arrives.
        this.cityNameEnglish = cityNameEnglish;
        vTvCity.setText(cityName);
    }

    /**
     * Takes "year-month-day" as the calendar gives it, keeps it as "yy-MM-dd" as ReserveFragment
     * sends its date, and shows it as "day month year".
     */
    @Override
    public void setEnterDate(String date) {
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0].trim());
        int month = Integer.parseInt(parts[1].trim());
        int day = Integer.parseInt(parts[2].trim());
        // Input must have three numeric parts, or the parse or the index throws. For example,
        // "1402-7-5" gives selectedDate "02-07-05", since 1402 % 100 is 2, and the shown text is
        // 5, then the seventh month's name, then 1402.
        selectedDate = String.format(Locale.US, "%02d-%02d-%02d", year % 100, month, day);
        dateShown = day + " " + getString(MONTHS[month - 1]) + " ماه  " + year;
        vTvDate.setText(dateShown);
    }

    @Override
    public void setTimeStay(int night) {
        // Stored before the text is set, so the submit bundle always uses the latest choice.
        nights = night;
        vTvNumberOfNights.setText(night + " " + getString(R.string.night));
    }
}
