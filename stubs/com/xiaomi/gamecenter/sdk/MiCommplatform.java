// Stand-in for the Xiaomi game center sign-in SDK, which is not rebuilt here. It keeps the state
// that the real service would: Init, then the user's consent, before a login can succeed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

/**
 * Here Init and miLogin call their listeners at once; login gives 0 only after Init, then
 * onUserAgreed, else -102.
 */
public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	private static boolean needCheckPayment = true;

	private Context application;
	private boolean userAgreed;

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void setNeedCheckPayment(boolean needCheck) {
		needCheckPayment = needCheck;
	}

	/** Initialises the SDK for this application; consent must be given again after it. */
	public static void Init(Context application, MiAppInfo appInfo, OnInitProcessListener listener) {
		instance.application = application;
		instance.userAgreed = false;
		listener.finishInitProcess(Collections.<String>emptyList(), 0);
		listener.onMiSplashEnd();
	}

	public void onUserAgreed(Activity activity) {
		userAgreed = true;
	}

	/** Answers 0 with an account once Init has run and consent was given, else -102. */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (application != null && userAgreed) {
			listener.finishLoginProcess(0, new MiAccountInfo());
		} else {
			listener.finishLoginProcess(-102, null);
		}
	}
}
