/*
 * Stand-in, on this machine, for the outside services that the app talks to; the tests and the
 * start run it on 127.0.0.1 and point the app's settings at it:
 * - the app's own server: /NAME?key=value... answers with the objects of data.json's list NAME whose
 *   fields match every parameter (locations, schedules, entries, events, messages), and /images/ files;
 * - the QR chart service: /chart?chs=WxH&chl=TEXT makes a real QR image of TEXT at that size;
 * - Foursquare, a sign-in service: a plain sign-in page, the exchange of its code for a token, the
 *   user, venues of data.json near ll (nearest first, within radius, at most limit) and check-ins,
 *   recorded for a known venue and token and refused otherwise.
 */
package stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server implements HttpHandler {
	public final String url;
	/** The check-ins made, as "user at venue id". */
	public final List<String> checkins = new ArrayList<String>();
	final HttpServer http;
	final JSONObject data;
	/** Who signed in, by the code and the token handed out. */
	final Map<String, String> users = new HashMap<String, String>();

	public Server() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")
				.replace("$BASE/", url));
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		int status = 200;
		Object body;
		try {
			if (path.equals("chart"))
				body = qr(q.get("chl"), q.get("chs").split("x"));
			else if (path.startsWith("images/"))
				body = Files.readAllBytes(Paths.get("stubs", path));
			else if (path.equals("oauth2/authenticate"))
				body = "<form action=\"approve\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
						+ q.get("redirect_uri") + "\">Name <input name=\"user\">"
						+ "<input type=\"submit\" value=\"Sign in\"></form>";
			else if (path.equals("oauth2/approve")) {
				String code = "code" + users.size(), user = q.get("user");
				// Any non-empty name is approved with no password, unlike Foursquare's real
				// sign-in, which checks an account; an empty name stands for a denied sign-in.
				if (!user.isEmpty())
					users.put(code, user);
				exchange.getResponseHeaders().add("Location", q.get("redirect_uri")
						+ (user.isEmpty() ? "?error=access_denied" : "?code=" + code));
				status = 302;
				body = "";
			} else if (path.equals("oauth2/access_token")) {
				String token = "token" + users.size();
				// The code is exchanged for a token without checking any client id or secret,
				// unlike Foursquare's OAuth token endpoint, which requires them.
				users.put(token, user(q.get("code")));
				body = new JSONObject().put("access_token", token);
			} else if (path.equals("v2/users/self"))
				body = response("user", new JSONObject().put("firstName", user(q.get("oauth_token"))));
			else if (path.equals("v2/venues/search")) {
				user(q.get("oauth_token"));
				body = response("venues", near(q));
			} else if (path.equals("v2/checkins/add")) {
				String user = user(q.get("oauth_token"));
				venue(q.get("venueId"));
				checkins.add(user + " at " + q.get("venueId"));
				body = response("checkin", new JSONObject().put("shout", q.get("shout")));
			} else
				body = matching(data.getJSONArray(path), q);
		} catch (Exception e) {
			status = 400;
			body = e.toString();
		}
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		if (path.equals("oauth2/authenticate"))
			exchange.getResponseHeaders().add("Content-Type", "text/html");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	static JSONArray matching(JSONArray list, Map<String, String> q) throws JSONException {
		JSONArray found = new JSONArray();
		outer: for (int i = 0; i < list.length(); i++) {
			for (Map.Entry<String, String> p : q.entrySet())
				if (!p.getValue().equals(list.getJSONObject(i).optString(p.getKey())))
					continue outer;
			found.put(list.get(i));
		}
		return found;
	}

	String user(String codeOrToken) {
		if (!users.containsKey(codeOrToken))
			throw new IllegalArgumentException("unknown code or token " + codeOrToken);
		return users.get(codeOrToken);
	}

	JSONObject venue(String id) throws JSONException {
		JSONArray venues = data.getJSONArray("venues");
		for (int i = 0; i < venues.length(); i++)
			if (venues.getJSONObject(i).getString("id").equals(id))
				return venues.getJSONObject(i);
		throw new IllegalArgumentException("unknown venue " + id);
	}

	JSONArray near(Map<String, String> q) throws JSONException {
		String[] ll = q.get("ll").split(",");
		double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
		double radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : 5000;
		int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 30;
		JSONArray venues = data.getJSONArray("venues");
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (int i = 0; i < venues.length(); i++) {
			JSONObject v = venues.getJSONObject(i);
			double dy = (v.getDouble("lat") - lat) * 111320;
			double dx = (v.getDouble("lng") - lng) * 111320 * Math.cos(Math.toRadians(lat));
			int distance = (int) Math.sqrt(dx * dx + dy * dy);
			if (distance <= radius)
				near.add(new JSONObject(v.toString()).put("location",
						new JSONObject().put("distance", distance)));
		}
		near.sort((a, b) -> a.optJSONObject("location").optInt("distance")
				- b.optJSONObject("location").optInt("distance"));
		return new JSONArray(near.subList(0, Math.min(limit, near.size())));
	}

	static JSONObject response(String name, Object value) throws JSONException {
		return new JSONObject().put("response", new JSONObject().put(name, value));
	}

	static byte[] qr(String text, String[] size) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
				Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++)
			for (int y = 0; y < matrix.getHeight(); y++)
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
