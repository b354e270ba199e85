/*
 * Stand-in for the ad network's server, for tests and tries on this machine; it is not the real
 * network. Ads come from stubs/ads.txt ("kind json" a line), each kind in turn; APKs are generated
 * bytes. Run it with: java stubs/AdServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final int APK_SIZE = 300 * 1024;
	/** Each request's path and query, with its Range header when it has one. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final Map<String, List<String>> ads = new HashMap<>();
	private final Map<String, Integer> next = new HashMap<>();
	private final HttpServer server;

	public AdServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/ads.txt"))) {
			if (line.contains(" ")) {
				String kind = line.substring(0, line.indexOf(' '));
				ads.computeIfAbsent(kind, k -> new ArrayList<>()).add(line.substring(kind.length() + 1));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}
	public void stop() {
		server.stop(0);
	}
	/** The bytes served for /apk/NAME. */
	public static byte[] apk(String name) {
		byte[] bytes = new byte[APK_SIZE];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + name.hashCode() + i / 251);
		}
		return bytes;
	}
	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		requests.add(exchange.getRequestURI() + (range == null ? "" : " " + range));
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq < 0 ? pair.length() : eq),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		if (path.equals("/ad")) {
			if (query.getOrDefault("pid", "").isEmpty()) {
				send(exchange, 403, new byte[0]);
				return;
			}
			String kind = query.getOrDefault("kind", "");
			List<String> list = ads.get(kind);
			if (list == null) {
				send(exchange, 204, new byte[0]);
				return;
			}
			synchronized (next) {
				int turn = next.merge(kind, 1, Integer::sum) - 1;
				send(exchange, 200, list.get(turn % list.size()).getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/apk/")) {
			byte[] bytes = apk(path.substring(5));
			int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
			if (from > 0) {
				exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			}
			byte[] part = new byte[Math.max(0, bytes.length - from)];
			System.arraycopy(bytes, Math.min(from, bytes.length), part, 0, part.length);
			send(exchange, from > 0 ? 206 : 200, part);
		} else if (path.equals("/install")) {
			System.out.println("install reported: id=" + query.get("id") + " pid=" + query.get("pid") + " sid=" + query.get("sid"));
			send(exchange, 200, new byte[0]);
		} else {
			send(exchange, 404, new byte[0]);
		}
	}
	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		new AdServer(port);
		System.out.println("ad server stand-in on http://127.0.0.1:" + port + "/");
	}
}
