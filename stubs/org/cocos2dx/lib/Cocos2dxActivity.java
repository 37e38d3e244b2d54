// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: an Activity whose
// getContext() gives the running Cocos2dx activity, and null while none runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Destroying an instance other than the latest created leaves getContext on the latest.
 */
public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	@Override
	protected void onDestroy() {
		if (sContext == this) {
			sContext = null;
		}
		super.onDestroy();
	}
}
