/*
 * Schedules and posts one daily-reward notification. scheduleNotification cancels the notification
 * currently shown and sets a one-shot alarm. When that alarm fires, onReceive builds a
 * high-priority notification that reopens AppActivity on tap. Both paths use id 1127, so a new
 * alarm replaces the pending one and a new notification replaces the shown one.
 */
package dingo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MyNotificationPublisher extends BroadcastReceiver {
	static public int notificationId = 1127;

	static public String CHANNEL_ID = "tp4_channel";
	static public String displayChannelName = "TP4 Channel";

	static public void scheduleNotification(long rescheduleLengthMilliseconds) {

		// Uses the running Cocos2d-x activity as the context; if there is none, nothing is
		// cancelled or scheduled.
		Context context = Cocos2dxActivity.getContext();
		if (context != null) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(notificationId);
			Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			// Elapsed realtime keeps counting during sleep, and the WAKEUP type wakes the device.
			// For example, an argument of 3600000 fires one hour after the call. The alarm fires
			// once and does not repeat.
			long futureInMillis = SystemClock.elapsedRealtime() + rescheduleLengthMilliseconds;
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String title = "Daily Reward Ready";

		String message = "Collect your free reward now!";

		Intent onClickIntent = new Intent(context, AppActivity.class);
		// Brings an existing AppActivity to the front instead of stacking a new instance.
		onClickIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pendingIntentOnClick = PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, displayChannelName, importance);
			// From Android 8.0 on, notifications need a channel. Creating a channel whose id
			// already exists makes no duplicate, so doing this on every broadcast is harmless.
			mNotificationManager.createNotificationChannel(mChannel);

			builder = new NotificationCompat.Builder(context, CHANNEL_ID);
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		} else {
			builder = new NotificationCompat.Builder(context);
			// Before channels existed, urgency comes from the builder priority, which takes effect
			// only from Jelly Bean on.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			}
		}

		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(org.cocos2dx.com.dingogames.tastyplanet4.R.mipmap.ic_launcher);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), org.cocos2dx.com.dingogames.tastyplanet4.R.mipmap.ic_launcher));
		builder.setTicker(message);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);

		builder.setContentIntent(pendingIntentOnClick);

		mNotificationManager.notify(notificationId, builder.build());
	}
}
