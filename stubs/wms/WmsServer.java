/*
 * Stand-in for an OGC Web Map Service (WMS 1.1.1) server, which the map tab and wmstest ask for
 * capabilities and map images. It answers GetCapabilities with a capabilities document whose
 * GetMap points at itself, and GetMap with a PNG of the requested size drawn from the requested
 * box and layers (a graticule with its degree labels and the layer names). Anything else gets a
 * WMS error text. It also answers requests whose target is an absolute URL, so the JVM settings
 * http.proxyHost/http.proxyPort can point outside addresses at it.
 *
 * Start: java -cp target/gpssimulator.jar wms.WmsServer <port>
 */
package wms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WmsServer {
	/** Name, title and box (minx, miny, maxx, maxy) of each layer. */
	private static final String[][] LAYERS = {
			{ "water", "Water", "-180", "-90", "180", "90" },
			{ "graticule", "Graticule", "-180", "-90", "180", "90" },
			{ "labels", "Degree labels", "-180", "-90", "180", "90" } };

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> answer(exchange, port));
		server.start();
		System.out.println("WMS stand-in on port " + port);
	}

	private static void answer(HttpExchange exchange, int port) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq).toUpperCase(),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String request = query.getOrDefault("REQUEST", "");
		try {
			if (request.equalsIgnoreCase("GetCapabilities"))
				send(exchange, "application/vnd.ogc.wms_xml", capabilities(port).getBytes(StandardCharsets.UTF_8));
			else if (request.equalsIgnoreCase("GetMap"))
				send(exchange, "image/png", map(query));
			else
				throw new IllegalArgumentException("Request must be GetCapabilities or GetMap: " + request);
		} catch (RuntimeException e) {
			send(exchange, "application/vnd.ogc.se_xml", ("<?xml version=\"1.0\"?>\n<ServiceExceptionReport version=\"1.1.1\">"
					+ "<ServiceException>" + e.getMessage() + "</ServiceException></ServiceExceptionReport>\n")
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String capabilities(int port) {
		StringBuilder doc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<WMT_MS_Capabilities version=\"1.1.1\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
				+ "<Service><Name>OGC:WMS</Name><Title>WMS stand-in</Title></Service>\n"
				+ "<Capability><Request><GetMap><Format>image/png</Format><DCPType><HTTP><Get>"
				+ "<OnlineResource xlink:type=\"simple\" xlink:href=\"http://localhost:" + port + "/wms\"/>"
				+ "</Get></HTTP></DCPType></GetMap></Request>\n"
				+ "<Layer><Title>World</Title><SRS>EPSG:4326</SRS>\n");
		for (String[] layer : LAYERS)
			doc.append("<Layer><Name>" + layer[0] + "</Name><Title>" + layer[1] + "</Title><LatLonBoundingBox minx=\""
					+ layer[2] + "\" miny=\"" + layer[3] + "\" maxx=\"" + layer[4] + "\" maxy=\"" + layer[5] + "\"/></Layer>\n");
		return doc.append("</Layer></Capability></WMT_MS_Capabilities>\n").toString();
	}

	/** Draws the layers for the box; the lines of the graticule fall on whole steps of degrees. */
	static byte[] map(Map<String, String> query) {
		int width = Integer.parseInt(query.get("WIDTH"));
		int height = Integer.parseInt(query.get("HEIGHT"));
		String[] box = query.get("BBOX").split(",");
		double minx = Double.parseDouble(box[0]), miny = Double.parseDouble(box[1]);
		double maxx = Double.parseDouble(box[2]), maxy = Double.parseDouble(box[3]);
		String layers = "," + query.getOrDefault("LAYERS", "") + ",";
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(layers.contains(",water,") ? new Color(170, 200, 230) : Color.WHITE);
		g.fillRect(0, 0, width, height);
		double step = 1;
		while ((maxx - minx) / step > 12)
			step *= step == 1 || step == 10 ? 5 : 2;
		g.setColor(Color.DARK_GRAY);
		for (double lon = Math.ceil(minx / step) * step; lon <= maxx; lon += step) {
			int x = (int) ((lon - minx) / (maxx - minx) * width);
			if (layers.contains(",graticule,"))
				g.drawLine(x, 0, x, height);
			if (layers.contains(",labels,"))
				g.drawString((int) lon + "°", x + 2, height - 4);
		}
		for (double lat = Math.ceil(miny / step) * step; lat <= maxy; lat += step) {
			int y = (int) ((maxy - lat) / (maxy - miny) * height);
			if (layers.contains(",graticule,"))
				g.drawLine(0, y, width, y);
			if (layers.contains(",labels,"))
				g.drawString((int) lat + "°", 2, y - 2);
		}
		g.drawString("layers: " + query.getOrDefault("LAYERS", ""), 40, 16);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}
}
