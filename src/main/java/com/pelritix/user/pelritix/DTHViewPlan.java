/*
 * Shows the DTH plan prices for one subscriber number and operator. The prices come from a
 * plan-lookup endpoint and are listed in a RecyclerView. onCreate reads the operator id, category,
 * number, operator name and circle from the launching intent, plus a locally stored login value,
 * and then loads the one-month prices. The btn_1, btn_3, btn_6 and btn_year handlers reload the
 * same plans priced for one, three, six or twelve months. Each loader sends a Volley GET through
 * the activity's shared queue and shows a blocking progress dialog until the response or error
 * arrives. It turns each records.Plan entry into a RechargeViewOffers_Contacts row for
 * DTHViewPlan_Adapter, and a "status" of "0" or an empty plan array opens a dialog whose OK button
 * closes the activity.
 */
package com.pelritix.user.pelritix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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
 * Keeps the request context in fields so that the Volley callbacks, which run after the fetch
 * method has returned, can copy it into every row they build.
 */
public class DTHViewPlan extends AppCompatActivity {


    /**
     * Each parsed response assigns a fresh ArrayList here instead of clearing the old one, so an
     * adapter built earlier keeps its own rows. When a response has status "0", dth_plan1,
     * dth_plan3, dth_plan6 and dth_plan_year still rebind whatever list this field holds at that
     * moment, which is empty on the first load.
     */
    List<RechargeViewOffers_Contacts> list = new ArrayList<>();
    /**
     * id, cat, opr_name and circle are filled from the intent extras "id", "cat", "opr_name" and
     * "circle". id is sent as the operator query parameter and is also copied into each row as
     * opr_id; cat is sent as the type parameter.
     */
    String id,cat,opr_name,circle,rechargetype,checksm,bal,err="connection problem";
    Bundle bundle;
    /**
     * num comes from the "number" extra. username is read from local storage under
     * AppInfo.login_key and copied into each row's key field.
     */
    String num,username;

    /**
     * These three members are re-created or re-bound each time a response is shown, so no adapter
     * instance outlives one fetch.
     */
    private RecyclerView.LayoutManager recylemanager;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView recycle;
    /**
     * Created in onCreate and stopped in onDestroy; every fetch method adds its request here.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthview_plan);
        // The queue must exist before dth_plan1 runs below, because that method adds its request
        // to it.
        requestQueue = Volley.newRequestQueue(this);
        // getExtras() returns null for an intent with no extras, so the launching intent must
        // carry the "cat", "id", "number", "opr_name" and "circle" strings.
        Bundle extra = getIntent().getExtras();
        cat = extra.getString("cat");
        id = extra.getString("id");
        num = extra.getString("number");
        opr_name = extra.getString("opr_name");
        circle = extra.getString("circle");

        username = Tools.getLocalData(this, AppInfo.login_key);

        // The screen opens on the one-month price column; the button handlers switch to other
        // durations.
        dth_plan1(id,num);

    }
    /**
     * Shows Message in a custom dialog built from R.layout.top_up. It is used when the server
     * reports no plans, and pressing OK leaves this screen entirely.
     */
    private void TopUp(String Message){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.top_up);
        // With cancelling off, the back key and outside touches do not close the dialog, so OK is
        // the only exit and it always finishes the activity.
        dialog.setCancelable(false);

        TextView message = dialog.findViewById(R.id.txt_message);
        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
        message.setText(Message);

        dialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Finishing here returns the user to whichever screen started this one, since
                // there is nothing left to show.
                DTHViewPlan.this.finish();
            }


        });

    }
    /**
     * The public signature taking a View matches what a layout's onClick attribute expects. It
     * re-reads the intent extras and the stored login value, then reloads the plans with each
     * entry's "1 MONTHS" price.
     */
    public void btn_1(View v)
    {
        Bundle extra = getIntent().getExtras();
        cat = extra.getString("cat");
        id = extra.getString("id");
        num = extra.getString("number");
        username = Tools.getLocalData(this, AppInfo.login_key);
        opr_name = extra.getString("opr_name");
        circle = extra.getString("circle");
        dth_plan1(id,num);
    }
    /**
     * Same refresh as btn_1, but each row's amount is taken from the "3 MONTHS" key through
     * dth_plan3.
     */
    public void btn_3(View v)
    {
        Bundle extra = getIntent().getExtras();
        cat = extra.getString("cat");
        id = extra.getString("id");
        num = extra.getString("number");
        username = Tools.getLocalData(this, AppInfo.login_key);
        opr_name = extra.getString("opr_name");
        circle = extra.getString("circle");
        dth_plan3(id,num);
    }
    /**
     * Same refresh as btn_1, but each row's amount is taken from the "6 MONTHS" key through
     * dth_plan6.
     */
    public void btn_6(View v)
    {
        Bundle extra = getIntent().getExtras();
        cat = extra.getString("cat");
        id = extra.getString("id");
        num = extra.getString("number");
        username = Tools.getLocalData(this, AppInfo.login_key);
        opr_name = extra.getString("opr_name");
        circle = extra.getString("circle");
        dth_plan6(id,num);
    }
    /**
     * Same refresh as btn_1, but each row's amount is taken from the "1 YEAR" key through
     * dth_plan_year.
     */
    public void btn_year(View v)
    {
        Bundle extra = getIntent().getExtras();
        cat = extra.getString("cat");
        id = extra.getString("id");
        num = extra.getString("number");
        username = Tools.getLocalData(this, AppInfo.login_key);
        opr_name = extra.getString("opr_name");
        circle = extra.getString("circle");
        dth_plan_year(id,num);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not sent once the
        // activity is being torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Fetches the plan list like dth_plan1, with two differences. A JSON parsing error only shows
     * a toast carrying the exception message, and the list is bound to the RecyclerView only in
     * the branch where status is not "0".
     */
    private void dth_plan(final String opr,final String number)
    {
        // Non-cancelable, so the user waits until one of the two listeners dismisses it; both
        // dismiss it as their first step.
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();

        // The query carries the category, operator id and subscriber number concatenated as they
        // are. Every duration uses the same URL because the duration only decides which price key
        // is read from the reply.
        String check_offer_plan = getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&number="+number;

        StringRequest str = new StringRequest(Request.Method.GET, check_offer_plan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A "status" of "0" means no plans. The dialog then ends the screen,
                            // and the list and RecyclerView are left as they were.
                            if (jsonObject.getString("status").equals("0")){
                                TopUp("Plan not Available");
                            }
                            else {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                // A new list is built for this response and later handed to a new
                                // adapter, leaving any previous adapter's data untouched.
                                list = new ArrayList<>();

                                JSONArray jsonArray = jsonObject1.getJSONArray("Plan");
                                // An empty Plan array still reaches the binding below, so an empty
                                // list sits behind the no-plan dialog.
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                                        JSONObject jo1 = jo.getJSONObject("rs");
                                        try {
                                            String amt=jo1.getString("1 MONTHS");
                                            Toast.makeText(DTHViewPlan.this, amt + "done", Toast.LENGTH_SHORT).show();
                                            rs.amount = jo1.getString(amt);
                                            rs.description = jo.getString("desc");
                                            rs.plan_name = jo.getString("plan_name");
                                            rs.num = number;
                                            rs.cat = cat;
                                            rs.opr_name = opr_name;
                                            rs.opr_id = id;
                                            rs.circle = circle;
                                            rs.key = username;

                                            list.add(rs);

                                        } catch (JSONException e) {
                                            String amt = jo1.getString("1 MONTHS");
                                        }


                                    }
                                }else {
                                    TopUp("Plan not Available");
                                }

                                // The RecyclerView gets a new layout manager and adapter on every
                                // response instead of being notified of changes to an existing
                                // adapter.
                                recycle = findViewById(R.id.dthviewplan_rec);
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this,list);
                                recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {
                            // Any missing key or malformed reply ends up here, and the user sees
                            // the parser's message as a short toast.
                            Toast.makeText(DTHViewPlan.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, the list and adapter keep whatever they
                        // showed before; only the dialog closes and a toast appears.
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();


                return map;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Loads the plans and shows each one's one-month price. Unlike dth_plan, any JSON error is
     * answered with a single placeholder row, and the list is bound again after the try/catch on
     * every path.
     */
    private void dth_plan1(final String opr,final String number)
    {
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();

        // The query is built like dth_plan's, using opr for the operator parameter; the callers
        // pass the id field, so it matches the opr_id copied into each row.
        String check_offer_plan = getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&number="+number;

        StringRequest str = new StringRequest(Request.Method.GET, check_offer_plan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "status" is absent, which sends
                            // the reply to the placeholder branch below.
                            if (jsonObject.getString("status").equals("0")) {
                                TopUp("Plan not Available");
                            } else {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("records");
                                // The fresh list replaces the field before the loop, so rows from
                                // an earlier duration are never mixed with these.
                                list = new ArrayList<>();



                                JSONArray jsonArray = jsonObject1.getJSONArray("Plan");
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                                        JSONObject jo1 = jo.getJSONObject("rs");
                                        // For an entry whose rs object is {"1 MONTHS":"300","3
                                        // MONTHS":"850"}, this row shows "300". btn_3 would show
                                        // "850" for the same entry through dth_plan3.
                                        rs.amount = jo1.getString("1 MONTHS");
                                        rs.description = jo.getString("desc");
                                        rs.plan_name = jo.getString("plan_name");
                                        rs.num = number;
                                        rs.cat = cat;
                                        rs.opr_name = opr_name;
                                        rs.opr_id = id;
                                        rs.circle = circle;
                                        rs.key = username;

                                        list.add(rs);
                                    }
                                }else {
                                    // The dialog appears, and the empty list is still bound both
                                    // here and by the shared binding after the catch.
                                    TopUp("Plan not Available");
                                }

                                // On the success path the list is bound here and then again with
                                // the same list after the try/catch.
                                recycle = findViewById(R.id.dthviewplan_rec);
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                                recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {

                            // This branch runs for an unparsable reply, a missing "status",
                            // "records" or "Plan", or any entry lacking "rs", "1 MONTHS", "desc"
                            // or "plan_name".
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(response);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                            // Replacing the list drops rows parsed before the failure. If the
                            // third of five entries lacks "desc", the two good rows are lost and
                            // only the placeholder below is shown.
                            list = new ArrayList<>();
                            JSONArray jsonArray = null;
                            try {
                                if (jsonObject1 != null) jsonArray = jsonObject1.getJSONArray("Plan");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // The placeholder carries an empty amount and no description or plan
                            // name, but it keeps the number, category, operator and circle. The
                            // adapter therefore still receives exactly one row with the request
                            // context.
                            rs.amount = "";
                            rs.num = number;
                            rs.cat = cat;
                            rs.opr_name = opr_name;
                            rs.opr_id = id;
                            rs.circle = circle;
                            rs.key = username;
                            list.add(rs);

                        }
                        // Runs on every path that reaches the end of onResponse. With status "0"
                        // the list was not replaced, so this binds the rows kept from the previous
                        // fetch, which are empty on the first load.
                        recycle = findViewById(R.id.dthviewplan_rec);
                        recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog must close here as well, or the non-cancelable
                        // dialog would block the screen.
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Empty, as in dth_plan; the GET sends its parameters only in the URL.
                Map<String,String> map = new HashMap<>();


                return map;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Same flow as dth_plan1, including the single placeholder row on any JSON error and the
     * rebinding after the try/catch, but each row's amount is read from the "6 MONTHS" key.
     */
    private void dth_plan6(final String opr,final String number)
    {
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();

        String check_offer_plan = getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&number="+number;

        StringRequest str = new StringRequest(Request.Method.GET, check_offer_plan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Declared outside the try so the catch block can reuse the variable when
                        // it parses the raw reply again.
                        JSONObject jsonObject1 = null;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("0")) {
                                TopUp("Plan not Available");
                            } else {
                                jsonObject1 = jsonObject.getJSONObject("records");
                                list = new ArrayList<>();

                                JSONArray jsonArray = jsonObject1.getJSONArray("Plan");
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                                        JSONObject jo1 = jo.getJSONObject("rs");
                                        // Each entry's rs object must contain "6 MONTHS". One
                                        // entry without it discards the whole list in favour of
                                        // the placeholder row.
                                        rs.amount = jo1.getString("6 MONTHS");
                                        rs.description = jo.getString("desc");
                                        rs.plan_name = jo.getString("plan_name");
                                        rs.num = number;
                                        rs.cat = cat;
                                        rs.opr_name = opr_name;
                                        rs.opr_id = id;
                                        rs.circle = circle;
                                        rs.key = username;
                                        list.add(rs);
                                    }
                                }else {
                                    // The dialog opens and the empty list is still bound, so
                                    // nothing shows behind it.
                                    TopUp("Plan not Available");
                                }

                                recycle = findViewById(R.id.dthviewplan_rec);
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                                recycle.setAdapter(recycleadapter);

                            }
                        } catch (JSONException e) {
                            // Parses the whole reply again from the top, separate from the records
                            // object read in the try.
                            try {
                                jsonObject1 = new JSONObject(response);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                            list = new ArrayList<>();
                            JSONArray jsonArray = null;
                            try {
                                if (jsonObject1 != null) jsonArray = jsonObject1.getJSONArray("Plan");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // An empty amount marks the placeholder row; the context fields are
                            // still set so the adapter has the number and operator.
                            rs.amount = "";
                            rs.num = number;
                            rs.cat = cat;
                            rs.opr_name = opr_name;
                            rs.opr_id = id;
                            rs.circle = circle;
                            rs.key = username;
                            list.add(rs);

                        }
                        // Binds after either branch. After a status "0" reply it shows whichever
                        // list the field held before this request.
                        recycle = findViewById(R.id.dthviewplan_rec);
                        recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves the previous rows on screen; only the dialog
                        // closes and a long toast is shown.
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();


                return map;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Same flow as dth_plan6, but each row's amount is read from the "3 MONTHS" key.
     */
    private void dth_plan3(final String opr,final String number)
    {
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();

        String check_offer_plan = getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&number="+number;

        StringRequest str = new StringRequest(Request.Method.GET, check_offer_plan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Kept outside the try so the catch block can reuse it for its own parse
                        // of the reply.
                        JSONObject jsonObject1 = null;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("0")) {
                                TopUp("Plan not Available");
                            } else {
                                jsonObject1 = jsonObject.getJSONObject("records");
                                list = new ArrayList<>();

                                JSONArray jsonArray = jsonObject1.getJSONArray("Plan");
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                                        JSONObject jo1 = jo.getJSONObject("rs");
                                        // With rs = {"1 MONTHS":"300","3 MONTHS":"850"}, the row's
                                        // amount is "850". If the key is absent, the catch below
                                        // replaces the whole list with one placeholder.
                                        rs.amount = jo1.getString("3 MONTHS");
                                        rs.description = jo.getString("desc");
                                        rs.plan_name = jo.getString("plan_name");
                                        rs.num = number;
                                        rs.cat = cat;
                                        rs.opr_name = opr_name;
                                        rs.opr_id = id;
                                        rs.circle = circle;
                                        rs.key = username;
                                        list.add(rs);
                                    }
                                }else {
                                    // The no-plan dialog finishes the activity when OK is pressed,
                                    // so the empty list bound below is never browsed.
                                    TopUp("Plan not Available");
                                }

                                recycle = findViewById(R.id.dthviewplan_rec);
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                                recycle.setAdapter(recycleadapter);

                            }
                        } catch (JSONException e) {
                            // Reached on any JSONException in the try, including a missing "3
                            // MONTHS" in just one entry.
                            try {
                                jsonObject1 = new JSONObject(response);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                            list = new ArrayList<>();
                            JSONArray jsonArray = null;
                            try {
                                if (jsonObject1 != null) jsonArray = jsonObject1.getJSONArray("Plan");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // The placeholder keeps the request context but has an empty amount,
                            // so exactly one row is shown after a parsing failure.
                            rs.amount = "";
                            rs.num = number;
                            rs.cat = cat;
                            rs.opr_name = opr_name;
                            rs.opr_id = id;
                            rs.circle = circle;
                            rs.key = username;
                            list.add(rs);

                        }
                        // Runs on every path; on success it binds the same list a second time with
                        // another new adapter.
                        recycle = findViewById(R.id.dthviewplan_rec);
                        recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the progress dialog and a toast respond to the error; the earlier
                        // list stays bound.
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();


                return map;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Same flow as dth_plan3 and dth_plan6, but each row's amount is read from the "1 YEAR" key,
     * giving twelve-month prices.
     */
    private void dth_plan_year(final String opr,final String number)
    {
        final ProgressDialog loading = new ProgressDialog(DTHViewPlan.this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();

        String check_offer_plan = getString(R.string.check_offer_plan)+"?type="+cat+"&operator="+opr+"&number="+number;

        StringRequest str = new StringRequest(Request.Method.GET, check_offer_plan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Kept outside the try so the catch block can assign its own parse of the
                        // raw reply to it.
                        JSONObject jsonObject1 = null;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("0")) {
                                TopUp("Plan not Available");
                            } else {
                                jsonObject1 = jsonObject.getJSONObject("records");
                                list = new ArrayList<>();

                                JSONArray jsonArray = jsonObject1.getJSONArray("Plan");
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                                        JSONObject jo1 = jo.getJSONObject("rs");
                                        // Each entry needs a "1 YEAR" key inside rs. Entries built
                                        // before a missing key are discarded when the catch
                                        // replaces the list.
                                        rs.amount = jo1.getString("1 YEAR");
                                        rs.description = jo.getString("desc");
                                        rs.plan_name = jo.getString("plan_name");
                                        rs.num = number;
                                        rs.cat = cat;
                                        rs.opr_name = opr_name;
                                        rs.opr_id = id;
                                        rs.circle = circle;
                                        rs.key = username;
                                        list.add(rs);
                                    }
                                }else {
                                    // An empty Plan array shows the dialog; the empty list is
                                    // still bound here and again after the catch.
                                    TopUp("Plan not Available");
                                }

                                recycle = findViewById(R.id.dthviewplan_rec);
                                recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                                recycle.setAdapter(recycleadapter);

                            }
                        } catch (JSONException e) {
                            // Re-parses the raw reply when the structured read fails; a reply that
                            // is not JSON at all fails again here and leaves the variable null.
                            try {
                                jsonObject1 = new JSONObject(response);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            RechargeViewOffers_Contacts rs = new RechargeViewOffers_Contacts();
                            list = new ArrayList<>();
                            JSONArray jsonArray = null;
                            try {
                                if (jsonObject1 != null) jsonArray = jsonObject1.getJSONArray("Plan");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // The placeholder row is added even when the reply could not be parsed
                            // at all, so the screen always shows one row after a parsing error.
                            rs.amount = "";
                            rs.num = number;
                            rs.cat = cat;
                            rs.opr_name = opr_name;
                            rs.opr_id = id;
                            rs.circle = circle;
                            rs.key = username;
                            list.add(rs);

                        }
                        // The final binding shared by all outcomes of onResponse. After a status
                        // "0" reply it rebinds the list left by the last request.
                        recycle = findViewById(R.id.dthviewplan_rec);
                        recylemanager = new LinearLayoutManager(DTHViewPlan.this);

                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new DTHViewPlan_Adapter(DTHViewPlan.this, list);
                        recycle.setAdapter(recycleadapter);

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list and adapter stay unchanged, so the previously shown duration
                        // remains visible after a network error.
                        loading.dismiss();
                        Toast.makeText(DTHViewPlan.this, "Internet Connection Problem !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();


                return map;
            }
        };
        requestQueue.add(str);
    }

}
