/*
 * Shows a splash screen, does one-time setup in the default shared preferences, and then moves on
 * to HomeActivity. On the first launch it schedules a repeating daily alarm at 20:00 and records
 * that with the IS_ALARM flag. It also stores the "link" and "reverse_link" values for the app's
 * language, which TranslatorActivity later reads. After a one-second delay it starts HomeActivity
 * and finishes itself.
 */
package com.app.world.sinhalese.english.translator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.my.app.utility.AlarmReceiver;
import com.my.app.utility.Utility;

import java.util.Calendar;

import org.json.JSONException;

public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		Utility utility = new Utility();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor prefEditor = preferences.edit();
		// Alarm code
		if (preferences.getBoolean("IS_ALARM", false) == false) {// ALARM is not
																	// setup
			// Set the alarm here.
			Calendar calendar = Calendar.getInstance();
			// Example: at 21:15 the date moves to tomorrow, so the alarm first fires tomorrow at
			// 20:00:00. At 19:30 it stays today.
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 20) { // already past 20:00 today
				calendar.add(Calendar.DATE, 1);
			}

			calendar.set(Calendar.HOUR_OF_DAY, 20);
			calendar.set(Calendar.MINUTE, 00);
			calendar.set(Calendar.SECOND, 0);

			Intent myIntent = new Intent(LauncherActivity.this,
					AlarmReceiver.class);
			// NotificationService only posts its word-of-the-day notification when this key is
			// present.
			myIntent.putExtra("notif_game", true);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					LauncherActivity.this, 0, myIntent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// repeats daily at 20:00
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pendingIntent);
			// Once this flag is saved, later launches skip the scheduling block and the alarm is
			// not registered twice.
			prefEditor.putBoolean("IS_ALARM", true);
			prefEditor.commit();
		}
		// The link is looked up only while none is stored. If getLink throws, nothing is put and
		// the commit writes nothing, so the next launch tries again.
		if (preferences.getString("link", null) == null) {
			try {
				prefEditor.putString("link", utility.getLink(getString(R.string.app_name)
						.split(" ")[0]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prefEditor.commit();
		}
		if (preferences.getString("reverse_link", null) == null) {
			try {
				prefEditor.putString("reverse_link",
						utility.getReverseLink(getString(R.string.app_name).split(" ")[0]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prefEditor.commit();
		}
		// Waits 1000 ms on the main thread. Calling finish afterwards keeps the splash screen out
		// of the back stack.
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				Intent i = new Intent(LauncherActivity.this, HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		}, 1000);
	}
}
