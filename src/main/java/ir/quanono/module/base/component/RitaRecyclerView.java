/*
 * A FrameLayout that stacks a RecyclerView over a centered "empty" text view. The empty text, and
 * optional snapping, come from the RitaRecyclerView styleable attributes. Call setLayoutManager
 * before setAdapter, because the stored manager is applied only when the adapter is set. onEmpty
 * shows or hides the empty text; nothing here checks the adapter itself.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

public class RitaRecyclerView extends FrameLayout {
    /**
     * Kept so setLayoutManager can return the view for chained calls.
     */
    private RitaRecyclerView mInstance = this;
    private RecyclerView vRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AppCompatTextView vTvEmpty;

    public RitaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Only stores the manager; setAdapter is what applies it to the inner RecyclerView.
     */
    public RitaRecyclerView setLayoutManager(RecyclerView.LayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return mInstance;
    }

    private void initialize(AttributeSet attributeSet) {
        vRecyclerView = new RecyclerView(getContext());
        // Turns off nested scrolling, so the list takes no part in a parent's nested scroll.
        vRecyclerView.setNestedScrollingEnabled(false);

        vTvEmpty = new AppCompatTextView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vTvEmpty.setLayoutParams(layoutParams);
        vTvEmpty.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_70));
        vTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        vTvEmpty.setGravity(Gravity.CENTER);
        // Always uses the regular face of the app font, from fonts/<app font name>.ttf.
        vTvEmpty.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/" + Application.getInstance().getFontName() + ".ttf"));

        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.RitaRecyclerView);
            vTvEmpty.setText(a.getString(R.styleable.RitaRecyclerView_empty_text));

            // Snap defaults to false. When on, LinearSnapHelper ends each fling with the nearest
            // item centered.
            boolean snap = a.getBoolean(R.styleable.RitaRecyclerView_snap, false);
            if (snap) {
                LinearSnapHelper helper = new LinearSnapHelper();
                helper.attachToRecyclerView(vRecyclerView);
            }
        }

        // Both children fill the frame. The empty text is added first, so the list is drawn on top
        // of it.
        addView(vTvEmpty);
        addView(vRecyclerView);
    }

    public void setAdapter(RecyclerView.Adapter mAdapter) {
        vRecyclerView.setLayoutManager(mLayoutManager);
        vRecyclerView.setAdapter(mAdapter);
    }

    public RecyclerView getRecyclerView() {
        return vRecyclerView;
    }

    /**
     * Only changes the empty text's visibility; the list stays as it is.
     */
    public void onEmpty(boolean empty) {
        vTvEmpty.setVisibility(empty ? VISIBLE : GONE);
    }
}
