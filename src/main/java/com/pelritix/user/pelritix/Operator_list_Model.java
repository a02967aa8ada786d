package com.pelritix.user.pelritix;

/**
 * One operator of a category, as load_opr lists it.
 */
public class Operator_list_Model {
    public String operator, imgid, status, category;
}
