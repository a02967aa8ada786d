package com.pelritix.user.pelritix;

/**
 * One plan or offer row, with the number, category, operator and circle it was fetched for.
 */
public class RechargeViewOffers_Contacts {
    public String amount, description, validity, plan_name, num, cat, opr_name, opr_id, circle, key;

    public String getKey() {
        return key;
    }

    public String getCat() {
        return cat;
    }

    public String getNumber() {
        return num;
    }

    public String getRechAmount() {
        return amount;
    }

    public String getOprID() {
        return opr_id;
    }

    public String getOprName() {
        return opr_name;
    }

    public String getCircle() {
        return circle;
    }
}
