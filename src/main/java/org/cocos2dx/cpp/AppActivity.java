/*
 * After the engine activity's own onCreate, passes the application to MiUtils.init, then this
 * activity to MiUtils.onUserAgress and MiUtils2.login2, in that order.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.beltara.MiUtils;
import com.beltara.MiUtils2;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: sets the Xiaomi login helpers going once the engine's activity is up.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiUtils.init(getApplication());
		MiUtils.onUserAgress(this);
		MiUtils2.login2(this);
	}
}
