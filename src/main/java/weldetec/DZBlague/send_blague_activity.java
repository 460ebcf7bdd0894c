/*
 * Lets the user write a joke with a title and a body and send it, signed with the pseudo and email
 * saved at login. onCreate loads those values and wires the buttons. The submit button runs
 * validate, then Submit, which calls SendMail.sendMail on a background thread. When the send ends,
 * returnRes is posted back to the UI thread and either shows an error toast or closes the screen.
 * The error flag is shared between the worker thread and returnRes.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

public class send_blague_activity extends Activity {
	private ProgressBar	m_progress;
	private	Button 		btn_submit;
	private Runnable viewOrders =null;
	String pseudo =""; String email ="";
	private EditText	txtTitle;
	private EditText 	txtBlague;
	private boolean error=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_blague);

		// GetParam runs before any button can be pressed, so pseudo and email are loaded before a
		// send. Keys missing from the "login" preferences leave them as empty strings.
		GetParam();

		m_progress = (ProgressBar)findViewById(R.id.progressBar1);

		// INITIALISATION DU BOUTON Retour
		ImageButton btn_ret = (ImageButton) findViewById(R.id.btnret_Mail);	btn_ret.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {finish();}});

		// INITIALISATION DU BOUTON Validation
		btn_submit = (Button) findViewById(R.id.btn_submit_blague);	btn_submit.setOnClickListener(new View.OnClickListener() {
	    	// Submit starts only when both fields pass validate.
	    	public void onClick(View v) {	if(validate()) {Submit();}	    	}});

		txtTitle=(EditText)findViewById(R.id.editText_titre);
		txtBlague=(EditText)findViewById(R.id.editText_blague);		
}
	
	void GetParam()	{
		SharedPreferences settings = getSharedPreferences("login", Context.MODE_PRIVATE);
		pseudo = settings.getString("pseudo", "");
		email = settings.getString("email", "");}
	
	void Submit()	{	//THREAD pour envoyer le mail
		viewOrders = new Runnable(){public void run() 
			{try {	error=false;
					String Text ="Email: "+ email +"\n";
					Text = Text+ "Pseudo: " + pseudo +"\n";
					Text = Text +txtBlague.getText().toString();
					
					SendMail.sendMail(email,"Nouvelle blague:"+txtTitle.getText().toString(), Text); 
				} catch (Exception e)	{error=true;}
				// returnRes changes views, so it must run on the UI thread. It is posted whether
				// the send succeeded or failed.
				runOnUiThread(returnRes);		}};
		Thread thread =  new Thread(null, viewOrders);
		thread.start();
		// Showing progress and disabling the button stops a second send while the thread runs.
		// returnRes undoes both.
		m_progress.setVisibility(View.VISIBLE);
		btn_submit.setEnabled(false);
	}
	
	
	private Runnable returnRes = new Runnable() {@Override
	public void run() {
		m_progress.setVisibility(View.INVISIBLE);
		btn_submit.setEnabled(true);
		if(error)
		{Toast.makeText(getApplicationContext(), "Merci de verifier votre connexion internet", Toast.LENGTH_LONG).show();  }
		else
		{  finish(); }}};
	
	
	private boolean validate() {
		// The title is checked first. If both fields are empty, only the title gets an error
		// message, because the body is not checked until the title has text.
		boolean valid = false;
		if (txtTitle.getText().toString().length() == 0) {
			txtTitle.setError("Le champ titre est obligatoire");
		} else {	if (txtBlague.getText().toString().length() == 0) {
				txtBlague.setError("Le champ blague est obligatoire");} else { valid = true;	}	}	return valid;}
}
