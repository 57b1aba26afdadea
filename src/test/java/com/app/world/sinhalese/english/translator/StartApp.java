/*
 * Walks through the app instead of asserting anything: it starts the local TranslateServer, drives
 * launcher, home and translator the same way NavigationTest does, and prints each screen's toolbar
 * titles and text views. The system properties reverse and text choose the direction and the
 * input, with English "good morning" by default. The server is stopped in finally, so port 80 is
 * freed even when a step throws.
 */
package com.app.world.sinhalese.english.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TranslateServer;

/**
 * The app's start under Robolectric, with the stand-in translate server: splash, home, then a
 * translation of -Dtext (English, or Sinhala with -Dreverse=true). Printed screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Boolean.getBoolean reads a system property, so the run goes English to Sinhala unless
		// -Dreverse=true is given.
		boolean reverse = Boolean.getBoolean("reverse");
		TranslateServer server = new TranslateServer().start();
		try {
			Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
			show("Splash", launcher);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Activity home = Robolectric.buildActivity(HomeActivity.class,
					shadowOf(launcher).getNextStartedActivity()).setup().get();
			show("Home", home);
			home.findViewById(reverse ? R.id.buttonToEnglish : R.id.buttonToLanguage).performClick();
			Activity translator = Robolectric.buildActivity(TranslatorActivity.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			show("Translator", translator);
			// translate runs the main looper until the bottom field has text, so the second
			// Translator screen prints the result as well.
			String translation = TranslationTest.translate(translator, System.getProperty("text", "good morning"));
			show("Translator", translator);
			System.out.println("Translation: " + translation);
		} finally {
			server.stop();
		}
	}

	private static void show(String screen, Activity activity) {
		System.out.println("== " + screen);
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first. A Toolbar is printed by its title and not descended into,
	 * and Button and EditText extend TextView, so they print with their class name.
	 */
	private static void print(View view) {
		if (view instanceof Toolbar) {
			System.out.println("  [toolbar] " + ((Toolbar) view).getTitle());
		} else if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
