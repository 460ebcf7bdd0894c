package weldetec.DZBlague;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Wraps the "categories" table of DZblagues.db. open() must be called before any other method,
 * because bdd stays null until then.
 */
public class sqllite_cat_gestion 
{
	
private static final int VERSION_BDD = 1;
private static final String Blagues_BDD = "DZblagues.db";
private SQLiteDatabase bdd;


private sqllite_categories maBaseSQLite; 


public sqllite_cat_gestion(Context context)
{
              //On crée la BDD et sa table
        maBaseSQLite = new sqllite_categories(context, Blagues_BDD, null, VERSION_BDD);
}

public void open()
{
          //on ouvre la BDD en écriture
          bdd = maBaseSQLite.getWritableDatabase();
}

public void close()
{
         //on ferme l'accès à la BDD
          bdd.close();
}
public SQLiteDatabase getBDD()
{
         return bdd;
}
/**
 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
 */
public long insertCategorie(c_categorie cat)
{
          //Création d'un ContentValues (fonctionne comme une HashMap)
          ContentValues values = new ContentValues();
          //on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
          values.put("idcategorie", cat.GetIdCategorie());
          values.put("categorie", cat.GetCategorie());
          values.put("flag_delete", cat.GetFlag_Delete());
          //on insère l'objet dans la BDD via le ContentValues
          return bdd.insert("categories", null, values);
}
/**
 * Rows are matched on the id argument, not on cat's own id, and idcategorie is rewritten with
 * cat's value. Returns the number of rows changed.
 */
public int updateCategorie(int id, c_categorie cat)
{
	 //La mise à jour d'une catégorie dans la BDD fonctionne plus ou moins comme une insertion
   //il faut simplement préciser quelle catégorie on doit mettre à jour grâce à l'ID
   ContentValues values = new ContentValues();
   values.put("idcategorie", cat.GetIdCategorie());
   values.put("categorie", cat.GetCategorie());
   values.put("flag_delete", cat.GetFlag_Delete());
   
   return bdd.update("categories", values, "idcategorie = " +id, null);
}
public int removeCategorieWithID(int id)
{
        //Suppression d'une catégorie de la BDD grâce à l'ID
        return bdd.delete("categories", "idcategorie = " +id, null);

}

/**
 * Returns null when no row has this id. If several rows match, only the first is used.
 */
public c_categorie getCategories(int id)
{
	   //Récupère dans un Cursor les valeurs correspondant à une catégorie contenue dans la BDD (sélectionnée grâce à son ID)
    Cursor c = bdd.query("categories", new String[] {"idcategorie", "categorie", "flag_delete"}, "idcategorie =" + id, null, null, null, null);
    return cursorToCategorie(c);
}
/**
 * Closes the cursor on both paths, so the caller must not reuse it. Columns are read by position,
 * so their order must match the projection in getCategories.
 */
private c_categorie cursorToCategorie(Cursor c)
{
	 //si aucun élément n'a été retourné dans la requête, on renvoie null
    if (c.getCount() == 0)
    {
    	c.close();
    	return null;
    }
            //Sinon on se place sur le premier élément
    c.moveToFirst();
            //On crée une catégorie
    c_categorie Cat = new c_categorie();
            //on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
            Cat.SetIdCategorie(c.getInt(0));
            Cat.SetCategorie(c.getString(1));
            Cat.SetFlag_Delete(c.getInt(2));
            c.close();
    
            //on retourne la catégorie
            return Cat;
	

}




public boolean Existe(int id)
{
 Cursor c = bdd.query("categories", new String[] {"id"}, "idcategorie =" + id, null, null, null, null);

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

/**
 * Upserts each category by id: update if it exists, insert otherwise. An exception, including a
 * null list, stops the loop and returns false. Categories handled before it stay written, since no
 * transaction wraps the loop. An empty list returns true.
 */
public Boolean Update_All(ArrayList<c_categorie> m_cat)
{
	 
	 try
	 {
	 
	 for(c_categorie _cat: m_cat)    
	{
		 if(Existe(_cat.GetIdCategorie()) == true)
			updateCategorie(_cat.GetIdCategorie(), _cat); 
		 else
			 insertCategorie(_cat);
	}
	 }
	 catch(Exception Ex)
	 {
		 return false;
	 }
	 
	return true;
}

}
