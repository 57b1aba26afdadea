/*
 * Robolectric tests of how the app is entered and left. The launcher schedules a daily 20:00 alarm
 * aimed at AlarmReceiver with notif_game, stores both translate links in default preferences and
 * opens HomeActivity once the main looper advances a second. Home's two buttons start
 * TranslatorActivity with or without "order". Back and the toolbar arrow first show the
 * interstitial dialog and go home only on the second press. openTranslator chains launcher, home
 * and translator by passing each started Intent to the next buildActivity, and TranslationTest
 * reuses it.
 */
package com.app.world.sinhalese.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.my.app.utility.AlarmReceiver;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the home screen and the ways out of the translator. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** The activity that the launcher's splash and then the home screen's button open. */
	static Activity openTranslator(boolean reverse) {
		// The splash starts HomeActivity only after looper time passes, so getNextStartedActivity
		// would be null without the idleFor.
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Home and translator are built from the Intents actually started, so with reverse true
		// the translator receives the "order" extra exactly as home set it.
		Activity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		home.findViewById(reverse ? R.id.buttonToEnglish : R.id.buttonToLanguage).performClick();
		return Robolectric.buildActivity(TranslatorActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void launchSetsDailyAlarmStoresLinksAndOpensHome() {
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		AlarmManager alarmManager = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
		// Exactly one alarm must exist after the first launch.
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The trigger is read back in the default time zone and must be 20:00, and wait is bounded
		// by one day, so it is the next 20:00 after now; at 21:00 that is tomorrow's.
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(20, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, trigger.get(Calendar.MINUTE));
		long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
		// The broadcast must name AlarmReceiver and carry notif_game=true, which AlarmReceiver
		// copies on to NotificationService.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
		assertTrue(broadcast.getBooleanExtra("notif_game", false));

		// The stored links must have the forms Utility builds for code si: forward with
		// tl=si&sl=en, reverse with tl=en&sl=si.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(launcher);
		assertTrue(preferences.getBoolean("IS_ALARM", false));
		assertTrue(preferences.getString("link", "").contains("tl=si&sl=en"));
		assertTrue(preferences.getString("reverse_link", "").contains("tl=en&sl=si"));

		// Nothing may start before the delay, and once home starts the launcher must be finishing.
		assertNull(shadowOf(launcher).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		// With IS_ALARM still set, a second launch must not schedule again, even though the
		// earlier alarm was cancelled.
		alarmManager.cancel(alarm.operation);
		Robolectric.setupActivity(LauncherActivity.class);
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void homeOpensTranslatorInEachDirection() {
		// Only the started Intents are checked, so a plain setupActivity is enough; the forward
		// Intent must lack "order" altogether, not merely hold false.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.buttonToLanguage).performClick();
		Intent forward = shadowOf(home).getNextStartedActivity();
		assertEquals(TranslatorActivity.class.getName(), forward.getComponent().getClassName());
		assertFalse(forward.hasExtra("order"));
		home.findViewById(R.id.buttonToEnglish).performClick();
		Intent reverse = shadowOf(home).getNextStartedActivity();
		assertEquals(TranslatorActivity.class.getName(), reverse.getComponent().getClassName());
		assertTrue(reverse.hasExtra("order"));
	}

	@Test
	public void backKeyAndToolbarArrowShowAdThenGoHome() {
		// The back key is tried on a forward translator and the toolbar arrow on a reverse one, so
		// both directions are covered.
		final Activity byKey = openTranslator(false);
		assertAdThenHome(byKey, new Runnable() {
			@Override
			public void run() {
				byKey.onBackPressed();
			}
		});
		final Toolbar toolbar = (Toolbar) openTranslator(true).findViewById(R.id.toolbar);
		assertAdThenHome((Activity) toolbar.getContext(), new Runnable() {
			@Override
			public void run() {
				// The arrow is located as an ImageButton child of the toolbar rather than by id.
				for (int i = 0; i < toolbar.getChildCount(); i++) {
					if (toolbar.getChildAt(i) instanceof ImageButton) {
						toolbar.getChildAt(i).performClick();
					}
				}
			}
		});
	}

	/**
	 * The first press must only show the ad dialog, leaving the translator open and starting
	 * nothing; the second press must start HomeActivity and finish the translator. The dialog is
	 * dismissed after the check so it is not left showing.
	 */
	private static void assertAdThenHome(Activity translator, Runnable press) {
		press.run();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(translator.isFinishing());
		assertNull(shadowOf(translator).getNextStartedActivity());
		press.run();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(translator).getNextStartedActivity().getComponent().getClassName());
		assertTrue(translator.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
	}

	@Test
	public void unsupportedLanguageSaysSoAndShowsAd() {
		// Set up directly instead of through the launcher, the translator must toast the
		// unsupported message and show the ad dialog while staying open.
		Activity translator = Robolectric.setupActivity(TranslatorActivity.class);
		assertEquals("Language is not supported. Please contact us.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(translator.isFinishing());
	}
}
