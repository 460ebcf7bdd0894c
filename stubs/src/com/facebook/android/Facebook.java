// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): holding only what
// FacebookConnector calls, it signs the user in at once and keeps each wall post in memory
// instead of sending it.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
	}

	/** The posts made on the wall, in order. */
	public static final List<Bundle> wall = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	/**
	 * Signs in at once with no dialog, unlike the SDK.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + ":" + String.join(",", permissions);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (!isSessionValid())
			throw new IOException("not signed in");
		synchronized (wall) {
			wall.add(params);
			return "{\"id\":\"" + graphPath + "/" + wall.size() + "\"}";
		}
	}
}
