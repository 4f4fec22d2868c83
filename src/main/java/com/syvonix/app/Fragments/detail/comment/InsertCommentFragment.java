/*
 * Lets the user pick a 1 to 5 rating on a row of five circles, and offers two back buttons that
 * leave the screen. onCreateView inflates the layout and calls init. init first sets up the back
 * buttons, fading in the top one, and then looks up the circles and their labels inside the
 * included rating view and registers this fragment as their click listener. onClick turns a
 * circle's id into its rating and passes it to ConfigRatingBar, which repaints all five circles
 * and labels. The back buttons pop the fragment back stack.
 */
package com.syvonix.app.Fragments.detail.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

public class InsertCommentFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;

    /**
     * Tappable circles of the rating row, ordered one to five; each is drawn filled or white
     * depending on the current rating.
     */
    private LinearLayout vLlRedOne;
    private LinearLayout vLlRedTwo;
    private LinearLayout vLlRedThree;
    private LinearLayout vLlRedFour;
    private LinearLayout vLlRedFive;

    /**
     * Label under each circle; after any tap, only the label matching the chosen rating is
     * visible.
     */
    private CustomTextView vTvOne;
    private CustomTextView vTvTwo;
    private CustomTextView vTvThree;
    private CustomTextView vTvFour;
    private CustomTextView vTvFive;

    /**
     * Two back buttons; both pop the back stack when tapped.
     */
    private ImageView vImgBack;
    private ImageView vImgBackTop;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_insert_comment, null);
        init();
        return rootView;
    }

    /**
     * Both steps only look up views in rootView, so init must run after the layout is inflated.
     */
    public void init() {
        setAnimationLoadPage();
        ConfigCustomRatingBarPrice();
    }

    private void ConfigCustomRatingBarPrice() {
        // All ten lookups are scoped to this included view, so these ids need only be unique
        // within it.
        View ratingView = rootView.findViewById(R.id.frg_insert_comment_one);
        vLlRedOne = ratingView.findViewById(R.id.rating_comment_red_one);
        vLlRedTwo = ratingView.findViewById(R.id.rating_comment_red_two);
        vLlRedThree = ratingView.findViewById(R.id.rating_comment_red_three);
        vLlRedFour = ratingView.findViewById(R.id.rating_comment_red_four);
        vLlRedFive = ratingView.findViewById(R.id.rating_comment_red_five);

        vTvOne = ratingView.findViewById(R.id.rating_comment_text_one);
        vTvTwo = ratingView.findViewById(R.id.rating_comment_text_two);
        vTvThree = ratingView.findViewById(R.id.rating_comment_text_three);
        vTvFour = ratingView.findViewById(R.id.rating_comment_text_four);
        vTvFive = ratingView.findViewById(R.id.rating_comment_text_five);

        // Only the circles get click listeners; the labels register none here.
        vLlRedOne.setOnClickListener(this);
        vLlRedTwo.setOnClickListener(this);
        vLlRedThree.setOnClickListener(this);
        vLlRedFour.setOnClickListener(this);
        vLlRedFive.setOnClickListener(this);
    }

    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        // Only the top button fades in; the other appears without animation.
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each circle id maps to a fixed rating, so the rating comes from which view was tapped
        // rather than from any stored state.
        switch (view.getId()) {
            case R.id.rating_comment_red_one:
                ConfigRatingBar(1);
                break;
            case R.id.rating_comment_red_two:
                ConfigRatingBar(2);
                break;
            case R.id.rating_comment_red_three:
                ConfigRatingBar(3);
                break;
            case R.id.rating_comment_red_four:
                ConfigRatingBar(4);
                break;
            case R.id.rating_comment_red_five:
                ConfigRatingBar(5);
                break;
            case R.id.cancel_action:
                // Both back buttons do the same thing: pop the fragment manager's back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;

        }
    }

    /**
     * Repaints the whole row for a rating of 1 to 5. Circles up to the rating get oval_in_oval and
     * the rest get oval_in_oval_white, and only the chosen circle's label is shown. Every case
     * sets all five circles and labels, so a lower pick after a higher one clears the extra fill.
     * For example, picking 3 and then 2 turns circle three back to white and hides label three.
     */
    private int ConfigRatingBar(int currentRating) {
        // Stays 0, with nothing repainted, when currentRating is not 1 to 5, since no case
        // matches.
        int selectedRating = 0;
        switch (currentRating) {
            case 1:
                selectedRating = 1;
                // Case 1: only the first circle is filled and its label shown.
                vLlRedOne.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vTvOne.setVisibility(View.VISIBLE);
                vLlRedTwo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedThree.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedFour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedFive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                // INVISIBLE rather than GONE keeps each hidden label's space, so the circles do
                // not shift when the selection changes.
                vTvTwo.setVisibility(View.INVISIBLE);
                vTvThree.setVisibility(View.INVISIBLE);
                vTvFour.setVisibility(View.INVISIBLE);
                vTvFive.setVisibility(View.INVISIBLE);
                break;
            case 2:
                selectedRating = 2;
                vLlRedOne.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedTwo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vTvTwo.setVisibility(View.VISIBLE);
                vLlRedThree.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedFour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedFive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vTvOne.setVisibility(View.INVISIBLE);
                vTvThree.setVisibility(View.INVISIBLE);
                vTvFour.setVisibility(View.INVISIBLE);
                vTvFive.setVisibility(View.INVISIBLE);
                break;
            case 3:
                selectedRating = 3;
                vLlRedOne.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedTwo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedThree.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vTvThree.setVisibility(View.VISIBLE);
                vLlRedFour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vLlRedFive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vTvOne.setVisibility(View.INVISIBLE);
                vTvTwo.setVisibility(View.INVISIBLE);
                vTvFour.setVisibility(View.INVISIBLE);
                vTvFive.setVisibility(View.INVISIBLE);
                break;
            case 4:
                // Four circles filled, the fifth left white.
                vLlRedOne.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedTwo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedThree.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedFour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vTvFour.setVisibility(View.VISIBLE);
                vLlRedFive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval_white));
                vTvOne.setVisibility(View.INVISIBLE);
                vTvTwo.setVisibility(View.INVISIBLE);
                vTvThree.setVisibility(View.INVISIBLE);
                vTvFive.setVisibility(View.INVISIBLE);
                selectedRating = 4;
                break;

            // Top rating: all five circles are filled and only the fifth label is shown.
            case 5:
                selectedRating = 5;
                vLlRedOne.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedTwo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedThree.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedFour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vLlRedFive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.oval_in_oval));
                vTvFive.setVisibility(View.VISIBLE);
                vTvOne.setVisibility(View.INVISIBLE);
                vTvTwo.setVisibility(View.INVISIBLE);
                vTvThree.setVisibility(View.INVISIBLE);
                vTvFour.setVisibility(View.INVISIBLE);
                break;
        }
        // onClick discards this value, so the chosen rating is kept only in how the circles are
        // drawn.
        return selectedRating;
    }

}
