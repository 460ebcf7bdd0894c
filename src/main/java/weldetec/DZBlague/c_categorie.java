package weldetec.DZBlague;

import android.os.Parcel;
import android.os.Parcelable;

public class c_categorie implements Parcelable {

	private int			_idcategorie;
	private String		_categorie;
	private int			_flag_delete;
	private int			_url_cat;

	/**
	 * Obtient l'identifiant de la catégorie.
	 * 
	 * @return l'identifiant de la catégorie
	 */
	int GetIdCategorie() {
		return _idcategorie;
	}

	/**
	 * Définit l'identifiant de la catégorie.
	 * 
	 * @param id
	 *            la nouvelle valeur que l'identifiant doit prendre
	 */
	void SetIdCategorie(int id) {
		_idcategorie = id;
	}

	/**
	 * Obtient le libellé de la catégorie.
	 * 
	 * @return le libellé de la catégorie
	 */
	String GetCategorie() {
		return _categorie;
	}

	/**
	 * Définit le libellé de la catégorie.
	 * 
	 * @param __categorie
	 *            la nouvelle valeur que le libellé doit prendre
	 */
	void SetCategorie(String __categorie) {
		_categorie = __categorie;
	}

	/**
	 * Obtient la ressource image de la catégorie.
	 * 
	 * @return la ressource image de la catégorie
	 */
	int Get_url_Categorie() {
		return _url_cat;
	}

	/**
	 * Définit la ressource image de la catégorie.
	 * 
	 * @param __url_categorie
	 *            la nouvelle valeur que la ressource image doit prendre
	 */
	void Set_url_Categorie(int __url_categorie) {
		_url_cat = __url_categorie;
	}
	/**
	 * Obtient flagDelete.
	 * 
	 * @return flagDelete
	 */
	int GetFlag_Delete() {
		return _flag_delete;
	}

	/**
	 * Définit flagDelete.
	 * 
	 * @param id
	 *            la nouvelle valeur que flagDelete doit prendre
	 */
	void SetFlag_Delete(int id) {
		_flag_delete = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the id, label and delete flag go into the parcel; _url_cat is not written, so a copy
	 * read back from a parcel has an image resource of 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_idcategorie);
		dest.writeString(_categorie);
		dest.writeInt(_flag_delete);
	}

	/**
	 * Raw Creator type; callers reading it back get c_categorie through the overridden return
	 * types.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public c_categorie createFromParcel(Parcel in) {
			return new c_categorie(in);
		}

		public c_categorie[] newArray(int size) {
			return new c_categorie[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other misaligns every later field.
	 */
	private c_categorie(Parcel in) {
		_idcategorie = in.readInt();
		_categorie = in.readString();
		_flag_delete = in.readInt();
	}

	c_categorie() {

	}

	/**
	 * New categories always start with a delete flag of 0.
	 */
	c_categorie(int __idcat, String __categorie, int __url_cat) {
		this._idcategorie = __idcat;
		this._categorie = __categorie;
		this._flag_delete = 0;
		this._url_cat = __url_cat;
	}

}
