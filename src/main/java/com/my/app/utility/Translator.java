/*
 * Fetches a translation over HTTP and shows it in an EditText. translateText builds the URL from
 * Utility's link for the app's language plus the already-encoded text, and clears the output. It
 * then registers a local broadcast receiver and starts a background GET through doAsync. The
 * background task hands the response, or null on failure, to a handler that rebroadcasts it
 * locally under the action name "Translate_Text". The receiver hides the progress dialog,
 * unregisters itself, joins the translated sentences from the JSON array, and writes the result or
 * a failure message into the EditText.
 */
package com.my.app.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.EditText;

import com.app.world.sinhalese.english.translator.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class Translator {

    /**
     * This field is static, so it is shared by every Translator. Each constructor call replaces
     * it.
     */
    private static Activity activity;
    private  EditText meanText;
    private ProgressDialog progressDialog;

    public Translator(Activity _activity, EditText _editTextTranslated, ProgressDialog _progressDialog) {
        activity = _activity;
        meanText = _editTextTranslated;
        progressDialog = _progressDialog;
    }

    //Google translate online without an API.
    public void translateText( String encodedText, boolean isReverse) {
	    // The language key is the lowercased first word of app_name. For example, an app name
	    // beginning with "Assamese" gives "assamese", which is then mapped to "bengali".
	    String language= activity.getString(R.string.app_name).split(" ")[0].toLowerCase();
	    if(language.equals("oriya") || language.equals("assamese") || language.equals("bangladeshi"))
	    	language = "bengali";
        final String ACTION_NAME = "Translate_Text";
        String  HttpURL = "";
        Utility utility = new Utility();
        try {
			// encodedText must already be URL-encoded. If the mapping lookup throws, HttpURL stays
			// "".
			HttpURL =  utility.getLink(language)+encodedText;
			if(isReverse){
				// The reverse link replaces the forward URL. getLink still runs first, so if it
				// throws, the reverse lookup is never reached.
				HttpURL =  utility.getReverseLink(language)+encodedText;
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
        meanText.setText("");
        // A new receiver is registered on every call and is removed only when it handles a
        // Translate_Text broadcast.
        registerBroadcastReciever();
        doAsync(HttpURL, new ResponseHandler() {

            @Override
            public void onResponseAvailable(String serverResponse) {
                if (activity != null) {
                    // LocalBroadcastManager delivers this on the main thread, so the receiver can
                    // update views even though this handler runs on the background thread.
                    sendBroadcast(activity, ACTION_NAME, serverResponse);
                }
            }
        });
    }

    public void registerBroadcastReciever() {

        final IntentFilter filter = new IntentFilter("SERVER_RESPONSE_AVAILABLE");
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);

        BroadcastReceiver translationReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	// The dialog is hidden for every broadcast on this filter, before the action name
            	// is checked.
            	if(progressDialog.isShowing())
        			progressDialog.hide();
                // This default is what appears when the action name does not match, the response
                // is null, or parsing fails.
                String translatedText = "Unable to translate! Please try again later...";
                if (intent.getStringExtra("ACTION_NAME").equals("Translate_Text")) {
                    try {
                        // The receiver unregisters itself before parsing, so a parse failure still
                        // removes it.
                        manager.unregisterReceiver(this);
                        String serverResponse = intent.getStringExtra("SERVER_RESPONSE");
                        if (null != serverResponse) {
                        	Log.e("Output is ", serverResponse);
                        	// Joins the translated text of each sentence. E.g.
                        	// [[["Hola, amigo","Hello, friend",null]]] gives Hola, amigo.
                        	JSONArray sentences = new JSONArray(serverResponse).getJSONArray(0);
                        	StringBuilder translation = new StringBuilder();
                        	for (int i = 0; i < sentences.length(); i++)
                        		translation.append(sentences.getJSONArray(i).getString(0));
                        	translatedText = translation.toString();
                        }
                    } catch (Throwable t) {
                        // Any failure while parsing lands here and leaves the default failure
                        // message in place.
                        Log.e("An Exception occured", t.getLocalizedMessage());
                    }
                }
                meanText.setText(translatedText);
            }
        };
        manager.registerReceiver(translationReciever,filter);
    }

    private static void sendBroadcast(Context context, String actionName, String serverResponse) {
    	Intent intent= new Intent("SERVER_RESPONSE_AVAILABLE");
        intent.putExtra("ACTION_NAME", actionName);
        intent.putExtra("SERVER_RESPONSE", serverResponse);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static abstract class ResponseHandler {
        public abstract void onResponseAvailable(String serverResponse);
    }

    /**
     * Runs the GET on an AsyncTask thread and always calls the handler exactly once. It passes the
     * body on success, and null if the request or BasicResponseHandler throws, for example on an
     * HTTP status of 300 or above.
     */
    public static void doAsync(final String urlString, final ResponseHandler handler) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(urlString);

                    String serverResponse = httpClient.execute(httpGet, new BasicResponseHandler());
                    Log.e("response is ", serverResponse);
                    handler.onResponseAvailable(serverResponse);
                } catch (Exception e) {
                    handler.onResponseAvailable(null);
                }
                return null;
            }
        };
        // The task has no parameters, so the three nulls fill the Void varargs.
        task.execute(null,null,null);
    }
}
