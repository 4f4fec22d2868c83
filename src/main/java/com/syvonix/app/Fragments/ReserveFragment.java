/*
 * Lets the user pick a start date and number of nights for a room, then hands everything to
 * MainReserveFragment. The arguments carry the hotel JSON, the room array JSON, the room id and
 * name and an online flag; init shows today's Persian date, the stay count from
 * getSelectedItemTimeStay and a title built from the room name and the hotel's "nameFa". Tapping
 * the date or the nights opens CalendarFragment or TimeStayFragment, and setEnterDate and
 * setTimeStay update the fields and labels. The reserve button builds a bundle from these values,
 * pops this fragment and adds MainReserveFragment through DetailActivity.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Fragments.reserve.MainReserveFragment;
import com.syvonix.app.Fragments.search.CalendarFragment;
import com.syvonix.app.Fragments.search.TimeStayFragment;
import com.syvonix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;

public class ReserveFragment extends CoreFragment implements View.OnClickListener, CalendarFragment.ISetDate, TimeStayFragment.ISetTimeStay {

    private View rootView;
    private ImageView vImgBack;
    private ImageView vImgBackTop;
    private CustomTextView vTvDate;
    private CustomTextView vTvNumberOfNights;
    private CustomTextView vTvHotelName;
    private CalendarFragment calendarFragment;
    private TimeStayFragment timeStayFragment;
    /**
     * Hotel data as a JSON string; it is parsed only for its "nameFa" title and otherwise passed
     * on unchanged.
     */
    private String json;
    private String arrayRooms;
    private String roomName;
    private int roomId;
    private boolean isOnlineReserve;
    /**
     * Today's date as two-digit year, month and day without zero padding; for 1402/3/5 this is
     * "02-3-5".
     */
    private String date;
    private String date_show_first;
    /**
     * The picked date, zero-padded by setEnterDate, for example "02-03-05"; it stays null until
     * setEnterDate runs and is sent as null if no date was picked.
     */
    private String selectedDateFinal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_reserve, null);
        Bundle bundle = getArguments();
        // Without arguments, every field keeps its Java default; with arguments, missing keys fall
        // back to "", 0 or false.
        if (bundle != null) {
            json = bundle.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");
            arrayRooms = bundle.getString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, "");
            roomId = bundle.getInt(Constant.KEY_ROOM_ID, 0);
            roomName = bundle.getString(Constant.KEY_SEND_ROOM_NAME, "");
            isOnlineReserve = bundle.getBoolean(Constant.KEY_IS_ONLINE, false);
        }
        init();
        return rootView;
    }

    public void init() {
        setAnimationLoadPage();
        vTvDate = rootView.findViewById(R.id.frg_reserve_tv_date);
        vTvNumberOfNights = rootView.findViewById(R.id.frg_reserve_tv_number_of_nights);
        vTvHotelName = rootView.findViewById(R.id.frg_reserve_tv_hotel_name);
        rootView.findViewById(R.id.frg_reserve_btn_reserve).setOnClickListener(this);
        vTvDate.setOnClickListener(this);
        vTvNumberOfNights.setOnClickListener(this);

        PersianDate dateTime = new PersianDate();
        // substring(2, 4) keeps the last two digits of the four-digit Persian year; month and day
        // are not padded.
        date = String.valueOf(dateTime.getShYear()).substring(2, 4) + "-" + String.valueOf(dateTime.getShMonth()) + "-" + dateTime.getShDay();
        date_show_first = dateTime.getShDay() + " " + MonthName(String.valueOf(dateTime.getShMonth())) + " ماه  " + dateTime.getShYear();
        vTvDate.setText(date_show_first);
        // The label's first space-separated word must be the night count, because the reserve
        // button reads it back from the text.
        vTvNumberOfNights.setText(getSelectedItemTimeStay(getContext()) + " " + getString(R.string.night));
        try {
            // With an empty json string the constructor throws JSONException, which is caught, so
            // the hotel name label keeps its layout text.
            JSONObject jsonObject = new JSONObject(json);
            vTvHotelName.setText(roomName + " " + jsonObject.getString("nameFa"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two close icons act the same and pop this fragment off the back stack.
        switch (v.getId()) {
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
            case R.id.frg_reserve_btn_reserve:
                MainReserveFragment mainReserveFragment = new MainReserveFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, json);
                bundle.putString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, arrayRooms);
                bundle.putString(Constant.KEY_RESERVE_DATE, date);
                bundle.putString(Constant.KEY_SEND_DATE_SELECTED, selectedDateFinal);
                // The night count comes from the displayed label, split at spaces: "3 night" gives
                // "3".
                bundle.putString(Constant.KEY_NUMBER_OF_NIGHTS, vTvNumberOfNights.getText().toString().split(" ")[0]);
                bundle.putInt(Constant.KEY_ROOM_ID, roomId);
                bundle.putBoolean(Constant.KEY_IS_ONLINE, isOnlineReserve);
                // The pop runs before the next fragment is added, so MainReserveFragment takes
                // this fragment's place rather than stacking above it.
                getFragmentManager().popBackStack();
                mainReserveFragment.setArguments(bundle);
                ((DetailActivity) getActivity()).addFragment_in_fragment(mainReserveFragment, R.id.dashboard_frame, true);
                break;
            // Opens the calendar in dashboard_frame; this needs the host to be DetailActivity, or
            // the cast fails.
            case R.id.frg_reserve_tv_date:
                ((DetailActivity) getActivity()).addFragment_in_fragment(new CalendarFragment(), R.id.dashboard_frame, true);
                calendarFragment = new CalendarFragment();
                calendarFragment.setICalendarFragment(this);
                break;
            // Opens the stay-length picker in the same frame and through the same DetailActivity
            // cast.
            case R.id.frg_reserve_tv_number_of_nights:
                ((DetailActivity) getActivity()).addFragment_in_fragment(new TimeStayFragment(), R.id.dashboard_frame, true);
                timeStayFragment = new TimeStayFragment();
                timeStayFragment.setITimeStayFragment(this);
                break;
        }
    }

    @Override
    public void setEnterDate(String date) {
        // Expects "year-month-day" with optional spaces around the parts. Fewer than three parts
        // throws ArrayIndexOutOfBoundsException, and a year under four characters fails substring.
        // Example: "1402 - 3 - 5" becomes "02-03-05".
        String[] parts = date.split("-");
        parts[0] = parts[0].trim();
        parts[1] = parts[1].trim();
        parts[2] = parts[2].trim();
        String month = parts[1].length() == 1 ? "0" + parts[1] : parts[1];
        String day = parts[2].length() == 1 ? "0" + parts[2] : parts[2];
        selectedDateFinal = parts[0].substring(2, 4) + "-" + month + "-" + day;
        vTvDate.setText(DateShow(date));
    }

    /**
     * Turns "year-month-day" into "day monthName year"; for "1402-3-5" this is "5", the Khordad
     * string and "1402". The parts are not trimmed, so the middle one must be digits only for
     * MonthName.
     */
    public String DateShow(String str) {
        String[] date = str.split("-");
        return date[2] + " " + MonthName(date[1]) + " " + date[0];
    }

    /**
     * Maps 1 to 12 onto the Persian month string resources, so "03" and "3" both give the Khordad
     * string; any other number returns null, and non-numeric text throws NumberFormatException.
     */
    public String MonthName(String str) {
        String res = null;
        switch (Integer.valueOf(str)) {
            case 1:
                res = getString(R.string.month_farvardin);
                break;
            case 2:
                res = getString(R.string.month_ordibehesht);
                break;
            case 3:
                res = getString(R.string.month_khordad);
                break;
            case 4:
                res = getString(R.string.month_tir);
                break;
            case 5:
                res = getString(R.string.month_mordad);
                break;
            case 6:
                res = getString(R.string.month_shahrivar);
                break;
            case 7:
                res = getString(R.string.month_mehr);
                break;
            case 8:
                res = getString(R.string.month_aban);
                break;
            case 9:
                res = getString(R.string.month_azar);
                break;
            case 10:
                res = getString(R.string.month_dey);
                break;
            case 11:
                res = getString(R.string.month_bahman);
                break;
            case 12:
                res = getString(R.string.month_esfand);
                break;
        }
        return res;
    }

    @Override
    public void setTimeStay(int night) {
        vTvNumberOfNights.setText(night + " " + getString(R.string.night));
    }
}
