package com.pelritix.user.pelritix;

import android.content.Context;
import android.preference.PreferenceManager;

public class Tools {
    /**
     * The value stored under that name in the app's shared preferences, or "" when there is none.
     * The sign-in, which is not part of this code, stores the login key there.
     */
    public static String getLocalData(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name, "");
    }
}
