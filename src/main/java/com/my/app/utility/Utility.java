package com.my.app.utility;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Language helpers: the translate server's language codes, the translate links of a language and
 * the word of the day.
 */
public class Utility {

	private static final String TRANSLATE_LINK = "http://translate.googleapis.com/translate_a/single?client=gtx";

	/** Lower-cased language names mapped to the translate server's language codes. */
	private JSONObject languageMapping;

	public Utility() {
		Map<String, String> codes = new HashMap<String, String>();
		codes.put("sinhalese", "si");
		codes.put("bengali", "bn");
		languageMapping = new JSONObject(codes);
	}

	/** The English to language link; throws JSONException for a language without a code. */
	public String getLink(String language) throws JSONException {
		return TRANSLATE_LINK + "&tl=" + languageMapping.getString(language.toLowerCase())
				+ "&sl=en&dt=t&q=";
	}

	/** The language to English link; throws JSONException for a language without a code. */
	public String getReverseLink(String language) throws JSONException {
		return TRANSLATE_LINK + "&tl=en&sl=" + languageMapping.getString(language.toLowerCase())
				+ "&dt=t&q=";
	}

	/**
	 * A random English word from the string array words_ + language (lower-cased), or null when
	 * the language has no word list.
	 */
	public String getRandomWord(String language, Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("words_" + language.toLowerCase(), "array",
				context.getPackageName());
		if (id == 0) {
			return null;
		}
		String[] words = resources.getStringArray(id);
		return words[new Random().nextInt(words.length)];
	}
}
