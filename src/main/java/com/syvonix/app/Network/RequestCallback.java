/*
 * Callback contract for a request: start, completion, success as an array or object, no
 * connection, and error.
 */
package com.syvonix.app.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface RequestCallback {
    void onStart();
    void onComplete();
    void onSuccess(JSONArray response) throws JSONException;
    void onSuccessString(JSONObject response) throws JSONException;
    void onInternetNotConnected(String message);
    void onError(String message);
}
