/*
 * Builds the dashboard screen of a hotel-booking app and routes every tap on its toolbar, drawer
 * and list buttons through one onClick. The city and hotel-group lists come from fixed data in
 * this class and are built as soon as the view is inflated. The slider and the best-hotel list
 * wait for the server response requested in getDataMainPage; its success callback builds them and
 * then fades out the loading overlay. Login state is read from the Application singleton:
 * ConfigLogin and ConfigLogout switch the drawer entries to match it, and LoginFragment reports
 * back through setLogin. Each screen it opens is added to the dashboard frame through
 * MainActivity.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.mainPage.betterHotel.BetterHotelAdapter;
import com.syvonix.app.Adapters.mainPage.city.CityAdapter;
import com.syvonix.app.Adapters.mainPage.hotelGroups.HotelGroupsAdapter;
import com.syvonix.app.Components.CustomButton;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.RTLLinearLayoutManager;
import com.syvonix.app.Components.dialog.DialogOffCode;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.CityModel;
import com.syvonix.app.DataModels.HotelGroupsModel;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.Fragments.register.login.LoginFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.BannerSlider;

/**
 * Implements LoginFragment.ISetLogin so that a LoginFragment opened from the drawer can refresh
 * this fragment's drawer after a login succeeds.
 */
public class MainFragment extends Fragment implements View.OnClickListener, LoginFragment.ISetLogin {
    private View rootView;
    //Recycler_View
    private RecyclerView vRcCircleCity, vRcBetterHotel, vRcHotelGroups;

    //btn image toolabr(notification,menu)
    private FrameLayout vFlToolbarBill, vFlToolbarNotification, vFlToolbarMenu, vFlSearch, vFlLoading;

    //Button All Btn
    private CustomTextView vBtnAllBetterHotels, vBtnAllHotelGroups;

    //drawer
    private RelativeLayout vBtnTrackingProcess, vBtnMyFavorites, vBtnDiscountAndGift, vBtnMyReserves, vBtnAboutUs, vBtnContactUs;
    private CustomTextView vTvRegister, vBtnLogout, vBtnAccount;

    //DrawerLayout
    private DrawerLayout mDrawer;

    /**
     * These hold the most recently created instance of each screen; onClick and the adapter
     * callbacks replace them with a new fragment on every tap.
     */
    private SearchFragment _searchFragment;
    private TrackingProcessFragment _trackingProcessFragment;
    private LoginFragment _loginFragment;
    private HotelsCitiesFragment _hotelCitiesFragment;
    private HotelGroupFragment _hotelGroupFragment;
    /**
     * cityData and hotelGroupsData are filled from fixed data before their adapters are set.
     * betterHotelData is filled from the response before its adapter is built.
     */
    private List<CityModel> cityData = new ArrayList<>();
    private List<HotelModel> betterHotelData = new ArrayList<>();
    private List<HotelGroupsModel> hotelGroupsData = new ArrayList<>();
    /**
     * Filled in the same loop and order as banners, so a banner's click position indexes its title
     * and link here.
     */
    private List<SliderModel> sliderData = new ArrayList<>();
    private List<Banner> banners;
    /**
     * These stay null until the first successful response. If the city footer is tapped before
     * then, String.valueOf passes the text "null" to AllCityFragment.
     */
    private JSONArray arrSlider, arrHotels, arrCityOff;
    private LinearLayout vLlConfigLogout;

