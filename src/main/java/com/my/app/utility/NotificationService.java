package com.my.app.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.app.world.sinhalese.english.translator.HomeActivity;
import com.app.world.sinhalese.english.translator.R;
import com.app.world.sinhalese.english.translator.TranslatorActivity;

/**
 * Posts the word-of-the-day notification. It acts only when started with the "notif_game" extra
 * that the launcher's alarm intent carries.
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, so it is guarded before its
		// extras are read.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().containsKey("notif_game")) {
			// The sound is taken from res/raw/notif through an android.resource URI.
			Uri sound = Uri.parse("android.resource://"
					+ getApplicationContext().getPackageName() + "/raw/notif");
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			// The cast requires ic_launcher to be a BitmapDrawable. Any other drawable type throws
			// ClassCastException.
			mBuilder.setLargeIcon(((BitmapDrawable) getApplicationContext()
					.getResources().getDrawable(R.drawable.ic_launcher))
					.getBitmap());
			Utility utility = new Utility();
			String language = getApplicationContext()
					.getString(R.string.app_name).split(" ")[0];
			String word = utility.getRandomWord(language, getApplicationContext());
			// With no word available, no notification is posted.
			if (word == null) {
				stopSelf(startId);
				return super.onStartCommand(intent, flags, startId);
			}
			mBuilder.setContentTitle(getApplicationContext().getString(R.string.title_activity_word_of_day));
			mBuilder.setContentText("Word of the day is - " + word);
			mBuilder.setSound(sound);

			// Creates an explicit intent for an Activity in your app
			Intent translatorIntent = new Intent(getApplicationContext(),
					TranslatorActivity.class);
			// The "wod" extra makes TranslatorActivity show and translate this word as soon as it
			// opens.
			translatorIntent.putExtra("wod", word);
			// The stack builder object will contain an artificial back stack for
			// the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your application to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(HomeActivity.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(translatorIntent);
			// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent gets the new
			// extras, so a tap opens the latest word.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 12345 makes each new notification replace the previous one.
			mNotificationManager.notify(12345, mBuilder.build());

		}

		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}
}
