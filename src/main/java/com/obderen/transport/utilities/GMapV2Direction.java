package com.obderen.transport.utilities;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Route between two points from Google's directions web service, in its XML form.
 */
public class GMapV2Direction {

	/**
	 * The service's answer as a DOM document, or null when it cannot be fetched or read.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = "http://maps.googleapis.com/maps/api/directions/xml?"
				+ "origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			InputStream in = response.getEntity().getContent();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			return doc;
		} catch (Exception e) {
			Log.d("GMapV2Direction", "" + e.getMessage());
			return null;
		}
	}

	/**
	 * The route's points: each step's start, then the last step's end. Empty for a null document
	 * or a status other than OK.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null || !"OK".equals(text(doc.getDocumentElement(), "status"))) {
			return points;
		}
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			points.add(location((Element) steps.item(i), "start_location"));
		}
		if (steps.getLength() > 0) {
			points.add(location((Element) steps.item(steps.getLength() - 1), "end_location"));
		}
		return points;
	}

	private LatLng location(Element step, String name) {
		Element location = (Element) step.getElementsByTagName(name).item(0);
		return new LatLng(Double.parseDouble(text(location, "lat")),
				Double.parseDouble(text(location, "lng")));
	}

	private String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
