/*
 * Robolectric tests of translating and of the word of the day, against one TranslateServer on port
 * 80 that all tests of the class share. Each translation is asynchronous: translate fills the top
 * field, clicks the button and polls through awaitText until the bottom field fills. The
 * notification test follows the chain from the launcher's alarm through AlarmReceiver and
 * NotificationService to the notification, whose tap Intent opens TranslatorActivity.
 */
package com.app.world.sinhalese.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.my.app.utility.NotificationService;
import com.my.app.utility.Utility;

import java.io.IOException;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TranslateServer;

/** Translation both ways, Clear, their error paths and the word of the day. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	/**
	 * Started once for the class; errorPathsSayWhatWentWrong stops it and restarts it in a finally
	 * block, so later tests still find it listening.
	 */
	static TranslateServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new TranslateServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the field shows text, for ten seconds at most. */
	static String awaitText(TextView field) throws InterruptedException {
		// The result arrives asynchronously, so each round idles the main looper to run posted
		// work and then sleeps. 500 rounds of 20 ms make the ten-second cap, after which whatever
		// is shown, possibly empty, is returned.
		for (int i = 0; i < 500 && field.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return field.getText().toString();
	}

	/** Types the text, presses the translate button and returns what the bottom field shows. */
	static String translate(Activity translator, String text) throws InterruptedException {
		((EditText) translator.findViewById(R.id.eTextTop)).setText(text);
		// awaitText returns at the first non-empty text, so consecutive translations in one test
		// depend on the bottom field being empty again once the click is handled.
		translator.findViewById(R.id.buttonTranslate).performClick();
		return awaitText((TextView) translator.findViewById(R.id.eTextBottom));
	}

	@Test
	public void translatesEnglishToSinhalaInBundledFont() throws Exception {
		Activity translator = NavigationTest.openTranslator(false);
		assertEquals("To Sinhalese", ((TextView) translator.findViewById(R.id.buttonTranslate)).getText());
		// The server maps word by word and keeps trailing punctuation: "Good morning, friend"
		// gives good→හොඳ, "morning," → උදේ plus the comma, friend→යාළුවා.
		assertEquals("හොඳ උදේ", translate(translator, "Good morning"));
		assertEquals("හොඳ උදේ, යාළුවා", translate(translator, "Good morning, friend"));
		EditText top = (EditText) translator.findViewById(R.id.eTextTop);
		EditText bottom = (EditText) translator.findViewById(R.id.eTextBottom);
		// Sinhala output must use a typeface different from the English input field's.
		assertNotEquals(top.getTypeface(), bottom.getTypeface());
	}

	@Test
	public void translatesSinhalaToEnglish() throws Exception {
		Activity translator = NavigationTest.openTranslator(true);
		assertEquals("To English", ((TextView) translator.findViewById(R.id.buttonTranslate)).getText());
		// English words are lower-cased before lookup, but reverse lookups are exact: මගේ→my,
		// පොත→book.
		assertEquals("my book", translate(translator, "මගේ පොත"));
	}

	@Test
	public void clearEmptiesBothFields() throws Exception {
		Activity translator = NavigationTest.openTranslator(false);
		translate(translator, "water");
		translator.findViewById(R.id.buttonClear).performClick();
		assertEquals("", ((TextView) translator.findViewById(R.id.eTextTop)).getText().toString());
		assertEquals("", ((TextView) translator.findViewById(R.id.eTextBottom)).getText().toString());
	}

	@Test
	public void errorPathsSayWhatWentWrong() throws Exception {
		Activity translator = NavigationTest.openTranslator(false);
		// Whitespace-only input must be refused by a toast, with no ad dialog.
		translate(translator, "   ");
		assertEquals("Please enter a valid text", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// With the server down the request fails, and the failure text must appear in the bottom
		// field instead of a translation.
		server.stop();
		try {
			assertEquals("Unable to translate! Please try again later...", translate(translator, "water"));
		} finally {
			server.start();
		}

		// With no active network only the toast is checked, not the bottom field.
		ConnectivityManager connectivity = (ConnectivityManager) translator
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		translate(translator, "water");
		assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordOfTheDayGoesFromAlarmToTranslation() throws Exception {
		Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
		AlarmManager alarmManager = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
		// Sending the alarm's PendingIntent and idling the looper delivers the broadcast to
		// AlarmReceiver, whose started service Intent is then read from the application.
		shadowOf(alarmManager).getScheduledAlarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Application application = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(application).getNextStartedService();
		assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("notif_game", false));
		// The service is built from that exact Intent so it sees notif_game, and the notification
		// is then looked up under id 12345.
		Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(12345);
		assertEquals("Word of the day", notification.extras.getString(Notification.EXTRA_TITLE));
		String text = notification.extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text.startsWith("Word of the day is - "));
		// The word after the fixed prefix must belong to words_sinhalese, the array
		// Utility.getRandomWord resolves for "Sinhalese".
		String word = text.substring("Word of the day is - ".length());
		assertTrue(Arrays.asList(application.getResources().getStringArray(R.array.words_sinhalese))
				.contains(word));

		// The last saved Intent of the tap opens the translator, which must prefill the word and
		// translate it on its own; the expected result comes from the server's own
		// English-to-Sinhala mapping.
		Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
		Activity translator = Robolectric.buildActivity(TranslatorActivity.class, tap[tap.length - 1])
				.setup().get();
		assertEquals(word, ((TextView) translator.findViewById(R.id.eTextTop)).getText().toString());
		assertEquals(server.translate(word, true),
				awaitText((TextView) translator.findViewById(R.id.eTextBottom)));
	}

	@Test
	public void noWordOfTheDayWithoutFlagOrWordList() {
		Application application = RuntimeEnvironment.getApplication();
		// A start Intent without notif_game must post no notification. For "English",
		// getIdentifier finds no words_english array and returns 0, so getRandomWord must return
		// null.
		Robolectric.buildService(NotificationService.class, new Intent(application, NotificationService.class))
				.create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
		assertNull(new Utility().getRandomWord("English", application));
	}
}
