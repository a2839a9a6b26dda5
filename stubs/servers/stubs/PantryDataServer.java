/*
 * Stand-in for the pantry-data server (http://www.pantry-data.example), which can't be had here.
 * It answers the calls of NextnutrioXMLParser on 127.0.0.1:80, computing every reply from
 * stubs/pantry-data.xml and from the reviews, coupon views and coupon uses sent to it. The app
 * reaches it through the hosts file stubs/hosts (-Djdk.net.hosts.file), not through code changes.
 */
package stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PantryDataServer {

	private final Document data;
	/** Reviews by "upcid uniqueid": upcid, uniqueid, score, comment (as sent, URL-encoded), timestamp. */
	private final Map<String, String[]> reviews = new LinkedHashMap<>();
	/** "uniqueid couponid" of each coupon view and use recorded. */
	public final Set<String> viewedCoupons = new HashSet<>();
	public final Set<String> usedCoupons = new HashSet<>();
	private final Set<String> pictures = new HashSet<>();
	/** While set, every call is answered with a server error, as when the server is down. */
	public volatile boolean failing;
	private HttpServer server;

	public PantryDataServer(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
		stripWhitespace(data.getDocumentElement());
		for (Element p : records("products")) pictures.add(p.getAttribute("smallPic"));
		for (Element c : records("coupons")) pictures.add(c.getAttribute("CompanyLogo"));
		reset();
	}

	/** Forgets everything sent since the start: reviews are those of the data file again. */
	public synchronized void reset() {
		reviews.clear();
		for (Element r : records("reviews"))
			reviews.put(r.getAttribute("upcid") + " " + r.getAttribute("uniqueid"), new String[] { r.getAttribute("upcid"),
					r.getAttribute("uniqueid"), r.getAttribute("score"), r.getAttribute("comment"), r.getAttribute("timestamp") });
		viewedCoupons.clear();
		usedCoupons.clear();
		failing = false;
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				exchange.getRequestBody().readAllBytes();
				if (failing) send(exchange, 503, "text/plain", new byte[0]);
				else answer(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	private synchronized void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath().toLowerCase();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String device = q.get("uniqueid");
		String picture = path.replaceFirst("^/prirefen/products/(images|coupons(/hd_android)?)/", "");
		if (path.startsWith("/prirefen/products/coupons/hd_android/")) picture = picture.replaceFirst("^1280_", "");
		if (!picture.equals(path)) {
			if (pictures.contains(picture)) sendPicture(exchange, picture);
			else send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		switch (path) {
		case "/prirefen/getnutrioinfoxml_geo_2.aspx": {
			String search = q.getOrDefault("search", "").toLowerCase();
			sendXml(exchange, products(p -> p.getAttribute("UPCNumber").equals(search)
					|| p.getAttribute("Name").toLowerCase().contains(search)));
			return;
		}
		case "/prirefen/showcategory.aspx":
			sendXml(exchange, products(p -> p.getAttribute("category").equalsIgnoreCase(q.getOrDefault("search", ""))));
			return;
		case "/prirefen/getrelateditems_geo_2.aspx": {
			List<String> allergies = Arrays.asList(q.getOrDefault("myallergies", "").split("-"));
			sendXml(exchange, products(p -> p.getAttribute("category").equalsIgnoreCase(q.get("category"))
					&& !p.getAttribute("ID").equals(q.get("excludeid")) && !holdsAllergen(p, allergies)));
			return;
		}
		case "/prirefen/getcategory.aspx": {
			Set<String> categories = new LinkedHashSet<>();
			for (Element p : records("products")) categories.add(p.getAttribute("category"));
			Document out = newDocument("Categories");
			for (String c : categories) append(out, "Category").setAttribute("Category", c);
			sendXml(exchange, out);
			return;
		}
		case "/prirefen/getallergylist.aspx":
			sendXml(exchange, copy("Allergies", records("allergies")));
			return;
		case "/prirefen/getconditionslist.aspx":
			sendXml(exchange, copy("Conditions", records("conditions")));
			return;
		case "/prirefen/getagreement.aspx": {
			Document out = newDocument("Agreements");
			append(out, "Agreement").setAttribute("agreement",
					((Element) data.getElementsByTagName("agreement").item(0)).getAttribute("text"));
			sendXml(exchange, out);
			return;
		}
		case "/prirefen/getreviews.aspx":
			sendXml(exchange, reviewsDocument(r -> r[0].equals(q.get("upcid"))));
			return;
		case "/prirefen/getmyreview.aspx":
			sendXml(exchange, reviewsDocument(r -> r[0].equals(q.get("upcid")) && r[1].equals(device)));
			return;
		case "/prirefen/addupdatereview.aspx":
			reviews.remove(q.get("upcid") + " " + device);
			reviews.put(q.get("upcid") + " " + device, new String[] { q.get("upcid"), device, q.get("score"),
					q.getOrDefault("comment", ""), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
			sendXml(exchange, newDocument("Result"));
			return;
		case "/prirefen/getcoupons2_ltf.aspx": {
			Document out = copy("Coupons", records("coupons"));
			NodeList coupons = out.getDocumentElement().getChildNodes();
			for (int i = 0; i < coupons.getLength(); i++) {
				Element c = (Element) coupons.item(i);
				c.setAttribute("Used", usedCoupons.contains(device + " " + c.getAttribute("CouponID")) ? "Y" : "N");
			}
			sendXml(exchange, out);
			return;
		}
		case "/prirefen/setcouponview.aspx":
			viewedCoupons.add(device + " " + q.get("couponid"));
			sendXml(exchange, newDocument("Result"));
			return;
		case "/prirefen/setcouponused.aspx":
			usedCoupons.add(device + " " + q.get("couponid"));
			sendXml(exchange, newDocument("Result"));
			return;
		case "/prirefen/createupccode.php": {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(new MultiFormatWriter().encode(q.get("code"), BarcodeFormat.CODE_128, 300, 80), "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		default:
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** The matching products with their ingredients, and the counts computed from the ingredients and reviews. */
	private Document products(Predicate<Element> filter) {
		Document out = newDocument("Products");
		for (Element p : records("products")) {
			if (!filter.test(p)) continue;
			Element product = (Element) out.importNode(p, true);
			int good = 0, positive = 0, votes = 0;
			NodeList ingredients = product.getChildNodes();
			for (int i = 0; i < ingredients.getLength(); i++)
				if (grade((Element) ingredients.item(i)) >= 0) good++;
			for (String[] r : reviews.values()) {
				if (!r[0].equals(p.getAttribute("ID"))) continue;
				votes++;
				if (r[2].equals("1")) positive++;
			}
			product.setAttribute("nbrOfGoodIng", "" + good);
			product.setAttribute("positive", "" + positive);
			product.setAttribute("votes", "" + votes);
			out.getDocumentElement().appendChild(product);
		}
		return out;
	}

	private static int grade(Element ingredient) {
		return ingredient.getAttribute("Grade").isEmpty() ? 0 : Integer.parseInt(ingredient.getAttribute("Grade"));
	}

	private static boolean holdsAllergen(Element product, List<String> allergies) {
		NodeList ingredients = product.getChildNodes();
		for (int i = 0; i < ingredients.getLength(); i++)
			for (String code : ((Element) ingredients.item(i)).getAttribute("allergiesCode").split("-"))
				if (!code.isEmpty() && allergies.contains(code)) return true;
		return false;
	}

	private Document reviewsDocument(Predicate<String[]> filter) {
		Document out = newDocument("Reviews");
		for (String[] r : reviews.values()) {
			if (!filter.test(r)) continue;
			Element review = append(out, "Review");
			review.setAttribute("score", r[2]);
			review.setAttribute("comment", r[3]);
			review.setAttribute("timestamp", r[4]);
		}
		return out;
	}

	private List<Element> records(String group) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = data.getElementsByTagName(group).item(0).getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
		return list;
	}

	private Document copy(String rootName, List<Element> records) {
		Document out = newDocument(rootName);
		for (Element e : records) out.getDocumentElement().appendChild(out.importNode(e, true));
		return out;
	}

	private static Document newDocument(String rootName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			return doc;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Element append(Document out, String tag) {
		return (Element) out.getDocumentElement().appendChild(out.createElement(tag));
	}

	/** The app casts every child node to Element, so the data keeps no text or comments between elements. */
	private static void stripWhitespace(Node node) {
		for (Node child = node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE) stripWhitespace(child);
			else node.removeChild(child);
			child = next;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			String key = kv[0].toLowerCase(), value = kv.length > 1 ? kv[1] : "";
			// comments stay as the app sent them; the app decodes them for display
			q.put(key, key.equals("comment") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void sendXml(HttpExchange exchange, Document doc) throws Exception {
		StringWriter xml = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
		send(exchange, 200, "text/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void sendPicture(HttpExchange exchange, String name) throws IOException {
		// Pictures are not kept here. Any name listed in the data file comes back as a plain 64 by
		// 64 PNG in one colour taken from the name's hash, where the real server sends the stored
		// image.
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int colour = new Color(name.hashCode() & 0xFFFFFF).getRGB();
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++) image.setRGB(x, y, colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
