/*
 * Runs MiUtils.login on the calling thread's looper 3000 ms after login2.
 */
package com.beltara;

import android.app.Activity;
import android.os.Handler;

public class MiUtils2 {

    public static void login2(Activity activity) {

        new Handler().postDelayed(new MiUtilsThread(activity), 3000);
    }
}
