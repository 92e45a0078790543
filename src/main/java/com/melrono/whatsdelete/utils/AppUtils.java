package com.melrono.whatsdelete.utils;

import android.content.Context;

/**
 * Keeps a context for code that has none at hand.
 */
public class AppUtils {
    private static Context context;

    public static void init(Context context) {
        AppUtils.context = context;
    }
}
