/*
 * Shows one row per UserList_Model in a RecyclerView, with name, account, code, type, mobile and
 * two amounts prefixed by the rupee sign. Tapping a row opens StockTransfer and passes that row's
 * mobile number as the "mobile" extra. The click handler and onBindViewHolder both read list1, so
 * after updateList swaps the list, rows and clicks follow the new data.
 */
package com.pelritix.user.pelritix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UserList_Adapter1 extends
        RecyclerView.Adapter<UserList_Adapter1.ViewHolder> {
    /**
     * Holds the caller's list by reference; updateList replaces it, and rows are redrawn only
     * after a notify call.
     */
    private List<UserList_Model> list1;
    private Context context;

    public UserList_Adapter1(Context context, List<UserList_Model> list) {
        list1 = list;
        this.context = context;
    }

    /**
     * Non-static inner class, so its click listener can read the outer adapter's list1 at tap
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_closing, txt_opening, txt_successid;
        public TextView  txt_mobile, txt_name, txt_username, txt_code,txt_type,txt_stock,txt_dmr;
        Button btn_dispute;
        ImageView img_status, img_share;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_code = itemView.findViewById(R.id.txt_code);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_stock = itemView.findViewById(R.id.txt_stock);
            txt_dmr = itemView.findViewById(R.id.txt_dmr);


            // Open the stock transfer screen for the clicked user
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A row tapped while the list is being swapped has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Context context = v.getContext();
                    Intent intent = new Intent(context, StockTransfer.class);

                    Bundle bundle = new Bundle();
                    // The position is looked up at tap time rather than bind time, so a holder
                    // reused for another row sends that row's number.
                    bundle.putString("mobile", list1.get(getAdapterPosition()).getMobile());



                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });

        }
    }

    @Override
    public UserList_Adapter1.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.userlist_lay1, parent, false);
        return new UserList_Adapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserList_Adapter1.ViewHolder holder, int position) {
        UserList_Model current = list1.get(position);
        holder.txt_name.setText(current.name);
        holder.txt_username.setText(current.acc);
        holder.txt_code.setText(current.code);
        holder.txt_type.setText(current.type);
        holder.txt_mobile.setText(current.mobile);
        // String concatenation with the rupee sign, so a stock of 500 displays as "₹ 500".
        holder.txt_stock.setText("\u20B9 "+current.stock);
        holder.txt_dmr.setText("\u20B9 "+current.dmr);
    }

    public void updateList(List<UserList_Model> list){
        list1 = list;
        // No per-item change data is kept, so every visible row is rebound.
        notifyDataSetChanged();
    }


    @Override
    public int  getItemCount() {
        return list1.size();
    }


}
