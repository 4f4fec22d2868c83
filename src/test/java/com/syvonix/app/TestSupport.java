package com.syvonix.app;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mfathi91.time.PersianDate;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server, waiting for the app's requests, reading the screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server once per JVM and points the app's server setting at it. */
    public static String startServer() {
        return StubServer.startOnce();
    }

    /**
     * Runs the main looper until the condition holds (the app's requests answer on it), letting
     * the clock move on a little each round, as Picasso delivers its images in timed batches.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Calls the stub server's operator stand-in (back office, SMS log) and returns its answer. */
    public static String operator(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("booking.server") + pathAndQuery).openConnection();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                 Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next().trim() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reserves two nights of the room 60 days ahead, with the postal voucher, for a guest (mobile
     * 09350000009), straight through the server's reservationProcess; returns the tracking code.
     */
    public static String reserve(int room) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("booking.server")
                    + "api-v2/key/json/reservationProcess").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("room=" + room + "&inDate=" + PersianDate.now().plusDays(60)
                    + "&numberOfNights=2&postVoucher=1&passengerEmail=guest@app.example&passengerPhone=05100000002"
                    + "&passengerMobile=09350000009&passengerName=" + URLEncoder.encode("سارا احمدی", "UTF-8")
                    + "&description=" + URLEncoder.encode("طبقه بالا", "UTF-8")).getBytes(StandardCharsets.UTF_8));
            try (Scanner scanner = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return new JSONObject(scanner.next()).getJSONObject("result").getString("trackingCode");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out around the item at position and returns that item's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
