package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensPrepaidRechargeWithTheBalance() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();

        dashboard.getWindow().getDecorView().findViewWithTag("prepaid").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Recharge recharge = next(dashboard, Recharge.class);

        assertEquals("prepaid", recharge.category);
        waitFor(() -> text(recharge, R.id.txt_bal).equals("₹ 5000.00"));
    }
}
