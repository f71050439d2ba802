/*
 * Stand-in for the app's own HTTP server, which cannot be had: a small working replacement on
 * the JDK's HttpServer that keeps its state in memory. It listens on the port the endpoint
 * strings of res/values/strings.xml name. This core holds the server, the routing by the first
 * path segment (the endpoint key), the reply envelope {"ret","msg","data"}, the login check
 * (header "token"), multipart bodies, uploaded files, the users and the SMS codes it "sends".
 * Each area's endpoints live in a class of their own, registered with one line in start().
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
	public static final int PORT = 18080;
	public static final String BASE = "http://localhost:" + PORT + "/";

	/** One endpoint: computes the whole envelope from the call. */
	public interface Endpoint {
		JSONObject handle(Call call) throws Exception;
	}

	/** What was sent: the key, the path segments after it, the caller, the parameters. */
	public static final class Call {
		public final String key;
		public final List<String> path;
		public final JSONObject user;
		public final String token;
		final Map<String, List<String>> params;

		Call(String key, List<String> path, JSONObject user, String token, Map<String, List<String>> params) {
			this.key = key;
			this.path = path;
			this.user = user;
			this.token = token;
			this.params = params;
		}

		/** The first value of a parameter (a file part gives the URL it is served at), or null. */
		public String get(String name) {
			List<String> values = params.get(name);
			return values == null ? null : values.get(0);
		}

		/** Every value of a repeated parameter, in the order sent. */
		public List<String> all(String name) {
			return params.getOrDefault(name, new ArrayList<String>());
		}
	}

	private static final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private static final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
	/** Users by userId: the USER fields the app reads, plus "password" and what areas add. */
	public static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	private static final Random random = new Random();
	/** The starting data: stubs/backend/seed.json. */
	public static JSONObject seed;
	private static HttpServer server;
	private static Path files;
	private static int lastId = 0;

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in listening on " + BASE);
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Object u : seed.getJSONArray("users")) {
				addUser((JSONObject) u);
			}
			files = Files.createTempDirectory("backend-files");
			server = bind();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		AccountEndpoints.register();
		FeedEndpoints.register();
		EventEndpoints.register();
		PublishEndpoints.register();
		FriendsEndpoints.register();
		ServiceEndpoints.register();
		AdviserEndpoints.register();
		CareEndpoints.register();
		server.createContext("/", Backend::serve);
		server.start();
	}

	/** Another run of the tests on this machine may hold the port for a while: waits for it. */
	private static HttpServer bind() throws IOException {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			} catch (BindException e) {
				if (tries == 900) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
	}

	/** Registers an endpoint under its strings.xml key. */
	public static void on(String key, boolean login, Endpoint endpoint) {
		endpoints.put(key, endpoint);
		needsLogin.put(key, login);
	}

	public static JSONObject ok(Object data) {
		return envelope("0", "", data);
	}

	public static JSONObject fail(String msg) {
		return envelope("1", msg, new JSONObject());
	}

	private static JSONObject envelope(String ret, String msg, Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("ret", ret);
		reply.put("msg", msg);
		reply.put("data", data);
		return reply;
	}

	/** A new id, unique across all areas. */
	public static synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Adds a user (seed or registered), giving it an id when it has none. */
	public static JSONObject addUser(JSONObject user) {
		if (user.getString("userId") == null) {
			user.put("userId", newId());
		}
		users.put(user.getString("userId"), user);
		return user;
	}

	/** A fresh session token for the user; an older one stops being valid. */
	public static String login(JSONObject user) {
		tokens.values().remove(user.getString("userId"));
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.getString("userId"));
		return token;
	}

	public static void logout(String token) {
		tokens.remove(token);
	}

	public static JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (phone != null && (phone.equals(u.getString("phone")) || phone.equals(u.getString("account")))) {
				return u;
			}
		}
		return null;
	}

	/** Makes an SMS code for the phone and prints it, as an SMS gateway stand-in would. */
	public static synchronized String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** The last code sent to the phone and not yet used (for tests), or null. */
	public static synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True once when the code is the one last sent to the phone. */
	public static synchronized boolean useSms(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			List<String> segments = new ArrayList<String>(Arrays.asList(exchange.getRequestURI().getPath().split("/")));
			segments.removeIf(String::isEmpty);
			String key = segments.isEmpty() ? "" : segments.remove(0);
			if (key.equals("files") && segments.size() == 1 && Files.exists(files.resolve(segments.get(0)))) {
				body = Files.readAllBytes(files.resolve(segments.get(0)));
				type = "application/octet-stream";
			} else if (!endpoints.containsKey(key)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			} else {
				String token = exchange.getRequestHeaders().getFirst("token");
				JSONObject user = token == null ? null : users.get(tokens.get(token));
				JSONObject reply;
				if (user == null && needsLogin.get(key)) {
					reply = envelope("2", "登录已失效，请重新登录", new JSONObject());
				} else {
					Map<String, List<String>> params = new HashMap<String, List<String>>();
					query(exchange.getRequestURI().getRawQuery(), params);
					multipart(exchange, params);
					reply = endpoints.get(key).handle(new Call(key, segments, user, token, params));
				}
				body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = envelope("1", "服务器错误: " + e, new JSONObject()).toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void query(String raw, Map<String, List<String>> params) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(name, n -> new ArrayList<String>()).add(value);
			}
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Text parts become parameters; a file part is kept and its URL becomes the parameter. */
	private static void multipart(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
		if (m == null || !m.find()) {
			return;
		}
		byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int end = indexOf(data, delimiter, start);
			if (end < 0) {
				break;
			}
			int split = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(data, start, split - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, split + 4, end);
			Matcher name = NAME.matcher(headers);
			Matcher filename = FILENAME.matcher(headers);
			if (name.find()) {
				String value;
				if (filename.find()) {
					String file = newId() + "_" + filename.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
					Files.write(files.resolve(file), content);
					value = BASE + "files/" + file;
				} else {
					value = new String(content, StandardCharsets.UTF_8);
				}
				params.computeIfAbsent(name.group(1), n -> new ArrayList<String>()).add(value);
			}
			at = end;
		}
	}

	/** Keeps a file the server serves under files/ (e.g. the release the version check offers). */
	static void saveFile(String name, byte[] content) {
		try {
			Files.write(files.resolve(name), content);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The kept file that an upload's URL (a file part's parameter value) names. */
	public static Path file(String url) {
		return files.resolve(url.substring(url.lastIndexOf('/') + 1));
	}

	/** The seed's list under the name, e.g. "carSeries" or "repairProjects". */
	public static JSONArray seedList(String name) {
		return seed.getJSONArray(name);
	}
}
