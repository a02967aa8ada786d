/*
 * Shows the target mobile taken from the intent. On transfer, it posts the login key, that mobile
 * and the typed amount to stock_transfer. Whatever MESSAGE the first server entry carries is
 * toasted, and no status field is examined. The screen stays open after every answer.
 */
package com.pelritix.user.pelritix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves stock from this account's balance to the user whose mobile is passed in.
 */
public class StockTransfer extends AppCompatActivity {
    /**
     * Set once from the "mobile" extra, so every transfer from this screen goes to that number.
     */
    String mobile;
    EditText edt_amount;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer);
        requestQueue = Volley.newRequestQueue(this);
        mobile = getIntent().getExtras().getString("mobile");
        TextView txt_mobile = findViewById(R.id.txt_mobile);
        txt_mobile.setText(mobile);
        edt_amount = findViewById(R.id.edt_amount);
    }

    public void transfer(View view) {
        // final so the anonymous request's getParams can still read it after transfer has
        // returned.
        final String amount = edt_amount.getText().toString().trim();
        // Only emptiness after trim is checked; any other text is sent as it is.
        if (amount.isEmpty()) {
            Toast.makeText(StockTransfer.this, "Enter Amount !", Toast.LENGTH_LONG).show();
            return;
        }
        StringRequest str = new StringRequest(Request.Method.POST, getString(R.string.stock_transfer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject inobject = new JSONObject(response).getJSONArray("server").getJSONObject(0);
                    // The backend's MESSAGE is the only feedback, whether it reports success or
                    // failure.
                    Toast.makeText(StockTransfer.this, inobject.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // Also reached when server is missing or empty, since getJSONArray and
                    // getJSONObject(0) both throw JSONException in those cases.
                    Toast.makeText(StockTransfer.this, "Error !!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StockTransfer.this, "Connection Error !!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so the login key is read
                // then rather than when transfer was tapped.
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", Tools.getLocalData(StockTransfer.this, AppInfo.login_key));
                param.put("mobile", mobile);
                param.put("amount", amount);
                return param;
            }
        };
        requestQueue.add(str);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
