/*
 * Shows the recharge plans on offer for one phone number, operator and circle, one plan category
 * at a time. onCreate reads the request context from the launching intent's extras and loads the
 * top-up category at once, and the public btn_ handlers load the other categories on demand. Each
 * loader shows a blocking progress dialog, sends a GET to the check_offer_plan URL, and on success
 * reads one named array under "records" into a fresh ViewPlan_Adapter that replaces the list's
 * content. A "0" status or an empty array opens the TopUp message dialog, and a network failure
 * shows a toast. All seven loaders share one Volley queue, which is created in onCreate and
 * stopped in onDestroy.
 */
package com.pelritix.user.pelritix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
 * The list always shows whichever loader response was handled last, because each successful
 * response builds a new adapter and swaps it in rather than updating the old one.
 */
public class ViewPlan extends AppCompatActivity {

    Bundle bundle;
    /**
     * cat, id, num, opr_name and circle come from the intent extras and are read by every loader:
     * cat and circle go into the query string, and all five are copied onto each plan row.
     */
    String username, cat, id, num, opr_name, checksm,circle;
    String err="connection problem";

    String bal,rechargetype;
    /**
     * These three list members are reassigned on every successful response, so they only ever
     * describe the category loaded most recently.
     */
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * The queue belongs to this activity instance. It must exist before the first load is queued,
     * which is why it is created before view_plan is called below.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan);
        requestQueue = Volley.newRequestQueue(this);

        // Reads the keys "cat", "id", "number", "opr_name" and "circle". A key that is missing
        // gives null, and the loaders then concatenate it into the query as the text "null".
        Bundle bundle = getIntent().getExtras();
        cat = bundle.getString("cat");
        id = bundle.getString("id");
        num = bundle.getString("number");
        opr_name = bundle.getString("opr_name");
        circle=bundle.getString("circle");
        username= Tools.getLocalData(this, AppInfo.login_key);

        // Opens the screen on the top-up list without a button press. The operator id, not the
        // operator name, is what fills the operator query parameter.
        view_plan(num,id);
    }
    /**
     * Builds a new dialog from the top_up layout on each call. Because it is not cancelable, back
     * presses and outside taps leave it open, and only the OK button closes it. Two calls in quick
     * succession, for example from two category responses, stack two dialogs.
     */
    private void TopUp(String Message){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.top_up);
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.txt_message);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        message.setText(Message);
        dialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Loads the full-talktime plans from the "FULLTT" array. Only a status of exactly "1" counts
     * as success here; a "0" shows a fixed message instead of one sent by the server.
     */
    private void view_talktime(final String num,final String opr){
        // The progress dialog cannot be cancelled by the user. Both listeners dismiss it as their
        // very first step, so it still closes when the response later fails to parse.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        // Every loader builds this same URL from cat, not from its own category, so the category
        // only decides which key of "records" gets read. With cat T, operator id 7 and circle C,
        // the request is the resource URL followed by ?type=T&operator=7&circle=C.
        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;
        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Only this loader and view_plan log the raw response body.
                Log.d("ViewPlan",response);

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is absent. It also turns a
                    // numeric value into text, so a status of 0 or "0" both match the checks
                    // below.
                    String STATUS= jsonObject.getString("status");

                    // A status that is neither "0" nor "1" matches neither branch, so the progress
                    // dialog closes with no message and the list left as it was.
                    if (STATUS.equals("0")){
                        TopUp("Full Talktime Plan Not Available");
                    }else if (STATUS.equals("1")){

                        // "records" must be an object on this path. If it is an array,
                        // getJSONObject throws and the catch below drops the whole response.
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");

                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        JSONArray inside = jsonObject1.getJSONArray("FULLTT");
                        // An empty array shows the message but still continues to install an empty
                        // adapter. If five combo rows were showing and this returns [], the user
                        // sees the dialog over an empty list.
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                // A row missing "rs", "desc" or "validity" throws, and the rows
                                // already parsed are discarded with it, because the adapter is
                                // only set after the loop finishes. Numeric values are converted
                                // to text, so an rs of 199 becomes "199".
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                // Each row carries the number, category, operator and circle it
                                // was fetched for, taken from the activity fields at the time the
                                // response is handled.
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("Full Talktime Plan Not Available");
                        }
                        // The view is looked up again and a new layout manager is made on each
                        // response. When responses overlap, the one handled last decides what the
                        // list shows.
                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    // A parse failure is only printed to the log. The user sees no message, and
                    // the previous list stays because the adapter swap comes after all parsing.
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, whether no connection, a timeout or an HTTP error
                        // status, gives this same toast and leaves the list unchanged.
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The empty map adds no form fields, so the query string carries every input this
                // request sends.
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        // Every call goes through the screen's one queue, which sends requests in parallel, with
        // no ordering between them, when category buttons are pressed quickly.
        requestQueue.add(str);

    }
    /**
     * Loads the "TOPUP" array. It runs both from onCreate and from btn_topup, and unlike the other
     * loaders it shows the server's own reason on a "0" status.
     */
    private void view_plan(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;
        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Log.d("ViewPlan",response);

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if(STATUS.equals("0")){
                        // On failure the server sends the reason as the first record's description
                        JSONArray jsonArray=jsonObject.getJSONArray("records");
                        // If "records" is an empty array or is not an array, this throws. The
                        // catch then swallows it, so no dialog appears even though the status was
                        // "0".
                        String desc=jsonArray.getJSONObject(0).getString("desc");
                        TopUp(desc);
                    }
                    else if (STATUS.equals("1")){

                        // On a "1" status the same "records" key must hold an object of category
                        // arrays instead of an array.
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");

                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        JSONArray inside = jsonObject1.getJSONArray("TOPUP");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            // As in the other loaders, the empty adapter below still replaces
                            // whatever category was showing.
                            TopUp("Topup Plan not Available");
                        }
                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Loads the "3G/4G" array; the slash is part of the literal key. Any status other than "0" is
     * handled as success, so "2" would go on to parse records.
     */
    private void view_plan_34G(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;

        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if (STATUS.equals("0")){
                        // The server's reason text is not read here; every "0" gives this fixed
                        // message.
                        TopUp("3G/4G Plan Not Available...");
                    }else {
                        // A non-"0" status with "records" missing or not an object throws here and
                        // is swallowed by the catch below.
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        JSONArray inside = jsonObject1.getJSONArray("3G/4G");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("3G/4G Plan Not Available...");
                        }

                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Loads the "RATE CUTTER" array, where the space is part of the key. Like the other non-top-up
     * loaders, any status except "0" counts as success.
     */
    private void view_plan_rate(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;

        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if (STATUS.equals("0")){
                        TopUp("Rate Cutter Plan not Available");
                    }else {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        // A response without this exact key throws, and the list keeps its
                        // previous content.
                        JSONArray inside = jsonObject1.getJSONArray("RATE CUTTER");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("Rate Cutter Plan not Available");
                        }

                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Loads the "2G" array. It is the same as the rate-cutter loader apart from the key and the
     * message.
     */
    private void view_plan_2G(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();
        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;
        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if (STATUS.equals("0")){
                        TopUp("2G Plan not Available");
                    }else {
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        // "2G" must appear exactly like this as a key of the records object.
                        JSONArray inside = jsonObject1.getJSONArray("2G");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("2G Plan not Available");
                        }

                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Loads the "SMS" array. It also handles a "records" value that is an array whose first
     * element carries its own status and reason.
     */
    private void view_plan_sms(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;

        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if (STATUS.equals("0")){
                        TopUp("SMS Plan not Available");
                    }else {
                        // optJSONArray returns null instead of throwing when "records" is an
                        // object or missing, which lets the same field be checked in both shapes.
                        JSONArray jsonArray=jsonObject.optJSONArray("records");

                        // Null, meaning records is an object, is treated as status 1 and parsing
                        // goes on. When records is an array, its first element's "status" is read
                        // as an int, and an empty array throws here.
                        int SMSstatus=jsonArray==null?1:jsonArray.getJSONObject(0).getInt("status");
                        // Take records = [{"status":0,"desc":"R"}]: SMSstatus is 0, so the dialog
                        // shows "R". The getJSONObject call below then throws because records is
                        // an array, and the catch leaves the list unchanged.
                        if (SMSstatus==0){
                            String desc=jsonArray.getJSONObject(0).getString("desc");
                            TopUp(desc);
                        }

                        // This is reached for both shapes of "records". Only the object shape gets
                        // past it to the row loop.
                        JSONObject jsonObject1=jsonObject.getJSONObject("records");
                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        JSONArray inside = jsonObject1.getJSONArray("SMS");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("SMS Plan not Available");
                        }

                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Loads the "COMBO" array. Any status except "0" counts as success, and an empty array shows
     * the message and clears the list.
     */
    private void view_plan_combo(final String num,final String opr){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        String check_offer_plan=getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&circle="+circle;

        StringRequest str=new StringRequest(Request.Method.GET, check_offer_plan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String STATUS= jsonObject.getString("status");

                    if (STATUS.equals("0")){
                        TopUp("COMBO Plan not Available");
                    }else {

                        JSONObject jsonObject1=jsonObject.getJSONObject("records");

                        List<RechargeViewOffers_Contacts> list = new ArrayList<>();
                        // This key is read only from the records object. A records array makes the
                        // getJSONObject call just above throw.
                        JSONArray inside = jsonObject1.getJSONArray("COMBO");
                        if (inside.length()>0) {
                            for (int i = 0; i < inside.length(); i++) {
                                final JSONObject insider = inside.getJSONObject(i);
                                RechargeViewOffers_Contacts obj = new RechargeViewOffers_Contacts();
                                obj.amount = insider.getString("rs");
                                obj.description = insider.getString("desc");
                                obj.validity = insider.getString("validity");
                                obj.num = num;
                                obj.cat = cat;
                                obj.opr_name = opr_name;
                                obj.opr_id = id;
                                obj.circle = circle;
                                list.add(obj);
                            }
                        }else {
                            TopUp("COMBO Plan not Available");
                        }

                        recycle = findViewById(R.id.recharge_view_plan_rec);
                        recylemanager = new LinearLayoutManager(ViewPlan.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new ViewPlan_Adapter(ViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ViewPlan.this,"Internet Connection Problem !",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }
        };
        requestQueue.add(str);
    }
    /**
     * Closing the activity leads to onDestroy, which stops the shared queue.
     */
    public void btn_finish(View view){
        finish();
    }
    /**
     * Each handler takes a View so it fits a click-handler signature. Each passes the current num
     * and operator id to its loader, and all loaders share the same cat and circle fields.
     */
    public void btn_topup(View view){
        view_plan(num,id);
    }
    /**
     * Each press queues a new request even if an earlier one has not finished yet.
     */
    public void btn_34G(View view){
        view_plan_34G(num,id );
    }
    public void btn_rate(View view){
        view_plan_rate(num, id);
    }
    public void btn_2G(View view){
        view_plan_2G(num, id);
    }
    public void btn_sms(View view){
        view_plan_sms(num, id);
    }
    public void btn_combo(View view){
        view_plan_combo(num, id);
    }
    /**
     * Shows the "FULLTT" category, which, like top-up, only accepts a status of exactly "1".
     */
    public void btn_talktime(View view){
        view_talktime(num, id);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of this activity's own queue, so no other screen's requests
        // are affected.
        requestQueue.stop();
        super.onDestroy();
    }
}
