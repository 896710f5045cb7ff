// Stand-in for the app's API server and for the ad server of ImageAds, both on one port of this
// machine (80 unless told otherwise, as the ad URLs name no port). POST /JSON/ takes the API calls:
// it checks the AuthHeader's authKey, sha1(userId + sysId + apiKey), then answers GetAll with the
// catalogue in data/catalogue.json (its thumbnail paths turned into URLs on this server) and
// Download with the bytes of the named file in data/videos. Any other path is a file of data/www:
// the thumbnails, and the ad server's getAdLink.php and AD.jpg.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

	public static HttpServer start(int port, final String apiKey, final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				byte[] body;
				try {
					String path = exchange.getRequestURI().getPath();
					if (path.equals("/JSON/")) {
						JSONObject query = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
						JSONObject auth = query.getJSONObject("AuthHeader");
						String expected = sha1(auth.getString("userId") + auth.getString("sysId") + apiKey);
						if (!expected.equals(auth.getString("authKey"))) {
							status = 401;
							body = "{\"error\": \"Invalid authKey\"}".getBytes("UTF-8");
						} else if (query.has("GetAll")) {
							JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(new File(data, "catalogue.json").toPath()), "UTF-8"));
							String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
							for (int i = 0; i < catalogue.length(); i++) {
								JSONObject video = catalogue.getJSONObject(i);
								video.put("thumbLow", base + video.getString("thumbLow"));
								video.put("thumbMid", base + video.getString("thumbMid"));
							}
							body = catalogue.toString().getBytes("UTF-8");
						} else {
							String videoFile = new File(query.getJSONObject("Download").getString("videoFile")).getName();
							body = Files.readAllBytes(new File(data, "videos/" + videoFile).toPath());
						}
					} else {
						body = Files.readAllBytes(new File(data, "www" + path).toPath());
					}
				} catch (Exception e) {
					status = e instanceof IOException ? 404 : 400;
					body = String.valueOf(e).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	static String sha1(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("iso-8859-1"));
		return String.format("%040x", new BigInteger(1, digest));
	}
}
