package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the outside card-recognition service (https://bcr2.intsig.net/BCRService/BCR_VCF2),
 * which cannot be had here. An HTTPS server on 127.0.0.1:443 with a self-signed certificate for
 * bcr2.intsig.net, from stubs/card/card.jks (store and key password "cardpass"); the app's fixed
 * address reaches it through the JVM settings in stubs/card/README.md (hosts file, trust store).
 * A POST whose multipart body holds the card photo as a file part gets the card back as vCard 3.0
 * text. No picture can be read here, so every readable photo is answered with the one card of
 * data.json's "card"; a request without a readable image gets HTTP 400, the upload failure the app
 * handles (it opens the camera again).
 */
public final class CardServer {

	public static final String PATH = "/BCRService/BCR_VCF2";
	private static final String PASSWORD = "cardpass";
	private static HttpsServer running;
	private static SSLContext ssl;

	/** Starts the service, or does nothing when it is already running. */
	public static synchronized void start() throws Exception {
		if (running != null) return;
		final JsonObject card = new Store(new File(System.getProperty("stubserver.data", "stubs/server/data.json")))
				.data().getAsJsonObject("card");
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		https.createContext(PATH, ex -> {
			byte[] image = image(ex);
			if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null) {
				send(ex, 400, "text/plain", "no card image");
			} else {
				send(ex, 200, "text/x-vcard", vcard(card));
			}
		});
		https.start();
		running = https;
	}

	/**
	 * TLS with the key and certificate of stubs/card/card.jks, which names bcr2.intsig.net and 127.0.0.1,
	 * for this service and for the https side of {@link StubServer}.
	 */
	static synchronized SSLContext ssl() throws Exception {
		if (ssl == null) {
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream("stubs/card/card.jks")) {
				ks.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD.toCharArray());
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
		}
		return ssl;
	}

	/** The card record as the service's vCard: name, company, title, mobile, landline, email, work address. */
	static String vcard(JsonObject c) {
		return "BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + esc(c, "name") + ";;;;\r\nFN:" + esc(c, "name")
				+ "\r\nORG:" + esc(c, "company") + "\r\nTITLE:" + esc(c, "title")
				+ "\r\nTEL;TYPE=CELL,VOICE:" + esc(c, "mobile") + "\r\nTEL;TYPE=WORK,VOICE:" + esc(c, "tel") + "\r\nEMAIL;TYPE=INTERNET:" + esc(c, "email")
				+ "\r\nADR;TYPE=WORK:;;" + esc(c, "address") + ";;;;\r\nEND:VCARD\r\n";
	}

	private static String esc(JsonObject c, String key) {
		return Store.s(c, key).replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,");
	}

	/** The bytes of the request's first multipart file part, null when it has none or it is empty. */
	private static byte[] image(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (!m.find()) return null;
		// ISO-8859-1 maps each byte to one char, so string positions are byte positions
		String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
		String delim = "--" + m.group(1);
		for (int pos = body.indexOf(delim); pos >= 0;) {
			int next = body.indexOf(delim, pos + delim.length());
			int headEnd = body.indexOf("\r\n\r\n", pos);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			if (body.substring(pos, headEnd).contains("filename=") && next - 2 > headEnd + 4) {
				return Arrays.copyOfRange(buf.toByteArray(), headEnd + 4, next - 2);
			}
			pos = next;
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
