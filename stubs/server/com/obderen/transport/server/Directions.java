package com.obderen.transport.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Replacement for Google's directions web service (GET /maps/api/directions/xml on
 * maps.googleapis.com, port 80): answers status OK with a route of steps along the straight line
 * from origin to destination, one step about every 10 km; INVALID_REQUEST when the origin or the
 * destination is missing or unreadable.
 */
public final class Directions implements HttpHandler {

	private static final double KM_PER_DEGREE = 111;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Http.query(exchange);
		double[] from = point(query.get("origin"));
		double[] to = point(query.get("destination"));
		StringBuilder xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n");
		if (from == null || to == null) {
			xml.append(" <status>INVALID_REQUEST</status>\n");
		} else {
			double km = Math.hypot(to[0] - from[0], to[1] - from[1]) * KM_PER_DEGREE;
			int steps = Math.max(1, (int) Math.round(km / 10));
			xml.append(" <status>OK</status>\n <route>\n  <leg>\n");
			for (int i = 0; i < steps; i++) {
				xml.append("   <step>\n")
						.append(location("start_location", from, to, (double) i / steps))
						.append(location("end_location", from, to, (double) (i + 1) / steps))
						.append("   </step>\n");
			}
			xml.append("  </leg>\n </route>\n");
		}
		Http.answer(exchange, 200, "application/xml", StandardCharsets.UTF_8,
				xml.append("</DirectionsResponse>\n").toString());
	}

	private static String location(String name, double[] from, double[] to, double share) {
		return "    <" + name + "><lat>" + (from[0] + (to[0] - from[0]) * share) + "</lat><lng>"
				+ (from[1] + (to[1] - from[1]) * share) + "</lng></" + name + ">\n";
	}

	/** "LAT,LNG" as two numbers, or null. */
	private static double[] point(String text) {
		try {
			String[] parts = text.split(",");
			return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
		} catch (RuntimeException e) {
			return null;
		}
	}
}
