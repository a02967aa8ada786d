/*
 * Fetches offers with a GET whose query carries the operator id, number and category from the
 * intent extras, then fills a RecyclerView with one row per record. Each row also carries the
 * number, category, operator name, operator id and login key, so a tapped row holds everything
 * Recharge needs to open prefilled. When the status is not "1", the first record's desc is shown
 * in a dialog instead of a list.
 */
package com.pelritix.user.pelritix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the offers for the operator and number passed in; tapping one opens Recharge prefilled
 * (ViewPlan_Adapter).
 */
public class RechargeViewOffers extends AppCompatActivity {
    /**
     * Copied from the intent extras in onCreate, and every row built later gets these same values.
     */
    String id, num, cat, opr_name;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_view_offers);
        requestQueue = Volley.newRequestQueue(this);
        // getExtras is used without a null check, so the screen must be started with extras.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        num = extras.getString("number");
        cat = extras.getString("cat");
        opr_name = extras.getString("opr_name");
        final String username = Tools.getLocalData(this, AppInfo.login_key);

        // The query is built by plain concatenation. For example, id 22, number 3001234567 and cat
        // DTH give offers?operator=22&number=3001234567&type=DTH.
        String offers = getString(R.string.offers) + "?operator=" + id + "&number=" + num + "&type=" + cat;
        StringRequest str = new StringRequest(Request.Method.GET, offers, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // records is read before status is checked, so even a failure answer must
                    // carry a records array; its first entry's desc is the reason shown.
                    JSONArray records = jsonObject.getJSONArray("records");
                    if (!jsonObject.getString("status").equals("1")) {
                        new AlertDialog.Builder(RechargeViewOffers.this)
                                .setMessage(records.getJSONObject(0).getString("desc"))
                                .setPositiveButton("OK", null)
                                .show();
                        return;
                    }
                    List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject insider = records.getJSONObject(i);
                        RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                        // rs and desc become the row's amount and description, while validity,
                        // plan_name and circle are left unset here.
                        obj.amount = insider.getString("rs");
                        obj.description = insider.getString("desc");
                        obj.num = num;
                        obj.cat = cat;
                        obj.opr_name = opr_name;
                        obj.opr_id = id;
                        // key is the login key, read once in onCreate.
                        obj.key = username;
                        list.add(obj);
                    }
                    RecyclerView recycle = findViewById(R.id.offers_rec);
                    recycle.setLayoutManager(new LinearLayoutManager(RechargeViewOffers.this));
                    // The adapter is set only when the answer arrives; until then the RecyclerView
                    // has no adapter.
                    recycle.setAdapter(new ViewPlan_Adapter(RechargeViewOffers.this, list));
                } catch (JSONException e) {
                    // A malformed answer is only logged, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RechargeViewOffers.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(str);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
