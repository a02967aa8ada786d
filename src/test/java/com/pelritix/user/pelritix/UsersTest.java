package com.pelritix.user.pelritix;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppTest {

    private static RecyclerView users() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.getWindow().getDecorView().findViewWithTag("users").performClick();
        return rows(next(dashboard, UserList.class), R.id.user_list_rec);
    }

    private static StockTransfer transferTo(RecyclerView users, int position) {
        users.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next((android.app.Activity) users.getContext(), StockTransfer.class);
    }

    private static void send(StockTransfer transfer, String amount) {
        type(transfer, R.id.edt_amount, amount);
        click(transfer, R.id.btn_transfer);
    }

    @Test
    public void usersListWithTheirStock() throws Exception {
        RecyclerView rec = users();
        assertEquals(2, rec.getAdapter().getItemCount());
        String[] row = {"Sita Verma", "RT1002", "R1002", "Retailer", "9820012345", "₹ 750.00", "₹ 200.00"};
        int[] ids = {R.id.txt_name, R.id.txt_username, R.id.txt_code, R.id.txt_type, R.id.txt_mobile, R.id.txt_stock, R.id.txt_dmr};
        for (int i = 0; i < ids.length; i++) assertEquals(row[i], row(rec, 0, ids[i]));
        assertEquals("Arjun Mehta", row(rec, 1, R.id.txt_name));
    }

    @Test
    public void tappingAUserOpensStockTransferForThatMobile() throws Exception {
        StockTransfer transfer = transferTo(users(), 1);
        assertEquals("9830012345", transfer.mobile);
        assertEquals("9830012345", text(transfer, R.id.txt_mobile));
    }

    @Test
    public void transferMovesStockAndTheListShowsIt() throws Exception {
        StockTransfer transfer = transferTo(users(), 0);
        send(transfer, "");
        assertEquals("Enter Amount !", ShadowToast.getTextOfLatestToast());
        send(transfer, "6000");
        waitFor(() -> "Insufficient Balance".equals(ShadowToast.getTextOfLatestToast()));
        send(transfer, "100");
        waitFor(() -> "Rs 100.00 transferred to Sita Verma".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("₹ 850.00", row(users(), 0, R.id.txt_stock));
        assertEquals("₹ 4900.00", text(recharge("category", "prepaid"), R.id.txt_bal));
    }
}
