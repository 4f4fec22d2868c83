/*
 * Sends requests through the app's OkHttp wrapper to the stub server and checks, through a
 * callback that records every call it gets, which callbacks fire and in what order. The cases are
 * an object answer, an array answer, a false status, a POST with no parameters, an unreachable or
 * non-JSON answer, and no network. Every case except the offline one goes through send, which runs
 * the main looper until three calls have been recorded, so each expectation is start, complete,
 * then one outcome. SERVER is declared before API, and static fields are set in textual order.
 */
package com.syvonix.app.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's request plumbing against the stub server: the envelope reaches the right callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {

    /** Started first, so that the app's server setting points at it when API is built. */
    private static final String SERVER = TestSupport.startServer();
    /**
     * Each test builds its URL as API followed by an endpoint name and, where needed, a query
     * string, for example API + "hotelPrice?hotel=501".
     */
    private static final String API = Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/";

    /** Records each callback as "name:value". */
    private static class Recorder implements RequestCallback {
        /**
         * The tests compare this list through its toString, so an expectation such as [start,
         * complete, object:true] fixes both which callbacks ran and their order.
         */
        final List<String> calls = new ArrayList<>();

        public void onStart() { calls.add("start"); }
        public void onComplete() { calls.add("complete"); }
        public void onSuccess(JSONArray response) { calls.add("array:" + response.length()); }
        /**
         * Only the presence of the slider key is recorded, so the object tests check the shape of
         * the answer rather than its values.
         */
        public void onSuccessString(JSONObject response) { calls.add("object:" + response.has("slider")); }
        public void onInternetNotConnected(String message) { calls.add("offline:" + message); }
        public void onError(String message) { calls.add("error:" + message); }
    }

    /**
     * Waits for three calls because every case sent this way expects exactly start, complete and
     * one outcome. A request that produced fewer calls would make waitFor fail after its 15-second
     * limit.
     */
    private static Recorder send(OkHttp request) {
        final Recorder recorder = new Recorder();
        request.setCallbacks(recorder).send();
        TestSupport.waitFor(() -> recorder.calls.size() >= 3);
        return recorder;
    }

    @Test
    public void objectResultReachesOnSuccessString() {
        Recorder recorder = send(OkHttp.get(API + Constant.ADMIN_CONFIG));
        assertEquals("[start, complete, object:true]", recorder.calls.toString());
    }

    @Test
    public void arrayResultReachesOnSuccess() {
        Recorder recorder = send(OkHttp.get(API + "hotelPrice?hotel=501"));
        assertEquals("complete", recorder.calls.get(1));
        // The array's length depends on the stub data, so only a positive count is required, and
        // the regex rejects array:0 and a leading zero. The recorded call itself serves as the
        // failure message.
        assertTrue(recorder.calls.get(2), recorder.calls.get(2).matches("array:[1-9][0-9]*"));
    }

    @Test
    public void falseStatusReachesOnErrorWithTheServersMessage() {
        Recorder recorder = send(OkHttp.get(API + "trackingProcess?code=0000000000"));
        // A false status in the server's envelope must reach onError carrying the message text the
        // server sent for this unknown tracking code.
        assertEquals("[start, complete, error:کد پیگیری وارد شده اشتباه می باشد]", recorder.calls.toString());
    }

    @Test
    public void postWithoutParamsIsSentWithAnEmptyForm() {
        Recorder recorder = send(OkHttp.post(API + Constant.ADMIN_CONFIG));
        assertEquals("[start, complete, object:true]", recorder.calls.toString());
    }

    @Test
    public void unreachableServerOrAnswerThatIsNotJsonReachesOnError() {
        String error = "error:" + OkHttpHandler.MESSAGE_SERVER_ERROR;
        // Port 1 on the loopback address normally has no listener, so this connection fails. The
        // second request gets an image file from the stub server, which parses as neither an
        // object nor an array. Both must produce the same generic server-error message.
        Recorder recorder = send(OkHttp.get("http://127.0.0.1:1/"));
        assertEquals("[start, complete, " + error + "]", recorder.calls.toString());
        recorder = send(OkHttp.get(SERVER + "app/public/hotel.png"));
        assertEquals("[start, complete, " + error + "]", recorder.calls.toString());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared and both the Wi-Fi and mobile entries are marked
        // disconnected, so the connectivity service reports no connection whichever way it is
        // asked.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Recorder recorder = new Recorder();
        // No waitFor or looper idling follows, so the single offline call must arrive
        // synchronously from send, with no start or complete, meaning the request never begins.
        OkHttp.get(API + Constant.ADMIN_CONFIG).setCallbacks(recorder).send();
        assertEquals("[offline:ارتباط با اینترنت برقرار نیست]", recorder.calls.toString());
    }
}
