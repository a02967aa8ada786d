/*
 * Posts the login key to user_list on every onResume and rebuilds the list from the data array of
 * the first server entry, one UserList_Model per entry. Each answer gets a new adapter, so the
 * rows shown come from the latest answer to arrive. A status other than "1" shows an error toast
 * and leaves the previous list in place. A malformed answer is only logged.
 */
package com.pelritix.user.pelritix;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This account's users with their stock (UserList_Adapter1); a tap opens StockTransfer. The list
 * is loaded each time the screen shows, so a transfer is seen on return.
 */
public class UserList extends AppCompatActivity {
    /**
     * Created once in onCreate and reused by each onResume request until onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onResume() {
        // Each resume adds a new request. Several quick resumes can leave several answers pending,
        // and the last one to arrive sets the adapter.
        super.onResume();
        StringRequest str = new StringRequest(Request.Method.POST, getString(R.string.user_list), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject inobject = new JSONObject(response).getJSONArray("server").getJSONObject(0);
                    if (!inobject.getString("RESPONSESTATUS").equals("1")) {
                        Toast.makeText(UserList.this, "error", Toast.LENGTH_LONG).show();
                        return;
                    }
                    List<UserList_Model> list = new ArrayList<>();
                    JSONArray inside = inobject.getJSONArray("data");
                    for (int i = 0; i < inside.length(); i++) {
                        JSONObject insider = inside.getJSONObject(i);
                        UserList_Model obj = new UserList_Model();
                        // UName maps to name, UUsername to acc, UCode to code, UType to type,
                        // UMobile to mobile, UBalStock to stock and UDMRStock to dmr. Every key
                        // must be present, or getString throws and the whole list from this answer
                        // is dropped.
                        obj.name = insider.getString("UName");
                        obj.acc = insider.getString("UUsername");
                        obj.code = insider.getString("UCode");
                        obj.type = insider.getString("UType");
                        obj.mobile = insider.getString("UMobile");
                        obj.stock = insider.getString("UBalStock");
                        obj.dmr = insider.getString("UDMRStock");
                        list.add(obj);
                    }
                    // The layout manager is set again on each answer, alongside the new adapter.
                    RecyclerView recycle = findViewById(R.id.user_list_rec);
                    recycle.setLayoutManager(new LinearLayoutManager(UserList.this));
                    recycle.setAdapter(new UserList_Adapter1(UserList.this, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UserList.this, "Connection Error !!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // The login key is the only parameter sent, and it is "" when none is stored.
                param.put("username", Tools.getLocalData(UserList.this, AppInfo.login_key));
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
