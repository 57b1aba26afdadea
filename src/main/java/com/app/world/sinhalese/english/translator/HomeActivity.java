/*
 * Shows two buttons labelled with the language name, taken from the first word of app_name, and
 * each button starts TranslatorActivity. Only the language-to-English button adds the boolean
 * extra "order", so the translator tells the direction by whether the extra is there.
 */
package com.app.world.sinhalese.english.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Home screen: the user chooses the direction, and TranslatorActivity opens in it ("order" for
 * language to English).
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The app name is split on single spaces and its first word is kept; for an app name
		// "Bengali Translator" this gives "Bengali".
		String language = getString(R.string.app_name).split(" ")[0];

		Button toLanguage = (Button) findViewById(R.id.buttonToLanguage);
		toLanguage.setText("English to " + language);
		toLanguage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeActivity.this, TranslatorActivity.class));
			}
		});

		Button toEnglish = (Button) findViewById(R.id.buttonToEnglish);
		toEnglish.setText(language + " to English");
		toEnglish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(HomeActivity.this, TranslatorActivity.class);
				// The reverse direction is marked by the extra being present, while the forward
				// button leaves it out entirely, which NavigationTest checks with hasExtra.
				i.putExtra("order", true);
				startActivity(i);
			}
		});
	}
}
