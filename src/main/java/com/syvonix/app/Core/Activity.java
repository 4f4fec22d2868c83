package com.syvonix.app.Core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import ir.quanono.module.base.core.BaseActivity;

/**
 * The app's activities: they show their screens as fragments in a container of their layout.
 */
public class Activity extends BaseActivity {

    protected Context mContext = this;

    /**
     * Shows the fragment in the container in place of the screen there, which is hidden but kept
     * with its state. With addToBackStack, the back key brings that screen back.
     */
    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentById(containerId);
        if (current != null) transaction.hide(current);
        transaction.add(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Adds the fragment on top of the container, so the screen beneath keeps living and receives
     * its callbacks (filter, sort, calendar, nights).
     */
    public void addFragment_in_fragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }
}
