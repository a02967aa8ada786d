package com.pelritix.user.pelritix

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * Popups and one-off requests of the Recharge screen.
 */
class PopupTools {
    companion object {
        /**
         * Asks to confirm a recharge of amount on mobile; only the confirm button goes on to
         * Recharge.finalrecharge. oprid is null while no operator has been picked.
         */
        fun rechargeConfirmPopUp(recharge: Recharge, mobile: String, amount: String, oprid: String?) {
            val dialog = AlertDialog.Builder(recharge)
                .setTitle("Confirm Recharge")
                .setMessage("Number: $mobile\nAmount: ₹ $amount")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Confirm", null)
                .create()
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(PopupToolsClickListener(dialog, recharge, mobile, amount, oprid))
        }

        /** The confirm button's click, reached through PopupToolsClickListener. */
        fun confirmRecharge(dialog: AlertDialog, recharge: Recharge, mobile: String, amount: String, oprid: String?, view: View) {
            dialog.dismiss()
            recharge.finalrecharge(mobile, amount, oprid)
        }

        /** Asks the backend to refresh a DTH connection and shows its answer. */
        fun hitHeavyRefresh(recharge: Recharge, userkey: String, number: String, oprid: String?) {
            val request = object : StringRequest(Request.Method.POST, recharge.getString(R.string.heavy_refresh),
                Response.Listener { response ->
                    try {
                        val inobject = JSONObject(response).getJSONArray("server").getJSONObject(0)
                        Toast.makeText(recharge, inobject.getString("MESSAGE"), Toast.LENGTH_LONG).show()
                    } catch (e: JSONException) {
                        Toast.makeText(recharge, "Error !!", Toast.LENGTH_LONG).show()
                    }
                },
                Response.ErrorListener {
                    Toast.makeText(recharge, "Connection Error !!", Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): Map<String, String> =
                    mapOf("username" to userkey, "number" to number, "operator" to (oprid ?: ""))
            }
            recharge.requestQueue.add(request)
        }
    }
}
