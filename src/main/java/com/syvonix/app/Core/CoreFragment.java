/*
 * Base for the app's fragments, adding two helpers: hiding the keyboard from the focused view and
 * reading the saved night count.
 */
package com.syvonix.app.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ir.quanono.module.base.core.BaseFragment;

/**
 * The app's screens shown inside an activity.
 */
public class CoreFragment extends BaseFragment {

    public void hideSoftKeyboard() {
        // Returns quietly while the fragment is detached, and does nothing when no view has focus,
        // since hiding the keyboard needs that view's window token.
        if (getActivity() == null) return;
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The number of nights last chosen in TimeStayFragment, 1 before any choice.
     */
    public int getSelectedItemTimeStay(Context context) {
        // Opens the same private preference file that SortFragment writes its sort choice into.
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(Constant.SAVE_SELECTED_ITEM_TIME_STAY, 1);
    }
}
