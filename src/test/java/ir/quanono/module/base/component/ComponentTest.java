/*
 * Builds the base module's custom widgets from attribute sets inside a running MainActivity and
 * checks that colour, radius, elevation, text, size and font follow the attributes. It also checks
 * the RitaRecyclerView's empty text, RTL grid order and snapping, and a remote image load. Further
 * tests check that RitaRecyclerAdapter passes each row through the prototype's listener, and that
 * NumberTextWatcherForThousand groups digits as they are typed. The stub server is started once
 * before any activity is built.
 */
package ir.quanono.module.base.component;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.quanono.module.base.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base module's widgets, built from their XML attributes, and the thousands watcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /**
     * Reads the family name that Robolectric's typeface shadow recorded, which holds whatever path
     * the widget passed when it loaded the font.
     */
    private static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * xhdpi has a density of 2, so the 15sp text size is expected as 30 px, while the px values
     * for radius and elevation pass through unchanged.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void widgetsTakeTheirLookFromTheirAttributes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RitaButton button = new RitaButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.background_color, "#ff336699").addAttribute(R.attr.radius, "12px")
                .addAttribute(R.attr.elevation, "6px").addAttribute(R.attr.text, "رزرو")
                .addAttribute(R.attr.text_color, "#ffffffff").addAttribute(R.attr.text_size, "15sp")
                .addAttribute(R.attr.font_type, "bold").build());
        // The label is looked up as the first child of the button's first child, so a change to
        // RitaButton's inner layout breaks this lookup.
        TextView label = (TextView) ((ViewGroup) button.getChildAt(0)).getChildAt(0);
        assertEquals(0xff336699, button.getCardBackgroundColor().getDefaultColor());
        assertEquals(12f, button.getRadius(), 0f);
        assertEquals(6f, button.getElevation(), 0f);
        assertEquals("رزرو", label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(30f, label.getTextSize(), 0.5f);
        assertEquals("fonts/iran_bold.ttf", font(label));
        assertEquals("fonts/iran_light.ttf", font(new RitaEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "light").build())));
        assertEquals("iran_bold.ttf", font(new RitaTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "bold").build())));

        RitaRecyclerView list = new RitaRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.empty_text, "هتلی یافت نشد").addAttribute(R.attr.snap, "true").build());
        // The empty-text view is expected to be the list's first child and to be visible before
        // any adapter is set.
        TextView empty = (TextView) list.getChildAt(0);
        assertEquals("هتلی یافت نشد", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("هتل " + position);
            }
            public int getItemCount() { return 2; }
        };
        // setLayoutManager returns the RitaRecyclerView itself, which is what lets setAdapter be
        // chained.
        list.setLayoutManager(new RtlGridLayoutManager(activity, 2)).setAdapter(adapter);
        // onEmpty is called by hand with the adapter's state. With two items it hides the empty
        // text, and onEmpty(true) shows it again.
        list.onEmpty(adapter.getItemCount() == 0);
        assertEquals(View.GONE, empty.getVisibility());
        list.onEmpty(true);
        assertEquals(View.VISIBLE, empty.getVisibility());
        RecyclerView recycler = list.getRecyclerView();
        // snap set to true is expected to attach a LinearSnapHelper, which installs itself as the
        // inner RecyclerView's fling listener.
        assertTrue(recycler.getOnFlingListener() instanceof LinearSnapHelper);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        // In an RTL grid, position 0 sits to the right of position 1 in the same row, so its left
        // edge is larger. In the 400 px box each of the two columns is 200 px wide.
        assertTrue(recycler.findViewHolderForAdapterPosition(0).itemView.getLeft()
                > recycler.findViewHolderForAdapterPosition(1).itemView.getLeft());

        RitaImageView image = new RitaImageView(activity, Robolectric.buildAttributeSet().build());
        image.setImageUrl(com.syvonix.app.Core.Constant.CORE_LINK_IMAGES + "hotel.jpg");
        // Picasso hands its results over in batches 200 ms apart: let the clock run.
        TestSupport.waitFor(() -> {
            // Each round moves the clock a further 250 ms, past one 200 ms batch interval, on top
            // of the 10 ms that waitFor already advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void eachRowTheAdapterMakesIsInitAndBoundByThePrototypesListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The prototype is built from R.layout.toast, but the test only compares views by
        // identity, so the layout's contents do not matter.
        RitaRecyclerViewHolder prototype = new RitaRecyclerViewHolder(R.layout.toast, parent);
        final List<Object> seen = new ArrayList<>();
        prototype.setListener(new RitaRecyclerViewHolder.RecyclerViewHolderListener() {
            public void init(View mView) { seen.add(mView); }
            public void bind(RitaRecyclerViewHolder.RitaRecyclerModel mModel) { seen.add(mModel); }
        });
        // RitaRecyclerModel is an inner class, so creating a model needs an enclosing holder
        // instance.
        RitaRecyclerViewHolder.RitaRecyclerModel model = prototype.new RitaRecyclerModel();
        RitaRecyclerAdapter adapter = new RitaRecyclerAdapter(prototype, Arrays.asList(model));
        RitaRecyclerViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        // The expected order is init for the prototype's own view, then init for the new row's
        // view, then bind with the model. The listener set on the prototype must serve every row
        // the adapter makes.
        assertEquals(Arrays.asList(prototype.itemView, row.itemView, model), seen);
    }

    @Test
    public void digitsAreGroupedByThousandsAsTypedAndStrippedAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText price = new EditText(activity);
        price.addTextChangedListener(new NumberTextWatcherForThousand(price));
        // Appending one character at a time lets the watcher reformat after each keystroke, as
        // typing would. The digits after the decimal point stay ungrouped.
        for (char c : "1234567.5".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("1,234,567.5", price.getText().toString());
        // After the watcher replaces the text with its grouped form, the cursor must sit at the
        // end.
        assertEquals(price.length(), price.getSelectionStart());
        assertEquals("1234567.5", NumberTextWatcherForThousand.trimCommaOfString(price.getText().toString()));
        assertEquals("12,345,678", NumberTextWatcherForThousand.getDecimalFormattedString("12345678"));
        price.setText(".");
        // A lone point is expected to gain a leading zero, and a leading zero followed by a digit
        // is expected to clear the field.
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("", price.getText().toString());
    }
}
