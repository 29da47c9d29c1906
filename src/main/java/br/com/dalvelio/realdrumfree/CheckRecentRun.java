/*
 * Reminds the user to come back after five days in which no recent run is recorded. On each
 * creation the service reads an enabled flag and a last-run time from its own private preferences
 * file. It posts a notification when that time is older than the delay, sets an alarm to start
 * itself again after the same delay, and then stops. Each run sets the next alarm, so the check
 * repeats every five days without the service staying alive.
 */
package br.com.dalvelio.realdrumfree;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.format.DateUtils;

public class CheckRecentRun extends Service
{
	/**
	 * Five days in milliseconds (432,000,000); used both as the inactivity threshold and as the
	 * interval between checks.
	 */
	private static long inactivityDelay = DateUtils.DAY_IN_MILLIS * 5;
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		// The file name is the package name plus a suffix, so these keys are kept apart from the
		// app's other preferences.
		SharedPreferences prefs = getSharedPreferences(getPackageName() + ".checkrecentrun", Context.MODE_PRIVATE);

		if(prefs.getBoolean("enabled", true))
		{
			// A missing lastRun defaults to Long.MAX_VALUE, which is never below the threshold, so
			// no reminder is shown. Example: a run six days ago is older than now minus five days
			// and notifies; one four days ago does not.
			if(prefs.getLong("lastRun", Long.MAX_VALUE) < System.currentTimeMillis() - inactivityDelay)
			{
				//do the notification
				showNotification();
			}
		}
		
		// The next run is scheduled even when the check is disabled, so the alarm chain continues
		// and picks up the flag if it is turned back on.
		scheduleNextRun();
		stopSelf();
	}
	
	@Override
	public IBinder onBind(Intent intent) { return null;}
	
	public void scheduleNextRun()
	{
		// FLAG_CANCEL_CURRENT drops any earlier intent with request code 131313, so only one check
		// alarm stays pending.
		PendingIntent checkIntent = PendingIntent.getService(this, 131313,
				new Intent(this, CheckRecentRun.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + inactivityDelay,
				checkIntent);
	}
	
	public void showNotification()
	{
		// Each string resource is a format pattern that takes the app name as its argument.
		String title = String.format(getString(R.string.notification_we_miss_you), getString(R.string.app_name));
		String content = String.format(getString(R.string.notification_please_play), getString(R.string.app_name));
		String ticker = String.format(getString(R.string.notification_please_comeback), getString(R.string.app_name));
		
		Intent notificationIntent = new Intent(this, RealDrumActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 131314,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(this);
		
		// Auto-cancel removes the notification once the user taps it.
		builder.setAutoCancel(true);
		
		Notification notification = builder
				.setContentIntent(contentIntent)
				.setContentTitle(title)
				.setContentText(content)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.notification)
				.setTicker(ticker)
				.setWhen(System.currentTimeMillis()).getNotification();
		
		

		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// A fixed id means a new reminder replaces any earlier one that is still shown.
		notificationManager.notify(131315, notification);
	}
}
