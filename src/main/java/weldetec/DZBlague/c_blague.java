/*
 * Holds one entry's text, title, status, category, delete and favourite flags, creation date, like
 * and dislike counts, this user's vote flags, and comment and day counts, and carries them between
 * activities as a Parcelable. The private Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR calls it, so the two must change together. The like and
 * dislike count setters clamp negative values to 0.
 */
package weldetec.DZBlague;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class c_blague implements Parcelable {

    private int _idblague;
    private int _idcategorie;

    private int _flag_delete;
    private int _flag_favoris;
    private String _blague;
    private String _titre;

    private String _Status;
    private Date _date_creation;

    private int _nbr_jaime;
    private int _nbr_jaime_pas;
    private int _jaime;
    private int _jaime_pas;
    private int _nbr_comment;

    /**
     * Defaults to 0 and has no setter here; it is only filled when an entry is rebuilt from a
     * Parcel.
     */
    private int _nbr_day = 0 ;

    public c_blague(){}

    /**
     * Field order must match writeToParcel one for one; a mismatch would shift every later value.
     */
    private c_blague(Parcel in) {
        _idblague = in.readInt();
        _idcategorie = in.readInt();

        _blague = in.readString();
        _titre = in.readString();

        // The date travels as a string: writeToParcel writes GetDate_Creation().toString(), and
        // sqlservices.stringToDate turns it back into a Date.
        _date_creation = sqlservices.stringToDate(in.readString());

        _flag_delete = in.readInt();
        _flag_favoris = in.readInt();

        _nbr_jaime = in.readInt();
        _nbr_jaime_pas = in.readInt();
        _jaime = in.readInt();
        _jaime_pas = in.readInt();

        _nbr_comment = in.readInt();
        _nbr_day = in.readInt();

        _Status = in.readString();

    }

	int GetId(){
		
		return _idblague;
		
	}
	
	void SetId(int id){
		_idblague = id;
	}


    int GetIdCat(){

        return _idcategorie;

    }

    void SetIdCat(int id){
        _idcategorie = id;
    }
	
	   int Get_nbr_jaime(){
			
			return _nbr_jaime;
			
		}
		
		/**
		 * Clamped at 0, so decrementing a count of 0 (Set_nbr_jaime(0 - 1)) leaves it at 0.
		 */
		void Set_nbr_jaime(int nbr){
			_nbr_jaime = (nbr < 0 ? 0 : nbr);
		}
		
		int Get_jaime(){
			
			return _jaime;
			
		}
		
		/**
		 * Vote flags are not clamped; callers test them with >= 1 or == 0.
		 */
		void Set_jaime(int nbr){
			_jaime = nbr;
		}
		
		int Get_nbr_jaime_pas(){
			
			return _nbr_jaime_pas;
			
		}
		
		/**
		 * Same clamp as Set_nbr_jaime.
		 */
		void Set_nbr_jaime_pas(int nbr){
			_nbr_jaime_pas = (nbr < 0 ? 0 : nbr);
		}
		
		int Get_jaime_pas(){
			
			return _jaime_pas;
			
		}
		
		void Set_jaime_pas(int nbr){
			_jaime_pas = nbr;
		}
		
		int Get_nbr_comment(){
			
			return _nbr_comment;
			
		}
		
		void Set_nbr_comment(int nbr){
			_nbr_comment = nbr;
		}
	
	
	String GetBlague(){
		
		return _blague;
		
	}
	
	void SetBlague(String __blague){
		_blague = __blague;
	}
	
	String GetTitre(){
		return _titre;		
	}
	
	void SetTitre(String __Titre){
		_titre = __Titre;
	}	
	
	String GetStatus(){
		return _Status;		
	}
	
	void SetStatus(String __statut){
		_Status = __statut;
	}	
	
    public Date GetDate_Creation(){
		
		// Never returns null: a missing date yields the current time, without storing it.
		return _date_creation ==null ? new Date():   _date_creation;
		
	}

    public String GetDate_Creation_String(){

        // Unlike GetDate_Creation, this stores the current time when the date is missing.
        if(_date_creation == null) _date_creation = new Date();

        // A new formatter is built on each call and uses the default locale and time zone.
        SimpleDateFormat formatDateJour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatDateJour.format(_date_creation);
    }
	
	void setDate_creation(Date _date){
		_date_creation = _date;
	}

    int GetFlag_Delete(){

        return _flag_delete;
    }

    void SetFlag_Delete(int id){
        _flag_delete = id;
    }

    int GetFlag_favoris(){

        return _flag_favoris;
    }

    void SetFlag_favoris(int favoris){
        _flag_favoris = favoris;
    }

    int Get_DiffDate(){

        return _nbr_day;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(_idblague);
        dest.writeInt(_idcategorie);

        dest.writeString(_blague);
        dest.writeString(_titre);

        // A null date is written as the current time because GetDate_Creation substitutes it, so
        // the rebuilt copy gets a date string rather than null.
        dest.writeString(GetDate_Creation().toString());

        dest.writeInt(_flag_delete);
        dest.writeInt(_flag_favoris);

        dest.writeInt(_nbr_jaime);
        dest.writeInt(_nbr_jaime_pas);
        dest.writeInt(_jaime);
        dest.writeInt(_jaime_pas);

        dest.writeInt(_nbr_comment);
        dest.writeInt(_nbr_day);

        dest.writeString(_Status);

    }

    /**
     * Android looks up this static CREATOR field by name to rebuild entries, for example in
     * blague_activity's getParcelableArrayListExtra call.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public c_blague createFromParcel(Parcel in) {
                    return new c_blague(in);
                }

                public c_blague[] newArray(int size) {
                    return new c_blague[size];
                }
            };
}
