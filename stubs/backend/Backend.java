/*
 * Stand-in for the carrier's HTTP back end and the other HTTP servers the code names: one local
 * server on 127.0.0.1 (each port the code's URLs use) answering from files in a data folder.
 * Host names reach it through stubs/backend/hosts (-Djdk.net.hosts.file), literal IP addresses
 * through the HTTP proxy setting (requests then arrive with an absolute URI).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {

	private static final int[] PORTS = { 80, 6060, 8004, 8005, 8007, 8080, 8855 };
	private static Backend instance;

	/** One request as the server saw it; query and body URL-decoded. */
	public static final class Exchange {
		public final String method, host, path, query, body;

		Exchange(String method, String host, String path, String query, String body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + host + path + (query.isEmpty() ? "" : "?" + query)
					+ (body.isEmpty() ? "" : " body=" + body);
		}
	}

	private volatile File data;
	private final List<Exchange> log = new ArrayList<>();
	private final Map<String, Function<Exchange, String>> live = new ConcurrentHashMap<>();
	private int inFlight;
	private long lastActivity;

	private Backend(File dataDir) {
		data = dataDir;
	}

	public static synchronized Backend start(File dataDir) {
		if (instance != null) {
			instance.setData(dataDir);
			instance.clear();
			ImServer.install(instance);
			return instance;
		}
		Backend b = new Backend(dataDir);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		for (int port : PORTS) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
				server.createContext("/", b::serve);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend-" + port);
					t.setDaemon(true);
					return t;
				}));
				server.start();
			} catch (IOException | RuntimeException e) {
				System.err.println("backend: port " + port + " not bound: " + e);
			}
		}
		instance = b;
		ImServer.install(b);
		return b;
	}

	public static File defaultData() {
		return new File(System.getProperty("user.dir"), "stubs/backend/data");
	}

	public void setData(File dir) {
		data = dir;
	}

	public List<Exchange> requests() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public void clear() {
		synchronized (log) {
			log.clear();
		}
	}

	/** Answers requests for exactly this path with the function's result (null: 404). */
	public void handle(String path, Function<Exchange, String> answer) {
		live.put(path.startsWith("/") ? path : "/" + path, answer);
	}

	/**
	 * Waits until no request is in flight and none has arrived or finished for quietMillis
	 * (counted from this call at the earliest). False when timeoutMillis passes first.
	 */
	public boolean awaitQuiet(long quietMillis, long timeoutMillis) {
		long begin = System.currentTimeMillis();
		long end = begin + timeoutMillis;
		synchronized (this) {
			while (true) {
				long now = System.currentTimeMillis();
				long quietSince = Math.max(lastActivity, begin);
				if (inFlight == 0 && now - quietSince >= quietMillis) {
					return true;
				}
				if (now >= end) {
					return false;
				}
				long wait = inFlight == 0 ? quietSince + quietMillis - now : end - now;
				try {
					wait(Math.max(1, Math.min(wait, end - now)));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
	}

	private synchronized void activity(int delta) {
		inFlight += delta;
		lastActivity = System.currentTimeMillis();
		notifyAll();
	}

	private void serve(HttpExchange ex) throws IOException {
		activity(1);
		try {
			URI uri = ex.getRequestURI();
			String hostHeader = ex.getRequestHeaders().getFirst("Host");
			String host = hostHeader != null ? hostHeader : uri.getHost() != null ? uri.getHost() : "";
			if (host.indexOf(':') > 0 && !host.startsWith("[")) {
				host = host.substring(0, host.indexOf(':'));
			}
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			String body;
			try (InputStream in = ex.getRequestBody()) {
				body = decode(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			Exchange e = new Exchange(ex.getRequestMethod(), host, path, decode(uri.getRawQuery()), body);
			synchronized (log) {
				log.add(e);
			}
			answer(ex, e);
		} finally {
			ex.close();
			activity(-1);
		}
	}

	private static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void answer(HttpExchange ex, Exchange e) throws IOException {
		Function<Exchange, String> fn = live.get(e.path);
		if (fn != null) {
			String text;
			try {
				text = fn.apply(e);
			} catch (RuntimeException err) {
				err.printStackTrace();
				send(ex, 500, null, null);
				return;
			}
			if (text == null) {
				send(ex, 404, null, null);
			} else {
				send(ex, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		File f = find(e);
		if (f == null) {
			send(ex, 404, null, null);
			return;
		}
		send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
	}

	/** The data file for a request, or null. */
	private File find(Exchange e) {
		String p = e.path.substring(1);
		File dir = data;
		if (dir == null || ("/" + p + "/").contains("/../")) {
			return null;
		}
		int slash = p.lastIndexOf('/');
		String last = p.substring(slash + 1);
		File parent = slash < 0 ? dir : new File(dir, p.substring(0, slash));
		String haystack = e.query + "\n" + e.body;
		File best = null;
		int bestLen = -1;
		File[] files = parent.listFiles();
		if (files != null && !last.isEmpty()) {
			String prefix = last + "@";
			for (File f : files) {
				String n = f.getName();
				if (f.isFile() && n.startsWith(prefix) && n.endsWith(".json")) {
					String text = n.substring(prefix.length(), n.length() - ".json".length());
					if (haystack.contains(text) && text.length() > bestLen) {
						best = f;
						bestLen = text.length();
					}
				}
			}
		}
		if (best != null) {
			return best;
		}
		File plain = new File(dir, p);
		if (!p.isEmpty() && plain.isFile()) {
			return plain;
		}
		File json = new File(dir, p + ".json");
		return !p.isEmpty() && json.isFile() ? json : null;
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".json")) {
			return "application/json; charset=UTF-8";
		}
		if (n.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		boolean empty = bytes == null || bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, empty ? -1 : bytes.length);
		if (!empty) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	public static void main(String[] a) throws InterruptedException {
		File dir = a.length > 0 ? new File(a[0]) : defaultData();
		start(dir);
		System.out.println("backend: serving " + dir.getAbsolutePath());
		Thread.currentThread().join();
	}
}
