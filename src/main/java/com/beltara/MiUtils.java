/*
 * Wraps the Xiaomi game center SDK: init sets the app credentials and starts SDK setup, and login
 * starts Xiaomi sign-in. Any login result other than 0 opens a dialog that cannot be dismissed.
 * Its Login button calls login again and its Exit button ends the process, so the game keeps
 * asking until sign-in succeeds or the user quits.
 */
package com.beltara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiUtils
{
    private static String TAG = "MiUtils";

    public static void init(Application application)
    {
        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId("YOUR_MI_APP_ID");
        miAppInfo.setAppKey("YOUR_MI_APP_KEY");

        MiCommplatform.setNeedCheckPayment(false);

        // The listener only logs the finish and splash-end callbacks; nothing in this class waits
        // on either of them.
        MiCommplatform.Init(application, miAppInfo, new OnInitProcessListener()
        {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig)
            {
                Log.e(TAG,"finishInitProcess");
            }

            @Override
            public void onMiSplashEnd()
            {
                Log.e(TAG,"onMiSplashEnd");
            }
        });
    }

    public static void onUserAgress(final Activity activity) {
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    private static void exit(final Activity activity)
    {
        // Dialogs must be built and shown on the UI thread. runOnUiThread runs the block at once
        // when already there and posts it otherwise, so exit works from whichever thread delivers
        // the login result.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Because it is not cancelable, back presses and outside taps cannot close it, and
                // the user must pick 退出 (exit) or 登录 (login).
                builder.setCancelable(false);
                builder.setMessage("请先登录小米账号！");
                builder.setTitle("提示");
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Ends the whole process at once, without normal activity teardown.
                        System.exit(0);
                    }

                });
                builder.setPositiveButton("登录", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Starts sign-in again, and another nonzero result reopens this dialog.
                        login(activity);
                    }

                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    public static void login(final Activity activity)
    {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener()
        {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo)
            {
                // Only code 0 counts as success. Every other code shows the exit dialog, including
                // the three named ones, which log "in progress", "failed" and "cancelled". For
                // example, -12 logs the cancel message and then calls exit.
                switch (code)
                {
                    case -18006:
                        Log.e(TAG, "登录进行中！");
                        exit(activity);
                        break;
                    case -102:
                        Log.e(TAG, "登录失败！");
                        exit(activity);
                        break;
                    case -12:
                        Log.e(TAG, "登录取消！");
                        exit(activity);
                        break;
                    case 0:
                        Log.e(TAG, "登录成功！");
                        break;
                    default:
                        Log.e(TAG, "登录失败！");
                        exit(activity);
                }
            }
        });
    }
}
