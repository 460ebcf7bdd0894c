/*
 * Registration screen: Submit checks the pseudo and email on a background thread and stores the
 * outcome as a code in returnedErr. returnRes_Pseudo then turns that code into field errors or a
 * toast on the UI thread. Code 0 saves the pseudo and email in the "login" preferences, sends a
 * registration mail and opens send_blague_activity.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class inscription_activity extends Activity {
	private ProgressBar m_progress;
	private Button btn_submit;
	private EditText txtPseudo;
	private EditText txtMail;
	private Runnable viewOrders = null;
	/**
	 * Result codes: 0 accepted, 4 a field shorter than three characters, 5 invalid email, 6
	 * exception; 1, 2 and 3 come from DoesPseudoExist and are shown as pseudo taken, email taken,
	 * or both.
	 */
	private int returnedErr = 0;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inscription);
        
        m_progress = (ProgressBar) findViewById(R.id.progressBar1);
        
        ImageButton btn_ret =(ImageButton)findViewById(R.id.btnret);
        btn_ret.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
	    	}
	    });
        btn_submit =(Button)findViewById(R.id.btn_submit); 
        btn_submit.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		Submit();
	    	}
	    });
        txtPseudo=(EditText)findViewById(R.id.editText_pseudo);
        txtMail=(EditText)findViewById(R.id.editText_email);
    }
    void Submit(){ 	
    	viewOrders = new Runnable(){
	       	     public void run() {
	       	    	try{
	       	    	 // Both fields need at least three characters, and the email format is checked
	       	    	 // locally before the server is asked, so a malformed email never reaches
	       	    	 // DoesPseudoExist.
	       	    	 if(txtPseudo.getText().length()>2 && txtMail.getText().length()>2){
	       	    		 if(!isEmailValid(txtMail.getText().toString()))
	       	    		     returnedErr = 5;
	       	    		 else
	       	    		     returnedErr = sqlservices.DoesPseudoExist(txtPseudo.getText().toString(),txtMail.getText().toString());
	       	    	 }
	       	    	 else
	       	    		 returnedErr = 4;
	       	    	}
	       	    	catch(Exception ex){
	       	    		returnedErr=6;
	       	    	}
	       	    	runOnUiThread(returnRes_Pseudo);
		      }
		  };
		  final Thread thread =  new Thread(null, viewOrders);
		  thread.start();
		  // The button stays disabled until returnRes_Pseudo re-enables it, so a second check
		  // cannot start while one is running.
		  m_progress.setVisibility(View.VISIBLE);
		  btn_submit.setEnabled(false);
	}
    private Runnable returnRes_Pseudo = new Runnable(){
	    public void run(){
	    	  m_progress.setVisibility(View.INVISIBLE);
	    	  btn_submit.setEnabled(true);
	    	  // Code 4 marks both fields, since the length check does not record which one was too
	    	  // short.
	    	  if(returnedErr ==4){
	        		txtPseudo.setError( "Le champ Pseudo est obligatoire" );
	        		txtMail.setError( "Le champ Email est obligatoire" );
	          }
	    	  else
	    	  {
	    		  if(returnedErr ==5)
	        		  txtMail.setError( "Votre Email n'est pas valide" );
	        	  if(returnedErr ==1)
	        		  txtPseudo.setError( "Ce pseudo existe déjà" );
	        	  if(returnedErr ==2)
	        		  txtMail.setError( "Cette adresse mail existe déjà" );
	        	  if(returnedErr ==3){
	        		  txtPseudo.setError( "Ce pseudo existe déjà" );
	        		  txtMail.setError( "Cette adresse mail existe déjà" );
	        	  }
	        	  if(returnedErr ==0)
	        	      Save_Redirect();
	        	  if(returnedErr ==6)
	        		  Toast.makeText(getApplicationContext(),"Merci de verifier votre connexion internet" , Toast.LENGTH_LONG).show();
	    	  }
		}
    };    
    /**
     * commit writes the preferences synchronously before the mail is sent and the screen is
     * replaced.
     */
    private void Save_Redirect(){
    	SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor =preferences.edit();
        editor.putString("pseudo", txtPseudo.getText().toString());
        editor.putString("email", txtMail.getText().toString());
        editor.commit();
        String body = "Email: "+txtMail.getText().toString()+"\n";
        body += "Pseudo: "+txtPseudo.getText().toString()+"\n";
        SendMail.sendMail(txtMail.getText().toString(),"New registration",body);
        
    	final Intent viewEntry =new Intent(getApplicationContext(),send_blague_activity.class);
    	startActivity(viewEntry);
    	finish();
    }
    public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
}
