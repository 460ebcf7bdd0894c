package weldetec.DZBlague;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class infoTekNmob extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		// UN TOUCHER SUR LA VUE FERME L'ECRAN
		final RelativeLayout Rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

		// Any touch on the layout closes the screen. Returning false leaves the event to other
		// handlers.
		Rlayout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				finishIt();
				return false;
			}
		});
	}

	private void finishIt() {
		this.finish();
	}
}
