package weldetec.DZBlague;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part for the tests: the network, the main looper, and starting what the app asks for. */
final class Phone {

	/**
	 * A null active network reads as offline. The Wi-Fi info reads as connected.
	 */
	static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) {
		// At most 200 rounds of 50 ms, about 10 s. Each round advances the looper's fake clock for
		// delayed posts and sleeps in real time for background threads, such as downloads and the
		// server.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 200)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the given one starts, once it has asked for one. */
	static Intent next(Activity activity) {
		// A one-slot array, because the lambda cannot assign a local.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields a later start.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume and makes it visible.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** From the launcher to the main menu, as the host does: the notification screen on the way when it comes. */
	static DZBlagueActivity launch() {
		initActivity init = Robolectric.buildActivity(initActivity.class).setup().get();
		Intent intent = next(init);
		// The notification screen appears only on some starts. When it does, its result must go
		// back to init before init opens the menu.
		if (intent.getComponent().getClassName().endsWith("notification_activity")) {
			Activity notif = start(intent);
			waitFor(notif::isFinishing);
			shadowOf(init).receiveResult(intent, shadowOf(notif).getResultCode(), null);
			intent = next(init);
		}
		return start(intent);
	}

	/** The texts the screen shows, one a line. */
	static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Hidden or gone views are skipped along with all their children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append("  ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
