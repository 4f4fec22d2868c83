/*
 * Calls the base module's Toast helpers and SwipeGestureListener as a screen would, after building
 * MainActivity so the app is set up first. For toasts it inspects the latest one: its message
 * text, the drawable resource its icon was created from, and the colour of its accent line when a
 * custom icon is set. For swipes it sends synthetic touch sequences and checks which directions
 * are reported, and in what order.
 */
package ir.quanono.module.base.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base module's toast and swipe listener, called the way a screen of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public class UiTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    private static void assertToast(String message, int icon) {
        View view = ShadowToast.getLatestToast().getView();
        assertEquals(message, ((TextView) view.findViewById(R.id.tv_message)).getText().toString());
        // getCreatedFromResId identifies the icon by the resource it was loaded from, so each
        // toast type is checked against its own drawable.
        assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachToastShowsItsMessageWithTheIconOfItsType() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Toast.warning("کد تخفیف معتبر نیست");
        assertToast("کد تخفیف معتبر نیست", R.drawable.ic_warning);
        Toast.success("رزرو ثبت شد");
        assertToast("رزرو ثبت شد", R.drawable.ic_tick);
        Toast.info(R.string.app_name);
        assertToast(Application.getInstance().getString(R.string.app_name), R.drawable.ic_information);
    }

    @Test
    public void aCustomIconTakesThePlaceOfTheTypesIcon() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The custom icon is set on a fresh Toast instance yet shows on the next static warning,
        // so it is held beyond that instance. icon(0) comes after the warning is shown and must
        // leave that toast unchanged.
        new Toast().icon(R.drawable.ic_tick);
        Toast.warning("کد تخفیف معتبر نیست");
        new Toast().icon(0);
        assertToast("کد تخفیف معتبر نیست", R.drawable.ic_tick);
        View line = ShadowToast.getLatestToast().getView().findViewById(R.id.v_line);
        // The accent line keeps the warning type's red colour even though a custom icon replaced
        // the type's icon.
        assertEquals(Application.getInstance().getColor(R.color.red_light), ((ColorDrawable) line.getBackground()).getColor());
    }

    /** Drags a finger across the view from (x1, y1) to (x2, y2) in 50 ms. */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        // Every event shares the down time t while its event time steps by 10 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            int action = i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // The four moves and the up event sit at successive fifths of the path, with the up
            // landing exactly on (x2, y2). For a drag from x 400 to x 100, x moves 60 px per step.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
    }

    @Test
    public void swipesReachTheHandlerWithTheirDirection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> swipes = new ArrayList<>();
        View view = new View(activity);
        view.setOnTouchListener(new SwipeGestureListener(activity, new IOnSwipeGesture() {
            public void onSwipeLeft() { swipes.add("left"); }
            public void onSwipeRight() { swipes.add("right"); }
            public void onSwipeDown() { swipes.add("down"); }
        }));
        // A drag with dx -300 and dy +20 must read as left, the reverse drag as right, and one
        // with dy +300 and dx +20 as down. The handler has only these three directions.
        swipe(view, 400, 300, 100, 320);
        swipe(view, 100, 300, 400, 280);
        swipe(view, 200, 100, 220, 400);
        swipe(view, 200, 400, 200, 100); // up: dropped
        swipe(view, 200, 300, 250, 300); // too short
        assertEquals(Arrays.asList("left", "right", "down"), swipes);
    }
}
