package com.pelritix.user.pelritix;

import android.app.AlertDialog;
import android.view.View;

/**
 * Captures a dialog, the Recharge screen, the number, the amount and the operator id once at
 * construction, so every click passes the same values.
 */
public final class PopupToolsClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Recharge recharge;
    public final String mobile;
    public final String amount;
    public final String oprid;

    public PopupToolsClickListener(AlertDialog dialog, Recharge recharge, String mobile, String amount, String oprid) {
        this.dialog = dialog;
        this.recharge = recharge;
        this.mobile = mobile;
        this.amount = amount;
        this.oprid = oprid;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the captured values and the clicked view, in this order, to the PopupTools
        // handler.
        PopupTools.Companion.confirmRecharge(this.dialog, this.recharge, this.mobile, this.amount, this.oprid, view);
    }
}
