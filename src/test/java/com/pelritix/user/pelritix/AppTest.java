package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend replacement (stubs/), started anew for each
 * test on the port strings.xml names, with the login key stored where the sign-in would put it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    HttpServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(18089);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppInfo.login_key, "LK-1001").commit();
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** Lets the main looper deliver Volley's answers until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that from started last, checked for its class and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Recharge for a category, with the login key's balance shown. */
    static Recharge recharge(String... extras) throws InterruptedException {
        Recharge r = start(Recharge.class, extras);
        waitFor(() -> text(r, R.id.txt_bal).startsWith("₹"));
        return r;
    }

    /** Prepaid Recharge with a number typed in, once its operator lookup has answered. */
    static Recharge prepaid(String number) throws InterruptedException {
        Recharge r = recharge("category", "prepaid");
        lookUp(r, number);
        return r;
    }

    /** Types a number into Recharge and waits until the operator lookup it starts has answered. */
    static void lookUp(Recharge r, String number) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        r.requestQueue.addRequestFinishedListener(request -> answered.set(true));
        type(r, R.id.edt_mobile, number);
        waitFor(answered::get);
    }

    static RecyclerView rows(Activity a, int id) throws InterruptedException {
        RecyclerView rec = a.findViewById(id);
        waitFor(() -> rec.getAdapter() != null);
        rec.measure(0, 0);
        rec.layout(0, 0, 1000, 5000);
        return rec;
    }

    static String row(RecyclerView rec, int position, int id) {
        return ((TextView) rec.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, once one with a txt_message shows. */
    static String dialogMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_message) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.txt_message)).getText().toString();
    }

    /** Picks an item of the list dialog that shows once the request behind it has answered. */
    static void pick(int item) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(item);
        ShadowAlertDialog.reset();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
