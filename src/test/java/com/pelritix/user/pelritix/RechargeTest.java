package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTest {

    @Test
    public void setUpFollowsTheCategory() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.getWindow().getDecorView().findViewWithTag("DTH").performClick();
        pick(0);
        Recharge dth = next(dashboard, Recharge.class);
        waitFor(() -> text(dth, R.id.txt_bal).equals("₹ 5000.00"));
        assertEquals("DTH Recharge", text(dth, R.id.txt_header));
        assertEquals("Customer ID", ((TextView) dth.findViewById(R.id.edt_mobile)).getHint().toString());
        assertEquals("Tata Play", text(dth, R.id.txt_opr_name));
        assertEquals("View  Offer", text(dth, R.id.btn_offer));
        assertEquals("Bill Pay", text(dth, R.id.recharge_button));
        assertTrue(shown(dth, R.id.btnHeavyRefresh) && shown(dth, R.id.btn_dth_info) && shown(dth, R.id.opr_icon));
        assertFalse(shown(dth, R.id.lnOprCircle));
        ImageView icon = dth.findViewById(R.id.opr_icon);
        waitFor(() -> icon.getDrawable() != null);

        String[][] bills = {{"Electricity", "Electricity Bill"}, {"gas", "Gas Bill"}, {"Insurance", "Insurance Bill"}};
        for (String[] bill : bills) {
            Recharge r = recharge("category", bill[0]);
            assertEquals(bill[1], text(r, R.id.txt_header));
            assertEquals("Customer ID", ((TextView) r.findViewById(R.id.edt_mobile)).getHint().toString());
            assertEquals("Bill Pay", text(r, R.id.recharge_button));
            assertEquals("View  Info", text(r, R.id.btn_offer));
            assertFalse(shown(r, R.id.btn_plan) || shown(r, R.id.btnHeavyRefresh) || shown(r, R.id.btn_dth_info));
            assertTrue(shown(r, R.id.lnOprCircle));
        }
        Recharge postpaid = recharge("category", "postpaid");
        assertEquals("View  Info", text(postpaid, R.id.btn_offer));
        assertEquals("Recharge", text(postpaid, R.id.recharge_button));
        assertFalse(shown(postpaid, R.id.btn_plan));
        Recharge prepaid = recharge("category", "prepaid");
        assertEquals("Offers", text(prepaid, R.id.btn_offer));
        assertTrue(shown(prepaid, R.id.btn_plan) && shown(prepaid, R.id.lnOprCircle));
        assertFalse(shown(prepaid, R.id.txt_opr_name));
    }

    @Test
    public void aTenDigitNumberLooksUpOperatorAndCircle() throws Exception {
        Recharge r = recharge("category", "prepaid");
        int threads = Thread.activeCount();
        for (String[] c : new String[][]{{"9820012345", "MUMBAI"}, {"9448012345", "KARNATAKA"}, {"9810012345", "DELHI"}}) {
            type(r, R.id.edt_mobile, c[0]);
            waitFor(() -> text(r, R.id.tvCircle).equals(c[1]));
        }
        assertTrue("a lookup started threads of its own", Thread.activeCount() < threads + 5);
        assertTrue(shown(r, R.id.txt_opr_circle));
        assertEquals("Airtel", text(r, R.id.tvOpr));
        assertEquals("1", r.imgid);

        Recharge unknown = prepaid("5550012345");
        assertNull(unknown.imgid);
        assertFalse(shown(unknown, R.id.txt_opr_circle));
        assertEquals("Operator", text(unknown, R.id.tvOpr));
        assertEquals("Circle", text(unknown, R.id.tvCircle));
    }

    @Test
    public void pickedOperatorIsRechargedAndPickedCircleGoesToThePlans() throws Exception {
        Recharge r = recharge("category", "prepaid");
        click(r, R.id.tvOpr);
        pick(1);
        assertEquals("Jio", text(r, R.id.tvOpr));
        click(r, R.id.tvCircle);
        pick(1);
        assertEquals("Mumbai", text(r, R.id.tvCircle));
        lookUp(r, "5550012345");
        click(r, R.id.btn_plan);
        assertEquals("MUMBAI", shadowOf(r).getNextStartedActivity().getStringExtra("circle"));

        confirm(r, null, "10");
        assertEquals("Recharge Success", dialogMessage());
    }

    @Test
    public void contactPickerFillsTenDigits() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Recharge r = recharge("category", "postpaid");
        for (String[] c : new String[][]{{"+91 98765-43210", "9876543210"}, {"12345", "9876543210"}}) {
            r.btn_contact(null);
            ShadowActivity.IntentForResult picker = shadowOf(r).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            assertEquals(2, picker.requestCode);
            Uri contact = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Uri.encode(c[0]));
            shadowOf(r).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
            assertEquals(c[1], text(r, R.id.edt_mobile));
        }
        assertEquals("Invalid Mobile Number !", ShadowToast.getTextOfLatestToast());
        r.btn_contact(null);
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("9876543210", text(r, R.id.edt_mobile));
    }

    @Test
    public void rechargeChecksStopItBeforeAnyRequest() throws Exception {
        String[][] cases = {{"prepaid", "98100", "10", "Invalid Mobile Number !"},
                {"postpaid", "9810012345", "", "Enter Amount !"}, {"gas", "", "10", "Enter Number !"}};
        for (String[] c : cases) {
            Recharge r = recharge("category", c[0]);
            ShadowAlertDialog.reset();
            type(r, R.id.edt_mobile, c[1]);
            type(r, R.id.edt_amount, c[2]);
            click(r, R.id.recharge_button);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void confirmedRechargeShowsTheResultAndTheNewBalance() throws Exception {
        Recharge r = prepaid("9810012345");
        type(r, R.id.edt_amount, "100");
        click(r, R.id.recharge_button);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Number: 9810012345\nAmount: ₹ 100", shadowOf(popup).getMessage().toString());
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(r.findViewById(R.id.recharge_button).isEnabled());

        confirm(r, "9810012345", "100");
        assertResult(R.drawable.ic_success, "Recharge Success", "₹ 100");
        assertEquals("₹ 4900.00", text(r, R.id.txt_bal));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("", text(r, R.id.edt_mobile) + text(r, R.id.edt_amount));
        assertTrue(r.findViewById(R.id.recharge_button).isEnabled());

        Recharge bill = recharge("category", "Electricity", "imgid", "31");
        confirm(bill, "102345678901", "200");
        assertResult(R.drawable.ic_received, "Recharge Received", "₹ 200");
        assertEquals("₹ 4700.00", text(bill, R.id.txt_bal));
    }

    @Test
    public void rechargeAboveTheBalanceIsRefused() throws Exception {
        Recharge r = recharge("category", "DTH", "imgid", "21", "oprname", "Tata Play");
        confirm(r, "3001234567", "6000");
        assertResult(R.drawable.ic_failed, "Insufficient Balance", "₹ 6000");
        assertEquals("₹ 5000.00", text(r, R.id.txt_bal));
    }

    @Test
    public void heavyRefreshNeedsANumberAndShowsTheAnswer() throws Exception {
        Recharge r = recharge("category", "DTH", "imgid", "21", "oprname", "Tata Play");
        click(r, R.id.btnHeavyRefresh);
        assertEquals("Enter Number !", ShadowToast.getTextOfLatestToast());
        type(r, R.id.edt_mobile, " 3001234567 ");
        click(r, R.id.btnHeavyRefresh);
        waitFor(() -> "Heavy refresh sent to Tata Play for 3001234567".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills in number and amount, taps recharge and confirms the popup. */
    private static void confirm(Recharge r, String number, String amount) {
        if (number != null) type(r, R.id.edt_mobile, number);
        type(r, R.id.edt_amount, amount);
        click(r, R.id.recharge_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(r.findViewById(R.id.recharge_button).isEnabled());
    }

    private static void assertResult(int image, String message, String amount) throws Exception {
        assertEquals(message, dialogMessage());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(amount, ((TextView) d.findViewById(R.id.txt_amt)).getText().toString());
        assertEquals(image, shadowOf(((ImageView) d.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    /** The phone picker's data: the picked contact's number is the URI's last segment. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            c.addRow(new Object[]{uri.getLastPathSegment(), "Contact"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
