/*
 * Runs one recharge or bill-payment screen whose category, operator name, operator id, amount and
 * number come from the launching intent. onCreate adjusts labels and buttons to the category,
 * loads the operator icon and fetches the wallet balance. For categories other than DTH, typing a
 * 10-digit number triggers a server lookup of operator and circle; the user can also pick either
 * from server lists. The chosen operator id is kept in imgid and the circle in circle, and both
 * are read later by the plan, offer and recharge actions. btn_recharge validates the input and
 * hands off to PopupTools, while finalrecharge sends the actual recharge request and shows one of
 * three result dialogs. Every network call goes through the shared requestQueue, which onDestroy
 * stops.
 */
package com.pelritix.user.pelritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several public methods take a View and are not called from this class; they match the onClick
 * handler signature that Android layouts use for buttons.
 */
public class Recharge extends AppCompatActivity {
    EditText edt_mobile, edt_amount;
    Button btn_offer,btn_dth_info,btn_plan,recharge_button;
    TextView txt_opr_circle;
    String MOBILE;
    /**
     * imgid serves both as the operator id sent to the server and as the icon file name. It starts
     * as the intent value and is overwritten by oprClick, auto_get_opr or web1. circle stays null
     * until circleClick or auto_get_opr sets it.
     */
    String oprname, imgid, category, amt, num, circle;
    String USERKEY;
    /**
     * The adapters work in pairs: arrayAdapter and crarrayAdapter hold the display names, while
     * arrayAdapter2 and crarrayAdapter2 hold the ids at the same index. They are rebuilt on every
     * list request.
     */
    ArrayAdapter<String> arrayAdapter, arrayAdapter2, crarrayAdapter,crarrayAdapter2;
    LinearLayout lnOprCircle;
    TextView tvOpr, tvCircle, txt_opr_name, txt_bal, txt_header;
    /**
     * Holds the latest recharge result dialog. Each OK listener dismisses it through this field,
     * so only the dialog most recently assigned here is closed.
     */
    Dialog dialog;
    ImageView opr_icon;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // One queue serves every request of this screen, PopupTools' too, and stops with it.
        requestQueue = Volley.newRequestQueue(this);
        // If the intent has no extras, getExtras returns null and the first getString throws. The
        // empty catch then leaves all five fields null.
        Bundle extras = getIntent().getExtras();
        try {
            oprname = extras.getString("oprname");
            imgid = extras.getString("imgid");
            category = extras.getString("category");
            amt = extras.getString("amt");
            num = extras.getString("num");

        } catch (Exception e) {

        }
        // The stored login key is sent under the name "username" in every request this screen
        // makes.
        USERKEY = Tools.getLocalData(Recharge.this, AppInfo.login_key);
        txt_opr_circle = findViewById(R.id.txt_opr_circle);
        lnOprCircle = findViewById(R.id.lnOprCircle);
        tvOpr = findViewById(R.id.tvOpr);
        tvCircle = findViewById(R.id.tvCircle);
        txt_opr_name = findViewById(R.id.txt_opr_name);
        txt_bal = findViewById(R.id.txt_bal);
        txt_header = findViewById(R.id.txt_header);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_amount = findViewById(R.id.edt_amount);
        btn_offer =findViewById(R.id.btn_offer);
        btn_dth_info=findViewById(R.id.btn_dth_info);
        btn_plan=findViewById(R.id.btn_plan);
        recharge_button=findViewById(R.id.recharge_button);
        Button btnHeavyRefresh=findViewById(R.id.btnHeavyRefresh);
        btnHeavyRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Heavy refresh needs a number. Input that is only spaces counts as empty because
                // it is trimmed first.
                if (edt_mobile.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Recharge.this, "Enter Number !", Toast.LENGTH_LONG).show();
                } else {
                   // Passes the trimmed number and the current operator id to PopupTools. For a
                   // DTH screen that id is the one from the intent.
                   PopupTools.Companion.hitHeavyRefresh(Recharge.this,USERKEY,edt_mobile.getText().toString().trim(),imgid);
                }
            }
        });

        opr_icon = findViewById(R.id.opr_icon);
        // The amount and number are prefilled before operatorselect attaches its watcher. Because
        // of that order, a prefilled 10-digit number does not start an automatic operator lookup
        // when the screen opens.
        edt_amount.setText(amt);
        edt_mobile.setText(num);
        txt_opr_name.setText(oprname);
        // Only categories other than DTH get the automatic lookup. DTH keeps the operator it was
        // opened with, shows its name and icon, and hides the operator/circle picker row.
        if (!category.equals("DTH")) {
            operatorselect();
        }
        if (category.equals("DTH")) {
            txt_opr_name.setVisibility(View.VISIBLE);
            opr_icon.setVisibility(View.VISIBLE);
            btnHeavyRefresh.setVisibility(View.VISIBLE);
            lnOprCircle.setVisibility(View.GONE);
        }


        // Category names are matched exactly and case-sensitively: "DTH", "postpaid",
        // "Electricity", "gas" and "Insurance". Any other value, prepaid included, keeps the
        // layout's default texts and buttons.
        if(category.equals("DTH")){
            edt_mobile.setHint("Customer ID");
            btn_dth_info.setVisibility(View.VISIBLE);
            btn_offer.setText("View  Offer");
            txt_header.setText("DTH Recharge");
            recharge_button.setText("Bill Pay");
        }
        else if(category.equals("postpaid")){
            btn_offer.setText("View  Info");
            // INVISIBLE hides the plan button but keeps its space in the layout, unlike GONE.
            btn_plan.setVisibility(View.INVISIBLE);
        }
        else if(category.equals("Electricity")){
            btn_offer.setText("View  Info");
            edt_mobile.setHint("Customer ID");
            btn_plan.setVisibility(View.INVISIBLE);
            recharge_button.setText("Bill Pay");
            txt_header.setText("Electricity Bill");
        }
        else if(category.equals("gas")){
            btn_offer.setText("View  Info");
            btn_plan.setVisibility(View.INVISIBLE);
            edt_mobile.setHint("Customer ID");
            recharge_button.setText("Bill Pay");
            txt_header.setText("Gas Bill");
        }
        else if(category.equals("Insurance")){
            btn_offer.setText("View  Info");
            btn_plan.setVisibility(View.INVISIBLE);
            edt_mobile.setHint("Customer ID");
            recharge_button.setText("Bill Pay");
            txt_header.setText("Insurance Bill");
        }
        txt_opr_name.setText(oprname);
        String URL = getString(R.string.URL);
        // The icon address is the base URL string resource followed by the operator id and ".png".
        // For example, an imgid of "12" loads URL + "12.png".
        Glide.with(Recharge.this).load(URL + imgid + ".png").into(opr_icon);

        // Fetches the balance shown in txt_bal. finalrecharge later updates the same view with the
        // balance the server returns.
        profile_info();
        tvOpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oprClick();


            }
        });
        tvCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                circleClick();

            }
        });


    }

    /**
     * Posts the login key and category to the operator-list endpoint behind a modal,
     * non-cancelable progress dialog. A successful answer opens a single-choice list of operator
     * names. Choosing one shows the name in tvOpr and stores the matching std_op_id in imgid,
     * which the plan, offer and recharge actions then use.
     */
    public void oprClick() {
        final ProgressDialog loading = new ProgressDialog(Recharge.this);
        loading.setMessage("\tLoading...");
        loading.setCancelable(false);
        loading.show();
        String load_opr = getString(R.string.load_opr);
        StringRequest str = new StringRequest(Request.Method.POST, load_opr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // The reply must contain a "server" array whose first object carries
                    // RESPONSESTATUS. Any other shape throws JSONException, which is only printed,
                    // and the progress dialog has already been dismissed above.
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");
                    // Status "0" shows an error toast and status "1" builds the list. Any other
                    // status dismisses the progress dialog and shows nothing.
                    if (checkst.equals("0")) {
                        loading.dismiss();
                        Toast.makeText(Recharge.this, "error", Toast.LENGTH_LONG).show();

                    } else if (checkst.equals("1")) {
                        arrayAdapter = new ArrayAdapter<String>(Recharge.this, android.R.layout.select_dialog_singlechoice);
                        arrayAdapter2 = new ArrayAdapter<String>(Recharge.this, android.R.layout.select_dialog_singlechoice);
                        List<Operator_list_Model> list = new ArrayList<Operator_list_Model>();
                        JSONArray inside = inobject.getJSONArray("data");

                        for (int i = 0; i < inside.length(); i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            Operator_list_Model obj = new Operator_list_Model();
                            obj.operator = insider.getString("std_op_name");
                            obj.imgid = insider.getString("std_op_id");
                            obj.status = insider.getString("status");
                            obj.category = category;
                            list.add(obj);
                            // Name and id are added at the same index, so the position the user
                            // taps in the names list selects the matching id from arrayAdapter2.
                            arrayAdapter.add(insider.getString("std_op_name"));
                            arrayAdapter2.add(insider.getString("std_op_id"));
                        }
                        loading.dismiss();
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(Recharge.this);
                        builderSingle.setTitle("Select One Name:-");

                        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvOpr.setVisibility(View.VISIBLE);
                                tvOpr.setText(arrayAdapter.getItem(which));
                                // This replaces the operator id that came from the intent or from
                                // the automatic lookup. The last choice made wins.
                                imgid = arrayAdapter2.getItem(which);
                            }
                        });
                        builderSingle.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Recharge.this, "connection Error!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", USERKEY);
                param.put("category", category);
                return param;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Works like oprClick, but against the circle-list endpoint with the keys NAME and ID. The
     * chosen ID is stored in circle, which web_plan passes on to the plan screens.
     */
    public void circleClick() {
        final ProgressDialog loading = new ProgressDialog(Recharge.this);
        loading.setMessage("\tLoading...");
        loading.setCancelable(false);
        loading.show();
        String circle_list = getString(R.string.circle_list);
        StringRequest str = new StringRequest(Request.Method.POST, circle_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // If the reply has an unexpected shape, a JSONException is only printed; the
                    // progress dialog was already dismissed at the top of onResponse.
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");
                    if (checkst.equals("0")) {
                        loading.dismiss();
                        Toast.makeText(Recharge.this, "error", Toast.LENGTH_LONG).show();

                    } else if (checkst.equals("1")) {
                        crarrayAdapter = new ArrayAdapter<String>(Recharge.this, android.R.layout.select_dialog_singlechoice);
                        crarrayAdapter2 = new ArrayAdapter<String>(Recharge.this, android.R.layout.select_dialog_singlechoice);
                        JSONArray inside = inobject.getJSONArray("data");

                        for (int i = 0; i < inside.length(); i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            crarrayAdapter.add(insider.getString("NAME"));
                            crarrayAdapter2.add(insider.getString("ID"));
                        }
                        loading.dismiss();
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(Recharge.this);
                        builderSingle.setTitle("Select One Name:-");

                        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The list shows each entry's NAME value. Picking one stores the ID value
                        // at the same index in circle, so both adapters must be filled in the same
                        // order.
                        builderSingle.setAdapter(crarrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvCircle.setVisibility(View.VISIBLE);
                                tvCircle.setText(crarrayAdapter.getItem(which));
                                circle = crarrayAdapter2.getItem(which);
                            }
                        });
                        builderSingle.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Recharge.this, "connection Error!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", USERKEY);
                param.put("category", category);
                return param;
            }
        };
        requestQueue.add(str);
    }


    /**
     * Registers the watcher that starts auto_get_opr. onCreate calls this only for categories
     * other than DTH, after the number field has been prefilled.
     */
    private void operatorselect() {

        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change that leaves exactly 10 characters. Replacing one
                // digit of a full number sends the lookup again.
                // Look up operator and circle once a full 10-digit number is entered
                if (edt_mobile.length() == 10) {
                    auto_get_opr();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts the current number and login key to the auto-operator endpoint. No progress dialog is
     * shown, so the user can keep typing while the request runs. Responses to different lookups
     * can arrive in any order, and the last one to arrive sets oprname, imgid and circle.
     */
    private void auto_get_opr() {
        String url2 = getString(R.string.get_auto_operator);
        StringRequest str = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    // Logs the raw reply under the tag "Recharge" before parsing it.
                    Log.d("Recharge", response);
                    jsonObject = new JSONObject(response);
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    // OPR_NAME, OPR_ID and CIRCLE are assigned only when RESPONSESTATUS is not
                    // "0", so a failed lookup keeps an operator and circle picked by hand.
                    // Assignment is in order: if a key is missing, the fields before it are
                    // already updated when the exception is caught.
                    String checkst = inobject.getString("RESPONSESTATUS");
                    if (!checkst.equals("0")) {
                        oprname = inobject.getString("OPR_NAME");
                        imgid = inobject.getString("OPR_ID");
                        circle = inobject.getString("CIRCLE");
                        // All categories that use the watcher update the fields, but only
                        // "prepaid" also shows the detected operator and circle in tvOpr and
                        // tvCircle. For postpaid and the bill categories the new imgid is used
                        // without any visible change.
                        if (category.equals("prepaid")) {
                            txt_opr_circle.setVisibility(View.VISIBLE);
                            tvOpr.setText(oprname);
                            tvCircle.setText(circle);

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(Recharge.this, "Error", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Recharge.this, "Internet Connection Error !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // The number is read from the field when Volley builds the request body, not when
                // the watcher fired.
                param.put("mobile", edt_mobile.getText().toString());
                param.put("username", USERKEY);


                return param;
            }
        };
        // The lookup uses a 5000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        str.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(str);
    }

    /**
     * Posts only the login key to the profile endpoint while a non-cancelable "Authenticating..."
     * dialog is shown. The balance field UBalStock is then displayed prefixed with the rupee sign,
     * for example "₹ 250.00".
     */
    private void profile_info() {
        final ProgressDialog loading = new ProgressDialog(Recharge.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String Profile = getString(R.string.profile);
        StringRequest stringProfile = new StringRequest(Request.Method.POST, Profile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    loading.dismiss();
                    jsonObject = new JSONObject(response);
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String RESPONSESTATUS = inobject.getString("RESPONSESTATUS");
                    // getString throws when a key is absent, so the reply must carry "message"
                    // and, on success, all six user keys read below. If any key is missing, the
                    // balance is left unchanged and an error toast appears.
                    String message = inobject.getString("message");
                    // Status "0" dismisses the dialog and leaves the balance text as the layout
                    // set it.
                    if (RESPONSESTATUS.equals("0")) {

                    } else {
                        JSONArray inside = inobject.getJSONArray("data");
                        JSONObject insider = inside.getJSONObject(0);
                        String UName = insider.getString("UName");
                        String UMobile = insider.getString("UMobile");
                        String UType = insider.getString("UType");
                        String UBalStock = insider.getString("UBalStock");
                        String UUsername = insider.getString("UUsername");
                        String UDMRStock = insider.getString("UDMRStock");

                        txt_bal.setText("₹ " + UBalStock);

                    }

                } catch (JSONException e) {
                    loading.dismiss();
                    Toast.makeText(Recharge.this, "Error !!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Recharge.this, "Connection Error !!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", USERKEY);

                return param;
            }
        };
        requestQueue.add(stringProfile);

    }

    /**
     * Prepaid and DTH open RechargeViewOffers with the extras id, number, cat and opr_name. Every
     * other category opens ViewOffer with oprid, num and cat. The two screens expect different
     * extra names for the same values.
     */
    public void web(View view) {
        MOBILE = edt_mobile.getText().toString();
        if(category.equals("prepaid") || category.equals("DTH")){
            Intent i = new Intent(Recharge.this, RechargeViewOffers.class);
            i.putExtra("id", imgid);
            i.putExtra("number", MOBILE);
            i.putExtra("cat", category);
            // opr_name is taken from txt_opr_name, which shows the operator name from the intent.
            // An operator picked or looked up later appears in tvOpr instead.
            i.putExtra("opr_name",txt_opr_name.getText().toString());
            startActivity(i);
        }else{
            Intent i = new Intent(Recharge.this, ViewOffer.class);
            i.putExtra("oprid", imgid);
            i.putExtra("num", MOBILE);
            i.putExtra("cat", category);
            startActivity(i);
        }


    }


    public void web1(View view) {
        MOBILE = edt_mobile.getText().toString();
        // When no operator id is known, the locally stored AppInfo.OprID is used. It is also
        // written back into imgid, so later actions on this screen reuse that fallback.
        if(imgid==null || imgid.isEmpty()){
            imgid= Tools.getLocalData(getApplicationContext(), AppInfo.OprID);
        }
        Intent i = new Intent(Recharge.this, ViewOffer.class);
        i.putExtra("oprid", imgid);
        i.putExtra("num", MOBILE);
        i.putExtra("cat", category);
        startActivity(i);

    }
    /**
     * Both plan screens receive the same extras and differ only in the target class: DTHViewPlan
     * for "DTH" and ViewPlan for everything else. circle is sent as is, so it is null if the user
     * never picked a circle and no lookup succeeded.
     */
    public void web_plan(View view) {
        MOBILE = edt_mobile.getText().toString();

        if (category.equals("DTH")) {
            Intent i = new Intent(Recharge.this, DTHViewPlan.class);
            i.putExtra("id", imgid);
            i.putExtra("number", MOBILE);
            i.putExtra("cat", category);
            i.putExtra("opr_name", txt_opr_name.getText().toString());
            i.putExtra("circle", circle);
            startActivity(i);
        } else{
            Intent i = new Intent(Recharge.this, ViewPlan.class);
            i.putExtra("id", imgid);
            i.putExtra("number", MOBILE);
            i.putExtra("cat", category);
            i.putExtra("opr_name", txt_opr_name.getText().toString());
            i.putExtra("circle", circle);
            startActivity(i);
        }
    }

    public void btn_finish(View view) {
        finish();
    }

    public void btn_contact(View view) {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Request code 2 identifies the contact-picker result in onActivityResult.
        startActivityForResult(contactPickerIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user leaving the picker without choosing,
        // is only logged. A successful result with a request code other than 2 is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("Recharge", "Failed to pick contact");
        }
    }

    private void contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            // Queries the picked phone row and reads only its first row. The display name is read
            // but not used to fill any field.
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String num = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            String number = edt_mobile.getText().toString();

            // Strip country code and separators to get a plain 10-digit number
            if (num.startsWith("+91")) {
                num = num.substring(3);
            }
            num = num.replaceAll("\\s", "");
            num = num.replaceAll("-", "");
            // For a number with any other length, the first two characters are dropped. For
            // example, "91 98765 43210" has no "+91" prefix; removing the spaces gives
            // "919876543210" (12 characters), and dropping two leaves "9876543210".
            if (num.length() != 10) {
                num = num.substring(2);
            }
            if (num.length() == 10) {
                // Setting the text fires the number watcher. For a screen other than DTH, that
                // 10-digit number therefore starts an automatic operator lookup.
                edt_mobile.setText(num);
            } else {
                Toast.makeText(Recharge.this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void btn_recharge(View view) {
        // The fields are looked up again and reassigned to the same views, then read at the moment
        // of the tap.
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_amount = findViewById(R.id.edt_amount);
        MOBILE = edt_mobile.getText().toString();
        String AMOUNT = edt_amount.getText().toString();

        // Validation stops at the first failing check. Prepaid and postpaid need exactly 10
        // characters, checked before the amount, so "98765" with an empty amount reports the
        // number first. For other categories an empty number is caught by the last check only: DTH
        // with amount "100" and no ID gives "Enter Number !". The amount is only checked for being
        // non-empty.
        if ((category.equals("prepaid") && MOBILE.length() != 10) || (category.equals("postpaid") && MOBILE.length() != 10)) {
            Toast.makeText(Recharge.this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
        } else if (AMOUNT.equals("")) {
            Toast.makeText(Recharge.this, "Enter Amount !", Toast.LENGTH_LONG).show();
        } else if (MOBILE.equals("")) {
            Toast.makeText(Recharge.this, "Enter Number !", Toast.LENGTH_LONG).show();
        } else {
            // Passes the current imgid as the operator id, so the operator last chosen, looked up
            // or taken from the intent is the one recharged.
            PopupTools.Companion.rechargeConfirmPopUp(Recharge.this,MOBILE,AMOUNT,imgid);
        }
    }

    /**
     * Posts a recharge for the given number, amount and operator id. The server's MESSAGE then
     * decides which result dialog appears. The operator sent is the oprid argument, not the imgid
     * field.
     */
    public void finalrecharge(final String mobile, final String amount, final String oprid) {
        final Button b1 = findViewById(R.id.recharge_button);
        b1.setEnabled(false);
        // The recharge button is disabled before the request goes out. It is re-enabled from the
        // OK button of one of the three result dialogs below, or when no answer can be read.
        final ProgressDialog loading = new ProgressDialog(Recharge.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String do_recharge = getString(R.string.do_recharge);
        StringRequest str = new StringRequest(Request.Method.POST, do_recharge, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");
                    final String checkmes = inobject.getString("MESSAGE");
                    // MESSAGE and Balance must both be present. If either is missing, the
                    // JSONException branch re-enables the button and no dialog is shown.
                    final String amtfinal = inobject.getString("Balance");
                    // MESSAGE is compared without regard to case. "Recharge Success" uses layout
                    // rechargetopup, "Recharge Received" uses rechargetopup1, and any other
                    // message uses rechargetopup2 while still showing that message text. All three
                    // update the balance.
                    if (checkmes.equalsIgnoreCase("Recharge Success")) {
                        txt_bal.setText("₹ " + amtfinal);
                        dialog = new Dialog(Recharge.this);
                        // requestFeature must be called before setContentView, because Android
                        // rejects window features once content has been added.
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.rechargetopup);
                        // The dialog cannot be cancelled, so its OK button is the only way to
                        // close it and the only path in these three branches that re-enables the
                        // recharge button.
                        dialog.setCancelable(false);
                        TextView txt_amt = dialog.findViewById(R.id.txt_amt);
                        TextView txt_message = dialog.findViewById(R.id.txt_message);
                        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
                        txt_message.setText(checkmes);
                        // The amount shown is the one this method was called with, not a value
                        // from the reply.
                        txt_amt.setText("₹ " + amount);
                        dialog.show();
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Clearing the number leaves an empty field, so the 10-digit
                                // watcher does not start a lookup.
                                edt_mobile.setText("");
                                edt_amount.setText("");
                                b1.setEnabled(true);

                            }
                        });
                    } else if (checkmes.equalsIgnoreCase("Recharge Received")) {
                        txt_bal.setText("₹ " + amtfinal);
                        dialog = new Dialog(Recharge.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.rechargetopup1);
                        dialog.setCancelable(false);
                        TextView txt_amt = dialog.findViewById(R.id.txt_amt);
                        TextView txt_message = dialog.findViewById(R.id.txt_message);
                        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
                        txt_message.setText(checkmes);
                        txt_amt.setText("₹ " + amount);
                        dialog.show();
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                edt_mobile.setText("");
                                edt_amount.setText("");
                                b1.setEnabled(true);

                            }
                        });
                    } else {
                        txt_bal.setText("₹ " + amtfinal);
                        dialog = new Dialog(Recharge.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.rechargetopup2);
                        dialog.setCancelable(false);
                        TextView txt_amt = dialog.findViewById(R.id.txt_amt);
                        TextView txt_message = dialog.findViewById(R.id.txt_message);
                        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
                        txt_message.setText(checkmes);
                        txt_amt.setText("₹ " + amount);
                        dialog.show();
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                edt_mobile.setText("");
                                edt_amount.setText("");
                                b1.setEnabled(true);

                            }
                        });
                    }

                } catch (JSONException e) {
                    b1.setEnabled(true);
                    Toast.makeText(Recharge.this, "Error !!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                b1.setEnabled(true);
                Toast.makeText(Recharge.this, "Connection Problem !!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("username", USERKEY);
                param.put("operator", oprid);
                param.put("number", mobile);
                param.put("amount", amount);

                return param;
            }
        };
        // Unlike the 5000 ms lookup, this request starts from a 0 ms timeout with Volley's default
        // retry count and backoff multiplier.
        str.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(str);
    }

    /**
     * Always opens ViewOffer with oprid, num and cat, whatever the category. This differs from
     * web, which sends prepaid and DTH to RechargeViewOffers.
     */
    public void btn_viewoffer(View view) {
        Intent i = new Intent(Recharge.this, ViewOffer.class);
        i.putExtra("oprid", imgid);
        i.putExtra("num", edt_mobile.getText().toString());
        i.putExtra("cat", category);
        startActivity(i);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatchers, so requests still waiting in it are not sent
        // once the screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

}
