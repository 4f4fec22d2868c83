/*
 * Runs one HTTP call as an AsyncTask. doInBackground builds a GET or POST with the given headers
 * and returns the raw body text, or null on an IO failure. onPostExecute, back on the main thread,
 * parses a JSON envelope holding a status flag and a result, then dispatches to the callback
 * methods. Its own callback methods do nothing; OkHttp overrides them in an anonymous subclass and
 * calls execute.
 */
package com.syvonix.app.Network;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpHandler extends AsyncTask<String, Void, String> implements RequestCallback {

    public final static int METHOD_GET = 1;
    public final static int METHOD_POST = 2;
    /**
     * Given to onError when the server can't be reached or its answer is not the JSON envelope.
     */
    public final static String MESSAGE_SERVER_ERROR = "ارتباط با سرور برقرار نشد";

    private List<KeyValue> headers;
    private FormBody.Builder formBuilder;
    private RequestBody mRequestBody;

    private int method;
    private String url;

    /**
     * A new client per handler, so each request gets its own connection pool.
     */
    private OkHttpClient client = new OkHttpClient();

    public OkHttpHandler(int method, String url, List<KeyValue> headers, FormBody.Builder formBuilder, RequestBody mRequestBody) {
        this.method = method;
        this.url = url;
        this.formBuilder = formBuilder;
        this.headers = headers;
        this.mRequestBody = mRequestBody;
    }

    @Override
    protected String doInBackground(String... params) {
        String response = null;
        Request.Builder builder;
        // method GET
        if (method == METHOD_GET) {
            builder = new Request.Builder()
                    .url(url)
                    .get();
        }
        // method POST
        else {
            builder = new Request.Builder()
                    .url(url)
                    .post(mRequestBody != null ? mRequestBody : new FormBody.Builder().build());
        }

        if (headers != null) {
            // add headers
            for (KeyValue keyValue : headers) {
                builder.addHeader(keyValue.getKey(), keyValue.getValue());
            }
        }

        try {
            Request request = builder.build();
            Response r = client.newCall(request).execute();
            // A response with any HTTP status returns its body text. Only an IOException leaves
            // this null, which onPostExecute turns into onError.
            response = r.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs first, even for a null result, which then gets onError.
        onComplete();
        if (result == null) {
            onError(MESSAGE_SERVER_ERROR);
        } else {
            JSONObject response = null;
            try {
                response = new JSONObject(result);
                // isNull is also true for a missing key, so a missing, null or false status goes
                // to onError with the envelope's message, or the default when absent. For example,
                // {"status":true,"result":{"id":1}} gives onSuccessString({"id":1}), and
                // {"status":true,"result":[1]} gives onSuccess([1]).
                if (!response.isNull("status") && response.getBoolean("status")) {
                    JSONObject jsonObject = response.optJSONObject("result");
                    if (!response.isNull("result") && jsonObject!=null) {
                        onSuccessString(response.isNull("result") ? new JSONObject() : response.getJSONObject("result"));
                    } else{
                        // Reached when result is absent, null or not an object; an absent or null
                        // result gives an empty array.
                        onSuccess(response.isNull("result") ? new JSONArray() : response.getJSONArray("result"));
                    }
                } else {
                    onError(response.optString("message", MESSAGE_SERVER_ERROR));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only a body that is not JSON gets onError; a callback's own exception does not.
                if (response == null) onError(MESSAGE_SERVER_ERROR);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(JSONArray response) throws JSONException {

    }

    @Override
    public void onSuccessString(JSONObject response) throws JSONException {

    }

    @Override
    public void onInternetNotConnected(String message) {

    }

    @Override
    public void onError(String message) {

    }
}
