package com.obderen.transport.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Starts the replacements for the servers the app calls, on 127.0.0.1; stubs/hosts points the
 * app's host names here. Port 80: the push server and Google's directions service; port 8080:
 * the app's backend.
 */
public final class Servers {

	private static HttpServer port80;
	private static HttpServer port8080;

	private Servers() {
	}

	public static synchronized void start() throws IOException {
		if (port80 != null) {
			return;
		}
		port80 = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		port80.createContext("/push.dialtransport/server.php", new PushServer());
		port80.createContext("/maps/api/directions/xml", new Directions());
		port80.start();
		port8080 = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		port8080.createContext("/apTransport/", new Backend());
		port8080.start();
	}

	/** Makes the servers unreachable until the next start. */
	public static synchronized void stop() {
		port80.stop(0);
		port8080.stop(0);
		port80 = null;
	}
}
