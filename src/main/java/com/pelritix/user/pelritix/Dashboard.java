/*
 * Routes the launcher's buttons to other screens. A category button opens Recharge with that
 * category. DTH is the exception: it first fetches that category's operators from load_opr and
 * opens Recharge only after one is picked from a list dialog. The two add-money buttons share
 * amount(), which refuses an empty amount. One hands the amount, with type "main", to the web
 * payment page. The other builds a UPI URL that carries the stored login key and the amount as
 * query parameters. The screen's Volley queue is created in onCreate and stopped in onDestroy.
 */
package com.pelritix.user.pelritix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritix.user.pelritix.PaytmActivity.PaytmWebView;
import com.pelritix.user.pelritix.PaytmActivity.UPINewActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: one button a Recharge category, the button's tag being the category, and one that
 * opens this account's users; the amount typed adds money to the main balance through a payment page.
 */
public class Dashboard extends AppCompatActivity {
    /**
     * Created in onCreate and stopped in onDestroy; the DTH operator request is the only request
     * this screen adds to it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        requestQueue = Volley.newRequestQueue(this);
    }

    public void category(View view) {
        // The tag is cast to String and compared with equals, so every category button must carry
        // a non-null string tag.
        String category = (String) view.getTag();
        // Recharge shows no operator picker for DTH, so the operator is picked here first.
        if (category.equals("DTH")) {
            dthOperators();
        } else {
            // Non-DTH categories go straight on, and Recharge receives null for both the operator
            // name and the image id.
            open(category, null, null);
        }
    }

    public void users(View view) {
        startActivity(new Intent(Dashboard.this, UserList.class));
    }

    public void paytm(View view) {
        String amount = amount();
        // amount() has already shown the refusal toast, so nothing is started here.
        if (amount.isEmpty()) return;
        Intent i = new Intent(Dashboard.this, PaytmWebView.class);
        i.putExtra("amount", amount);
        i.putExtra("type", "main");
        startActivity(i);
    }

    public void upi(View view) {
        String amount = amount();
        if (amount.isEmpty()) return;
        // appendQueryParameter encodes each value onto the upi string resource. For example, " 250
        // " trimmed to "250" with login key LK-1001 gives ?username=LK-1001&amount=250.
        String url = Uri.parse(getString(R.string.upi)).buildUpon()
                .appendQueryParameter("username", Tools.getLocalData(Dashboard.this, AppInfo.login_key))
                .appendQueryParameter("amount", amount).build().toString();
        Intent i = new Intent(Dashboard.this, UPINewActivity.class);
        i.putExtra("PAYMENTURL", url);
        startActivity(i);
    }

    /** The amount typed, trimmed; an empty one is refused with a toast. */
    private String amount() {
        // Because of trim, an amount made only of spaces counts as empty.
        String amount = ((EditText) findViewById(R.id.edt_amount)).getText().toString().trim();
        if (amount.isEmpty()) {
            Toast.makeText(Dashboard.this, "Enter Amount !", Toast.LENGTH_LONG).show();
        }
        return amount;
    }

    /**
     * For DTH, oprname and imgid are the picked operator's name and id; for every other category
     * both are null.
     */
    private void open(String category, String oprname, String imgid) {
        Intent i = new Intent(Dashboard.this, Recharge.class);
        i.putExtra("category", category);
        i.putExtra("oprname", oprname);
        i.putExtra("imgid", imgid);
        startActivity(i);
    }

    private void dthOperators() {
        StringRequest str = new StringRequest(Request.Method.POST, getString(R.string.load_opr), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first object of the server array is read, and its RESPONSESTATUS
                    // must be the string "1".
                    JSONObject inobject = new JSONObject(response).getJSONArray("server").getJSONObject(0);
                    if (!inobject.getString("RESPONSESTATUS").equals("1")) {
                        Toast.makeText(Dashboard.this, "error", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // names and ids are filled in the same order from the same data entries, so
                    // index which in one matches index which in the other.
                    final ArrayAdapter<String> names = new ArrayAdapter<String>(Dashboard.this, android.R.layout.select_dialog_singlechoice);
                    final ArrayAdapter<String> ids = new ArrayAdapter<String>(Dashboard.this, android.R.layout.select_dialog_singlechoice);
                    JSONArray inside = inobject.getJSONArray("data");
                    for (int i = 0; i < inside.length(); i++) {
                        names.add(inside.getJSONObject(i).getString("std_op_name"));
                        ids.add(inside.getJSONObject(i).getString("std_op_id"));
                    }
                    // The dialog lists only the names; the id at the same position becomes
                    // Recharge's imgid.
                    new AlertDialog.Builder(Dashboard.this)
                            .setTitle("Select Operator")
                            .setNegativeButton("cancel", null)
                            .setAdapter(names, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    open("DTH", names.getItem(which), ids.getItem(which));
                                }
                            })
                            .show();
                } catch (JSONException e) {
                    // A malformed answer is only logged, and no dialog or toast appears.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Dashboard.this, "connection Error!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // username is the login key from shared preferences, or "" when none is stored.
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", Tools.getLocalData(Dashboard.this, AppInfo.login_key));
                param.put("category", "DTH");
                return param;
            }
        };
        requestQueue.add(str);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent once
        // the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
