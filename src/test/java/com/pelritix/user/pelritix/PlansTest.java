package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlansTest extends AppTest {

    private static ViewPlan airtelDelhiPlans() throws Exception {
        Recharge r = prepaid("9810012345");
        click(r, R.id.btn_plan);
        return next(r, ViewPlan.class);
    }

    private static DTHViewPlan dthPlans(String imgid) throws Exception {
        Recharge r = recharge("category", "DTH", "imgid", imgid, "oprname", "Tata Play");
        type(r, R.id.edt_mobile, "3001234567");
        click(r, R.id.btn_plan);
        return next(r, DTHViewPlan.class);
    }

    /** Taps each button and checks the first row of the list it loads. */
    private static void firstRowAfterEach(Activity a, RecyclerView rec, int[] buttons, String... first) throws Exception {
        for (int i = 0; i < buttons.length; i++) {
            RecyclerView.Adapter<?> before = rec.getAdapter();
            click(a, buttons[i]);
            waitFor(() -> rec.getAdapter() != before);
            rec.layout(0, 0, 1000, 5000);
            assertEquals(first[i], row(rec, 0, R.id.txt_amount));
        }
    }

    @Test
    public void viewPlanOpensOnTopupPlans() throws Exception {
        RecyclerView rec = rows(airtelDelhiPlans(), R.id.recharge_view_plan_rec);
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals("₹ 10", row(rec, 0, R.id.txt_amount));
        assertEquals("Talktime Rs 7.47", row(rec, 0, R.id.txt_description));
        assertEquals("NA", row(rec, 0, R.id.txt_validity));
    }

    @Test
    public void eachButtonLoadsItsCategory() throws Exception {
        ViewPlan plans = airtelDelhiPlans();
        firstRowAfterEach(plans, rows(plans, R.id.recharge_view_plan_rec),
                new int[]{R.id.btn_34G, R.id.btn_rate, R.id.btn_sms, R.id.btn_combo, R.id.btn_talktime, R.id.btn_topup},
                "₹ 299", "₹ 49", "₹ 29", "₹ 719", "₹ 500", "₹ 10");
    }

    @Test
    public void emptyCategoryAndUnknownCircleSayNotAvailable() throws Exception {
        ViewPlan plans = airtelDelhiPlans();
        rows(plans, R.id.recharge_view_plan_rec);
        click(plans, R.id.btn_2G);
        assertEquals("2G Plan not Available", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(plans.isFinishing());

        start(ViewPlan.class, "cat", "prepaid", "id", "1", "number", "9810012345", "opr_name", "Airtel", "circle", "MUMBAI");
        assertEquals("No plans for this operator and circle", dialogMessage());
    }

    @Test
    public void tappingAPlanOpensRechargeWithIt() throws Exception {
        RecyclerView rec = rows(airtelDelhiPlans(), R.id.recharge_view_plan_rec);
        rec.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = org.robolectric.Shadows.shadowOf((android.app.Activity) rec.getContext()).getNextStartedActivity();
        Recharge r = org.robolectric.Robolectric.buildActivity(Recharge.class, intent).setup().get();
        assertEquals("100", text(r, R.id.edt_amount));
        assertEquals("9810012345", text(r, R.id.edt_mobile));
        assertEquals("1", r.imgid);
        assertEquals("DELHI", intent.getStringExtra("circle"));
        assertEquals("prepaid", r.category);
    }

    @Test
    public void dthPlansListAndSwitchDuration() throws Exception {
        DTHViewPlan plans = dthPlans("21");
        RecyclerView rec = rows(plans, R.id.dthviewplan_rec);
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals("₹ 250", row(rec, 0, R.id.txt_amount));
        assertEquals("Hindi Basic", row(rec, 0, R.id.txt_validity));
        assertEquals("160 channels", row(rec, 0, R.id.txt_description));
        firstRowAfterEach(plans, rec, new int[]{R.id.btn_3, R.id.btn_6, R.id.btn_year}, "₹ 720", "₹ 1400", "₹ 2700");
    }

    @Test
    public void dthPlansThatAreNotJsonShowABlankRowForEachDuration() throws Exception {
        server.createContext("/check_offer_plan", ex -> {
            byte[] page = "<html>Service Unavailable</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        DTHViewPlan plans = dthPlans("21");
        RecyclerView rec = rows(plans, R.id.dthviewplan_rec);
        assertEquals(1, rec.getAdapter().getItemCount());
        assertEquals("₹ ", row(rec, 0, R.id.txt_amount));
        firstRowAfterEach(plans, rec, new int[]{R.id.btn_3, R.id.btn_6, R.id.btn_year}, "₹ ", "₹ ", "₹ ");
    }

    @Test
    public void dthOperatorWithoutPlansClosesOnOk() throws Exception {
        DTHViewPlan plans = dthPlans("23");
        assertEquals("Plan not Available", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void tappingADthPlanOpensRechargeWithIt() throws Exception {
        RecyclerView rec = rows(dthPlans("21"), R.id.dthviewplan_rec);
        rec.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = org.robolectric.Shadows.shadowOf((android.app.Activity) rec.getContext()).getNextStartedActivity();
        Recharge r = org.robolectric.Robolectric.buildActivity(Recharge.class, intent).setup().get();
        assertEquals("250", text(r, R.id.edt_amount));
        assertEquals("3001234567", text(r, R.id.edt_mobile));
        assertEquals("Tata Play", text(r, R.id.txt_opr_name));
        assertEquals("21", r.imgid);
        assertEquals("DTH", r.category);
    }
}
