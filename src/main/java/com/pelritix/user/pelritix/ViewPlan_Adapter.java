/*
 * Lists recharge offers in a RecyclerView, one row per RechargeViewOffers_Contacts, showing its
 * amount, description and validity. updateList swaps the whole backing list and redraws every row.
 * Tapping a row opens the Recharge screen with that row's key, category, number, amount, operator
 * id, operator name and circle as string extras. Binding and taps both read the same list field,
 * so after a swap taps resolve against the new list.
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

public class ViewPlan_Adapter extends RecyclerView.Adapter<ViewPlan_Adapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, and each tap looks its row up here at click time
     * rather than capturing it at bind time.
     */
    protected List<RechargeViewOffers_Contacts> list1;
    private Context context;

    public ViewPlan_Adapter(Context context, List<RechargeViewOffers_Contacts> list) {
        list1 = list;
        this.context = context;
    }

    @Override
    public ViewPlan_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_plan_row,parent,false);

        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewPlan_Adapter.ViewHolder holder, int position) {
        RechargeViewOffers_Contacts current = list1.get(position);

        // An amount of "199" is shown as "₹ 199".
        holder.txt_amount.setText("₹ "+current.amount);
        holder.txt_description.setText(current.description);
        holder.txt_validity.setText(current.validity);

    }

    public void updateList(List<RechargeViewOffers_Contacts> list){
        list1 = list;
        // Every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_amount, txt_description, txt_validity;
        Button btn_dispute;
        ImageView img_status,opr_img;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_validity = itemView.findViewById(R.id.txt_validity);

            // The listener is set once per holder, and because holders are recycled across
            // positions, the row is found from getAdapterPosition when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped while the list is being swapped has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    Context c = v.getContext();
                    Intent intent = new Intent(c, Recharge.class);
                    //--Pass Value ----------------------------------------
                    Bundle b = new Bundle();
                    // The keys written here are the ones Recharge reads, and the operator id
                    // travels under "imgid".
                    b.putString("key", list1.get(getAdapterPosition()).getKey());
                    b.putString("category", list1.get(getAdapterPosition()).getCat());
                    b.putString("num", list1.get(getAdapterPosition()).getNumber());
                    b.putString("amt", list1.get(getAdapterPosition()).getRechAmount());
                    b.putString("imgid", list1.get(getAdapterPosition()).getOprID());
                    b.putString("oprname", list1.get(getAdapterPosition()).getOprName());
                    b.putString("circle", list1.get(getAdapterPosition()).getCircle());
                    intent.putExtras(b);
                    c.startActivity(intent);
                }
            });
        }
    }
}
