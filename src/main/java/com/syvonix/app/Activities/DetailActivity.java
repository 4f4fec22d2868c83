/*
 * Shows the detail screen for one hotel: the header, up to five gallery images, three info tabs,
 * and buttons for map, reserve, share and favourite. onCreate reads the hotel id, city, search
 * key, nights and an optional hotel name from the launching Intent, then wires the views. It may
 * show a promo banner dialog and, for a logged-in user, checks the favourite state. It then loads
 * the hotel either by id or by name. The success callback stores the whole response in objAllData,
 * fills the views, builds the tab pager and only then enables the reserve button. onClick opens
 * map, rooms, image or comment fragments from that stored JSON. isFavorite tracks the heart icon
 * across the check request and later taps.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.dialog.DialogOffCode;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.CustomClasses.AppBarStateChangeListener;
import com.syvonix.app.Fragments.MapFragment;
import com.syvonix.app.Fragments.detail.AboutHotelFragment;
import com.syvonix.app.Fragments.detail.CommentsHotelFragment;
import com.syvonix.app.Fragments.detail.OptionHotelFragment;
import com.syvonix.app.Fragments.detail.comment.InsertCommentFragment;
import com.syvonix.app.Fragments.detail.images.ImagesFragment;
import com.syvonix.app.Fragments.rooms.RoomsFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements View.OnClickListener {
    /**
     * Null until a detail request succeeds. It is then read by the reserve and image clicks and
     * passed as a string to every tab fragment.
     */
    private JSONObject objAllData;
    private JSONArray arrImages;
    /**
     * Read from the extras, where getInt yields 0 if the key is absent. It is replaced by the
     * response's "id" when the hotel is opened by name, so banner and favourite lookups use the
     * real id.
     */
    private int hotelId;
    /**
     * Not used on this screen. They are forwarded unchanged to the rooms fragment when reserving.
     */
    private String key_search,numberNights;
    /**
     * hotelNameUrl decides which lookup runs: non-null loads by name, null loads by id. hotelName
     * and hotelNameEn are filled from the response and used by the map and share actions.
     */
    private String cityName, hotelName, hotelNameEn,hotelNameUrl;
    /**
     * Stay 0.0 when the response gives an empty latitude or longitude, and are passed as they are
     * to the map fragment.
     */
    private double lat, lon;
    //view
    private CustomTextView vTvDiscount, vTvHotelName, vTvHotelAddress, vTvMoreImageSize;
    private TabLayout vTlDetailHotel;
    private ViewPager viewPager;
    private ImageView vImgBottomGradient;
    private ImageView vImgRoomOne, vImgRoomTwo, vImgRoomThree, vImgRoomFour, vImgRoomFive, vImgToolbarFavorite, vImgToolbarShare;
    private ProperRatingBar vRtHotelRate;
    private AppBarLayout appBarLayout;
    private ImagesFragment _ImagesFragment;
    private FloatingActionButton vFbInsertComment;
    private LinearLayout vLlContainerImages;
    private FrameLayout vFlLoading, vFlOff;
    /**
     * Mirrors the heart icon. It is set true when checkIsFavorite finds this hotel, and flipped by
     * each logged-in tap on the favourite button.
     */
    private boolean isFavorite = false;
    /**
     * Set true alongside isFavorite when the favourites list contains this hotel. Nothing here
     * sets it back to false.
     */
    boolean checkFavorite;
    /**
     * Compares the full physical screen size with the size the app may use; any gap in width or
     * height is taken as space held by a navigation bar. For example, a real height of 1920
     * against a usable 1794 gives 126 > 0, so the result is true. Below API 17 getRealMetrics is
     * skipped, the real sizes stay 0, the differences are never positive, and the result is false.
     */
    public static boolean navigationBarExist(Activity activity) {
        // navigation bar show or hide
        Display d = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;


    }

    /**
     * Only on Lollipop and later, lets the window draw under the status and navigation bars. For
     * this reason setMarginForSoftwareNavigationBar later pushes the fragment frame up by the
     * navigation bar height.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw the layout under the system bars
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarGradient();

        // The extras carry the hotel id, city name, search key and nights, and optionally the
        // hotel name used for a lookup by name.
        Bundle bundle = getIntent().getExtras();
        hotelId = bundle.getInt(Constant.KEY_SEND_DATA_HOTEL_ID);
        cityName = bundle.getString(Constant.KEY_CITY_NAME);
        key_search = bundle.getString(Constant.KEY_SEARCH);
        numberNights = bundle.getString(Constant.KEY_NUMBER_NIGHTS);
        try {
            // Bundle.getString returns null when the key is missing, which leaves hotelNameUrl
            // null and selects the lookup by id.
            hotelNameUrl = bundle.getString(Constant.KEY_SEND_DATA_HOTEL_NAME);

        } catch (Exception e) {
        }
        // init has to come first: showDialogBanner and checkIsFavorite's callback rely on views it
        // looks up, such as the favourite icon.
        init();
        // At this point the banner check uses the id from the extras. When the hotel is opened by
        // name, the by-name callback runs the check again with the id from the response.
        showDialogBanner();
        if (Application.getInstance().isLogin())
            checkIsFavorite();
        if(hotelNameUrl==null) {
            getHotelDetail(cityName, hotelId);
        }else {
            getHotelDetailByHotelName(cityName, hotelNameUrl);

        }

    }

    /**
     * Reads the cached banner JSON from Application and, for each entry under "hotel" whose
     * "value" equals hotelId, may show a dialog for its "url". A stored current banner id and a
     * per-banner remaining-repeat count, both kept as strings, limit how often a banner appears.
     * Several matching entries can each show a dialog in one call.
     */
    private void showDialogBanner() {
        try {
            JSONObject jsonObject = new JSONObject(Application.getInstance().getJsonBanners());
            if (jsonObject.has("hotel")) {
                JSONArray jsonArray = jsonObject.getJSONArray("hotel");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("value").equals(String.valueOf(hotelId))) {

                        // The count is reset only when this banner is not the stored current one
                        // (the stored id reads "null" or differs) and its count is not already
                        // "0". For example, with "repeat" 3 the first visit stores the id and
                        // count "3". Later visits skip the reset because the id now matches. Once
                        // the count reaches "0" the reset is blocked for good.
                        if (Application.getInstance().getBannerIdHotel().equals("null") || !Application.getInstance().getBannerIdHotel().equals(object.getString("id"))) {
                            if (Application.getInstance().getRepeatBannerHotel(object.getString("id")) == null || !Application.getInstance().getRepeatBannerHotel(object.getString("id")).equals("0")) {
                                Application.getInstance().setBannerIdHotel(object.getString("id"));
                                Application.getInstance().setRepeatBannerHotel(object.getString("id"), object.getString("repeat"));
                            }
                        }
                        // Shows the dialog while the remaining count is non-zero, then stores the
                        // count minus one. With a count of 3 the banner shows on three visits
                        // (3→2→1→0) and never again. A banner whose "repeat" is "0" is never
                        // shown.
                        if (Integer.valueOf(Application.getInstance().getRepeatBannerHotel(object.getString("id"))) != 0) {
                            DialogOffCode dialogOffCode = new DialogOffCode(this, object.getString("url"));
                            dialogOffCode.setDataDialog();
                            dialogOffCode.show();
                            Integer repeatsLeft = Integer.valueOf(Application.getInstance().getRepeatBannerHotel(object.getString("id"))) - 1;
                            Application.getInstance().setRepeatBannerHotel(object.getString("id"), String.valueOf(repeatsLeft));
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request URL by concatenating the base, token, request type, load path, city name
     * and id. Only onSuccessString handles data; every other callback is empty, so on failure the
     * loading frame stays up and objAllData stays null.
     */
    public void getHotelDetail(String cityName, int id) {
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + Constant.HOTEL_LOAD +
                cityName + "&id=" + id)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        // Assigned before anything else so that setupViewPager and the click
                        // handlers enabled below can read it.
                        objAllData = response;
                        hotelNameEn = response.getString("name");
                        // The header shows category and Persian name joined by a space. The same
                        // string is kept in hotelName for the map and share actions.
                        vTvHotelName.setText(response.getString("category") + " " + response.getString("nameFa"));
                        vTvHotelAddress.setText(response.getString("address"));
                        // An empty "star" leaves the rating bar untouched; otherwise the string is
                        // parsed as a whole number, so "4" gives 4 stars.
                        if (!response.getString("star").isEmpty())
                            vRtHotelRate.setRating(Integer.valueOf(response.getString("star")));
                        arrImages = response.getJSONArray("images");
                        // The discount label is always built, but an empty "discount" hides its
                        // whole frame, so the label built with a blank percentage is never seen.
                        vTvDiscount.setText("تا " + response.getString("discount") + "% تخفیف");
                        if (response.getString("discount").isEmpty())
                            vFlOff.setVisibility(View.GONE);
                        if (!response.getString("latitude").isEmpty())
                            lat = Double.parseDouble(response.getString("latitude"));
                        if (!response.getString("longitude").isEmpty())
                            lon = Double.parseDouble(response.getString("longitude"));

                        hotelName = response.getString("category") + " " + response.getString("nameFa");
                        // setHotelImages fills only slots 1 to 5, so image 0 and any image after
                        // index 5 get no slot. The label is overwritten on every pass and keeps
                        // only the last value: with 10 images the last pass has i = 9, so it reads
                        // "+5", the images outside the five slots; with six or fewer only image 0
                        // is outside, "+1".
                        for (int i = 0; i < arrImages.length(); i++) {
                            setHotelImages(i, arrImages.getString(i));
                            vTvMoreImageSize.setText("+" + Math.max(i - 4, 1) + " تصویر دیگر");
                        }
                        // The order matters. The pager needs objAllData for its fragments'
                        // arguments. setupTabIcons needs the three tabs that setupWithViewPager
                        // creates once the adapter is set. The reserve button is enabled only
                        // after objAllData exists.
                        setupViewPager(viewPager);
                        setupTabIcons();
                        clickAfterDataLoaded();
                        // Starts the fade-out, then removes the frame 400 ms later so the fade can
                        // play first. The fade's own length comes from the animation resource.
                        vFlLoading.startAnimation(AnimationUtils.loadAnimation(DetailActivity.this, R.anim.fade_out_high_lenght));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vFlLoading.setVisibility(View.GONE);
                            }
                        }, 400);
                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();
    }
    /**
     * Same flow as getHotelDetail, but looks the hotel up by name instead of id. The name is
     * appended to the URL as given.
     */
    public void getHotelDetailByHotelName(String cityName,String name) {
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + Constant.HOTEL_LOAD +
                cityName + "&name=" + name)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        objAllData = response;
                        // Opened by name, the hotel id comes with the hotel, so its banner and
                        // favourite state are looked up now.
                        hotelId = response.getInt("id");
                        showDialogBanner();
                        if (Application.getInstance().isLogin())
                            checkIsFavorite();
                        hotelNameEn = response.getString("name");
                        vTvHotelName.setText(response.getString("category") + " " + response.getString("nameFa"));
                        vTvHotelAddress.setText(response.getString("address"));
                        if (!response.getString("star").isEmpty())
                            vRtHotelRate.setRating(Integer.valueOf(response.getString("star")));
                        arrImages = response.getJSONArray("images");
                        vTvDiscount.setText("تا " + response.getString("discount") + "% تخفیف");
                        if (response.getString("discount").isEmpty())
                            vFlOff.setVisibility(View.GONE);
                        if (!response.getString("latitude").isEmpty())
                            lat = Double.parseDouble(response.getString("latitude"));
                        if (!response.getString("longitude").isEmpty())
                            lon = Double.parseDouble(response.getString("longitude"));

                        hotelName = response.getString("category") + " " + response.getString("nameFa");
                        // Same image-slot and label handling as the lookup by id.
                        for (int i = 0; i < arrImages.length(); i++) {
                            setHotelImages(i, arrImages.getString(i));
                            vTvMoreImageSize.setText("+" + Math.max(i - 4, 1) + " تصویر دیگر");
                        }
                        // Same order as the lookup by id: pager, then tab icons, then the reserve
                        // click, then hiding the loading frame.
                        setupViewPager(viewPager);
                        setupTabIcons();
                        clickAfterDataLoaded();
                        vFlLoading.startAnimation(AnimationUtils.loadAnimation(DetailActivity.this, R.anim.fade_out_high_lenght));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vFlLoading.setVisibility(View.GONE);
                            }
                        }, 400);
                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();
    }

    /**
     * Looks up and wires the views that exist before any data arrives. The reserve button is not
     * wired here; that waits for a successful load.
     */
    public void init() {
        vTlDetailHotel = findViewById(R.id.frg_detail_tab);
        vFlOff = findViewById(R.id.fl_off);
        viewPager = findViewById(R.id.viewpager);
        vImgBottomGradient = findViewById(R.id.bottom_gradient_images);
        vFbInsertComment = findViewById(R.id.frg_comment_fl_insert_comment);
        appBarLayout = findViewById(R.id.appBar);
        vTvHotelName = findViewById(R.id.detail_tv_hotel_name);
        vTvHotelAddress = findViewById(R.id.detail_tv_hotel_address);
        vRtHotelRate = findViewById(R.id.detail_rt_hotel_rate);
        vTvDiscount = findViewById(R.id.item_better_hotel_tv_off_percent);
        vTvMoreImageSize = findViewById(R.id.detail_text_more_images);
        vFlLoading = findViewById(R.id.frame_loading);

        // The tab strip is linked before the pager has an adapter. Tabs appear only once
        // setupViewPager sets the adapter, which is why setupTabIcons is called after it.
        vTlDetailHotel.setupWithViewPager(viewPager);
        findViewById(R.id.detail_btn_map).setOnClickListener(this);
        vFbInsertComment.setOnClickListener(this);

        // Runs only on Lollipop and later, matching the translucent navigation flag set in
        // setStatusBarGradient.
        setMarginForSoftwareNavigationBar();
        setToolbarGradientAfterCollapsed();
        try {
            setImageRooms();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initToolbar();
    }

    /**
     * Called only from the detail success callbacks, so a reserve tap always finds objAllData set.
     */
    private void clickAfterDataLoaded() {
        findViewById(R.id.detail_btn_reserve).setOnClickListener(this);
    }

    private void initToolbar() {
        findViewById(R.id.toolbar_img_back).setOnClickListener(this);
        vImgToolbarFavorite = findViewById(R.id.toolbar_img_favorite);
        vImgToolbarShare = findViewById(R.id.toolbar_img_share);
        vImgToolbarFavorite.setOnClickListener(this);
        vImgToolbarShare.setOnClickListener(this);
    }

    /**
     * Gives the three tabs custom views in the same order the adapter adds its fragments:
     * comments, options, about. Each shows the line drawable on the left and its icon on the
     * right. getTabAt(0..2) returns a tab only after the adapter holding those three pages is
     * attached.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_item, null);
        tabOne.setText(R.string.user_comments);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.line, 0, R.drawable.ic_notes, 0);
        tabOne.setPadding(0, 0, 8, 0);
        vTlDetailHotel.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_item, null);
        tabTwo.setText(R.string.hotel_option);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.line, 0, R.drawable.ic_briefcase, 0);
        tabTwo.setPadding(0, 0, 8, 0);
        vTlDetailHotel.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_item, null);
        tabThree.setText(R.string.about_hotel);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.line, 0, R.drawable.ic_hotel, 0);
        tabThree.setPadding(0, 0, 8, 0);
        vTlDetailHotel.getTabAt(2).setCustomView(tabThree);

    }

    /**
     * All three fragments share one Bundle that holds the whole detail response as a JSON string.
     * Page order is 0 comments, 1 options, 2 about. setCurrentItem(2) opens the about tab first.
     * The insert-comment button is hidden at the start.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        CommentsHotelFragment commentsHotelFragment = new CommentsHotelFragment();
        OptionHotelFragment optionHotelFragment = new OptionHotelFragment();
        AboutHotelFragment aboutHotelFragment = new AboutHotelFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, objAllData.toString());
        commentsHotelFragment.setArguments(bundle);
        aboutHotelFragment.setArguments(bundle);
        optionHotelFragment.setArguments(bundle);


        adapter.addFrag(commentsHotelFragment, "CommentsHotelFragment");
        adapter.addFrag(optionHotelFragment, "OptionHotelFragment");
        adapter.addFrag(aboutHotelFragment, "AboutHotelFragment");

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(2);
        vFbInsertComment.hide();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Every page, including any other position, hides the insert-comment button, so
                // scrolling through the tabs never shows it.
                switch (position) {
                    case 0:
                        vFbInsertComment.hide();
                        break;
                    case 1:
                        vFbInsertComment.hide();
                        break;
                    case 2:
                        vFbInsertComment.hide();
                        break;
                    default:
                        vFbInsertComment.hide();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles every click on this screen. Two Bundles and a new ImagesFragment are created on each
     * call, even for clicks that do not use them.
     */
    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        Bundle bLatLon = new Bundle();
        _ImagesFragment = new ImagesFragment();

        switch (v.getId()) {
            case R.id.detail_btn_map:
                // The map gets the stored coordinates (0.0 when the response had none) and the
                // display name, and is added into dashboard_frame.
                MapFragment mapFragment = new MapFragment();
                bLatLon.putDouble(Constant.KEY_SEND_LAT, lat);
                bLatLon.putDouble(Constant.KEY_SEND_LON, lon);
                bLatLon.putString(Constant.KEY_SEND_HOTEL_NAME, hotelName);
                mapFragment.setArguments(bLatLon);
                addFragment(mapFragment, R.id.dashboard_frame, true);
                break;
            case R.id.detail_btn_reserve:
                // The whole response, search key and nights go to the rooms fragment. The
                // insert-comment button is then removed, since the rooms fragment covers the
                // frame.
                if (!objAllData.toString().isEmpty()) {
                    b.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, objAllData.toString());
                    b.putString(Constant.KEY_SEARCH, key_search);
                    b.putString(Constant.KEY_NUMBER_NIGHTS, numberNights);
                    RoomsFragment roomsFragment1 = new RoomsFragment();
                    roomsFragment1.setArguments(b);
                    addFragment(roomsFragment1, R.id.dashboard_frame, true);
                    vFbInsertComment.setVisibility(View.GONE);
                }
                break;
            // The number passed as KEY_SEND_DATA_FRAGMENT matches the slot, and each slot shows
            // the image at that same index in "images". Until the detail has arrived (or when it
            // failed) objAllData is null and a slot opens nothing.
            case R.id.detail_image_one:
                if (objAllData == null) break;
                try {
                    b.putString(Constant.KEY_SEND_IMAGE_DATA, objAllData.getJSONArray("images").toString());
                    b.putString(Constant.KEY_SEND_HOTEL_NAME, "هتل " + objAllData.getString("nameFa"));
                    b.putInt(Constant.KEY_SEND_DATA_FRAGMENT, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _ImagesFragment.setArguments(b);
                addFragment(_ImagesFragment, R.id.dashboard_frame, true);
                break;
            case R.id.detail_image_two:
                if (objAllData == null) break;
                try {
                    b.putString(Constant.KEY_SEND_IMAGE_DATA, objAllData.getJSONArray("images").toString());
                    b.putString(Constant.KEY_SEND_HOTEL_NAME, "هتل " + objAllData.getString("nameFa"));
                    b.putInt(Constant.KEY_SEND_DATA_FRAGMENT, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _ImagesFragment.setArguments(b);
                addFragment(_ImagesFragment, R.id.dashboard_frame, true);
                break;
            case R.id.detail_image_three:
                if (objAllData == null) break;
                try {
                    b.putString(Constant.KEY_SEND_IMAGE_DATA, objAllData.getJSONArray("images").toString());
                    b.putString(Constant.KEY_SEND_HOTEL_NAME, "هتل " + objAllData.getString("nameFa"));
                    b.putInt(Constant.KEY_SEND_DATA_FRAGMENT, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _ImagesFragment.setArguments(b);
                addFragment(_ImagesFragment, R.id.dashboard_frame, true);
                break;
            case R.id.detail_image_four:
                if (objAllData == null) break;
                try {
                    b.putString(Constant.KEY_SEND_IMAGE_DATA, objAllData.getJSONArray("images").toString());
                    b.putString(Constant.KEY_SEND_HOTEL_NAME, "هتل " + objAllData.getString("nameFa"));
                    b.putInt(Constant.KEY_SEND_DATA_FRAGMENT, 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _ImagesFragment.setArguments(b);
                addFragment(_ImagesFragment, R.id.dashboard_frame, true);
                break;
            case R.id.detail_image_five:
                if (objAllData == null) break;
                try {
                    b.putString(Constant.KEY_SEND_IMAGE_DATA, objAllData.getJSONArray("images").toString());
                    b.putString(Constant.KEY_SEND_HOTEL_NAME, "هتل " + objAllData.getString("nameFa"));
                    b.putInt(Constant.KEY_SEND_DATA_FRAGMENT, 5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _ImagesFragment.setArguments(b);
                addFragment(_ImagesFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_comment_fl_insert_comment:
                //add fragment to activity dashboard_frame
                addFragment_in_fragment(new InsertCommentFragment(), R.id.dashboard_frame, true);
                vFbInsertComment.setVisibility(View.GONE);
                break;
            case R.id.toolbar_img_back:
                finish();
                break;
            case R.id.toolbar_img_share:
                // The shared text joins the display name, a fixed sentence and a link built from
                // the city name and the English hotel name from the response. The display name is
                // also used as the subject.
                shareHotelLink("" + hotelName + " را در اقامت24 مشاهده کنید !\nhttps://www.hotels.example/" + cityName + "Hotels/" + hotelNameEn + "Hotel.html", hotelName);
                break;
            case R.id.toolbar_img_favorite:
                // The flag flips only for a logged-in user, whose tap sends the request.
                if (Application.getInstance().isLogin()) {
                    // The icon and flag change at once, without waiting for the server. The add
                    // and remove requests ignore their results, so a failed request leaves the
                    // icon out of step with the server.
                    isFavorite = !isFavorite;
                    if (isFavorite) {
                        setFavorite(Application.getInstance().getUserCode(), String.valueOf(hotelId));
                        vImgToolbarFavorite.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_heart_filled));
                        Toast.makeText(mContext, "به علاقه مندی ها اضافه شد", Toast.LENGTH_SHORT).show();
                    } else {
                        deleteFavorite(Application.getInstance().getUserCode(), String.valueOf(hotelId));
                        vImgToolbarFavorite.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_heart));
                    }
                } else
                    Toast.makeText(mContext, "لطفا وارد حساب کاربری خود شوید!", Toast.LENGTH_SHORT).show();
                break;
        }
    }



    /**
     * Called when the app bar reports COLLAPSED. It shows the gradient image over the bottom of
     * the collapsed toolbar.
     */
    private void changeLayoutAfterCollapsed() {
        vImgBottomGradient.setVisibility(View.VISIBLE);

    }

    /**
     * Called when the app bar reports IDLE. It hides the gradient again.
     */
    private void changeLayoutAfterExpanded() {
        vImgBottomGradient.setVisibility(View.GONE);
    }

    /**
     * Only looks up the five image slots and routes their taps to onClick; nothing here throws
     * JSONException. The images themselves are loaded later by setHotelImages.
     */
    public void setImageRooms() throws JSONException {
        vImgRoomOne = findViewById(R.id.detail_image_one);
        vImgRoomTwo = findViewById(R.id.detail_image_two);
        vImgRoomThree = findViewById(R.id.detail_image_three);
        vImgRoomFour = findViewById(R.id.detail_image_four);
        vImgRoomFive = findViewById(R.id.detail_image_five);

        vImgRoomOne.setOnClickListener(this);
        vImgRoomTwo.setOnClickListener(this);
        vImgRoomThree.setOnClickListener(this);
        vImgRoomFour.setOnClickListener(this);
        vImgRoomFive.setOnClickListener(this);
    }

    /**
     * Loads the image path, prefixed with the image base link, into the slot matching index 1 to
     * 5, showing a placeholder until it arrives. Each call builds a new 800 ms decelerating fade
     * from transparent to opaque and attaches it to that slot. Indexes outside 1 to 5 do nothing.
     */
    private void setHotelImages(int i, String url) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(800);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        switch (i) {
            case 1:
                Picasso.with(this).load(Constant.CORE_LINK_IMAGES + url).placeholder(R.drawable.ic_blank_logo).into(vImgRoomOne);
                vImgRoomOne.setAnimation(animation);
                break;
            case 2:
                Picasso.with(this).load(Constant.CORE_LINK_IMAGES + url).placeholder(R.drawable.ic_blank_logo).into(vImgRoomTwo);
                vImgRoomTwo.setAnimation(animation);
                break;
            case 3:
                Picasso.with(this).load(Constant.CORE_LINK_IMAGES + url).placeholder(R.drawable.ic_blank_logo).into(vImgRoomThree);
                vImgRoomThree.setAnimation(animation);
                break;
            case 4:
                Picasso.with(this).load(Constant.CORE_LINK_IMAGES + url).placeholder(R.drawable.ic_blank_logo).into(vImgRoomFour);
                vImgRoomFour.setAnimation(animation);
                break;
            case 5:
                Picasso.with(this).load(Constant.CORE_LINK_IMAGES + url).placeholder(R.drawable.ic_blank_logo).into(vImgRoomFive);
                vImgRoomFive.setAnimation(animation);
                break;

        }

    }

    /**
     * Keeps fragments and titles in two lists that addFrag keeps at the same length, so a position
     * indexes both. The titles are never seen, because setupTabIcons replaces each tab with a
     * custom view.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Adds a bottom margin to dashboard_frame equal to the navigation bar height, so fragments
     * added there are not drawn under the translucent bar. It runs only when navigationBarExist
     * reports a gap.
     */
    private void setMarginForSoftwareNavigationBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (navigationBarExist(this)) {
                FrameLayout mainFrame = findViewById(R.id.dashboard_frame);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
                params1.setMargins(0, 0, 0, heightNavBar());
                mainFrame.setLayoutParams(params1);
            }
        }
    }

    /**
     * Reads the system "navigation_bar_height" dimension in pixels. It returns 0 when the platform
     * does not define it.
     */
    private int heightNavBar() {
        Resources resources = DetailActivity.this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Compares the reported state by name: IDLE hides the bottom gradient, COLLAPSED shows it, and
     * any other state leaves it as it is. Each change is also logged under the tag "STATE".
     */
    private void setToolbarGradientAfterCollapsed() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                switch (state.name()) {
                    case "IDLE":
                        changeLayoutAfterExpanded();
                        break;
                    case "COLLAPSED":
                        changeLayoutAfterCollapsed();
                        break;
                }
            }
        });
    }

    /**
     * Sends the removal request with the user code and hotel key appended to the URL. All
     * callbacks are empty, so the outcome is not checked.
     */
    public void deleteFavorite(String userCode, String hotelId) {
        OkHttp.get(Constant.REMOVE_FAVORITE + userCode + "&" + "hotelKey=" + hotelId)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();
    }

    /**
     * Sends the add request built the same way as deleteFavorite. Its result is likewise not
     * checked.
     */
    public void setFavorite(String userCode, String hotelId) {
        OkHttp.get(Constant.ADD_FAVORITE + userCode + "&" + "hotelKey=" + hotelId)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();
    }

    /**
     * Fetches the user's favourite hotels as an array and compares each entry's "id" with hotelId
     * as strings. On a match it fills the heart and sets isFavorite. With no match, or on error,
     * the state is left as it was. It runs from onCreate with the id from the extras, and again
     * after a lookup by name with the response id.
     */
    private void checkIsFavorite() {
        String url = Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appuserFavoriteHotels?userCode=" + Application.getInstance().getUserCode();
        OkHttp.get(url).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {
                for (int i = 0; i < response.length(); i++) {
                    if (response.getJSONObject(i).getString("id").equals(String.valueOf(hotelId))) {
                        checkFavorite = true;
                        vImgToolbarFavorite.setBackground(ContextCompat.getDrawable(DetailActivity.this, R.drawable.ic_heart_filled));
                        isFavorite = true;
                    }
                }
            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).send();
    }

    /**
     * Sends the link as plain text with the hotel name as the subject, through a chooser titled by
     * the share_using string.
     */
    private void shareHotelLink(String linkHotel, String hotelName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, hotelName);
        share.putExtra(Intent.EXTRA_TEXT, linkHotel);

        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));
    }
}
