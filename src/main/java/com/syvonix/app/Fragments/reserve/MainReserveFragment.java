/*
 * A booking screen for one hotel room. It reads the hotel JSON, the room array, the room id, the
 * dates and the number of nights from its arguments, and fills the hotel and room views from them.
 * It then fetches the per-night prices and builds a bill whose running total lives in the shared
 * int sumAfter. The extra person buttons, the postal voucher checkbox and the discount code each
 * change that total step by step, so their additions and subtractions must stay paired. On submit
 * it checks the passenger fields, posts the reservation, asks for its status by tracking code, and
 * opens an activity chosen by that status.
 */
package com.syvonix.app.Fragments.reserve;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syvonix.app.Activities.AccountingReservationActivity;
import com.syvonix.app.Activities.CompletedReservation;
import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Activities.RejectedReservation;
import com.syvonix.app.Activities.WaitingReservation;
import com.syvonix.app.Adapters.stayNights.StayNightsAdapter;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.RTLGridLayoutManager;
import com.syvonix.app.Components.dialog.DialogValidationCode;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.StayNightsModel;
import com.syvonix.app.Fragments.ReserveFragment;
import com.syvonix.app.Fragments.RulesFragment;
import com.syvonix.app.Fragments.rooms.AddMoreRoomFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every control registered with setOnClickListener(this) is handled by the single onClick switch,
 * keyed by view id, so a new clickable view needs both a listener call and a case there.
 */
