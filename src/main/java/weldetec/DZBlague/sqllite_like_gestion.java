package weldetec.DZBlague;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Keeps like and dislike counts per joke in the "tempslike" table of DZblagues.db. Call open()
 * before anything else.
 */
public class sqllite_like_gestion 
{
private static final int VERSION_BDD = 2;
private static final String Blagues_BDD = "DZblagues.db";
private SQLiteDatabase bdd;


private sqlite_bdd maBaseSQLite; 


public sqllite_like_gestion(Context context){
              //On crée la BDD et sa table
        maBaseSQLite = new sqlite_bdd(context, Blagues_BDD, null, VERSION_BDD);
}
public void open(){
          //on ouvre la BDD en écriture
          bdd = maBaseSQLite.getWritableDatabase();
}

public void close(){
         //on ferme l'accès à la BDD
          bdd.close();
}
public SQLiteDatabase getBDD(){
         return bdd;
}
/**
 * Keeps one row per joke id: the existing row is updated, otherwise a new one is inserted.
 */
public long insert_like(c_blague blague)
{	
	if(Existe(blague.GetId()))
		return updateTemp_like(blague);
	else
		return insertTemp_like(blague);		
}

public long insertTemp_like(c_blague blague)
{
          //Création d'un ContentValues (fonctionne comme une HashMap)
          ContentValues values = new ContentValues();
          //on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
          values.put("idblague", blague.GetId());
          values.put("jaime", blague.Get_jaime());
          values.put("jaime_pas", blague.Get_jaime_pas());
          //on insère l'objet dans la BDD via le ContentValues
          return bdd.insert("tempslike", null, values);
}

/**
 * Only jaime and jaime_pas change; idblague is the match key.
 */
public int updateTemp_like(c_blague blague){
	 //La mise à jour d'un like dans la BDD fonctionne plus ou moins comme une insertion
   //il faut simplement préciser quelle blague on doit mettre à jour grâce à son ID
   ContentValues values = new ContentValues();
   values.put("jaime", blague.Get_jaime());
   values.put("jaime_pas", blague.Get_jaime_pas());
   return bdd.update("tempslike", values, "idblague = " +blague.GetId(), null);
}

/**
 * Deletes every row with a positive idblague and returns how many were removed.
 */
public int clear_temps_like()
{
	return bdd.delete("tempslike", "idblague>0", null);       
}

/**
 * Counts all rows, including any with idblague <= 0 that getAllblagues skips.
 */
public long GetCount()
{
	 return DatabaseUtils.queryNumEntries(bdd, "tempslike");
}

public ArrayList<c_blague> getAllblagues()
{
	Cursor c = bdd.query("tempslike", new String[] {"idblague", "jaime", "jaime_pas"}, "idblague>0", null, null, null, null);
    return cursorToBlagues(c);
}
/**
 * Returns null, not an empty list, when there are no rows, so callers must check. The cursor
 * starts before the first row, so moveToNext visits every row.
 */
private ArrayList<c_blague> cursorToBlagues(Cursor c)
{
	ArrayList<c_blague> m_blague= new ArrayList<c_blague>();
	
	 if (c.getCount() == 0)
	    {
	    	c.close();
	    	return null;
	    }
	
	 while(c.moveToNext())
	 {
		 c_blague blague=new c_blague();
		 blague.SetId(c.getInt(0));
		 blague.Set_jaime(c.getInt(1));
		 blague.Set_jaime_pas(c.getInt(2));
		 
		 m_blague.add(blague);
	 }
	 c.close();
	 return m_blague;
	 
}


public boolean Existe(int id)
{
 Cursor c = bdd.query("tempslike", new String[] {"idblague"}, "idblague =" + id, null, null, null, null);


int nbr=c.getCount();




if(nbr > 0)
{
	c.close();
  return true;
}
else
{
  c.close();
  return false;
  
}
}

}
