package weldetec.DZBlague;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.Facebook;

/**
 * Signs the user in to Facebook with the app's permissions and posts a joke on the user's wall,
 * then says in a toast how it went.
 */
public class FacebookConnector {

	/**
	 * Holds the session between posts, so only the first post asks for sign-in.
	 */
	private Facebook facebook;
	private Activity activity;
	private Context context;
	private String[] permissions;
	private Runnable viewOrders = null;

	public FacebookConnector(String appId, Activity _activity, Context _context, String[] _permissions) {
		facebook = new Facebook(appId);
		activity = _activity;
		context = _context;
		permissions = _permissions;
	}

	/**
	 * Posts the text under the joke's title, signing in first when there is no session yet.
	 */
	public void postMessageOnWall(final c_blague blague, final String msg) {
		// Only a completed sign-in goes on to post; the listener has no other path that posts.
		if (facebook.isSessionValid())
			Poster(blague, msg);
		else
			facebook.authorize(activity, permissions, new Facebook.DialogListener() {
				public void onComplete(Bundle values) {
					Poster(blague, msg);
				}
			});
	}

	/**
	 * The request goes over the network, so it runs on its own thread; the toast is sent back to
	 * the UI thread.
	 */
	private void Poster(final c_blague blague, final String msg) {
		viewOrders = new Runnable() {
			public void run() {
				String resultat;
				try {
					Bundle parameters = new Bundle();
					parameters.putString("message", msg);
					parameters.putString("name", blague.GetTitre());
					facebook.request("me/feed", parameters, "POST");
					resultat = "La blague est publiée sur votre mur Facebook";
				} catch (Exception e) {
					resultat = "La publication sur Facebook a échoué";
				}
				// A final copy, so the UI runnable can read the outcome of either branch.
				final String message = resultat;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
	}
}
