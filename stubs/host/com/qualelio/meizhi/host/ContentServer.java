// Stand-in for the app's content server (every "?m=Edu&a=<action>" host in the code) and for the file host its answers
// point at. A small working replacement: each answer is computed from the request and from its own catalogue
// (/catalogue.json on the class path); the files are small generated placeholders. The app reaches it as an HTTP proxy
// (http.proxyHost/http.proxyPort), so requests arrive with absolute URIs whose host names are placeholders and are ignored.
package com.qualelio.meizhi.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final JSONObject catalogue;
	private final String filesHost;
	private final Set<String> files = new HashSet<String>();
	private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	private final List<Map<String, String>> boards = new CopyOnWriteArrayList<Map<String, String>>();
	private volatile int latestVersion;
	private volatile CountDownLatch held;

	private ContentServer(JSONObject catalogue) throws IOException, JSONException {
		this.catalogue = catalogue;
		filesHost = catalogue.getString("filesHost");
		latestVersion = catalogue.getJSONObject("latest").getInt("versionCode");
		collectFiles(catalogue);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1 on a free port and loads /catalogue.json from the class path. */
	public static ContentServer start() throws IOException {
		InputStream in = ContentServer.class.getResourceAsStream("/catalogue.json");
		if (in == null) {
			throw new IOException("/catalogue.json not on the class path");
		}
		ContentServer s;
		try {
			s = new ContentServer(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("bad catalogue", e);
		} finally {
			in.close();
		}
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		release();
		server.stop(0);
		executor.shutdownNow();
	}

	/** The feedback posts received, each a map of its form fields. */
	public List<Map<String, String>> getFeedback() {
		return Collections.unmodifiableList(feedback);
	}

	/** The device reports (a=board) received, each a map of its parameters. */
	public List<Map<String, String>> getBoards() {
		return Collections.unmodifiableList(boards);
	}

	public JSONObject catalogue() {
		return catalogue;
	}

	/** A stalled network: from now on APK answers stop after their first half until release(). */
	public void holdApks() {
		held = new CountDownLatch(1);
	}

	public void release() {
		if (held != null) {
			held.countDown();
		}
	}

	/** The version code a=checkVision offers as the latest (the catalogue's, 1, by default). */
	public void setLatestVersion(int code) {
		latestVersion = code;
	}

	public int getLatestVersion() {
		return latestVersion;
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path == null || path.isEmpty() || "/".equals(path)) {
				Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
				Map<String, String> form = new LinkedHashMap<String, String>();
				if ("POST".equals(ex.getRequestMethod())) {
					form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
					p.putAll(form);
				}
				Object answer = action(p.get("a"), p, form);
				if (answer == null) {
					send(ex, 404, "application/json; charset=utf-8", error("unknown action").toString().getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				file(ex, path.substring(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Object action(String a, Map<String, String> p, Map<String, String> form) throws JSONException {
		if (a == null) {
			return null;
		}
		switch (a) {
		case "board": // device report: stored, acknowledged
			boards.add(new LinkedHashMap<String, String>(p));
			return new JSONObject().put("success", "1");
		case "checkVision":
			return checkVision(p.get("ver"));
		case "index": // home carousel: the newest items
			return list(sorted(all(), "publish_time", true), 5, null);
		case "buyList": // home top grid (hot apps): the most downloaded items
			return list(sorted(all(), "hot", true), 8, "cache");
		case "rec": // recommendations page: well rated items, best first
			List<JSONObject> rec = new ArrayList<JSONObject>();
			for (JSONObject o : sorted(all(), "recNum", true)) {
				if (o.getInt("recNum") >= 4) {
					rec.add(o);
				}
			}
			return list(rec, 0, "intro");
		case "contentListByType": // content park column
			List<JSONObject> park = new ArrayList<JSONObject>();
			for (JSONObject o : all()) {
				if (o.getString("park").equals(p.get("type"))) {
					park.add(o);
				}
			}
			return list(park, 0, "cache");
		case "contentListTest": // everything a parent can lock for a baby
			return list(all(), 0, "cache");
		case "getInfos": // the items named by ids, in that order
			List<JSONObject> named = new ArrayList<JSONObject>();
			String ids = p.get("ids");
			if (ids != null) {
				for (String id : ids.split(",")) {
					JSONObject o = item(id.trim());
					if (o != null) {
						named.add(o);
					}
				}
			}
			return list(named, 0, "cache");
		case "userRec":
			return userRec(p.get("type"), p.get("id"));
		case "contentInfo":
			return contentInfo(p.get("id"));
		case "feedback":
			String content = form.get("content");
			feedback.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(form)));
			return new JSONObject().put("success", content != null && !content.trim().isEmpty() ? "1" : "0");
		case "getQuestion":
			return question(p.get("id"));
		case "qiyiPaly":
			return qiyiPlay(p.get("id"), p.get("vid"));
		case "getTime":
			return new JSONObject().put("time", String.valueOf(System.currentTimeMillis() / 1000));
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- actions

	/** result = the latest version code; url and info only when the asked ver is not it. */
	private JSONObject checkVision(String ver) throws JSONException {
		JSONObject latest = catalogue.getJSONObject("latest");
		String code = String.valueOf(latestVersion);
		JSONObject o = new JSONObject().put("result", code);
		boolean current = code.equals(ver);
		o.put("url", current ? "" : url(latest.getString("apk")));
		o.put("info", current ? "" : latest.getString("info"));
		return o;
	}

	/** Items of the same category (videos and apps send their category) or type (books send their type), but not id. */
	private JSONArray userRec(String type, String id) throws JSONException {
		if (type == null) {
			JSONObject self = item(id);
			type = self == null ? "" : self.getString("type");
		}
		List<JSONObject> related = new ArrayList<JSONObject>();
		for (JSONObject o : sorted(all(), "recNum", true)) {
			if (!o.getString("id").equals(id)
					&& (o.getString("category").equals(type) || o.getString("type").equals(type))) {
				related.add(o);
			}
		}
		return list(related, 0, null);
	}

	/** One shape per item that carries what its type's parser reads (parseAppDetail, parseAppInfo, parseDetailInfo). */
	private JSONObject contentInfo(String id) throws JSONException {
		JSONObject o = item(id);
		if (o == null) {
			return error("no such content");
		}
		JSONObject r = new JSONObject();
		r.put("error", 0);
		r.put("id", o.getString("id"));
		r.put("title", o.getString("name"));
		r.put("icon", url(o.getString("pic")));
		r.put("type", o.getString("type"));
		r.put("price", o.getString("price"));
		r.put("intro", o.getString("intro"));
		r.put("category", o.getString("category"));
		r.put("recNum", o.opt("recNum")); // left out where the item has none
		r.put("publish_time", o.getString("publish_time"));
		r.put("version", o.optString("version", ""));
		r.put("size", o.optString("size", ""));
		r.put("cache", o.optString("package", ""));
		JSONArray file = new JSONArray();
		if (o.has("episodes")) { // video: the episodes
			JSONArray eps = o.getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++) {
				JSONObject e = eps.getJSONObject(i);
				boolean ours = "our".equals(e.getString("from"));
				file.put(new JSONObject().put("url", ours ? url(e.getString("stream")) : e.getString("vid"))
						.put("from", e.getString("from")).put("title", e.getString("title")).put("q", e.getString("q")));
			}
			r.put("file", file);
		} else if (o.has("pages")) { // book: the pages, each {bg:[..], text:[zh,en], voice:[zh,en]}
			JSONArray pages = o.getJSONArray("pages");
			for (int i = 0; i < pages.length(); i++) {
				JSONObject pg = pages.getJSONObject(i);
				file.put(new JSONObject().put("bg", urls(pg.getJSONArray("bg"))).put("text", urls(pg.getJSONArray("text")))
						.put("voice", urls(pg.getJSONArray("voice"))));
			}
			r.put("file", file);
		} else { // app: the APK
			r.put("file", url(o.getString("apk")));
		}
		return r;
	}

	private JSONObject question(String id) throws JSONException {
		JSONArray qs = catalogue.getJSONArray("questions");
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			if (q.getString("id").equals(id)) {
				return new JSONObject().put("error", 0).put("id", id).put("title", q.getString("title"))
						.put("answer", q.getString("answer")).put("option", urls(q.getJSONArray("options")));
			}
		}
		return error("no such question");
	}

	/** The stream URL of the video id's episode whose vid is vid. */
	private JSONObject qiyiPlay(String id, String vid) throws JSONException {
		JSONObject o = item(id);
		if (o != null && o.has("episodes") && vid != null) {
			JSONArray eps = o.getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++) {
				JSONObject e = eps.getJSONObject(i);
				if (vid.equals(e.optString("vid"))) {
					return new JSONObject().put("url", url(e.getString("stream")));
				}
			}
		}
		return error("no such video");
	}

	// ---------------------------------------------------------------- files

	/**
	 * Serves the catalogue's files. A signed video URL (key, t, e as the player builds them from a=getTime) is answered
	 * with a 302 to the stream under /cdn/ carrying the same query, or 403 when the key or time is wrong.
	 */
	private void file(HttpExchange ex, String path) throws IOException {
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		if (path.startsWith("cdn/")) {
			path = path.substring(4);
		} else if (path.startsWith("video/") && q.containsKey("key")) {
			if (!files.contains(path)) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			String t = q.get("t");
			long now = System.currentTimeMillis() / 1000;
			boolean ok;
			try {
				ok = md5(t + "/" + path + catalogue.optString("signSecret")).equals(q.get("key"))
						&& Math.abs(now - Long.parseLong(t)) <= Long.parseLong(q.get("e"));
			} catch (NumberFormatException | NullPointerException e) {
				ok = false;
			}
			if (!ok) {
				send(ex, 403, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Location", filesHost + "/cdn/" + path + "?" + ex.getRequestURI().getRawQuery());
			send(ex, 302, "text/plain", new byte[0]);
			return;
		}
		if (!files.contains(path)) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		if (path.endsWith(".png")) {
			send(ex, 200, "image/png", png(160, 120, path));
		} else if (path.endsWith(".apk") && held != null) {
			byte[] body = filler(path, 8192);
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body, 0, body.length / 2);
			os.flush();
			try {
				held.await();
			} catch (InterruptedException e) {
				return;
			}
			os.write(body, body.length / 2, body.length / 2);
			os.close();
		} else if (path.endsWith(".apk")) {
			send(ex, 200, "application/vnd.android.package-archive", filler(path, 8192));
		} else if (path.endsWith(".mp4")) {
			send(ex, 200, "video/mp4", filler(path, 16384));
		} else {
			send(ex, 200, "audio/mpeg", filler(path, 4096));
		}
	}

	/** A solid-colour RGB PNG; the colour follows the path, so items look different. */
	static byte[] png(int w, int h, String path) throws IOException {
		CRC32 c = new CRC32();
		c.update(path.getBytes(StandardCharsets.UTF_8));
		float hue = (c.getValue() % 360) / 360f;
		int rgb = java.awt.Color.HSBtoRGB(hue, 0.55f, 0.85f);
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, k = 0; y < h; y++) {
			raw[k++] = 0;
			for (int x = 0; x < w; x++) {
				raw[k++] = (byte) (rgb >> 16);
				raw[k++] = (byte) (rgb >> 8);
				raw[k++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0 };
		int32(ihdr, 0, w);
		int32(ihdr, 4, h);
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] len = new byte[4];
		int32(len, 0, data.length);
		out.write(len);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 c = new CRC32();
		c.update(t);
		c.update(data);
		byte[] crc = new byte[4];
		int32(crc, 0, (int) c.getValue());
		out.write(crc);
	}

	private static void int32(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	/** A placeholder body of n bytes naming its file. */
	private static byte[] filler(String path, int n) {
		byte[] line = ("placeholder " + path + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = line[i % line.length];
		}
		return b;
	}

	// ---------------------------------------------------------------- helpers

	private List<JSONObject> all() throws JSONException {
		JSONArray items = catalogue.getJSONArray("items");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			l.add(items.getJSONObject(i));
		}
		return l;
	}

	private JSONObject item(String id) throws JSONException {
		for (JSONObject o : all()) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** By the field (numbers as numbers, else as text), ties by id. */
	private static List<JSONObject> sorted(List<JSONObject> l, String field, boolean desc) {
		Comparator<JSONObject> c = Comparator.comparing((JSONObject o) -> o.optString(field),
				(a, b) -> a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
		if (desc) {
			c = c.reversed();
		}
		l.sort(c.thenComparing(o -> Integer.parseInt(o.optString("id"))));
		return l;
	}

	/** The list shape of parseApps {id, name, pic, type}, plus cache or intro when the caller's parser needs it. */
	private JSONArray list(List<JSONObject> l, int max, String extra) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			if (max > 0 && a.length() >= max) {
				break;
			}
			JSONObject r = new JSONObject().put("id", o.getString("id")).put("name", o.getString("name"))
					.put("pic", url(o.getString("pic"))).put("type", o.getString("type"));
			if ("cache".equals(extra)) {
				r.put("cache", o.optString("package", ""));
			} else if ("intro".equals(extra)) {
				r.put("intro", o.getString("intro"));
			}
			a.put(r);
		}
		return a;
	}

	private static JSONObject error(String msg) throws JSONException {
		return new JSONObject().put("error", 1).put("msg", msg);
	}

	private String url(String path) {
		return filesHost + "/" + path;
	}

	private JSONArray urls(JSONArray paths) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < paths.length(); i++) {
			a.put(paths.getString(i).isEmpty() ? "" : url(paths.getString(i))); // "": none (a page without text)
		}
		return a;
	}

	/** Every string in the catalogue that names a file (img/, apk/, video/, voice/). */
	private void collectFiles(Object node) throws JSONException {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			JSONArray names = o.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				collectFiles(o.get(names.getString(i)));
			}
		} else if (node instanceof JSONArray) {
			JSONArray a = (JSONArray) node;
			for (int i = 0; i < a.length(); i++) {
				collectFiles(a.get(i));
			}
		} else if (node instanceof String && ((String) node).matches("(img|apk|video|voice)/[^/]+")) {
			files.add((String) node);
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (query == null) {
			return m;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
