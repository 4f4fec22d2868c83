package com.syvonix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test run): starts the stub server and the app under Robolectric, goes
 * from the splash to the main page, prints what the main page shows and saves a screenshot of it
 * to target/main-page.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() {
        System.out.println("stub server: " + TestSupport.startServer());
    }

    /** Robolectric's canvas draws a view kept by an ended fade-out at full strength: drop those. */
    private static void clearEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearEndedAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> {
            RecyclerView bestHotels = main.findViewById(R.id.main_recycler_better_hotel);
            return bestHotels != null && bestHotels.getAdapter() != null && bestHotels.getAdapter().getItemCount() > 0;
        });
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        System.out.println("The main page shows:");
        for (String text : TestSupport.texts(decor)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the screen's fade-in animations; the second shows their end.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clearEndedAnimations(decor);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/main-page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
