/*
 * Shows the rules layout, with two close icons that pop this fragment off the back stack.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

public class RulesFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;
    private ImageView vImgBack;
    private ImageView vImgBackTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_rules, null);
        init();
        return rootView;
    }

    public void init() {
        setAnimationLoadPage();
    }

    /**
     * The top close icon fades in as the page loads; both icons share this fragment's click
     * handler.
     */
    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both close ids lead to the same pop; any other click is ignored.
        switch (v.getId()) {
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
