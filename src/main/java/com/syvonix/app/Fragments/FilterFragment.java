/*
 * Runs a hotel filter screen with five star tiles, five bed tiles, a price range bar and a
 * "special" switch. On creation it binds the views and rebuilds the last star and bed picks from
 * comma-separated strings kept on the Application singleton. Each tile tap flips one boolean flag
 * (true means not selected) and restyles the tile to match. Apply turns the flags into 0/1 arrays,
 * hands them with the bar's raw min and max to the static ISetFilter listener, saves them back to
 * Application and pops the back stack. Clear resets the tiles, bar, switch and saved arrays.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.R;

import java.util.StringTokenizer;

public class FilterFragment extends CoreFragment implements View.OnClickListener {
    private ImageView vImgBack, vImgBackTop;
    private FrameLayout vBtnClearFilters;
    private RelativeLayout vBtnAcceptFilter;
    private CustomTextView vTvMinValue, vTvMaxValue;
    private CrystalRangeSeekbar vRangeSeekBar;
    private SwitchCompat vSwSpecial;
    private LinearLayout vLlApplyFilter;
    /**
     * Buffer that setStarArray fills and returns as-is, not a copy, so the listener and
     * Application get this same array object; index i stands for the tile of star i+1, and 1 marks
     * it selected.
     */
    private int[] starSelected = {0, 0, 0, 0, 0};
    /**
     * Buffer for the bed tiles, filled and returned by setBedArray in the same way as
     * starSelected.
     */
    private int[] bedSelected = {0, 0, 0, 0, 0};
    /**
     * Five zeros, written to Application by onClearFilter so the next opening restores no
     * selection.
     */
    private int[] zeroData = {0, 0, 0, 0, 0};
    /**
     * Static, so it is shared by every instance. The last listener passed to setISetFilter wins,
     * and it must be set before Apply is tapped, or the Apply branch of onClick dereferences null.
     * onDestroy clears it, so a closed filter screen keeps no listening screen alive.
     */
    private static ISetFilter interfaceSetFilter;
    private View rootView;

    /**
     * Gets each star and bed position as a 0 or 1 flag, plus the bar's selected bounds as
     * unrounded whole numbers.
     */
    public static interface ISetFilter {
        void setSortFilter(int[] starFilter, int[] bedFilter, int minPrice, int maxPrice);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_filter, null);
        // rootView must be assigned before this call, because every findViewById in initialize
        // reads that field.
        initialize();
        return rootView;
    }

    public void setISetFilter(ISetFilter listener) {
        interfaceSetFilter = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interfaceSetFilter = null;
    }

    public void initialize() {
        vBtnClearFilters = rootView.findViewById(R.id.filter_frg_btn_clear_filters);
        vBtnAcceptFilter = rootView.findViewById(R.id.filter_frg_btn_accept_filters);
        vSwSpecial = rootView.findViewById(R.id.filter_frg_sw_special);
        vLlApplyFilter = rootView.findViewById(R.id.filter_frg_btn_apply_filter);
        vBtnClearFilters.setOnClickListener(this);
        vBtnAcceptFilter.setOnClickListener(this);
        vLlApplyFilter.setOnClickListener(this);
        RangeBarConfig();
        setAnimationLoadPage();
        initStarAndBedTiles();
        // This must run after initStarAndBedTiles, because it uses the star and bed views that it
        // binds. Before that they are still null.
        checkLastItems(starArray(), bedArray());
    }

    /**
     * Reads the saved star string and parses its first five tokens, so "1,0,0,1,0" gives
     * {1,0,0,1,0}. Fewer than five tokens make nextToken throw NoSuchElementException, a token
     * that is not an integer makes parseInt throw NumberFormatException, and any tokens after the
     * fifth are ignored.
     */
    private int[] starArray() {
        StringTokenizer tokens = new StringTokenizer(Application.getInstance().getIntArrayStar(), ",");
        int[] saved = new int[5];
        for (int i = 0; i < 5; i++) {
            saved[i] = Integer.parseInt(tokens.nextToken());
        }
        return saved;
    }

    /**
     * Same parsing as starArray, applied to the saved bed string, with the same five-token
     * requirement.
     */
    private int[] bedArray() {
        StringTokenizer tokens = new StringTokenizer(Application.getInstance().getIntArrayBed(), ",");
        int[] saved = new int[5];
        for (int i = 0; i < 5; i++) {
            saved[i] = Integer.parseInt(tokens.nextToken());
        }
        return saved;
    }

    /**
     * Only positions equal to exactly 1 are activated; any other value leaves the tile as the
     * layout drew it. Setting the flag to false as well keeps flag and look in step, so the next
     * tap on that tile deselects it.
     */
    public void checkLastItems(int[] lastStar, int[] lastBed) {
        if (lastStar[0] == 1) {
            ChangeToActive(vFlStarOne, vImgStarOne, vTvStarOne);
            starOne = false;
        }
        if (lastStar[1] == 1) {
            ChangeToActive(vFlStarTwo, vImgStarTwo, vTvStarTwo);
            starTwo = false;
        }
        if (lastStar[2] == 1) {
            ChangeToActive(vFlStarThree, vImgStarThree, vTvStarThree);
            starThree = false;
        }
        if (lastStar[3] == 1) {
            ChangeToActive(vFlStarFour, vImgStarFour, vTvStarFour);
            starFour = false;
        }
        if (lastStar[4] == 1) {
            ChangeToActive(vFlStarFive, vImgStarFive, vTvStarFive);
            starFive = false;
        }
        if (lastBed[0] == 1) {
            ChangeToActive_Bed(vFlBedOne, vTvBedOne);
            bedOne = false;
        }
        if (lastBed[1] == 1) {
            ChangeToActive_Bed(vFlBedTwo, vTvBedTwo);
            bedTwo = false;
        }
        if (lastBed[2] == 1) {
            ChangeToActive_Bed(vFlBedThree, vTvBedThree);
            bedThree = false;
        }
        if (lastBed[3] == 1) {
            ChangeToActive_Bed(vFlBedFour, vTvBedFour);
            bedFour = false;
        }
        if (lastBed[4] == 1) {
            ChangeToActive_Bed(vFlBedFive, vTvBedFive);
            bedFive = false;
        }
    }

    /**
     * Binds both cancel views and fades in only the top one; onClick pops the back stack for
     * either, so nothing is saved.
     */
    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    /**
     * Binds the price bar and its two labels and keeps the labels updated while the thumbs move.
     */
    public void RangeBarConfig() {
        vRangeSeekBar = rootView.findViewById(R.id.range_bar_filter);
        vTvMinValue = rootView.findViewById(R.id.filter_frg_min_value);
        vTvMaxValue = rootView.findViewById(R.id.filter_frg_max_value);

        vRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The Number is parsed from its decimal text, so this only works while the bar
                // reports whole numbers. The min is cut down to a multiple of 100000: 1234567 /
                // 100000 = 12, times 100000 gives 1200000.
                Long minRounded = Long.valueOf(String.valueOf(minValue)) / 100000;
                minRounded *= 100000;

                // Util.moneyFormat groups the digits and a currency word is appended; the rounding
                // shows only in the label text.
                vTvMinValue.setText(Util.moneyFormat(minRounded) + " تومان");

                // The max is cut down to a multiple of 50000: 2987000 / 50000 = 59, times 50000
                // gives 2950000. Apply still sends the bar's unrounded values.
                Long maxRounded = Long.valueOf(String.valueOf(maxValue)) / 50000;
                maxRounded *= 50000;

                vTvMaxValue.setText(Util.moneyFormat(maxRounded) + " تومان");

            }
        });
    }

    /**
     * Sets every star and bed tile to the deselected look and sets its flag back to true, so looks
     * and flags stay matched.
     */
    public void onClearFilter() {
        ChangeToDeActive(vFlStarOne, vImgStarOne, vTvStarOne);
        ChangeToDeActive(vFlStarTwo, vImgStarTwo, vTvStarTwo);
        ChangeToDeActive(vFlStarThree, vImgStarThree, vTvStarThree);
        ChangeToDeActive(vFlStarFour, vImgStarFour, vTvStarFour);
        ChangeToDeActive(vFlStarFive, vImgStarFive, vTvStarFive);

        starOne = true;
        starTwo = true;
        starThree = true;
        starFour = true;
        starFive = true;

        ChangeToDeActive_Bed(vFlBedOne, vTvBedOne);
        ChangeToDeActive_Bed(vFlBedTwo, vTvBedTwo);
        ChangeToDeActive_Bed(vFlBedThree, vTvBedThree);
        ChangeToDeActive_Bed(vFlBedFour, vTvBedFour);
        ChangeToDeActive_Bed(vFlBedFive, vTvBedFive);

        bedOne = true;
        bedTwo = true;
        bedThree = true;
        bedFour = true;
        bedFive = true;

        // Both bounds are set before apply() is called, so the bar takes 50000 to 3000000 as its
        // values together.
        vRangeSeekBar.setMinValue(50000);
        vRangeSeekBar.setMaxValue(3000000);
        vRangeSeekBar.apply();
        vSwSpecial.setChecked(false);

        // Zeroing the saved arrays makes checkLastItems activate nothing the next time the screen
        // opens.
        Application.getInstance().setIntArrayStar(zeroData);
        Application.getInstance().setIntArrayBed(zeroData);
    }


    /*
     *  Hotel star and bed filters; true means not selected
     */

    private FrameLayout vFlStarOne, vFlStarTwo, vFlStarThree, vFlStarFour, vFlStarFive;
    private FrameLayout vFlBedOne, vFlBedTwo, vFlBedThree, vFlBedFour, vFlBedFive;
    private ImageView vImgStarOne, vImgStarTwo, vImgStarThree, vImgStarFour, vImgStarFive;
    private CustomTextView vTvStarOne, vTvStarTwo, vTvStarThree, vTvStarFour, vTvStarFive;
    private CustomTextView vTvBedOne, vTvBedTwo, vTvBedThree, vTvBedFour, vTvBedFive;
    private boolean starOne = true, starTwo = true, starThree = true, starFour = true, starFive = true;
    private boolean bedOne = true, bedTwo = true, bedThree = true, bedFour = true, bedFive = true;

    /**
     * Binds the frame, icon and label of each star tile and the frame and label of each bed tile,
     * then routes taps on all ten frames to onClick. Any method that restyles a tile must run
     * after this, because the fields are null until then.
     */
    public void initStarAndBedTiles() {

        /* Bind Id's*/
        vFlStarOne = rootView.findViewById(R.id.v_fl_star_one);
        vFlStarTwo = rootView.findViewById(R.id.v_fl_star_two);
        vFlStarThree = rootView.findViewById(R.id.v_fl_star_three);
        vFlStarFour = rootView.findViewById(R.id.v_fl_star_four);
        vFlStarFive = rootView.findViewById(R.id.v_fl_star_five);

        vFlBedOne = rootView.findViewById(R.id.v_fl_bed_one);
        vFlBedTwo = rootView.findViewById(R.id.v_fl_bed_two);
        vFlBedThree = rootView.findViewById(R.id.v_fl_bed_three);
        vFlBedFour = rootView.findViewById(R.id.v_fl_bed_four);
        vFlBedFive = rootView.findViewById(R.id.v_fl_bed_five);

        vImgStarOne = rootView.findViewById(R.id.v_img_star_one);
        vImgStarTwo = rootView.findViewById(R.id.v_img_star_two);
        vImgStarThree = rootView.findViewById(R.id.v_img_star_three);
        vImgStarFour = rootView.findViewById(R.id.v_img_star_four);
        vImgStarFive = rootView.findViewById(R.id.v_img_star_five);

        vTvStarOne = rootView.findViewById(R.id.v_tv_star_one);
        vTvStarTwo = rootView.findViewById(R.id.v_tv_star_two);
        vTvStarThree = rootView.findViewById(R.id.v_tv_star_three);
        vTvStarFour = rootView.findViewById(R.id.v_tv_star_four);
        vTvStarFive = rootView.findViewById(R.id.v_tv_star_five);
        vTvBedOne = rootView.findViewById(R.id.v_tv_bed_one);
        vTvBedTwo = rootView.findViewById(R.id.v_tv_bed_two);
        vTvBedThree = rootView.findViewById(R.id.v_tv_bed_three);
        vTvBedFour = rootView.findViewById(R.id.v_tv_bed_four);
        vTvBedFive = rootView.findViewById(R.id.v_tv_bed_five);

        /* On Click Command */
        vFlStarOne.setOnClickListener(this);
        vFlStarTwo.setOnClickListener(this);
        vFlStarThree.setOnClickListener(this);
        vFlStarFour.setOnClickListener(this);
        vFlStarFive.setOnClickListener(this);
        vFlBedOne.setOnClickListener(this);
        vFlBedTwo.setOnClickListener(this);
        vFlBedThree.setOnClickListener(this);
        vFlBedFour.setOnClickListener(this);
        vFlBedFive.setOnClickListener(this);
    }

    /**
     * Restyles one star tile to the selected look: filled background, white star, white text. It
     * leaves the flag alone, so each caller sets its flag to false itself.
     */
    public void ChangeToActive(FrameLayout parentLayout, ImageView star, CustomTextView tv) {
        parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.back_selected_star));
        star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_white));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Restores the unselected look of a star tile: bordered background, grey star, bold text
     * color. The caller sets the flag back to true.
     */
    public void ChangeToDeActive(FrameLayout parentLayout, ImageView star, CustomTextView tv) {
        parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.back_border_radius));
        star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_grey));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.bold_text_color));
    }

    /**
     * Bed tiles have no icon, so only the background and text color change.
     */
    public void ChangeToActive_Bed(FrameLayout parentLayout, CustomTextView tv) {
        parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.back_selected_star));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void ChangeToDeActive_Bed(FrameLayout parentLayout, CustomTextView tv) {
        parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.back_border_radius));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.bold_text_color));
    }


    /**
     * Dispatches on view id. Each tile case checks its flag, restyles the tile and flips the flag
     * in the same branch, so a false flag always goes with the selected look. A view id not listed
     * here does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            // Flag true means the tile is unselected, so the tap selects it; otherwise the tap
            // deselects it.
            case R.id.v_fl_star_one:
                if (starOne) {
                    ChangeToActive(vFlStarOne, vImgStarOne, vTvStarOne);
                    starOne = false;
                } else {
                    ChangeToDeActive(vFlStarOne, vImgStarOne, vTvStarOne);
                    starOne = true;
                }
                break;
            case R.id.v_fl_star_two:
                if (starTwo) {
                    ChangeToActive(vFlStarTwo, vImgStarTwo, vTvStarTwo);
                    starTwo = false;
                } else {
                    ChangeToDeActive(vFlStarTwo, vImgStarTwo, vTvStarTwo);
                    starTwo = true;
                }
                break;
            case R.id.v_fl_star_three:
                if (starThree) {
                    ChangeToActive(vFlStarThree, vImgStarThree, vTvStarThree);
                    starThree = false;
                } else {
                    ChangeToDeActive(vFlStarThree, vImgStarThree, vTvStarThree);
                    starThree = true;
                }
                break;
            case R.id.v_fl_star_four:
                if (starFour) {
                    ChangeToActive(vFlStarFour, vImgStarFour, vTvStarFour);
                    starFour = false;
                } else {
                    ChangeToDeActive(vFlStarFour, vImgStarFour, vTvStarFour);
                    starFour = true;
                }
                break;
            case R.id.v_fl_star_five:
                if (starFive) {
                    ChangeToActive(vFlStarFive, vImgStarFive, vTvStarFive);
                    starFive = false;
                } else {
                    ChangeToDeActive(vFlStarFive, vImgStarFive, vTvStarFive);
                    starFive = true;
                }
                break;
            case R.id.v_fl_bed_one:
                if (bedOne) {
                    ChangeToActive_Bed(vFlBedOne, vTvBedOne);
                    bedOne = false;
                } else {
                    ChangeToDeActive_Bed(vFlBedOne, vTvBedOne);
                    bedOne = true;
                }
                break;
            case R.id.v_fl_bed_two:
                if (bedTwo) {
                    ChangeToActive_Bed(vFlBedTwo, vTvBedTwo);
                    bedTwo = false;
                } else {
                    ChangeToDeActive_Bed(vFlBedTwo, vTvBedTwo);
                    bedTwo = true;
                }
                break;
            case R.id.v_fl_bed_three:
                if (bedThree) {
                    ChangeToActive_Bed(vFlBedThree, vTvBedThree);
                    bedThree = false;
                } else {
                    ChangeToDeActive_Bed(vFlBedThree, vTvBedThree);
                    bedThree = true;
                }
                break;
            case R.id.v_fl_bed_four:
                if (bedFour) {
                    ChangeToActive_Bed(vFlBedFour, vTvBedFour);
                    bedFour = false;
                } else {
                    ChangeToDeActive_Bed(vFlBedFour, vTvBedFour);
                    bedFour = true;
                }
                break;
            case R.id.v_fl_bed_five:
                if (bedFive) {
                    ChangeToActive_Bed(vFlBedFive, vTvBedFive);
                    bedFive = false;
                } else {
                    ChangeToDeActive_Bed(vFlBedFive, vTvBedFive);
                    bedFive = true;
                }
                break;

            // Clearing only resets the screen and the saved arrays; the listener is not called and
            // the screen stays open.
            case R.id.filter_frg_btn_clear_filters:
                onClearFilter();
                break;

            /*
             * when Click Apply Filter Button
             */
            case R.id.filter_frg_btn_apply_filter:
                // The price bounds are read from the bar's selected values through their text, so
                // they need to be whole numbers and within int range. They are not rounded the way
                // the labels are.
                interfaceSetFilter.setSortFilter(setStarArray(starOne, starTwo, starThree, starFour, starFive),
                        setBedArray(bedOne, bedTwo, bedThree, bedFour, bedFive), Integer.valueOf(String.valueOf(vRangeSeekBar.getSelectedMinValue())), Integer.valueOf(String.valueOf(vRangeSeekBar.getSelectedMaxValue())));
                // Saving the same selection lets checkLastItems restore it when the screen is
                // opened again. setStarArray returns the starSelected field, so this call hands
                // over the same array object the listener got.
                Application.getInstance().setIntArrayStar(setStarArray(starOne, starTwo, starThree, starFour, starFive));
                Application.getInstance().setIntArrayBed(setBedArray(bedOne, bedTwo, bedThree, bedFour, bedFive));
                // Leaves the screen once the listener has been called and the selection saved.
                getFragmentManager().popBackStack();
                break;
        }

    }

    /**
     * The parameters shadow the flag fields and follow the same rule: false means selected. On a
     * fresh buffer, (false, true, true, false, true) gives {1,0,0,1,0}.
     */
    public int[] setStarArray(boolean starOne,
                              boolean starTwo,
                              boolean starThree,
                              boolean starFour,
                              boolean starFive) {
        if (!starOne) {
            starSelected[0] = 1;

        }
        if (!starTwo) {
            starSelected[1] = 1;
        }
        if (!starThree) {
            starSelected[2] = 1;
        }
        if (!starFour) {
            starSelected[3] = 1;
        }
        if (!starFive) {
            starSelected[4] = 1;
        }

        return starSelected;
    }

    /**
     * Works like setStarArray but for the bed tiles: on a fresh buffer, (true, false, true, true,
     * false) gives {0,1,0,0,1}.
     */
    public int[] setBedArray(boolean bedOne,
                             boolean bedTwo,
                             boolean bedThree,
                             boolean bedFour,
                             boolean bedFive) {
        if (!bedOne) {
            bedSelected[0] = 1;
        }
        if (!bedTwo) {
            bedSelected[1] = 1;
        }
        if (!bedThree) {
            bedSelected[2] = 1;
        }
        if (!bedFour) {
            bedSelected[3] = 1;
        }
        if (!bedFive) {
            bedSelected[4] = 1;
        }

        return bedSelected;
    }

}
