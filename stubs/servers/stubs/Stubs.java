/*
 * Starts the stand-ins of stubs/ once per test run: PantryDataServer on 127.0.0.1:80 and
 * MemberServer on 127.0.0.1:443. Each call forgets what earlier tests sent them.
 */
package stubs;

import java.io.File;
import java.nio.file.Paths;

public final class Stubs {

	public static PantryDataServer pantry;
	public static MemberServer members;

	public static synchronized void start() throws Exception {
		if (pantry == null) {
			pantry = new PantryDataServer(new File("stubs/pantry-data.xml"));
			pantry.start(80);
			members = new MemberServer(Paths.get("stubs/members.txt"));
			members.start(443, "stubs/keystore.p12", "stubpass".toCharArray());
		}
		pantry.reset();
		members.storedMembers.clear();
	}
}
