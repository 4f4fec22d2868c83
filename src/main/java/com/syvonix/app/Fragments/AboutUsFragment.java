/*
 * Shows the about-us screen, whose only behaviour is a toolbar back button that pops the fragment
 * manager's back stack to return to the previous screen.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

public class AboutUsFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters are dropped, and
        // the view is not attached here; the returned view is attached by the fragment system
        // instead.
        rootView = inflater.inflate(R.layout.frg_about_us, null);
        initialize();
        return rootView;
    }

    public void initialize() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;
        }

    }
}
