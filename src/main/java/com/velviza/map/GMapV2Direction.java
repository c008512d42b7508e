package com.velviza.map;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a route from the Google Directions service (XML output): the document for two points,
 * its total distance text and the points of its path.
 */
public class GMapV2Direction {

	/**
	 * Fetches the route between the two points for the travel mode ("driving", "walking", ...).
	 * The request runs on a worker thread and is waited for; null when it fails.
	 */
	public Document getDocument(Context context, LatLng start, LatLng end, String mode) {
		final String url = "https://maps.googleapis.com/maps/api/directions/xml?origin="
				+ start.latitude + "," + start.longitude + "&destination=" + end.latitude + ","
				+ end.longitude + "&sensor=false&units=metric&mode=" + mode;
		final Document[] document = new Document[1];
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					InputStream in = connection.getInputStream();
					document[0] = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
					in.close();
					connection.disconnect();
				} catch (Exception e) {
					Log.d("GMapV2Direction", "getDocument: " + e.getMessage());
				}
			}
		});
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			Log.d("GMapV2Direction", "getDocument: " + e.getMessage());
		}
		return document[0];
	}

	/**
	 * The text of the route's total distance, e.g. "12.3 km"; the last distance element of the
	 * document is the leg total. Null without a document or distance.
	 */
	public String getDistanceText(Document document) {
		if (document == null) {
			return null;
		}
		NodeList distances = document.getElementsByTagName("distance");
		if (distances.getLength() == 0) {
			return null;
		}
		return childText((Element) distances.item(distances.getLength() - 1), "text");
	}

	/**
	 * The path of the route: each step's start, its decoded polyline and its end.
	 */
	public ArrayList<LatLng> getDirection(Document document) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (document == null) {
			return points;
		}
		NodeList steps = document.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			LatLng startPoint = location(step, "start_location");
			if (startPoint != null) {
				points.add(startPoint);
			}
			Element polyline = firstChild(step, "polyline");
			if (polyline != null) {
				points.addAll(decodePolyline(childText(polyline, "points")));
			}
			LatLng endPoint = location(step, "end_location");
			if (endPoint != null) {
				points.add(endPoint);
			}
		}
		return points;
	}

	private LatLng location(Element step, String name) {
		Element location = firstChild(step, name);
		if (location == null) {
			return null;
		}
		return new LatLng(Double.parseDouble(childText(location, "lat")),
				Double.parseDouble(childText(location, "lng")));
	}

	private Element firstChild(Element parent, String name) {
		NodeList children = parent.getElementsByTagName(name);
		return children.getLength() > 0 ? (Element) children.item(0) : null;
	}

	private String childText(Element parent, String name) {
		Element child = firstChild(parent, name);
		return child != null ? child.getTextContent().trim() : "";
	}

	/**
	 * Decodes Google's encoded polyline: 5-bit chunks with a continuation bit, zig-zag signed
	 * deltas of lat and lng in 1e-5 degrees.
	 */
	private ArrayList<LatLng> decodePolyline(String encoded) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int part = 0; part < 2; part++) {
				int shift = 0, result = 0, chunk;
				do {
					chunk = encoded.charAt(index++) - 63;
					result |= (chunk & 0x1f) << shift;
					shift += 5;
				} while (chunk >= 0x20 && index < encoded.length());
				delta[part] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}
}
