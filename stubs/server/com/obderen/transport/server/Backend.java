package com.obderen.transport.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's backend (/apTransport/*.jsp on port 8080), answering from the
 * timetables in stubs/data. Each answer is {"success":"1","results":[...]} (results empty when
 * nothing matches), or {"success":"0"} when a parameter is missing or unreadable. The app reads
 * the answers as ISO-8859-1.
 */
public final class Backend implements HttpHandler {

	private static final Path DATA = Paths.get("stubs", "data");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu");
	private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Http.query(exchange);
		List<Map<String, Object>> results;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/apTransport/Vols.jsp":
				results = flightsByNumber(required(query, "numVol"));
				break;
			case "/apTransport/RVols.jsp":
				results = flightsBetween(required(query, "AED"), required(query, "AEA"),
						required(query, "Flag"), required(query, "Date"),
						required(query, "Heure"));
				break;
			case "/apTransport/Train.jsp":
				results = trains(required(query, "garredep"), required(query, "garrearr"),
						required(query, "date"), required(query, "heure"));
				break;
			case "/apTransport/Meteo.jsp":
				Map<String, Object> weather = weather(required(query, "ville"));
				if (weather == null) {
					throw new IllegalArgumentException("ville");
				}
				Http.answer(exchange, 200, "application/json", StandardCharsets.ISO_8859_1,
						Http.json(weather));
				return;
			default:
				Http.answer(exchange, 404, "text/plain", StandardCharsets.UTF_8, "");
				return;
			}
		} catch (IllegalArgumentException | DateTimeParseException e) {
			Http.answer(exchange, 200, "application/json", StandardCharsets.ISO_8859_1,
					"{\"success\":\"0\"}");
			return;
		}
		Http.answer(exchange, 200, "application/json", StandardCharsets.ISO_8859_1,
				"{\"success\":\"1\",\"results\":" + Http.json(results) + "}");
	}

	/** Vols.jsp: AED is the national airport and AEA the international one, whatever sens. */
	private List<Map<String, Object>> flightsByNumber(String number) throws IOException {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (String[] flight : rows("vols.csv")) {
			if (flight[0].equalsIgnoreCase(number.trim())) {
				results.add(result("AED", flight[1], "AEA", flight[2], "sens", flight[3],
						"Hd", flight[4], "etat", flight[5], "date", LocalDate.now().toString()));
			}
		}
		return results;
	}

	/** RVols.jsp: flights from departure to arrival in direction flag, at or after hour. */
	private List<Map<String, Object>> flightsBetween(String departure, String arrival,
			String flag, String date, String hour) throws IOException {
		LocalDate.parse(date, DATE);
		LocalTime after = LocalTime.parse(hour, HOUR);
		boolean fromMorocco = flag.equals("DI");
		if (!fromMorocco && !flag.equals("AI")) {
			throw new IllegalArgumentException("Flag " + flag);
		}
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (String[] flight : rows("vols.csv")) {
			String from = fromMorocco ? flight[1] : flight[2];
			String to = fromMorocco ? flight[2] : flight[1];
			if (flight[3].equals(flag) && from.equalsIgnoreCase(departure.trim())
					&& to.equalsIgnoreCase(arrival.trim())
					&& !LocalTime.parse(flight[4], HOUR).isBefore(after)) {
				results.add(result("Numvol", flight[0], "Hd", flight[4], "etat", flight[5]));
			}
		}
		return results;
	}

	/**
	 * Train.jsp: the trains that stop at departure and later at arrival, leaving at or after
	 * hour. Without such a direct train, journeys with one change, each departure's earliest
	 * arrival, the change's station in Garreconresp.
	 */
	private List<Map<String, Object>> trains(String departure, String arrival, String date,
			String hour) throws IOException {
		LocalDate.parse(date, DATE);
		String after = LocalTime.parse(hour, HOUR).toString();
		List<String[]> trains = rows("trains.csv");
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (String[] train : trains) {
			String leaves = time(train, departure, null);
			String arrives = time(train, arrival, leaves);
			if (leaves != null && leaves.compareTo(after) >= 0 && arrives != null) {
				results.add(result("Hdep", leaves, "Harr", arrives, "Garreconresp", ""));
			}
		}
		if (!results.isEmpty()) {
			return results;
		}
		for (String[] first : trains) {
			String leaves = time(first, departure, null);
			if (leaves == null || leaves.compareTo(after) < 0) {
				continue;
			}
			Map<String, Object> best = null;
			for (int stop = 1; stop < first.length; stop++) {
				String change = first[stop].split("@")[0];
				String reaches = time(first, change, leaves);
				for (String[] second : trains) {
					String changeLeaves = reaches == null || second == first ? null
							: time(second, change, reaches);
					String arrives = changeLeaves == null ? null
							: time(second, arrival, changeLeaves);
					if (arrives != null
							&& (best == null || arrives.compareTo((String) best.get("Harr")) < 0)) {
						best = result("Hdep", leaves, "Harr", arrives, "Garreconresp", change);
					}
				}
			}
			if (best != null) {
				results.add(best);
			}
		}
		return results;
	}

	/**
	 * When the train stops at station after the hour notBefore (at its first stop there when
	 * notBefore is null), or null.
	 */
	private static String time(String[] train, String station, String notBefore) {
		for (int stop = 1; stop < train.length; stop++) {
			String[] stationAndTime = train[stop].split("@");
			if (stationAndTime[0].equalsIgnoreCase(station.trim())
					&& (notBefore == null || stationAndTime[1].compareTo(notBefore) > 0)) {
				return stationAndTime[1];
			}
		}
		return null;
	}

	/** Meteo.jsp: today's weather in that city, or null for a city not in the data. */
	private Map<String, Object> weather(String city) throws IOException {
		for (String[] day : rows("meteo.csv")) {
			if (day[0].equalsIgnoreCase(city.trim())) {
				return result("success", "1", "TempMax", day[1], "TempMin", day[2], "Ciel", day[3]);
			}
		}
		return null;
	}

	private static String required(Map<String, String> query, String name) {
		String value = query.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new IllegalArgumentException(name + " missing");
		}
		return value;
	}

	private static Map<String, Object> result(Object... namesAndValues) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			result.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return result;
	}

	/** The data file's rows split on ";", without its "#" comment lines. */
	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(";", -1));
			}
		}
		return rows;
	}
}
