/*
 * Robolectric tests for the daily reward: MyNotificationPublisher.scheduleNotification, the alarm
 * broadcast it sets, and the boot receiver. onlyAlarm asserts that exactly one wakeup alarm stands
 * on the elapsed-realtime clock, due at the given time, and that it broadcasts to
 * MyNotificationPublisher with request code 1127, the same id the reward notification uses. Where
 * scheduling should work, the game activity is started first, because the last test shows no alarm
 * is set once that activity is destroyed.
 */
package dingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationPublisherTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = app.getSystemService(AlarmManager.class);
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	private static ActivityController<AppActivity> startGame() {
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** The one alarm that stands: the reward broadcast, due at the given elapsed time. */
	private PendingIntent onlyAlarm(long dueAt) {
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(dueAt, alarm.getTriggerAtMs());
		ShadowPendingIntent operation = shadowOf(alarm.operation);
		assertTrue(operation.isBroadcast());
		assertEquals(1127, operation.getRequestCode());
		assertEquals(MyNotificationPublisher.class.getName(), operation.getSavedIntent().getComponent().getClassName());
		return alarm.operation;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scheduleClearsTheRewardAndSetsOneAlarm() {
		startGame();
		// Posts a notification under id 1127 so the test can see scheduling cancel it.
		notifications.notify(1127, new Notification());
		MyNotificationPublisher.scheduleNotification(60000);
		assertNull(shadowOf(notifications).getNotification(1127));
		// The clock does not move between these calls, so a single alarm at now plus 5000 shows
		// the 60000 ms alarm was replaced, not added.
		MyNotificationPublisher.scheduleNotification(5000);
		onlyAlarm(SystemClock.elapsedRealtime() + 5000);
	}

	@Test
	public void alarmPostsTheRewardNotification() throws Exception {
		startGame();
		MyNotificationPublisher.scheduleNotification(1000);
		// send fires the broadcast at once instead of waiting for the due time; idle lets the
		// receiver run.
		onlyAlarm(SystemClock.elapsedRealtime() + 1000).send();
		idle();

		Notification reward = shadowOf(notifications).getNotification(1127);
		assertEquals("Daily Reward Ready", reward.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Collect your free reward now!", reward.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("tp4_channel", reward.getChannelId());
		NotificationChannel channel = notifications.getNotificationChannel("tp4_channel");
		assertEquals("TP4 Channel", channel.getName());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
		assertEquals("mipmap", app.getResources().getResourceTypeName(reward.getSmallIcon().getResId()));
		assertNotNull(reward.getLargeIcon());
		assertTrue((reward.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Tapping must bring a running game activity forward rather than stack a new one.
		reward.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	@Test
	public void bootSetsTheSameAlarmADayAhead() {
		// No game activity runs here; boot-completed alone sets the alarm 86400000 ms, that is 24
		// hours, ahead.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		onlyAlarm(SystemClock.elapsedRealtime() + 86400000);
		// Scheduling afterwards still leaves exactly one alarm, so it replaces the boot alarm.
		startGame();
		MyNotificationPublisher.scheduleNotification(1000);
		onlyAlarm(SystemClock.elapsedRealtime() + 1000);
	}

	@Test
	public void noAlarmWithoutTheGameOrForAnotherAction() {
		// Once the game activity is destroyed, scheduling is expected to set nothing, and a
		// package-replaced broadcast sent straight to the boot receiver sets nothing either.
		startGame().destroy();
		MyNotificationPublisher.scheduleNotification(1000);
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setClass(app, MyBootReceiver.class));
		idle();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
