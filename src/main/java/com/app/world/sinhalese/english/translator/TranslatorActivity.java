/*
 * Lets the user type text and translate it through Translator, in either the forward direction or
 * the reverse direction to English. The launching intent picks the mode. An "order" extra selects
 * the reverse direction. A "wod" extra fills in the word of the day and translates it at once in
 * the forward direction. With neither extra, the activity starts in the forward direction. Both
 * paths first check connectivity and that the text is not empty. A banner ad and an interstitial
 * are loaded up front. The back button shows the interstitial on its first press and actually
 * leaves to HomeActivity on the next one.
 */
package com.app.world.sinhalese.english.translator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.my.app.utility.Translator;

import java.net.URLEncoder;

public class TranslatorActivity extends AppCompatActivity {

	Toolbar toolbar;
	EditText word, meaning;
	Button bTranslation, bClear;
	private ProgressDialog progressBar;

	/**
	 * Set only by the "order" extra. It chooses both the button label and the direction passed to
	 * translateText.
	 */
	boolean isReverse = false;

	private InterstitialAd interstitial;

	/**
	 * Makes the first back press show the interstitial and the next one navigate away.
	 */
	private boolean isAdShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translator);
		initToolBar();
		word = (EditText) findViewById(R.id.eTextTop);
		meaning = (EditText) findViewById(R.id.eTextBottom);
		bTranslation = (Button) findViewById(R.id.buttonTranslate);
		bClear = (Button) findViewById(R.id.buttonClear);
		// The custom font is applied to the result field only when the font_file string resource
		// is exactly "true".
		if (getString(R.string.font_file).equals("true")) {
			Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
			meaning.setTypeface(custom_font);
		}
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("Loading translator ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The translator writes its result into the meaning field and hides progressBar when a
		// response arrives, so the dialog must be shown before each translateText call.
		final Translator translator = new Translator(this, meaning, progressBar);
		// The fields are cleared before the intent is read, so the word of the day set below stays
		// visible.
		clearEditText();
		bClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clearEditText();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Add ad to layout
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);

		// Initialize interstitial ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_interstial_id));
		interstitial.loadAd(adRequest);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		String link = null;
		Intent intent = getIntent();
		// The link read here is only checked for presence. Translator builds the real request URL
		// itself from Utility.
		if (intent.hasExtra("order")) {
			isReverse = true;
			link = preferences.getString("reverse_link", null);
		} else if (intent.hasExtra("wod")) {
			link = preferences.getString("link", null);
			word.setText(intent.getStringExtra("wod"));
			if (!isConnectedToInternet(this)) {
				Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
			} else {
				String _word = intent.getStringExtra("wod");
				if (_word == null || _word.isEmpty()) {
					Toast.makeText(this, "Please enter a valid text", Toast.LENGTH_SHORT).show();
				} else {
					progressBar.show();
					// The text is URL-encoded with the platform default encoding because
					// Translator appends it straight onto the link.
					translator.translateText(URLEncoder.encode(_word.trim()), false);
				}
			}
		} else {
			link = preferences.getString("link", null);
		}
		// A missing link means no mapping was cached for this language.
		if (link == null) {
			Toast.makeText(this, "Language is not supported. Please contact us.", Toast.LENGTH_LONG)
					.show();
			// This goes through the same back path as the toolbar, so with isAdShown still false
			// it shows the interstitial.
			onBackPressed();
		}
		if (isReverse) {
			bTranslation.setText("To English");
		} else
			bTranslation.setText("To " + getString(R.string.app_name).split(" ")[0]);

		bTranslation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isConnectedToInternet(TranslatorActivity.this)) {
					Toast.makeText(TranslatorActivity.this, "Please connect to internet",
							Toast.LENGTH_SHORT).show();
				} else {
					// The text is trimmed before the emptiness check, so input made only of spaces
					// is rejected.
					String _word = word.getText().toString().trim();
					if (_word == null || _word.isEmpty()) {
						Toast.makeText(TranslatorActivity.this, "Please enter a valid text",
								Toast.LENGTH_SHORT).show();
					} else {
						progressBar.show();
						translator.translateText(
								URLEncoder.encode(word.getText().toString().trim()), isReverse);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (isAdShown == false) {
			isAdShown = true;
			interstitial.show();
		} else {
			// The system back is followed by an explicit start of HomeActivity with a slide
			// animation, so leaving always lands on the home screen.
			super.onBackPressed();
			Intent i = new Intent(TranslatorActivity.this, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		}

	}

	public void initToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout
														// to the toolbar
														// object
		toolbar.setTitle("Home"); // Setting toolbar
									// title
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with
										// setSupportActionBar() call

		toolbar.setNavigationIcon(R.drawable.icon_back);

		toolbar.setLogo(R.drawable.ic_launcher);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void clearEditText() {
		word.setText("");
		meaning.setText("");
	}

	/**
	 * Returns true only when an active network reports that it is connected. This does not prove
	 * that the translation server can be reached.
	 */
	public static boolean isConnectedToInternet(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
