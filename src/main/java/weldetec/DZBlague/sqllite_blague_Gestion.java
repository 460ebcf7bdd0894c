package weldetec.DZBlague;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Access to the blagues table. It shares DZblagues.db and version 2 with the Myblagues class.
 */
public class sqllite_blague_Gestion 
{
		private SQLiteDatabase bdd;
		private sqlite_bdd maBaseSQLite;

		// BDD AND SCRIPT
		private static final int VERSION_BDD = 2;
		private static final String Blagues_BDD = "DZblagues.db";

		public sqllite_blague_Gestion(Context context) {
			maBaseSQLite = new sqlite_bdd(context, Blagues_BDD, null,VERSION_BDD);
		}

		/**
		 * Must be called before any other method, because bdd stays null until then.
		 */
		public void open() {bdd = maBaseSQLite.getWritableDatabase();}
		public void close() {bdd.close();}
		public SQLiteDatabase getBDD() {return bdd;}

		
	    /**
	     * Leaves out jaime, jaime_pas and flag_favoris, so new rows keep null there, and getInt
	     * reads null as 0.
	     */
	    public long insertBlague(c_blague blague) {
	    	// Création d'un ContentValues (fonctionne comme une HashMap)
	    	ContentValues values = new ContentValues();
	    					values.put("idblague", blague.GetId());
	    					values.put("idcategorie", blague.GetIdCat());
	    					values.put("blague", blague.GetBlague());
	    					values.put("titre", blague.GetTitre());
	    					values.put("date_creation", blague.GetDate_Creation_String());
	    					values.put("flag_delete", blague.GetFlag_Delete());
	    					values.put("nbr_jaime", blague.Get_nbr_jaime());
	    					values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
	    					values.put("nbr_comment", blague.Get_nbr_comment());

	    	// on insère l'objet dans la BDD via le ContentValues
	    	return bdd.insert("blagues", null, values);
	    }
		
		/**
		 * Overwrites the server fields but keeps the local jaime, jaime_pas and flag_favoris
		 * values.
		 */
		public int updateBlague(int id, c_blague blague) {
			// La mise à jour d'une blague dans la BDD fonctionne plus ou moins comme une insertion
			// il faut simplement préciser quelle blague on doit mettre à jour grâce à l'ID
			ContentValues values = new ContentValues();
							values.put("idblague", blague.GetId());
							values.put("idcategorie", blague.GetIdCat());
							values.put("blague", blague.GetBlague());
							values.put("titre", blague.GetTitre());
							values.put("date_creation", blague.GetDate_Creation_String());
							values.put("flag_delete", blague.GetFlag_Delete());
							values.put("nbr_jaime", blague.Get_nbr_jaime());
							values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
							values.put("nbr_comment", blague.Get_nbr_comment());
			return bdd.update("blagues", values, "idblague = " + id, null);
		}
		
		/**
		 * Writes only the vote counters and this user's vote flags.
		 */
		public int updateBlague_jaime(int id, c_blague blague) {
			// La mise à jour d'une blague dans la BDD fonctionne plus ou moins comme une insertion
			// il faut simplement préciser quelle blague on doit mettre à jour grâce à l'ID
			ContentValues values = new ContentValues();
							values.put("nbr_jaime", blague.Get_nbr_jaime());
							values.put("nbr_jaime_pas", blague.Get_nbr_jaime_pas());
							values.put("jaime", blague.Get_jaime());
							values.put("jaime_pas", blague.Get_jaime_pas());		
			return bdd.update("blagues", values, "idblague = " + id, null);
		}
		
		/**
		 * Changes only flag_favoris. getAllblagues_favoris lists the rows where it is 1.
		 */
		public int updateBlague_fav(int id, c_blague blague) {
			// La mise à jour d'une blague dans la BDD fonctionne plus ou moins comme une insertion
			// il faut simplement préciser quelle blague on doit mettre à jour grâce à l'ID
			ContentValues values = new ContentValues();
			values.put("flag_favoris", blague.GetFlag_favoris());					
			return bdd.update("blagues", values, "idblague = " + id, null);
		}
		
