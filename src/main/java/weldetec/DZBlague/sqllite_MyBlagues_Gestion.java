package weldetec.DZBlague;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Access to the Myblagues table. It must be opened before use and closed afterwards.
 */
public class sqllite_MyBlagues_Gestion 
{
		private SQLiteDatabase bdd;
		private sqlite_bdd maBaseSQLite;

		// BDD AND SCRIPT
		private static final int VERSION_BDD = 2;
		private static final String Blagues_BDD = "DZblagues.db";

		public sqllite_MyBlagues_Gestion(Context context) {
			maBaseSQLite = new sqlite_bdd(context, Blagues_BDD, null,VERSION_BDD);
		}

		/**
		 * Every query throws until this has been called, because bdd is null before then.
		 */
		public void open() {bdd = maBaseSQLite.getWritableDatabase();}
		public void close() {bdd.close();}
		public SQLiteDatabase getBDD() {return bdd;}

		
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
	    					// flag_Statut exists only in Myblagues, not in blagues.
	    					values.put("flag_Statut", blague.GetStatus());

	    	// on insère l'objet dans la BDD via le ContentValues
	    	return bdd.insert("Myblagues", null, values);
	    }
		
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
							values.put("flag_Statut", blague.GetStatus());
			
			// The id is put straight into the where clause. It matches every row with that
			// idblague, not just one.
			return bdd.update("Myblagues", values, "idblague = " + id, null);
		}
		
		
		public ArrayList<c_blague> getAllblagues()		{
			Cursor c = bdd.query("Myblagues",new String[] 
          {"idblague", "blague", "titre","idcategorie","nbr_jaime","nbr_jaime_pas","nbr_comment","date_creation","flag_delete","flag_Statut"},
          "flag_delete=0",
          null, null, null, "idblague DESC");
		
			// Returns null, not an empty list, when no undeleted rows exist.
			return cursorToBlagues(c);
			}		
			//Cette méthode permet de convertir un cursor en une liste de blagues
		private ArrayList<c_blague> cursorToBlagues(Cursor c)
			{	
				ArrayList<c_blague> m_blague = new ArrayList<c_blague>();

				//si aucun élément n'a été retourné dans la requête, on renvoie null
				if (c.getCount() != 0) {
					while(c.moveToNext())
					{c_blague blague = new c_blague();
					blague.SetId(c.getInt(0));blague.SetBlague(c.getString(1));blague.SetTitre(c.getString(2));blague.SetIdCat(c.getInt(3));
					blague.Set_nbr_jaime(c.getInt(4));blague.Set_nbr_jaime_pas(c.getInt(5));blague.Set_nbr_comment(c.getInt(6));
					blague.setDate_creation(sqlservices.stringToDate(c.getString(7)));
					blague.SetFlag_Delete(c.getInt(8));	blague.SetStatus(c.getString(9));
				m_blague.add(blague);	}		c.close();	return m_blague;}	else c.close();
				return null;	}
	
		public boolean Existe(int id){
		// ON  selectionne la blague qui a pour identifiant l'id passé en paramètre
			Cursor c = bdd.query("Myblagues", new String[] 
										{"idblague"}, 
										"idblague =" + id,
										null, null, null, null); 
										boolean existe ;
										if (c.getCount()>0 ) {existe=true;c.close();}else{existe=false;c.close();}
					return existe;
			}		
		
		public long GetCount(){
			// Counts every row, including deleted ones.
			return DatabaseUtils.queryNumEntries(bdd, "Myblagues");
		}
		
		/**
		 * Inserts or updates each joke by id. The first exception stops the loop and returns
		 * false, with the earlier writes already applied and not rolled back.
		 */
		public  Boolean Update_All(ArrayList<c_blague> m_blagues )	{	
		try {
			for (c_blague m_blague : m_blagues) {
				if (Existe(m_blague.GetId())) {	updateBlague(m_blague.GetId(), m_blague);	} else {insertBlague(m_blague);	}	}
		} catch (Exception e) {		return false;	}		
		return true;
		}
		
		
}
