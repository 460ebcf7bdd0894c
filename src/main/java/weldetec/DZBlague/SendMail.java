/*
 * Sends a message by posting its subject and body as a URL-encoded form to a fixed PHP address
 * through Apache HttpClient, in one blocking static call that returns nothing.
 */
package weldetec.DZBlague;

import java.net.URI;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendMail {

  private static Message m_simpleMessage;
  private static Session m_Session;
  private static InternetAddress m_toAddress;
  private static Properties m_properties;
  private static InternetAddress m_fromAddress;
  static String PHP_URI="http://www.mail-relay.example/dzblague/mail.php";

  public static void sendMail(String m_from,String m_subject,String m_body)
  {
  	try{
  	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();



  	 // Concatenating with an empty string turns a null subject or body into the text "null"
  	 // instead of failing.
  	 nameValuePairs.add(new BasicNameValuePair("subject", ""+m_subject));
  	 nameValuePairs.add(new BasicNameValuePair("body", ""+m_body));
    	 
    	// Envoyer la requete PHP
    	
    	  HttpClient httpclient = new DefaultHttpClient();   
    	  HttpPost httppost = new HttpPost(new URI(PHP_URI));
    	  
    	  // Ajouter les variables dans l'objet post
    	  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));  
    	  httpclient.execute(httppost);
    	  // The connection manager is shut down only when execute returns; an exception skips this
    	  // line.
    	  httpclient.getConnectionManager().shutdown();
  	}
  		catch(Exception e)
  		{
  			// Any failure, such as a malformed address or a network error, is printed and
  			// swallowed, so callers get no sign that sending failed.
  			e.printStackTrace();
  		}
	
	 
	  }
}
