// Stand-in for the translate server that Translator calls (translate.googleapis.com, mapped to a
// loopback address by stubs/hosts). It translates word by word between English and Sinhala from
// the small word list below, keeps unknown words and punctuation, and answers in the server's
// JSON form.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

	private static final String[] WORDS = { "hello", "ආයුබෝවන්", "water", "වතුර", "food", "කෑම",
			"friend", "යාළුවා", "house", "ගෙදර", "mother", "අම්මා", "father", "තාත්තා", "love",
			"ආදරය", "book", "පොත", "moon", "හඳ", "tree", "ගස", "rice", "බත්", "good", "හොඳ",
			"morning", "උදේ", "day", "දවස", "i", "මම", "you", "ඔබ", "my", "මගේ", "eat", "කනවා" };

	private final Map<String, String> toSinhala = new HashMap<String, String>();
	private final Map<String, String> toEnglish = new HashMap<String, String>();
	private HttpServer server;

	public TranslateServer() {
		for (int i = 0; i < WORDS.length; i += 2) {
			toSinhala.put(WORDS[i], WORDS[i + 1]);
			toEnglish.put(WORDS[i + 1], WORDS[i]);
		}
	}

	/** Listens on port 80 of the address that the hosts file gives the server's name. */
	public TranslateServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(
				InetAddress.getByName("translate.googleapis.com"), 80), 0);
		server.createContext("/translate_a/single", this::answer);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String source = query.get("q");
		String translation = translate(source, "en".equals(query.get("sl")));
		byte[] body = ("[[[\"" + json(translation) + "\",\"" + json(source)
				+ "\",null,null,1]],null,\"" + json(query.get("sl")) + "\"]").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Word by word from English to Sinhala, or back; unknown words are kept. */
	public String translate(String text, boolean fromEnglish) {
		StringBuilder translation = new StringBuilder();
		for (String word : text.trim().split("\\s+")) {
			String bare = word.replaceAll("[,.!?]+$", "");
			String found = fromEnglish ? toSinhala.get(bare.toLowerCase()) : toEnglish.get(bare);
			translation.append(translation.length() > 0 ? " " : "")
					.append(found != null ? found + word.substring(bare.length()) : word);
		}
		return translation.toString();
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