		public int removeBlagueWithID(int id) {
			// Suppression d'une blague de la BDD grâce à l'ID
			return bdd.delete("blagues", "idblague = " + id, null);
		}
		
		//Blague
		public c_blague getblagues(int id){
			// ON  selectionne la blague qui a pour identifiant l'id passé en paramètre
			Cursor c = bdd.query("blagues", new String[] 
			                     {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas",
					"nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"}, "idblague =" + id,
					null, null, null, null);
			// Returns null when no row has the id. It returns a joke even if flag_delete is set.
			return cursorToBlague(c);	}
		
		
		//Blague
		public ArrayList<c_blague> getAllblagues()
		{	Cursor c = bdd.query("blagues",new String[] 
	                {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"},
		                  "flag_delete=0",
		                  null, null, null, "idblague DESC");
		return cursorToBlagues(c);	}
		
		/**
		 * Same as getAllblagues but in random order, with a new order on each call.
		 */
		public ArrayList<c_blague> getAllblagues_Random()
		{Cursor c = bdd.query("blagues",new String[] 
                {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas",
			"nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"},
                  "flag_delete=0",
                  null, null, null, "RANDOM()");
    return cursorToBlagues(c);	}
		
		public ArrayList<c_blague> getAllblagues_favoris()
		{Cursor c = bdd.query("blagues",new String[] 
        {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas",
						"nbr_comment","date_creation","flag_delete","flag_favoris","jaime","jaime_pas"},
          "flag_delete=0 and flag_favoris=1",
          null, null, null, "idblague DESC");
			return cursorToBlagues(c);	}

		public ArrayList<c_blague> getAllblagues_Top(){
			Cursor c = bdd.query("blagues", new String[] {"idblague", "blague",
					"titre", "idcategorie", "nbr_jaime", "nbr_jaime_pas",
					"nbr_comment", "date_creation", "flag_delete",
					"flag_favoris", "jaime", "jaime_pas" }, "flag_delete=0",
					null, null, null, "nbr_jaime DESC");
			return cursorToBlagues(c);}
		
		public ArrayList<c_blague> get_blagues_Cat(int ID_cat) {
			Cursor c = bdd.query("blagues", new String[] {"idblague", "blague",
					"titre", "idcategorie", "nbr_jaime", "nbr_jaime_pas",
					"nbr_comment", "date_creation", "flag_delete",
					"flag_favoris", "jaime", "jaime_pas" },
					"flag_delete=0 and idcategorie=" + ID_cat, null, null,
					null, "idblague DESC");
			return cursorToBlagues(c);}

		/**
		 * Keeps jokes dated on or after the same day last month, compared as yyyy-MM-dd text. For
		 * example, on 2024-03-15 the cutoff is '2024-02-15'.
		 */
		public ArrayList<c_blague> get_blagues_TopMonth() {

			// blagues créées depuis un mois, au format yyyy-MM-dd
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -1);
			Date today = cal.getTime();
			String reportDate = dateFormat.format(today);
			String Query = "select idblague,blague,titre,idcategorie,nbr_jaime,nbr_jaime_pas,nbr_comment,date_creation,flag_delete,flag_favoris,jaime,jaime_pas from blagues where flag_delete=0 ";
	        Query += "and date_creation >= '";
			Query += reportDate;
			Query += "' order by nbr_jaime DESC";
			// Names the columns in the order cursorToBlagues reads them (0 to 11).
			Cursor c = bdd.rawQuery(Query, null);
			return cursorToBlagues(c);
		}
		
		public ArrayList<c_blague> get_blagues_TopWeek()
		{	
			// blagues créées depuis six jours, au format yyyy-MM-dd
		         DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		        Calendar cal = Calendar.getInstance();
		        // On Calendar, add with DAY_OF_WEEK goes back whole days, so this is six days
		        // before now.
		        cal.add(Calendar.DAY_OF_WEEK, -6);
		        Date today = cal.getTime();
		        String reportDate = dateFormat.format(today);
			String Query = "select idblague,blague,titre,idcategorie,nbr_jaime,nbr_jaime_pas,nbr_comment,date_creation,flag_delete,flag_favoris,jaime,jaime_pas from blagues where flag_delete=0 ";
      Query += "and date_creation >= '";
			Query += reportDate;
			Query += "' order by nbr_jaime DESC";
			Cursor c = bdd.rawQuery(Query, null);
			return cursorToBlagues(c);	}

