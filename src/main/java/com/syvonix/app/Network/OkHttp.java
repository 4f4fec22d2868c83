/*
 * Fluent front end for one HTTP request. get or post starts a fresh instance and records the URL
 * and method. The chained calls gather headers, form params, a callback and an optional loading
 * dialog. send checks connectivity, picks a body and hands everything to an OkHttpHandler, which
 * runs off the main thread and reports back through the callback. The URL and method sit in static
 * fields, so they belong to whichever chain started last.
 */
package com.syvonix.app.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvonix.app.Components.dialog.Loading;
import com.syvonix.app.Core.Application;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttp {
    private static OkHttp singleton = null;

    private List<KeyValue> headers;
    private FormBody.Builder formBuilder;
    private RequestCallback mCallbacks;

    private RequestBody jsonRequestBody = null;
    private RequestBody multipartRequestBody = null;

    private static String url;
    private static int method;
    private Loading mLoading;
    MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");
    private String loadingDescription;

    /**
     * Always creates a new instance, so headers, params, callback and loading dialog from an
     * earlier chain are dropped.
     */
    private static OkHttp buildInstance() {
        singleton = new OkHttp();
        return singleton;
    }

    public static OkHttp get(String url) {
        buildInstance();
        OkHttp.url = url;
        method = OkHttpHandler.METHOD_GET;

        return singleton;
    }

    public static OkHttp post(String url) {
        buildInstance();
        OkHttp.url = url;
        method = OkHttpHandler.METHOD_POST;

        return singleton;
    }

    public OkHttp addHeader(String key, String value) {
        if (headers == null) {
            headers = new ArrayList<>();
        }

        // A null value becomes an empty string, and a repeated key is kept as a second entry
        // rather than replaced.
        headers.add(new KeyValue(key, (value == null) ? "" : value));

        return singleton;
    }

    public OkHttp addParam(String key, String value) {
        if (formBuilder == null) {
            formBuilder = new FormBody.Builder();
        }

        // A null value becomes an empty string, and repeated keys are all sent.
        formBuilder.add(key, (value == null) ? "" : value);

        return singleton;
    }

    public OkHttp setCallbacks(RequestCallback requestCallback) {
        mCallbacks = requestCallback;
        return singleton;
    }

    public OkHttp hasLoading(Context context, String loadingDescription) {
        mLoading = new Loading(context).setDescription(loadingDescription);
        return singleton;
    }

    public OkHttp hasLoading(Context context, int loadingDescription) {
        mLoading = new Loading(context).setDescription(context.getString(loadingDescription));
        return singleton;
    }
    /**
     * setCallbacks must be called first, because both branches call mCallbacks without a null
     * check.
     */
    public void send() {
        if (isConnect()) {
            mCallbacks.onStart();
            if (mLoading != null) {
                try {
                    // A failure to show the dialog is only printed, and the request still goes
                    // out.
                    mLoading.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only POST gets a body, chosen in the order JSON, multipart, form. A POST with none
            // of these leaves body null, and the handler then sends an empty form. GET sends no
            // body.
            RequestBody body = null;
            // method POST
            if (method == OkHttpHandler.METHOD_POST) {
                if (jsonRequestBody != null) {
                    body = jsonRequestBody;
                } else if (multipartRequestBody != null) {
                    body = multipartRequestBody;
                } else if (formBuilder != null) {
                    body = formBuilder.build();
                }
            }

            new OkHttpHandler(method, url, headers, formBuilder, body) {
                @Override
                public void onStart() {
                    mCallbacks.onStart();
                }

                @Override
                public void onComplete() {
                    // Runs on the main thread after the request finishes, and dismisses the dialog
                    // before the caller's onComplete.
                    if (mLoading != null) mLoading.dismiss();
                    mCallbacks.onComplete();
                }

                @Override
                public void onSuccess(JSONArray response) throws JSONException {
                    mCallbacks.onSuccess(response);
                }
                @Override
                public void onSuccessString(JSONObject response) throws JSONException {
                    mCallbacks.onSuccessString(response);
                }

                @Override
                public void onError(String message) {
                    mCallbacks.onError(message);
                }
            }.execute();
        } else {
            handleOnDisconnect();
        }
    }

    /**
     * Skips the loading dialog and the handler entirely, so the caller gets only
     * onInternetNotConnected with a fixed message and no onStart or onComplete.
     */
    private void handleOnDisconnect() {
        mCallbacks.onInternetNotConnected("ارتباط با اینترنت برقرار نیست");
    }

    /**
     * Only Wi-Fi or mobile networks in state CONNECTED count, with Wi-Fi checked first; any other
     * network type reads as offline.
     */
    public boolean isConnect() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetInfo != null &&
                wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else if (mobileNetInfo != null &&
                mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        }
        return connected;
    }
}
