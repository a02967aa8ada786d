package com.pelritix.user.pelritix;

/**
 * Names under which values are stored on the device.
 */
public class AppInfo {
    public static final String login_key = "login_key";
    public static final String OprID = "OprID";
}
