// Stand-in for the Xiaomi sign-in SDK's init callback.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * The stub's Init calls finishInitProcess, then onMiSplashEnd, synchronously.
 */
public interface OnInitProcessListener {
	void finishInitProcess(List<String> loginMethod, int gameConfig);

	void onMiSplashEnd();
}
