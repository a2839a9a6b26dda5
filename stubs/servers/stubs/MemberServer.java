/*
 * Stand-in for the sign-in service (https://login.membersite.example) and the member store
 * (https://www.memberstore.example), which can't be had here; a sign-in service is not rebuilt.
 * On 127.0.0.1:443 over https (certificate stubs/keystore.p12, trusted through
 * stubs/truststore.p12) it checks login.json's posted user name and password against
 * stubs/members.txt and records the members that addUpdateMember_v2.aspx posts.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MemberServer {

	private final Map<String, String> passwords = new HashMap<>();
	/** The forms that addUpdateMember_v2.aspx received, oldest first. */
	public final List<Map<String, String>> storedMembers = new ArrayList<>();

	public MemberServer(Path membersFile) throws IOException {
		for (String line : Files.readAllLines(membersFile)) {
			String[] member = line.trim().split("\\s+");
			if (member.length == 2 && !line.startsWith("#")) passwords.put(member[0], member[1]);
		}
	}

	public void start(int port, String keyStore, char[] password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api_ma/mms/login.json", exchange -> {
			Map<String, String> form = form(exchange.getRequestBody().readAllBytes());
			String user = form.getOrDefault("username", "");
			boolean good = !user.isEmpty() && form.getOrDefault("password", "").equals(passwords.get(user));
			String body = good ? "{\"status\":\"ok\",\"member\":\"" + user + "\"}" : "{\"error\":\"invalid user name or password\"}";
			PantryDataServer.send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.createContext("/members/addUpdateMember_v2.aspx", exchange -> {
			synchronized (storedMembers) {
				storedMembers.add(form(exchange.getRequestBody().readAllBytes()));
			}
			PantryDataServer.send(exchange, 200, "text/xml", "<Result status=\"ok\"/>".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
	}

	private static Map<String, String> form(byte[] body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return form;
	}
}
