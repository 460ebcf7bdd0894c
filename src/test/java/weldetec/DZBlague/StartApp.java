package weldetec.DZBlague;

import apphost.AppHostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, against the server stand-in, and prints the screen it reaches.
 * Run with: mvn -q test -Dtest=StartApp (the plain test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// No reset, so the run sees whatever state the server holds.
		AppHostServer.start();
		Phone.online(true);
		DZBlagueActivity menu = Phone.launch();
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(menu);
		gest.open();
		System.out.println("Jokes in the local database: " + gest.GetCount());
		gest.close();
		System.out.println(Phone.screen(menu));
	}
}
