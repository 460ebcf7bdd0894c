/*
 * Builds two fixed category lists in static fields on first request and returns the same cached
 * list on every later call. Get holds the joke categories, each with an image resource, and
 * Get_TopCat holds the ranking views. GetByID and GetByTopID first make sure their list exists,
 * then index into it.
 */
package weldetec.DZBlague;

import java.util.ArrayList;

public class c_categories {

	public static ArrayList<c_categorie>	all			= null;
	public static ArrayList<c_categorie>	all_top		= null;

	public static ArrayList<c_categorie> Get() {
		if (all != null) {
			return all;
		} else {
			all = new ArrayList<c_categorie>();

			all.add(new c_categorie(1, "Toutes", R.drawable.toutes));
			all.add(new c_categorie(2, "Inclassables", R.drawable.inclassable));
			all.add(new c_categorie(3, "Algeriens", R.drawable.algerien));
			all.add(new c_categorie(4, "Femmes", R.drawable.femme));
			all.add(new c_categorie(5, "Hommes", R.drawable.homme));
			all.add(new c_categorie(6, "Couples", R.drawable.couple));
			all.add(new c_categorie(7, "Animaux", R.drawable.animaux));
			all.add(new c_categorie(8, "Famille", R.drawable.famille));
			all.add(new c_categorie(9, "Internationales", R.drawable.earth));
			all.add(new c_categorie(10, "Courtes", R.drawable.small));
			return all;
		}
	}

	public static ArrayList<c_categorie> Get_TopCat() {
		if (all_top != null) {
			return all_top;
		} else {
			all_top = new ArrayList<c_categorie>();

			all_top.add(new c_categorie(1, "Toutes", R.drawable.toutes));
			all_top.add(new c_categorie(2, "Top du mois", R.drawable.toutes));
			all_top.add(new c_categorie(3, "Top de la semaine", R.drawable.toutes));
			all_top.add(new c_categorie(3, "Flop", R.drawable.toutes));
			return all_top;
		}
	}

	/**
	 * The argument is a list index, not a category id: GetByID(0) yields the entry with id 1,
	 * "Toutes", and an index of 10 or more throws.
	 */
	public static c_categorie GetByID(int _ID) {
		Get();
		return all.get(_ID);
	}

	public static c_categorie GetByTopID(int _ID) {
		Get_TopCat();
		return all_top.get(_ID);
	}

}
