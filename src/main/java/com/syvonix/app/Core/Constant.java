/*
 * Builds the server endpoints from one base read at class load, plus the names used for shared
 * preferences and for the bundle and intent extras that screens pass to each other. Endpoints
 * joined to API already carry the base path, key and response type, and most end in an open query
 * parameter, so callers append the value directly. HOTEL_LOAD, HOTEL_PRICE and ADMIN_CONFIG are
 * bare fragments without that prefix.
 */
package com.syvonix.app.Core;

/**
 * Server addresses, preference names and the keys of the bundles and intents the screens hand on.
 * Every URL takes its scheme, host and port from the system property "booking.server".
 */
public class Constant {

    /**
     * Read once when the class initializes, so changing the property later does not affect the
     * strings below; the value must end with a slash because the paths are appended without one.
     */
    public static final String SERVER = System.getProperty("booking.server", "https://booking.example/");

    public static final String MAIN_LINK = SERVER + "api-v2/";
    public static final String TOKEN = "YOUR_API_KEY";
    public static final String TYPE_REQUEST = "/json";
    /**
     * Expands to SERVER + "api-v2/" + TOKEN + "/json/", so LOGIN_URL, for example, is that prefix
     * followed by "applogin".
     */
    private static final String API = MAIN_LINK + TOKEN + TYPE_REQUEST + "/";

    public static final String ADMIN_CONFIG = "appadminConfig";
    /**
     * Starts with a slash and ends with "city=", so it needs a prefix before it and the city value
     * after it; HOTEL_PRICE has the same shape for a hotel.
     */
    public static final String HOTEL_LOAD = "/appcityHotels?city=";
    public static final String HOTEL_PRICE = "/hotelPrice?hotel=";
    public static final String GET_HOTEL_GROUP = API + "apphotelGroup?id=";
    public static final String MY_RESERVE_LIST = API + "appmyReserves?userCode=";
    public static final String ADD_FAVORITE = API + "appaddFavorite?userCode=";
    public static final String REMOVE_FAVORITE = API + "appremoveFavorite?userCode=";
    /**
     * The four registration steps share one endpoint and differ only by state; steps two to four
     * also take an id after "&id=".
     */
    public static final String REGISTER_STATE_ONE = API + "appRegister?state=1";
    public static final String REGISTER_STATE_TWO = API + "appRegister?state=2&id=";
    public static final String REGISTER_STATE_THREE = API + "appRegister?state=3&id=";
    public static final String REGISTER_STATE_FOUR = API + "appRegister?state=4&id=";
    public static final String LOGIN_URL = API + "applogin";
    public static final String FILTER_HOTELS = API + "appfilterHotels";
    public static final String CORE_LINK_IMAGES = SERVER + "app/public/new_images/600x460/";
    public static final String ROOM_LINK_IMAGES = SERVER + "app/public/new_images/270x150/";
    public static final String PAYMENT_LINK = SERVER + "reserve/payment/app/code/";

    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    public static final long TIME_RESEND_CODE = 120000L;

    /**
     * Name of the SharedPreferences file that CoreFragment and SortFragment open in private mode;
     * the SAVE_SELECTED_ITEM keys below are entries in that file.
     */
    public static final String SHARED_PREF_KEY = "hotel_pref";
    public static final String SAVE_SELECTED_ITEM_TIME_STAY = "save_selected_item_time_stay";
    public static final String SAVE_SELECTED_ITEM_CITY_PICK = "save_selected_item_city_pick";
    public static final String SAVE_SELECTED_ITEM_SORT_TYPE = "save_selected_item_sort_type";

    public static final String KEY_CITY_NAME = "key_city_name";
    public static final String KEY_SEND_DATA_HOTEL_ID = "key_send_data_hotel_id";
    public static final String KEY_SEND_DATA_HOTEL_NAME = "key_send_data_hotel_name";
    public static final String KEY_SEARCH = "key_search";
    /**
     * KEY_NUMBER_NIGHTS and KEY_NUMBER_OF_NIGHTS are different strings, so a value put under one
     * is not found under the other.
     */
    public static final String KEY_NUMBER_NIGHTS = "key_number_nights";
    public static final String KEY_NUMBER_OF_NIGHTS = "key_number_of_nights";
    public static final String KEY_SEND_DATE_SELECTED = "key_send_date_selected";
    public static final String KEY_SEND_ACTIVITY = "key_send_activity";
    public static final String KEY_SEND_DATA_FRAGMENT = "key_send_data_fragment";
    public static final String KEY_SEND_JSON_HOTEL_DATA = "key_send_json_hotel_data";
    public static final String KEY_SEND_JSON_ARRAY_ROOM_DATA = "key_send_json_array_room_data";
    public static final String KEY_SEND_ROOM_NAME = "key_send_room_name";
    public static final String KEY_ROOM_ID = "key_room_id";
    public static final String KEY_IS_ONLINE = "key_is_online";
    public static final String KEY_RESERVE_DATE = "key_reserve_date";
    public static final String KEY_SEND_IMAGE_DATA = "key_send_image_data";
    public static final String KEY_SEND_HOTEL_NAME = "key_send_hotel_name";
    public static final String KEY_SEND_LAT = "key_send_lat";
    public static final String KEY_SEND_LON = "key_send_lon";
    public static final String KEY_SEND_LOCATIONS = "key_send_locations";
    public static final String KEY_PHONE_NUMBER = "key_phone_number";
    public static final String KEY_CODE_NUMBER = "key_code_number";
    public static final String KEY_IS_IN_DETAIL_LOGIN = "key_is_in_detail_login";
    public static final String HOTEL_GROUP_ID = "hotel_group_id";
    public static final String HOTEL_GROUP_NAME = "hotel_group_name";
    public static final String IMAGE_URL = "image_url";
}
