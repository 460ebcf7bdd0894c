/*
 * Shows jokes passed in through the launching Intent in a swipeable gallery, starting at the
 * passed position, with a title view that follows the selected joke. onCreate sets up an AdWhirl
 * ad banner, the gallery and three buttons: return sends the current position back as a RESULT_OK
 * result, the favourite button toggles the joke's favourite flag and saves it through
 * sqllite_blague_Gestion, and share opens a dialog offering Facebook, email, SMS or clipboard
 * copy. Every action reads the joke at g's selected position. Email, SMS and copy append the same
 * signature line to the joke text.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.util.ArrayList;

/**
 * Implements AdWhirlInterface so the ad layout can call back into adWhirlGeneric.
 */
public class view_blague  extends Activity implements AdWhirlLayout.AdWhirlInterface{
	
	 private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
	 private static final String FACEBOOK_PERMISSION = "publish_stream";
	/**
	 * Filled from the "Style" extra; the value "Mes blagues" hides the favourite button and passes
	 * false as the adapter's last argument.
	 */
	private String Style ="";
	TextView titre_Blague = null;
	public SwipeInterceptingGallery g;
	/**
	 * Indexes in this list match gallery positions, so g.getSelectedItemPosition() picks the
	 * current joke.
	 */
	ArrayList<c_blague> m_blagues;
	public ProgressBar m_progress;
	FacebookConnector facebookConnector ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewblague);
		// 1000 * 60 * 5 = 300000 ms, so the ad configuration expires after five minutes.
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout_view);
		 AdWhirlTargeting.setTestMode(false);
		 AdWhirlTargeting.setKeywords("online games gaming");
		 int scaledWidth = 320;
		 int scaledHeight = 52;
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    float density = dm.density;
		    // Converts dp to pixels with the screen density; at density 1.5 the 52 dp height
		    // becomes 78 px, used as the banner's maximum height while its maximum width is the
		    // full screen width.
		    scaledWidth = (int) (scaledWidth * density);
		    scaledHeight = (int) (scaledHeight * density);
		    adWhirlLayout.setAdWhirlInterface(this);
		    adWhirlLayout.setMaxWidth(dm.widthPixels);
		    adWhirlLayout.setMaxHeight(scaledHeight);
		    adWhirlLayout.setBackgroundColor(Color.TRANSPARENT);
		
		
		// Connector built with the app id and the publish permission; ShareFaceBook later posts
		// through it.
		facebookConnector = new FacebookConnector(FACEBOOK_APPID,this,this,new String[] {FACEBOOK_PERMISSION});
				 m_blagues = new ArrayList<c_blague>();
				 m_blagues = this.getIntent().getParcelableArrayListExtra("blagues");
				 // Falls back to the first joke when no position extra was sent.
				 int position = this.getIntent().getIntExtra("position", 0);
				 Style = this.getIntent().getStringExtra("Style");
				m_progress = (ProgressBar)findViewById(R.id.progressBar_view);
		 ImageButton btn_ret = (ImageButton) findViewById(R.id.btnret_view);
		 btn_ret.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) 
				 {
					 // Reuses the launching Intent as the result, so the caller gets its original
					 // extras plus the position the user last viewed.
					 Intent resultIntent = view_blague.this.getIntent();
					 resultIntent.putExtra("position",  g.getSelectedItemPosition());
					 view_blague.this.setResult(Activity.RESULT_OK, resultIntent);
					 view_blague.this.finish();
				 }
				});
		 titre_Blague = (TextView) findViewById(R.id.textTitreBlagues);
		 final ImageButton btn_favoris = (ImageButton) findViewById(R.id.btnfavoris);
		 // Hidden in "Mes blagues" mode; the click listener is still attached below.
		 if (Style.equals("Mes blagues"))
			 btn_favoris.setVisibility(View.INVISIBLE);
		 btn_favoris.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view)
			 {
				 ImageButton btn_fav = (ImageButton) view;
				 c_blague bl = m_blagues.get(g.getSelectedItemPosition());
				 // A flag of 0 means not a favourite; it becomes 1 with the dettachement icon, and
				 // any other value is reset to 0 with the attachment icon.
				 if (bl.GetFlag_favoris() == 0)
				 {
					 bl.SetFlag_favoris(1);
		    			Toast.makeText(getApplicationContext(), "La blague est ajoutée à votre liste de favoris", Toast.LENGTH_LONG).show();
		    			btn_fav.setImageResource(R.drawable.dettachement);
				 }
				 else
				 {
					 bl.SetFlag_favoris(0);
		    			Toast.makeText(getApplicationContext(), "La blague est enlevée de votre liste de favoris", Toast.LENGTH_LONG).show();
		    			btn_fav.setImageResource(R.drawable.attachment);
				 }
				 // Opens the database for this one write and closes it right after, so no
				 // connection is held between clicks.
				 sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(getApplicationContext());
					DB_Blague.open();
					DB_Blague.updateBlague_fav(bl.GetId(), bl);
					DB_Blague.close();
			 }
		 });
		 
		 
		 ImageButton btn_Share = (ImageButton) findViewById(R.id.btnshare_view);
		 btn_Share.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view)
			 {
				 // Sharing is offered only while DZBlagueActivity._network reports a connection;
				 // otherwise a toast explains why.
				 if (DZBlagueActivity._network == true)
					 openFiltreDialog();
				 else
		    			Toast.makeText(getApplicationContext(), "Vous devez être connecté sur internet pour pouvoir partager des blagues", Toast.LENGTH_LONG).show();
					 
			 }
		 });
				try
				{
					this.g = (SwipeInterceptingGallery ) this.findViewById(R.id.gallery_webview);
					// The adapter also receives the favourite button and title view, and true
					// unless in "Mes blagues" mode.
					g.setAdapter(new gallery_blague_adapter(this, m_blagues, btn_favoris, titre_Blague, !Style.equals("Mes blagues")));
				}
				catch (Exception e) 
				{
					
				}
				 // Runs after the adapter is set so the requested position exists in the gallery.
				 g.setSelection(position);
				 g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
						{
							// Keeps the title in step with each swipe.
							titre_Blague.setText(m_blagues.get(position).GetTitre() );
						}
						public void onNothingSelected(AdapterView<?> parent) 
						{
						}

					});
		 
		 }
	
	
	
	 /**
	  * The back key returns the same result as the return button, so the caller gets the last
	  * position either way.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		    if (keyCode == KeyEvent.KEYCODE_BACK) 
		    {
				 Intent resultIntent = view_blague.this.getIntent();
				 resultIntent.putExtra("position", g.getSelectedItemPosition());
				 view_blague.this.setResult(Activity.RESULT_OK, resultIntent);
				 view_blague.this.finish();
			}
		    return super.onKeyDown(keyCode, event);
   }
	 
		/**
		 * Shows a dialog listing the share targets; the list order must match the click switch
		 * below.
		 */
		private void openFiltreDialog() 
		{
			final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		    dialog.setContentView(R.layout.share_dialog);
		    dialog.show();
		    dialog.setOnDismissListener(myDialogDismissListener);
		    
		    
		    
		    ArrayList<String> str_list = new ArrayList<String>();
		    str_list.add("Facebook");
		    str_list.add("Email");
		    str_list.add("SMS");
		    str_list.add("Copier");
		    share_adapter Myadapter = new share_adapter(this, R.layout.cat_row, str_list);
		
		    ListView listCategory = (ListView) dialog.findViewById(R.id.listshare);
		    listCategory.setAdapter(Myadapter);
		    listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		          public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		          {
		        	  // The share dialog is closed before the chosen action opens its own dialog
		        	  // or activity.
		        	  dialog.dismiss();
		        	  switch (position)
		        	  {
		        	  case 0:
		        		  ShareFaceBook();
		        		  break;
		        	  case 1:
		        		  Share_Email();
		        		  break;
		        	  case 2:
		        		  Send_SMS();
		        		  break;
		        	  // Position 3, "Copier", lands here, as would any further entry.
		        	  default:
		        		  CopyText();
		        		  break;
		        	  }
		        	  
		 
		        }
		      });
		
		    Button btn_Cancel = (Button) dialog.findViewById(R.id.buttonAnnuler);
		    btn_Cancel.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					 dialog.dismiss();
				 }
				});
		}
		
		void ShareFaceBook()
		{
			try
			{
							// Captured once to fill the dialog fields; the share click reads the
							// selection again.
							final c_blague __blague = m_blagues.get(g.getSelectedItemPosition());
						 	final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
						    dialog.setContentView(R.layout.fb_dialog);
						    Rect displayRectangle = new Rect();
						    
						    Window window = this.getWindow(); 
						    window.getDecorView().getWindowVisibleDisplayFrame( displayRectangle);
						  LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						  View layout = li.inflate(R.layout.fb_dialog, null);
						  // Sizes the dialog to 80% of the visible width and 85% of its height; a
						  // 480 x 800 frame gives minimums of 384 x 680 px.
						  layout.setMinimumWidth((int)(displayRectangle.width() * 0.8f));
						  layout.setMinimumHeight((int)(displayRectangle.height() * 0.85f)); 
						  dialog.setContentView(layout);
						    dialog.show();
						    final EditText blague_msg = (EditText) dialog.findViewById(R.id.text_msg_fb);
						    final TextView blague_title = (TextView) dialog.findViewById(R.id.fb_title);
						    // The joke text goes into an editable field, and whatever the user
						    // leaves there is the message posted to the wall.
						    blague_msg.setText(__blague.GetBlague());
						    blague_title.setText(__blague.GetTitre());
						    Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_annuler);
						    btn_Cancel.setOnClickListener(new View.OnClickListener() {
									 public void onClick(View view) {
						  				 dialog.dismiss();
									 }
						  			});
						    Button btn_share = (Button) dialog.findViewById(R.id.btn_partager);
						    btn_share.setOnClickListener(new View.OnClickListener() {
								 public void onClick(View view) {
					  				 dialog.dismiss();
					  				final c_blague __blague = m_blagues.get(g.getSelectedItemPosition());
									facebookConnector.postMessageOnWall(__blague, blague_msg.getText().toString());
								 }
					  			});
			}
			catch (Exception e)
			{
			}
			
		}
		
		
		/**
		 * Attached to the share dialog; dismissing it triggers no extra work.
		 */
		private DialogInterface.OnDismissListener myDialogDismissListener = new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) 
			{
			}
			
		};
		/**
		 * Sends the joke plus signature as plain text through the system chooser titled
		 * "Partager", with a fixed subject.
		 */
		void Share_Email()
		{
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			c_blague bl = m_blagues.get(g.getSelectedItemPosition());
			String shareBody = bl.GetBlague();
			shareBody += " \n ";
			shareBody += "Postée depuis l'application Android DZ Blagues.";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lu sur DZBlague Android");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Partager"));
		}
		void Send_SMS()
		{
			// Opens the messaging app via ACTION_VIEW with the SMS MIME type, prefilling the body
			// through the "sms_body" extra.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_VIEW);
			sharingIntent.setType("vnd.android-dir/mms-sms");
			
			c_blague bl = m_blagues.get(g.getSelectedItemPosition());
			String shareBody = bl.GetBlague();
			shareBody += " \n ";
			shareBody += "Postée depuis l'application Android DZ Blagues.";
			sharingIntent.putExtra("sms_body", shareBody);
			startActivity(sharingIntent);
		}
		void CopyText()
		{
			c_blague bl = m_blagues.get(g.getSelectedItemPosition());
			String shareBody = bl.GetBlague();
			shareBody += " \n ";
			shareBody += "Postée depuis l'application Android DZ Blagues.";
			// Uses the android.text ClipboardManager, whose setText replaces the clipboard
			// contents with the joke and signature.
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(shareBody);
		}
		/**
		 * Called by the AdWhirl layout for a generic ad event; it only writes a debug log line.
		 */
		public void adWhirlGeneric()
		{
		    Log.d("adwhirl","generic");
		}



	


}
