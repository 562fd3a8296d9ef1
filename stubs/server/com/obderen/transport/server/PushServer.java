package com.obderen.transport.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the push registration server (POST /push.dialtransport/server.php): keeps each
 * device by its deviceUUID, a second post of the same device updating it, and prints one line
 * per registration.
 */
public final class PushServer implements HttpHandler {

	private static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<String, Map<String, String>>();

	/** The fields last posted for that device, or null. */
	public static Map<String, String> device(String deviceUUID) {
		return DEVICES.get(deviceUUID);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			Http.answer(exchange, 405, "text/plain", StandardCharsets.UTF_8, "");
			return;
		}
		Map<String, String> fields = Http.parse(new String(
				exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String uuid = fields.get("deviceUUID");
		if (uuid == null) {
			Http.answer(exchange, 400, "text/plain", StandardCharsets.UTF_8, "deviceUUID missing");
			return;
		}
		DEVICES.put(uuid, fields);
		System.out.println("push server: registered device " + uuid + " (" + fields.get("deviceName")
				+ ", " + fields.get("deviceOS") + " " + fields.get("deviceVersion") + ", "
				+ fields.get("appName") + " " + fields.get("appVersion") + ") token "
				+ fields.get("deviceToken"));
		Http.answer(exchange, 200, "text/plain", StandardCharsets.UTF_8, "OK");
	}
}
