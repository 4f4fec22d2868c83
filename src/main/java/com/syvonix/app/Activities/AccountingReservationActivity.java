package com.syvonix.app.Activities;

import com.syvonix.app.R;

/**
 * Screen for a reservation whose card payment waits for the accounting's confirmation.
 */
public class AccountingReservationActivity extends CompletedReservation {

    @Override
    protected int getLayout() {
        return R.layout.activity_accounting_reserve;
    }
}
