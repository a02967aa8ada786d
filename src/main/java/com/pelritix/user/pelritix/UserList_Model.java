package com.pelritix.user.pelritix;

/**
 * One user of this account, as the user list gives it.
 */
public class UserList_Model {
    public String name, acc, code, type, mobile, stock, dmr;

    public String getMobile() {
        return mobile;
    }
}