    /**
     * Holds the "home" entry of the response's banners object. It supplies the id, repeat count
     * and url for the offer dialog.
     */
    private JSONObject objHome;
    private FrameLayout vFlNoInternet;
    private CustomButton vBtnTryAgain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view comes back unattached and the fragment manager
        // attaches it.
        rootView = inflater.inflate(R.layout.activity_dashboard, null);
        init();
        return rootView;
    }

    private void init() {
        // Recycler_View
        vRcCircleCity = rootView.findViewById(R.id.main_recycler_circle_city);
        vRcBetterHotel = rootView.findViewById(R.id.main_recycler_better_hotel);
        vRcHotelGroups = rootView.findViewById(R.id.main_recycler_hotel_groups);

        //btn
        vFlToolbarBill = rootView.findViewById(R.id.toolbar_img_bill);
        vFlToolbarNotification = rootView.findViewById(R.id.toolbar_img_notification);
        vFlToolbarMenu = rootView.findViewById(R.id.toolbar_img_menu);

        //btn All
        vFlSearch = rootView.findViewById(R.id.main_btn_search);
        vFlLoading = rootView.findViewById(R.id.frame_loading);
        vBtnAllBetterHotels = rootView.findViewById(R.id.main_btn_all_better_hotels);
        vBtnAllHotelGroups = rootView.findViewById(R.id.main_btn_all_groups);

        //Frame No internet
        vFlNoInternet = rootView.findViewById(R.id.frame_no_internet);
        vBtnTryAgain = rootView.findViewById(R.id.btn_try_again);

        //add listener
        vFlSearch.setOnClickListener(this);
        vFlToolbarBill.setOnClickListener(this);
        vFlToolbarNotification.setOnClickListener(this);
        vFlToolbarMenu.setOnClickListener(this);
        vBtnAllBetterHotels.setOnClickListener(this);
        vBtnAllHotelGroups.setOnClickListener(this);
        vBtnTryAgain.setOnClickListener(this);

        // This only starts the request. Its callback runs later and uses vFlLoading and
        // vRcBetterHotel, so those views must already be found above.
        getDataMainPage();
        initDrawer();
        setCityList();
        setHotelGroupList();
    }

    //init drawerLayout
    public void initDrawer() {
        mDrawer = rootView.findViewById(R.id.main_drawer_layout);
        vBtnTrackingProcess = rootView.findViewById(R.id.drawer_btn_tracking_process);
        vBtnMyFavorites = rootView.findViewById(R.id.drawer_btn_my_favorite);
        vBtnDiscountAndGift = rootView.findViewById(R.id.drawer_btn_discount_and_gift);
        vBtnAboutUs = rootView.findViewById(R.id.drawer_btn_about_us);
        vBtnContactUs = rootView.findViewById(R.id.drawer_btn_contact_us);
        vTvRegister = rootView.findViewById(R.id.drawer_btn_register);
        vBtnMyReserves = rootView.findViewById(R.id.drawer_btn_my_reserves);
        vLlConfigLogout = rootView.findViewById(R.id.drawer_config_logout);
        vBtnLogout = rootView.findViewById(R.id.drawer_btn_logout);
        vBtnAccount = rootView.findViewById(R.id.drawer_btn_account);


        vBtnTrackingProcess.setOnClickListener(this);
        vBtnMyFavorites.setOnClickListener(this);
        vBtnDiscountAndGift.setOnClickListener(this);
        vBtnMyReserves.setOnClickListener(this);
        vBtnAboutUs.setOnClickListener(this);
        vBtnContactUs.setOnClickListener(this);
        vTvRegister.setOnClickListener(this);
        vBtnLogout.setOnClickListener(this);
        vBtnAccount.setOnClickListener(this);

        // Restores the logged-in drawer state whenever the view is rebuilt. Otherwise the layout's
        // default entries stay in place.
        if (Application.getInstance().isLogin()) {
            ConfigLogin();
        }
    }

    /**
     * Does nothing when the user is not logged in, so it never undoes ConfigLogout. It runs on
     * drawer open, from initDrawer and from setLogin. It puts the user name in place of the
     * register label and makes that label unclickable, so tapping the name does not open login.
     */
    public void ConfigLogin() {
        if (Application.getInstance().isLogin()) {
            vBtnMyFavorites.setVisibility(View.VISIBLE);
            vBtnDiscountAndGift.setVisibility(View.GONE);
            vBtnMyFavorites.setVisibility(View.VISIBLE);
            vBtnMyReserves.setVisibility(View.VISIBLE);
            vLlConfigLogout.setVisibility(View.VISIBLE);

            vTvRegister.setText(Application.getInstance().getUserName());
            vTvRegister.setClickable(false);
        }
    }

    /**
     * Must run only after arrSlider is assigned; it is called solely from the success callback.
     * Each entry's "banner" URL becomes a RemoteBanner. Its "title" and "link" come from
     * optString, which yields an empty string when the key is absent.
     */
    public void initSlider() {
        BannerSlider slider = rootView.findViewById(R.id.banner_slider1);
        banners = new ArrayList<>();
        for (int i = 0; i < arrSlider.length(); i++) {
            try {
                JSONObject jsonObject = arrSlider.getJSONObject(i);
                banners.add(new RemoteBanner(jsonObject.getString("banner")));
                SliderModel slide = new SliderModel();
                slide.setTitle(jsonObject.optString("title"));
                slide.setLink(jsonObject.optString("link"));
                sliderData.add(slide);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // FIT_XY stretches every banner image to the slider's bounds, ignoring its aspect ratio.
        for (int i = 0; i < banners.size(); i++) {
            banners.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        slider.setBanners(banners);
        slider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
                OpenUrlBanner(sliderData.get(position).getLink());

            }
        });
    }

    /**
     * An empty link, such as one optString produced for a missing "link", opens nothing. Any other
     * value becomes an ACTION_VIEW intent, which the system resolves to an app that handles that
     * URI.
     */
    public void OpenUrlBanner(String url) {
        if (!url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    //init Circle city List...

    public void setCityList() {
        // Fills cityData before the adapter is created, so the adapter receives the full list.
        setDataForCity();
        RTLLinearLayoutManager layoutManager = new RTLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vRcCircleCity.setLayoutManager(layoutManager);
        // Adds 16 px on each side of every item, so neighbouring items end up 32 px apart.
        vRcCircleCity.addItemDecoration(new SpacesItemDecoration(16));
        vRcCircleCity.setAdapter(new CityAdapter(getContext(), cityData) {
            @Override
            public void onItemSelected(int pos, String cityNameFa, String cityName) {
                Bundle args = new Bundle();
                _hotelCitiesFragment = new HotelsCitiesFragment();
                args.putString(Constant.KEY_SEND_DATA_FRAGMENT, cityName);
                args.putString(Constant.KEY_CITY_NAME, cityNameFa);
                // Search and selected date are passed as the literal text "null", not as a null
                // reference. The activity key is passed as an empty string.
                args.putString(Constant.KEY_SEARCH, "null");
                args.putString(Constant.KEY_SEND_DATE_SELECTED, "null");
                args.putString(Constant.KEY_SEND_ACTIVITY, "");
                _hotelCitiesFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragment(_hotelCitiesFragment, R.id.dashboard_frame, true);
            }

            @Override
            public void onFooterSelected(int pos, String cityNameFa) {
                AllCityFragment _allCityFragment = new AllCityFragment();
                Bundle args = new Bundle();
                // Passes the whole city array from the response as JSON text, for the receiving
                // fragment to parse.
                args.putString(Constant.KEY_SEND_DATA_FRAGMENT, String.valueOf(arrCityOff));
                _allCityFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragment(_allCityFragment, R.id.dashboard_frame, true);
            }
        });

    }

    //init Better hotels List
    private void setBetterHotelList() {

        // Built only after betterHotelData is filled. TOUCH_SLOP_PAGING and the LinearSnapHelper
        // make a fling settle with the nearest card snapped to the centre.
        RTLLinearLayoutManager layoutManager = new RTLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vRcBetterHotel.setLayoutManager(layoutManager);
        vRcBetterHotel.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        vRcBetterHotel.addItemDecoration(new SpacesItemDecoration(16));
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(vRcBetterHotel);

        vRcBetterHotel.setAdapter(new BetterHotelAdapter(betterHotelData) {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }

            @Override
            public void onItemSelected(int hotelId, String cityName) {

                // A hotel opens in a separate DetailActivity, not as a fragment. It receives the
                // hotel id and the English city name from the model.
                Intent i = new Intent(getContext(), DetailActivity.class);
                i.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelId);
                i.putExtra(Constant.KEY_CITY_NAME, cityName);
                startActivity(i);
            }
        });

    }

    //init Hotel GroupsList
    public void setHotelGroupList() {
        // Fills hotelGroupsData before the adapter is created, as setCityList does for cities.
        setDataForHotelGroups();
        RTLLinearLayoutManager layoutManager = new RTLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vRcHotelGroups.setLayoutManager(layoutManager);
        vRcHotelGroups.addItemDecoration(new SpacesItemDecoration(16));
        vRcHotelGroups.setAdapter(new HotelGroupsAdapter(hotelGroupsData) {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }

            @Override
            public void onItemSelected(String name, int id) {
                Bundle args = new Bundle();
                _hotelGroupFragment = new HotelGroupFragment();
                // The numeric group id is sent as a string, together with the group's name.
                args.putString(Constant.HOTEL_GROUP_ID, String.valueOf(id));
                args.putString(Constant.HOTEL_GROUP_NAME, name);
                _hotelGroupFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragment(_hotelGroupFragment, R.id.dashboard_frame, true);
            }
        });
    }

    //--------DataList--------//
    private void setDataForCity() {
        // Each CityModel holds a display name, a drawable and a Latin-script name. The list order
        // here is the order the horizontal list shows.
        cityData.add(new CityModel("مشهد", R.drawable.mashhad, "Mashhad"));
        cityData.add(new CityModel("تهران", R.drawable.tehran, "tehran"));
        cityData.add(new CityModel("شیراز", R.drawable.shiraz, "shiraz"));
        cityData.add(new CityModel("کیش", R.drawable.kish, "kish"));
        cityData.add(new CityModel("اصفهان", R.drawable.esfehan, "esfahan"));
        cityData.add(new CityModel("تبریز", R.drawable.tabriz, "tabriz"));
    }

    private void setDataForHotelGroups() {
        // Each group is built from a name alone.
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای ایرانگردی و جهانگردی"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای کوثر"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای هما"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای پارس"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای سورینت"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای الماس"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای اسپیناس"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای ملل"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای مهر"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای پارسیان"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای لاله"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای آریا"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای قصر"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای آکور"));
        hotelGroupsData.add(new HotelGroupsModel("گروه هتلهای هلیا"));
    }


    private void getDataMainPage() {
        // The request URL is joined from Constant pieces with a "/" before the admin-config
        // segment. The callback handles the parsing.
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/" + Constant.ADMIN_CONFIG).
                setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        arrSlider = new JSONArray();
                        arrHotels = new JSONArray();
                        arrCityOff = new JSONArray();
                        // getJSONArray and getJSONObject throw when a key is missing. A response
                        // without "slider", "city", "hotels.bestHotels" or "banners" therefore
                        // stops this method before the lists are built and the overlay is hidden.
                        arrSlider = response.getJSONArray("slider");
                        arrCityOff = response.getJSONArray("city");
                        arrHotels = response.getJSONObject("hotels").getJSONArray("bestHotels");
                        // Saves the whole banners object as text in Application before looking for
                        // the "home" entry.
                        Application.getInstance().setJsonBanners(String.valueOf(response.getJSONObject("banners")));
                        if (response.getJSONObject("banners").has("home")) {
                            objHome = response.getJSONObject("banners").getJSONObject("home");
                            // A stored id of "null" or one that differs from the server's starts a
                            // new cycle: the id is saved and the repeat count is reset from
                            // "repeat". Example: the server sends id "7" and repeat "3" while
                            // "null" is stored. This load shows the dialog and stores 2, the next
                            // two loads store 1 and 0, and later loads show nothing until the id
                            // changes.
                            if (Application.getInstance().getBannerId().equals("null") || !Application.getInstance().getBannerId().equals(objHome.getString("id"))) {
                                Application.getInstance().setBannerId(objHome.getString("id"));
                                Application.getInstance().setRepeatBanner(objHome.getString("repeat"));
                            }
                            // The count is kept as a string in Application, so it is parsed here
                            // and written back as text after being decremented.
                            if (Integer.valueOf(Application.getInstance().getRepeatBanner()) != 0) {
                                DialogOffCode dialog = new DialogOffCode(getContext(), objHome.getString("url"));
                                dialog.setDataDialog();
                                dialog.show();
                                Application.getInstance().setRepeatBanner(String.valueOf(Integer.valueOf(Application.getInstance().getRepeatBanner()) - 1));
                            }

                        }

                        for (int i = 0; i < arrHotels.length(); i++) {
                            JSONObject jsonObject = arrHotels.getJSONObject(i);
                            HotelModel hotelModel = new HotelModel();
                            hotelModel.setHotelName(jsonObject.getString("nameFa"));
                            hotelModel.setHotelStar(jsonObject.getString("star"));

                            // A discount of "0", ignoring surrounding spaces, or an empty string
                            // marks the hotel as not discounted. Any other value is kept as the
                            // raw percent string.
                            if (jsonObject.getString("discount").trim().equals("0") || jsonObject.getString("discount").equals("")) {
                                hotelModel.setOff(false);
                            } else {
                                hotelModel.setOff(true);
                                hotelModel.setOffPercent(jsonObject.getString("discount"));
                            }
                            // Price, images, id and city name are copied as strings. getString
                            // throws on a missing key, which stops the rest of the loop.
                            hotelModel.setStartPrice(jsonObject.getString("minPrice"));
                            hotelModel.setHotelPicture(jsonObject.getString("images"));
                            hotelModel.setHotelId(jsonObject.getString("id"));
                            hotelModel.setCityNameEnglish(jsonObject.getString("cityName"));
                            betterHotelData.add(hotelModel);
                        }
                        // The slider and the hotel list are built only after their data is in
                        // place. The overlay is then faded out on top of them.
                        initSlider();
                        setBetterHotelList();
                        // The fade animation does not change the overlay's visibility. The delayed
                        // step therefore makes it non-clickable and GONE after 400 ms, so it stops
                        // catching touches.
                        vFlLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_high_lenght));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vFlLoading.setClickable(false);
                                vFlLoading.setVisibility(View.GONE);
                            }
                        }, 400);


                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {
                        // A missing connection or a failed request shows the retry frame over the
                        // loading overlay.
                        vFlNoInternet.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(String message) {
                        vFlNoInternet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();
    }


    //On Click
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The drawer entries close the drawer before adding their
        // screen, so it does not stay open behind the new fragment.
        switch (v.getId()) {

            case R.id.btn_try_again:
                // Hides the retry frame and sends the request again. The loading overlay is still
                // showing, because only a successful response hides it.
                vFlNoInternet.setVisibility(View.GONE);
                getDataMainPage();
                break;
            case R.id.toolbar_img_bill:
                _trackingProcessFragment = new TrackingProcessFragment();
                ((MainActivity) getActivity()).addFragment(_trackingProcessFragment, R.id.dashboard_frame, true);
                break;

            case R.id.toolbar_img_notification:
                break;

            case R.id.toolbar_img_menu:
                // The drawer opens from the right edge. ConfigLogin runs on each opening to pick
                // up a login made since the view was built.
                mDrawer.openDrawer(Gravity.RIGHT);
                ConfigLogin();
                break;

            case R.id.drawer_btn_register:
                mDrawer.closeDrawer(Gravity.RIGHT);
                Bundle bundle = new Bundle();
                _loginFragment = new LoginFragment();
                // Passes "0" under KEY_IS_IN_DETAIL_LOGIN and registers this fragment as the
                // callback, so a successful login reaches setLogin.
                bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "0");
                _loginFragment.setArguments(bundle);
                _loginFragment.setISetLogin(this);
                ((MainActivity) getActivity()).addFragment(_loginFragment, R.id.dashboard_frame, true);
                break;

            case R.id.main_btn_search:

                _searchFragment = new SearchFragment();
                ((MainActivity) getActivity()).addFragment_in_fragment(_searchFragment, R.id.dashboard_frame, true);
                break;

            case R.id.drawer_btn_tracking_process:
                mDrawer.closeDrawer(Gravity.RIGHT);
                _trackingProcessFragment = new TrackingProcessFragment();
                ((MainActivity) getActivity()).addFragment(_trackingProcessFragment, R.id.dashboard_frame, true);
                break;

            case R.id.drawer_btn_my_favorite:
                mDrawer.closeDrawer(Gravity.RIGHT);
                ((MainActivity) getActivity()).addFragment(new MyFavoritesFragment(), R.id.dashboard_frame, true);
                break;

            case R.id.drawer_btn_discount_and_gift:
                break;

            case R.id.drawer_btn_my_reserves:
                mDrawer.closeDrawer(Gravity.RIGHT);
                ((MainActivity) getActivity()).addFragment(new MyReservesFragment(), R.id.dashboard_frame, true);
                break;

            case R.id.drawer_btn_about_us:
                mDrawer.closeDrawer(Gravity.RIGHT);
                ((MainActivity) getActivity()).addFragment(new AboutUsFragment(), R.id.dashboard_frame, true);
                break;

            case R.id.drawer_btn_contact_us:
                mDrawer.closeDrawer(Gravity.RIGHT);
                ((MainActivity) getActivity()).addFragment(new ContactsUsFragment(), R.id.dashboard_frame, true);
                break;

            case R.id.main_btn_all_groups:
                break;
            case R.id.drawer_btn_account:
                ((MainActivity) getActivity()).addFragment(new UserInfoEditFragment(), R.id.dashboard_frame, true);
                break;
            case R.id.main_btn_all_better_hotels:
                ((MainActivity) getActivity()).addFragment(new AllBetterHotelFragment(), R.id.dashboard_frame, true);
                break;
            case R.id.drawer_btn_logout:
                // Logging out keeps the drawer open and only switches its entries back to the
                // logged-out state.
                ConfigLogout();
                break;

        }
    }

    /**
     * Clears the login flag and sets each stored user field to an empty string. It then hides the
     * member-only drawer entries and restores the register label and its clickability, reversing
     * what ConfigLogin does.
     */
    private void ConfigLogout() {
        Application.getInstance().setIsLogin(false);

        Application.getInstance().setUserNumber("");
        Application.getInstance().setUserToken("");
        Application.getInstance().setUserEmail("");
        Application.getInstance().setUserCode("");
        Application.getInstance().setUserName("");

        vBtnMyFavorites.setVisibility(View.GONE);
        vBtnDiscountAndGift.setVisibility(View.GONE);
        vBtnMyFavorites.setVisibility(View.GONE);
        vBtnMyReserves.setVisibility(View.GONE);
        vLlConfigLogout.setVisibility(View.GONE);

        vTvRegister.setText(getResources().getString(R.string.enter_user_register));
        vTvRegister.setClickable(true);
    }


    @Override
    public void setLogin(String isLogin) {
        ConfigLogin();
    }

    /**
     * Gives each item a left and right inset only, with no top or bottom inset. The values are raw
     * pixels and are not scaled by screen density.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