		public ArrayList<c_blague> get_blagues_Bad(){
			String Query="select idblague,blague,titre,idcategorie,nbr_jaime,nbr_jaime_pas,nbr_comment,date_creation,flag_delete,flag_favoris,jaime,jaime_pas from blagues where flag_delete=0 ";
			       // Sorts ascending by likes minus dislikes, so the worst-rated jokes come first.
			       Query+=" order by (nbr_jaime-nbr_jaime_pas)";
			       Cursor c = bdd.rawQuery(Query,null);  
			       return cursorToBlagues(c);
		}
		
		
		//Cette méthode permet de convertir un cursor en une blague
		private c_blague cursorToBlague(Cursor c)
		{	//si aucun élément n'a été retourné dans la requête, on renvoie null
			// Closes the cursor on both paths.
			if (c.getCount() == 0)	{c.close();return null;}
			c.moveToFirst();//Sinon on se place sur le premier élément
			c_blague blague = new c_blague();//On crée une blague
						blague.SetId(c.getInt(0));blague.SetBlague(c.getString(1));blague.SetTitre(c.getString(2));blague.SetIdCat(c.getInt(3));blague.Set_nbr_jaime(c.getInt(4));
						blague.Set_nbr_jaime_pas(c.getInt(5));		blague.Set_nbr_comment(c.getInt(6));	
						blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
						blague.SetFlag_Delete(c.getInt(8));
						blague.SetFlag_favoris(c.getInt(9));
						blague.Set_jaime(c.getInt(10));
						blague.Set_jaime_pas(c.getInt(11));				//On ferme le cursor
			c.close();		return blague;	}
		
		/**
		 * Reads columns by position, so every query has to return the same 12 columns in this
		 * order.
		 */
		private ArrayList<c_blague> cursorToBlagues(Cursor c)		{	
			ArrayList<c_blague> m_blague = new ArrayList<c_blague>();

			//si aucun élément n'a été retourné dans la requête, on renvoie null
			if (c.getCount() != 0) {
				while(c.moveToNext()){
					c_blague blague = new c_blague();
					
								blague.SetId(c.getInt(0));
								blague.SetBlague(c.getString(1));	
								blague.SetTitre(c.getString(2));
								blague.SetIdCat(c.getInt(3));
								blague.Set_nbr_jaime(c.getInt(4));
								blague.Set_nbr_jaime_pas(c.getInt(5));		
								blague.Set_nbr_comment(c.getInt(6));	
								blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
								
								blague.SetFlag_Delete(c.getInt(8));
								blague.SetFlag_favoris(c.getInt(9));
								blague.Set_jaime(c.getInt(10));
								blague.Set_jaime_pas(c.getInt(11));
								
					m_blague.add(blague); 		}
					//On ferme le cursor
			c.close();	return m_blague;
			} else  c.close();
			return null;	}	
//####################################################################################################################						
		public boolean Existe(int id){
		// ON  selectionne la blague qui a pour identifiant l'id passé en paramètre
			Cursor c = bdd.query("blagues", new String[] 
										{"idblague"}, 
										"idblague =" + id,
										null, null, null, null); 
										boolean existe ;
										if (c.getCount()>0 ) {existe=true;c.close();}else{existe=false;c.close();}
					return existe;
			}		
		
		public long GetCount(){
			return DatabaseUtils.queryNumEntries(bdd, "blagues");
		}
		
	/**
	 * Upsert by id. An exception stops it partway through and returns false, with no rollback.
	 */
	public Boolean Update_All(ArrayList<c_blague> m_blagues) {
		try {
			for (c_blague m_blague : m_blagues) {
				if (Existe(m_blague.GetId())) {	updateBlague(m_blague.GetId(), m_blague);} else {insertBlague(m_blague);
				}
		}
		} catch (Exception e) {		return false;}
		return true;}
}
