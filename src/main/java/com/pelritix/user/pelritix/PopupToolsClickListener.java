package com.pelritix.user.pelritix;

import android.app.AlertDialog;
import android.view.View;

/**
 * Captures a dialog, the Recharge screen and three strings once at construction, so every click
 * passes the same values.
 */
public final class PopupToolsClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Recharge recharge;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public PopupToolsClickListener(AlertDialog alertDialog, Recharge recharge, String str, String str2, String str3) {
        this.dialog = alertDialog;
        this.recharge = recharge;
        this.firstValue = str;
        this.secondValue = str2;
        this.thirdValue = str3;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the captured values and the clicked view, in this order, to the PopupTools
        // handler.
        PopupTools.Companion._lambda$bkn3v464sTIVQzZw_V0Zyy_Up9c(this.dialog, this.recharge, this.firstValue, this.secondValue, this.thirdValue, view);
    }
}
