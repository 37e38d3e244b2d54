/*
 * Re-arms the reward alarm after the device boots, because alarms do not survive a reboot. It
 * targets MyNotificationPublisher one day later.
 */
package dingo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class MyBootReceiver extends BroadcastReceiver {
	static public int notificationId = 1127;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			// 24 hours after boot.
			long rescheduleLengthMilliseconds = AlarmManager.INTERVAL_DAY;

			Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
			// It uses the same request code, 1127, and the same target as scheduleNotification.
			// With FLAG_CANCEL_CURRENT, this replaces any earlier alarm intent instead of adding a
			// second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			long futureInMillis = SystemClock.elapsedRealtime() + rescheduleLengthMilliseconds;
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
		}
	}

}
