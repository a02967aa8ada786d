package com.pelritix.user.pelritix;

import android.content.Context;

import java.util.List;

/**
 * ViewPlan_Adapter's rows and taps for DTH plans, which show the plan name where a mobile plan
 * shows its validity.
 */
public class DTHViewPlan_Adapter extends ViewPlan_Adapter {
    public DTHViewPlan_Adapter(Context context, List<RechargeViewOffers_Contacts> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(ViewPlan_Adapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.txt_validity.setText(list1.get(position).plan_name);
    }
}
