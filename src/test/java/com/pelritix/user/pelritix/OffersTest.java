/*
 * Drives the offers and info screens against the test backend. The first test opens offers from
 * prepaid Recharge and checks the two rows. It then taps the first row and builds the Recharge it
 * starts, to see the amount, number, image id and category carried over. Last, it opens offers for
 * a DTH number, which the backend answers with a reason dialog. The second test checks that
 * ViewOffer loads the info URL built from operator, number and category, and steps back through
 * WebView history before finishing. It also checks that DTH info uses the operator id stored under
 * OprID.
 */
package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OffersTest extends AppTest {

    @Test
    public void offersListAndATapOpensRechargeWithIt() throws Exception {
        // prepaid waits for the operator lookup to answer, so btn_offer is tapped with the
        // operator already set.
        Recharge r = prepaid("9810012345");
        click(r, R.id.btn_offer);
        RecyclerView rec = rows(next(r, RechargeViewOffers.class), R.id.offers_rec);
        assertEquals(2, rec.getAdapter().getItemCount());
        // The row shows the rs value "49" after a "₹ " prefix, while the Recharge it opens gets
        // the bare "49".
        assertEquals("₹ 49", row(rec, 0, R.id.txt_amount));
        assertEquals("Extra 2 GB for 1 day", row(rec, 0, R.id.txt_description));

        rec.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The adapter starts Recharge from its context, the offers activity, so the started intent
        // is read from that activity.
        Intent intent = shadowOf((android.app.Activity) rec.getContext()).getNextStartedActivity();
        Recharge filled = Robolectric.buildActivity(Recharge.class, intent).setup().get();
        assertEquals("49", text(filled, R.id.edt_amount));
        assertEquals("9810012345", text(filled, R.id.edt_mobile));
        // The row's operator id arrives in Recharge as imgid.
        assertEquals("1", filled.imgid);
        assertEquals("prepaid", filled.category);

        // Resetting clears earlier dialogs, so the wait below sees only the one this request
        // produces.
        ShadowAlertDialog.reset();
        start(RechargeViewOffers.class, "id", "22", "number", "3001234567", "cat", "DTH", "opr_name", "Dish TV");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        // The backend answers this number with a status other than "1", and its first record's
        // desc becomes the dialog message.
        assertEquals("No offers for this operator", shadowOf(reason).getMessage().toString());
    }

    @Test
    public void infoPagesOpenInViewOffer() throws Exception {
        String info = "http://localhost:18089/check_offer_info";
        Recharge bill = recharge("category", "Electricity", "imgid", "31");
        type(bill, R.id.edt_mobile, "102345678901");
        click(bill, R.id.btn_offer);
        ViewOffer offer = next(bill, ViewOffer.class);
        assertEquals("View Info", text(offer, R.id.head));
        WebView web = offer.findViewById(R.id.activity_main_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Opened with imgid 31, the bill screen puts operator, number and type into the query in
        // that order.
        assertEquals(info + "?operator=31&number=102345678901&type=Electricity", shadowOf(web).getLastLoadedUrl());
        // Two history entries make a back step possible, so the first back press goes back in the
        // WebView and the activity stays. The second press finds nothing to go back to and
        // finishes.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(info + "?page=2");
        offer.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(offer.isFinishing());
        offer.onBackPressed();
        assertTrue(offer.isFinishing());

        // The DTH info URL is expected to carry 22, the value stored under OprID before DTH
        // Recharge starts.
        PreferenceManager.getDefaultSharedPreferences(bill).edit().putString(AppInfo.OprID, "22").commit();
        Recharge dth = recharge("category", "DTH");
        type(dth, R.id.edt_mobile, "3001234567");
        click(dth, R.id.btn_dth_info);
        ViewOffer dthInfo = next(dth, ViewOffer.class);
        assertEquals(info + "?operator=22&number=3001234567&type=DTH",
                shadowOf((WebView) dthInfo.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
        // The same ViewOffer shows "View Offer" for DTH info but "View Info" for the bill screen.
        assertEquals("View Offer", text(dthInfo, R.id.head));

        type(bill, R.id.edt_mobile, "102345678902");
        // Calling btn_viewoffer directly with a null view must give the same URL shape, now with
        // the new number.
        bill.btn_viewoffer(null);
        ViewOffer viewOffer = next(bill, ViewOffer.class);
        assertEquals(info + "?operator=31&number=102345678902&type=Electricity",
                shadowOf((WebView) viewOffer.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
        // btn_finish closes ViewOffer without consulting WebView history.
        click(viewOffer, R.id.btn_finish);
        assertTrue(viewOffer.isFinishing());
    }
}
