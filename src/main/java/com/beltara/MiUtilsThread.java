/*
 * A Runnable that holds an Activity and calls MiUtils.login with it when run.
 */
package com.beltara;

import android.app.Activity;

public class MiUtilsThread implements Runnable
{
	final Activity act;

	public MiUtilsThread(Activity activity)
	{
		this.act = activity;
	}

    @Override
    public void run()
    {

    	MiUtils.login(act);

    }
}
