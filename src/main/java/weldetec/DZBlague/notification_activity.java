/*
 * Shows the first received notification's page in a WebView with JavaScript enabled. It closes
 * itself after that notification's time, in milliseconds, and returns RESULT_OK so the caller
 * moves on.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;

public class notification_activity extends Activity {
	private ArrayList<c_notification> m_notification = null;
    private Handler myHandler = new Handler();  
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        
        m_notification = getIntent().getParcelableArrayListExtra("notification");
        WebView viewnews = (WebView)findViewById(R.id.wv_notif);
        viewnews.getSettings().setJavaScriptEnabled(true);							
	    viewnews.loadUrl(m_notification.get(0).GetNotif_url());
	    // postDelayed takes milliseconds as a long, so any fraction in the stored time is dropped.
	    myHandler.postDelayed(closeControls,(long)m_notification.get(0).GetNotification_time());	    
	}
	
    private Runnable closeControls = new Runnable() {
		public void run() {			    	
	    	 setResult(RESULT_OK);			    
	    	 finish();
	    	 overridePendingTransition(R.anim.fade_in_notif, R.anim.fade_notif);	    	 
			}
		};
		/**
		 * Back is ignored, so the page stays until the timer closes it.
		 */
		@Override
		public void onBackPressed() {
		}
}
