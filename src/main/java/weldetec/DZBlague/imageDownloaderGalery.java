/*
 * Downloads one image per task in the background, stores it in the adapter's cache under its URL,
 * and then shows it in the target ImageView if that view still wants it. doInBackground fetches
 * the image, and publishProgress hands over to onProgressUpdate on the UI thread. The view is held
 * only weakly, so a pending task does not keep it alive.
 */
package weldetec.DZBlague;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class imageDownloaderGalery extends AsyncTask<String, Void, Void> {
	String						imgUrls;
	ImageAdapter				adapter;
	Drawable					bm;
	private final WeakReference<ImageView>	imageViewReference;

	public imageDownloaderGalery(ImageView img, ImageAdapter adapter) {
		this.adapter = adapter;
		imageViewReference = new WeakReference<ImageView>(img);
	}

	@Override
	protected Void doInBackground(String... params) {
		imgUrls = params[0];
		bm = downloadImage(params[0]);
		// A failed download caches nothing and leaves the view and its progress spinner as they
		// were.
		if (bm != null) {
			adapter.mImage_Cache.put(params[0], bm);
			publishProgress();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (imageViewReference != null) {
		    final ImageView imageView = imageViewReference.get();
		    // The tag check skips a view that has been reused for another URL since the task
		    // started.
		    if (imageView != null && imgUrls.equals(imageView.getTag())) {
		    	imageView.setImageDrawable(bm);
		    	((View) imageView.getParent()).findViewById(R.id.progress_image).setVisibility(View.GONE);
		    }
		}
	}

	protected void onPostExecute(Void result) {

	}

	/**
	 * Returns null on any network or stream error.
	 */
	public Drawable downloadImage(String url) {

		// Protocol, state and I/O errors are swallowed, so d stays null, and the connection
		// manager is shut down in every case.
		Drawable d = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(request);
			InputStream is = response.getEntity().getContent();
			d = Drawable.createFromStream(is, url);

		} catch (ClientProtocolException e) {

		} catch (IllegalStateException e) {

		} catch (IOException e) {

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return d;
	}

}
