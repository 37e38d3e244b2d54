/*
 * Robolectric tests that launch the app as its launcher would and watch the login helpers through
 * the messages logged under the MiUtils tag and the alert dialogs they show. launch resolves the
 * launcher activity from the manifest. log gathers that tag's messages in order. idle moves the
 * paused main looper's clock forward so delayed work runs.
 */
package com.beltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiUtilsTest {

	/** Starts the manifest's launcher activity, as the launcher does. */
	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast is unchecked: the class is whatever the manifest names as the launcher.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its onCreate runs the
		// login helpers.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private static List<String> log() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiUtils")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startInitsAndLogsInThreeSecondsLater() throws Exception {
		long start = SystemClock.uptimeMillis();
		launch();
		assertEquals(List.of("finishInitProcess", "onMiSplashEnd"), log());
		// With start taken from before launch, this stops 1 ms short of the 3000 ms mark, so the
		// success message must not have appeared yet; idling 1 ms more reaches it.
		idle(start + 2999 - SystemClock.uptimeMillis());
		assertEquals(List.of("finishInitProcess", "onMiSplashEnd"), log());
		idle(1);
		assertEquals(List.of("finishInitProcess", "onMiSplashEnd", "登录成功！"), log());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedLoginPromptsUntilALoginSucceeds() throws Exception {
		Activity activity = launch();
		idle(3000);
		// Initialising again without consent is expected to make the next login fail and show the
		// prompt.
		MiUtils.init(activity.getApplication());
		MiUtils.login(activity);

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("提示", shadowOf(prompt).getTitle());
		assertEquals("请先登录小米账号！", shadowOf(prompt).getMessage());
		assertFalse(shadowOf(prompt).isCancelable());
		assertEquals("退出", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

		// While consent is still missing, the positive button must close this prompt and open a
		// fresh one; idle(0) runs the posted work without moving the clock.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(prompt, again);
		assertFalse(prompt.isShowing());
		assertTrue(again.isShowing());

		MiUtils.onUserAgress(activity);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(again.isShowing());
		assertEquals("登录成功！", log().get(log().size() - 1));
	}
}