public class MainReserveFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;
    /**
     * json is the hotel object string from the arguments. person and bed are strings taken from
     * the matching room object and parsed with Integer.valueOf wherever they are used; their
     * difference is the largest allowed extra-person count. hotelId comes from json and goes into
     * the price query.
     */
    private String json, person, bed, hotelId;
    /**
     * selectedDate wins over date when it is non-empty, and inDate holds the zero-padded form sent
     * to the server. priceTotalPrice starts as the sales total from the price response, becomes
     * the discounted total once a code applies, and is sent as totalPrice to the discount check.
     * numberOfNights stays a string and is parsed to int for the charge sums.
     */
    private String date, roomName, selectedDate, inDate, priceTotalPrice, arrayRooms, numberOfNights;
    private String hotelName;
    private RecyclerView vRcDays;
    /**
     * Shared with the stay-nights adapter, which gets this same list instance; each price response
     * clears it before refilling.
     */
    private List<StayNightsModel> allDataStayNights = new ArrayList<>();
    private CustomTextView vTvToolbarTitle, vTvToolbarHotelAddress, vTvRoomName, vTvDescription, vBtnReserveText
            , vTvListEntezar, vTvFactorPriceReserve, vTvFactorExtraPersonPrice, vTvFactorSumAll, vTvFactorSendVoucher, vTvRules, vTvNumberOfNights, vTvFactorOffPrice,
            vTvExtraPersonPrice;
    /**
     * roomId picks the room both in the room array and in the price response. priceInCount is a
     * scratch value for one click's charge and is set back to 0 at the end of each extra-person
     * click.
     */
    private int roomId, priceInCount;
    private CustomTextView vTvMines, vTvPlus;
    /**
     * Running bill total shown in the sum view. It starts at the sales price from the price
     * response and then gains 12000 while the voucher box is checked, rises and falls with the
     * extra-person charges, and drops by a fixed discount once one applies.
     */
    private int sumAfter;
    /**
     * Total extra-person charge currently included in sumAfter. For example, 2 persons at 50000
     * per night for 3 nights gives 300000; the next add click subtracts this old value before
     * adding the new total.
     */
    private int priceAfter;
    private ProgressBar vPbLoadingDays;
    private ImageView vImgRoomPicture;
    private SwitchCompat vSwEnterOffCode;
    private FrameLayout vFlReduceExtraPerson, vFlSpaceDeletedRoom, vFlLoadingContents;
    private CustomTextView vTvNameReserve, vTvExtraPerson, vTvPriceReserve, vTvPriceExtraPersonReserve, vBtnCheckOffCode;
    private LinearLayout vLlFactorContainer, vLlExtraPerson, vFlOffCode;
    /**
     * Kept between 0 and persons minus beds by the guards in the plus and minus cases.
     */
    private int extraPersonCount = 0;
    private CustomEditText vEdtOffCode;
    private RelativeLayout vBtnDeleteRoom, vBtnDeny;
    private FloatingActionButton vFabAddRoom;
    private CustomTextView vBtnEdit;
    private FrameLayout vFlAddExtraPerson;
    private CheckBox vChSendFactor, vChAcceptRules;
    private ImageView vImgRemoveRoom, vImgChangeDate;
    private CardView vLlContainerAddressPost;
    /**
     * offCodeUsed stops a fixed discount from being subtracted twice. isOnlineReserve comes from
     * the arguments and, when false, hides the online reservation block.
     */
    private boolean offCodeUsed = false, isOnlineReserve;
    private CustomEditText vEdtPassengerMobileNumber, vEdtPassengerName, vEdtPassengerEmail, vEdtPassengerPhoneNumber, vEdtPostAdress, vEdtDesciption;
    private View vViewRemoveRoom;
    private View vVUnderExtraPerson;
    /**
     * Scrolled to its bottom whenever a required passenger field is found empty on submit.
     */
    ScrollView sv;
    /**
     * Set once any night of the selected room has reserveStatus false, and never reset in this
     * class. It switches the screen into waiting-list mode on the price response.
     */
    private boolean isListEntezar = false;
    /**
     * Amount subtracted by an applied fixed discount; at submit it is added back so that the
     * posted totalPrice excludes the discount.
     */
    private int discountPrice = 0;
    /**
     * isRulesChecked mirrors the accept-rules checkbox and is the only gate on the submit button.
     */
    private boolean isOffActivated = false, isRulesChecked;
    /**
     * Per-person, per-night charge taken from the first night of the price list. It stays 0 when
     * persons equals beds, because the price callback then skips reading it.
     */
    private long extraPersonPrice;
    private LinearLayout vLlIsOnlineReservation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and returned from onCreateView, so the container's layout
        // params are not applied here.
        rootView = inflater.inflate(R.layout.frg_main_reserve, null);
        Bundle bundle = this.getArguments();
        // Missing keys fall back to empty strings, 0 or false through the default arguments of the
        // Bundle getters.
        if (bundle != null) {
            json = bundle.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");
            arrayRooms = bundle.getString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, "");
            roomId = bundle.getInt(Constant.KEY_ROOM_ID, 0);
            date = bundle.getString(Constant.KEY_RESERVE_DATE, "");
            selectedDate = bundle.getString(Constant.KEY_SEND_DATE_SELECTED, "");
            numberOfNights = bundle.getString(Constant.KEY_NUMBER_OF_NIGHTS, "");
            isOnlineReserve = bundle.getBoolean(Constant.KEY_IS_ONLINE, false);
        }
        init();
        return rootView;
    }

    /**
     * Binds views and listeners, then runs the setup helpers in a fixed order. setRoomsData must
     * come before setDataToViews, because the price request that setDataToViews starts needs
     * person and bed in its callback. The bill views are bound by factorReserve, after that
     * request has been started.
     */
    public void init() {

        vEdtOffCode = rootView.findViewById(R.id.reserve_edt_code_off);
        vLlExtraPerson = rootView.findViewById(R.id.layout_extra_person);
        vVUnderExtraPerson = rootView.findViewById(R.id.view_under_extra_person);
        vTvListEntezar = rootView.findViewById(R.id.txt_list_entezar);
        vEdtPostAdress = rootView.findViewById(R.id.edt_post_address);
        vLlContainerAddressPost = rootView.findViewById(R.id.layout_address_post);
        vBtnCheckOffCode = rootView.findViewById(R.id.btn_check_off_code);
        vFlLoadingContents = rootView.findViewById(R.id.reserve_fl_loading_contents);
        vChSendFactor = rootView.findViewById(R.id.main_reserve_ch_send_factor);
        vPbLoadingDays = rootView.findViewById(R.id.main_reserve_pb_loading_days);
        vViewRemoveRoom = rootView.findViewById(R.id.frg_remove_room);
        vFabAddRoom = rootView.findViewById(R.id.frg_reserve_main_fab_add_room);
        rootView.findViewById(R.id.frg_reserve_main_btn_accept_reserve).setOnClickListener(this);
        vFlSpaceDeletedRoom = rootView.findViewById(R.id.frg_reserve_main_delete_room_space);
        vImgRoomPicture = rootView.findViewById(R.id.frg_reserve_room_image);
        vTvExtraPersonPrice = rootView.findViewById(R.id.tv_price_extra_person);
        vTvNumberOfNights = rootView.findViewById(R.id.tv_number_of_nights);
        // The nights count is shown exactly as it arrived in the arguments, with a suffix
        // appended, and no parsing is done here.
        vTvNumberOfNights.setText(numberOfNights + " شب");
        vTvPriceReserve = rootView.findViewById(R.id.reserve_fragment_price_reserve);
        vTvPriceExtraPersonReserve = rootView.findViewById(R.id.reserve_fragment_price_extraPerson);
        vRcDays = rootView.findViewById(R.id.recyclerView_days);
        vBtnReserveText = rootView.findViewById(R.id.txt_btn_accept_reserve);
        vTvRules = rootView.findViewById(R.id.frg_reserve_main_txt_rules);
        vImgRemoveRoom = rootView.findViewById(R.id.frg_reserve_main_img_remove_room);
        vImgChangeDate = rootView.findViewById(R.id.frg_reserve_main_img_change_date);
        // OR-ing the underline flag into the current flags keeps any paint flags that are already
        // set.
        vTvRules.setPaintFlags(vTvRules.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vTvRules.setOnClickListener(this);
        vFabAddRoom.setOnClickListener(this);
        vImgRemoveRoom.setOnClickListener(this);
        vImgChangeDate.setOnClickListener(this);
        vFlSpaceDeletedRoom.setOnClickListener(this);
        vBtnCheckOffCode.setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vTvToolbarHotelAddress = rootView.findViewById(R.id.toolbar_hotel_address);
        vTvRoomName = rootView.findViewById(R.id.room_name);
        vTvDescription = rootView.findViewById(R.id.room_description);
        vLlFactorContainer = rootView.findViewById(R.id.factor_container);
        sv = rootView.findViewById(R.id.scrl);
        vTvPlus = rootView.findViewById(R.id.tv_plus);
        vTvMines = rootView.findViewById(R.id.tv_mines);


        // The helpers below each bind their own views and listeners; later helpers and handlers
        // read the fields they assign, so removing one leaves fields null for code that runs
        // later.
        manageExtraPerson();
        manageEnterOffCode();
        manageEditName();
        setRoomsData();
        setDataToViews();
        factorReserve();
        checkSendFactor();
        initEditText();
        manageIsOnlineReserve();
        checkAcceptRules();

    }

    /**
     * The submit case reads isRulesChecked rather than the checkbox itself, so this listener is
     * what makes ticking the box count.
     */
    private void checkAcceptRules() {
        vChAcceptRules = rootView.findViewById(R.id.frg_reserve_main_ch_accept_rules);
        vChAcceptRules.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isRulesChecked = checked;
            }
        });
    }

    private void manageIsOnlineReserve() {
        vLlIsOnlineReservation = rootView.findViewById(R.id.main_reserve_ll_online_reserve);
        // Only hides the block; nothing in this class shows it again later.
        if (!isOnlineReserve) {
            vLlIsOnlineReservation.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the passenger fields and prefills name, email and mobile from the stored user. The
     * phone and description fields start empty.
     */
    private void initEditText() {
        vEdtPassengerName = rootView.findViewById(R.id.reserve_fragment_passenger_name);
        vEdtPassengerEmail = rootView.findViewById(R.id.reserve_fragment_passenger_email);
        vEdtPassengerMobileNumber = rootView.findViewById(R.id.reserve_fragment_passenger_mobile_number);
        vEdtPassengerPhoneNumber = rootView.findViewById(R.id.reserve_fragment_passenger_phone_number);
        vEdtDesciption = rootView.findViewById(R.id.reserve_fragment_passenger_description);
        vTvNameReserve = rootView.findViewById(R.id.name_reserve);

        // Copies every edit of the name field into the reservation name label, so the label always
        // follows the field.
        vEdtPassengerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vTvNameReserve.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Stored user values equal to the literal text "null" are treated as absent and shown as
        // empty. This setText also fires the watcher above, so the label is updated a first time
        // here.
        vEdtPassengerName.setText(Application.getInstance().getUserName().equals("null") ? "" : Application.getInstance().getUserName());
        vEdtPassengerEmail.setText(Application.getInstance().getUserEmail().equals("null") ? "" : Application.getInstance().getUserEmail());
        vEdtPassengerMobileNumber.setText(Application.getInstance().getUserNumber().equals("null") ? "" : Application.getInstance().getUserNumber());
        vTvNameReserve.setText(Application.getInstance().getUserName().equals("null") ? "" : Application.getInstance().getUserName());
    }

    /**
     * Binds the bill rows for room price, extra persons, total, voucher fee and discount; the
     * price callback, the click handlers and the discount check all write into them.
     */
    private void factorReserve() {
        vTvFactorPriceReserve = rootView.findViewById(R.id.main_reserve_factor_price);
        vTvFactorExtraPersonPrice = rootView.findViewById(R.id.main_reserve_factor_extra_person);
        vTvFactorSumAll = rootView.findViewById(R.id.main_reserve_factor_sum_all);
        vTvFactorSendVoucher = rootView.findViewById(R.id.main_reserve_factor_send_factor);
        vTvFactorOffPrice = rootView.findViewById(R.id.main_reserve_factor_off_price);
    }

    /**
     * Checking the box adds 12000 to sumAfter and shows the address card; unchecking subtracts the
     * same amount and hides it. The two steps balance each other, for example 1500000 becomes
     * 1512000 and then 1500000 again, and submit later removes the fee again when the box is
     * checked.
     */
    private void checkSendFactor() {
        vChSendFactor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    vTvFactorSendVoucher.setText("12.000 تومان");
                    sumAfter = sumAfter + 12000;
                    vTvFactorSumAll.setText(Util.moneyFormat(sumAfter) + " تومان");
                    vLlContainerAddressPost.setVisibility(View.VISIBLE);
                } else {
                    vTvFactorSendVoucher.setText("0 تومان");
                    sumAfter = sumAfter - 12000;
                    vTvFactorSumAll.setText(Util.moneyFormat(sumAfter) + " تومان");
                    vLlContainerAddressPost.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only changes the visibility of the code entry area. Turning the switch off neither clears
     * the entered code nor undoes a discount that was already applied.
     */
    private void manageEnterOffCode() {
        vSwEnterOffCode = rootView.findViewById(R.id.sw_enter_off_code);
        vFlOffCode = rootView.findViewById(R.id.frame_off_code);
        vSwEnterOffCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // Fades in from fully transparent over 800 ms while the view is made visible.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(vFlOffCode, "alpha", 0f, 1f);
                    animator.setDuration(800);
                    animator.start();
                    vFlOffCode.setVisibility(View.VISIBLE);
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(vFlOffCode, "alpha", 0f);
                    animator.setDuration(800);
                    animator.start();
                    vFlOffCode.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Connects the plus and minus frames to onClick, where the count, the charge and sumAfter are
     * updated.
     */
    private void manageExtraPerson() {
        vFlAddExtraPerson = rootView.findViewById(R.id.btn_extra_person_add);
        vFlReduceExtraPerson = rootView.findViewById(R.id.btn_extra_person_reduce);
        vFlAddExtraPerson.setOnClickListener(this);
        vFlReduceExtraPerson.setOnClickListener(this);
        vTvExtraPerson = rootView.findViewById(R.id.tv_extra_person);
    }

    /**
     * Connects the confirm and cancel buttons of the remove-room panel to their onClick cases.
     */
    private void manageDeleteRoom() {
        vBtnDeleteRoom = rootView.findViewById(R.id.remove_room_delete);
        vBtnDeny = rootView.findViewById(R.id.remove_room_deny);
        vBtnDeleteRoom.setOnClickListener(this);
        vBtnDeny.setOnClickListener(this);
    }

    /**
     * Connects the edit control to onClick, which focuses the name field and selects its text.
     */
    private void manageEditName() {
        vBtnEdit = rootView.findViewById(R.id.edit_name_reserve);
        vTvNameReserve = rootView.findViewById(R.id.name_reserve);
        vBtnEdit.setOnClickListener(this);
    }

    /**
     * Fills the toolbar from the hotel JSON by joining category, name and city, stores hotelName
     * and hotelId, and only then starts the price request. If any key is missing, the stack trace
     * is printed and no price request is made, so the loading overlay is never hidden.
     */
    private void setDataToViews() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            vTvToolbarTitle.setText(jsonObject.getString("category") + " " + jsonObject.getString("nameFa") + " " + jsonObject.getString("cityNameFa"));
            hotelName = jsonObject.getString("nameFa");
            vTvToolbarHotelAddress.setText(jsonObject.getString("address"));
            hotelId = jsonObject.getString("id");
            getPriceList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the room array for the entry whose id equals roomId. Only that entry sets person, bed,
     * roomName, the texts and the image, so when no entry matches these fields keep their earlier
     * values.
     */
    private void setRoomsData() {
        try {
            JSONArray jsonArray = new JSONArray(arrayRooms);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("id") == roomId) {
                    person = jsonObject.getString("persons");
                    bed = jsonObject.getString("beds");
                    vTvRoomName.setText(jsonObject.getString("nameFa"));
                    roomName = jsonObject.getString("nameFa");
                    if (jsonObject.has("description")) {
                        // A description that is missing or holds the literal text "null" gets the
                        // same placeholder text.
                        vTvDescription.setText(jsonObject.getString("description").equals("null") ? "توضیحات وجود ندارد" : jsonObject.getString("description"));
                    } else {
                        vTvDescription.setText("توضیحات وجود ندارد");
                    }
                    // The image URL is the room image prefix constant followed by the room's image
                    // field, loaded into the picture view with Picasso.
                    Picasso.with(getContext()).load(Constant.ROOM_LINK_IMAGES + jsonObject.getString("image"))
                            .into(vImgRoomPicture);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Back in the toolbar pops this fragment from the fragment manager's back stack.
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;

            // Adding is allowed only while the count is below persons minus beds; for example, 4
            // persons and 2 beds allow at most 2.
            case R.id.btn_extra_person_add:
                if (extraPersonCount < Integer.valueOf(person) - (Integer.valueOf(bed))) {
                    extraPersonCount++;
                    vFlReduceExtraPerson.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.negative_person));
                    vTvExtraPerson.setText(String.valueOf(extraPersonCount));
                    // The new total extra charge covers every added person over every night, for
                    // example 50000 × 2 × 3 = 300000, cast from long to int.
                    priceInCount = (int) (extraPersonPrice * extraPersonCount * Integer.valueOf(numberOfNights));
                    vTvFactorExtraPersonPrice.setText(Util.moneyFormat(priceInCount) + " تومان");
                    vTvPriceExtraPersonReserve.setText(" + " + Util.moneyFormat(priceInCount) + " تومان برای هر نفر اضافه ");
                    priceTotalPrice = String.valueOf((Integer.valueOf(priceTotalPrice)));
                    // sumAfter takes the added person's charge, keeping the postal fee and discount.
                    sumAfter = sumAfter + priceInCount - priceAfter;
                    vTvFactorSumAll.setText(Util.moneyFormat(sumAfter) + " تومان");
                    priceAfter = priceInCount;
                    priceInCount = 0;
                    // Once the limit is reached the plus control is greyed out. This is only
                    // visual, and the guard above is what actually blocks further adds.
                    if ((extraPersonCount) >= ((Integer.valueOf(person)) - (Integer.valueOf(bed)))) {
                        vTvPlus.setTextColor(ContextCompat.getColor(getContext(), R.color.bold_text_color));
                        vFlAddExtraPerson.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.plus_person_back_disable));
                    }
                }
                break;
            // Does nothing at zero, so neither the count nor sumAfter can go below its starting
            // value through this button.
            case R.id.btn_extra_person_reduce:
                if (extraPersonCount != 0) {
                    extraPersonCount--;
                    vFlAddExtraPerson.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.plus_person));
                    vTvExtraPerson.setText(String.valueOf(extraPersonCount));
                    // One person's charge over all nights, for example 50000 × 3 = 150000. It is
                    // taken off both priceAfter and sumAfter, for example 300000 becomes 150000.
                    priceInCount = (int) ((Integer.valueOf(String.valueOf(extraPersonPrice))) * (Integer.valueOf(numberOfNights)));
                    vTvFactorExtraPersonPrice.setText(Util.moneyFormat(priceAfter - priceInCount) + " تومان");
                    vTvPriceExtraPersonReserve.setText(" + " + Util.moneyFormat(priceAfter - priceInCount) + " تومان برای هر نفر اضافه");
                    priceAfter = priceAfter - priceInCount;
                    priceTotalPrice = String.valueOf((Integer.valueOf(priceTotalPrice)));
                    vTvFactorSumAll.setText(Util.moneyFormat(sumAfter - priceInCount) + " تومان");
                    sumAfter = sumAfter - priceInCount;
                    priceInCount = 0;
                    // At zero the minus control is greyed out, mirroring the plus control at the
                    // upper limit.
                    if (extraPersonCount == 0) {
                        vTvMines.setTextColor(ContextCompat.getColor(getContext(), R.color.bold_text_color));
                        vFlReduceExtraPerson.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.negativ_person_back_disable));
                    }
                }

                break;
            // Confirming removal simply leaves this screen by popping the back stack.
            case R.id.remove_room_delete:
                getFragmentManager().popBackStack();
                break;
            // Cancelling only hides the remove-room panel and leaves the booking state untouched.
            case R.id.remove_room_deny:
                vViewRemoveRoom.setVisibility(View.GONE);
                break;
            // Focuses the name field, selects all of its text and asks the input method to show
            // the keyboard for it.
            case R.id.edit_name_reserve:
                vEdtPassengerName.requestFocus();
                vEdtPassengerName.selectAll();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerName, InputMethodManager.SHOW_IMPLICIT);
                break;


            // The cast requires this fragment to be hosted by DetailActivity; any other host
            // throws ClassCastException here and in the other navigation cases.
            case R.id.frg_reserve_main_fab_add_room:
                ((DetailActivity) getActivity()).addFragment_in_fragment(new AddMoreRoomFragment(), R.id.dashboard_frame, true);
                break;
            case R.id.frg_reserve_main_img_remove_room:
                getFragmentManager().popBackStack();
                break;
            // Fades the remove-room panel out over 500 ms, hides it and brings back the add-room
            // button.
            case R.id.frg_reserve_main_delete_room_space:
                ObjectAnimator animator = ObjectAnimator.ofFloat(vViewRemoveRoom, "alpha", 0f);
                animator.setDuration(500);
                animator.start();
                vViewRemoveRoom.setVisibility(View.GONE);
                vFabAddRoom.setVisibility(View.VISIBLE);
                break;

            // Pops this screen and opens a fresh ReserveFragment with the same hotel, rooms, room
            // name, online flag and room id. The dates and the night count are not passed on, so
            // they are picked again on that screen.
            case R.id.frg_reserve_main_img_change_date:
                getFragmentManager().popBackStack();
                ReserveFragment reserveFragment = new ReserveFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, json);
                bundle.putString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, arrayRooms);
                bundle.putString(Constant.KEY_SEND_ROOM_NAME, roomName);
                bundle.putBoolean(Constant.KEY_IS_ONLINE, isOnlineReserve);
                bundle.putInt(Constant.KEY_ROOM_ID, roomId);
                reserveFragment.setArguments(bundle);
                ((DetailActivity) getActivity()).addFragment_in_fragment(reserveFragment, R.id.dashboard_frame, true);
                break;

            // Opens the rules screen in the same container and adds it to the back stack.
            case R.id.frg_reserve_main_txt_rules:
                ((DetailActivity) getActivity()).addFragment_in_fragment(new RulesFragment(), R.id.dashboard_frame, true);
                break;

            // Submission needs the rules box ticked; otherwise only a toast is shown and nothing
            // is sent.
            case R.id.frg_reserve_main_btn_accept_reserve:
                if (isRulesChecked) {
                    reservationProcess();
                } else {
                    Toast.makeText(getContext(), "لطفا تیک مطالعه قوانین را بزنید", Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts the server check of the entered code; the bill changes only in its success
            // callback.
            case R.id.btn_check_off_code:
                checkOffCode();
                break;
        }


    }

    /**
     * Builds inDate from selectedDate, or from date when selectedDate is empty, by trimming each
     * dash-separated part and zero-padding month and day, for example "1398-7-5" becomes
     * "1398-07-05". The chosen string must split into at least three parts.
     */
    private void getPriceList() {
        if (selectedDate.length() == 0) {
            String[] dateArray = date.split("-");
            dateArray[0] = dateArray[0].trim();
            dateArray[1] = dateArray[1].trim();
            dateArray[2] = dateArray[2].trim();
            if (dateArray[1].length() == 1) {
                dateArray[1] = "0" + dateArray[1];
            }
            if (dateArray[2].length() == 1) {
                dateArray[2] = "0" + dateArray[2];
            }
            inDate = dateArray[0] + "-" + dateArray[1] + "-" + dateArray[2];
        } else {
            String[] selectedDateArray = selectedDate.split("-");
            selectedDateArray[0] = selectedDateArray[0].trim();
            selectedDateArray[1] = selectedDateArray[1].trim();
            selectedDateArray[2] = selectedDateArray[2].trim();
            if (selectedDateArray[1].length() == 1) {
                selectedDateArray[1] = "0" + selectedDateArray[1];
            }
            if (selectedDateArray[2].length() == 1) {
                selectedDateArray[2] = "0" + selectedDateArray[2];
            }
            inDate = selectedDateArray[0] + "-" + selectedDateArray[1] + "-" + selectedDateArray[2];

        }
        // The query carries the hotel id, the normalized start date and the night count. The
        // callbacks below then fill the bill and the nights list for roomId.
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/hotelPrice?hotel=" + hotelId + "&inDate=" + inDate + "&numberOfNights=" + numberOfNights).setCallbacks(new RequestCallback() {

            @Override
            public void onSuccess(JSONArray jsonArray) throws JSONException {
                // The loading overlay is hidden as soon as any successful response arrives, even
                // if no entry matches roomId.
                vFlLoadingContents.setVisibility(View.GONE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getInt("id") == roomId) {
                        // The sales total resets both priceTotalPrice and sumAfter, so the bill
                        // starts from the room price with no voucher, extra person or discount
                        // included.
                        priceTotalPrice = String.valueOf(Long.parseLong(jsonObject.getJSONObject("totalPrice").getString("sales")));
                        sumAfter = Integer.valueOf(priceTotalPrice);
                        vTvFactorSumAll.setText(Util.moneyFormat(Long.parseLong(priceTotalPrice)) + " تومان");
                        vTvFactorPriceReserve.setText(Util.moneyFormat(Long.parseLong(jsonObject.getJSONObject("totalPrice").getString("sales"))) + " تومان");
                        JSONArray priceList = jsonObject.getJSONArray("priceList");
                        allDataStayNights.clear();
                        for (int j = 0; j < priceList.length(); j++) {
                            JSONObject night = priceList.getJSONObject(j);
                            // The list was emptied above, so a second response lists each night
                            // once.
                            allDataStayNights.add(new StayNightsModel(
                                    night.getString("persianDate"), night.getString("salesPrice"), night.getBoolean("reserveStatus")));
                            // Any night of this room whose reserveStatus is false makes the whole
                            // booking a waiting-list request.
                            if (!isListEntezar && String.valueOf(roomId).equals(jsonObject.getString("id")) && !night.getBoolean("reserveStatus")) {
                                isListEntezar = true;
                            }
                        }
                        // Waiting-list mode hides the whole bill and relabels the submit button
                        // and the price line; the bill values are still kept in the fields.
                        if (isListEntezar) {
                            vLlFactorContainer.setVisibility(View.GONE);
                            vBtnReserveText.setText("ثبت در لیست انتظار");
                            vTvPriceReserve.setText("رزرو در لیست انتظار");
                            vTvListEntezar.setVisibility(View.VISIBLE);
                        } else {
                            vTvPriceReserve.setText(Util.moneyFormat(Long.parseLong(jsonObject.getJSONObject("totalPrice").getString("sales"))) + "تومان ");
                        }

                        // Runs after the list has been filled, so the new adapter starts with
                        // every night of this response.
                        setStayNightsList();
                        // When persons equals beds, the extra person row is hidden and
                        // extraPersonPrice is never set, so the plus button, whose guard fails at
                        // a limit of 0, has no row to show.
                        if ((Integer.valueOf(person) - Integer.valueOf(bed)) == 0) {
                            vTvExtraPersonPrice.setText("ندارد .");
                            vLlExtraPerson.setVisibility(View.GONE);
                            vVUnderExtraPerson.setVisibility(View.GONE);
                        } else {
                            // The first night's extraPersonPrice is used for every night in the
                            // charge sums, which makes the price list require at least one entry.
                            vTvExtraPersonPrice.setText(Util.moneyFormat(priceList.getJSONObject(0).getLong("extraPersonPrice")) + " تومان به ازای هر نفر هر شب");
                            extraPersonPrice = priceList.getJSONObject(0).getLong("extraPersonPrice");
                        }
                    }
                }
            }

            @Override
            public void onSuccessString(JSONObject jsonObject) throws JSONException {

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onInternetNotConnected(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            }
        }).hasLoading(getContext(), "درحال دریافت اطلاعات . . .").send();

    }


    private void setStayNightsList() {
        vPbLoadingDays.setVisibility(View.GONE);
        // A three-column right-to-left grid. A new adapter wrapping the shared list is set on each
        // call, and its empty and non-empty hooks do nothing.
        vRcDays.setLayoutManager(new RTLGridLayoutManager(getContext(), 3));
        StayNightsAdapter stayNightsAdapter = new StayNightsAdapter(allDataStayNights) {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }
        };
        vRcDays.setAdapter(stayNightsAdapter);
    }

    /**
     * Only sends a request when the code field has text; an empty field just gets an error
     * message.
     */
    private void checkOffCode() {
        if (vEdtOffCode.getText().length() != 0) {
            OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appcheckDiscountCode").setCallbacks(new RequestCallback() {
                @Override
                public void onSuccess(JSONArray jsonArray) throws JSONException {
                }

                @Override
                public void onSuccessString(JSONObject jsonObject) throws JSONException {

                    // Only a response of type "fixed" changes the bill, and it takes the discount
                    // amount from the "status" field parsed as an integer. For example, a sumAfter
                    // of 1650000 with a status of "200000" gives 1450000.
                    if (jsonObject.has("type")) {
                        if (jsonObject.getString("type").equals("fixed")) {
                            if (!offCodeUsed) {
                                vTvFactorSumAll.setText(Util.moneyFormat(sumAfter - Integer.valueOf(jsonObject.getString("status"))) + " تومان");
                                discountPrice = (Integer.valueOf(jsonObject.getString("status")));
                                isOffActivated = true;
                                // priceTotalPrice becomes the discounted sumAfter, which may
                                // already include extra persons and the postal fee.
                                priceTotalPrice = String.valueOf(sumAfter - Integer.valueOf(jsonObject.getString("status")));
                                sumAfter = sumAfter - Integer.valueOf(jsonObject.getString("status"));
                                vTvFactorOffPrice.setText(Util.moneyFormat(Long.parseLong(jsonObject.getString("status"))) + " تومان");
                                offCodeUsed = true;
                                Toast.makeText(getContext(), "کد تخفیف با موفقیت اعمال شد.", Toast.LENGTH_SHORT).show();
                            } else {

                                // A second successful fixed code after the first only shows a
                                // toast, and the bill keeps the first discount.
                                Toast.makeText(getContext(), "کد تخفیف وارد شده است.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // When status is false, the server message is shown and the bill stays as it
                    // was.
                    if (!jsonObject.getBoolean("status")) {

                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onInternetNotConnected(String msg) {

                }
            }).hasLoading(getContext(), "در حال بررسی کد تخفیف ...")
                    .addParam("discountCode", vEdtOffCode.getText().toString())
                    .addParam("roomKey", String.valueOf(roomId))
                    .addParam("from", inDate.replace("-", "/"))
                    .addParam("totalPrice", priceTotalPrice)
                    .addParam("countNight", numberOfNights)
                    .addParam("mobile", Application.getInstance().getUserNumber().isEmpty() ? vEdtPassengerMobileNumber.getText().toString() : Application.getInstance().getUserNumber())
                    .send();
        } else vEdtOffCode.setError("لطفا کد تخفیف خود را وارد نمایید .");
    }

    /**
     * Posts the given mobile number to the register endpoint with state 1 and reserve 1. On a true
     * status it opens the validation code dialog with the returned id and the current name,
     * mobile, email and phone field values; otherwise it shows the server message.
     */
    public void loginMissionOne(String mobile) {
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appRegister?state=1&reserve=1").addParam("mobile", mobile).setCallbacks(new RequestCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getBoolean("status")) {
                    DialogValidationCode validationCode = new DialogValidationCode(getContext(),
                            jsonObject.getString("id")
                            , vEdtPassengerName.getText().toString(),
                            vEdtPassengerMobileNumber.getText().toString(),
                            vEdtPassengerEmail.getText().toString(),
                            vEdtPassengerPhoneNumber.getText().toString());
                    validationCode.setDataDialog();
                    validationCode.show();
                } else {

                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onInternetNotConnected(String msg) {

            }
        }).hasLoading(getContext(), "درحال ثبت نام ...").send();
    }

    /**
     * With the voucher box checked, an address is required first; the passenger checks then run in
     * both branches. Every empty field gets an error and takes focus in turn, so the last one
     * checked, email, ends up focused when several are empty.
     */
    private void reservationProcess() {
        if (vChSendFactor.isChecked()) {
            // a postal address longer than 8 characters is required when the voucher is sent by post
            if (vEdtPostAdress.getText().toString().equals("") || vEdtPostAdress.getText().length() <= 8) {
                vEdtPostAdress.setError("لطفا آدرس را به درستی وارد نمایید.");
                vEdtPostAdress.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPostAdress, InputMethodManager.SHOW_IMPLICIT);
            } else {
                if (vEdtPassengerName.getText().toString().equals("")) {
                    vEdtPassengerName.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                    sv.scrollTo(0, sv.getBottom());
                    vEdtPassengerName.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerName, InputMethodManager.SHOW_IMPLICIT);
                }
                if (vEdtPassengerPhoneNumber.getText().toString().equals("")) {
                    vEdtPassengerPhoneNumber.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                    sv.scrollTo(0, sv.getBottom());
                    vEdtPassengerPhoneNumber.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
                }
                if (vEdtPassengerMobileNumber.getText().toString().equals("")) {
                    vEdtPassengerMobileNumber.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                    sv.scrollTo(0, sv.getBottom());
                    vEdtPassengerMobileNumber.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerMobileNumber, InputMethodManager.SHOW_IMPLICIT);
                }
                if (vEdtPassengerEmail.getText().toString().equals("")) {
                    vEdtPassengerEmail.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                    sv.scrollTo(0, sv.getBottom());
                    vEdtPassengerEmail.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerEmail, InputMethodManager.SHOW_IMPLICIT);
                }
                if (vEdtPassengerName.getText().toString().length() != 0 && vEdtPassengerEmail.getText().toString().length() != 0 && vEdtPassengerMobileNumber.getText().toString().length() != 0 && vEdtPassengerPhoneNumber.getText().toString().length() != 0) {
                    // The posted total leaves out the 12000 voucher fee and adds back any fixed
                    // discount, so the server gets room plus extra persons only. For example,
                    // 1462000 − 12000 + 200000 = 1650000, with the voucher flag and discount code
                    // sent as their own parameters.
                    int totalPrice = vChSendFactor.isChecked() ? sumAfter - 12000 : sumAfter;
                    totalPrice = isOffActivated ? totalPrice + discountPrice : totalPrice;
                    OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/reservationProcess").setCallbacks(new RequestCallback() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) throws JSONException {

                        }

                        @Override
                        public void onSuccessString(JSONObject jsonObject) throws JSONException {

                            // The tracking code from the reservation response drives the status
                            // lookup that picks the next screen.
                            checkTrackingCodeStatus(jsonObject.getString("trackingCode"));
                        }

                        @Override
                        public void onError(String msg) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onInternetNotConnected(String msg) {

                        }
                    }).hasLoading(getContext(), "در حال ثبت رزرو")
                            .addParam("room", String.valueOf(roomId))
                            .addParam("inDate", inDate)
                            .addParam("numberOfNights", numberOfNights)
                            .addParam("extraPerson", String.valueOf(extraPersonCount))
                            .addParam("totalPrice", String.valueOf(totalPrice))
                            .addParam("passengerName", vEdtPassengerName.getText().toString())
                            .addParam("passengerEmail", vEdtPassengerEmail.getText().toString())
                            .addParam("passengerPhone", vEdtPassengerPhoneNumber.getText().toString())
                            .addParam("passengerMobile", vEdtPassengerMobileNumber.getText().toString())
                            .addParam("postVoucher", vChSendFactor.isChecked() ? "1" : "0")
                            .addParam("address", vEdtPostAdress.getText().toString())
                            .addParam("discountCode", vEdtOffCode.getText().toString())
                            .addParam("description", vEdtDesciption.getText().toString())
                            .addParam("userCode", Application.getInstance().getUserCode())
                            .send();
                }
            }
        } else {
            // Without the voucher there is no address check, and the address parameter is left out
            // of the request below.
            if (vEdtPassengerName.getText().toString().equals("")) {
                vEdtPassengerName.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                sv.scrollTo(0, sv.getBottom());
                vEdtPassengerName.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerName, InputMethodManager.SHOW_IMPLICIT);
            }
            if (vEdtPassengerPhoneNumber.getText().toString().equals("")) {
                vEdtPassengerPhoneNumber.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                sv.scrollTo(0, sv.getBottom());
                vEdtPassengerPhoneNumber.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
            }
            if (vEdtPassengerMobileNumber.getText().toString().equals("")) {
                vEdtPassengerMobileNumber.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                sv.scrollTo(0, sv.getBottom());
                vEdtPassengerMobileNumber.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerMobileNumber, InputMethodManager.SHOW_IMPLICIT);
            }
            if (vEdtPassengerEmail.getText().toString().equals("")) {
                vEdtPassengerEmail.setError("لطفا اطلاعات لازمه را وارد نمایید.");
                sv.scrollTo(0, sv.getBottom());
                vEdtPassengerEmail.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(vEdtPassengerEmail, InputMethodManager.SHOW_IMPLICIT);
            }
            if (vEdtPassengerName.getText().toString().length() != 0 && vEdtPassengerEmail.getText().toString().length() != 0 && vEdtPassengerMobileNumber.getText().toString().length() != 0 && vEdtPassengerPhoneNumber.getText().toString().length() != 0) {
                // Same total rule as the voucher branch; the fee term only matters if the box is
                // checked, which it is not in this branch.
                int totalPrice = vChSendFactor.isChecked() ? sumAfter - 12000 : sumAfter;
                totalPrice = isOffActivated ? totalPrice + discountPrice : totalPrice;
                OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/reservationProcess").setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {

                        // As in the voucher branch, success moves straight on to the tracking
                        // status lookup.
                        checkTrackingCodeStatus(jsonObject.getString("trackingCode"));
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String msg) {

                    }
                }).hasLoading(getContext(), "در حال ثبت رزرو")
                        .addParam("room", String.valueOf(roomId))
                        .addParam("inDate", inDate)
                        .addParam("numberOfNights", numberOfNights)
                        .addParam("extraPerson", String.valueOf(extraPersonCount))
                        .addParam("totalPrice", String.valueOf(totalPrice))
                        .addParam("passengerName", vEdtPassengerName.getText().toString())
                        .addParam("passengerEmail", vEdtPassengerEmail.getText().toString())
                        .addParam("passengerPhone", vEdtPassengerPhoneNumber.getText().toString())
                        .addParam("passengerMobile", vEdtPassengerMobileNumber.getText().toString())
                        .addParam("postVoucher", vChSendFactor.isChecked() ? "1" : "0")
                        .addParam("discountCode", vEdtOffCode.getText().toString())
                        .addParam("userCode", Application.getInstance().getUserCode())
                        .addParam("description", vEdtDesciption.getText().toString())
                        .send();
            }
        }


    }

    /**
     * Looks up the reservation by tracking code and compares reservationStatus.status with six
     * known values. A match starts the matching activity, passes the whole response as the
     * "object" extra and pops this screen. An unknown status or an error leaves the user on this
     * screen.
     */
    private void checkTrackingCodeStatus(String trackingCode) {
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/trackingProcess?code=" + trackingCode).setCallbacks(new RequestCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject jsonObject) throws JSONException {

                // The six checks are separate ifs rather than a chain, but each compares against a
                // different value, so at most one of them matches.
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("pendingReservation")) {
                    Intent intent = new Intent(getContext(), PendingReservation.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("pendingPayment")) {
                    Intent intent = new Intent(getContext(), PendingPayment.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("completedReservation")) {
                    Intent intent = new Intent(getContext(), CompletedReservation.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("rejectedReservation")) {
                    Intent intent = new Intent(getContext(), RejectedReservation.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("accountingReservation")) {
                    Intent intent = new Intent(getContext(), AccountingReservationActivity.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
                if (jsonObject.getJSONObject("reservationStatus").getString("status").equals("waitingReservation")) {
                    Intent intent = new Intent(getContext(), WaitingReservation.class);
                    intent.putExtra("object", jsonObject.toString());
                    startActivity(intent);
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onInternetNotConnected(String msg) {

            }
        }).hasLoading(getContext(), "").send();


    }

}
